package com.hh.frame.fmtask.taskImp;

import com.hh.frame.file_client.BaseFile;
import com.hh.frame.file_client.SFtpFile;
import com.hh.frame.fmtask.FmTask;
import com.hh.frame.ssh.jsch.JschExecTool;

import java.util.List;

import com.jcraft.jsch.ChannelSftp;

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
				delete(tool, bf.getAbsolutePath(), bf.isDir());
				progress = (i + 1) * 100 / srcs.size();
			}
		} finally {
			tool.disconnect();
		}
	}

	private void delete(JschExecTool tool, String remote, boolean dir) throws Exception {
		if (cancel) {
			return;
		}
		info = remote;
		if (dir) {
			for (ChannelSftp.LsEntry e : tool.ls(remote)) {
				if (!".".equals(e.getFilename()) && !"..".equals(e.getFilename())) {
					delete(tool, remote + "/" + e.getFilename(), e.getAttrs().isDir());
				}
			}
		}
		if (dir) {
			tool.getSftp().rmdir(remote);
		} else {
			tool.getSftp().rm(remote);
		}
	}
}
