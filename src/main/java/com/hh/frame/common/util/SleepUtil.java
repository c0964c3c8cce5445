/*
 * Sleeps while swallowing InterruptedException, so an interrupt only ends the sleep early.
 */
package com.hh.frame.common.util;

/**
 * @ClassName: SleepUtil
 * @Description: 休眠，忽略中断
 */
public class SleepUtil {

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// 调用方无需处理中断
		}
	}

	public static void sleep100() {
		sleep(100);
	}
}
