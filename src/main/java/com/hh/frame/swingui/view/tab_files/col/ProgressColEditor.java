/*
 * Edits a cell by showing a new progress bar set from the cell text on a scale up to 100, and
 * returns that same text unchanged as the edited value.
 */
package com.hh.frame.swingui.view.tab_files.col;

import com.hh.frame.swingui.view.input.ProgressBarInput;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ProgressColEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = -9003509036616076286L;
	private String v = null;

	public ProgressColEditor() {
		super();
	}

	@Override
	public String getCellEditorValue() {
		return v;
	}

	/**
	 * 设置表格控件的值
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// A new input is built on every call, so no bar state carries over between cells.
		ProgressBarInput input = new ProgressBarInput();
		input.setMaximum(100);
		input.setValue(value.toString());
		// The stored text is the editor's result; the bar is never read back, so editing leaves
		// the value as it was.
		v = value.toString();
		return input.getComp();
	}
}
