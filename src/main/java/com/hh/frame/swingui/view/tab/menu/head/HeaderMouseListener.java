/*
 * Handles mouse releases on the table header. A left release inside a column's rightmost
 * BUTTON_WIDTH pixels opens the sort popup of the column last seen hovered. A release elsewhere
 * selects columns, or on the right button shows the header popup menu. It reads the hovered column
 * and selection list from the shared CheckHeaderCol and writes the anchor, list and clicked index
 * back after each release.
 */
package com.hh.frame.swingui.view.tab.menu.head;

import com.hh.frame.swingui.view.tab.HTable;
import com.hh.frame.swingui.view.tab.col.abs.AbsCol;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class HeaderMouseListener extends MouseAdapter {
    private final HTable             hTable;
    private final CheckHeaderCol     checkHeaderCol;
    private final JTable             jTable;
    private       AbsCol             absCol;
    private       int                clickIndex;
    private       List<Integer>      ctrlList;
    /**
     * Anchor for shift ranges, kept in this listener between releases.
     */
    private       Integer            lastCol          = null;

    public HeaderMouseListener(HTable hTable, CheckHeaderCol checkHeaderCol) {
        this.hTable = hTable;
        this.checkHeaderCol = checkHeaderCol;
        this.jTable = hTable.getComp();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        final JTableHeader header = (JTableHeader) e.getComponent();
        TableColumnModel columnModel = jTable.getColumnModel();
        int vci = columnModel.getColumnIndexAtX(e.getX());
        final Rectangle r = header.getHeaderRect(vci);
        // Narrows the cell rectangle to the button strip: a cell at x=200, width 100 becomes
        // x=282, width 18.
        r.translate(r.width - HTabHeaderRenderer.BUTTON_WIDTH, 0);
        r.setSize(HTabHeaderRenderer.BUTTON_WIDTH, r.height);
        final Point pt = e.getPoint();
        this.clickIndex = jTable.getTableHeader().columnAtPoint(e.getPoint());
        absCol = checkHeaderCol.getAbsCol();
        ctrlList = checkHeaderCol.getCtrlList();
        if (r.contains(pt)) {
            boolean show = SwingUtilities.isLeftMouseButton(e) && this.absCol != null && this.absCol.getSortPopMenu() != null;
            if (show) {
                this.absCol.getSortPopMenu().getComp().show(header, r.x, r.height);
            }
        } else {
            selectCol(e);
        }
        // Written back on every release, button clicks included.
        checkHeaderCol.setLastCol(lastCol);
        checkHeaderCol.setCtrlList(ctrlList);
        checkHeaderCol.setClickIndex(clickIndex);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // Clears the rollover so the next paint draws no button.
        checkHeaderCol.setRolloverIndex(-1);
    }

    private void selectCol(MouseEvent e) {
        // Stops any cell edit before the selection changes.
        if (jTable.getCellEditor() != null) {
            jTable.getCellEditor().stopCellEditing();
        }
        String columnName = this.jTable.getColumnName(this.clickIndex);
        // Acts only when the hovered column's value equals the clicked column's name.
        boolean isCol = this.absCol != null && this.absCol.getValue().equals(columnName);
        if (SwingUtilities.isRightMouseButton(e)) {
            if (this.hTable.getHeadPopMenu() != null && isCol && this.absCol.isPopEnabled()) {
                checkHeaderCol.setClickIndex(clickIndex);
                this.hTable.getHeadPopMenu().showPopup(e);
            }
        } else if (isCol && this.absCol.isSelectable()) {
            jTable.setColumnSelectionAllowed(true);
            jTable.setRowSelectionAllowed(false);
            // With no anchor yet, the clicked column becomes the anchor.
            if (lastCol == null || lastCol == -1) {
                lastCol = clickIndex;
            }
            if (e.isShiftDown()) {
                // 框选
                ctrlList = new ArrayList<>();
                // Example: anchor 2 and a shift-click on 5 give the list 2, 3, 4, 5 and select
                // columns 2 through 5, in either click order.
                int setMin = Math.min(lastCol, clickIndex);
                int setMax = Math.max(lastCol, clickIndex);
                for (int i = setMin; i <= setMax; i++) {
                    ctrlList.add(i);
                }
                jTable.setColumnSelectionInterval(setMin, setMax);
            } else if (e.isControlDown()) {
                // Ctrl toggles the clicked column in the list, then the selection is rebuilt from
                // the whole list.
                if (ctrlList.contains(clickIndex)) {
                    // 如果已经存在集合中，则移除
                    ctrlList.remove(Integer.valueOf(clickIndex));
                    jTable.removeColumnSelectionInterval(clickIndex, clickIndex);
                } else {
                    // 否则，添加
                    jTable.clearSelection();
                    ctrlList.add(clickIndex);
                }
                // 全部选中
                for (int c : ctrlList) {
                    jTable.addColumnSelectionInterval(c, c);
                }
            } else {
                // A plain click selects only the clicked column; clicking the one column already
                // selected clears its table selection.
                jTable.setColumnSelectionInterval(clickIndex, clickIndex);
                if (ctrlList.contains(clickIndex) && ctrlList.size() == 1) {
                    //单列取消选择
                    jTable.removeColumnSelectionInterval(clickIndex, clickIndex);
                } else {
                    ctrlList.clear();
                }
                ctrlList.add(clickIndex);
            }
            lastCol = clickIndex;
        }
    }
}
