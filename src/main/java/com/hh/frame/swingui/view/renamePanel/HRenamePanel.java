/*
 * A Swing panel that batch-renames the entries of one folder. Choosing a folder, or pressing the
 * filter button, lists the entries whose names match the wildcard filter into a table. Each row
 * gets a new name built from the rule text, whose bracketed keys are replaced by the entry's base
 * name, creation date, creation time, a running sequence number and its extension. Editing the
 * rule recomputes every new name in place and turns the start button on or off. Starting renames
 * each row on disk, records the renames made in renameMap for the undo and result buttons, then
 * lists the folder again.
 */
package com.hh.frame.swingui.view.renamePanel;

import com.hh.frame.common.base.AlignEnum;
import com.hh.frame.lang.LangMgr2;
import com.hh.frame.swingui.view.container.HBarPanel;
import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.container.LastPanel;
import com.hh.frame.swingui.view.ctrl.HButton;
import com.hh.frame.swingui.view.input.LabelInput;
import com.hh.frame.swingui.view.input.TextInput;
import com.hh.frame.swingui.view.input.fc.DirChooserInput;
import com.hh.frame.swingui.view.layout.bar.HBarLayout;
import com.hh.frame.swingui.view.tab.HTable;
import com.hh.frame.swingui.view.tab.col.DataCol;
import com.hh.frame.swingui.view.tab.col.abs.AbsAlignCol;
import com.hh.frame.swingui.view.tab.col.bigtext.BigTextCol;
import com.hh.frame.swingui.view.tab.menu.sort.AllTypeSortPopMenu;
import com.hh.frame.swingui.view.util.VerifyUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public class HRenamePanel extends HPanel {
    /**
     * Placeholder keys a rule may contain; genNewName replaces each one literally wherever it
     * appears, and isValidFileName strips them before checking the rest.
     */
    private static final String K_NAME = "[N]";
    private static final String K_DATE = "[D]";
    private static final String K_TIME = "[T]";
    private static final String K_POSTFIX = "[P]";
    private static final String K_SEQ = "[S]";
    /**
     * Character class for one allowed literal rule character: letters, digits, underscore and
     * hyphen.
     */
    private static final String FILE_NAME_REGEX = "[a-zA-Z0-9_\\-]";
    private TextInput txtFileNoInitValue;
    private TextInput txtFileFilter;
    private TextInput txtFileNameRule;
    private DirChooserInput dirInput;
    private HTable tab;

    private static String getLang(String key) {
        return LangMgr2.getValue(HRenamePanel.class.getName(), key);
    }

    /**
     * Maps old file to new file for each rename of the last batch; the LinkedHashMap keeps rename
     * order, which cancelRename reverses and showResult lists.
     */
    private HashMap<File, File> renameMap = new LinkedHashMap<>();
    /**
     * Folder last listed, reused to list again after a batch or an undo.
     */
    private File parentFile = null;
    private HButton buttonStart;
    private HButton buttonCancel;
    private HButton buttonResult;

    static {
        // Merges this class's language entries once, when the class loads; a read failure is only
        // printed.
        try {
            LangMgr2.loadMerge(HRenamePanel.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public HRenamePanel() {
        HBarLayout leftBarLayout = new HBarLayout();
        leftBarLayout.setAlign(AlignEnum.LEFT);
        HBarPanel folderSelectPanel = new HBarPanel(leftBarLayout);
        dirInput = new DirChooserInput() {
            @Override
            protected void onTextChange() {
                // Only an existing folder is listed; any other text leaves the table as it was.
                File dir = new File(getValue());
                if (dir.exists() && dir.isDirectory()) {
                    System.out.println(dir.getAbsolutePath());
                    loadPathInternal(dir);
                }
            }
        };
        dirInput.setDialogTitle(getLang("SELECT_FOLDER"));
        folderSelectPanel.add(new HButton(getLang("FILE_FILTER")) {
            @Override
            public void onClick() {
                // The filter field has no listener, so a changed filter takes effect only through
                // this button.
                loadPathInternal(new File(dirInput.getValue()));
            }
        });
        txtFileFilter = new TextInput();
        txtFileFilter.getComp().setColumns(20);
        // "*" becomes "^.*?$", which lists every entry.
        txtFileFilter.setValue("*");
        folderSelectPanel.add(txtFileFilter);
        folderSelectPanel.add(new LabelInput(getLang("CURRENT_FOLDER")));
        folderSelectPanel.setLastHComp(dirInput);
        folderSelectPanel.setTitle(getLang("SELECT_FOLDER_FILE"));


        HBarLayout leftBarLayout1 = new HBarLayout();
        leftBarLayout1.setAlign(AlignEnum.LEFT);
        HBarPanel fileNamePanel = new HBarPanel(leftBarLayout1);
        txtFileNameRule = new TextInput();
        String[] keys = new String[]{K_NAME, K_DATE, K_TIME, K_SEQ, K_POSTFIX};
        String[] names = new String[]{getLang("OLD_NAME"), getLang("DATE"), getLang("TIME"),
                getLang("SEQUENCE_NO"), getLang("POSTFIX")};
        for (int i = 0; i < keys.length; i++) {
            fileNamePanel.add(new RuleButton(names[i], keys[i]));
        }
        fileNamePanel.add(new LabelInput(getLang("SEQ_INIT_VALUE")));
        txtFileNoInitValue = new TextInput();
        txtFileNoInitValue.getComp().setColumns(5);
        txtFileNoInitValue.setValue("1");
        // The sequence start must parse as an integer from 0 up.
        txtFileNoInitValue.setInputVerifier(VerifyUtil.getTextIntVerifier(getLang("SEQ_INIT_VALUE"), 0, Integer.MAX_VALUE));
        fileNamePanel.add(txtFileNoInitValue);
        fileNamePanel.add(new LabelInput(getLang("RULE")));
        txtFileNameRule.setValue("[N][P]");
        // Caret at the end, so rule buttons append their key until the user moves it.
        txtFileNameRule.getComp().setCaretPosition(txtFileNameRule.getValue().length());
        // Every edit of the rule, typed or inserted by a rule button, recomputes the new names
        // through ruleChanged.
        txtFileNameRule.getComp().getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent event) {
                ruleChanged();
            }

            @Override
            public void insertUpdate(DocumentEvent event) {
                ruleChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent event) {
                ruleChanged();
            }
        });
        fileNamePanel.setLastHComp(txtFileNameRule);
        fileNamePanel.setTitle(getLang("SET_RENAMING_RULE"));


        HBarLayout leftBarLayout3 = new HBarLayout();
        leftBarLayout3.setAlign(AlignEnum.RIGHT);
        HBarPanel statusPanel = new HBarPanel(leftBarLayout3);
        buttonStart = new HButton(getLang("START")) {
            @Override
            public void onClick() {
                startRename();
            }

        };
        buttonCancel = new HButton(getLang("CANCEL")) {
            @Override
            public void onClick() {
                cancelRename();
            }
        };
        buttonResult = new HButton(getLang("RESULT")) {
            @Override
            public void onClick() {
                showResult();
            }
        };
        // Undo and result stay off until a batch has run.
        buttonCancel.setEnabled(false);
        buttonResult.setEnabled(false);
        statusPanel.add(buttonStart);
        statusPanel.add(buttonCancel);
        statusPanel.add(buttonResult);
        LabelInput tips = new LabelInput(getLang("TIPS"));
        tips.setAlign(AlignEnum.LEFT);
        statusPanel.setLastHComp(tips);

        LastPanel last = new LastPanel(false);

        // Column keys match the row map keys filled in loadPathInternal.
        DataCol colSize = new DataCol("size", getLang("SIZE"));
        colSize.setHAlign(AlignEnum.RIGHT);
        AbsAlignCol[] columns = new AbsAlignCol[]{
                new DataCol("oldName", getLang("ORIGINAL_NAME")),
                new DataCol("newName", getLang("NEW_NAME")),
                colSize,
                new DataCol("date", getLang("DATE")),
                new BigTextCol("path", getLang("PATH")),
        };

        for (AbsAlignCol c : columns) {
            c.setSortPopMenu(new AllTypeSortPopMenu());
        }
        tab = new HTable();
        tab.setCellEditable(false);
        tab.addCols(columns);
        last.setWithScroll(tab.getComp());
        last.setFoot(statusPanel.getComp());

        add(folderSelectPanel);
        add(fileNamePanel);
        setLastPanel(last);
    }

    /**
     * Only sets the chooser's text; the listing is done by the onTextChange override above.
     */
    public void loadPath(File parent) throws IOException {
        dirInput.setValue(parent.getAbsolutePath());
    }

    /**
     * Rebuilds the table from the folder's direct entries, keeping those whose name matches the
     * filter; parentFile is updated first, even when listing then fails.
     */
    private void loadPathInternal(File parent) {
        parentFile = parent;

        Pattern p = getFilter(txtFileFilter.getValue());
        List<Map<String, String>> data = new ArrayList<>();
        // listFiles gives null when the path is not a folder or cannot be read, and the old rows
        // then stay.
        File[] files = parent.listFiles();
        if (files == null) {
            return;
        }

        // Sequence numbers follow listing order: with start 1, three matching entries get 1, 2 and
        // 3; the number advances for each match before its attributes are read.
        int index = Integer.valueOf(txtFileNoInitValue.getValue());
        for (File file : files) {
            if (p == null || p.matcher(file.getName()).find()) {
                Map<String, String> row = new HashMap<>();
                row.put("oldName", file.getName());
                row.put("newName", genNewName(file.getName(), parent.getAbsolutePath(), index++));
                if (file.isDirectory()) {
                    row.put("size", "<DIR>");
                } else {
                    // Size uses the default locale's grouping, e.g. 1234567 bytes shows as
                    // "1,234,567" in an English locale.
                    NumberFormat myFormat = NumberFormat.getInstance();
                    row.put("size", myFormat.format(file.length()));
                }
                try {
                    // An entry whose attributes cannot be read is left out of the table.
                    BasicFileAttributes attr = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
                    // FileTime.toString gives the creation time as ISO-8601 text.
                    row.put("date", attr.creationTime().toString());
                    row.put("path", parent.getAbsolutePath());
                    data.add(row);
                } catch (IOException e) {
                }
            }
        }
        tab.load(data, 1);
    }

    /**
     * Builds the new name for one entry by expanding each key of the current rule against that
     * entry's attributes; e.g. "photo.jpg" with rule "[N]_[S][P]" and seq 3 becomes "photo_3.jpg".
     */
    private String genNewName(String oldName, String path, int seq) {
        String fullName = path + File.separator + oldName;
        File f = new File(fullName);
        BasicFileAttributes attr = null;
        try {
            attr = Files.readAttributes(f.toPath(), BasicFileAttributes.class);
        } catch (IOException e) {
            e.printStackTrace();
            // Unreadable attributes yield a fixed marker text as the new name.
            return "<错误！>";
        }


        // Base name without extension, so "[N][P]" rebuilds the original name of a regular file;
        // other entries, such as folders, keep their whole name.
        String name = attr.isRegularFile() ? FilenameUtils.getBaseName(fullName) : FilenameUtils.getName(fullName);
        String postfix = FilenameUtils.getExtension(fullName);
        // Date and time come from the creation time in the default time zone, as eight and six
        // digits.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
        String date = dateFormat.format(new Date(attr.creationTime().toMillis()));
        String time = timeFormat.format(new Date(attr.creationTime().toMillis()));

        String rule = txtFileNameRule.getValue();
        rule = rule.replace(K_NAME, name);
        rule = rule.replace(K_DATE, date);
        rule = rule.replace(K_TIME, time);
        rule = rule.replace(K_SEQ, String.valueOf(seq));
        // Only regular files get a dot and extension, so a regular file with no extension still
        // ends in "." where [P] stands, e.g. "README" with "[N][P]" gives "README.".
        if (attr.isRegularFile()) {
            rule = rule.replace(K_POSTFIX, "." + postfix);
        } else {
            rule = rule.replace(K_POSTFIX, "");
        }
        // A rule that expands to nothing yields the language's error text.
        if (rule.equals("")) {
            return getLang("ERROR");
        } else {
            return rule;
        }

    }

    /**
     * True when the rule, with all placeholder keys removed, has only characters matched by
     * FILE_NAME_REGEX, or nothing at all.
     */
    private boolean isValidFileName() {
        // Example: "[N]-copy[P]" leaves "-copy", which is all allowed characters, so it passes;
        // "[N] copy" leaves a space and fails.
        String rule = txtFileNameRule.getValue();
        rule = rule.replace(K_NAME, "");
        rule = rule.replace(K_DATE, "");
        rule = rule.replace(K_TIME, "");
        rule = rule.replace(K_SEQ, "");
        rule = rule.replace(K_POSTFIX, "");
        if (rule.equals("")) {
            return true;
        } else {
            rule = rule.replaceAll(FILE_NAME_REGEX, "");
            if (rule.equals("")) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Turns the start button on or off for the current rule, then recomputes each table row's new
     * name with the same numbering as loadPathInternal.
     */
    private void ruleChanged() {
        if (!isValidFileName()) {
            buttonStart.setEnabled(false);
            return;
        }

        // An empty rule passes isValidFileName but must not start a batch.
        if (txtFileNameRule.getValue().equals("")) {
            buttonStart.setEnabled(false);
        } else {
            buttonStart.setEnabled(true);
        }

        TableModel model = tab.getComp().getModel();
        int row = model.getRowCount();

        // A blank start value is reset to "1" so the integer parse below has input.
        if (StringUtils.isBlank(txtFileNoInitValue.getValue())) {
            txtFileNoInitValue.setValue("1");
        }
        int index = Integer.valueOf(txtFileNoInitValue.getValue());

        // Model columns 1, 2 and 5 are read as old name, new name and parent folder, the same
        // columns startRename uses.
        for (int i = 0; i < row; i++) {
            String oldName = (String) model.getValueAt(i, 1);
            String parent = (String) model.getValueAt(i, 5);
            String newName = genNewName(oldName, parent, index++);
            model.setValueAt(newName, i, 2);
        }
        tab.getComp().repaint();
    }

    /**
     * Renames every table row as shown; renameMap keeps the renames that took place.
     */
    private void startRename() {
        // Cleared first, so undo and result cover only this batch.
        renameMap.clear();

        TableModel model = tab.getComp().getModel();
        int row = model.getRowCount();
        // Nothing listed means no batch runs, and undo and result keep their state.
        if (row == 0) {
            return;
        }

        buttonStart.setEnabled(false);

        for (int i = 0; i < row; i++) {
            String oldName = (String) model.getValueAt(i, 1);
            String newName = (String) model.getValueAt(i, 2);
            String parent = (String) model.getValueAt(i, 5);
            File oldFile = new File(parent + File.separator + oldName);
            File newFile = new File(parent + File.separator + newName);
            // An existing target is never replaced, and only renames that took place can be
            // undone.
            if (!newFile.exists() && oldFile.renameTo(newFile)) {
                renameMap.put(oldFile, newFile);
            }
        }
        // Listing again shows the folder as it now is, with new names recomputed from the rule.
        loadPathInternal(parentFile);

        buttonStart.setEnabled(true);
        buttonCancel.setEnabled(true);
        buttonResult.setEnabled(true);
    }

    /**
     * Reverses the last batch by renaming each new file back, last rename first, so a name that a
     * later rename took over is free again when its own file comes back.
     */
    private void cancelRename() {
        List<Map.Entry<File, File>> renames = new ArrayList<>(renameMap.entrySet());
        Collections.reverse(renames);
        for (Map.Entry<File, File> entry : renames) {
            entry.getValue().renameTo(entry.getKey());
        }
        renameMap.clear();
        // The table is rebuilt from disk after the names are restored.
        loadPathInternal(parentFile);

        buttonCancel.setEnabled(false);
        buttonResult.setEnabled(false);
    }

    /**
     * Shows each recorded rename of the last batch as an "old -> new" row of an HTML table in a
     * message dialog.
     */
    private void showResult() {
        StringBuilder builder = new StringBuilder("<html><table>");
        for (Map.Entry<File, File> entry : renameMap.entrySet()) {
            builder.append("<tr>");
            builder.append("<th align=\"left\">" + entry.getKey().getName() + "</th>");
            builder.append("<th align=\"left\">-&gt;</th>");
            builder.append("<th align=\"left\">" + entry.getValue().getName() + "</th>");
            builder.append("</tr>");
        }
        builder.append("</table></html>");
        JOptionPane.showMessageDialog(null, builder.toString(),
                getLang("RESULT"), JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Rule button labelled with its display name and key; a click inserts the key into the rule at
     * the caret.
     */
    class RuleButton extends HButton {

        private String key;

        public RuleButton(String name, String key) {
            super();
            this.setText(name + key);
            this.key = key;
        }

        @Override
        public void onClick() {
            int p = txtFileNameRule.getComp().getCaretPosition();
            StringBuffer sb = new StringBuffer(txtFileNameRule.getValue());
            sb.insert(p, key);
            txtFileNameRule.setValue(sb.toString());
            // Caret moves past the inserted key, so successive clicks build the rule left to
            // right.
            txtFileNameRule.getComp().setCaretPosition(p + key.length());
        }
    }


    // Turns a wildcard filter ("*", "?") into an anchored regex
    private Pattern getFilter(String text) {
        // An empty filter gives null, which loadPathInternal treats as matching every entry.
        if (text == null || text.equals("")) {
            return null;
        }
        // Dots are escaped before "?" and "*" are turned into regex, so the dots those produce
        // stay wildcards.
        String noDot = text.replace(".", "\\.");
        // Example: "*.txt" becomes "^.*?\.txt$" and "a?c" becomes "^a.c$".
        String s = noDot.replace('?', '.').replace("*", ".*?");
        return Pattern.compile("^" + s + "$");
    }
}
