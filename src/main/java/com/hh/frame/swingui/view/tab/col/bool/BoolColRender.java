/*
 * Renders BoolCol cells with a new checkbox each time. The icon and tip are chosen by the value,
 * and the background is chosen by selection and row parity.
 */
package com.hh.frame.swingui.view.tab.col.bool;

import com.hh.frame.swingui.view.ui.HHSwingUi;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * BOOL列渲染器
 */
class BoolColRender implements TableCellRenderer {
	private BoolCol boolCol = null;

	public BoolColRender(BoolCol boolCol) {
		this.boolCol = boolCol;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		JCheckBox j = new JCheckBox();
		// 按列的对齐方式设置水平位置
		boolCol.setHAlign(j);
		// 当前行设置颜色
		boolCol.setRowColor(row, j);

		// The null state applies only when enableNull is set. It returns a checkbox with the null
		// icon and optional tip, or null when no null icon is set, and either way it skips the
		// selection background below.
		if (boolCol.enableNull && value.equals(boolCol.getTab().getNullSymbol())) {
			if (boolCol.nullIcon != null) {
				j.setIcon(boolCol.nullIcon);
				if (boolCol.nullTip != null) {
					j.setToolTipText(boolCol.nullTip);
				}
			} else {
				return null;
			}
			return j;
		}

		// "TRUE" and "true" give true, and anything else, including the null symbol when
		// enableNull is off, gives false.
		boolean bv = Boolean.parseBoolean(value.toString());
		if (bv) {
			if (boolCol.trueIcon != null) {
				j.setIcon(boolCol.trueIcon);
			}
			if (boolCol.trueTip != null) {
				j.setToolTipText(boolCol.trueTip);
			}

		} else {
			if (boolCol.falseIcon != null) {
				j.setIcon(boolCol.falseIcon);
			}
			if (boolCol.falseTip != null) {
				j.setToolTipText(boolCol.falseTip);
			}
		}

		// Selected rows override the colour set by setRowColor. Unselected rows get the same
		// parity rule again: row 0 takes the odd colour.
		if (isSelected) {
			j.setBackground(HHSwingUi.tableSelectionBackgroundColor);
		} else {
			if (row % 2 == 0) {
				j.setBackground(boolCol.getTab().getOddBgColor());
			} else if (row % 2 == 1) {
				j.setBackground(boolCol.getTab().getEvenBgColor());
			}
		}
		// Ticks the box to match the value, which is what shows when no custom icon is set.
		j.setSelected(bv);
		return j;
	}
}
