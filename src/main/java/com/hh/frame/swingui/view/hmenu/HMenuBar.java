/*
 * Holds a Swing menu bar plus a list of the wrapped menus added to it. The list lets menus be
 * found by id and removed from both places at once.
 */
package com.hh.frame.swingui.view.hmenu;

import com.hh.frame.swingui.view.abs.AbsHComp;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuBar;

public class HMenuBar extends AbsHComp {

    private JMenuBar menuBar = new JMenuBar();
    private List<HMenu> menuList = new ArrayList<>();

    public void add(HMenu... menuSet) {
        for (HMenu menu : menuSet) {
            menuList.add(menu);
            menuBar.add(menu.getComp());
            // The bar is redrawn after each menu, so adding three menus refreshes it three times.
            menuBar.updateUI();
        }
    }

    /**
     * Returns the first menu whose id equals the given one. Menus without an id are skipped, and
     * null comes back when none match.
     */
    public HMenu get(String id) {
        for (HMenu m : menuList) {
            String myId = m.getId();
            if (myId != null) {
                if (myId.equals(id)) {
                    return m;
                }
            }
        }
        return null;
    }

    public void remove(HMenu m) {
        menuList.remove(m);
        menuBar.remove(m.getComp());
        menuBar.updateUI();
    }

    @Override
    public JMenuBar getComp() {
        return menuBar;
    }
}
