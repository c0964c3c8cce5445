/*
 * Converts AWT colors to and from #rrggbb hex text, ignoring alpha in both directions.
 */
package com.hh.frame.common.util;

import java.awt.Color;

/**
 * @ClassName: ColorUtil
 * @Description: 颜色与"#rrggbb"字符串互转
 */
public class ColorUtil {

	/** "#rrggbb"转颜色，格式不对时返回黑色 */
	public static Color string2Color(String str) {
		try {
			// The leading # is optional, so "ff8000" parses too; null or non-hex input throws and
			// yields black.
			return new Color(Integer.parseInt(str.trim().replaceFirst("^#", ""), 16));
		} catch (RuntimeException e) {
			return Color.BLACK;
		}
	}

	/** 颜色转"#rrggbb" */
	public static String color2String(Color color) {
		return String.format("#%06x", color.getRGB() & 0xFFFFFF);
	}
}
