/*
 * Swaps in a JTable subclass through the initJTable hook so the table shows tooltips. Header tips
 * show the header text of the column under the pointer, and cell tips show the cell's text. Cells
 * whose column renderer is a JsonColRender or BarColRender, and blank cells, get no tip.
 */
package com.hh.frame.swingui.view.tab;

import com.hh.frame.swingui.view.tab.col.bar.BarColRender;
import com.hh.frame.swingui.view.tab.col.json.JsonColRender;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.apache.commons.lang3.StringUtils;

/**
 * 支持提示功能
 * 
 */
public class HTipTable extends HTable {

	/** 添加提示信息 */
	@Override
	protected JTable initJTable() {
		return new TipJTable();
	}

	/** 带有ToolTip的表格 */
	public static class TipJTable extends JTable {
		private static final long serialVersionUID = 7395495735061534669L;

		public TipJTable() {
			super();
		}

		public TipJTable(TableModel dm) {
			super(dm);
		}

		@Override
		protected JTableHeader createDefaultTableHeader() {
			return new JTableHeader(columnModel) {
				private static final long serialVersionUID = 945499412588985241L;

				@Override
				public String getToolTipText(MouseEvent e) {
					// tip值
					Object headerValue = null;
					Point p = e.getPoint();
					// Returns -1 when the pointer is past the last column, which has no tip.
					int index = columnModel.getColumnIndexAtX(p.x);
					if (index < 0) {
						return null;
					}
					headerValue = columnModel.getColumn(index).getHeaderValue();

					return headerValue != null ? headerValue.toString() : null;
				}
			};
		}

		@Override
		public String getToolTipText(MouseEvent e) {
			String tipText = null;
			int row = rowAtPoint(e.getPoint());
			int col = columnAtPoint(e.getPoint());
			// Both values are -1 off the rows and columns, for example below the last row of a
			// table that fills its viewport.
			if (row > -1 && col > -1) {
				Object value = getValueAt(row, col);
				// col is a view index, and the column model is indexed by view position too, so
				// the renderer belongs to the column under the pointer.
				TableColumn column = this.getTableHeader().getColumnModel().getColumn(col);
				TableCellRenderer cellRenderer = column.getCellRenderer();
				if ((cellRenderer instanceof JsonColRender) || (cellRenderer instanceof BarColRender)
						|| value == null || StringUtils.isBlank(value.toString())) {
					tipText = null;
				}
				else {
					tipText = value.toString();
				}
			}
			return tipText;
		}
	}
}
