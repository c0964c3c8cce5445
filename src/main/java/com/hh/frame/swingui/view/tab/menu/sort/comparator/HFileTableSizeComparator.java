/*
 * Orders table cells by file size. Cells equal to the table's null symbol come first, and the text
 * of every other cell is turned into a byte count by TabFileUtil.strToByteSize and compared as a
 * BigDecimal.
 */
package com.hh.frame.swingui.view.tab.menu.sort.comparator;

import com.hh.frame.swingui.view.tab.HTable;
import com.hh.frame.swingui.view.tab_files.utils.TabFileUtil;

import java.math.BigDecimal;

/**
 * 文件大小比较器
 * 
 **/ 
public class HFileTableSizeComparator extends AbsComparator {

	public HFileTableSizeComparator(HTable table) {
		super(table);
	}

	@Override
	public int compare(Object o1, Object o2) {
		// A null cell becomes empty text and is passed to the size parser like any other string.
		String k1 = o1 == null ? "" : o1.toString();
		String k2 = o2 == null ? "" : o2.toString();
		// A cell showing the null symbol sorts before any size; two such cells are equal.
		if (table != null) {
			if (k1.trim().equals(table.getNullSymbol())) {
				return k2.trim().equals(table.getNullSymbol()) ? 0 : -1;
			}
			if (k2.trim().equals(table.getNullSymbol())) {
				return 1;
			}
		}
		BigDecimal b1 = TabFileUtil.strToByteSize(k1);
		BigDecimal b2 = TabFileUtil.strToByteSize(k2);
		return b1.compareTo(b2);
	}

}
