/*
 * Formats byte counts as readable sizes, stepping by 1024 up to PB.
 */
package com.hh.frame.common.util;

import java.text.DecimalFormat;

/**
 * @ClassName: OtherUtil
 * @Description: 杂项工具
 */
public class OtherUtil {

	private static final String[] UNITS = { "B", "KB", "MB", "GB", "TB", "PB" };

	/** 文件大小转可读格式，如1.5 KB */
	public static String formatFileSize(long size) {
		double value = size;
		int unit = 0;
		// E.g. 1536 → 1.5 → "1.5 KB"; values beyond PB stay in PB, and negatives stay in B.
		while (value >= 1024 && unit < UNITS.length - 1) {
			value /= 1024;
			unit++;
		}
		return new DecimalFormat("0.##").format(value) + " " + UNITS[unit];
	}
}
