/*
 * Demo launcher: builds a frame whose toolbar picks a file to show in an HBinaryPanel and can
 * cancel the load. A failed look-and-feel setup is printed and startup continues.
 */
package com.hh.frame.swingui.view.binaryPanel;

import com.hh.frame.common.base.JobStatus;
import com.hh.frame.lang.LangEnum;
import com.hh.frame.lang.LangMgr2;
import com.hh.frame.swingui.view.container.HBarPanel;
import com.hh.frame.swingui.view.container.HFrame;
import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.ctrl.HButton;
import com.hh.frame.swingui.view.ui.HHSwingUi;

import java.io.File;

import javax.swing.JFileChooser;

public class TestBinaryPanel {
	public static void main(String[] args) {
		HFrame hFrame = TestBinaryPanel.init();

		hFrame.show();
	}

	/**
	 * Init a HFrame with a {@link HBinaryPanel}.
	 */
	public static HFrame init() {
		try {
			HHSwingUi.init();
		} catch (Exception e) {
			e.printStackTrace();
		}

		LangMgr2.setDefaultLang(LangEnum.ZH);
		final HFrame hFrame = new HFrame(800);

		final HBinaryPanel binaryPanel = new HBinaryPanel();

		HBarPanel rightCompBar = new HBarPanel();

		HButton selectBinaryFileBtn = new HButton("选择二进制文件") {

			@Override
			public void onClick() {

				JFileChooser fileChooser = new JFileChooser();

				int result = fileChooser.showOpenDialog(this.getComp());

				if (result == JFileChooser.APPROVE_OPTION) {

					File selectedFile = fileChooser.getSelectedFile();

					System.out.println("Selected file: " + selectedFile.getAbsolutePath());

					// loadFile returns at once; the monitor thread below prints elapsed time each
					// second for up to 100 checks, stopping once the status is DONE and printing
					// the exception, which stays null unless the load threw.
					binaryPanel.loadFile(selectedFile.getAbsolutePath());

					Thread thread = new Thread() {

						@Override
						public void run() {
							for (int i = 0; i < 100; i++) {
								System.out.println("time used:" + binaryPanel.getUsedTime());
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								if (binaryPanel.getStatus() == JobStatus.DONE) {
									System.out.println("Job is done!");
									System.out.println(binaryPanel.getException());
									break;
								}
							}
						}
					};
					thread.start();
				}
			}

		};

		rightCompBar.add(selectBinaryFileBtn);

		rightCompBar.add(new HButton("取消") {
			@Override
			public void onClick() {
				// Only marks the job done; rows already shown remain.
				binaryPanel.cancelJob();
			}
		});

		HPanel panel = new HPanel();
		panel.setLastPanel(binaryPanel);
		hFrame.setRootPanel(panel);
		hFrame.setToolBar(rightCompBar);
		return hFrame;
	}

}
