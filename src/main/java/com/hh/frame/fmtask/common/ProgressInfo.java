/*
 * Plain mutable holder for a progress value and the description of the current item, without range
 * checks.
 */
package com.hh.frame.fmtask.common;

/**
 * @ClassName: ProgressInfo
 * @Description: 任务进度及当前处理项
 */
public class ProgressInfo {
	private int progress;
	private String info;

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
