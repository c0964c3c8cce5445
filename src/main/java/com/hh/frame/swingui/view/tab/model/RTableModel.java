/*
 * Table model that shows an HTable's row beans through its shown columns and records edits on
 * those beans. Reads go through ModelUtil.getCurrData, which rebuilds the merged rows on each
 * getValueAt call. setValueAt moves a bean between OLD and UPDATE, or fills an ADD row, keeping
 * only changed values in the current row. setCellRenderer needs the JTable's column model to
 * already hold one column per shown column. It installs each column's renderer and editor and
 * applies widths that getPreferWidth works out from content and header text. getPreferWidth also
 * picks the auto-resize mode. The filters collection is only stored and returned here.
 */
package com.hh.frame.swingui.view.tab.model;

import com.hh.frame.swingui.view.tab.HTabRowBean;
import com.hh.frame.swingui.view.tab.HTable;
import com.hh.frame.swingui.view.tab.RowStatus;
import com.hh.frame.swingui.view.tab.col.SeqCol;
import com.hh.frame.swingui.view.tab.col.abs.AbsCol;
import com.hh.frame.swingui.view.tab.col.bool.BoolCol;
import com.hh.frame.swingui.view.tab.model.filter.HHFilter;
import com.hh.frame.swingui.view.util.font.FontUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class RTableModel extends AbsHTabModel {

    private static final long serialVersionUID = 4899877569692881958L;

    /**
     * When false, no cell reports editable and setCellRenderer installs no editors.
     */
    private boolean isCellEditable = true;

    // 表格模版过滤行功能
    private Collection<HHFilter> filters;

    public RTableModel(HTable tab) {
        super(tab);
        // The sequence column starts counting at the table's start value.
        AbsCol absCol = this.tab.getColumn(SeqCol.name);
        if (absCol != null) {
            ((SeqCol) absCol).setBegin(this.tab.getStart());

        }
    }

    /** 获得真实位置 列 */
    public String getColumnName(int col) {
        // The index counts shown columns only, and the header shows the column's value, not its
        // name.
        AbsCol absCol = ModelUtil.getShowedColumn(tab, col);
        if (absCol != null) {
            return absCol.getValue();
        }
        return null;
    }

    public int getRowCount() {
        int count = 0;
        for (HTabRowBean row : tab.getRowBeans(null)) {
            if (row.getStatus() != RowStatus.DEL) {
                count++;
            }
        }
        return count;
    }

    public int getColumnCount() {
        return ModelUtil.countShowedColumn(tab);
    }

    public Class<?> getColumnClass(int columnIndex) {
        AbsCol absCol = ModelUtil.getShowedColumn(tab, columnIndex);
        // Reporting Boolean.class lets JTable fall back to its check-box renderer and editor for
        // BoolCol cells.
        if (absCol instanceof BoolCol) {
            return Boolean.class;
        }
        return String.class;

    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (!isCellEditable) {
            return false;
        }
        AbsCol col = ModelUtil.getShowedColumn(tab, columnIndex);
        return col.cellEditable();
    }

    /** 在表格显示的值 */
    public Object getValueAt(int rowIndex, int columnIndex) {
        AbsCol col = ModelUtil.getShowedColumn(tab, columnIndex);
        // rowIndex is a position in the merged, non-deleted row list, which is rebuilt in full for
        // each cell read.
        Map<String, String> rowMap = ModelUtil.getCurrData(tab).get(rowIndex);
        String value = col.getCellValue(rowIndex, rowMap);
        if (col instanceof BoolCol) {
            // Only text equal to "true", ignoring case, gives true, so a null value gives false.
            return Boolean.valueOf(value);
        }
        return value;
    }

    /**
     * 修改 newValue 修改的值
     */
    public void setValueAt(Object newValue, int rowIndex, int columnIndex) {
        String name = ModelUtil.getShowedColumn(tab, columnIndex).getName();
        // The bean is found by matching its current row number to rowIndex among non-deleted
        // beans.
        HTabRowBean rowBean = ModelUtil.getRowBean(tab, rowIndex);
        // 新增
        if (rowBean.getStatus() == RowStatus.ADD) {
            // A new row stores every value in its current row without comparing to an original.
            rowBean.getCurrRow().put(name, ModelUtil.fmtNewValue(tab, newValue));
            return;
        }
        // 原始 未创建修改项
        if (rowBean.getStatus() == RowStatus.OLD) {
            String oldV = rowBean.getOldRow().get(name);
            // The first real change to an untouched row creates its update map. Entering the same
            // value, or the null symbol over a null, changes nothing.
            if (!ModelUtil.equal(tab, oldV, newValue)) {
                newUpdate(name, newValue, rowBean);
            }
            return;
        }
        // 原始 已经创建过修改项
        if (rowBean.getStatus() == RowStatus.UPDATE) {
            String oldV = rowBean.getOldRow().get(name);
            Map<String, String> currRow = rowBean.getCurrRow();
            String updateV = currRow.get(name);
            // Checked with containsKey, since an edited value can be stored as null.
            if (currRow.containsKey(name)) {
                // 如果 上一次修改的值 与 现在的值相等 不进行处理
                if (!ModelUtil.equal(tab, updateV, newValue)) {
                    // 如果 老值 与 现在的值相等
                    if (ModelUtil.equal(tab, oldV, newValue)) {
                        // Going back to the original value removes the key. With old a=1, edited
                        // a=2 and new a=1, the map becomes empty and the row is OLD again.
                        currRow.remove(name);
                        if (currRow.size() == 0) {
                            currRow = null;
                            rowBean.setStatus(RowStatus.OLD);
                        }
                    } else {
                        currRow.put(name, ModelUtil.fmtNewValue(tab, newValue));
                    }
                }
            }
            // 修改列 不存在
            else {
                // The first edit of another column on an updated row is stored without comparing
                // to its original value.
                currRow.put(name, ModelUtil.fmtNewValue(tab, newValue));
            }
        }

    }

    private void newUpdate(String name, Object newValue, HTabRowBean rowBean) {
        // The current row holds only the changed column, and getCurrData lays it over the
        // original.
        Map<String, String> currRow = new HashMap<String, String>();
        currRow.put(name, ModelUtil.fmtNewValue(tab, newValue));
        rowBean.setCurrRow(currRow);
        rowBean.setStatus(RowStatus.UPDATE);
    }

    public void setCellRenderer() {
        // A null map means the content fits below the resize threshold, so only explicit column
        // widths are applied.
        Map<String, Integer> preferWidthMap = getPreferWidth();
        for (int i = 0; i < getColumnCount(); i++) {
            // Columns are looked up by position, so two shown columns with the same header each get
            // their own.
            TableColumn tableColumn = getJTab().getColumnModel().getColumn(getJTab().convertColumnIndexToView(i));
            AbsCol absCol = ModelUtil.getShowedColumn(tab, i);
            String colName = absCol.getName();
            if (absCol.newColRender() != null) {
                tableColumn.setCellRenderer(absCol.newColRender());
            }
            if (isCellEditable) {
                if (absCol.cellEditable()) {
                    if (absCol.newColEditor() != null) {
                        tableColumn.setCellEditor(absCol.newColEditor());
                    }
                }
            }
            // An explicit column width takes priority over any computed width.
            if (absCol.getWidth() != null) {
                tableColumn.setPreferredWidth(absCol.getWidth());
            } else {
                if (preferWidthMap != null) {
                    Integer width = preferWidthMap.get(colName);
                    if (width != null) {
                        tableColumn.setPreferredWidth(width);
                    }
                }
            }
            if (absCol.getMaxWidth() != null) {
                tableColumn.setMaxWidth(absCol.getMaxWidth());
            }
        }
    }

    /**
     * 
     * 功能描述：获得一个首选的列宽 关键算法
     */
    private Map<String, Integer> getPreferWidth() {
        // 列宽总和
        Map<String, Integer> totalWidthMap = new HashMap<String, Integer>();
        // 是否显示
        Map<String, Boolean> visibleColMap = new HashMap<String, Boolean>();
        // 最大字段宽度
        Map<String, Integer> maxColMap = new HashMap<String, Integer>();
        // 首选列宽
        Map<String, Integer> preferWidthMap = new HashMap<String, Integer>();

        // Width threshold, in the same units as setPreferredWidth. Below it, all columns stretch
        // to fill the table; at or above it, auto-resize is off and columns keep their preferred
        // widths.
        int AUTO_WIDTH = 1024;

        List<Map<String, String>> data = ModelUtil.getCurrData(tab);
        // 如果一行数据也没有，以表头为基准
        if (data.size() == 0) {
            // With no rows, each column gets its header width, and this map is returned even when
            // the total is under the threshold.
            int totalWidth = 0;
            for (int i = 0; i < getColumnCount(); i++) {
                AbsCol col = ModelUtil.getShowedColumn(tab, i);
                int width = getHeadWidth(col.getValue());
                totalWidth += width;
                preferWidthMap.put(col.getName(), width);
            }
            if (totalWidth < AUTO_WIDTH) {
                getJTab().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            } else {
                getJTab().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            }

            return preferWidthMap;
        }

        for (Map<String, String> line : data) {
            for (int i = 0; i < getColumnCount(); i++) {
                AbsCol col = ModelUtil.getShowedColumn(tab, i);
                String colName = col.getName();
                visibleColMap.put(colName, col.isShow());
                // Columns with a fixed width are not measured and get no computed width.
                if (col.getWidth() == null) {
                    // value 可能为null
                    String fieldV = line.get(colName);
                    if (fieldV == null) {
                        fieldV = "";
                    }
                    if (!totalWidthMap.containsKey(colName)) {
                        totalWidthMap.put(colName, 0);
                    }
                    // Trimmed text is measured in the JTable's font, adding to the column's total
                    // and tracking its widest value.
                    int vWidth = FontUtil.getStringWidth(fieldV.trim(), getJTab().getFont());
                    if (!maxColMap.containsKey(colName)) {
                        maxColMap.put(colName, vWidth);
                    } else if (maxColMap.get(colName) < vWidth) {
                        maxColMap.put(colName, vWidth);
                    }

                    totalWidthMap.put(colName, totalWidthMap.get(colName) + vWidth);
                }
            }
        }

        int totalVisibleWidth = 0;

        for (String key : totalWidthMap.keySet()) {
            // Average content width over non-deleted rows. Values of 40, 60 and 110 give 70. A
            // header of 50 is narrower, and 110 is not below 105 (70 × 1.5), so the width is 105.
            // A widest value of 90 would give 95.
            int colWidth = totalWidthMap.get(key) / getRowCount();
            String colNameValue = tab.getColumn(key).getValue();
            int colNameWidth = getHeadWidth(colNameValue);
            // A header wider than the average content wins, even over a wider widest value.
            if (colNameWidth > colWidth) {
                preferWidthMap.put(key, colNameWidth);
            } else {
                preferWidthMap.put(key, maxColMap.get(key) < (int) (colWidth * 1.5) ? maxColMap.get(key) + 5 : (int) (colWidth * 1.5));
            }

            if (visibleColMap.get(key)) {
                totalVisibleWidth += preferWidthMap.get(key);
            }

        }

        // Returning null makes setCellRenderer skip computed widths, so the columns share the
        // table's width.
        if (totalVisibleWidth < AUTO_WIDTH) {
            getJTab().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            return null;
        } else {
            getJTab().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            return preferWidthMap;
        }
    }

    /**
     * 
     * 功能描述：获得表头宽度
     */
    private int getHeadWidth(String colNameValue) {
        // Adds 12 units of padding to the header text width.
        return FontUtil.getStringWidth(colNameValue, getJTab().getFont()) + 12;
    }

    public boolean isCellEditable() {
        return isCellEditable;
    }

    /**
     * isCellEditable uses this at once, but editors are installed only by the next setCellRenderer
     * call.
     */
    public void setCellEditable(boolean cellEditable) {
        this.isCellEditable = cellEditable;
    }

    public Collection<HHFilter> getFilters() {
        return filters;
    }

    public void setFilters(Collection<HHFilter> filters) {
        this.filters = filters;
    }

}
