/*
 * Runs one file task on a SwingWorker background thread, polling its status and publishing
 * progress snapshots that process shows in a progress dialog on the event thread. done then closes
 * the dialog, removes the task from the controller and reports any error. bindTask must be called
 * before execute. The backRunning and isConfirming flags, set from the dialog's buttons and from
 * setConfirming, decide in process whether the dialog is shown or hidden.
 */
package com.hh.frame.swingui.view.tab_files.fmworker;

import com.hh.frame.common.base.JobStatus;
import com.hh.frame.common.util.SleepUtil;
import com.hh.frame.fmtask.FmTask;
import com.hh.frame.fmtask.FmTaskCtrl;
import com.hh.frame.fmtask.FmTaskObserver;
import com.hh.frame.fmtask.common.ProgressInfo;
import com.hh.frame.swingui.view.container.HWindow;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.ImageIcon;
import javax.swing.SwingWorker;

import org.apache.commons.lang3.StringUtils;

/**
 * 文件任务的进度显示
 */
public class FmWorker extends SwingWorker<Boolean, ProgressInfo> {
	private HWindow parentWin;
	private FmWorkerDialog dialog;
	private FmTaskCtrl taskCtrl;
	/**
	 * Set once the user picks run-in-background; nothing here clears it, so the dialog stays
	 * hidden for the rest of the task.
	 */
	private boolean backRunning;
	/**
	 * True while a same-name confirmation is open, so process hides the progress dialog instead of
	 * covering that prompt.
	 */
	private boolean isConfirming;
	private FmTask task;
	private ImageIcon icon;
	private FmTaskObserver observer;

	public FmWorker(HWindow parentWin, ImageIcon icon, FmTaskCtrl taskCtrl) {
		this.parentWin = parentWin;
		this.taskCtrl = taskCtrl;
		this.icon = icon;
	}
	
	/**
	 * Creates a new dialog whose stop action cancels this task and whose background action sets
	 * backRunning.
	 */
	public void bindTask(FmTask task, String taskTitle) {
		this.task = task;
		dialog = new FmWorkerDialog(parentWin, icon,task.getName(), taskTitle){
			@Override
			protected void informStop() {
				task.cancelTask();
			}
			@Override
			protected void informRunningBack() {
				backRunning = true;
			}
		};
	}
	
	public void bindObserver(FmTaskObserver observer) {
		this.observer = observer;
	}
	
	public void setConfirming(boolean isConfirming) {
		this.isConfirming = isConfirming;
	}

	@Override
	protected Boolean doInBackground() throws Exception {
		// Fails the work when bindTask was not called first.
		if(task == null) {
			throw new Exception("未绑定task");
		}
		// 启动文件任务
		task.startTask();
		// Registered after starting, so process can refresh it by ID and done can remove it.
		taskCtrl.addTask(task);
		// 发布状态
		while (task.getStatus() == JobStatus.RUNNING) {
			ProgressInfo info = new ProgressInfo();
			info.setProgress(task.getProgress());
			info.setInfo(task.getInfo());
			if(StringUtils.isBlank(task.getErrMsg())) {
				publish(info);
			}else {
				return false;
			}
			SleepUtil.sleep100();
		}
		// After the status leaves RUNNING, one last snapshot is published so the dialog shows the
		// final progress and info; an error message instead yields false.
		if(StringUtils.isBlank(task.getErrMsg())) {
			ProgressInfo info = new ProgressInfo();
			info.setProgress(task.getProgress());
			info.setInfo(task.getInfo());		
			publish(info);
		}else {
			return false;
		}
		return true;
	}

	@Override
	protected void process(List<ProgressInfo> chunks) {
		// 确认、后台时隐藏进度dialog
		if (isConfirming || backRunning) {
			if (dialog.isShowing()) {
				dialog.hide();
			}
		} else {
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}
		// Several publish calls may arrive merged into one batch; each refreshes the controller
		// entry and the dialog ends on the newest snapshot.
		for (ProgressInfo info : chunks) {
			taskCtrl.refreshTask(task.getTaskID());
			dialog.showTaskInfo(info);
		}
	}

	@Override
	protected void done() {
		// The dialog is disposed and the task is removed from the controller before get(), so both
		// happen even if the background work threw.
		dialog.dispose();
		try {
			taskCtrl.removeTask(task.getTaskID());
			// get returns the value from doInBackground or throws ExecutionException if it threw;
			// false means the task recorded an error message, which is shown.
			boolean result = get();
			if(!result) {
				// 任务出错
				PopPaneUtil.error(parentWin.getWindow(), task.getErrMsg());
			}
			if(observer != null) {
				// The observer receives true on failure; it is not reached when get throws.
				observer.inform(!result);
			}
		} catch (InterruptedException | ExecutionException e) {
			PopPaneUtil.error(parentWin.getWindow(), e);
		}
	}

}
