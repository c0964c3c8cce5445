/*
 * Cell editor for a button-bar column that holds its own panel, built once per editor.
 */
package com.hh.frame.swingui.view.tab.col.bar;

import com.hh.frame.swingui.view.ui.HHSwingUi;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/***
 * 工具条编辑器
 **/
public class BarColEditor extends AbstractCellEditor implements TableCellEditor {
	private static final long serialVersionUID = -1813408643781182058L;
	private BarColPanel barColPanel;

	private BarCol barCol;

	/**
	 * 构造方法
	 * 
	 * @param toolBarCol
	 */
	public BarColEditor(BarCol toolBarCol) {
		barColPanel = toolBarCol.getNewToolBar();
		barCol = toolBarCol;
	}

	// 此方法是为了设置编辑器的内容
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Rebinds this editor's panel to the edited row and reinitialises its ColButtons, so
		// clicks act on that row.
		Component component = BarColUtil.getBarPanelComp(barColPanel, barCol, row);
		component.setBackground(HHSwingUi.tableSelectionBackgroundColor);
		return component;
	}

	// 编辑后单元格的值
	public String getCellEditorValue() {
		// Returns the column's value from the row's current data, falling back to the old data.
		return barColPanel.getCellValue();
	}
}
