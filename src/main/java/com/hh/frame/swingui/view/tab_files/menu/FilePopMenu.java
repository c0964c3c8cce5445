/*
 * DirPopMenu that also holds an OpenMgrTool and a map of default tool icons. Both stay null with
 * the no-argument constructor, and FilePopMenuUtil then adds no open entries.
 */
package com.hh.frame.swingui.view.tab_files.menu;

import com.hh.frame.file_client.openWay.OpenMgrTool;

import java.util.HashMap;

import javax.swing.ImageIcon;

/**
 * 带打开功能的右键菜单
 */
public class FilePopMenu extends DirPopMenu {
    private OpenMgrTool tool;
    private HashMap<String, ImageIcon> defaultToolIcons;

    public FilePopMenu() {

    }

    public FilePopMenu(OpenMgrTool tool, HashMap<String, ImageIcon> defaultToolIcons) {
        this.tool = tool;
        this.defaultToolIcons = defaultToolIcons;
    }

    public OpenMgrTool getTool() {
        return tool;
    }

    public HashMap<String, ImageIcon> getDefaultToolIcons() {
        return defaultToolIcons;
    }

}
