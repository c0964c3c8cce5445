/*
 * Menu entry that shows the attributes of the first selected file in a 500 by 450 dialog and then
 * refreshes the file table. It is enabled whenever at least one row is selected and greyed out
 * otherwise. Any failure while looking up the file or showing the dialog is reported in an error
 * pop-up on the table's window.
 */
package com.hh.frame.swingui.view.tab_files.menu.item;

import com.hh.frame.file_client.BaseFile;
import com.hh.frame.swingui.view.container.HDialog;
import com.hh.frame.swingui.view.tab_files.common.FileTable;
import com.hh.frame.swingui.view.tab_files.menu.AttrComp;
import com.hh.frame.swingui.view.tab_files.utils.TabFileUtil;
import com.hh.frame.swingui.view.util.PopPaneUtil;

public class AttrMenuItem extends    FmPopMenuItem {


    private FileTable table;

    public AttrMenuItem(FileTable table){
        super(TabFileUtil.getLang("attributes"),TabFileUtil.getImage("attr_16.png"));
        this.table=table;
    }
    @Override
    public MenuItemState getStateWhenPop() {
        if(table.getSelectedRowBeans().size()>0){
            return MenuItemState.enable;
        }
        return MenuItemState.disable;
    }

    @Override
    protected void onAction() {
        try{
            if(table.getSelectedRowBeans().size()>0){
                // With several rows selected, only the first selected name is resolved against the
                // table's current directory and shown.
                BaseFile bs = table.getIFile().getChildFile(table.getSelectedFileNames().get(0));
                AttrComp comp = new AttrComp( bs);

                // Modal, so the refresh below comes after the dialog has closed.
                HDialog dialog = new HDialog( table.getRequires().getWindow(), 500, 450, true);
                dialog.setIconImage(table.getRequires().getDialogIcon());
                comp.show(dialog);
            }
            table.refresh();

        }catch (Exception e){
            PopPaneUtil.error(table.getRequires().getWindow().getWindow(), e);
        }

    }
}
