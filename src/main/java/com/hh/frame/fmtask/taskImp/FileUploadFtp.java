/*
 * Uploads local files and directories into the FTP directory of the given FtpFile, using one
 * client for the whole run and closing it in finally. Top-level names go through FileCopy's
 * targetName with an existence test that lists the remote directory, directories are created and
 * filled recursively, and progress moves per top-level item. FileCopy gets a null destDir because
 * remote names are used instead.
 */
package com.hh.frame.fmtask.taskImp;

import com.hh.frame.file_client.FtpFile;
import com.hh.frame.fmtask.common.confirm.SameNameConfirm;

import java.io.File;
import java.io.IOException;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

/**
 * @ClassName: FileUploadFtp
 * @Description: 把本地文件及目录上传到FTP的当前目录
 */
public class FileUploadFtp extends FileCopy {

	private final FtpFile target;

	public FileUploadFtp(List<File> srcs, FtpFile target, SameNameConfirm confirm) {
		super("FTP上传", srcs, null, confirm);
		this.target = target;
	}

	@Override
	protected void doTask() throws Exception {
		FTPClient client = target.connect();
		try {
			for (int i = 0; i < srcs.size() && !cancel; i++) {
				File src = srcs.get(i);
				String dir = target.getPath();
				String name = targetName(src.getName(), src.isDirectory(), n -> exists(client, dir, n));
				if (name != null) {
					upload(client, src, target.child(name));
				}
				progress = (i + 1) * 100 / srcs.size();
			}
		} finally {
			client.disconnect();
		}
	}

	/**
	 * Lists the whole directory on every check; a listing error counts as the name being free.
	 */
	private static boolean exists(FTPClient client, String dir, String name) {
		try {
			FTPFile[] files = client.listFiles(dir);
			return Arrays.stream(files).anyMatch(f -> name.equals(f.getName()));
		} catch (IOException e) {
			return false;
		}
	}

	private void upload(FTPClient client, File src, String remote) throws IOException {
		if (cancel) {
			return;
		}
		info = src.getAbsolutePath();
		if (src.isDirectory()) {
			// The result is ignored, so an existing remote directory is reused and uploaded into.
			client.makeDirectory(remote);
			File[] children = src.listFiles();
			if (children != null) {
				for (File child : children) {
					upload(client, child, remote + "/" + child.getName());
				}
			}
			return;
		}
		// 取消后读到结尾，传输就此停下
		try (InputStream in = new FilterInputStream(Files.newInputStream(src.toPath())) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				return cancel ? -1 : super.read(b, off, len);
			}
		}) {
			// storeFile returns false on failure, so the server's reply is added to the error.
			if (!client.storeFile(remote, in)) {
				throw new IOException("上传失败：" + remote + " " + client.getReplyString());
			}
		}
	}
}
