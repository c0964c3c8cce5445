/*
 * Context-menu wrapper that shares the item handling of the menu base and opens where a mouse
 * event occurred.
 */
package com.hh.frame.swingui.view.hmenu;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

public class HPopMenu extends PkgMenu {

    public HPopMenu() {
        comp = new JPopupMenu();
    }

    /**
     * Coordinates are taken relative to the component that fired the event.
     */
    public void showPopup(MouseEvent e) {
        ((JPopupMenu) comp).show(e.getComponent(), e.getX(), e.getY());
    };

    @Override
    public JPopupMenu getComp() {
        return (JPopupMenu) comp;
    }
}
