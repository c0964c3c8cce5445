/*
 * Starts background file operations for the file tab: delete, a move for local files only, and
 * copy between local, SFTP and FTP locations. Each method reads the type of the first selected
 * entry and uses it to pick a worker from FmWorkerUtil. It then binds an observer that refreshes
 * the affected table when the worker reports completion, and starts the worker. An empty selection
 * returns at once. A type combination with no matching worker leaves the worker null, so nothing
 * runs and no error is raised.
 */
package com.hh.frame.swingui.view.tab_files.utils;

import com.hh.frame.file_client.BaseFile;
import com.hh.frame.file_client.FileTypeEnum;
import com.hh.frame.file_client.FtpFile;
import com.hh.frame.file_client.IFile;
import com.hh.frame.file_client.SFtpFile;
import com.hh.frame.fmtask.FmTaskObserver;
import com.hh.frame.swingui.view.tab_files.TabFileRequires;
import com.hh.frame.swingui.view.tab_files.common.FileTable;
import com.hh.frame.swingui.view.tab_files.fmworker.FmWorker;
import com.hh.frame.swingui.view.tab_files.fmworker.FmWorkerUtil;
import com.hh.frame.swingui.view.util.ClipboardUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OpUtils {
    /**
     * 文件删除
     */
    public static void delete(List<BaseFile> bs, FileTable fileTable, TabFileRequires requires) throws Exception {
        if (bs.isEmpty()) {
            return;
        }
        // The worker chosen for the first entry's type handles the whole list, so a mixed
        // selection is treated as if every entry shared that type.
        FileTypeEnum srcType = bs.get(0).getIfile().getType();
        FmWorker worker = null;
        switch (srcType) {
            case local: {
                // Local deletes take java.io.File objects built from each absolute path, while the
                // remote workers take the BaseFile list directly.
                ArrayList<File> fs = new ArrayList<>();
                bs.forEach(fss -> {
                    fs.add(new File(fss.getAbsolutePath()));
                });
                worker = FmWorkerUtil.genFileDeleteWorker(fs, requires);
            }
            break;
            case sftp:
                worker = FmWorkerUtil.genFileDeleteSftpWorker(bs, requires);
                break;
            case ftp:
                worker = FmWorkerUtil.genFileDeleteFtpWorker(bs, requires);
                break;
        }
        // Any type outside the three cases leaves worker null, and the call ends without deleting
        // anything.
        if (worker != null) {
            FmTaskObserver observer = new FmTaskObserver() {
                @Override
                public void inform(boolean hasError) {
                    fileTable.refresh();
                }
            };
            // The observer is bound before execute, so the refresh callback is already in place
            // when the worker finishes.
            worker.bindObserver(observer);
            worker.execute();
        }
    }

    /**
     * 文件剪切（仅本地）
     */
    public static void cut(List<BaseFile> bs, IFile f, FileTable fileTable, FileTable lastCutSourceTable, TabFileRequires requires) throws Exception {
        if (bs.isEmpty()) {
            return;
        }
        // Only local sources produce a worker; for any other type the method returns without
        // moving anything.
        FileTypeEnum srcType = bs.get(0).getIfile().getType();
        FmWorker worker = null;
        switch (srcType) {
            case local: {
                List<File> fs = new ArrayList<>();
                bs.forEach(fss -> {
                    fs.add(new File(fss.getAbsolutePath()));
                });
                // Every source is moved into the directory at f's path, and that path is treated
                // as local whatever f's own type is.
                worker = FmWorkerUtil.genFileMoveWorker(fs, new File(f.getPath()), requires);
            }
            break;
            default:
                break;
        }
        if (worker != null) {
            FmTaskObserver observer = new FmTaskObserver() {
                @Override
                public void inform(boolean hasError) {
                    // Both the destination table and, when one is given, the table the files were
                    // cut from are refreshed, since both listings change after a move.
                    fileTable.refresh();
                    if (lastCutSourceTable != null) {
                        lastCutSourceTable.refresh();
                    }
                    // The clipboard is cleared only when the worker reports no error, so after a
                    // failed move the cut entries stay on it.
                    if (!hasError) {
                        ClipboardUtil.clear();
                    }
                }
            };
            worker.bindObserver(observer);
            worker.execute();
        }
    }

    /**
     * 文件复制
     */
    public static void copy(List<BaseFile> bs, IFile f, FileTable fileTable, TabFileRequires requires) throws Exception {
        if (bs.isEmpty()) {
            return;
        }
        // The source type comes from the first entry and the destination type from f; together
        // they select one of five transfers: local to local, local to SFTP, local to FTP, SFTP to
        // local and FTP to local.
        FileTypeEnum srcType = bs.get(0).getIfile().getType();
        FileTypeEnum destType = f.getType();
        FmTaskObserver observer = new FmTaskObserver() {
            @Override
            public void inform(boolean hasError) {
                // Unlike delete and cut, this method guards the refresh, so fileTable may be null
                // here.
                if (fileTable != null) {
                    fileTable.refresh();
                }
            }
        };
        FmWorker worker = null;
        switch (srcType) {
            case local: {
                ArrayList<File> fs = new ArrayList<>();
                bs.forEach(fss -> {
                    fs.add(new File(fss.getAbsolutePath()));
                });
                // The casts to SFtpFile and FtpFile rely on f's reported type matching its class.
                if (destType == FileTypeEnum.local) {
                    //local -->local
                    worker = FmWorkerUtil.genFileCopyWorker(fs, new File(f.getPath()), requires);
                } else if (destType == FileTypeEnum.sftp) {
                    //local -->sftp
                    worker = FmWorkerUtil.genSftpUploadWorker(fs, (SFtpFile) f, requires);
                } else if (destType == FileTypeEnum.ftp) {
                    //local ---> ftp
                    worker = FmWorkerUtil.genFtpUploadWorker(fs, (FtpFile) f, requires);
                }
            }
            break;
            // Remote sources are passed on as BaseFile lists, and only a local destination gets a
            // worker; any other remote destination leaves worker null and nothing runs.
            case sftp:
                if (destType == FileTypeEnum.local) {
                    //sftp --> local
                    worker = FmWorkerUtil.genSftpDownloadWorker(bs, new File(f.getPath()), requires);
                }
                break;
            case ftp:
                if (destType == FileTypeEnum.local) {
                    //ftp --> local
                    worker = FmWorkerUtil.genFtpDownloadWorker(bs, new File(f.getPath()), requires);
                }
                break;
        }
        if (worker != null) {
            worker.bindObserver(observer);
            worker.execute();
        }
    }

}
