/*
 * Base for cell comparators. It holds an optional table, whose null symbol the comparators here
 * check; the no-argument constructor leaves it null.
 */
package com.hh.frame.swingui.view.tab.menu.sort.comparator;

import com.hh.frame.swingui.view.tab.HTable;

import java.util.Comparator;

public abstract class AbsComparator implements Comparator<Object> {

	protected HTable table;

	public AbsComparator() {
	}

	public AbsComparator(HTable table) {
		this.table = table;
	}

	public abstract int compare(Object o1, Object o2);
}
