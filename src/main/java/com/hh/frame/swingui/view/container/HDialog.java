/*
 * Dialog window, not resizable, with an optional bottom bar holding confirm and cancel buttons.
 * The bar is built in the constructor but only placed in the window when setOption is called.
 * Confirm runs onConfirm and then disposes the window if onClickClose is set, while an exception
 * from onConfirm shows an error popup and keeps the dialog open. Cancel always runs onCancel, then
 * disposes. Subclasses override onConfirm, onCancel and closeEvent; closeEvent runs when the user
 * closes the window from its frame.
 */
package com.hh.frame.swingui.view.container;

import com.hh.frame.common.base.AlignEnum;
import com.hh.frame.swingui.view.HeightComp;
import com.hh.frame.swingui.view.ctrl.HButton;
import com.hh.frame.swingui.view.layout.bar.HBarLayout;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * 
 *<p>
 * 描 述：对话框.<br/>
 *</p>
 */
public class HDialog extends HWindow {

    /**
     * Built once per dialog and shown only after setOption.
     */
    private final HBarPanel optionPanel;
    /**
     * When false, a confirm that succeeds leaves the dialog open; cancel closes regardless.
     */
    private boolean onClickClose = true;

    /**
     * Default size is MIDDLE_WIDTH wide, with the height derived from that width by fromW2H.
     */
    public HDialog() {
        this(MIDDLE_WIDTH, HWindow.fromW2H(MIDDLE_WIDTH));
    }

    /**
     * 构造一个模式对话框.没有父窗口.
     * 
     * @param width  窗体宽度(像素).
     * @param height 窗体高度(像素).
     */
    public HDialog(int width, int height) {
        this(null, width, height, true);
    }

    /**
     * 构造一个非模式对话框.
     * 
     * @param parent A parent(main) window.
     * @param width  窗体宽度(像素).
     * @param height 窗体高度(像素).
     */
    public HDialog(HWindow parent, int width, int height) {
        this(parent, width, height, false);
    }

    /**
     * 构造一个对话框窗口
     * 
     * @param parent 父窗体.
     * @param width  窗体宽度(像素).
     * @param height 窗体高度(像素).
     * @param modal  是否为模式对话框.
     */
    public HDialog(HWindow parent, int width, int height, boolean modal) {
        // HWindow is given false here, and the cast to JDialog below relies on the window it
        // builds in this case being a JDialog.
        super(false, parent, width, height, modal);
        HBarLayout center = new HBarLayout();
        center.setAlign(AlignEnum.CENTER);//设置布局居中.
        center.setDefaultXGap(20);//设置水平间距为20.
        optionPanel = new HBarPanel(center);
        // Must run after optionPanel is assigned, since it adds the buttons to that panel.
        initOptionPanel();
        ((JDialog) window).setResizable(false);//设置不可拉伸.
        // closeEvent is called on windowClosing, which dispose() from the buttons does not fire,
        // so button clicks do not reach closeEvent.
        window.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                HDialog.this.closeEvent();
            }
        });
    }

    /**
     * 构造一个非模式对话框.有指定父窗口.高度由指定宽度换算.
     * 
     * @param parent 父窗体.
     * @param width  窗体宽度(像素).
     */
    public HDialog(HWindow parent, int width) {
        this(parent, width, fromW2H(width));
    }

    /**
     * 构造一个对话框.宽度为指定宽度.高度由指定宽度换算.
     * 
     * @param parent 父窗体.
     * @param width  窗体宽度(像素).
     * @param modal  是否为模式对话框.
     */

    public HDialog(HWindow parent, int width, boolean modal) {
        this(parent, width, fromW2H(width), modal);
    }

    /**
     * 设置窗体底部的按钮(确定，取消)可用.<br>
     * 按钮的功能靠{@link #onConfirm}和{@link #onCancel}的回调实现.
     */
    public void setOption() {
        // Without this call the button bar is built but never placed in the window.
        setStatusBar(optionPanel);
    }

    /**
     * 关闭对话框时的操作.
     */
    protected void closeEvent() {
    }

    /**
     * 点击确认时的回调.
     */
    protected void onConfirm() throws Exception {
    }

    /**
     * 点击取消时的回调.
     */
    protected void onCancel() {

    }

    private void initOptionPanel() {
        optionPanel.add(new HeightComp(40));
        optionPanel.add(new HButton("确认") {
            @Override
            protected void onClick() {
                // Throwing from onConfirm shows the exception message and skips dispose, so the
                // dialog stays open.
                try {
                    HDialog.this.onConfirm();
                    if (HDialog.this.onClickClose) {
                        HDialog.this.dispose();
                    }
                } catch (Exception e) {
                    PopPaneUtil.error(e.getMessage());
                }
            }
        });
        optionPanel.add(new HButton("取消") {
            @Override
            protected void onClick() {
                // Cancel closes unconditionally; onClickClose does not apply here.
                HDialog.this.onCancel();
                HDialog.this.dispose();
            }
        });
        // This goes through the varargs add, where the null element is skipped and the
        // HeightComp(10) is added last.
        optionPanel.add(null, new HeightComp(10));
    }

    public boolean isOnClickClose() {
        return onClickClose;
    }

    public void setOnClickClose(boolean onClickClose) {
        this.onClickClose = onClickClose;
    }

}//end class
