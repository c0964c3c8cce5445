/*
 * Delete-key menu entry that runs the action the table registered under the "delete" key. It is
 * enabled with any selection.
 */
package com.hh.frame.swingui.view.tab_files.menu.item;

import com.hh.frame.swingui.view.tab_files.common.FileTable;
import com.hh.frame.swingui.view.tab_files.utils.TabFileUtil;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class DelMenuItem  extends FmPopMenuItem {


    private FileTable table;

    public DelMenuItem(FileTable table){
        super("");
        this.table=table;
        this.getComp().setTransferHandler(table.getComp().getTransferHandler());
        // Taking the action from the table's ActionMap makes this item perform exactly the table's
        // own delete behaviour.
        this.getComp().setAction(table.getComp().getActionMap().get("delete"));
        // 设置快捷键为 Delete

        this.getComp().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        // These are set after setAction, which would otherwise replace the text and icon with the
        // action's.
        this.getComp().setText(TabFileUtil.getLang("delete"));
        this.getComp().setIcon(TabFileUtil.getImage("delete_16.png"));
    }

    @Override
    public MenuItemState getStateWhenPop() {
        if(table.getSelectedRowBeans().size()>0){
            return MenuItemState.enable;
        }
        return MenuItemState.disable;
    }
}
