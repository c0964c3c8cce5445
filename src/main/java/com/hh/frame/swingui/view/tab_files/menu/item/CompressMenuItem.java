/*
 * Menu entry that zips one selected local file. It is shown only when exactly one row is selected
 * and the table browses a local file source. On action it resolves that selection to a
 * java.io.File and hands it to a zip confirmation component inside a 500 by 200 dialog. The table
 * is refreshed once that component reports it is done.
 */
package com.hh.frame.swingui.view.tab_files.menu.item;

import com.hh.frame.file_client.BaseFile;
import com.hh.frame.file_client.FileTypeEnum;
import com.hh.frame.swingui.view.container.HDialog;
import com.hh.frame.swingui.view.tab_files.common.FileTable;
import com.hh.frame.swingui.view.tab_files.compress.ComConfirmComp;
import com.hh.frame.swingui.view.tab_files.compress.ComFormatType;
import com.hh.frame.swingui.view.tab_files.utils.TabFileUtil;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.io.File;

public class CompressMenuItem extends FmPopMenuItem {


    private FileTable table;
    public CompressMenuItem(FileTable table){
        super(TabFileUtil.getLang("compress"),TabFileUtil.getImage("compress_16.png"));
        this.table=table;
    }

    @Override
    public MenuItemState getStateWhenPop() {
        // Any other case hides the entry rather than greying it out: no selection, several rows,
        // or a non-local source.
        if(table.getSelectedRowBeans().size()==1  && table.getIFile().getType()==FileTypeEnum.local)
        {
            return MenuItemState.enable;
        }
        return MenuItemState.invisible;
    }

    @Override
    protected void onAction() {
        try{
            ComConfirmComp confirm=new ComConfirmComp(getLocalSelectFile(), ComFormatType.zip,table.getRequires()) {
                @Override
                protected void done() {
                    CompressMenuItem.this.table.refresh();
                }
            };

            HDialog dialog = new HDialog( table.getRequires().getWindow(), 500, 200);
            dialog.setIconImage(table.getRequires().getDialogIcon());
            confirm.show(dialog);
        }catch (Exception e){
            PopPaneUtil.error(table.getRequires().getWindow().getWindow(), e);
        }
    }


    /**
     * Resolves the first selected name against the table's current directory. A lookup failure
     * returns null instead of reaching onAction's error pop-up.
     */
    private File getLocalSelectFile() {
        try{
            BaseFile bs = table.getIFile().getChildFile(table.getSelectedFileNames().get(0));
            return new File(bs.getAbsolutePath());
        }catch (Exception e){
            return null;
        }

    }
}
