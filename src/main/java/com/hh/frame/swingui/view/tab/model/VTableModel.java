/*
 * Shows selected rows vertically as a two-column name/value table. Each selected bean takes one
 * model row per shown column: row i shows shown column i mod n of bean i div n, where n is the
 * shown-column count. Values come from the bean's state, with edited values taking priority over
 * originals, and null is shown as the table's null symbol. setCellRenderer shades the first line
 * of each bean's block to separate records, and finds its two columns by header text.
 */
package com.hh.frame.swingui.view.tab.model;

import javax.swing.table.DefaultTableCellRenderer;
import com.hh.frame.swingui.view.tab.HTabRowBean;
import com.hh.frame.swingui.view.tab.HTable;
import com.hh.frame.swingui.view.tab.RowStatus;
import com.hh.frame.swingui.view.tab.col.SeqCol;
import com.hh.frame.swingui.view.tab.col.abs.AbsCol;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class VTableModel extends AbsHTabModel {

	

	private static final long serialVersionUID = -4101330230263905885L;

	private List<HTabRowBean> selRows;

	/**
	 * Header texts. setCellRenderer looks columns up by these strings, so the two must stay
	 * distinct.
	 */
	private String COL_ONE = "名称";

	private String COL_TWO = "值";

	public VTableModel(HTable tab, List<HTabRowBean> selRows) {
		super(tab);
		this.selRows = selRows;
	}

	public int getRowCount() {
		// For example, 3 selected beans and 4 shown columns give 12 rows.
		return selRows.size() * ModelUtil.countShowedColumn(tab);
	}

	public int getColumnCount() {
		return 2;
	}
	public String getColumnName(int col){
		if (col == 0) {
			return COL_ONE;
		}
		return COL_TWO;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		if (rowIndex >= getRowCount()) {
			return null;
		}

		if (selRows.size() == 0) {
			return null;
		}
		int showColSize = ModelUtil.countShowedColumn(tab);
		// With 4 shown columns, row 9 is shown column 1 of bean 2.
		int colPos = rowIndex % showColSize;
		AbsCol myCol = ModelUtil.getShowedColumn(tab, colPos);

		String value = null;
		if (columnIndex == 0) {
			// The name cell shows the column's value, the same text RTableModel uses as its
			// header.
			value = myCol.getValue();
		} else {
			HTabRowBean rBean = selRows.get(rowIndex / showColSize);

			// The sequence column shows the row's number as in row style instead of stored data.
			if (myCol.getName().equals(SeqCol.name)) {
				value = myCol.getCellValue(rBean.getCurrRowNum(), null);
			} else {
				String key = myCol.getName();
				// The bean's status picks the source: ADD reads the current row, OLD the original,
				// and UPDATE the current row only for edited keys. Any other status leaves value
				// null, which is shown as the null symbol.
				if (rBean.getStatus() == RowStatus.ADD) {
					value = rBean.getCurrRow().get(key);
				}
				if (rBean.getStatus() == RowStatus.OLD) {
					value = rBean.getOldRow().get(key);
				}

				if (rBean.getStatus() == RowStatus.UPDATE) {
					if (rBean.getCurrRow().containsKey(key)) {
						value = rBean.getCurrRow().get(key);
					} else {
						value = rBean.getOldRow().get(key);
					}
				}
			}
		}
		return ModelUtil.fmtShowValue(tab, value);
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == 1) {
			return true;
		}
		return false;
	}

	public void setCellRenderer() {
		DefaultTableCellRenderer colOneRender = new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

				// The first row of each bean's block (rows 0, 4, 8 with 4 shown columns) is white
				// on dark grey. Other name cells are black on light grey.
				if (row < getRowCount()) {
					// 当是 第几条 单元格渲染
					if (row % ModelUtil.countShowedColumn(tab) == 0) {
						setBackground(Color.DARK_GRAY);
						setForeground(Color.WHITE);
					} else if (column == 0) {
						setBackground(Color.LIGHT_GRAY);
						setForeground(Color.BLACK);
					}
				}

				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
		};

		DefaultTableCellRenderer colTwoRender = new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

				// Value cells use the same block-start shading, and black on white elsewhere.
				if (row < getRowCount()) {
					// 当是 第几条 单元格渲染
					if (row % ModelUtil.countShowedColumn(tab) == 0) {
						setBackground(Color.DARK_GRAY);
						setForeground(Color.WHITE);
					} else if (column == 1) {
						setBackground(Color.WHITE);
						setForeground(Color.BLACK);
					}
				}
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
		};

		for (int i = 0; i < 2; i++) {

			// JTable.getColumn finds the column by header text.
			TableColumn tableColumn = getJTab().getColumn(getColumnName(i));

			if (i == 0) {
				tableColumn.setCellRenderer(colOneRender);
				tableColumn.setMaxWidth(1024);
			} else {
				tableColumn.setCellRenderer(colTwoRender);
			}
		}
	}
}
