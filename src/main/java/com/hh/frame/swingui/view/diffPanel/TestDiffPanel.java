/*
 * Builds a demo frame around an HDiffPanel whose first comparison uses paths from the diff.fileA
 * and diff.fileB properties. A toolbar holds two buttons that replace those static paths from a
 * file chooser, and a third that reruns the diff with the current paths, so picking files alone
 * leaves the table unchanged. Exceptions from setup and from each diff are printed and do not stop
 * the frame.
 */
package com.hh.frame.swingui.view.diffPanel;

import com.hh.frame.lang.LangEnum;
import com.hh.frame.lang.LangMgr;
import com.hh.frame.swingui.view.container.HBarPanel;
import com.hh.frame.swingui.view.container.HFrame;
import com.hh.frame.swingui.view.ctrl.HButton;
import com.hh.frame.swingui.view.ui.HHSwingUi;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * 测试专用类
 */
@Deprecated
public class TestDiffPanel {
	/**
	 * These paths are static and shared with the button handlers, which overwrite them.
	 */
	private static String fileA = System.getProperty("diff.fileA", "C:\\demo\\work\\workspace\\Test\\FileUtil1.java");
	private static String fileB = System.getProperty("diff.fileB", "C:\\demo\\work\\workspace\\Test\\FileUtil2.java");

	public static void main(String[] args) {
		HFrame hFrame = init();
		hFrame.show();
	}
	public static HFrame init() {
		try {
			HHSwingUi.init();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LangMgr.setDefaultLang(LangEnum.ZH);
		HFrame hFrame = new HFrame(800);
		HDiffPanel diffPanel = new HDiffPanel();
		try {
			diffPanel.diff(fileA,fileB);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HBarPanel rightCompBar = new HBarPanel();
		rightCompBar.add(new HButton("选择第一个文件") {
			@Override
			public void onClick() {
				JFileChooser fileChooser = new JFileChooser();
				int result = fileChooser.showOpenDialog(getComp());
				// Cancelling the chooser keeps the previous path.
				if (result == JFileChooser.APPROVE_OPTION) {
					File selectedFile = fileChooser.getSelectedFile();
					fileA = selectedFile.getAbsolutePath();
				}
			}
		});
		rightCompBar.add(new HButton("选择第二个文件") {
			@Override
			public void onClick() {
				JFileChooser fileChooser = new JFileChooser();
				int result = fileChooser.showOpenDialog(getComp());
				if (result == JFileChooser.APPROVE_OPTION) {
					File selectedFile = fileChooser.getSelectedFile();
					fileB = selectedFile.getAbsolutePath();
				}
			}
		});
		rightCompBar.add(new HButton("比较") {
			@Override
			public void onClick() {
				try {
					System.out.println(fileA);
					System.out.println(fileB);
					diffPanel.diff(fileA,fileB);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		hFrame.setRootPanel(diffPanel);
		hFrame.setToolBar(rightCompBar);
		return hFrame;
	}
}
