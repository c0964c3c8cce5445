/*
 * Starts the rename panel in its own frame, with the UI initialised and Chinese as the default
 * language.
 */
package com.hh.frame.swingui.view.renamePanel;

import com.hh.frame.lang.LangEnum;
import com.hh.frame.lang.LangMgr2;
import com.hh.frame.swingui.view.container.HFrame;
import com.hh.frame.swingui.view.ui.HHSwingUi;

public class TestRenamePanel {
        public static String currentPath = "";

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
        // Set before the panel is built, because its constructor looks up all labels.
        LangMgr2.setDefaultLang(LangEnum.ZH);

        HFrame hFrame = new HFrame(800);
        hFrame.setRootPanel(new HRenamePanel());

        return hFrame;
    }
}
