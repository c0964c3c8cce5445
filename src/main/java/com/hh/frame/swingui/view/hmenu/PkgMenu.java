/*
 * Shared base for menus and popup menus. The subclass sets comp to either a JMenu or a JPopupMenu,
 * and each method checks which one it has before adding or removing Swing children. Next to the
 * Swing children it keeps a list of the added wrappers, which the lookup and remove methods use.
 * Separators go only into Swing and are never in that list.
 */
package com.hh.frame.swingui.view.hmenu;

import com.hh.frame.swingui.view.abs.AbsHComp;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

class PkgMenu extends AbsHComp {

    /**
     * Every item and submenu added, in order, so they can be found again by id.
     */
    private List<AbsHComp> items = new ArrayList<>();
    
    /**
     * Calling with no items still refreshes the menu.
     */
    public void addItem(HMenuItem... mItems) {
        // 添加菜单项
        for (HMenuItem mItem : mItems) {
            if(comp instanceof JMenu) {
                ((JMenu) comp).add(mItem.getComp());
            }
            if(comp instanceof JPopupMenu) {
                ((JPopupMenu) comp).add(mItem.getComp());
            }
            items.add(mItem);
        }
        updateUI();
    }

    public void addCheckedItem(CheckMenuItem mItem) {
        if(comp instanceof JMenu) {
            ((JMenu) comp).add(mItem.getComp());
        }
        if(comp instanceof JPopupMenu) {
            ((JPopupMenu) comp).add(mItem.getComp());
        }
        items.add(mItem);
        updateUI();
    }

    public void addRadioItem(RadioMenuItem... mItems) {
        for (RadioMenuItem mItem : mItems) {
            if(comp instanceof JMenu) {
                ((JMenu) comp).add(mItem.getComp());
            }
            if(comp instanceof JPopupMenu) {
                ((JPopupMenu) comp).add(mItem.getComp());
            }
            items.add(mItem);
        }
        updateUI();
    }
    
    public void addSubMenu(HMenu... hMenus) {
        // A null array is ignored and no refresh happens.
        if(hMenus != null) {
            for(HMenu hMenu : hMenus) {
                if(comp instanceof JMenu) {
                    ((JMenu) comp).add(hMenu.getComp());
                }
                if(comp instanceof JPopupMenu) {
                    ((JPopupMenu) comp).add(hMenu.getComp());
                }
                items.add(hMenu);
            }
            updateUI();
        }
    }

    /**
     * Unlike the add methods, this one does not refresh afterwards.
     */
    public void addSeparator() {
        if(comp instanceof JMenu) {
            ((JMenu) comp).addSeparator();
        }
        if(comp instanceof JPopupMenu) {
            ((JPopupMenu) comp).addSeparator();
        }
    }

    /**
     * Only HMenuItem entries can match. Check and radio items extend PkgMenuItem directly, so they
     * are never returned. itemId must not be null, because equals is called on it.
     */
    public HMenuItem get(String itemId) {
        for (AbsHComp item : items) {
            if (item != null && item instanceof HMenuItem) {
                if (itemId.equals(item.getId())) {
                    return (HMenuItem) item;
                }
            }
        }
        return null;
    }

    /**
     * Finds submenus the same way, returning the first HMenu whose id equals itemId, or null.
     */
    public HMenu getMenu(String itemId) {
        for (AbsHComp item : items) {
            if (item != null && item instanceof HMenu) {
                if (itemId.equals(item.getId())) {
                    return (HMenu) item;
                }
            }
        }
        return null;
    }

    public void remove(AbsHComp hcomp) {
        if(comp instanceof JMenu) {
            ((JMenu) comp).remove(hcomp.getComp());
        }
        if(comp instanceof JPopupMenu) {
            ((JPopupMenu) comp).remove(hcomp.getComp());
        }
        // Removing a wrapper that was never added leaves the list unchanged.
        items.remove(hcomp);
        updateUI();
    }

    public void clear() {
        if(comp instanceof JMenu) {
            ((JMenu) comp).removeAll();
        }
        if(comp instanceof JPopupMenu) {
            ((JPopupMenu) comp).removeAll();
        }
        items.clear();
        updateUI();
    }

    /**
     * Does nothing when comp is neither type, for example before a subclass has set it.
     */
    private void updateUI() {
        if(comp instanceof JMenu) {
            ((JMenu) comp).updateUI();
        }
        if(comp instanceof JPopupMenu) {
            ((JPopupMenu) comp).updateUI();
        }
    }
}
