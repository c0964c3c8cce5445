/*
 * Renders JsonCol cells through a single JsonPanel that is reused for every cell: each call sets
 * the text, then colours it by selection and row stripe. Cells that are null, empty or equal to
 * the null symbol get HHSwingUi's stripe text colours instead of black, so they stand apart from
 * real values.
 */
package com.hh.frame.swingui.view.tab.col.json;

import com.hh.frame.swingui.view.ui.HHSwingUi;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class JsonColRender implements TableCellRenderer {
	private JsonPanel jsonPanel=null;
	private JsonCol jsonCol;
	public JsonColRender(JsonCol jsonCol) {
		jsonPanel = new JsonPanel(jsonCol);
		this.jsonCol=jsonCol;
	}
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		if(value==null) {
			jsonPanel.setFieldText(jsonCol.getTab().getNullSymbol());
		}
		else
			jsonPanel.setFieldText(value.toString());
		// A value counts as null when it is missing, is the empty string or equals the table's
		// null symbol.
		boolean isNull=value==null || value.toString().equals(jsonCol.getTab().getNullSymbol())||"".equals(value.toString());
		// Selection takes precedence over striping: selected cells get white text whatever the
		// value.
		if (isSelected) {
			jsonPanel.getjText().setBackground(HHSwingUi.tableSelectionBackgroundColor);
			jsonPanel.getjText().setForeground(Color.white);
		} else if (row % 2 == 0) { 
			jsonPanel.getjText().setBackground(jsonCol.getTab().getOddBgColor());
			jsonPanel.getjText().setForeground(isNull?HHSwingUi.tabOddColor:Color.BLACK);
		} else if (row % 2 == 1) {
			jsonPanel.getjText().setBackground(jsonCol.getTab().getEvenBgColor());
			jsonPanel.getjText().setForeground(isNull?HHSwingUi.tabEvenColor:Color.BLACK);
		}
		return jsonPanel.getPanel();
	}

	

}
