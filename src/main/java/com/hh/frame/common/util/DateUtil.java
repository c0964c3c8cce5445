package com.hh.frame.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @ClassName: DateUtil
 * @Description: 日期格式化
 */
public class DateUtil {

	/**
	 * @param withMs 是否带毫秒
	 * @return yyyy-MM-dd HH:mm:ss[.SSS]
	 */
	public static String dateToStr(Date date, boolean withMs) {
		// SimpleDateFormat is not thread-safe, so each call makes a new instance.
		return new SimpleDateFormat(withMs ? "yyyy-MM-dd HH:mm:ss.SSS" : "yyyy-MM-dd HH:mm:ss").format(date);
	}
}
