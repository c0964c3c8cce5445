/*
 * Builds the right-click handler for a table body. On right-button release over a cell, it ignores
 * columns flagged as not pop-enabled, selects the clicked row if it is not already selected, and
 * then shows the popup.
 */
package com.hh.frame.swingui.view.tab.menu.body;

import com.hh.frame.swingui.view.tab.menu.AbsHTabMenu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * 表体右键菜单：右键点击的行未选中时先选中该行，再弹出菜单；不可弹出菜单的列不弹出
 */
public abstract class AbsTabBodyPopMenu extends AbsHTabMenu {

    public MouseAdapter getMouseAdapter() {
        return new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                if (!SwingUtilities.isRightMouseButton(e)) {
                    return;
                }
                // tab is the wrapped table inherited from AbsHTabMenu.
                JTable jTab = tab.getComp();
                int row = jTab.rowAtPoint(e.getPoint());
                int col = jTab.columnAtPoint(e.getPoint());
                // rowAtPoint and columnAtPoint give -1 outside the cells, so empty table area
                // opens no menu.
                if (row < 0 || col < 0) {
                    return;
                }
                String colName = jTab.getColumnName(col);
                // Columns are matched by header name against each column's value.
                if (tab.getColumns().stream().anyMatch(c -> c.getValue().equals(colName) && !c.isPopEnabled())) {
                    return;
                }
                // A click inside an existing multi-row selection keeps that selection for the
                // menu's actions.
                if (!jTab.isRowSelected(row)) {
                    jTab.setRowSelectionInterval(row, row);
                }
                showPopup(e);
            }
        };
    }
}
