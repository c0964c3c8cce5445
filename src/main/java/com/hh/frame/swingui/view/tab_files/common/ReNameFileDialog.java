/*
 * Dialog for renaming one entry of a FileTable. The caller sets the current name with setInitName,
 * and show copies it into the text area; the confirm button passes the old and the new name to the
 * table's IFile, and the table is refreshed afterwards. Closing or cancelling stops any cell edit
 * still running in the table before the dialog is disposed.
 */
package com.hh.frame.swingui.view.tab_files.common;

import com.hh.frame.common.base.AlignEnum;
import com.hh.frame.swingui.view.container.HBarPanel;
import com.hh.frame.swingui.view.container.HDialog;
import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.container.LastPanel;
import com.hh.frame.swingui.view.ctrl.HButton;
import com.hh.frame.swingui.view.input.LabelInput;
import com.hh.frame.swingui.view.layout.HDivLayout;
import com.hh.frame.swingui.view.layout.bar.HBarLayout;
import com.hh.frame.swingui.view.tab_files.utils.TabFileUtil;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.commons.codec.binary.StringUtils;

class ReNameFileDialog extends HDialog {
    private JTextArea nameInput;
    /**
     * Name of the entry being renamed; it is both the text shown when the dialog opens and the old
     * name passed to rename.
     */
    private String initName;
    /**
     * Source of the directory to rename in and of the JTable whose cell editor is stopped on
     * close; setTable can swap it before reuse.
     */
    private FileTable table;

    ReNameFileDialog(FileTable table) {
        // 400 by 200 pixels, parented to the table's window.
        super(table.getRequires().getWindow(), 400, 200, true);
        if (table.getRequires().getDialogIcon() != null)
            setIconImage(table.getRequires().getDialogIcon());
        this.table = table;
        this.setWindowTitle(TabFileUtil.getLang("rename"));
        initName = "";
        HDivLayout layout = new HDivLayout(0, 10);
        layout.setTopHeight(15);
        layout.setLeftWidth(15);
        layout.setRightWidth(15);
        HPanel hPanel = new HPanel(layout);
        LabelInput input = new LabelInput(TabFileUtil.getLang("renameTip"));
        input.setAlign(AlignEnum.LEFT);
        nameInput = new JTextArea();
        // Line wrapping keeps long names visible inside the fixed width.
        nameInput.setLineWrap(true);
        JScrollPane scroll = new JScrollPane(nameInput);
        LastPanel last = new LastPanel();
        last.set(scroll);
        HBarLayout barLayout = new HBarLayout();
        barLayout.setTopHeight(10);
        barLayout.setBottomHeight(10);
        HBarPanel barPanel = new HBarPanel(barLayout);
        HButton button = new HButton(TabFileUtil.getLang("sure")) {
            @Override
            protected void onClick() {
                rename(initName, nameInput.getText());
            }
        };
        barPanel.add(button);
        button.setIcon(TabFileUtil.getImage("submit_16.png"));
        HButton cancelBtn = new HButton(TabFileUtil.getLang("cancel")) {
            @Override
            protected void onClick() {
                cancel();
            }
        };
        cancelBtn.setIcon(TabFileUtil.getImage("cancel_16.png"));
        barPanel.add(cancelBtn);

        hPanel.add(input);

        last.setFoot(barPanel.getComp());
        hPanel.setLastPanel(last);
        setRootPanel(hPanel);
    }

    void setTable(FileTable table) {
        // Lets one dialog instance serve a different table.
        this.table = table;
    }

    @Override
    protected void closeEvent() {
        super.closeEvent();
        // Ends a pending cell edit so the table does not stay in edit mode after the dialog goes
        // away.
        if (table.getComp().getCellEditor() != null) {
            table.getComp().getCellEditor().stopCellEditing();
        }
        this.dispose();
    }

    protected void rename(String oldName, String value) {
        try {
            boolean success = false;
            // An unchanged name counts as success without calling the file system; commons-codec's
            // StringUtils.equals also treats two nulls as equal.
            if (StringUtils.equals(oldName, value)) {
                success = true;
            } else
                success = table.getIFile().rename(oldName, value);
            // A false result from rename becomes an exception so it is reported through the same
            // error popup, and the dialog then stays open for another try.
            if (!success) {
                throw new Exception(TabFileUtil.getLang("renameFailed"));
            } else {
                this.dispose();
            }
        } catch (Exception e) {
            PopPaneUtil.error(this.getWindow(), e);
        }
        // Runs after both success and failure, so the table shows the file system's current names
        // either way.
        table.refresh();
    }

    protected void cancel() {
        if (table.getComp().getCellEditor() != null) {
            table.getComp().getCellEditor().stopCellEditing();
        }
        this.dispose();
    }

    protected void setInitName(String initName) {
        this.initName = initName;
    }

    @Override
    public void show() {
        // Filled here rather than in the constructor because setInitName is called after
        // construction.
        nameInput.setText(initName);
        super.show();
    }
}
