/*
 * Abstract item base that joins HMenuItem with FmPopInterface. Subclasses supply getStateWhenPop,
 * and some also override onAction.
 */
package com.hh.frame.swingui.view.tab_files.menu.item;

import com.hh.frame.swingui.view.hmenu.HMenuItem;

import javax.swing.Icon;

public abstract class   FmPopMenuItem extends HMenuItem implements FmPopInterface {

    public FmPopMenuItem(String label, Icon icon) {
        super(label, icon);
    }
    public FmPopMenuItem(String label) {
        super(label);
    }
}
