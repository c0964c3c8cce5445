/*
 * Column for boolean strings. Its renderer and editor read its package-private icon, tip and
 * enableNull fields and use its alignment and row-color helpers. With enableNull off a cell is a
 * plain true/false checkbox. With it on, the table's null symbol becomes a third state.
 */
package com.hh.frame.swingui.view.tab.col.bool;

import com.hh.frame.common.base.AlignEnum;
import com.hh.frame.swingui.view.tab.col.abs.AbsAlignCol;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class BoolCol extends AbsAlignCol {

	/**
	 * A null icon leaves the checkbox's default look, and a null tip means no tooltip is set.
	 */
	ImageIcon trueIcon = null;
	ImageIcon falseIcon = null;
	ImageIcon nullIcon = null;

	String trueTip = null;
	String falseTip = null;
	String nullTip = null;

	/**
	 * When true, the editor offers TRUE, FALSE and NULL, and the renderer handles the null symbol
	 * separately.
	 */
	boolean enableNull = false;

	public BoolCol(String name, String label) {
		super(name, label);
	}

	public void setTrueRenderIcon(ImageIcon trueIcon) {
		this.trueIcon = trueIcon;
	}

	public void setFalseRenderIcon(ImageIcon falseIcon) {
		this.falseIcon = falseIcon;
	}

	public void setNullRenderIcon(ImageIcon nullIcon) {
		this.nullIcon = nullIcon;
	}

	public void setTrueTip(String trueTip) {
		this.trueTip = trueTip;
	}

	public void setFalseTip(String falseTip) {
		this.falseTip = falseTip;
	}

	public void setNullTip(String nullTip) {
		this.nullTip = nullTip;
	}

	public void setEnableNull(boolean enableNull) {
		this.enableNull = enableNull;
	}

	@Override
	public TableCellRenderer newColRender() {
		return new BoolColRender(this);
	}

	@Override
	public TableCellEditor newColEditor() {
		return new BoolColEditor(this);
	}

	/**
	 * LEFT and RIGHT map directly, and any other value, including null, centres the checkbox.
	 */
	void setHAlign(JCheckBox j) {
		// 按列的对齐方式设置水平位置
		if (getHAlign() == AlignEnum.LEFT) {
			j.setHorizontalAlignment(SwingConstants.LEFT);
		} else if (getHAlign() == AlignEnum.RIGHT) {
			j.setHorizontalAlignment(SwingConstants.RIGHT);
		} else {
			j.setHorizontalAlignment(SwingConstants.CENTER);
		}
	}

	/**
	 * Row indexes start at 0, so row 0 (the first row) takes getOddBgColor and row 1 takes
	 * getEvenBgColor.
	 */
	void setRowColor(int row, JComponent j) {
		if (row % 2 == 0) {
			j.setForeground(Color.BLACK);
			j.setBackground(htab.getOddBgColor());
		} else if (row % 2 == 1) {
			j.setForeground(Color.BLACK);
			j.setBackground(htab.getEvenBgColor());
		}
	}
}
