/*
 * Base row filter that keeps a row when the subclass's per-cell test accepts any of the chosen
 * columns, or any column when none are given.
 */
package com.hh.frame.swingui.view.tab.model.filter;

import javax.swing.RowFilter;

/**
 * 按列过滤：任一指定列符合即保留该行，未指定列时检查所有列
 */
public abstract class GeneralFilter extends RowFilter<Object, Object> {

	protected int[] columns;

	/**
	 * Column indexes are model indexes; passing none means every column.
	 */
	GeneralFilter(int... columns) {
		for (int column : columns) {
			if (column < 0) {
				throw new IllegalArgumentException("Index must be >= 0");
			}
		}
		this.columns = columns;
	}

	@Override
	public boolean include(Entry<?, ?> value) {
		if (columns.length == 0) {
			// Scanned from the last column down; the first accepted cell ends the loop.
			for (int index = value.getValueCount() - 1; index >= 0; index--) {
				if (include(value, index)) {
					return true;
				}
			}
			return false;
		}
		for (int column : columns) {
			// Listed columns past this row's value count are skipped instead of failing.
			if (column < value.getValueCount() && include(value, column)) {
				return true;
			}
		}
		return false;
	}

	protected abstract boolean include(Entry<?, ?> value, int index);
}
