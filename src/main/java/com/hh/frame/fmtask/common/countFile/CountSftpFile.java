/*
 * Adds up the byte size of remote SFTP files, recursing into directories through one connection
 * that it opens for the whole walk and closes when done.
 */
package com.hh.frame.fmtask.common.countFile;

import com.hh.frame.file_client.BaseFile;
import com.hh.frame.file_client.SFtpFile;
import com.hh.frame.ssh.jsch.JschExecTool;

import java.util.List;

/**
 * @ClassName: CountSftpFile
 * @Description: 统计SFTP上文件及目录的总大小
 */
public class CountSftpFile extends CountFile {

	private final List<BaseFile> files;

	public CountSftpFile(List<BaseFile> files) {
		this.files = files;
	}

	@Override
	protected void count() throws Exception {
		// The connection comes from the first entry's client, so the list must not be empty, and
		// all entries are listed over it; finally disconnects it even when a listing throws.
		JschExecTool tool = ((SFtpFile) files.get(0).getIfile()).getTool().newConnection();
		try {
			for (BaseFile bf : files) {
				add(tool, bf);
			}
		} finally {
			tool.disconnect();
		}
	}

	private void add(JschExecTool tool, BaseFile bf) throws Exception {
		if (cancel) {
			return;
		}
		// Directories add only through their children; getSize is summed for everything else.
		if (bf.isDir()) {
			for (BaseFile child : ((SFtpFile) bf.getIfile()).ls(tool, bf.getAbsolutePath())) {
				add(tool, child);
			}
		} else {
			size += bf.getSize();
		}
	}
}
