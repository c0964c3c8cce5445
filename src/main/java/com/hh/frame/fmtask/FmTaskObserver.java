package com.hh.frame.fmtask;

/**
 * @ClassName: FmTaskObserver
 * @Description: 任务结束时的通知
 */
public interface FmTaskObserver {

	/** @param hasError 任务是否出错 */
	void inform(boolean hasError);
}
