/*
 * Shows a string list inside a popup menu, in a scroll pane with a fixed preferred size, and
 * reports what the user picks. A subclass supplies onSelect and onCancel. Callers fill the list
 * with setList, then show the popup returned by getPopupMenu. Hovering moves the single selection
 * to the row under the pointer; a click passes that row to onSelect and hides the popup. onCancel
 * is called only when the popup menu fires its cancel event.
 */
package com.hh.frame.swingui.view.urlbar.ui;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public abstract class ScrollPopupMenu {

    JPopupMenu          popup = new JPopupMenu();
    DefaultListModel<String> model = new DefaultListModel<String>();
    JList<String>       list = new JList<String>(model);
    /**
     * No horizontal scrollbar, so setList adds slack to the width to keep entries from being cut
     * off.
     */
    JScrollPane         pane = new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    /**
     * Read only inside setList, so a new value set through setMaxVisiableRows takes effect at the
     * next setList call.
     */
    int maxVisibleRows = 20;
    int rowHeight = 27;

    public ScrollPopupMenu(){
        popup.add(pane);
        pane.setBorder(BorderFactory.createEmptyBorder());
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setName("subFolderList");
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Passes the row the hover handler last selected, or null if nothing is selected.
                onSelect(list.getSelectedValue());
                super.mouseClicked(e);
                // Hiding through setVisible rather than a menu cancel means a selection does not
                // also trigger onCancel.
                popup.setVisible(false);
            }
        });
        list.addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent me) {
                list.setSelectedIndex(list.locationToIndex(me.getPoint()));
            }
        });

        popup.addPopupMenuListener(new PopupMenuListener() {

            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent event) {
                onCancel();
            }
        });
    }

    public void setMaxVisiableRows(int x){
        maxVisibleRows = x;
    }

    public void setList(List<String> ls){
        model.removeAllElements();
        for(String s : ls){
            model.addElement(s);
        }
        // Sizing example: 5 items give a height of 27*5 = 135, and 30 items are capped at 27*20 =
        // 540 with a vertical scrollbar. An empty list gives a height of 0.
        int width = list.getPreferredSize().width + 50;
        int height = rowHeight * ls.size();
        if(ls.size() > maxVisibleRows){
            height = rowHeight * maxVisibleRows;
        }
        pane.setPreferredSize(new Dimension(width, height));
    }

    public JPopupMenu getPopupMenu(){
        return popup;
    }
    public abstract void onSelect(String item);
    public abstract void onCancel();
}
