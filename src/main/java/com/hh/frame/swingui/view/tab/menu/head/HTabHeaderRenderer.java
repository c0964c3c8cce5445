/*
 * Renders the table's header cells on top of the header's default renderer and tracks mouse state
 * for them. A motion listener records which model column the pointer is over. Each paint reads
 * that rollover index, the anchor column and the ctrl-selected column list back from the shared
 * CheckHeaderCol. When the hovered column has a sort popup menu, the paint embeds this renderer as
 * a small arrow button at the cell's right edge. A press in the table body resets the column
 * selection and pushes the reset to the shared state, which HeaderMouseListener also reads and
 * writes.
 */
package com.hh.frame.swingui.view.tab.menu.head;

import com.hh.frame.swingui.view.tab.HTable;
import com.hh.frame.swingui.view.tab.col.abs.AbsCol;
import com.hh.frame.swingui.view.tab.menu.sort.DefSortPopMenu;
import com.hh.frame.swingui.view.ui.HHSwingUi;
import com.hh.frame.swingui.view.ui.table.HHDefaultRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class HTabHeaderRenderer extends HHDefaultRenderer {
    private static final long               serialVersionUID = 6145198807271746083L;
    public static final  int                BUTTON_WIDTH     = 18;
    private final        Color              BUTTON_BGC       = new Color(200, 200, 200, 100);
    /**
     * Model index of the header column under the pointer, -1 when none; refreshed from the shared
     * state on each paint.
     */
    private              int                rolloverIndex    = -1;
    private final        JTable             jTable;
    private              Integer            lastCol          = null;
    private              List<Integer>      ctrlList;
    private              AbsCol             absCol;
    /**
     * Columns whose isShow is true, in getColumns order; setCol indexes it by model column index.
     */
    private final        List<AbsCol>       colList;
    private              RenderMouseInputAdapter      mouseInputAdapter;
    private              HeaderMouseListener         headerMouseListener;
    private              HeaderMouseMotionListener  mouseMotionListener;
    /**
     * 是否筛选状态
     */
    protected            boolean            isFontBold       = false;
    /**
     * 筛选状态的字段ID
     */
    protected            int                filterColIndex   = -1;
    private              CheckHeaderCol     checkHeaderCol;

    public HTabHeaderRenderer(final HTable hTable) {
        super();
        this.jTable = hTable.getComp();
        colList = hTable.getColumns().stream().filter(AbsCol::isShow).collect(Collectors.toList());
        initListeners(hTable);
    }

    private void initListeners(HTable hTable) {
        JTableHeader header = jTable.getTableHeader();
        // Users cannot drag header columns out of place.
        header.setReorderingAllowed(false);
        ctrlList = new ArrayList<>();
        // absCol and lastCol are still null here, so the shared object starts with no hovered
        // column and no anchor; the listener and renderer exchange state only through it.
        checkHeaderCol = new CheckHeaderCol(absCol, lastCol, ctrlList);
        mouseInputAdapter = new RenderMouseInputAdapter();
        headerMouseListener = new HeaderMouseListener(hTable, checkHeaderCol);
        mouseMotionListener = new HeaderMouseMotionListener();
        jTable.addMouseListener(mouseInputAdapter);
        header.addMouseListener(headerMouseListener);
        header.addMouseMotionListener(mouseMotionListener);
        // Installs this renderer on the first colList.size() view columns and turns sorting off
        // for the same indexes, so header clicks do not sort.
        for (int i = 0; i < colList.size(); i++) {
            TableColumn column = jTable.getColumnModel().getColumn(i);
            column.setHeaderRenderer(this);
            TableRowSorter<? extends TableModel> rowSorter = (TableRowSorter<? extends TableModel>) jTable.getRowSorter();
            if (rowSorter != null) {
                rowSorter.setSortable(i, false);
            }
        }
        updateUI();
    }

    public void removeListeners() {
        JTableHeader header = jTable.getTableHeader();
        jTable.removeMouseListener(mouseInputAdapter);
        header.removeMouseListener(headerMouseListener);
        header.removeMouseMotionListener(mouseMotionListener);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        setBorder(BorderFactory.createEmptyBorder());
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        // The header's default renderer supplies the label with its text and look; this renderer
        // is only added to it as the button child.
        final TableCellRenderer r = table.getTableHeader().getDefaultRenderer();
        final JLabel label = (JLabel) r.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setIcon(new DefSortPopMenu.MenuArrowIcon());
        // Drops a button added on an earlier paint, in case the default renderer hands back the
        // same label for another cell.
        label.removeAll();
        this.lastCol = checkHeaderCol.getLastCol();
        this.ctrlList = checkHeaderCol.getCtrlList();
        this.rolloverIndex = checkHeaderCol.getRolloverIndex();
        final int mci = table.convertColumnIndexToModel(column);
        // The button is drawn only on the hovered column, and only when that column has a sort
        // popup menu.
        if ((this.rolloverIndex == mci) && mci > -1 && this.absCol != null && this.absCol.getSortPopMenu() != null) {
            final int w = table.getColumnModel().getColumn(mci).getWidth();
            final int h = table.getTableHeader().getHeight();
            final Border outside = label.getBorder();
            final Border inside = BorderFactory.createEmptyBorder(0, 0, 0, BUTTON_WIDTH);
            final Border b = BorderFactory.createCompoundBorder(outside, inside);
            label.setBorder(b);
            // Example: a 100-pixel-wide column gives the button x=82 and width 18; the compound
            // border reserves the same 18 pixels on the label's right so the text does not run
            // under the button.
            setBounds(w - BUTTON_WIDTH, 0, BUTTON_WIDTH, h - 2);
            setBackground(BUTTON_BGC);
            setOpaque(true);
            label.add(this);
        }
        setFilterStyle(label, mci);
        return label;
    }

    private void setFilterStyle(JLabel label, int mci) {
        // Only the column set through setFilterIndex is highlighted, and only while the flag is
        // true; every other cell is reset to plain black so no earlier cell's bold style carries
        // over.
        if (this.isFontBold && this.filterColIndex == mci) {
            label.setForeground(HHSwingUi.tableSelectionBackgroundColor);
            label.setFont(label.getFont().deriveFont(Font.BOLD));
            label.setToolTipText("筛选列:" + label.getText());
        } else {
            label.setFont(label.getFont().deriveFont(Font.PLAIN));
            label.setForeground(Color.black);
            label.setToolTipText(label.getText());
        }
    }

    public class HeaderMouseMotionListener extends MouseAdapter {

        @Override
        public void mouseMoved(MouseEvent e) {
            setCol(e);
        }

        @Override
        public void mouseExited(MouseEvent e) {
            setCol(e);
        }

        private void setCol(MouseEvent e) {
            TableColumnModel columnModel = jTable.getColumnModel();
            int vci = columnModel.getColumnIndexAtX(e.getX());
            // getColumnIndexAtX gives -1 past the last column, and the conversion passes -1
            // through, which clears absCol below.
            HTabHeaderRenderer.this.rolloverIndex = jTable.convertColumnIndexToModel(vci);
            if (rolloverIndex >= 0 && rolloverIndex < colList.size()) {
                HTabHeaderRenderer.this.absCol = colList.get(rolloverIndex);
            } else {
                HTabHeaderRenderer.this.absCol = null;
            }
            // Published so HeaderMouseListener opens the popup of the column hovered last.
            checkHeaderCol.setAbsCol(absCol);
            checkHeaderCol.setRolloverIndex(rolloverIndex);
        }
    }

    private class RenderMouseInputAdapter extends MouseInputAdapter {
        @Override
        public void mousePressed(final MouseEvent e) {
            int column = jTable.columnAtPoint(e.getPoint());
            // Only a right press on a column already in the ctrl-selected list keeps the
            // selection; any other press falls through to the reset.
            if (!SwingUtilities.isRightMouseButton(e)) {
                // 非右键单击，则全部置空
            } else if (ctrlList == null || ctrlList.size() <= 0 || !ctrlList.contains(column)) {
                // 右键单击，判断如果本次单击的列被选中过，则保留，否则置空
            } else {
                return;
            }
            // Clears the anchor and the list, switches the table back to row selection and pushes
            // the cleared state to the shared object.
            HTabHeaderRenderer.this.lastCol = -1;
            HTabHeaderRenderer.this.ctrlList = new ArrayList<>();
            jTable.setColumnSelectionAllowed(false);
            jTable.setRowSelectionAllowed(true);
            setColNewValue();

        }
    }

    /**
     * View index of the header column last released on, as recorded by HeaderMouseListener.
     */
    public int getClickIndex() {
        return checkHeaderCol.getClickIndex();
    }

    /**
     * Only stores the values; the style shows on the next header paint.
     */
    public void setFilterIndex(boolean fontBold, int filterColIndex) {
        this.isFontBold = fontBold;
        this.filterColIndex = filterColIndex;
    }

    private void setColNewValue() {
        checkHeaderCol.setLastCol(lastCol);
        checkHeaderCol.setCtrlList(ctrlList);
        checkHeaderCol.setAbsCol(absCol);
    }

    public List<Integer> getCtrlList() {
        // The shared state holds the latest selection; the local copy is refreshed only on paint.
        return checkHeaderCol.getCtrlList();
    }

}
