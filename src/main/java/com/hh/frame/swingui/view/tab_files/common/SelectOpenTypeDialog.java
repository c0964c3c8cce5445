/*
 * Lets the user pick which application opens a local file. getFileTools merges the manager's known
 * tools, the default for the file name, the operating system tool and the file's history into one
 * list shown as radio buttons; on Windows an extra choice allows any program picked from disk. The
 * open button finds the tool by the selected radio name, optionally stores it as the default for
 * the file, opens the file with its detected charset and records it in the history. The cancel
 * button only disposes the dialog.
 */
package com.hh.frame.swingui.view.tab_files.common;

import com.hh.frame.chardet.ChardetUtil;
import com.hh.frame.file_client.openWay.OpenMgrTool;
import com.hh.frame.file_client.openWay.OsTools;
import com.hh.frame.file_client.openWay.WayAbsTool;
import com.hh.frame.swingui.view.container.HBarPanel;
import com.hh.frame.swingui.view.container.HDialog;
import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.container.HScrollPane;
import com.hh.frame.swingui.view.container.HWindow;
import com.hh.frame.swingui.view.ctrl.FileOpenButton;
import com.hh.frame.swingui.view.ctrl.HButton;
import com.hh.frame.swingui.view.input.CheckBoxInput;
import com.hh.frame.swingui.view.input.RadioGroupInput;
import com.hh.frame.swingui.view.input.TextInput;
import com.hh.frame.swingui.view.layout.HDivLayout;
import com.hh.frame.swingui.view.tab_files.utils.TabFileUtil;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.awt.event.ItemEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JRadioButton;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public class SelectOpenTypeDialog extends HDialog {
    /**
     * OS tool with no app path set, added to the choices when it is not already the default.
     */
    private final WayAbsTool osTool = new OsTools();
    /**
     * Program picker, enabled only while the "else" radio is selected; show points it at the
     * program directory.
     */
    private final FileOpenButton button;

    public SelectOpenTypeDialog(HWindow parent, OpenMgrTool tool, File file) {
        super(parent, 500, 390);
        HPanel hPanel = new HPanel();
        HDivLayout layout = new HDivLayout();
        layout.setTopHeight(15);
        HPanel radioPanel = new HPanel(layout);
        TextInput input = new TextInput();
        // Disabled until the "else" choice is selected, together with the picker button.
        input.setEnabled(false);
        button = new FileOpenButton(TabFileUtil.getLang("selAppOpen")) {
            @Override
            protected void onClick() {
                super.onClick();
                // A null selection, as when the picker is cancelled, leaves the path field
                // unchanged.
                File f = this.getSelectedFile();
                if (f != null) {
                    input.setValue(f.getAbsolutePath());
                }
            }
        };
        button.setIcon(TabFileUtil.getImage("change_16.png"));
        // Limits the picker to Windows executables and scripts: exe, com, bat and cmd.
        button.addFilter("", "exe", "com", "bat", "cmd");
        button.setEnabled(false);
        HScrollPane scrollPanel = new HScrollPane();
        RadioGroupInput gi = new RadioGroupInput("types");
        List<WayAbsTool> wayTools = getFileTools(tool, file.getName());
        for (WayAbsTool t : wayTools) {
            String appName = t.getAppName();
            // Tools whose name equals the localized packageDesign or typeDesign text are left out
            // of the choices.
            if (!Arrays.asList(new String[]{TabFileUtil.getLang("packageDesign"), TabFileUtil.getLang("typeDesign")}).contains(appName)) {
                if (t instanceof OsTools) {
                    String path = ((OsTools) t).getAppPath();
                    // OS tools are labeled with their program path, or "default" when none is set;
                    // the radio name stays the bare app name, which is what the open button
                    // matches on.
                    appName = t.getAppName() + "(" + (StringUtils.isBlank(path) ? "default" : path) + ")";
                }
                addRadio(gi, t.getAppName(), appName);
                // The radio whose name matches the default tool for this file name starts
                // selected.
                if (t.getAppName().equals(tool.getDefToos(file.getName()).getAppName())) {
                    gi.setSelected(t.getAppName());
                }
            }
        }
        // The free choice of a program exists only on Windows, matching the executable filter
        // above.
        if (isWindows()) {
            addRadio(gi, "else", TabFileUtil.getLang("selAppOther"));
            gi.addItemListener(e -> {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // The "else" name, not the label, decides whether the picker and path field
                    // are enabled; any other selection disables them again.
                    if (((JRadioButton) e.getItem()).getName().equals("else")) {
                        button.setEnabled(true);
                        input.setEnabled(true);
                    } else {
                        button.setEnabled(false);
                        input.setEnabled(false);
                    }
                }
            });
        }
        radioPanel.add(gi);
        scrollPanel.setPanel(radioPanel);
        scrollPanel.setHeight(250);
        hPanel.add(scrollPanel);
        HBarPanel sysOpenPanel = new HBarPanel();
        sysOpenPanel.add(button);
        sysOpenPanel.setLastHComp(input);
        if (isWindows())
            hPanel.add(sysOpenPanel);
        HBarPanel barPanel = new HBarPanel();
        CheckBoxInput boxInput = new CheckBoxInput("update", String.format(TabFileUtil.getLang("confirmOpen"), FilenameUtils.getExtension(file.getName())));
        // The remember-default checkbox is only placed when the file has an extension, since the
        // prompt names that extension.
        if (!StringUtils.isBlank(FilenameUtils.getExtension(file.getName())))
            barPanel.setLastHComp(boxInput);
        HBarPanel buttonPanel = new HBarPanel();
        buttonPanel.add(getOpenButton(tool, file, boxInput, gi, input));
        buttonPanel.add(getQuitButton());
        hPanel.add(barPanel, buttonPanel);
        setRootPanel(hPanel);
        setWindowTitle(TabFileUtil.getLang("openFile"));
    }

    private List<WayAbsTool> getFileTools(OpenMgrTool tool, String fileName) {
        // Copied into a LinkedList so inserting at the front does not change the manager's list.
        List<WayAbsTool> list = new LinkedList<>(tool.getToosList());
        WayAbsTool def = tool.getDefToos(fileName);
        List<WayAbsTool> filterTools = list.stream().filter(way -> way.getAppName().equals(def.getAppName())).collect(Collectors.toList());
        // The default tool is put first only when no tool of the same name is present.
        if (filterTools.isEmpty())
            list.add(0, def);
        if (!def.getAppName().equals(osTool.getAppName()))
            list.add(osTool);

        // History tools are appended after the others, skipping names already in the list.
        // Example: tools [A, B], default C and OS tool S give [C, A, B, S]; history [B, D] then
        // gives [C, A, B, S, D].
        List<WayAbsTool> historyTools = tool.getHistoryToos(fileName);
        List<String> waNames = new ArrayList<>();
        list.forEach(way -> waNames.add(way.getAppName()));
        for (WayAbsTool wa : historyTools) {
            if (!waNames.contains(wa.getAppName()))
                list.add(wa);
        }
        return list;
    }

    private void addRadio(RadioGroupInput gi, String name, String value) {
        gi.add(name, value, TabFileUtil.getImage("unselect_16.png"), TabFileUtil.getImage("selected_16.png"));
    }

    private HButton getQuitButton() {
        HButton button = new HButton(TabFileUtil.getLang("cancel")) {
            @Override
            protected void onClick() {
                SelectOpenTypeDialog.this.dispose();
            }
        };
        button.setIcon(TabFileUtil.getImage("cancel_16.png"));
        return button;
    }

    private HButton getOpenButton(OpenMgrTool tool, File file, CheckBoxInput boxInput, RadioGroupInput gi, TextInput input) {
        HButton button = new HButton(TabFileUtil.getLang("open")) {
            @Override
            protected void onClick() {
                try {
                    // The list is rebuilt at click time, so the lookup by name sees the manager's
                    // current tools.
                    List<WayAbsTool> wayTools = getFileTools(tool, file.getName());
                    if (gi.getValue().equals("else")) {
                        // A blank path raises the localized "selProFirst" message through the
                        // error popup instead of opening anything.
                        if (StringUtils.isBlank(input.getValue())) {
                            throw new Exception(TabFileUtil.getLang("selProFirst"));
                        }
                        OsTools appTool = new OsTools();
                        appTool.setAppPath(input.getValue());
                        open(tool, appTool, file, boxInput);
                        return;
                    }
                    // The first tool whose name equals the selected radio name is used; if none
                    // matches, nothing happens and the dialog stays open.
                    for (WayAbsTool wa : wayTools) {
                        if (wa.getAppName().equals(gi.getValue())) {
                            open(tool, wa, file, boxInput);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PopPaneUtil.error(e);
                }
            }
        };
        button.setIcon(TabFileUtil.getImage("open_16.png"));
        return button;
    }

    private void open(OpenMgrTool tool, WayAbsTool wa, File file, CheckBoxInput boxInput) throws Exception {
        // The dialog closes before the file is opened, so an error from openFile is reported after
        // it is gone.
        dispose();
        // The checkbox value is a string, so only "true", ignoring case, stores the tool as
        // default for the file name.
        if (Boolean.parseBoolean(boxInput.getValue())) {
            tool.setDef(wa, file.getName());
        }
        wa.openFile(file, ChardetUtil.detectCharset(file));
        // The history is updated only when openFile returned without throwing.
        tool.addHistoryToos(wa, file.getName());
    }

    @Override
    public void show() {
        button.setCurrentDirectory(getExePath());
        super.show();
    }

    private File getExePath() {
        Map<String, String> m = System.getenv();
        // Uses the 32-bit program directory from the environment and falls back to the working
        // directory when it is unset or blank.
        String path = m.getOrDefault("ProgramFiles(x86)", "");
        if (StringUtils.isBlank(path))
            path = ".";
        return new File(path);
    }

    private boolean isWindows() {
        // Matches os.name case-insensitively at its start, so any Windows version counts.
        return System.getProperty("os.name").toLowerCase().startsWith("windows");

    }

}
