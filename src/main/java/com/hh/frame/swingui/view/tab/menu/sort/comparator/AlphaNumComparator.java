/*
 * Natural-order comparator. It walks both strings in runs of digits and non-digits, compares digit
 * runs by numeric value and other runs as text, and on a tie puts the shorter remainder first.
 */
package com.hh.frame.swingui.view.tab.menu.sort.comparator;

import com.hh.frame.swingui.view.tab.HTable;

import java.math.BigInteger;

/**
 * 自然顺序比较器：数字段按数值比较，其他段按文本比较，如 a2 排在 a10 前
 */
public class AlphaNumComparator extends AbsComparator {

	public AlphaNumComparator() {
		super();
	}

	public AlphaNumComparator(HTable table) {
		super(table);
	}

	@Override
	public int compare(Object o1, Object o2) {
		String s1 = toStr(o1);
		String s2 = toStr(o2);
		// Positions move independently, since matching runs can differ in length.
		int i1 = 0, i2 = 0;
		while (i1 < s1.length() && i2 < s2.length()) {
			String c1 = chunk(s1, i1);
			String c2 = chunk(s2, i2);
			i1 += c1.length();
			i2 += c2.length();
			int result;
			if (Character.isDigit(c1.charAt(0)) && Character.isDigit(c2.charAt(0))) {
				// BigInteger means digit runs of any length compare without overflow; "a2" vs
				// "a10" gives "a" = "a", then 2 < 10, so negative.
				result = new BigInteger(c1).compareTo(new BigInteger(c2));
				if (result == 0) {
					// 数值相同时前导零少的在前，保证比较结果一致
					result = Integer.compare(c1.length(), c2.length());
				}
			} else {
				// Plain String.compareTo: case-sensitive, by char code.
				result = c1.compareTo(c2);
			}
			if (result != 0) {
				return result;
			}
		}
		// One string ran out first. "a" vs "a1" ends with remainders 0 and 1, so "a" sorts first.
		return Integer.compare(s1.length() - i1, s2.length() - i2);
	}

	private String toStr(Object o) {
		String s = o == null ? "" : o.toString();
		// The table's null symbol counts as empty, so it sorts with real nulls at the front.
		if (table != null && s.equals(table.getNullSymbol())) {
			return "";
		}
		return s;
	}

	/** 从start开始的连续数字段或连续非数字段 */
	private static String chunk(String s, int start) {
		// Callers ensure start < s.length(), so the run always has at least one char.
		boolean digit = Character.isDigit(s.charAt(start));
		int end = start + 1;
		while (end < s.length() && Character.isDigit(s.charAt(end)) == digit) {
			end++;
		}
		return s.substring(start, end);
	}
}
