/*
 * Configures a nine-patch border that stretches the first shadow icon from the shared widget icon
 * factory, passing the base class insets of 5 on top, left and right and 6 at the bottom.
 */
package com.hh.frame.swingui.view.ui.widget.border;

import com.hh.frame.swingui.view.ui.widget.WidgetIcon9Factory;

import java.awt.Insets;

/**
 * 边框边界图标9-patch样式
 */
public class BEShadowBorder extends NinePatchBorder {

    private static final long serialVersionUID = -5536281511977230645L;

    private final static int TOP = 5;
    private final static int LEFT = 5;
    private final static int RIGHT = 5;
    private final static int BOTTOM = 6;

    public BEShadowBorder() {
        super(new Insets(TOP, LEFT, BOTTOM, RIGHT),
                WidgetIcon9Factory.getInstance().getBorderIcon_Shadow1());
    }

}
