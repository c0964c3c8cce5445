/*
 * Cell editor for BoolCol that builds a new component each time editing starts. Field v holds the
 * value in string form and is returned by getCellEditorValue. The component's change callback
 * updates v and stops editing at once, so a choice commits without further input. enableNull
 * decides between a three-option SelectBox and a checkbox.
 */
package com.hh.frame.swingui.view.tab.col.bool;

import com.hh.frame.swingui.view.input.SelectBox;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class BoolColEditor extends AbstractCellEditor implements TableCellEditor {
	private static final long serialVersionUID = -7876677976003094400L;
	/**
	 * Holds "true", "false" or the table's null symbol, depending on which component set it.
	 */
	private String v = null;
	private BoolCol boolCol;

	public BoolColEditor(BoolCol boolCol) {
		this.boolCol = boolCol;
	}

	@Override
	public String getCellEditorValue() {
		return v;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		v = value.toString();
		Component c = null;
		if (boolCol.enableNull) {
			SelectBox select = new SelectBox() {
				@Override
				protected void onItemChange(ItemEvent e) {
					// Stopping right after the change commits the selected option as soon as it is
					// picked.
					v = getValue();
					fireEditingStopped();
				}
			};
			select.addOption("TRUE", String.valueOf(true));
			select.addOption("FALSE", String.valueOf(false));
			select.addOption("NULL", boolCol.getTab().getNullSymbol());
			// The null symbol is checked first. Any other text goes through Boolean.parseBoolean,
			// which is true only for "true" in any case, so "1" or "yes" selects FALSE.
			if (v.equals(boolCol.getTab().getNullSymbol())) {
				select.setValue(boolCol.getTab().getNullSymbol());
			} else {
				if (Boolean.parseBoolean(v)) {
					select.setValue(String.valueOf(true));
				} else {
					select.setValue(String.valueOf(false));
				}
			}
			c = select.getComp();
		} else {
			JCheckBox check = new JCheckBox();
			// Uses the same parse as the select box, so "TRUE" ticks the box and any unrecognised
			// text leaves it clear.
			check.setSelected(Boolean.parseBoolean(value.toString()));
			check.setAction(new AbstractAction() {
				private static final long serialVersionUID = -8771645045144991046L;

				@Override
				public void actionPerformed(ActionEvent e) {
					// One click toggles the box, and v becomes "true" or "false" before editing
					// stops.
					v = String.valueOf(check.isSelected());
					fireEditingStopped();
				}
			});
			c = check;
			boolCol.setHAlign(check);
		}
		return c;
	}

}
