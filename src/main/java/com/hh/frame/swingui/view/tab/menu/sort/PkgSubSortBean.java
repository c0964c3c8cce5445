/*
 * Immutable entry of name, comparator and default-selected flag. The comparator's element type is
 * unchecked, so the caller must match it to the column's values.
 */
package com.hh.frame.swingui.view.tab.menu.sort;

import java.util.Comparator;

/**
 * 排序方式菜单中追加的一种排序
 */
public class PkgSubSortBean {
	private final String name;
	private final Comparator<?> comparator;
	private final boolean select;

	/**
	 * @param name       菜单名称
	 * @param comparator 比较器
	 * @param select     是否默认选中
	 */
	public PkgSubSortBean(String name, Comparator<?> comparator, boolean select) {
		this.name = name;
		this.comparator = comparator;
		this.select = select;
	}

	public String getName() {
		return name;
	}

	public Comparator<?> getComparator() {
		return comparator;
	}

	public boolean isSelect() {
		return select;
	}
}
