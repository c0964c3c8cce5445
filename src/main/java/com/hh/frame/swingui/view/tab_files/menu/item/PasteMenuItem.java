/*
 * Ctrl+V menu entry that pastes clipboard files into the table's current folder through the
 * table's transfer handler. Before each popup it inspects the clipboard and stays visible only
 * when the content may land here. Files from another file source, files from outside the
 * application, and copies are accepted; a cut of local files is also checked against the target
 * folder.
 */
package com.hh.frame.swingui.view.tab_files.menu.item;

import com.hh.frame.file_client.BaseFile;
import com.hh.frame.file_client.FileTypeEnum;
import com.hh.frame.swingui.view.tab_files.common.FileTable;
import com.hh.frame.swingui.view.tab_files.common.FileTransferData;
import com.hh.frame.swingui.view.tab_files.common.FileTransferable;
import com.hh.frame.swingui.view.tab_files.utils.TabFileUtil;
import com.hh.frame.swingui.view.util.ClipboardUtil;

import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;

import javax.swing.KeyStroke;
import javax.swing.TransferHandler;

public class PasteMenuItem extends FmPopMenuItem {



    private FileTable table;

    public PasteMenuItem(FileTable table){
        super("");
        this.table=table;
        this.getComp().setTransferHandler(table.getComp().getTransferHandler());
        // The paste action uses the transfer handler of the item that fires it, hence the table's
        // handler above. Text, icon and accelerator follow setAction so that it does not overwrite
        // them.
        this.getComp().setAction(TransferHandler.getPasteAction());
        this.getComp().setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
        this.getComp().setText(TabFileUtil.getLang("paste"));
        this.getComp().setIcon(TabFileUtil.getImage("paste_16.png"));
    }

    @Override
    public MenuItemState getStateWhenPop() {
        if(hasPasteContent()){
            return MenuItemState.enable;
        }
        return MenuItemState.invisible;
    }

    private boolean hasPasteContent(){
        try{
            // Content counts only if it carries the table's own flavor or a system file list.
            boolean hasContent=!ClipboardUtil.isEmpty()&&(ClipboardUtil.getContent()
                    .isDataFlavorSupported(FileTransferable.FLAVOR)||
                    ClipboardUtil.getSupportType().contains(ClipboardUtil.ContentType.FILE_LIST)
            );

            if (!hasContent){
                return false;
            }

            // 不是系统文件列表时，数据来自同一文件源则不能粘贴
            if (!ClipboardUtil.getContent()
                    .isDataFlavorSupported(DataFlavor.javaFileListFlavor)){
                FileTransferData data=(FileTransferData) ClipboardUtil.getContent().getTransferData(FileTransferable.FLAVOR);
                // This is a reference comparison, so only the very same file source object blocks
                // pasting.
                if(data.getiFile()==table.getIFile()){
                    return false;
                }
                return true;
            }
            //外部来的文件可以粘贴
            if(! ClipboardUtil.getContent().isDataFlavorSupported(FileTransferable.FLAVOR)){
                return true;
            }

            FileTransferData data=(FileTransferData) ClipboardUtil.getContent().getTransferData(FileTransferable.FLAVOR);
            if(data.getAction()!= TransferHandler.MOVE || data.getiFile().getType()!= FileTypeEnum.local){
                return true;
            }
            //剪切本地文件时，目标是源目录本身、其子目录或其父目录，则不能粘贴
            Path sourcePath = new File(data.getTransferData().get(0).getAbsolutePath()).toPath();
            Path destPath = new File(table.getIFile().getPath()).toPath();

            return !destPath.startsWith(sourcePath) && !destPath.equals(sourcePath.getParent());

        }catch (Exception e){
            // Any clipboard or cast failure hides the entry rather than showing it.
            e.printStackTrace();
            return false;

        }
    }
}
