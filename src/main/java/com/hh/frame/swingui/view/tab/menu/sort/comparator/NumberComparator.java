/*
 * Orders cell values by the number in them and falls back to text. getNum takes each value whole
 * if it is numeric, or else its first numeric run, with Integer.MIN_VALUE as the value for none.
 * When both doubles print longer than 15 characters, AlphaNumComparator decides. Different numbers
 * are compared directly. Equal numbers lead to a walk through matching numeric runs until a pair
 * differs.
 */
package com.hh.frame.swingui.view.tab.menu.sort.comparator;

import com.hh.frame.swingui.view.tab.HTable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 数字比较器
 */
public class NumberComparator extends AbsComparator {

	final static String REG = "([-+])?\\d+(\\.\\d+)?"; // 匹配数字，包括小数（大整型，非科学计算法，0 开头的当做数字）
	public final static Pattern PATTERN = Pattern.compile(REG);
	AlphaNumComparator alphaNumComparator;

	public NumberComparator() {
		super();
		alphaNumComparator = new AlphaNumComparator();
	}

	public NumberComparator(HTable table) {
		super(table);
		alphaNumComparator = new AlphaNumComparator(table);
	}

	public int compare(Object o1, Object o2) {

		Double num1 = getNum(o1);
		Double num2 = getNum(o2);
		String o1Str = o1 != null ? o1.toString() : "";
		String o2Str = o2 != null ? o2.toString() : "";
		if (table != null) {
			if (o1Str.equals(table.getNullSymbol())) {
				o1Str = "";
			}
			if (o2Str.equals(table.getNullSymbol())) {
				o2Str = "";
			}
		}

		boolean f1 = num1.toString().length() > 15 && num1 != Integer.MIN_VALUE;
		boolean f2 = num2.toString().length() > 15 && num2 != Integer.MIN_VALUE;
		if (f1 && f2) {
			return alphaNumComparator.compare(o1Str, o2Str);
		}

		// Worked case: "file1-3" and "file1-10" both give 1.0, the shared run "1" is skipped, then
		// "-3" and "-10" are compared as signed numbers, so "file1-3" sorts after "file1-10".
		if (num1.equals(num2) && num1 != Integer.MIN_VALUE) {
			String rest1 = o1Str;
			String rest2 = o2Str;
			String numbers1 = getNumbers(rest1);
			String numbers2 = getNumbers(rest2);
			while (StringUtils.isNoneBlank(numbers1) && numbers1.equals(numbers2)) {
				rest1 = rest1.substring(rest1.indexOf(numbers1) + numbers1.length());
				rest2 = rest2.substring(rest2.indexOf(numbers2) + numbers2.length());
				numbers1 = getNumbers(rest1);
				numbers2 = getNumbers(rest2);
			}
			if (PATTERN.matcher(numbers1).matches() && PATTERN.matcher(numbers2).matches()) {
				return Double.compare(Double.parseDouble(numbers1), Double.parseDouble(numbers2));
			} else {
				// If both strings run out of numbers, both runs are empty and this returns 0. For
				// example, "a1" and "b1" compare equal.
				return numbers1.compareTo(numbers2);
			}
		} else if (num1.equals(num2)) {
			return o1Str.compareTo(o2Str);

		} else {
			return num1.compareTo(num2);
		}

	}

	/**
	 * 获得字符串中的数字，不支持科学计算法，即 ：Double.valueOf("1.12E5") =112000.0；无法获得时返回 Integer.MIN_VALUE
	 */
	private double getNum(Object value) {

		try {
			boolean isNum = value != null && (value instanceof Number || PATTERN.matcher(value.toString()).matches());
			if (isNum) {
				return Double.parseDouble(value.toString());
			} 
			if(value==null){
				return Integer.MIN_VALUE;
			}else{
				String numbers = getNumbers(value.toString());
				if(numbers==null) {
					return Integer.MIN_VALUE;
				}
				return Double.parseDouble(numbers);
			}
		} catch (NumberFormatException e) {
			return Integer.MIN_VALUE;
		}
	}

	/**
	 * 
	 * 功能描述：从字符串中获得数字
	 */
	private String getNumbers(String content) {

		Pattern pattern = Pattern.compile(REG);
		Matcher matcher = pattern.matcher(content);

		// Only the first run counts. For example, "a-12.5b3" gives "-12.5", and no match gives an
		// empty string.
		if (matcher.find()) {
			return matcher.group(0);
		}

		return "";
	}

}
