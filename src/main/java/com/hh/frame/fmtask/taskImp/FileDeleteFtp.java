/*
 * Deletes files and directories on an FTP server through one client connected from the first
 * entry, removing each directory's children before the directory itself and reporting progress per
 * selected item.
 */
package com.hh.frame.fmtask.taskImp;

import com.hh.frame.file_client.BaseFile;
import com.hh.frame.file_client.FtpFile;
import com.hh.frame.fmtask.FmTask;

import java.io.IOException;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;

/**
 * @ClassName: FileDeleteFtp
 * @Description: 删除FTP上的文件及目录
 */
public class FileDeleteFtp extends FmTask {

	private final List<BaseFile> srcs;

	public FileDeleteFtp(List<BaseFile> srcs) {
		super("FTP删除");
		this.srcs = srcs;
	}

	@Override
	protected void doTask() throws Exception {
		// The list must not be empty; the client is disconnected in finally even when a deletion
		// throws.
		FTPClient client = ((FtpFile) srcs.get(0).getIfile()).connect();
		try {
			for (int i = 0; i < srcs.size() && !cancel; i++) {
				BaseFile bf = srcs.get(i);
				delete(client, bf);
				progress = (i + 1) * 100 / srcs.size();
			}
		} finally {
			client.disconnect();
		}
	}

	private void delete(FTPClient client, BaseFile bf) throws IOException {
		if (cancel) {
			return;
		}
		String remote = bf.getAbsolutePath();
		info = remote;
		if (bf.isDir()) {
			for (BaseFile child : ((FtpFile) bf.getIfile()).ls(client, remote)) {
				delete(client, child);
			}
		}
		// These FTP calls return false instead of throwing, so the server's last reply is added to
		// the error.
		if (!(bf.isDir() ? client.removeDirectory(remote) : client.deleteFile(remote))) {
			throw new IOException("删除失败：" + remote + " " + client.getReplyString());
		}
	}
}
