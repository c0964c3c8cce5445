/*
 * Builds a test window holding a bar with one button and a path input that browses folders on an
 * SFTP server. main builds the frame through init and then shows it. init loads the UI look and
 * the Chinese language before it creates any component. Both input callbacks accept every path,
 * print it and store it in currentPath.
 */
package com.hh.frame.swingui.view.urlbar;

import com.hh.frame.lang.LangEnum;
import com.hh.frame.lang.LangMgr;
import com.hh.frame.swingui.view.container.HBarPanel;
import com.hh.frame.swingui.view.container.HFrame;
import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.ctrl.HButton;
import com.hh.frame.swingui.view.ui.HHSwingUi;
import com.hh.frame.swingui.view.urlbar.base.SFtpFilePath;

public class TestSFTPUrlbar
{

    /**
     * Each connection setting is read once, when the class loads, from the sftp.* system property
     * of that name, and falls back to the value shown.
     */
    private static String host = System.getProperty("sftp.host", "192.168.8.8");

    private static String user = System.getProperty("sftp.user", "oracle");

    private static String password = System.getProperty("sftp.password", "<password>");

    /**
     * Integer.getInteger gives 22 when the property is missing or is not a valid integer.
     */
    private static int port = Integer.getInteger("sftp.port", 22);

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
            // A failed UI setup is only printed, and building the window goes on.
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

        urlInput = new UrlInput(new SFtpFilePath(host,user,password,port))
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
        // The start path is checked through the SFTP path interface, so a folder that is missing
        // on the server brings up an error dialog instead of being selected.
        urlInput.setValue("/home/oracle");
        rightCompBar.setLastHComp(urlInput);

        rightCompBar.setTitle("文件地址栏组件测试");

        HPanel rootPanel = (HPanel) hFrame.getRootPanel();
        rootPanel.add(rightCompBar);
        rootPanel.getComp().requestFocus();
        hFrame.setWindowTitle("UrlBar测试");
        return hFrame;
    }

}
