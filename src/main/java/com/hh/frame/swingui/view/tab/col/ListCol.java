/*
 * Text column whose cells are edited through a combo box filled once from the given list.
 */
package com.hh.frame.swingui.view.tab.col;

import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;

/**
 * COMBOX列，列数据为列表的值
 **/
public class ListCol extends DataCol {

	private JComboBox<String> comboBox = new JComboBox<String>();

	public ListCol(String name, String value, List<String> values) {
		super(name, value);

		for (String val : values) {
			comboBox.addItem(val);
		}
		this.setWidth(100);
	}
	
	public JComboBox<String> getComboBox() {
		return comboBox;
	}

	@Override
	public TableCellEditor newColEditor() {
		// Every editor made here wraps the same comboBox, so items added later through getComboBox
		// show up in all of them.
		return new DefaultCellEditor(comboBox);
	}
}
