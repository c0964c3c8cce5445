/*
 * Builds and shows a file-properties dialog with an editable name, read-only times, directory
 * flag, permissions, link target and path, plus a size label that updates live while a background
 * worker counts the file or directory tree. show() runs init() first, because the window listener
 * it registers uses the sizeCount worker that init() creates and starts. The worker picks a
 * counter by the file client's type (local, sftp or ftp) and publishes running totals until the
 * counter reports DONE. Closing or disposing the dialog cancels a count that is still running.
 * Confirm renames through the file's client only when the name changed.
 */
package com.hh.frame.swingui.view.tab_files.menu;

import com.hh.frame.common.base.JobStatus;
import com.hh.frame.common.util.DateUtil;
import com.hh.frame.common.util.OtherUtil;
import com.hh.frame.common.util.SleepUtil;
import com.hh.frame.file_client.BaseFile;
import com.hh.frame.file_client.FileTypeEnum;
import com.hh.frame.fmtask.common.countFile.CountFile;
import com.hh.frame.fmtask.common.countFile.CountFtpFile;
import com.hh.frame.fmtask.common.countFile.CountLocalFile;
import com.hh.frame.fmtask.common.countFile.CountSftpFile;
import com.hh.frame.swingui.view.abs.AbsInput;
import com.hh.frame.swingui.view.container.HBarPanel;
import com.hh.frame.swingui.view.container.HDialog;
import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.ctrl.HButton;
import com.hh.frame.swingui.view.input.LabelInput;
import com.hh.frame.swingui.view.input.TextAreaInput;
import com.hh.frame.swingui.view.input.TextInput;
import com.hh.frame.swingui.view.input.WithLabelInput;
import com.hh.frame.swingui.view.layout.GridSplitEnum;
import com.hh.frame.swingui.view.layout.HDivLayout;
import com.hh.frame.swingui.view.tab_files.utils.TabFileUtil;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.SwingWorker;

import org.apache.commons.lang3.StringUtils;

public class AttrComp {
    private HDialog dialog;
    private HPanel panel;
    private final BaseFile file;
    private DirSizeCount sizeCount;

    public AttrComp(BaseFile f) {
        this.file = f;
    }

    /**
     * init() runs before the field dialog is assigned, so the button handlers read the field only
     * when clicked, by which time it is set. If init() throws, the error popup uses the dialog
     * passed in.
     */
    public void show(HDialog dialog) {
        try {
            init();
            this.dialog = dialog;
            dialog.getWindow().addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    // Fires when the user closes the window from its frame. stopTask does nothing
                    // when no counter exists yet or the count has already finished.
                    sizeCount.stopTask();
                }

                @Override
                public void windowClosed(WindowEvent e) {
                    // The cancel and confirm buttons dispose the dialog, which fires no closing.
                    sizeCount.stopTask();
                }
            });
            this.dialog.setWindowTitle(TabFileUtil.getLang("attributes"));
            dialog.setRootPanel(panel);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            PopPaneUtil.error(dialog.getWindow(), e);
        }
    }

    private void init() {
        HDivLayout divLayout = new HDivLayout(0, 15, GridSplitEnum.C12);
        divLayout.setTopHeight(10);
        panel = new HPanel(divLayout);
        HPanel nameInputPanel = new HPanel();
        final TextInput nameInput = new TextInput();
        nameInput.setValue(file.getName());
        nameInputPanel.add(nameInput);
        nameInputPanel.setTitle(TabFileUtil.getLang("file_name"));
        panel.add(nameInputPanel);
        HPanel infoPanel = new HPanel();
        // The file's create and access times are treated as epoch milliseconds when wrapped in a
        // Date.
        infoPanel.add(getLabelInput(TabFileUtil.getLang("create_time"), getTextInput(DateUtil.dateToStr(new Date(file.getCreateTime()), false))));
        infoPanel.add(getLabelInput(TabFileUtil.getLang("last_access_time"), getTextInput(DateUtil.dateToStr(new Date(file.getAccessTime()), false))));
        infoPanel.add(getLabelInput(TabFileUtil.getLang("is_dir"), getTextInput(String.valueOf(file.isDir()))));
        // The permissions row appears only when the client reports a non-blank permission string.
        if (!StringUtils.isBlank(file.getPermissionsString()))
            infoPanel.add(getLabelInput(TabFileUtil.getLang("file_perm"), getTextInput(file.getPermissionsString())));
        if (file.getType().equals(BaseFile.fileType.link))
            infoPanel.add(getLabelInput(TabFileUtil.getLang("real_path"), getTextInput(file.getLinkPath())));
        // The size label is added empty and the worker started right away, so the dialog opens at
        // once while the worker fills in the size.
        LabelInput input = getTextInput("");
        infoPanel.add(getLabelInput(TabFileUtil.getLang("file_size"), input));
        sizeCount = new DirSizeCount(file, input);
        sizeCount.execute();
        infoPanel.setTitle(TabFileUtil.getLang("file_info"));
        panel.add(infoPanel);

        HPanel pathPanel = new HPanel();
        TextAreaInput areaInput = new TextAreaInput("xxxxx");
        areaInput.setRows(3);
        areaInput.setValue(file.getAbsolutePath());
        // The path area is disabled so it can be read but not edited.
        areaInput.setEnabled(false);
        pathPanel.add(areaInput);
        pathPanel.setTitle(TabFileUtil.getLang("path"));
        panel.add(pathPanel);

        HBarPanel butPanel = new HBarPanel();
        HButton button = new HButton(TabFileUtil.getLang("cancel")) {
            @Override
            protected void onClick() {
                dialog.dispose();
            }
        };
        HButton sureBtn = new HButton(TabFileUtil.getLang("sure")) {
            @Override
            protected void onClick() {
                Window window = dialog.getWindow();
                try {
                    if (StringUtils.isBlank(nameInput.getValue()))
                        throw new Exception(TabFileUtil.getLang("name_null_tip"));
                    // Renames only when the text differs exactly from the current name, so a
                    // case-only change still renames. The client receives the old and new bare
                    // names, not full paths. On failure, the error is shown and the dialog stays
                    // open.
                    if (!nameInput.getValue().equals(file.getName())) {
                        file.getIfile().rename(file.getName(), nameInput.getValue());
                    }
                    dialog.dispose();
                } catch (Exception e) {
                    PopPaneUtil.error(window, e);
                }
            }
        };
        sureBtn.setIcon(TabFileUtil.getImage("submit_16.png"));
        button.setIcon(TabFileUtil.getImage("cancel_16.png"));
        butPanel.add(sureBtn);
        butPanel.add(button);
        panel.add(butPanel);
    }

    private LabelInput getTextInput(String text) {
        LabelInput input = new LabelInput();
        input.setValue(text);
        return input;
    }

    /**
     * Pairs a label with an input in a four-column grid capped at 400 pixels wide.
     */
    private WithLabelInput getLabelInput(String label, AbsInput input) {
        HDivLayout layout = new HDivLayout(GridSplitEnum.C4);
        layout.setMaxWidth(400);
        HPanel hPanel = new HPanel(layout);
        return new WithLabelInput(hPanel, label, input);
    }

    /**
     * Background size counter. It returns false when the file type has no counter and true after a
     * completed count. It publishes byte totals that process() writes into the size label on the
     * event thread.
     */
    class DirSizeCount extends SwingWorker<Boolean, Long> {
        private BaseFile f;
        private LabelInput input;
        private CountFile count = null;

        public DirSizeCount(BaseFile f, LabelInput input) {
            this.f = f;
            this.input = input;
        }

        @Override
        protected Boolean doInBackground() throws Exception {
            // Local files are counted from a java.io.File built from the absolute path. The sftp
            // and ftp counters take the BaseFile itself.
            if (f.getIfile().getType() == FileTypeEnum.local) {
                List<File> fs = new ArrayList<>();
                fs.add(new File(f.getAbsolutePath()));
                count = new CountLocalFile(fs);
            } else if (f.getIfile().getType() == FileTypeEnum.sftp) {
                List<BaseFile> fs = new ArrayList<>();
                fs.add(f);
                count = new CountSftpFile(fs);
            } else if (f.getIfile().getType() == FileTypeEnum.ftp) {
                List<BaseFile> fs = new ArrayList<>();
                fs.add(f);
                count = new CountFtpFile(fs);
            }
            // no counter for other file types
            if (count == null)
                return false;
            count.startCount();
            // Polls the counter, publishing the current total on each tick, with a SleepUtil pause
            // between polls so the label updates while counting runs.
            while (count.getStatus() != JobStatus.DONE) {
                publish(count.getSize());
                SleepUtil.sleep100();
            }
            // One more publish after DONE, so the label ends on the final total even if the last
            // poll ran just before completion.
            publish(count.getSize());
            return true;
        }

        /**
         * Swing may batch several published values into one call. Each value overwrites the label,
         * so the newest wins. For example, chunks [1024, 2048] leave the label showing the
         * 2048-byte total.
         */
        @Override
        protected void process(List<Long> chunks) {
            for (Long size : chunks) {
                String sizeStr = String.format("%s(%s字节)", OtherUtil.formatFileSize(size), size);
                input.setValue(sizeStr);
            }
        }

        /**
         * Called from the dialog's listeners. Does nothing if doInBackground has not yet created a
         * counter.
         */
        public void stopTask() {
            if (count != null && count.getStatus() != JobStatus.DONE)
                count.cancelCount();
        }
    }
}
