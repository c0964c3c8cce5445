/*
 * Bundles the dialog icon, owner window and task controller that the file browser panels are
 * given. The two-argument constructor supplies an in-memory controller, and the three-argument one
 * lets the caller provide its own.
 */
package com.hh.frame.swingui.view.tab_files;

import com.hh.frame.fmtask.FmTask;
import com.hh.frame.fmtask.FmTaskCtrl;
import com.hh.frame.swingui.view.container.HWindow;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

public class TabFileRequires {
	private ImageIcon dialogIcon;
	private HWindow window;
	private FmTaskCtrl taskCtrl;

	public TabFileRequires(ImageIcon dialogIcon, HWindow window) {
		super();
		this.dialogIcon = dialogIcon;
		this.window = window;
		this.taskCtrl = new FmDefaultCtrl();
	}

	public TabFileRequires(ImageIcon dialogIcon, HWindow window, FmTaskCtrl taskBack) {
		super();
		this.dialogIcon = dialogIcon;
		this.window = window;
		this.taskCtrl = taskBack;
	}

	/**
	 * @return the dialogIcon
	 */
	public ImageIcon getDialogIcon() {
		return dialogIcon;
	}

	/**
	 * @param dialogIcon the dialogIcon to set
	 */
	public void setDialogIcon(ImageIcon dialogIcon) {
		this.dialogIcon = dialogIcon;
	}

	/**
	 * @return the window
	 */
	public HWindow getWindow() {
		return window;
	}

	/**
	 * @param window the window to set
	 */
	public void setWindow(HWindow window) {
		this.window = window;
	}

	/**
	 * @return the taskCtrl
	 */
	public FmTaskCtrl getTaskCtrl() {
		return taskCtrl;
	}

	/**
	 * @param taskCtrl the taskCtrl to set
	 */
	public void setTaskCtrl(FmTaskCtrl taskCtrl) {
		this.taskCtrl = taskCtrl;
	}

	/**
	 * Default controller that only records tasks in a list: addTask appends, removeTask drops
	 * every task whose ID equals the given one, and refreshTask does nothing.
	 */
	private class FmDefaultCtrl implements FmTaskCtrl {
		List<FmTask> tasks;

		public FmDefaultCtrl() {
			this.tasks = new ArrayList<>();
		}

		@Override
		public void addTask(FmTask task) {
			this.tasks.add(task);
		}

		@Override
		public void refreshTask(String srcFid) {
		}

		@Override
		public void removeTask(String fid) {
			// Calls equals on each stored task's ID, so every stored task needs a non-null ID; a
			// null fid removes nothing.
			this.tasks.removeIf(t -> t.getTaskID().equals(fid));
		}

		public List<FmTask> getTasks() {
			return tasks;
		}

	}

}
