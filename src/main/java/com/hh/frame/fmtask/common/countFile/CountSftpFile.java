package com.hh.frame.fmtask.common.countFile;

import com.hh.frame.file_client.BaseFile;
import com.hh.frame.file_client.SFtpFile;
import com.hh.frame.ssh.jsch.JschExecTool;

import java.util.List;

import com.jcraft.jsch.ChannelSftp;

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
		JschExecTool tool = ((SFtpFile) files.get(0).getIfile()).getTool().newConnection();
		try {
			for (BaseFile bf : files) {
				if (bf.isDir()) {
					add(tool, bf.getAbsolutePath());
				} else {
					size += bf.getSize();
				}
			}
		} finally {
			tool.disconnect();
		}
	}

	private void add(JschExecTool tool, String dir) throws Exception {
		for (ChannelSftp.LsEntry e : tool.ls(dir)) {
			if (cancel) {
				return;
			}
			if (e.getAttrs().isDir()) {
				if (!".".equals(e.getFilename()) && !"..".equals(e.getFilename())) {
					add(tool, dir + "/" + e.getFilename());
				}
			} else {
				size += e.getAttrs().getSize();
			}
		}
	}
}
