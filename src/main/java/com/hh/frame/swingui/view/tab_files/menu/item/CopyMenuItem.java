/*
 * Ctrl+C menu entry that copies the selected rows through the table's own transfer handler. It is
 * enabled with any selection and greyed out otherwise.
 */
package com.hh.frame.swingui.view.tab_files.menu.item;

import com.hh.frame.swingui.view.tab.HTable;
import com.hh.frame.swingui.view.tab_files.utils.TabFileUtil;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.TransferHandler;

public class CopyMenuItem extends FmPopMenuItem {



    private HTable table;

    public CopyMenuItem(HTable table){
        super("");
        this.table=table;
        // The standard copy action asks the component that fired it for its transfer handler, so
        // the item is given the table's.
        this.getComp().setTransferHandler(table.getComp().getTransferHandler());
        this.getComp().setAction(TransferHandler.getCopyAction());
        this.getComp().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
        // Text and icon are set after setAction because setAction replaces them with the action's
        // own properties.
        this.getComp().setText(TabFileUtil.getLang("copy"));
        this.getComp().setIcon(TabFileUtil.getImage("copy_16.png"));
    }

    @Override
    public MenuItemState getStateWhenPop() {
        if(table.getSelectedRowBeans().size()>0){
            return MenuItemState.enable;
        }
        return MenuItemState.disable;
    }
}
