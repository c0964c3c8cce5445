/*
 * Builds the column-header pop-up menu: a column-totals submenu, a filter submenu and a copy item,
 * all acting on the column at tab.getCheckHeaderIndex(). Totals pass the column to ColTotals and
 * show the labelled result or an error. The filter dialog lists the column's values. Applying it
 * installs an AndFilter of the checked values on the row sorter, stores the same filters on the
 * RTableModel so the next dialog pre-checks them, and marks the header through HTabHeaderRenderer.
 * Removing a filter undoes all three, and searchText carries the dialog's search text from one
 * opening to the next.
 */
package com.hh.frame.swingui.view.tab.menu.head;

import com.hh.frame.swingui.view.container.HDialog;
import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.hmenu.HMenu;
import com.hh.frame.swingui.view.hmenu.HMenuItem;
import com.hh.frame.swingui.view.tab.HTable;
import com.hh.frame.swingui.view.tab.exp.TabExpUtil;
import com.hh.frame.swingui.view.tab.menu.AbsHTabMenu;
import com.hh.frame.swingui.view.tab.model.RTableModel;
import com.hh.frame.swingui.view.tab.model.filter.AndFilter;
import com.hh.frame.swingui.view.tab.model.filter.FilterBoxListComp;
import com.hh.frame.swingui.view.tab.model.filter.HHFilter;
import com.hh.frame.swingui.view.ui.other.OtherIconFactory;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.apache.commons.lang3.StringUtils;

/**
 * 表头状态菜单. <br/>
 * 列合计: 详见 {@link ColTotalsType};<br/>
 * 筛选内容: {@link HTable#isRowStyle()}=false则不生效, 详见 {@link FilterBoxListComp};<br/>
 * 移除筛选: {@link HTable#isRowStyle()}=false则不生效;<br/>
 * 复制: 复制选中的列;<br/>
 */
public class DefHeaderPopMenu extends AbsHTabMenu {
    /**
     * Labels shown in the totals result dialog, keyed by type; CHECK has no entry.
     */
    private final Map<ColTotalsType, String> ColTotalsNames = new HashMap<>();
    OtherIconFactory iconFactory;
    private HMenu filterMenu;
    private HMenuItem copyItem;
    /**
     * Kept between dialog openings; it is set on apply and cleared when the filter is removed.
     */
    private String searchText;


    public DefHeaderPopMenu() {
        ColTotalsNames.put(ColTotalsType.COUNT, "计数");
        ColTotalsNames.put(ColTotalsType.SUM, "求和");
        ColTotalsNames.put(ColTotalsType.MAX, "最大值");
        ColTotalsNames.put(ColTotalsType.MIN, "最小值");
        ColTotalsNames.put(ColTotalsType.AVG, "平均值");
        iconFactory = new OtherIconFactory();
    }


    private void showFilterDialog() {

        HDialog dialog = new HDialog(400, 500);

        FilterBoxListComp boxListComp = new FilterBoxListComp();


        int clickIndex = tab.getCheckHeaderIndex();
        Object headerValue = tab.getComp().getColumnModel().getColumn(clickIndex).getHeaderValue();
        RTableModel model = (RTableModel) tab.getComp().getModel();
        int rowCount = model.getRowCount();

        Collection<HHFilter> hhFilters = model.getFilters();
        // Every model row is listed, one item per row, including rows the current filter hides,
        // because the values come from the model rather than the view.
        for (int i = 0; i < rowCount; i++) {
            Object valueAt = tab.getComp().getModel().getValueAt(i, clickIndex);
            // A null cell is listed and matched as an empty string.
            String value = valueAt == null ? "" : valueAt.toString();

            boolean select = false;

            if (hhFilters != null) {
                for (HHFilter hhFilter : hhFilters) {
                    // An item starts checked when its text equals the value of any current filter.
                    if (hhFilter.getValue().equals(value)) {
                        select = true;
                        break;
                    }
                }
            }

            boxListComp.addItem(value, select);
        }

        boxListComp.setApplicationListener(e -> {
            // Applying does nothing unless the table is in row style, and in that case the dialog
            // also stays open.
            if (tab.isRowStyle()) {
                TableRowSorter<? extends TableModel> rowSorter = (TableRowSorter) tab.getComp().getRowSorter();
                List<String> selectItems = boxListComp.getSelectItems();
                // The filter set keeps the checked items in insertion order.
                Collection<HHFilter> filters = new LinkedHashSet<>(selectItems.size());
                for (String selectItem : selectItems) {
                    filters.add(new HHFilter(selectItem,clickIndex));
                }
                // The sorter and the model get the same filter collection, so the rows shown and
                // the next dialog's pre-checks agree.
                rowSorter.setRowFilter(new AndFilter<>( filters));
                model.setFilters(filters);
                setHeaderFont(clickIndex, false);
                dialog.dispose();
                // The search text is read after dispose and kept for the next opening.
                searchText = boxListComp.getTextInput().getValue();
            }
        });
        HPanel panel = boxListComp.getPanel();
        dialog.setWindowTitle(String.format("筛选列 '%s'", headerValue == null ? "" : headerValue.toString()));
        dialog.setRootPanel(panel);
        int selectSize = boxListComp.getSelectItems().size();
        // If every listed row is checked, the select-all box starts ticked, for example 4 rows
        // with 4 checked items.
        if (selectSize == rowCount) {
            boxListComp.getCheckBox().getComp().setSelected(true);
        }
        // Earlier search text is restored only when at least one item is checked; setInit(true)
        // and setInit(false) bracket the restore.
        if (selectSize > 0 && StringUtils.isNoneBlank(searchText)){
            boxListComp.setInit(true);
            boxListComp.getTextInput().setValue(searchText);
            boxListComp.setInit(false);
        }
        dialog.show();

    }

    private void setHeaderFont(int index, boolean isRemove) {
        TableColumn column = tab.getComp().getColumnModel().getColumn(index);
        TableCellRenderer headerRenderer = column.getHeaderRenderer();
        // Headers without an HTabHeaderRenderer are left unchanged; updateUI makes the marker
        // change appear.
        if (headerRenderer instanceof HTabHeaderRenderer){
            ((HTabHeaderRenderer)headerRenderer).setFilterIndex(!isRemove, index);
            tab.getComp().updateUI();
        }
    }

    public void removeHeaderStyle() {
        // Clears the filter marker on every column header. Removing a filter from the menu clears
        // only the clicked column.
        int columnCount = tab.getComp().getColumnModel().getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            setHeaderFont(i, true);
        }
    }

    @Override
    public void init(HTable tab) {
        // tab is stored before any item exists, since every action below reads it.
        this.tab = tab;
        filterMenu = new HMenu( "筛选",iconFactory.getFilterIcon());

        HMenuItem filterItem = new HMenuItem("筛选内容"){
            @Override
            public void onAction() {
                // Both filter actions do nothing unless the table is in row style.
                if (DefHeaderPopMenu.this.tab.isRowStyle()) showFilterDialog();
            }
        };

        HMenuItem removeFilterItem = new HMenuItem("移除筛选") {
            @Override
            public void onAction() {
                if (DefHeaderPopMenu.this.tab.isRowStyle()) {
                    ((TableRowSorter)DefHeaderPopMenu.this.tab.getComp().getRowSorter()).setRowFilter(null);
                    RTableModel model = (RTableModel) DefHeaderPopMenu.this.tab.getComp().getModel();
                    model.setFilters(null);
                    int clickIndex = DefHeaderPopMenu.this.tab.getCheckHeaderIndex();
                    setHeaderFont(clickIndex, true);
                    searchText = null;
                }
            }
        };

        filterMenu.addItem(filterItem,removeFilterItem);

        copyItem = new HMenuItem("复制", iconFactory.getCopyIcon()) {
            @Override
            public void onAction() {
                // Copies only the ctrl-picked header columns; unlike the body menu there is no
                // fallback to selected rows.
                TabExpUtil.copyToClipboard(TabExpUtil.getCopyColumnStr(tab));
            }
        };

        addItems();
    }

    protected void addItems() {
        addSubMenu(getColumnTotalsMenu(), filterMenu);
        addItem(copyItem);
    }

    protected HMenu getColumnTotalsMenu() {
        /*         列合计          */
        HMenu columnTotalsMenu = new HMenu( "列合计",iconFactory.getColTotalsIcon());
        HMenuItem countItem = new HMenuItem( "计数", iconFactory.getCountIcon() ) {
            @Override
            public void onAction() {
                doTotals( ColTotalsType.COUNT );
            }
        };

        HMenuItem sumItem = new HMenuItem( "求和", iconFactory.getSumIcon() ) {
            @Override
            public void onAction() {
                doTotals( ColTotalsType.SUM );
            }
        };
        HMenuItem maxItem = new HMenuItem( "最大值", iconFactory.getMaxIcon() ) {
            @Override
            public void onAction() {
                doTotals( ColTotalsType.MAX );
            }
        };
        HMenuItem minItem = new HMenuItem( "最小值", iconFactory.getMinIcon() ) {
            @Override
            public void onAction() {
                doTotals( ColTotalsType.MIN );
            }
        };
        HMenuItem avgItem = new HMenuItem( "平均值", iconFactory.getAvgIcon() ) {
            @Override
            public void onAction() {
                doTotals( ColTotalsType.AVG );
            }
        };

        columnTotalsMenu.addItem( countItem, sumItem, maxItem, minItem, avgItem );
        return columnTotalsMenu;
    }

    private void doTotals( ColTotalsType type ) {
        // A null result means a value failed to parse in ColTotals, and it is shown as a
        // calculation error.
        BigDecimal computeNum = ColTotals.getComputeNum( tab, tab.getCheckHeaderIndex(), type );
        if (computeNum != null) {
            // toPlainString prints without exponent notation, so a sum of 1E+3 shows as 1000.
            JOptionPane.showMessageDialog( tab.getComp().getParent(), String.format( "%s : %s", ColTotalsNames.get( type ), computeNum.toPlainString()), "列合计", JOptionPane.INFORMATION_MESSAGE,iconFactory.getColTotalsIcon() );
        } else {
            PopPaneUtil.error( "计算错误" );
        }
    }

}
