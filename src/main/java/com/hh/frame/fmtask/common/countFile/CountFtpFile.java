package com.hh.frame.fmtask.common.countFile;

import com.hh.frame.file_client.BaseFile;
import com.hh.frame.file_client.FtpFile;

import java.io.IOException;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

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
		FTPClient client = ((FtpFile) files.get(0).getIfile()).connect();
		try {
			for (BaseFile bf : files) {
				if (bf.isDir()) {
					add(client, bf.getAbsolutePath());
				} else {
					size += bf.getSize();
				}
			}
		} finally {
			client.disconnect();
		}
	}

	private void add(FTPClient client, String dir) throws IOException {
		for (FTPFile f : client.listFiles(dir)) {
			if (cancel) {
				return;
			}
			if (f.isDirectory()) {
				if (!".".equals(f.getName()) && !"..".equals(f.getName())) {
					add(client, dir + "/" + f.getName());
				}
			} else {
				size += f.getSize();
			}
		}
	}
}
