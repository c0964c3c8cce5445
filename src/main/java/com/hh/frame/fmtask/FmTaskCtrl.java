/*
 * Host-side hooks for adding, refreshing and removing tasks by id.
 */
package com.hh.frame.fmtask;

/**
 * @ClassName: FmTaskCtrl
 * @Description: 任务管理，宿主程序据此列出运行中和后台的任务
 */
public interface FmTaskCtrl {

	void addTask(FmTask task);

	void refreshTask(String srcFid);

	void removeTask(String fid);
}
