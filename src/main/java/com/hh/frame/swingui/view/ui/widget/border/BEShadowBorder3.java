/*
 * Configures a nine-patch border from the third shadow icon of the shared widget icon factory,
 * with wide insets of 17 on top, 27 on each side and 37 at the bottom.
 */
package com.hh.frame.swingui.view.ui.widget.border;

import com.hh.frame.swingui.view.ui.widget.WidgetIcon9Factory;

import java.awt.Insets;

/**
 * 边框边界图标9-patch样式
 */
public class BEShadowBorder3 extends NinePatchBorder {

    private static final long serialVersionUID = 3672074524932469078L;


    private final static int TOP = 17;
    private final static int LEFT = 27;
    private final static int RIGHT = 27;
    private final static int BOTTOM = 37;

    public BEShadowBorder3() {
        super(new Insets(TOP, LEFT, BOTTOM, RIGHT),
                WidgetIcon9Factory.getInstance().getBorderIcon_Shadow3());
    }

}
