/*
 * Subclasses implement doTask and update the volatile progress, info and errMsg fields, which
 * another thread such as the UI polls. startTask marks RUNNING before spawning a thread named
 * after the task, and DONE is set in finally even when doTask throws.
 */
package com.hh.frame.fmtask;

import com.hh.frame.common.base.JobStatus;

import java.util.UUID;

/**
 * @ClassName: FmTask
 * @Description: 文件任务：startTask在独立线程中执行，状态PREPARE→RUNNING→DONE，出错时errMsg非空，取消后errMsg为空
 */
public abstract class FmTask {

	/**
	 * A random UUID gives each instance its own id.
	 */
	private final String taskID = UUID.randomUUID().toString();
	private final String name;
	protected volatile JobStatus status = JobStatus.PREPARE;
	protected volatile int progress = 0;
	protected volatile String info = "";
	protected volatile String errMsg;
	protected volatile boolean cancel = false;

	protected FmTask(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getTaskID() {
		return taskID;
	}

	/**
	 * 启动任务，返回时状态已是RUNNING
	 */
	public void startTask() {
		status = JobStatus.RUNNING;
		Thread thread = new Thread(() -> {
			try {
				doTask();
			} catch (Exception e) {
				// After cancelTask, an exception from the stopped work counts as cancellation, so
				// errMsg stays null.
				if (!cancel) {
					errMsg = e.getMessage() == null ? e.toString() : e.getMessage();
				}
			} finally {
				status = JobStatus.DONE;
			}
		}, name);
		// The thread inherits daemon status from the thread that calls startTask.
		thread.start();
	}

	/** 任务内容，在任务线程中执行；应经常检查cancel */
	protected abstract void doTask() throws Exception;

	public void cancelTask() {
		cancel = true;
	}

	public JobStatus getStatus() {
		return status;
	}

	/** 0..100 */
	public int getProgress() {
		return progress;
	}

	/** 当前处理项 */
	public String getInfo() {
		return info;
	}

	public String getErrMsg() {
		return errMsg;
	}
}
