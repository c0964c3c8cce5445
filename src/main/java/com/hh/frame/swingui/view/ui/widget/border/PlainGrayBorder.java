/*
 * Configures a nine-patch border from the same first shadow icon that BEShadowBorder uses, but
 * with an even inset of 3 on every side.
 */
package com.hh.frame.swingui.view.ui.widget.border;

import com.hh.frame.swingui.view.ui.widget.WidgetIcon9Factory;

import java.awt.Insets;

public class PlainGrayBorder extends NinePatchBorder {

    private static final long serialVersionUID = 4756996800524767314L;
    private final static int IS = 3;// insets

    public PlainGrayBorder() {
        super(new Insets(IS, IS, IS, IS),
                WidgetIcon9Factory.getInstance().getBorderIcon_Shadow1());
    }

}
