/*
 * Base for background size counters: startCount marks RUNNING and runs count on a daemon thread,
 * where the subclass adds bytes to the volatile size that pollers read.
 */
package com.hh.frame.fmtask.common.countFile;

import com.hh.frame.common.base.JobStatus;

/**
 * @ClassName: CountFile
 * @Description: 后台统计文件总大小，结束、取消和出错时状态都变为DONE
 */
public abstract class CountFile {

	protected volatile JobStatus status = JobStatus.PREPARE;
	protected volatile long size = 0;
	protected volatile boolean cancel = false;

	public void startCount() {
		status = JobStatus.RUNNING;
		Thread thread = new Thread(() -> {
			try {
				count();
			} catch (Exception e) {
				// Errors are printed to stderr and not stored, so only status DONE is visible.
				e.printStackTrace();
			} finally {
				status = JobStatus.DONE;
			}
		});
		// A daemon thread, so an unfinished count does not keep the JVM running.
		thread.setDaemon(true);
		thread.start();
	}

	/** 统计内容，累加到size，应经常检查cancel */
	protected abstract void count() throws Exception;

	public JobStatus getStatus() {
		return status;
	}

	/** 已统计的字节数 */
	public long getSize() {
		return size;
	}

	public void cancelCount() {
		cancel = true;
	}
}
