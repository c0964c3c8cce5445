/*
 * Applies a one-column sort to the table in the inherited tab field. Each call swaps the table's
 * row sorter for a new TableRowSorter over the same model, sorts by one key and carries over the
 * old sorter's row filter. Subclasses pick the order and comparator. A null column falls back to
 * the tab's checked header index.
 */
package com.hh.frame.swingui.view.tab.menu.sort;

import com.hh.frame.swingui.view.tab.menu.AbsHTabMenu;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * 此类负责自定义列表排序的逻辑处理，如果需要自定义排序纯功能，继承此类
 */
public abstract class AbsSortPopMenu extends AbsHTabMenu {
	/**
	 * Sorts the column at the tab's checked header index.
	 */
	protected void tableDoSort(SortOrder order, Comparator<?> comparator) {
		tableDoSort(null, order, comparator);
	}

	@SuppressWarnings("unchecked")
	protected void tableDoSort(Integer column, SortOrder order, Comparator<?> comparator) {
		JTable jTable = tab.getComp();
		// The old sorter is read before it is replaced, so that its row filter can be copied to
		// the new sorter below.
		TableRowSorter<TableModel> rowSorter = (TableRowSorter<TableModel>) jTable.getRowSorter();
		TableRowSorter<TableModel> sorter = new TableRowSorter<>(jTable.getModel());
		jTable.setRowSorter(sorter);
		List<RowSorter.SortKey> sortKeys = new ArrayList<>();
		if (column == null) {
			column = tab.getCheckHeaderIndex();
		}
		sortKeys.add(new RowSorter.SortKey(column, order));
		try {
			int count = jTable.getColumnModel().getColumnCount();
			// Marking every column unsortable stops header clicks from changing the order, while
			// setSortKeys and sort still apply the key built here.
			for (int i = 0; i < count; i++) {
				sorter.setSortable(i, false);
			}
			if (comparator != null) {
				sorter.setComparator(column, comparator);
			}
			sorter.setSortKeys(sortKeys);
			if (rowSorter != null) {
				sorter.setRowFilter(rowSorter.getRowFilter());
			}
			sorter.sort();
		} catch (Exception e) {
			// Any exception from the sorter, such as a column index out of range, is shown as a
			// popup and is not rethrown.
			PopPaneUtil.error("排序错误");
		}
		jTable.updateUI(); // 刷新表格
	}
}
