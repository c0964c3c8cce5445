/*
 * Sums file sizes for a selection of FTP entries, descending into directories over one dedicated
 * connection that is disconnected when counting ends.
 */
package com.hh.frame.fmtask.common.countFile;

import com.hh.frame.file_client.BaseFile;
import com.hh.frame.file_client.FtpFile;

import java.io.IOException;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;

/**
 * @ClassName: CountFtpFile
 * @Description: 统计FTP上文件及目录的总大小
 */
public class CountFtpFile extends CountFile {

	private final List<BaseFile> files;

	public CountFtpFile(List<BaseFile> files) {
		this.files = files;
	}

	@Override
	protected void count() throws IOException {
		// Every entry is taken to share the first entry's source; an empty list throws here.
		FTPClient client = ((FtpFile) files.get(0).getIfile()).connect();
		try {
			for (BaseFile bf : files) {
				add(client, bf);
			}
		} finally {
			client.disconnect();
		}
	}

	/**
	 * Depth-first; cancel is checked on each entry, leaving size at the partial total.
	 */
	private void add(FTPClient client, BaseFile bf) throws IOException {
		if (cancel) {
			return;
		}
		if (bf.isDir()) {
			for (BaseFile child : ((FtpFile) bf.getIfile()).ls(client, bf.getAbsolutePath())) {
				add(client, child);
			}
		} else {
			size += bf.getSize();
		}
	}
}
