/*
 * Menu entry that opens the single selected file with the default application OpenMgrTool picks
 * for its name. It passes a charset detected from the file's contents. The entry is hidden unless
 * exactly one row is selected, and any failure is shown in an error pop-up.
 */
package com.hh.frame.swingui.view.tab_files.menu.item;

import com.hh.frame.chardet.ChardetUtil;
import com.hh.frame.file_client.openWay.OpenMgrTool;
import com.hh.frame.file_client.openWay.WayAbsTool;
import com.hh.frame.swingui.view.tab_files.common.FileTable;
import com.hh.frame.swingui.view.tab_files.utils.TabFileUtil;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.io.File;

public class OpenMenuItem extends FmPopMenuItem {


    private FileTable table;
    private OpenMgrTool tool;
    public OpenMenuItem(FileTable table,OpenMgrTool tool){
        super(TabFileUtil.getLang("open"),TabFileUtil.getImage("openFile_16.png"));
        this.table=table;
        this.tool=tool;
    }
    @Override
    public MenuItemState getStateWhenPop() {
        if(table.getSelectedRowBeans().size()==1 ){
            return MenuItemState.enable;
        }
        return MenuItemState.invisible;
    }

    @Override
    protected void onAction() {
        try{
            String fileName =table.getSelectedFileNames().get(0);
            WayAbsTool def=tool.getDefToos(fileName);
            // The path is the table's current directory joined with the selected name, taken as a
            // local java.io.File.
            File f=new File(table.getIFile().getPath(),fileName);
            def.openFile(f,ChardetUtil.detectCharset(f));
        }catch (Exception e){
            PopPaneUtil.error( table.getRequires().getWindow().getWindow(), e);
        }
    }
}
