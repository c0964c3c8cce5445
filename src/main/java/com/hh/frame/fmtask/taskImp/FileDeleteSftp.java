/*
 * Deletes files and directories over SFTP, using a separate connection made from the first entry's
 * tool for the whole run and closed in finally. Directories are emptied recursively before rmdir,
 * and progress advances per selected item.
 */
package com.hh.frame.fmtask.taskImp;

import com.hh.frame.file_client.BaseFile;
import com.hh.frame.file_client.SFtpFile;
import com.hh.frame.fmtask.FmTask;
import com.hh.frame.ssh.jsch.JschExecTool;

import java.util.List;

/**
 * @ClassName: FileDeleteSftp
 * @Description: 删除SFTP上的文件及目录
 */
public class FileDeleteSftp extends FmTask {

	private final List<BaseFile> srcs;

	public FileDeleteSftp(List<BaseFile> srcs) {
		super("SFTP删除");
		this.srcs = srcs;
	}

	@Override
	protected void doTask() throws Exception {
		JschExecTool tool = ((SFtpFile) srcs.get(0).getIfile()).getTool().newConnection();
		try {
			for (int i = 0; i < srcs.size() && !cancel; i++) {
				BaseFile bf = srcs.get(i);
				delete(tool, bf);
				progress = (i + 1) * 100 / srcs.size();
			}
		} finally {
			tool.disconnect();
		}
	}

	private void delete(JschExecTool tool, BaseFile bf) throws Exception {
		if (cancel) {
			return;
		}
		String remote = bf.getAbsolutePath();
		info = remote;
		if (bf.isDir()) {
			for (BaseFile child : ((SFtpFile) bf.getIfile()).ls(tool, remote)) {
				delete(tool, child);
			}
			// rmdir and rm throw SftpException on failure, which ends the task.
			tool.getSftp().rmdir(remote);
		} else {
			tool.getSftp().rm(remote);
		}
	}
}
