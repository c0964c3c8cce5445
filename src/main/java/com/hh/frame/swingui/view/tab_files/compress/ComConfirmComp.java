/*
 * Builds a compress dialog for one file or directory. It has a name field prefilled with the
 * source name plus the chosen format's suffix, a directory chooser that starts in the source's
 * parent, a tar.gz/zip radio group and a start button. Switching the radio rewrites the suffix in
 * the name field. On start, the button resolves the target file and asks before replacing an
 * existing one. It then runs a tar or zip worker, hides the dialog and calls done() when the
 * worker reports back. show() must run before the button is pressed, because the click handler
 * uses the stored dialog.
 */
package com.hh.frame.swingui.view.tab_files.compress;

import com.hh.frame.common.base.AlignEnum;
import com.hh.frame.fmtask.FmTaskObserver;
import com.hh.frame.lang.LangEnum;
import com.hh.frame.lang.LangMgr2;
import com.hh.frame.swingui.view.container.HBarPanel;
import com.hh.frame.swingui.view.container.HDialog;
import com.hh.frame.swingui.view.container.HFrame;
import com.hh.frame.swingui.view.container.HGridPanel;
import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.ctrl.DirOpenButton;
import com.hh.frame.swingui.view.ctrl.HButton;
import com.hh.frame.swingui.view.input.LabelInput;
import com.hh.frame.swingui.view.input.RadioGroupInput;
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

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JRadioButton;

/**
 * 压缩确认对话框
 */
public class ComConfirmComp {
    /**
     * Root panel assembled in the constructor and handed to the dialog in show().
     */
    private HPanel panel;
    /**
     * Fallback output directory (the source's parent), used when nothing was picked with the
     * chooser.
     */
    private File curDir;
    /**
     * Set only by show(); the click handler hides it and uses its window for error popups.
     */
    private HDialog dialog;

    /**
     * type picks the initially selected format and the suffix appended to f's name, e.g. folder
     * "logs" with tar_gz gives "logs.tar.gz"; requires supplies the window for the replace prompt
     * and is passed on to the worker.
     */
    public ComConfirmComp(final File f, ComFormatType type, final TabFileRequires requires) {
        HDivLayout panelLayout = new HDivLayout(0, 15);
        panelLayout.setTopHeight(10);
        panel = new HPanel(panelLayout);

        HGridLayout layout = new HGridLayout(GridSplitEnum.C2, GridSplitEnum.C7, GridSplitEnum.C3);
        HGridPanel gridPanel = new HGridPanel(layout);
        LabelInput label = new LabelInput(CompressUtil.getLang("compressTo"));
        gridPanel.setComp(1, label);
        final TextInput nameInput = new TextInput();
        nameInput.setValue(f.getName() + type.getSuffix());
        gridPanel.setComp(2, nameInput);
        final DirOpenButton openBut = new DirOpenButton(CompressUtil.getLang("changeDir"));
        curDir = f.getParentFile();
        openBut.setCurrentDirectory(curDir);
        gridPanel.setComp(3, openBut);
        openBut.setIcon(TabFileUtil.getImage("change_16.png"));

        HDivLayout divLayout = new HDivLayout(GridSplitEnum.C6);
        HPanel radioPanel = new HPanel(divLayout);
        // Each entry is keyed by the enum constant name and labelled with its suffix, so
        // radio.getValue() can later be compared with ComFormatType names.
        final RadioGroupInput radio = new RadioGroupInput("formatType", radioPanel);
        radio.add(ComFormatType.tar_gz.name(), ComFormatType.tar_gz.getSuffix());
        radio.add(ComFormatType.zip.name(), ComFormatType.zip.getSuffix());
        radio.setSelected(type.name());
        radio.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Only SELECTED is handled, because switching a radio also fires DESELECTED for
                // the previous button. The name is cut to its base and given the new suffix, e.g.
                // "logs.tar.gz" becomes "logs.zip". The source button's name goes to valueOf, so
                // it must be a constant name.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    nameInput.setValue(CompressUtil.getBaseName(nameInput.getValue())
                            + ComFormatType.valueOf(((JRadioButton) e.getSource()).getName()).getSuffix());
                }
            }
        });

        HGridLayout layout2 = new HGridLayout(GridSplitEnum.C2);
        HGridPanel gridPanel2 = new HGridPanel(layout2);
        LabelInput formatLabel = new LabelInput(CompressUtil.getLang("format"));
        gridPanel2.setComp(1, formatLabel);
        gridPanel2.setComp(2, radio);

        HBarLayout barLayout = new HBarLayout();
        barLayout.setAlign(AlignEnum.CENTER);
        HBarPanel barPanel = new HBarPanel(barLayout);
        HButton button = new HButton(CompressUtil.getLang("startCompress")) {
            @Override
            protected void onClick() {
                try {
                    // A directory picked with the chooser wins; with no selection the name is
                    // resolved against curDir instead.
                    File targetFile = new File(openBut.getSelectedFile(), nameInput.getValue());
                    if (openBut.getSelectedFile() == null) {
                        targetFile = new File(ComConfirmComp.this.curDir, nameInput.getValue());
                    }
                    // The source is checked at click time rather than at construction; the message
                    // reaches the user through the catch below.
                    if (!f.exists()) {
                        throw new Exception(String.format(CompressUtil.getLang("compressFileNotExistTip"), f.getAbsolutePath()));
                    }
                    // An existing target is deleted only after the user confirms; declining
                    // returns with the file and the dialog left as they were.
                    if (targetFile.exists()) {
                        if (!PopPaneUtil.confirm(requires.getWindow().getWindow(), String.format(CompressUtil.getLang("replaceTip"), targetFile.getAbsolutePath()))) {
                            return;
                        }
                        targetFile.delete();
                    }
                    FmWorker worker;
                    // Any value other than the tar_gz constant name falls through to the zip
                    // worker.
                    if (radio.getValue().equals(ComFormatType.tar_gz.name())) {
                        worker = FmWorkerUtil.genTarCompressWorker(f, targetFile, requires);
                    } else {
                        worker = FmWorkerUtil.genZipCompressWorker(f, targetFile, requires);
                    }

                    // The observer calls done() whether or not the task reported an error.
                    worker.bindObserver(new FmTaskObserver() {
                        @Override
                        public void inform(boolean hasError) {
                            ComConfirmComp.this.done();
                        }
                    });

                    // execute() starts the worker and the dialog is hidden right after, so
                    // completion is reported only through the observer above.
                    worker.execute();
                    ComConfirmComp.this.dialog.hide();

                } catch (Exception e) {
                    // Any exception before the dialog is hidden, including the missing-source
                    // message, is shown over the dialog's window and leaves the dialog open.
                    PopPaneUtil.error(ComConfirmComp.this.dialog.getWindow(), e);
                }
            }
        };
        button.setIcon(TabFileUtil.getImage("start_16.png"));
        barPanel.add(button);

        panel.add(gridPanel);
        panel.add(gridPanel2);
        panel.add(barPanel);
    }

    /**
     * Called from the worker's observer when the task finishes; does nothing here, subclasses
     * override it to react to completion.
     */
    protected void done() {
    }

    /**
     * Stores the dialog for the click handler, installs the panel and shows it under the localized
     * title.
     */
    public void show(HDialog dialog) {
        this.dialog = dialog;
        dialog.setRootPanel(panel);
        dialog.setWindowTitle(CompressUtil.getLang("compress"));
        dialog.show();
    }

    /**
     * Manual launcher: initializes the UI, forces English texts and opens the dialog for the path
     * in the compress.source system property, or a fixed default, with tar_gz preselected; the
     * dialog disposes itself on close.
     */
    public static void main(String[] args) {
        try {
            HHSwingUi.init();
            LangMgr2.setDefaultLang(LangEnum.EN);
            File f = new File(System.getProperty("compress.source", "D:\\test3"));
            TabFileRequires requires = new TabFileRequires(new ImageIcon(), new HFrame());
            final ComConfirmComp comp = new ComConfirmComp(f, ComFormatType.tar_gz, requires);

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
