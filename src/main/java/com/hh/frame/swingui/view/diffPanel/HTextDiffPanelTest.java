/*
 * Launches a maximized frame holding an HTextDiffPanel and compares two files whose paths come
 * from the diff.source and diff.target system properties, with built-in defaults. A missing file
 * ends the run after an error popup, while a failed UI init or diff is only printed.
 */
package com.hh.frame.swingui.view.diffPanel;

import com.hh.frame.swingui.view.container.HFrame;
import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.ui.HHSwingUi;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.io.File;

public class HTextDiffPanelTest {
    public static void main(String[] args) {
        try {
            HHSwingUi.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        File file2 = new File(System.getProperty("diff.target", "c:\\Users\\demo\\Desktop\\sftp\\StftLogin.java"));
        File file1 = new File(System.getProperty("diff.source", "c:\\Users\\demo\\Desktop\\sftp\\Hsftp.java"));
        if (!file1.exists()) {
            PopPaneUtil.error("文件不存在" + file1.getAbsolutePath());
            return;
        }
        if (!file2.exists()) {
            PopPaneUtil.error("文件不存在" + file2.getAbsolutePath());
            return;
        }
        HFrame frame = new HFrame();
        HPanel panel = new HPanel();

        HTextDiffPanel comp = new HTextDiffPanel();
        panel.setLastPanel(comp);
        frame.setRootPanel(panel);

        frame.maximize();
        frame.show();
        try {
            // The frame is shown before diff runs, so the panel is already on screen when its text
            // areas are loaded.
            comp.diff(file1, file2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
