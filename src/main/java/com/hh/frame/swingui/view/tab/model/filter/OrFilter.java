/*
 * Combines filters with OR: a row is kept as soon as one filter accepts it, and an empty list
 * keeps no row.
 */
package com.hh.frame.swingui.view.tab.model.filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.RowFilter;

/**
 * 任一过滤器保留即保留该行
 */
public class OrFilter<M, I> extends RowFilter<M, I> {

	protected List<HHFilter> filters;

	public OrFilter(Collection<HHFilter> filters) {
		if (filters == null) {
			throw new IllegalArgumentException("filters must be non-null");
		}
		// Copied, so later changes to the caller's collection do not affect this filter.
		this.filters = new ArrayList<>(filters);
	}

	@Override
	public boolean include(Entry<? extends M, ? extends I> value) {
		for (HHFilter filter : filters) {
			if (filter.include(value)) {
				return true;
			}
		}
		return false;
	}
}
