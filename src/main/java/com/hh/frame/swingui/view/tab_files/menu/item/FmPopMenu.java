/*
 * Abstract submenu base that pairs the framework's HMenu with FmPopInterface, so a submenu reports
 * a popup state just like a plain item.
 */
package com.hh.frame.swingui.view.tab_files.menu.item;

import com.hh.frame.swingui.view.hmenu.HMenu;

import javax.swing.Icon;

public abstract class FmPopMenu extends HMenu implements FmPopInterface {

    public FmPopMenu(String label, Icon icon) {
        super(label, icon);
    }
    public FmPopMenu(String label) {
        super(label);
    }

}
