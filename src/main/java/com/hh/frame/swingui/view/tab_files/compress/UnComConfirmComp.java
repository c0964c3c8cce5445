/*
 * Builds an extract dialog for one archive. It has a target-directory field, prefilled with a
 * folder named after the archive's base name next to it, a directory chooser that copies its
 * choice into that field, and a start button. On start it prepares the target, clearing a
 * non-empty directory only after confirmation or creating a missing one. It then runs an extract
 * worker, disposes the dialog and calls done() when the worker reports back. show() refuses
 * archives whose name ends in neither supported suffix.
 */
package com.hh.frame.swingui.view.tab_files.compress;

import com.hh.frame.common.base.AlignEnum;
import com.hh.frame.fmtask.FmTaskObserver;
import com.hh.frame.swingui.view.container.HBarPanel;
import com.hh.frame.swingui.view.container.HDialog;
import com.hh.frame.swingui.view.container.HFrame;
import com.hh.frame.swingui.view.container.HGridPanel;
import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.ctrl.DirOpenButton;
import com.hh.frame.swingui.view.ctrl.HButton;
import com.hh.frame.swingui.view.input.LabelInput;
import com.hh.frame.swingui.view.input.TextInput;
import com.hh.frame.swingui.view.layout.GridSplitEnum;
import com.hh.frame.swingui.view.layout.HDivLayout;
import com.hh.frame.swingui.view.layout.HGridLayout;
import com.hh.frame.swingui.view.layout.bar.HBarLayout;
import com.hh.frame.swingui.view.tab_files.TabFileRequires;
import com.hh.frame.swingui.view.tab_files.fmworker.FmWorker;
import com.hh.frame.swingui.view.tab_files.fmworker.FmWorkerUtil;
import com.hh.frame.swingui.view.tab_files.utils.TabFileUtil;
import com.hh.frame.swingui.view.ui.HHSwingUi;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.io.File;

import javax.swing.ImageIcon;

import org.apache.commons.io.FileUtils;

/**
 * 解压确认
 */
public class UnComConfirmComp {
    private HPanel panel;
    private File curDir;
    /**
     * Stored by show() only when the format is recognized; the click handler uses it for popups
     * and disposal.
     */
    private HDialog dialog;

    /**
     * Format detected from the archive name; null when it ends in neither suffix, which show()
     * checks.
     */
    private ComFormatType type;

    public UnComConfirmComp(final File f, final TabFileRequires requires) {
        type = CompressUtil.getComFormatType(f.getName());

        HDivLayout divLHDivLayout = new HDivLayout(0, 15);
        divLHDivLayout.setTopHeight(10);
        panel = new HPanel(divLHDivLayout);

        HGridLayout layout = new HGridLayout(GridSplitEnum.C2, GridSplitEnum.C7, GridSplitEnum.C3);
        HGridPanel gridPanel = new HGridPanel(layout);
        LabelInput label = new LabelInput(CompressUtil.getLang("extractTo"));
        gridPanel.setComp(1, label);
        final TextInput nameInput = new TextInput();
        // Default target is a sibling folder named after the base name, e.g. /data/logs.tar.gz
        // gives /data/logs.
        curDir = new File(f.getParentFile(), CompressUtil.getBaseName(f.getName()));
        nameInput.setValue(curDir.getAbsolutePath());
        gridPanel.setComp(2, nameInput);
        // The chooser updates the text field only when a directory was picked; the field's text is
        // what the start button uses.
        final DirOpenButton openBut = new DirOpenButton(CompressUtil.getLang("changeDir")) {
            @Override
            protected void onClick() {
                super.onClick();
                if (getSelectedFile() == null) {
                    return;
                }
                nameInput.setValue(getSelectedFile().getAbsolutePath());
            }
        };
        openBut.setIcon(TabFileUtil.getImage("change_16.png"));
        // The chooser opens in the archive's folder, which is the parent of the default target.
        openBut.setCurrentDirectory(curDir.getParentFile());
        gridPanel.setComp(3, openBut);

        HBarLayout barLayout = new HBarLayout();
        barLayout.setAlign(AlignEnum.CENTER);
        HBarPanel barPanel = new HBarPanel(barLayout);
        HButton button = new HButton(CompressUtil.getLang("startExtract")) {
            @SuppressWarnings("synthetic-access")
            @Override
            protected void onClick() {
                try {
                    UnComConfirmComp.this.curDir = openBut.getCurrentDirectory();
                    // The target comes from the text field, so a typed path overrides the chooser.
                    File targetFile = new File(nameInput.getValue());
                    if (targetFile.exists()) {
                        // An existing non-empty directory is emptied only after confirmation; an
                        // existing empty directory is used as is.
                        if (targetFile.isDirectory() && targetFile.listFiles().length > 0) {
                            if (!PopPaneUtil.confirm(UnComConfirmComp.this.dialog.getWindow(), String.format(CompressUtil.getLang("replaceDirTip"), targetFile.getAbsolutePath()))) {
                                return;
                            }
                            FileUtils.cleanDirectory(targetFile);
                        }
                    } else {
                        // A missing target is created together with any missing parent directories
                        // before extraction.
                        FileUtils.forceMkdir(targetFile);
                    }
                    FmWorker worker = FmWorkerUtil.genUnCompressWorker(f, targetFile, requires);
                    // done() is called on completion regardless of hasError.
                    worker.bindObserver(new FmTaskObserver() {
                        @Override
                        public void inform(boolean hasError) {
                            UnComConfirmComp.this.done();
                        }
                    });

                    worker.execute();
                    // The dialog is disposed right after the worker starts; an exception thrown
                    // earlier keeps it open and is shown by the catch below.
                    UnComConfirmComp.this.dialog.dispose();

                } catch (Exception e) {
                    PopPaneUtil.error(UnComConfirmComp.this.dialog.getWindow(), e);
                }
            }
        };
        button.setIcon(TabFileUtil.getImage("start_16.png"));
        barPanel.add(button);

        panel.add(gridPanel);
        panel.add(barPanel);
    }

    protected void done() {
    }

    /**
     * For an unrecognized format an error popup appears over the given dialog's window, and that
     * dialog is neither stored nor shown.
     */
    public void show(HDialog dialog) {
        if (type == null) {
            PopPaneUtil.error(dialog.getWindow(), CompressUtil.getLang("formatTip") + "（.tar.gz or .zip）");
            return;
        }
        this.dialog = dialog;
        dialog.setRootPanel(panel);
        dialog.setWindowTitle(CompressUtil.getLang("extract"));
        dialog.show();
    }

    /**
     * Manual launcher: opens the extract dialog for the path in the uncompress.source property or
     * a fixed default, stopping with an error popup if that file is missing.
     */
    public static void main(String[] args) {
        try {
            HHSwingUi.init();
            File f = new File(System.getProperty("uncompress.source", "D:\\test3.tar.gz"));
            if (!f.exists()) {
                PopPaneUtil.error("解压的文件不存在" + f.getAbsolutePath());
                return;
            }
            TabFileRequires requires = new TabFileRequires(new ImageIcon(), new HFrame());
            final UnComConfirmComp comp = new UnComConfirmComp(f, requires);

            comp.show(new HDialog() {

                @Override
                protected void closeEvent() {
                    dispose();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
