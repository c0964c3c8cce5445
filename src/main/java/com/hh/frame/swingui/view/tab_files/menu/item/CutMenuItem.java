/*
 * Ctrl+T menu entry that cuts the selected rows through the table's transfer handler. It is
 * enabled only when rows are selected and the table shows a local file source.
 */
package com.hh.frame.swingui.view.tab_files.menu.item;

import com.hh.frame.file_client.FileTypeEnum;
import com.hh.frame.swingui.view.tab_files.common.FileTable;
import com.hh.frame.swingui.view.tab_files.utils.TabFileUtil;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.TransferHandler;

public class CutMenuItem extends FmPopMenuItem {

    private FileTable table;

    public CutMenuItem(FileTable  table){
        super("");
        this.table=table;
        // The cut action works on the transfer handler of the item that fires it, so the item
        // takes the table's handler.
        this.getComp().setTransferHandler(table.getComp().getTransferHandler());
        this.getComp().setAction(TransferHandler.getCutAction());
        // Accelerator, text and icon come after setAction, which would otherwise overwrite them
        // from the action.
        this.getComp().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK));
        this.getComp().setText(TabFileUtil.getLang("cut"));
        this.getComp().setIcon(TabFileUtil.getImage("cut_16.png"));
    }
    @Override
    public MenuItemState getStateWhenPop() {

        if(table.getSelectedRowBeans().isEmpty() || table.getIFile().getType()!= FileTypeEnum.local) {
            return MenuItemState.disable;
        }
        return MenuItemState.enable;
    }
}
