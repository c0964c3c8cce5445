/*
 * Carries a list of file entries and their parent directory as transfer data. The in-app flavor
 * returns the same FileTransferData object to a receiver in this JVM, while for local directories
 * a java.io.File list built from absolute paths is offered too, so other applications can accept a
 * drop.
 */
package com.hh.frame.swingui.view.tab_files.common;

import com.hh.frame.file_client.BaseFile;
import com.hh.frame.file_client.FileTypeEnum;
import com.hh.frame.file_client.IFile;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.activation.ActivationDataFlavor;

public class FileTransferable implements Transferable {
    /**
     * The JVM-local object reference MIME type hands the receiver the object itself instead of a
     * serialized copy.
     */
    public static DataFlavor FLAVOR = new ActivationDataFlavor(
            FileTransferData.class,
            "application/x-java-jvm-local-objectref");
    private FileTransferData data;
    private IFile f;

    public FileTransferable(IFile f, List<BaseFile> bs) {
        this.f = f;
        data = new FileTransferData(f, bs);
    }

    /**
     * Stored in the shared data object and read back by the importing handler to choose between
     * cut and copy.
     */
    public void setAction(int action) {
        data.setAction(action);
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Remote directories advertise only the in-app flavor, since their paths are not files on
        // this machine.
        if (f.getType() == FileTypeEnum.local) {
            return Objects.equals(DataFlavor.javaFileListFlavor, flavor)
                    || Objects.equals(FLAVOR, flavor);
        } else {
            return Objects.equals(FLAVOR, flavor);
        }
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        if (f.getType() == FileTypeEnum.local) {
            return new DataFlavor[]{DataFlavor.javaFileListFlavor, FLAVOR};
        } else
            return new DataFlavor[]{FLAVOR};
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        if (Objects.equals(DataFlavor.javaFileListFlavor, flavor)) {
            List<File> files = new ArrayList<>();
            // A new list of File objects is built on every call, one per entry, from each entry's
            // absolute path.
            for (BaseFile bf : data.getTransferData()) {
                files.add(new File(bf.getAbsolutePath()));
            }
            return files;
        } else if (Objects.equals(FLAVOR, flavor))
            return data;
        else
            throw new UnsupportedFlavorException(flavor);
    }

    @Override
    public String toString() {
        return data.toString();
    }

}
