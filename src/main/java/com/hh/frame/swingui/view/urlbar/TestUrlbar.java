/*
 * Builds a test window for the path input on the local file system, with buttons that jump to
 * another folder, disable the input and enable it again. init sets up the look and the Chinese
 * language first, then the components. The button handlers read the static urlInput only when
 * clicked, so creating the input after them works. Both input callbacks accept every path, print
 * it and store it in currentPath.
 */
package com.hh.frame.swingui.view.urlbar;

import com.hh.frame.lang.LangEnum;
import com.hh.frame.lang.LangMgr;
import com.hh.frame.swingui.view.container.HBarPanel;
import com.hh.frame.swingui.view.container.HFrame;
import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.ctrl.HButton;
import com.hh.frame.swingui.view.ui.HHSwingUi;
import com.hh.frame.swingui.view.urlbar.base.LocalFilePath;

public class TestUrlbar
{

    public static String currentPath = "";

    public static UrlInput urlInput;

    public static void main(String[] args)
    {
        HFrame hFrame = init();
        hFrame.show();
    }

    public static HFrame init()
    {
        try
        {
            HHSwingUi.init();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        LangMgr.setDefaultLang(LangEnum.ZH);

        HFrame hFrame = new HFrame(800);

        HBarPanel rightCompBar = new HBarPanel();

        HButton b1 = new HButton("test")
        {
            @Override
            public void onClick()
            {
                System.out.println("lost focus");
            }
        };
        rightCompBar.add(b1);
        rightCompBar.add(new HButton("直接跳到F盘")
        {
            @Override
            public void onClick()
            {
                // The jump target comes from the urlbar.jump property, with the drive shown as
                // fallback; updateUI then reinstalls the combo box's UI delegate after the change.
                urlInput.setValue(System.getProperty("urlbar.jump", "F:"));
                urlInput.getComp().updateUI();
            }
        });
        rightCompBar.add(new HButton("禁用")
        {
            @Override
            public void onClick()
            {
                // Disabling also turns off editing and draws a light gray outline, as
                // UrlInput.setEnabled does.
                urlInput.setEnabled(false);
            }
        });
        rightCompBar.add(new HButton("启用")
        {
            @Override
            public void onClick()
            {
                urlInput.setEnabled(true);
            }
        });
        urlInput = new UrlInput(new LocalFilePath())
        {
            @Override
            public boolean onEnter(String input)
            {
                System.out.println("user input:" + input);
                currentPath = input;
                return true;
            }

            @Override
            public boolean onSelected(String input)
            {
                System.out.println("user select:" + input);
                currentPath = input;
                return true;
            }
        };
        // The start folder comes from the urlbar.start property, with the Windows path shown as
        // fallback, and it must pass the folder check of LocalFilePath to be selected.
        urlInput.setValue(System.getProperty("urlbar.start", "c:\\Windows"));
        rightCompBar.setLastHComp(urlInput);

        rightCompBar.setTitle("文件地址栏组件测试");

        HPanel rootPanel = (HPanel) hFrame.getRootPanel();
        rootPanel.add(rightCompBar);
        rootPanel.getComp().requestFocus();
        hFrame.setWindowTitle("UrlBar测试");
        return hFrame;
    }

}
