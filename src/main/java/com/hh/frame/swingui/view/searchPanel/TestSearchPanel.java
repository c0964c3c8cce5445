/*
 * Starts the search panel in a window for manual use: init runs HHSwingUi.init, sets ZH as the
 * default language and places a new HSearchPanel in an HFrame, which main then shows.
 */
package com.hh.frame.swingui.view.searchPanel;

import com.hh.frame.lang.LangEnum;
import com.hh.frame.lang.LangMgr2;
import com.hh.frame.swingui.view.container.HFrame;
import com.hh.frame.swingui.view.ui.HHSwingUi;

public class TestSearchPanel {

    public static String currentPath = "";

    public static void main(String[] args) {
        HFrame hFrame = init();

        hFrame.show();
    }

    public static HFrame init(){
        // If init throws, the error is printed and the frame is still built.
        try {
            HHSwingUi.init();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LangMgr2.setDefaultLang(LangEnum.ZH);

        /* 主框架 */
        HFrame hFrame = new HFrame(800);

        HSearchPanel panel = new HSearchPanel();
        hFrame.setRootPanel(panel);

        return hFrame;
    }


}
