/*
 * Renders a cell value as a progress bar out of 100, with null shown as 0.
 */
package com.hh.frame.swingui.view.tab_files.col;

import com.hh.frame.swingui.view.input.ProgressBarInput;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * 进度列的显示：0到100的单元格值画成进度条
 */
public class ProgressColRender implements TableCellRenderer {

	public ProgressColRender() {
		super();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		// A new bar is built on every call, and selection and focus do not change its look.
		ProgressBarInput input = new ProgressBarInput();
		input.setMaximum(100);
		// The value is passed on as text.
		input.setValue(value == null ? "0" : value.toString());
		return input.getComp();
	}
}
