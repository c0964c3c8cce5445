/*
 * Base for columns that store a horizontal alignment and paint read-only, striped cells with nulls
 * greyed out. Each renderer reads the table's colours and null symbol on every paint, so setTab
 * must be called before the column renders.
 */
package com.hh.frame.swingui.view.tab.col.abs;

import com.hh.frame.common.base.AlignEnum;
import javax.swing.table.DefaultTableCellRenderer;
import com.hh.frame.swingui.view.ui.HHSwingUi;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/***
 * 可设置对齐的列
 **/
public abstract class AbsAlignCol extends AbsCol {

	private AlignEnum align = AlignEnum.CENTER;

	public AbsAlignCol(String name, String value) {
		super(name, value);
	}

	public AlignEnum getHAlign() {
		return align;
	}

	/**
	 * 横向排列方式
	 * 
	 * @param align
	 */
	public void setHAlign(AlignEnum align) {
		this.align = align;
	}

	@Override
	public TableCellEditor newColEditor() {
		return null;
	}

	// 获取单元格显示的渲染器
	@Override
	public TableCellRenderer newColRender() {
		TableCellRenderer render = new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 7096121656516582319L;

			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {

				// A cell counts as null when its value is null or equals the table's null symbol,
				// and either way the symbol is what gets displayed.
				boolean isNull = (value == null || value.toString().equals(getTab().getNullSymbol()));

				// Row 0 is the first row shown, so even indexes take the odd colour and odd
				// indexes take the even colour.
				if (row % 2 == 0) {
					this.setBackground(htab.getOddBgColor());
					this.setForeground(isNull ? HHSwingUi.tabOddColor : Color.BLACK);
				} else if (row%2 == 1) {
					this.setForeground(isNull ? HHSwingUi.tabEvenColor : Color.BLACK);
					this.setBackground(htab.getEvenBgColor());
				}

				return super.getTableCellRendererComponent(table, isNull ? getTab().getNullSymbol() : value, isSelected,
						hasFocus, row, column);

			}
		};

		return render;
	}
}
