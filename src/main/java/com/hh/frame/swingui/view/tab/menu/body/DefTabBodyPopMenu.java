/*
 * Builds the table-body pop-up menu with a copy item and a reload item. init stores the table
 * first, then creates both items, and only then adds them, so an overriding addItems finds both
 * items built. Copy puts text on the clipboard: either the ctrl-picked header columns or the
 * selected rows. Reload clears any search and loads the table again from its rows' original data.
 */
package com.hh.frame.swingui.view.tab.menu.body;

import com.hh.frame.swingui.view.hmenu.HMenuItem;
import com.hh.frame.swingui.view.tab.HTabRowBean;
import com.hh.frame.swingui.view.tab.HTable;
import com.hh.frame.swingui.view.tab.col.SeqCol;
import com.hh.frame.swingui.view.tab.col.abs.AbsCol;
import com.hh.frame.swingui.view.tab.exp.TabExpUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * DefTabBodyPopMenu.<br/>
 * 复制: 选中列或选中行;
 * 重新加载: 清除搜索并重新加载原始数据;
 */
public class DefTabBodyPopMenu extends AbsTabBodyPopMenu {
    protected HMenuItem copyItem;
    protected HMenuItem reloadItem;

    @Override
    public void init(HTable tab) {
        this.tab = tab;
        initCopyItem();
        initReloadItem();
        addItems();
    }

    protected void addItems() {
        addItem(copyItem);
        addSeparator();
        addItem(reloadItem);
    }


    protected void initCopyItem() {
        copyItem = new HMenuItem("复制"){
            @Override
            public void onAction() {
                String value;
                // When any header columns are in the header renderer's ctrl list, copy takes those
                // columns and ignores the row selection; otherwise it copies the selected rows.
                if (tab.getHeaderRenderer().getCtrlList().size()>0){
                    value = TabExpUtil.getCopyColumnStr(tab);
                }else{
                    List<HTabRowBean> selectedRowBeans = tab.getSelectedRowBeans();
                    value = formatRowBean(selectedRowBeans);
                }
                TabExpUtil.copyToClipboard(value);
            }
        };
    }

    protected void initReloadItem() {
        reloadItem = new HMenuItem("重新加载") {
            @Override
            public void onAction() {
                // The toolbar may be absent, so the search is cleared only when one exists.
                if (tab.getsToolbar() != null) tab.getsToolbar().cleanSearch();
                List<HTabRowBean> rowBeans = tab.getRowBeans(null);
                // Reload rebuilds from each row's old row map, so unsaved cell edits are dropped
                // from the reloaded data and added rows, which have no old row, go.
                List<Map<String, String>> data = rowBeans.stream().map(HTabRowBean::getOldRow).filter(Objects::nonNull).collect(Collectors.toList());
                tab.load(data, 1);
            }
        };
    }

    /**
     * 将选中行按列拼接成制表符分隔的文本, 每行一行
     */
    private String formatRowBean(List<HTabRowBean> selectedRowBeans) {
        StringBuilder builder = new StringBuilder();
        // Column order follows tab.getColumns() and is kept by the LinkedHashSet.
        Set<String> colNames = tab.getColumns().stream().map(AbsCol::getName).collect(Collectors.toCollection(LinkedHashSet::new));
        // The sequence column and the columns named image and toolbar are never copied.
        HashSet<String> excludeColNameSet = new HashSet<>(Arrays.asList(SeqCol.name, "image", "toolbar"));
        colNames.removeAll(excludeColNameSet);
        for (HTabRowBean rowBean : selectedRowBeans) {
            Map<String, String> currRow = rowBean.getCurrRow();
            Map<String, String> oldRow = rowBean.getOldRow();
            if (currRow != null) {
                // Merged into a copy, so the row's original values stay.
                oldRow = oldRow == null ? new LinkedHashMap<>() : new LinkedHashMap<>(oldRow);
                // Current values overwrite old ones key by key, so an edited cell copies its new
                // value and an unedited cell its old value.
                currRow.forEach(oldRow::put);
            }

            for (String colName : colNames) {
                String s = oldRow.get(colName);
                // A missing value still gets its tab so columns stay aligned: row values 1 and
                // null give 1 followed by two tabs.
                if (s != null) builder.append(s);
                builder.append("\t");
            }
            // Each row ends with a tab and then a newline.
            builder.append("\n");
        }
        // Only the final newline is dropped, so rows 1,2 and 3,4 give 1 TAB 2 TAB NEWLINE 3 TAB 4
        // TAB. With no selected rows the builder is empty and the result is an empty string.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

}
