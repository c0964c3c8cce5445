/*
 * Extends the body menu with an export submenu offering CSV and XLSX, placed between copy and
 * reload. Both export items share one ExpActionListener. It reads the clicked item's action
 * command as the format, asks for a target file, and hands either the ctrl-picked header columns
 * or the selected rows to a CSV or Excel exporter. It then reports the elapsed time. showPopup
 * enables export and copy only when something is picked.
 */
package com.hh.frame.swingui.view.tab.menu.body;

import com.hh.frame.swingui.view.hmenu.HMenu;
import com.hh.frame.swingui.view.hmenu.HMenuItem;
import com.hh.frame.swingui.view.tab.HTable;
import com.hh.frame.swingui.view.tab.exp.AbsTabExp2File;
import com.hh.frame.swingui.view.tab.exp.TabExp2Csv;
import com.hh.frame.swingui.view.tab.exp.TabExp2Excel;
import com.hh.frame.swingui.view.tab.exp.TabExpUtil;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FilenameUtils;

public class ExpTabBodyPopMenu extends DefTabBodyPopMenu{
    protected HMenu expMenu;
    public static final String XLSX = "XLSX";
    public static final String CSV  = "CSV";
    protected ActionListener expActionListener;

    @Override
    protected void addItems() {
        // The listener is created before the submenu because getExpMenu attaches it to both export
        // items.
        expActionListener = initListener();
        addItem(copyItem);
        expMenu = getExpMenu(expActionListener);
        addSubMenu(expMenu);
        addSeparator();
        addItem(reloadItem);
    }

    /**
     * Subclasses can override this to attach a different listener to both export items.
     */
    protected ActionListener initListener() {
        return new ExpActionListener(tab);
    }

    protected HMenu getExpMenu(ActionListener actionListener) {
        HMenu expMenu = new HMenu("导出选中");

        HMenuItem expCsvItem = new HMenuItem(CSV);
        HMenuItem expExlItem = new HMenuItem(XLSX);
        expMenu.addItem(expCsvItem, expExlItem);
        expExlItem.getComp().addActionListener(actionListener);
        expCsvItem.getComp().addActionListener(actionListener);
        return expMenu;
    }

    @Override
    public void showPopup(MouseEvent e) {
        super.showPopup(e);
        // Enabled when the table has selected rows or the header renderer's ctrl list holds at
        // least one column, the two data sources that copy and export use.
        boolean isEnabled = (tab.getComp().getSelectedRowCount() > 0 || tab.getHeaderRenderer().getCtrlList().size() > 0);
        expMenu.setEnabled(isEnabled);
        copyItem.setEnabled(isEnabled);
    }


    /**
     * 导出菜单事件
     */
    public static class ExpActionListener implements ActionListener {
        /**
         * Set from the action command on each event and normalized to CSV or XLSX by initFilter.
         * fmtFileName and initTabExp2File read it afterwards, so the filter must be built first.
         */
        protected String type;
        protected HTable table;


        public ExpActionListener(HTable table) {
            this.table = table;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            type = e.getActionCommand();
            try {
                JFileChooser chooser = new JFileChooser();
                chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                chooser.setPreferredSize(new Dimension(700, 500));
                // Besides building the filter, initFilter rewrites type to the matching constant
                // before the save dialog opens; the later steps compare against that constant.
                FileFilter fileFilter = initFilter();
                if (fileFilter != null) {
                    chooser.setFileFilter(fileFilter);
                }

                chooser.setDialogTitle("导出文件");
                int result = chooser.showSaveDialog(table.getComp().getParent());
                if (result == JFileChooser.APPROVE_OPTION) {
                    // The file is rebuilt in the chosen file's directory with the
                    // extension-corrected name, so picking report with CSV writes report.csv in
                    // that folder.
                    String fileName = fmtFileName(chooser.getSelectedFile(), type);
                    AbsTabExp2File tabExp2File = initTabExp2File(new File(chooser.getSelectedFile().getParent(), fileName));

                    expData(tabExp2File);

                }
            } catch (Exception exception) {
                // Any failure while choosing, building or writing is printed and shown in an error
                // pop-up instead of leaving the action handler.
                exception.printStackTrace();
                PopPaneUtil.error(exception);
            }

        }

        protected void expData(AbsTabExp2File tabExp2File) throws Exception {
            if (tabExp2File != null) {
                // Column export wins over row export whenever header columns are ctrl-picked, the
                // same rule copy follows.
                boolean isColExp = table.getHeaderRenderer().getCtrlList().size() > 0;
                // The exporter's excluded column names reach the row path as an array, and null
                // stays null. The column path uses neither these names nor the exporter's null
                // symbol.
                String[] excludeCols = tabExp2File.getExcludeColNames() != null ? tabExp2File.getExcludeColNames().toArray(new String[0]) : null;
                List<List<String>> data = isColExp ? table.getTabSelectColListData() : TabExpUtil.getTabListData(table.getSelectedRowBeans(), table.getColumns(), tabExp2File.getNullSymbol(), excludeCols);
                tabExp2File.setTabListData(data);
                tabExp2File.expData();
                Long time = tabExp2File.takeMills();
                PopPaneUtil.info(String.format("导出成功,耗时: %sms", time));
            }
        }

        protected AbsTabExp2File initTabExp2File(File selectedFile) {
            AbsTabExp2File tabExp2File = null;
            // An unrecognized type leaves the result null, and expData then skips the export
            // without a message.
            if (type.equalsIgnoreCase(CSV)) {
                tabExp2File = new TabExp2Csv(table, selectedFile);
            } else if (type.equalsIgnoreCase(XLSX)) {
                tabExp2File = new TabExp2Excel(table, selectedFile);
            }
            return tabExp2File;
        }

        protected String fmtFileName(File selectedFile, String type) {
            String fileName = selectedFile.getName();
            String fileExt = FilenameUtils.getExtension(fileName);
            // getExtension returns an empty string for a name without a dot, so report becomes
            // report.csv. report.CSV is kept because the match ignores case, while report.txt
            // becomes report.txt.csv.
            if (!fileExt.equalsIgnoreCase(type)) {
                fileName = String.format(
                        "%s%s%s", fileName, FilenameUtils.EXTENSION_SEPARATOR_STR, type.toLowerCase());
            }
            return fileName;
        }

        protected FileFilter initFilter() {
            FileNameExtensionFilter filter = null;
            // Matching is by case-insensitive substring, with CSV tested first. Without a match
            // the filter is null, the chooser keeps its default filter and type stays unchanged.
            if (type.toLowerCase().contains(CSV.toLowerCase())) {
                filter = new FileNameExtensionFilter("CSV文件(*.csv)", "csv");
                type = CSV;
            } else if (type.toLowerCase().contains(XLSX.toLowerCase())) {
                filter = new FileNameExtensionFilter("Excel文件(xlsx)", "xlsx");
                type = XLSX;
            }
            return filter;
        }

    }

}
