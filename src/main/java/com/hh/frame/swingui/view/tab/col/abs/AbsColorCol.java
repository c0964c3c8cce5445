/*
 * Column base with fixed colours, white on grey by default, and no editing. cellEditable always
 * returns false whatever the inherited flag says, and no editor is created.
 */
package com.hh.frame.swingui.view.tab.col.abs;

import javax.swing.table.DefaultTableCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/***
 * 可设置前后景色的列的抽象
 **/
public abstract class AbsColorCol extends AbsCol {

	public AbsColorCol(String name, String value) {
		super(name, value);
	}

	private Color foreground = Color.WHITE;
	private Color background = Color.GRAY;

	public Color getForeground() {
		return foreground;
	}

	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	public Color getBackground() {
		return background;
	}

	public void setBackground(Color background) {
		this.background = background;
	}

	@Override
	public boolean cellEditable() {
		return false;
	}

	@Override
	public TableCellEditor newColEditor() {
		return null;
	}

	@Override
	public TableCellRenderer newColRender() {
		// 获取单元格显示的渲染器
		TableCellRenderer render = new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 7096121656516582319L;

			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				// The colours are read from the column on each paint. They are set before super
				// because DefaultTableCellRenderer's setters also record the unselected colours,
				// which super then applies to unselected cells. Selected cells take the table's
				// selection colours instead.
				this.setForeground(AbsColorCol.this.foreground);
				this.setBackground(AbsColorCol.this.background);
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
		};
		return render;
	}
}
