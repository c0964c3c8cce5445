/*
 * Builds and wraps the progress window for one file task: a task name label, a progress bar beside
 * run-in-background and stop buttons, and a label for the current item. The two empty hooks
 * informStop and informRunningBack are overridden by the owner to react to the buttons and to
 * closing the window. The remaining methods are thin show, hide, dispose and update calls on the
 * wrapped HDialog.
 */
package com.hh.frame.swingui.view.tab_files.fmworker;

import com.hh.frame.common.base.AlignEnum;
import com.hh.frame.fmtask.common.ProgressInfo;
import com.hh.frame.swingui.view.container.HBarPanel;
import com.hh.frame.swingui.view.container.HDialog;
import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.container.HWindow;
import com.hh.frame.swingui.view.container.LastPanel;
import com.hh.frame.swingui.view.ctrl.HButton;
import com.hh.frame.swingui.view.input.LabelInput;
import com.hh.frame.swingui.view.input.ProgressBarInput;
import com.hh.frame.swingui.view.layout.HDivLayout;
import com.hh.frame.swingui.view.tab_files.utils.TabFileUtil;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import javax.swing.ImageIcon;

import org.apache.commons.lang3.StringUtils;

class FmWorkerDialog {

	private final HDialog dialog;
	private final LabelInput footInput;
	private final ProgressBarInput barInput;
	private final LabelInput curInfoInput;
	private final LabelInput taskNameInput;

	public FmWorkerDialog(HWindow parent, ImageIcon icon, String taskName, String title) {
		// Closing the window asks for confirmation first; only on yes is the window closed and
		// informStop called, so declining keeps both the window and the task.
		dialog = new HDialog(parent, 500) {
			@Override
			protected void closeEvent() {
				if (PopPaneUtil.confirm(window, String.format(TabFileUtil.getLang("stop_confirm"), ""))) {
					super.closeEvent();
					FmWorkerDialog.this.informStop();
				}
			}
		};
		dialog.setWindowTitle(title);
		dialog.setSize(500, 180);

		HPanel panel = new HPanel();
		LastPanel lastPanel = new LastPanel();

		HDivLayout divLayout = new HDivLayout(0,5);
		divLayout.setTopHeight(10);
		HPanel innerPanel = new HPanel(divLayout);
		footInput = new LabelInput();
		footInput.setAlign(AlignEnum.LEFT);

		taskNameInput = new LabelInput();
		taskNameInput.setAlign(AlignEnum.LEFT);
		taskNameInput.setValue(taskName);
		innerPanel.add(taskNameInput);

			HBarPanel bar = new HBarPanel();
			barInput = new ProgressBarInput();
			// The bar runs from 0 to 100, so progress values are expected as percentages.
			barInput.setMaximum(100);
			bar.setLastHComp(barInput);

			// Only raises informRunningBack; hiding happens in the owner on its next progress
			// update.
			HButton button = new HButton(TabFileUtil.getLang("run_background")) {
				@Override
				protected void onClick() {
					// 后台运行时dialog隐藏
					FmWorkerDialog.this.informRunningBack();
				}
			};
			button.setIcon(TabFileUtil.getImage("background_16.png"));
			// Stop goes straight to informStop, without the confirmation asked when closing the
			// window.
			HButton stop = new HButton(TabFileUtil.getLang("stop_run")) {
				@Override
				protected void onClick() {
					FmWorkerDialog.this.informStop();
				}
			};
			stop.setIcon(TabFileUtil.getImage("stop_16.png"));

			bar.add(button);
			bar.add(stop);
		innerPanel.add(bar);

		LabelInput runningInput = new LabelInput(TabFileUtil.getLang("running"));
		runningInput.setAlign(AlignEnum.LEFT);
		innerPanel.add(runningInput);

		curInfoInput = new LabelInput();
		curInfoInput.setAlign(AlignEnum.LEFT);
		innerPanel.add(curInfoInput);

		lastPanel.set(innerPanel.getComp());

		panel.setLastPanel(lastPanel);
		dialog.setRootPanel(panel);

	}

	/**
	 * 通知操作停止
	 */
	protected void informStop() {

	}

	/**
	 * 通知后台运行转换
	 */
	protected void informRunningBack() {

	}

	/**
	 * 是否显示中
	 */
	public boolean isShowing() {
		if (dialog != null) {
			return dialog.isVisible();
		} else {
			return false;
		}
	}

	/**
	 * 显示
	 */
	public void show() {
		dialog.show();
	}

	/**
	 * 显示进度和正在执行的信息
	 */
	public void showTaskInfo(ProgressInfo info) {
		// Long info text keeps its tail: an 80-character path becomes "..." plus its last 50
		// characters, 53 in all; blank or null text is passed through unchanged.
		String infoStr = info.getInfo();
		if (!StringUtils.isBlank(infoStr)) {
			if (infoStr.length() > 50) {
				infoStr = "..." + infoStr.substring(infoStr.length() - 50);
			}
		}

		barInput.setValue(info.getProgress());
		curInfoInput.setValue(infoStr);
	}

	/**
	 * 隐藏
	 */
	public void hide() {
		dialog.hide();
	}

	/**
	 * 销毁
	 */
	public void dispose() {
		dialog.dispose();
	}

}
