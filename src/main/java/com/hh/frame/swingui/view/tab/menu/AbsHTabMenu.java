/*
 * Base for table pop-up menus: subclasses store the table in tab and build their items in init.
 */
package com.hh.frame.swingui.view.tab.menu;

import com.hh.frame.swingui.view.hmenu.HPopMenu;
import com.hh.frame.swingui.view.tab.HTable;

public abstract class AbsHTabMenu extends HPopMenu {
    protected HTable tab;

    public abstract void init(HTable tab);
}
