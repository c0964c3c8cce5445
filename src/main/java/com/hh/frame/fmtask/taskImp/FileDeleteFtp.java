package com.hh.frame.fmtask.taskImp;

import com.hh.frame.file_client.BaseFile;
import com.hh.frame.file_client.FtpFile;
import com.hh.frame.fmtask.FmTask;

import java.io.IOException;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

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
		FTPClient client = ((FtpFile) srcs.get(0).getIfile()).connect();
		try {
			for (int i = 0; i < srcs.size() && !cancel; i++) {
				BaseFile bf = srcs.get(i);
				delete(client, bf.getAbsolutePath(), bf.isDir());
				progress = (i + 1) * 100 / srcs.size();
			}
		} finally {
			client.disconnect();
		}
	}

	private void delete(FTPClient client, String remote, boolean dir) throws IOException {
		if (cancel) {
			return;
		}
		info = remote;
		if (dir) {
			for (FTPFile f : client.listFiles(remote)) {
				if (!".".equals(f.getName()) && !"..".equals(f.getName())) {
					delete(client, remote + "/" + f.getName(), f.isDirectory());
				}
			}
		}
		if (!(dir ? client.removeDirectory(remote) : client.deleteFile(remote))) {
			throw new IOException("删除失败：" + remote + " " + client.getReplyString());
		}
	}
}
