/*
 * Moves and copies entries of one file-browser table through drag-and-drop and the clipboard.
 * createTransferable packs the selected rows of the table's directory into a FileTransferable.
 * canImport accepts drops of that flavor from another directory, or of plain file lists, and
 * importData hands the entries to OpUtils for a cut or copy into this directory. A drag adds a
 * motion listener to the shared default drag source in exportAsDrag, and exportDone removes it;
 * createTransferable shows the root pane's glass pane and exportDone hides it again. A clipboard
 * cut records its source table in a static field so a later paste can pass it to OpUtils.cut.
 */
package com.hh.frame.swingui.view.tab_files.common;

import com.hh.frame.file_client.BaseFile;
import com.hh.frame.file_client.HHFileUtil;
import com.hh.frame.file_client.IFile;
import com.hh.frame.swingui.view.tab_files.TabFileRequires;
import com.hh.frame.swingui.view.tab_files.utils.OpUtils;
import com.hh.frame.swingui.view.tab_files.utils.TabFileUtil;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceMotionListener;
import java.awt.event.InputEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.TransferHandler;

public class FileTransferHandler extends TransferHandler {
    /**
     * Table whose selection is exported; it is passed to OpUtils as the target table of an import.
     */
    private final FileTable table;
    /**
     * Directory shown by the table; it is both the source of exported entries and the target of
     * imported ones.
     */
    private final IFile f;
    private static final long serialVersionUID = -500895339991291391L;
    /**
     * Borderless, always-on-top window with a transparent background that the drag motion listener
     * moves along with the cursor.
     */
    private final JWindow window = new JWindow();
    /**
     * Supplies the parent window for error popups and is passed on to OpUtils.
     */
    private TabFileRequires requires;
    /** the table of the last cut, refreshed once its entries are moved away */
    private static FileTable lastCutSourceTable;
    private final DragSourceMotionListener dragMotionListener;
    public FileTransferHandler(IFile f, FileTable table, TabFileRequires requires) {
        super("transferHandler");
        this.table = table;
        this.requires = requires;
        this.f = f;
        // Reporting no point as inside keeps the label from taking mouse events while it floats
        // under the cursor.
        JLabel label = new JLabel() {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean contains(int x, int y) {
                return false;
            }
        };
        window.add(label);
        window.setAlwaysOnTop(true);
        // Alpha 0 makes the window background fully transparent.
        window.setBackground(new Color(0, true));
        // The listener goes on the shared default drag source only while a drag from this table
        // runs (exportAsDrag to exportDone).
        dragMotionListener = event -> {
            Point pt = event.getLocation();
            pt.translate(20, 15); // offset the location to match the cursor
            // location
            window.setLocation(pt); // set the location of the window
        };
    }

    @Override
    public void exportAsDrag(JComponent comp, InputEvent e, int action) {
        // Registered before the drag starts so the floating window follows from the first motion
        // event; exportDone removes it again.
        DragSource.getDefaultDragSource().addDragSourceMotionListener(dragMotionListener);
        super.exportAsDrag(comp, e, action);
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        // The glass pane stays visible for the whole transfer, and canImport sets its cursor to
        // show whether a drop is allowed.
        if (c.getRootPane() != null) {
            c.getRootPane().getGlassPane().setVisible(true);
        }
        try {
            List<BaseFile> fList = new ArrayList<>();
            // Each selected name is resolved to a child of f, so the list keeps the order of
            // getSelectedFileNames.
            for (String name : table.getSelectedFileNames()) {
                BaseFile bs = f.getChildFile(name);
                fList.add(bs);
            }
            if (fList.isEmpty()) {
                // Returning null makes TransferHandler start no transfer when nothing is selected.
                return null;
            }
            return new FileTransferable(this.f, fList);
        } catch (Exception e) {
            PopPaneUtil.error(requires.getWindow().getWindow(), e);
            return null;
        }
    }

    @Override
    public boolean canImport(TransferHandler.TransferSupport info) {
        // A drop needs either the in-app flavor or a plain file list, such as one from the
        // operating system's file manager; the cursor reflects this result before the directory
        // check below.
        boolean canDrop = info.isDrop()
                && (info.isDataFlavorSupported(FileTransferable.FLAVOR)
                || info.isDataFlavorSupported(DataFlavor.javaFileListFlavor));
        Component glassPane = ((JComponent) info.getComponent()).getRootPane().getGlassPane();
        glassPane.setCursor(
                (canDrop) ? DragSource.DefaultMoveDrop : DragSource.DefaultMoveNoDrop);
        try {
            if (canDrop
                    && info.isDataFlavorSupported(FileTransferable.FLAVOR)) {
                FileTransferData values = (FileTransferData) info.getTransferable()
                        .getTransferData(FileTransferable.FLAVOR);
                // Compares by reference: a drop whose source is the very IFile this table shows,
                // the same directory, is refused. Any failure while reading the data also refuses
                // the drop.
                canDrop = values.getiFile() != f ;
            }
        } catch (Exception e) {
            canDrop = false;
        }
        return canDrop;
    }

    @Override
    public void exportToClipboard(JComponent comp, Clipboard clip,
                                  int action) throws IllegalStateException {
        // Other actions, and an empty selection, fall through to the final exportDone with NONE.
        if ((action == COPY || action == MOVE)) {
            Transferable t = createTransferable(comp);
            if (t != null) {
                try {
                    ((FileTransferable) t).setAction(action);
                    clip.setContents(t, null);
                    // A copy clears the recorded table, so only the latest cut's source table is
                    // handed on after a paste.
                    lastCutSourceTable = action == MOVE ? table : null;
                    // Called here because a clipboard export has no drag to end; it removes the
                    // motion listener and hides the glass pane.
                    exportDone(comp, t, action);
                    return;
                } catch (IllegalStateException ise) {
                    // setContents throws IllegalStateException when the clipboard is unavailable;
                    // cleanup still runs before the exception is rethrown.
                    exportDone(comp, t, NONE);
                    throw ise;
                }
            }
        }

        // only get here if action is not COPY or MOVE, or createTransferable returned null
        exportDone(comp, null, NONE);
    }

    @Override
    public boolean importData(TransferHandler.TransferSupport info) {
        try {
            if (info.getTransferable().isDataFlavorSupported(FileTransferable.FLAVOR)) {
                FileTransferData values = (FileTransferData) info.getTransferable()
                        .getTransferData(FileTransferable.FLAVOR);
                List<BaseFile> bs = values.getTransferData();
                // A MOVE action comes from a clipboard cut; the move also receives the table of
                // the last cut so OpUtils can update that table too.
                if (values.getAction() == MOVE)
                    OpUtils.cut(bs, this.f, table, lastCutSourceTable, requires);
                else
                    OpUtils.copy(bs, this.f, table, requires);
            } else if (info.getTransferable().isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                // Files dropped from outside the application are local: each is wrapped as a
                // BaseFile bound to a new local IFile and always copied, never moved. The loop
                // variable f hides the field, hence this.f below.
                List<?> fs = (List<?>) info.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
                List<BaseFile> bs = new ArrayList<>();
                for (Object o : fs) {
                    File f = (File) o;
                    IFile iFile = HHFileUtil.newLocalFile(f);
                    BaseFile ff = TabFileUtil.toBaseFile(f);
                    ff.setIfile(iFile);
                    bs.add(ff);
                }
                OpUtils.copy(bs, this.f, this.table, requires);

            }
        } catch (Exception ex) {
            PopPaneUtil.error(requires.getWindow().getWindow(), ex);
            // Errors are shown to the user and reported as a failed import.
            return false;
        }
        return true;
    }

    @Override
    protected void exportDone(JComponent c, Transferable data, int action) {
        // Removing a listener that was never added, as after a clipboard export, does nothing.
        DragSource.getDefaultDragSource().removeDragSourceMotionListener(dragMotionListener);
        if (c.getRootPane() != null) {
            c.getRootPane().getGlassPane().setVisible(false);
        }
    }
}
