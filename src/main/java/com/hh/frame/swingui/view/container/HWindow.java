/*
 * Wraps either a `JFrame` or a `JDialog` that has a replaceable root component in its centre and
 * an optional tool bar and status bar on the north and south edges. The constructors chain to the
 * five-argument one, which chooses a frame, or a dialog owned by the parent's window or by no
 * owner, modal unless stated otherwise. The root starts as an empty `HPanel`, and every
 * `setRootPanel` overload swaps it through `reset`.
 */
package com.hh.frame.swingui.view.container;

import com.hh.frame.swingui.view.abs.AbsHComp;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;

public class HWindow {
    /**
     * Preset widths; `fromW2H` or the three-argument constructor derives 4:3 heights from them.
     */
    public static final int SMALL_WIDTH = 640;
    public static final int MIDDLE_WIDTH = 800;
    public static final int LARGE_WIDTH = 1024;


    protected Window window = null;
    protected AbsHComp rootPanel;

    private HBarPanel bPanel = null;
    private HBarPanel stPanel = null;

    public HWindow(boolean isFrame, HWindow parent) {
        this(isFrame, parent, 0, 0);
    }

    public HWindow(boolean isFrame, HWindow parent, int width, int height) {
        this(isFrame, parent, width, height, true);
    }

    /**
     * `parent` is ignored for frames; a parent whose window is not a `JFrame` is treated as a
     * `JDialog` owner.
     */
    public HWindow(boolean isFrame, HWindow parent, int width, int height, boolean modal) {
        if (isFrame) {
            window = new JFrame();
        } else {
            if (parent == null) {
                window = new JDialog((java.awt.Frame) null, modal);
            } else if (parent.getWindow() instanceof JFrame) {
                window = new JDialog((JFrame) parent.getWindow(), modal);
            } else {
                window = new JDialog((JDialog) parent.getWindow(), modal);
            }
        }
        // Zero or negative sizes keep the default size, which is what the two-argument constructor
        // passes.
        if (width > 0 && height > 0) {
            window.setSize(width, height);
        }
        rootPanel = new HPanel();
        // Added without a constraint, the root goes to the content pane's BorderLayout centre,
        // leaving north and south for the bars.
        window.add(rootPanel.getComp());
        // Centres the window on screen using its size at this moment; a later `setSize` does not
        // re-centre it.
        window.setLocationRelativeTo(null);
    }

    public HWindow(boolean isFrame, HWindow parent, int width) {
        // Integer division happens first: 640 gives 480, while 1023 gives 255 × 3 = 765.
        this(isFrame, parent, width, width / 4 * 3);
    }

    public void setIconImage(Image image) {
        window.setIconImage(image);
    }

    public void setIconImage(ImageIcon image) {
        window.setIconImage(image.getImage());
    }

    /********  reset root panel **********/
    public void setRootPanel(HBasePanel hPanel) {
        reset(hPanel);
    }

    public void setRootPanel(HScrollPane scrollPanel) {
        reset(scrollPanel);
    }

    /**
     * 设置顶层的简单处理组件
     */
    public void setRootPanel(HSplitPanel hSplitPanel) {
        reset(hSplitPanel);
    }

    private void reset(AbsHComp rootComp) {
        // The old root is removed first so the centre holds only one component; `validate` and
        // `repaint` then show the new one.
        window.remove(rootPanel.getComp());
        rootPanel = rootComp;
        window.add(rootPanel.getComp());
        window.validate();
        window.repaint();
    }

    public AbsHComp getRootPanel() {
        return rootPanel;
    }

    public void show() {
        window.setVisible(true);
    }

    public void hide() {
        window.setVisible(false);
    }

    public void setSize(int width, int height) {
        this.window.setSize(width, height);
    }

    public boolean isVisible() {
        return this.window.isVisible();
    }

    public void setTitle(String title) {
        // Sets the title only when the root is an `HPanel` and silently ignores other roots; the
        // window's title bar is set by `setWindowTitle`.
        if (rootPanel instanceof HPanel) {
            ((HPanel) rootPanel).setTitle(title);
        }
    }


    public Window getWindow() {
        return this.window;
    }

    public void dispose() {
        window.dispose();
    }

    public static int fromW2H(int width) {
        // Dividing before multiplying makes the result a multiple of 3: 800 gives 600.
        return width / 4 * 3;
    }

    /**
     * 设置工具栏
     */
    public void setToolBar(HBarPanel barPanel) {
        // Removes any earlier bar so that north holds only the newest one; `setStatusBar` does the
        // same for south.
        if (bPanel != null) {
            window.remove(bPanel.getComp());
        }
        bPanel = barPanel;
        window.add(bPanel.getComp(), BorderLayout.NORTH);
    }

    /**
     * 设置状态栏
     */
    public void setStatusBar(HBarPanel statusPanel) {
        if (stPanel != null) {
            window.remove(stPanel.getComp());
        }
        stPanel = statusPanel;
        window.add(stPanel.getComp(), BorderLayout.SOUTH);
    }

    public void setWindowTitle(String winTitle) {
        // Only frames and dialogs have a title bar; any other window type is left unchanged.
        if (window instanceof JFrame) {
            ((JFrame) window).setTitle(winTitle);
        }
        if (window instanceof JDialog) {
            ((JDialog) window).setTitle(winTitle);
        }
    }
}
