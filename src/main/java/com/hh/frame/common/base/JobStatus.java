package com.hh.frame.common.base;

/**
 * @ClassName: JobStatus
 * @Description: 任务状态
 */
public enum JobStatus {
	/**
	 * Only moves forward; tasks reach DONE on success, error and cancellation.
	 */
	PREPARE, RUNNING, DONE
}
