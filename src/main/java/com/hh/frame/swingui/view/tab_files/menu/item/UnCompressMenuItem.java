/*
 * Menu entry that extracts one selected local archive. It appears only for a single selection on a
 * local file source whose name ends in .zip or .tar.gz. On action it resolves the file, shows an
 * extraction confirmation component in a 500 by 150 dialog, and refreshes the table when that
 * component reports done.
 */
package com.hh.frame.swingui.view.tab_files.menu.item;

import com.hh.frame.file_client.BaseFile;
import com.hh.frame.file_client.FileTypeEnum;
import com.hh.frame.swingui.view.container.HDialog;
import com.hh.frame.swingui.view.tab_files.common.FileTable;
import com.hh.frame.swingui.view.tab_files.compress.UnComConfirmComp;
import com.hh.frame.swingui.view.tab_files.utils.TabFileUtil;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.io.File;

public class UnCompressMenuItem extends FmPopMenuItem {


    private FileTable table;

    public UnCompressMenuItem(FileTable table){
        super(TabFileUtil.getLang("extract"),TabFileUtil.getImage("uncompress_16.png"));
        this.table=table;
    }
    @Override
    public MenuItemState getStateWhenPop() {
        if(table.getSelectedRowBeans().size()==1  && table.getIFile().getType()==FileTypeEnum.local)
        {
            String name=table.getSelectedFileNames().get(0);
            // Lower-casing makes the suffix check case-insensitive: Data.TAR.GZ passes, while
            // backup.tgz or a.gz keep the entry hidden.
            name=name.toLowerCase();
            if(name.endsWith(".zip") ||name.endsWith(".tar.gz")){
                return MenuItemState.enable;
            }
        }
        return MenuItemState.invisible;
    }

    @Override
    protected void onAction() {
        try{
            File file=getLocalSelectFile();
            // Overriding done makes the table refresh when the confirmation component finishes.
            UnComConfirmComp confirm=new UnComConfirmComp(file,table.getRequires()) {
                @Override
                protected void done() {
                    UnCompressMenuItem.this.table.refresh();

                }
            };
            HDialog dialog = new HDialog( table.getRequires().getWindow(), 500, 150);
            dialog.setIconImage(table.getRequires().getDialogIcon());
            confirm.show(dialog);

        }catch (Exception e){
            PopPaneUtil.error(table.getRequires().getWindow().getWindow(), e);
        }
    }

    /**
     * A lookup failure is thrown to onAction, which shows it.
     */
    private File getLocalSelectFile() throws Exception {
        BaseFile bs = table.getIFile().getChildFile(table.getSelectedFileNames().get(0));
        return new File(bs.getAbsolutePath());

    }
}
