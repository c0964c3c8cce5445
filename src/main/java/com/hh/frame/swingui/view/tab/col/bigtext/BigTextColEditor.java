/*
 * Table cell editor that shows one BigTextPanel in the cell. The cell value is put into the
 * panel's text field on entry and read back from that field on exit.
 */
package com.hh.frame.swingui.view.tab.col.bigtext;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * table的大文本编辑器 入口 封装一个textPanel（JTextField+JButton）到table里面
 */
public class BigTextColEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = -7987675907474579081L;
	private BigTextPanel textPanel;

	/**
	 * One panel is reused for every cell this editor edits, and it is registered on the column so
	 * the dialog can read and write it.
	 */
	public BigTextColEditor(BigTextCol textCol) {
		textPanel = new BigTextPanel();
		textPanel.setOnClickActionListener(textCol.getOnClickActionListener());
		textCol.setTextPanel(textPanel);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Overwrites the panel text with the cell's current value each time editing starts.
		textPanel.setValue(value.toString());
		return textPanel;
	}

	@Override
	public boolean isCellEditable(EventObject anEvent) {
		if (anEvent instanceof MouseEvent) {
			// A mouse needs a double-click to start editing, while keystrokes and other events
			// start it at once.
			return ((MouseEvent) anEvent).getClickCount() >= 2;
		}
		return true;
	}

	@Override
	public Object getCellEditorValue() {
		return textPanel.getValue();
	}
}
