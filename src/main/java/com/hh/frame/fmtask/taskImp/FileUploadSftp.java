/*
 * Uploads local files and directories to a remote SFTP directory over a new connection made from
 * the given tool and closed in finally, leaving the caller's connection untouched. Top-level names
 * go through FileCopy's targetName, directories are created when missing and filled recursively,
 * and progress moves per top-level item.
 */
package com.hh.frame.fmtask.taskImp;

import com.hh.frame.fmtask.common.confirm.SameNameConfirm;
import com.hh.frame.ssh.jsch.JschExecTool;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.SftpProgressMonitor;

/**
 * @ClassName: FileUploadSftp
 * @Description: 把本地文件及目录上传到SFTP目录
 */
public class FileUploadSftp extends FileCopy {

	private final JschExecTool tool;
	private final String remoteDir;

	public FileUploadSftp(List<File> srcs, JschExecTool tool, String remoteDir, SameNameConfirm confirm) {
		super("SFTP上传", srcs, null, confirm);
		this.tool = tool;
		this.remoteDir = remoteDir;
	}

	@Override
	protected void doTask() throws Exception {
		JschExecTool own = tool.newConnection();
		try {
			for (int i = 0; i < srcs.size() && !cancel; i++) {
				File src = srcs.get(i);
				String name = targetName(src.getName(), src.isDirectory(), n -> {
					try {
						// Paths are joined with a slash; a failed check counts as the name being
						// free.
						return own.fileExist(remoteDir + "/" + n);
					} catch (Exception e) {
						return false;
					}
				});
				if (name != null) {
					upload(own, src, remoteDir + "/" + name);
				}
				progress = (i + 1) * 100 / srcs.size();
			}
		} finally {
			own.disconnect();
		}
	}

	private void upload(JschExecTool tool, File src, String remote) throws Exception {
		if (cancel) {
			return;
		}
		info = src.getAbsolutePath();
		ChannelSftp sftp = tool.getSftp();
		if (src.isDirectory()) {
			if (!tool.isDir(remote)) {
				sftp.mkdir(remote);
			}
			File[] children = src.listFiles();
			if (children != null) {
				for (File child : children) {
					upload(tool, child, remote + "/" + child.getName());
				}
			}
			return;
		}
		// OVERWRITE replaces an existing remote file, which matches an overwrite choice or a name
		// already made unique.
		sftp.put(src.getAbsolutePath(), remote, new StopMonitor(() -> cancel), ChannelSftp.OVERWRITE);
	}

	/** 取消后让jsch停止传输 */
	static class StopMonitor implements SftpProgressMonitor {
		private final BooleanSupplier cancelled;

		StopMonitor(BooleanSupplier cancelled) {
			this.cancelled = cancelled;
		}

		@Override
		public void init(int op, String src, String dest, long max) {
		}

		@Override
		public boolean count(long count) {
			// jsch calls this as bytes move; returning false once cancelled makes it abort the
			// transfer, for uploads here and downloads in FileDownloadSftp.
			return !cancelled.getAsBoolean();
		}

		@Override
		public void end() {
		}
	}
}
