package com.hh.frame.swingui.view.tab.model.filter;

import java.util.Collection;
import java.util.List;

import javax.swing.RowFilter;

/**
 * 组合多个过滤器的过滤器。只要有一个过滤器保留该行，该行就会显示
 *
 */
public class AndFilter<M, I> extends OrFilter<M, I> {

	/**
	 * Creates a filter combining the given filters.
	 * 
	 * @param filters the filters to be used to decide whether an entry is
	 *                included
	 */
	public AndFilter(Collection<HHFilter> filters) {
		super(filters);
	}

	/**
	 * Returns false if every filter excludes the specified entry.
	 *
	 * @param value the value containing the specified row
	 * @return whether the specified row should be included
	 */
	@Override
	public boolean include(Entry<? extends M, ? extends I> value) {
		// Counts the filters that reject the row; the row is hidden only when every filter rejects
		// it, so one accepting filter is enough to keep it.
		int num=0;
		for (RowFilter<? super M, ? super I> filter : filters) {
			if (!filter.include(value))
				num++;
		}
		// With an empty filter list, num and size are both 0, so every row is excluded.
		return num!=filters.size();
	}

	/**
	 * @return the filters
	 */
	public List<HHFilter> getFilters() {
		return filters;
	}

}
