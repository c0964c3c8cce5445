/*
 * Searches text files under a chosen directory for a keyword and lists each matching line in a
 * table. The constructor lays out the inputs, the start and stop buttons, and a result table with
 * a status bar. startSearch checks the inputs, optionally compiles a pattern and then runs the
 * directory walk on a new thread. searchDir recurses through the tree, reads each file whose name
 * ends with an entered suffix line by line, and passes matches to addRow, which appends them to
 * the table on the Swing event thread. The volatile isStopped flag is set by the stop button or
 * when the walk ends, and it is polled between files and between lines.
 */
package com.hh.frame.swingui.view.searchPanel;

import com.hh.frame.common.base.AlignEnum;
import com.hh.frame.lang.LangMgr2;
import com.hh.frame.swingui.view.container.HBarPanel;
import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.container.LastPanel;
import com.hh.frame.swingui.view.ctrl.HButton;
import com.hh.frame.swingui.view.input.CheckBoxInput;
import com.hh.frame.swingui.view.input.LabelInput;
import com.hh.frame.swingui.view.input.TextInput;
import com.hh.frame.swingui.view.input.fc.DirChooserInput;
import com.hh.frame.swingui.view.layout.bar.HBarLayout;
import com.hh.frame.swingui.view.tab.HTable;
import com.hh.frame.swingui.view.tab.col.DataCol;
import com.hh.frame.swingui.view.tab.col.abs.AbsAlignCol;
import com.hh.frame.swingui.view.tab.col.bigtext.BigTextCol;
import com.hh.frame.swingui.view.tab.menu.sort.AllTypeSortPopMenu;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.SwingUtilities;

/**
 * 文件内容搜索工具
 */
public class HSearchPanel extends HPanel {

    /**
     * Text to search for; it is trimmed only for the empty check, so leading or trailing spaces
     * stay part of a literal key.
     */
    private TextInput txtKeyword;               /* 关键字 */
    /**
     * File name endings separated by spaces; the default "txt xml" is split in startSearch.
     */
    private TextInput txtPostfix;               /* 后缀名 */
    private CheckBoxInput checkCaseSensitive;   /* 大小写 */
    /**
     * When checked, getFilter turns the keyword into a Pattern instead of matching it literally.
     */
    private CheckBoxInput checkRegex;           /* 关键字是否支持正则 */
    private DirChooserInput dirInput;           /* 目录 */
    private HTable tab;                         /* 表格 */
    private HButton buttonStart;
    private HButton buttonStop;
    /**
     * Written by the event thread and by the search thread and read by the search loop, so
     * volatile makes a stop click visible to the running walk.
     */
    private volatile boolean isStopped;

    private LabelInput labelStatus; /* 状态栏 */
    /**
     * Looks up text by key in the language resources that the static block below loads for this
     * class.
     */
    private static String getLang(String key) {
        return LangMgr2.getValue(HSearchPanel.class.getName(), key);
    }

    static {
        try {
            LangMgr2.loadMerge(HSearchPanel.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds three areas from top to bottom: the two input rows in a titled panel, the
     * right-aligned buttons, and the result table with a status bar in its foot.
     */
    public HSearchPanel() {
        {   /* 目录搜索选择 */
            HPanel searchPanel = new HPanel();
            searchPanel.setTitle(getLang("SELECT_FOLDER_TXT"));
            HBarLayout leftBarLayout = new HBarLayout();
            leftBarLayout.setAlign(AlignEnum.LEFT);
            HBarPanel folderSelectPanel = new HBarPanel(leftBarLayout);
            dirInput = new DirChooserInput();
            dirInput.setDialogTitle(getLang("SELECT_FOLDER"));
            dirInput.setBtnText(getLang("SELECT_FOLDER"));
            folderSelectPanel.add(new LabelInput(getLang("KEYWORD")));
            txtKeyword = new TextInput();
            txtKeyword.getComp().setColumns(20);
            folderSelectPanel.add(txtKeyword);
            checkRegex = new CheckBoxInput("");
            checkRegex.setText(getLang("SUPPORT_REGEX") + " ");
            checkRegex.getComp().setToolTipText(getLang("REGEX_USAGE"));
            folderSelectPanel.add(checkRegex);
            folderSelectPanel.setLastHComp(dirInput);

            /* 第二行 */
            HBarLayout leftBarLayout2 = new HBarLayout();
            leftBarLayout2.setAlign(AlignEnum.LEFT);
            HBarPanel secondLinePanel = new HBarPanel(leftBarLayout2);
            secondLinePanel.add(new LabelInput(getLang("POSTFIX")));
            txtPostfix = new TextInput();
            txtPostfix.getComp().setColumns(20);
            txtPostfix.setValue("txt xml");
            txtPostfix.getComp().setToolTipText(getLang("POSTFIX_TIPS"));
            secondLinePanel.add(txtPostfix);
            checkCaseSensitive = new CheckBoxInput(getLang("CASE_SENSITIVE"));
            checkCaseSensitive.setText(getLang("CASE_SENSITIVE"));
            secondLinePanel.add(checkCaseSensitive);
            searchPanel.add(folderSelectPanel);
            searchPanel.add(secondLinePanel);
            add(searchPanel);
        }

        {   /* 开始停止按钮 */
            HBarLayout leftBarLayout3 = new HBarLayout();
            leftBarLayout3.setAlign(AlignEnum.RIGHT);
            HBarPanel buttonPanel = new HBarPanel(leftBarLayout3);
            buttonStart = new HButton(getLang("START")) {
                @Override public void onClick() {
                    startSearch();
                }
            };
            buttonStop = new HButton(getLang("STOP")) {
                @Override public void onClick() {
                    stopSearch();
                }
            };
            // Stop stays disabled until a search runs; startSearch and stopSearch keep the two
            // buttons in opposite states.
            buttonStop.setEnabled(false);
            buttonPanel.add(buttonStart);
            buttonPanel.add(buttonStop);
            add(buttonPanel);
        }

        {   /* Table */
            LastPanel last = new LastPanel(false);
            // The column keys filePath, lineNo and content must match the map keys written in
            // addRow.
            DataCol lineNo = new DataCol("lineNo", getLang("LINE_NO"));
            lineNo.setWidth(100);
            AbsAlignCol[] columns = new AbsAlignCol[]{
                    new BigTextCol("filePath", getLang("FILE_PATH")),
                    lineNo,
                    new BigTextCol("content", getLang("CONTENT")),
            };
            for (AbsAlignCol c : columns) c.setSortPopMenu(new AllTypeSortPopMenu());
            tab = new HTable();
            tab.setCellEditable(false);/* 不可编辑 */
            tab.addCols(columns);
            last.setWithScroll(tab.getComp());
            {   /* 状态栏 */
                HBarLayout leftBarLayout4 = new HBarLayout();
                leftBarLayout4.setAlign(AlignEnum.LEFT);
                HBarPanel statusPanel = new HBarPanel(leftBarLayout4);
                labelStatus = new LabelInput();
                labelStatus.setAlign(AlignEnum.LEFT);
                statusPanel.setLastHComp(labelStatus);
                last.setFoot(statusPanel.getComp());
            }
            setLastPanel(last);
        }
    }

    /**
     * Only fills the directory field, and the path is checked when a search starts; a null parent
     * throws NullPointerException.
     */
    public void loadPath(File parent) throws IOException {
        this.dirInput.setValue(parent.getAbsolutePath());
    }

    private void startSearch() {
        // Splits on single spaces, so "txt  xml" yields an empty piece that the check below skips;
        // each kept suffix is stored twice, e.g. "Xml" becomes "xml" and "XML", so only names
        // ending in the all-lower or all-upper form match.
        final String allPostfix = txtPostfix.getValue().trim();
        final ArrayList<String> ls = new ArrayList<String>();
        String[] exts = allPostfix.split(" ");
        for (String ext : exts) {
            if (!ext.trim().equals("")) {
                ls.add(ext.toLowerCase());
                ls.add(ext.toUpperCase());
            }
        }
        final String key = txtKeyword.getValue();
        final String lowerCaseKey = key.toLowerCase();
        // The key is checked after trimming but used untrimmed, so " a" also searches for the
        // space.
        if (key.trim().equals("")) {
            PopPaneUtil.info(getLang("INPUT_KEYWORD"));
            return;
        }
        final File dir = new File(dirInput.getValue());
        // The checks run in order and stop at the first failure with a message, before any thread
        // starts.
        if (!(dir.exists() && dir.isDirectory())) {
            PopPaneUtil.info(getLang("INPUT_PATH"));
            return;
        }
        if (ls.size() == 0) {
            PopPaneUtil.info(getLang("INPUT_POSTFIX"));
            return;
        }
        final boolean caseSensitive = checkCaseSensitive.isChecked();
        try {
            // The pattern is built once here; for a case-insensitive search it comes from the
            // lower-cased key and is later matched against lower-cased lines, so both sides are
            // folded alike.
            if (this.checkRegex.isChecked()) {
                if (caseSensitive) this.p = getFilter(key);
                else this.p = getFilter(lowerCaseKey);
            } else this.p = null;
        } catch (PatternSyntaxException e) {
            // A keyword that is no valid pattern starts no search.
            PopPaneUtil.error(e);
            return;
        }

        /* 开始搜索 */
        isStopped = false;
        /* 线程执行搜索 */
        Thread t = new Thread() {
            // On the new thread: clears the table by loading an empty list, walks the directory,
            // then resets the buttons through stopSearch.
            @Override public void run() {
                List<Map<String, String>> data = new ArrayList<Map<String, String>>();
                // The table is changed on the event thread only, while it may be painting.
                runOnEdt(() -> tab.load(data, 1));
                labelStatus.setValue(getLang("START"));
                // Returns when the walk ends or isStopped is seen; p is the field value read when
                // the thread reaches this line.
                searchDir(dir, ls, key, lowerCaseKey, caseSensitive, p);
                labelStatus.setValue(getLang("SEARCH_DONE"));
                // Runs whether the walk finished or was stopped, so Start is enabled again in both
                // cases.
                stopSearch();
            }
        };
        t.start();
        // The buttons switch right after the thread starts, while that thread clears the table.
        buttonStart.setEnabled(false);
        buttonStop.setEnabled(true);
    }

    /**
     * A plain suffix test on the name with no dot required: with "txt", both "a.txt" and "notetxt"
     * pass.
     */
    private boolean neededFile(File f, ArrayList<String> postfix) {
        for (String ext : postfix) if (f.getName().endsWith(ext)) return true;
        return false;
    }

    /**
     * Depth-first walk: a directory recurses into each child from listFiles and stops between
     * children once isStopped is set, and a null listing is skipped. A file is read only when it
     * is readable and its name matches a suffix.
     */
    private void searchDir(File f, ArrayList<String> postfix, String key, String lowerCaseKey,
                           boolean sensitive, Pattern p) {
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (files != null) {
                for (File child : files) {
                    if (isStopped) break;
                    searchDir(child, postfix, key, lowerCaseKey, sensitive, p);
                }
            }
            return;
        }
        if (!f.canRead() || !neededFile(f, postfix)) return;
        // Shows the file being read; when the walk ends the status is replaced by the done text.
        labelStatus.setValue(getLang("SEARCH_FILE") + ":" + f.getAbsolutePath());
        BufferedReader br = null;
        try {
            // Line numbers start at 1 and count every line read, whether it matches or not.
            int lineNum = 1;
            br = new BufferedReader(new FileReader(f));
            String line;
            // isStopped is checked after each line, so a stop ends even a large file early.
            while ((line = br.readLine()) != null && !isStopped) {
                if (sensitive) {
                    if (p == null) {
                        // A literal test here; the pattern branches use find, so a match anywhere
                        // in the line counts.
                        if (line.contains(key)) addRow(f, lineNum, line);
                    } else {
                        Matcher m = p.matcher(line);
                        if (m.find()) addRow(f, lineNum, line);
                    }
                } else {
                    if (p == null) {
                        if (line.toLowerCase().contains(lowerCaseKey)) addRow(f, lineNum, line);
                    } else {
                        // The row keeps the original line, not the lower-cased copy used for
                        // matching.
                        Matcher m = p.matcher(line.toLowerCase());
                        if (m.find()) addRow(f, lineNum, line);
                    }
                }
                lineNum++;
            }
        } catch (Exception e) {
        } finally {
            // Closes the reader whether reading finished, stopped or threw.
            if (br != null) try { br.close();} catch (IOException e) {}
        }
    }

    /**
     * Builds one row keyed like the table columns and appends it through runOnEdt, so the search
     * thread waits until each row is added.
     */
    private void addRow(File file, int line, String content) {
        Map<String, String> row = new HashMap<String, String>();
        row.put("filePath", file.getAbsolutePath());
        row.put("lineNo", String.valueOf(line));
        row.put("content", content);
        runOnEdt(() -> tab.add(row));
    }

    /**
     * Runs a table change on the event thread and waits for it, so the search keeps pace with the
     * table.
     */
    private static void runOnEdt(Runnable r) {
        // invokeAndWait cannot be called from the event thread itself; both callers here run on
        // the search thread.
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (InterruptedException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the stop button on the event thread and by the search thread when the walk ends;
     * the flag ends searchDir at its next check.
     */
    private void stopSearch() {
        isStopped = true;
        buttonStart.setEnabled(true);
        buttonStop.setEnabled(false);
    }

    /**
     * Compiled filter for the current search, or null for a literal search; startSearch sets it
     * before the thread starts.
     */
    private Pattern p = null;
    /**
     * Turns a wildcard-like key into a regex: dots become literal, '?' matches one character and
     * '*' lazily matches any run, e.g. "a*.txt" becomes "a.*?\.txt". Other regex syntax passes
     * through unchanged, and a bad pattern throws PatternSyntaxException, which startSearch
     * catches. An empty key gives null.
     */
    private Pattern getFilter(String str) {
        if (str == null || str.equals("")) return null;
        String noDot = str.replace(".", "\\.");
        String s = noDot.replace('?', '.').replace("*", ".*?");
        return Pattern.compile(s);
    }
}
