/*
 * A table-body popup rebuilt on every right-click from the fpi list. showPopup clears the popup
 * and asks each entry for its state. It then adds the entry as a submenu or item and applies
 * visibility or enabled state before showing the popup at the mouse. init() only stores the table
 * that getTable() returns.
 */
package com.hh.frame.swingui.view.tab_files.menu;

import com.hh.frame.swingui.view.hmenu.HMenu;
import com.hh.frame.swingui.view.hmenu.HMenuItem;
import com.hh.frame.swingui.view.tab.HTable;
import com.hh.frame.swingui.view.tab.menu.body.AbsTabBodyPopMenu;
import com.hh.frame.swingui.view.tab_files.TabFileRequires;
import com.hh.frame.swingui.view.tab_files.menu.item.FmPopInterface;
import com.hh.frame.swingui.view.tab_files.menu.item.MenuItemState;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;

class PkgPopMenu extends AbsTabBodyPopMenu {
    /**
     * Entries are shown in list order. An entry that is neither an HMenu nor an HMenuItem is
     * skipped when the popup is built.
     */
    protected List<FmPopInterface> fpi = new ArrayList<>();

    protected TabFileRequires requires;

    public HTable getTable() {
        return tab;
    }

    /**
     * 当菜单显示之前 请先init
     *
     * @param e
     */
    @Override
    public void showPopup(MouseEvent e) {
        // Clearing first keeps repeated right-clicks from stacking duplicate entries.
        clear();
        for (FmPopInterface popItem : fpi) {
            MenuItemState state = popItem.getStateWhenPop();
            // The same entry objects are reused on every popup, so visibility and enabled state
            // are reset to defaults before the new state is applied. Otherwise an entry hidden
            // last time would stay hidden even when its state now falls to the default branch.
            if (popItem instanceof HMenu) {
                HMenu menu = (HMenu) popItem;
                menu.getComp().setVisible(true);
                menu.setEnabled(true);
                this.addSubMenu(menu);
                // getStateWhenPop must not return null, since switching on a null enum throws a
                // NullPointerException.
                switch (state) {
                    case invisible: {
                        menu.getComp().setVisible(false);
                    }
                    break;
                    case enable: {
                        menu.setEnabled(true);
                    }
                    break;
                    case disable: {
                        menu.setEnabled(false);
                    }
                    break;
                    default:
                        break;
                }
            } else if (popItem instanceof HMenuItem) {
                HMenuItem menu = (HMenuItem) popItem;
                menu.getComp().setVisible(true);
                menu.setEnabled(true);
                this.addItem(menu);
                switch (state) {
                    case invisible: {
                        menu.getComp().setVisible(false);
                    }
                    break;
                    case enable: {
                        menu.setEnabled(true);
                    }
                    break;
                    case disable: {
                        menu.setEnabled(false);
                    }
                    break;
                    default:
                        break;
                }
            }
        }
        ((JPopupMenu) comp).show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * 初始化
     *
     * @param tab
     */
    @Override
    public void init(HTable tab) {
        this.tab = tab;
    }
}
