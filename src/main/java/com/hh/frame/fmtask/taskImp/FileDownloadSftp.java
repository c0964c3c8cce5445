/*
 * Downloads SFTP files and directories into a local directory over a separate connection opened
 * from the first entry's tool and closed in finally. Top-level names go through FileCopy's
 * same-name handling, directories are created and walked recursively, and progress moves per
 * top-level item.
 */
package com.hh.frame.fmtask.taskImp;

import com.hh.frame.file_client.BaseFile;
import com.hh.frame.file_client.SFtpFile;
import com.hh.frame.fmtask.common.confirm.SameNameConfirm;
import com.hh.frame.ssh.jsch.JschExecTool;

import java.io.File;
import java.util.List;

/**
 * @ClassName: FileDownloadSftp
 * @Description: 从SFTP下载文件及目录到本地目录
 */
public class FileDownloadSftp extends FileCopy {

	private final List<BaseFile> remotes;

	public FileDownloadSftp(List<BaseFile> srcs, File destDir, SameNameConfirm confirm) {
		super("SFTP下载", null, destDir, confirm);
		this.remotes = srcs;
	}

	@Override
	protected void doTask() throws Exception {
		JschExecTool tool = ((SFtpFile) remotes.get(0).getIfile()).getTool().newConnection();
		try {
			for (int i = 0; i < remotes.size() && !cancel; i++) {
				BaseFile bf = remotes.get(i);
				File target = target(bf.getName(), bf.isDir(), destDir);
				if (target != null) {
					download(tool, bf, target);
				}
				progress = (i + 1) * 100 / remotes.size();
			}
		} finally {
			tool.disconnect();
		}
	}

	private void download(JschExecTool tool, BaseFile bf, File target) throws Exception {
		if (cancel) {
			return;
		}
		String remote = bf.getAbsolutePath();
		info = remote;
		if (bf.isDir()) {
			target.mkdirs();
			for (BaseFile child : ((SFtpFile) bf.getIfile()).ls(tool, remote)) {
				download(tool, child, new File(target, child.getName()));
			}
			return;
		}
		// StopMonitor makes jsch stop the transfer once the task is cancelled.
		tool.getSftp().get(remote, target.getAbsolutePath(), new FileUploadSftp.StopMonitor(() -> cancel));
	}
}
