/*
 * Sorts with a file-size comparator for the tab. The comparator is created on the first sort after
 * each init, because init resets defComparator to the alphanumeric one.
 */
package com.hh.frame.swingui.view.tab.menu.sort;

import com.hh.frame.swingui.view.tab.menu.sort.comparator.AbsComparator;
import com.hh.frame.swingui.view.tab.menu.sort.comparator.HFileTableSizeComparator;

/**
 * 单独使用表格内文件大小排序的右键排序功能
 */
public class FileSizePopMenu extends DefSortPopMenu {
	@Override
	protected AbsComparator getComparator() {
		if (!(defComparator instanceof HFileTableSizeComparator)) {
			defComparator = new HFileTableSizeComparator(tab);
		}
		return defComparator;
	}
}
