/*
 * Factory methods that each pair one file operation task with a new FmWorker built from the
 * window, dialog icon and task controller held in TabFileRequires, bound under a fixed progress
 * title. Copy, move, download and upload tasks also get a SameNameConfirm whose show and hide
 * callbacks toggle the worker's confirming flag, so the progress dialog steps aside while the
 * name-clash prompt is open. Callers receive the worker unstarted and must execute it themselves,
 * optionally after bindObserver.
 */
package com.hh.frame.swingui.view.tab_files.fmworker;

import com.hh.frame.file_client.BaseFile;
import com.hh.frame.file_client.FtpFile;
import com.hh.frame.file_client.SFtpFile;
import com.hh.frame.fmtask.FmTask;
import com.hh.frame.fmtask.common.confirm.SameNameConfirm;
import com.hh.frame.fmtask.compress.TarCompress;
import com.hh.frame.fmtask.compress.UnCompress;
import com.hh.frame.fmtask.compress.ZipCompress;
import com.hh.frame.fmtask.taskImp.FileCopy;
import com.hh.frame.fmtask.taskImp.FileDelete;
import com.hh.frame.fmtask.taskImp.FileDeleteFtp;
import com.hh.frame.fmtask.taskImp.FileDeleteSftp;
import com.hh.frame.fmtask.taskImp.FileDownloadFtp;
import com.hh.frame.fmtask.taskImp.FileDownloadSftp;
import com.hh.frame.fmtask.taskImp.FileMove;
import com.hh.frame.fmtask.taskImp.FileUploadFtp;
import com.hh.frame.fmtask.taskImp.FileUploadSftp;
import com.hh.frame.swingui.view.tab_files.TabFileRequires;

import java.io.File;
import java.util.List;

/**
 * 一个文件单独操作对应一个worker
 */
public class FmWorkerUtil {

	/**
	 * 文件复制
	 */
	public static FmWorker genFileCopyWorker(List<File> srcs, File dir, TabFileRequires requires) {
		FmWorker worker = new FmWorker(requires.getWindow(), requires.getDialogIcon(), requires.getTaskCtrl());
		// The worker is created first so this anonymous confirm can capture it; onDialogShow and
		// onDialogHide bracket the prompt with setConfirming true and false.
		SameNameConfirm confirm = new SameNameConfirm(requires.getWindow(), requires.getDialogIcon()) {
			@Override
			protected void onDialogShow() {
				worker.setConfirming(true);
			}
			@Override
			protected void onDialogHide() {
				worker.setConfirming(false);
			}
		};
		FmTask task = new FileCopy(srcs, dir, confirm);
		// The title passed here becomes the progress dialog's window title.
		worker.bindTask(task, "正在复制");
		return worker;
	}
	
	/**
	 * 文件移动
	 */
	public static FmWorker genFileMoveWorker(List<File> srcs, File dir, TabFileRequires requires) {
		FmWorker worker = new FmWorker(requires.getWindow(), requires.getDialogIcon(), requires.getTaskCtrl());
		// Same confirm wiring as the copy worker, so the move dialog also hides during a
		// name-clash prompt.
		SameNameConfirm confirm = new SameNameConfirm(requires.getWindow(), requires.getDialogIcon()) {
			@Override
			protected void onDialogShow() {
				worker.setConfirming(true);
			}
			@Override
			protected void onDialogHide() {
				worker.setConfirming(false);
			}
		};
		FmTask task = new FileMove(srcs, dir, confirm);
		worker.bindTask(task, "正在移动");
		return worker;
	}
	
	/**
	 * 文件删除
	 */
	public static FmWorker genFileDeleteWorker(List<File> srcs, TabFileRequires requires) {
		FmWorker worker = new FmWorker(requires.getWindow(), requires.getDialogIcon(), requires.getTaskCtrl());
		// Delete takes no confirm, so here the progress dialog is hidden only by
		// run-in-background.
		FmTask task = new FileDelete(srcs);
		worker.bindTask(task, "正在删除");
		return worker;
	}
	
	/**
	 * Sftp文件下载
	 */
	public static FmWorker genSftpDownloadWorker(List<BaseFile> srcs, File dir, TabFileRequires requires) {
		FmWorker worker = new FmWorker(requires.getWindow(), requires.getDialogIcon(), requires.getTaskCtrl());
		// Sources are remote BaseFile entries while the target is a local directory; the confirm
		// wiring matches the copy worker.
		SameNameConfirm confirm = new SameNameConfirm(requires.getWindow(), requires.getDialogIcon()) {
			@Override
			protected void onDialogShow() {
				worker.setConfirming(true);
			}
			@Override
			protected void onDialogHide() {
				worker.setConfirming(false);
			}
		};
		FmTask task = new FileDownloadSftp(srcs, dir, confirm);
		worker.bindTask(task, "正在下载SFTP文件");
		return worker;
	}
	
	/**
	 * Ftp文件下载
	 */
	public static FmWorker genFtpDownloadWorker(List<BaseFile> srcs, File dir, TabFileRequires requires) {
		FmWorker worker = new FmWorker(requires.getWindow(), requires.getDialogIcon(), requires.getTaskCtrl());
		// FTP counterpart of the SFTP download, with the same confirm wiring.
		SameNameConfirm confirm = new SameNameConfirm(requires.getWindow(), requires.getDialogIcon()) {
			@Override
			protected void onDialogShow() {
				worker.setConfirming(true);
			}
			@Override
			protected void onDialogHide() {
				worker.setConfirming(false);
			}
		};
		FmTask task = new FileDownloadFtp(srcs, dir, confirm);
		worker.bindTask(task, "正在下载FTP文件");
		return worker;
	}
	
	/**
	 * 上传Sftp文件
	 */
	public static FmWorker genSftpUploadWorker(List<File> srcs, SFtpFile f, TabFileRequires requires) {
		FmWorker worker = new FmWorker(requires.getWindow(), requires.getDialogIcon(), requires.getTaskCtrl());
		SameNameConfirm confirm = new SameNameConfirm(requires.getWindow(), requires.getDialogIcon()) {
			@Override
			protected void onDialogShow() {
				worker.setConfirming(true);
			}
			@Override
			protected void onDialogHide() {
				worker.setConfirming(false);
			}
		};
		// The SFTP task takes the connection tool and remote path from the target, whereas the FTP
		// upload below receives the FtpFile itself.
		FmTask task = new FileUploadSftp(srcs, f.getTool(), f.getPath(), confirm);
		worker.bindTask(task, "正在上传SFTP文件");
		return worker;
	}
	
	/**
	 * 上传Ftp文件
	 */
	public static FmWorker genFtpUploadWorker(List<File> srcs, FtpFile f, TabFileRequires requires) {
		FmWorker worker = new FmWorker(requires.getWindow(), requires.getDialogIcon(), requires.getTaskCtrl());
		SameNameConfirm confirm = new SameNameConfirm(requires.getWindow(), requires.getDialogIcon()) {
			@Override
			protected void onDialogShow() {
				worker.setConfirming(true);
			}
			@Override
			protected void onDialogHide() {
				worker.setConfirming(false);
			}
		};
		FmTask task = new FileUploadFtp(srcs, f, confirm);
		worker.bindTask(task, "正在上传FTP文件");
		return worker;
	}
	
	/**
	 * 解压文件
	 */
	public static FmWorker genUnCompressWorker(File tarFile, File destDir, TabFileRequires requires) {
		FmWorker worker = new FmWorker(requires.getWindow(), requires.getDialogIcon(), requires.getTaskCtrl());
		// Paths are passed as absolute strings, unlike the compress tasks below that take File
		// objects.
		FmTask task = new UnCompress(tarFile.getAbsolutePath(), destDir.getAbsolutePath());
		worker.bindTask(task, "解压文件");
		return worker;
	}
	
	/**
	 * Zip压缩
	 */
	public static FmWorker genZipCompressWorker(File sourceDir, File tarFile, TabFileRequires requires) {
		FmWorker worker = new FmWorker(requires.getWindow(), requires.getDialogIcon(), requires.getTaskCtrl());
		// ZipCompress receives the source and archive File objects directly, with no same-name
		// prompt.
		FmTask task = new ZipCompress(sourceDir, tarFile);
		worker.bindTask(task, "Zip压缩");
		return worker;
	}
	
	/**
	 * Tar压缩打包
	 */
	public static FmWorker genTarCompressWorker(File sourceDir, File tarFile, TabFileRequires requires) {
		FmWorker worker = new FmWorker(requires.getWindow(), requires.getDialogIcon(), requires.getTaskCtrl());
		// Built the same way as the Zip worker, only with TarCompress.
		FmTask task = new TarCompress(sourceDir, tarFile);
		worker.bindTask(task, "Tar压缩打包");
		return worker;
	}
	
	/**
	 * Sftp文件删除
	 */
	public static FmWorker genFileDeleteSftpWorker(List<BaseFile> srcs, TabFileRequires requires) {
		FmWorker worker = new FmWorker(requires.getWindow(), requires.getDialogIcon(), requires.getTaskCtrl());
		// Remote delete works on BaseFile entries and, like local delete, has no same-name prompt.
		FmTask task = new FileDeleteSftp(srcs);
		worker.bindTask(task, "Sftp文件删除");
		return worker;
	}
	
	/**
	 * Ftp文件删除
	 */
	public static FmWorker genFileDeleteFtpWorker(List<BaseFile> srcs, TabFileRequires requires) {
		FmWorker worker = new FmWorker(requires.getWindow(), requires.getDialogIcon(), requires.getTaskCtrl());
		// FTP counterpart of the SFTP delete worker.
		FmTask task = new FileDeleteFtp(srcs);
		worker.bindTask(task, "Ftp文件删除");
		return worker;
	}
}
