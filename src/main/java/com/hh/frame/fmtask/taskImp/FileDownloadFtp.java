/*
 * Downloads FTP files and directories into a local directory over one client connected from the
 * first entry. FileCopy supplies same-name handling through target, checked only for top-level
 * items; FileCopy gets a null source list because the remote entries are kept here. Progress moves
 * per top-level item, not per byte.
 */
package com.hh.frame.fmtask.taskImp;

import com.hh.frame.file_client.BaseFile;
import com.hh.frame.file_client.FtpFile;
import com.hh.frame.fmtask.common.confirm.SameNameConfirm;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;

/**
 * @ClassName: FileDownloadFtp
 * @Description: 从FTP下载文件及目录到本地目录
 */
public class FileDownloadFtp extends FileCopy {

	private final List<BaseFile> remotes;

	public FileDownloadFtp(List<BaseFile> srcs, File destDir, SameNameConfirm confirm) {
		super("FTP下载", null, destDir, confirm);
		this.remotes = srcs;
	}

	@Override
	protected void doTask() throws Exception {
		FTPClient client = ((FtpFile) remotes.get(0).getIfile()).connect();
		try {
			for (int i = 0; i < remotes.size() && !cancel; i++) {
				BaseFile bf = remotes.get(i);
				File target = target(bf.getName(), bf.isDir(), destDir);
				if (target != null) {
					download(client, bf, target);
				}
				progress = (i + 1) * 100 / remotes.size();
			}
		} finally {
			client.disconnect();
		}
	}

	private void download(FTPClient client, BaseFile bf, File target) throws IOException {
		if (cancel) {
			return;
		}
		String remote = bf.getAbsolutePath();
		info = remote;
		if (bf.isDir()) {
			target.mkdirs();
			for (BaseFile child : ((FtpFile) bf.getIfile()).ls(client, remote)) {
				download(client, child, new File(target, child.getName()));
			}
			return;
		}
		// retrieveFileStream returns null when the server refuses the transfer.
		try (OutputStream out = Files.newOutputStream(target.toPath()); InputStream in = client.retrieveFileStream(remote)) {
			if (in == null) {
				throw new IOException("下载失败：" + remote + " " + client.getReplyString());
			}
			byte[] buf = new byte[64 * 1024];
			int n;
			// Cancelling ends the read loop at the next chunk.
			while (!cancel && (n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		}
		// completePendingCommand reads the transfer's final reply and must run after the stream is
		// closed, which the try block has done; a failed reply during a cancel is not reported.
		if (!client.completePendingCommand() && !cancel) {
			throw new IOException("下载失败：" + remote + " " + client.getReplyString());
		}
	}
}
