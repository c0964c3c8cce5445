/*
 * Turns a wildcard pattern into a case-insensitive regex and reports whether it occurs anywhere in
 * the text.
 */
package com.hh.frame.swingui.view.tab.model.filter;

import java.util.regex.Pattern;

/**
 * 通配符匹配：* 匹配任意个字符，? 匹配一个字符，其余按原文，不区分大小写，包含即匹配
 */
public class FilterRegexUtil {

	public static boolean isMatch(String text, String pattern) {
		StringBuilder regex = new StringBuilder();
		for (char c : pattern.toCharArray()) {
			if (c == '*') {
				regex.append(".*");
			} else if (c == '?') {
				regex.append('.');
			} else {
				// Each literal char is quoted, so regex metacharacters such as . or ( match only
				// themselves.
				regex.append(Pattern.quote(String.valueOf(c)));
			}
		}
		// find allows a match anywhere, so "a*c" matches "xABCy"; DOTALL lets * and ? also match
		// line breaks.
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(text).find();
	}
}
