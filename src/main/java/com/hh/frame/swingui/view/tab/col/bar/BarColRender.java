/*
 * Renderer for a button-bar column that builds one panel at construction, then rebinds it to each
 * painted row and colours it.
 */
package com.hh.frame.swingui.view.tab.col.bar;

import com.hh.frame.swingui.view.ui.HHSwingUi;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/***
 * 工具条渲染器
 **/
public class BarColRender implements TableCellRenderer {

	private BarColPanel toolBar;
	private BarCol barCol;

	/**
	 * 构造方法
	 * 
	 * @param barCol
	 */
	public BarColRender(BarCol barCol) {
		this.toolBar = barCol.getNewToolBar();
		this.barCol = barCol;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		Component component = BarColUtil.getBarPanelComp(toolBar, barCol, row);
		// Selected cells take the selection colour. Otherwise row 0 and other even indexes get the
		// table's odd colour and odd indexes its even colour, matching the text columns' striping.
		if (isSelected) {
			component.setBackground(HHSwingUi.tableSelectionBackgroundColor);
		} else if (row % 2 == 0) {
			component.setBackground(this.barCol.getTab().getOddBgColor());
		} else if (row % 2 == 1) {
			component.setBackground(this.barCol.getTab().getEvenBgColor());
		}

		return component;
	}
}
