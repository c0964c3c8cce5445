/*
 * Wraps a PkgPopMenu, exposes its table and popup, and appends file-manager submenus and items to
 * its entry list, which the popup shows in the order they were added.
 */
package com.hh.frame.swingui.view.tab_files.menu;

import com.hh.frame.swingui.view.tab.HTable;
import com.hh.frame.swingui.view.tab.menu.body.AbsTabBodyPopMenu;
import com.hh.frame.swingui.view.tab_files.menu.item.FmPopMenu;
import com.hh.frame.swingui.view.tab_files.menu.item.FmPopMenuItem;

public class DirPopMenu {
    private PkgPopMenu menu = new PkgPopMenu();

    public AbsTabBodyPopMenu getMenu() {
        return menu;
    }

    public HTable getTable() {
        return menu.getTable();
    }

    public void addPopMenu(FmPopMenu menu) {
        this.menu.fpi.add(menu);
    }

    public void addPopMenuItem(FmPopMenuItem menuItem) {
        this.menu.fpi.add(menuItem);
    }

}
