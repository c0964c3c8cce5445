/*
 * Open-with submenu for a single selected file. Each time its state is asked with exactly one row
 * selected, the submenu is rebuilt: one item per application that OpenMgrTool offers for that file
 * name, each with an icon from the supplied map. A separator and an entry that opens
 * SelectOpenTypeDialog follow the application items. With any other selection count the submenu is
 * hidden and its items are left as they were.
 */
package com.hh.frame.swingui.view.tab_files.menu.item;

import com.hh.frame.chardet.ChardetUtil;
import com.hh.frame.file_client.openWay.OpenMgrTool;
import com.hh.frame.file_client.openWay.WayAbsTool;
import com.hh.frame.swingui.view.hmenu.HMenuItem;
import com.hh.frame.swingui.view.tab_files.common.FileTable;
import com.hh.frame.swingui.view.tab_files.common.SelectOpenTypeDialog;
import com.hh.frame.swingui.view.tab_files.utils.TabFileUtil;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;

public class OpenMenu extends FmPopMenu {


    private FileTable table;

    private OpenMgrTool tool;

    /**
     * Icons keyed by application name; names missing from the map fall back to default_16.png.
     */
    private HashMap<String, ImageIcon> defaultToolIcons;

    public OpenMenu(FileTable table,OpenMgrTool tool,HashMap<String,ImageIcon> map){
        super(TabFileUtil.getLang("openWay"),TabFileUtil.getImage("way_16.png"));
        this.table=table;
        this.tool=tool;
        this.defaultToolIcons=map;
    }
    @Override
    public MenuItemState getStateWhenPop() {
        // Rebuilding here, rather than once in the constructor, keeps the list of applications
        // matched to the file selected when the popup opens.
        if(table.getSelectedRowBeans().size()==1){
            refresh();
            return MenuItemState.enable;
        }
        return MenuItemState.invisible;
    }

    /**
     * Needs at least one selected row, since it reads element 0 of the selected names. Clearing
     * first stops items piling up across popups.
     */
    public void refresh(){
        this.clear();
        String fileName =table.getSelectedFileNames().get(0);
        List<WayAbsTool> tools=this.tool.getToosList(fileName);
        for (WayAbsTool tool : tools) {
            // Inside this class, tool refers to the loop variable rather than the field, so each
            // item opens the file with its own application. The file is read again from the
            // current selection when the item is clicked.
            HMenuItem menu=new HMenuItem(tool.getAppName()){
                @Override
                protected void onAction() {
                    try {
                        File file = new File(OpenMenu.this.table.getIFile().getPath(), OpenMenu.this.table.getSelectedFileNames().get(0));
                        tool.openFile(file, ChardetUtil.detectCharset(file));
                    }catch (Exception e){
                        e.printStackTrace();
                        PopPaneUtil.error( OpenMenu.this.table.getRequires().getWindow().getWindow(), e);
                    }
                }
            };
            menu.setIcon(defaultToolIcons.getOrDefault(tool.getAppName(),TabFileUtil.getImage("default_16.png")));
            menu.setId(tool.getAppName());
            this.addItem(menu);
        }
        this.addSeparator();
        this.addItem(new HMenuItem(TabFileUtil.getLang("elseWay")) {
            @Override
            protected void onAction() {
                File file = new File(OpenMenu.this.table.getIFile().getPath(), OpenMenu.this.table.getSelectedFileNames().get(0));
                SelectOpenTypeDialog dialog = new SelectOpenTypeDialog(OpenMenu.this.table.getRequires().getWindow(), OpenMenu.this.tool, file);
                dialog.show();
            }
        });
    }
}
