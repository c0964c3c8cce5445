/*
 * Pops up info, error, yes/no and input dialogs with localised titles. The info and error
 * overloads all end in showDialog, which puts a JOptionPane in a JDialog and swaps the pane's
 * buttons for a single submit button that disposes the dialog. A null parent gives a modal dialog
 * and a non-null parent a non-modal one. Titles and button text come from the language entries
 * merged in the static block, looked up under the class's full name, and icons come from png
 * resources under popicon. An exception with no usable message is shown as its full stack trace
 * instead.
 */
package com.hh.frame.swingui.view.util;

import com.hh.frame.lang.LangMgr2;
import com.hh.frame.swingui.view.container.HBarPanel;
import com.hh.frame.swingui.view.container.HDialog;
import com.hh.frame.swingui.view.container.HFrame;
import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.ctrl.HButton;
import com.hh.frame.swingui.view.input.TextAreaInput;
import com.hh.frame.swingui.view.ui.HHSwingUi;

import java.awt.Component;
import java.awt.Window;
import java.io.IOException;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.lang3.StringUtils;

public class PopPaneUtil {

    /**
     * Keys looked up in the language entries; LANG_KEY_CONFIRM is read directly by the confirm
     * overloads rather than through getLang.
     */
    private static final String LANG_KEY_ERROR = "ERROR";
    private static final String LANG_KEY_INFO = "INFO";
    private static final String LANG_KEY_CONFIRM = "CONFIRM";

    /**
     * Domain under which every key of this class is looked up, the fully qualified class name.
     */
    private static final String DOMAIN_NAME = PopPaneUtil.class.getName();
    /**
     * Resource folder resolved relative to this class's package, so an icon name such as error_32
     * maps to popicon/error_32.png beside the class.
     */
    private static final String IMG_ROOT = "popicon";

    static {
        try {
            // Runs once when the class is first used, so the keys are merged before any dialog
            // asks for them; an IOException is only printed and class loading continues.
            LangMgr2.loadMerge(PopPaneUtil.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示一个提示框
     *
     * @param msg 提示内容
     */
    public static void info(String msg) {
        // With a null parent, showDialog builds a modal dialog with no owner, so this call blocks
        // until the user closes it.
        info(null, msg);
    }


    /**
     * 显示一个提示框
     *
     * @param obj 父类
     * @param msg 提示内容
     */
    public static void info(Window obj, String msg) {
        PopPaneUtil.showDialog(obj, msg, getLang(LANG_KEY_INFO), JOptionPane.INFORMATION_MESSAGE, "tip_32");
    }


    /**
     * 显示一个错误
     *
     * @param e 捕获到的错误
     */
    public static void error(Exception e) {
        error(null, e);
    }


    /**
     * 显示一个错误
     *
     * @param parentComponent 父类
     * @param e               捕获到的错误
     */
    public static void error(Window parentComponent, Exception e) {
        String err = e.getMessage();
        // A null, empty or whitespace-only message would give an empty error box, so the
        // exception's type and stack frames are shown instead.
        if (StringUtils.isBlank(err)) {
            errorFull(parentComponent, e);
        } else {
            showDialog(parentComponent, err, getLang(LANG_KEY_ERROR), JOptionPane.ERROR_MESSAGE, "error_32");
        }
    }


    /**
     * 显示一个错误
     *
     * @param msg 错误内容
     */
    public static void error(String msg) {
        error(null, msg);
    }


    /**
     * 显示一个错误
     *
     * @param obj 父类
     * @param msg 错误内容
     */
    public static void error(Window obj, String msg) {
        PopPaneUtil.showDialog(obj, msg, getLang(LANG_KEY_ERROR), JOptionPane.ERROR_MESSAGE, "error_32");
    }

    /**
     * 显示一个完整的错误
     *
     * @param e 捕获到的错误
     */
    public static void errorFull(Exception e) {
        errorFull(null, e);
    }

    /**
     * 显示一个完整的错误
     *
     * @param parentComponent 父类
     * @param e               捕获到的错误
     */
    public static void errorFull(Window parentComponent, Exception e) {
        // The exception's type and message come first, then its frames; causes are left out.
        StringBuilder sb = new StringBuilder(e.toString()).append("\n");
        for (StackTraceElement stack : e.getStackTrace()) {
            sb.append(stack.toString()).append("\n");
        }
        showDialog(parentComponent, sb.toString(), getLang(LANG_KEY_ERROR), JOptionPane.ERROR_MESSAGE, "error_32");
    }

    /**
     * 显示一个选择是否的确定框
     *
     * @param info 内容
     * @return 是否
     */
    public static boolean confirm(String info) {
        // Anything other than Yes, including No or closing the window, gives false.
        int res = JOptionPane.showConfirmDialog(null, info, LangMgr2.getValue(DOMAIN_NAME, LANG_KEY_CONFIRM), JOptionPane.YES_NO_OPTION);
        return res == JOptionPane.YES_OPTION;
    }

    public static boolean confirm(Component parentComponent, String info) {
        int res = JOptionPane.showConfirmDialog(parentComponent, info, LangMgr2.getValue(DOMAIN_NAME, LANG_KEY_CONFIRM), JOptionPane.YES_NO_OPTION);
        return res == JOptionPane.YES_OPTION;
    }

    /**
     * 显示一个输入框
     *
     * @param msg 提示内容
     * @return 输入内容
     */
    public static String input(String msg) {
        // Returns the entered text, or null when the user cancels or closes the dialog.
        return JOptionPane.showInputDialog(null, msg);
    }

    public static String input(Component parentComponent, String msg) {
        return JOptionPane.showInputDialog(parentComponent, msg);
    }

    /**
     * With a null owner the dialog is modal and setVisible blocks until the submit button disposes
     * it; with an owner it is non-modal and the call returns at once. A parent that is not a
     * JDialog is cast to JFrame.
     */
    private static void showDialog(Window obj, String msg, String title, int msgType, String icon) {
        JDialog dialog;
        if (obj == null) {
            dialog = new JDialog((JFrame) null, true);
        } else {
            if (obj instanceof JDialog) {
                dialog = new JDialog((JDialog) obj, false);
            } else {
                dialog = new JDialog((JFrame) obj, false);
            }
        }
        // The pane sits in a hand-made dialog, so its own buttons would only set the pane's value;
        // setOptions below replaces them with the one submit button, whose click disposes the
        // dialog.
        JOptionPane pane = new JOptionPane(msg, msgType, JOptionPane.DEFAULT_OPTION, getIcon(icon));
        HButton button = new HButton(getLang("submit")) {
            protected void onClick() {
                dialog.dispose();
            }
        };
        button.setIcon(getIcon("submit_16"));
        JButton[] buttons = new JButton[1];
        buttons[0] = button.getComp();
        pane.setOptions(buttons);
        dialog.add(pane);

        // pack sizes the dialog to the pane first, so the placement that follows uses the final
        // size.
        dialog.pack();
        dialog.setLocationRelativeTo(dialog);
        dialog.setIconImage(null);
        dialog.setTitle(title);
        // Comes last, after size and title are set, because in the modal case this call blocks.
        dialog.setVisible(true);
    }

    private static String getLang(String key) {
        return LangMgr2.getValue(DOMAIN_NAME, key);
    }

    private static ImageIcon getIcon(String name) {
        // getResource returns null for a missing file, and requireNonNull then throws
        // NullPointerException instead of building an empty icon.
        return new ImageIcon(Objects.requireNonNull(PopPaneUtil.class.getResource(IMG_ROOT + "/" + name + ".png")));
    }


    /**
     * Demo: a frame whose button opens a dialog with four buttons, each showing an info or error
     * message with or without that dialog as parent and then disposing the dialog.
     */
    public static void main(String[] args) throws Exception {
        HHSwingUi.init();
        HFrame frame = new HFrame();

        HBarPanel barPanel = new HBarPanel();
        barPanel.add(new HButton("弹出") {
            @Override
            protected void onClick() {
                HDialog dialog = new HDialog();
                HBarPanel barPanel = new HBarPanel();
                barPanel.add(
                        new HButton("提示1") {
                            @Override
                            protected void onClick() {
                                // Without a parent the message is modal, so the dialog is disposed
                                // only after the message is closed.
                                PopPaneUtil.info("TextArea不可编辑！");
                                dialog.dispose();
                            }
                        }, new HButton("提示2") {
                            @Override
                            protected void onClick() {
                                // With a parent the message is non-modal, so dispose runs as soon
                                // as the message appears.
                                PopPaneUtil.info(dialog.getWindow(), "TextArea可编辑TextArea可编辑TextArea可编辑TextArea可编辑TextArea可编辑TextArea可编辑TextArea可编辑！");
                                dialog.dispose();
                            }
                        }, new HButton("错误1") {
                            @Override
                            protected void onClick() {
                                PopPaneUtil.error("TextArea不可编辑！");
                                dialog.dispose();
                            }
                        }, new HButton("错误2") {
                            @Override
                            protected void onClick() {
                                PopPaneUtil.error(dialog.getWindow(), "TextArea可编辑！");
                                dialog.dispose();
                            }
                        });
                HPanel panel = new HPanel();
                panel.add(barPanel);
                dialog.setRootPanel(panel);
                dialog.show();
            }
        });
        HPanel panel = new HPanel();
        panel.add(barPanel);
        panel.add(new TextAreaInput());
        frame.setRootPanel(panel);
        frame.show();
    }


}
