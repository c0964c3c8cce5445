/*
 * Implements the file-source contract over SFTP through a JSch-based tool holding the session and
 * sftp channel. reConnect opens a new tool before closing the old one and checks the remembered
 * path, falling back to the remote working directory. Lookups and changes build absolute paths
 * with child and turn SftpATTRS into BaseFile entries; the ls overload taking a tool lets
 * background jobs list over a separate connection.
 */
package com.hh.frame.file_client;

import com.hh.frame.ssh.jsch.JschExecTool;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.SftpATTRS;

/**
 * @ClassName: SFtpFile
 * @Description: SFTP服务器上的文件
 */
public class SFtpFile implements IFile {

	private final String host;
	private final int port;
	private final String user;
	private final String password;
	private JschExecTool tool;
	private String path;

	public SFtpFile(String host, int port, String user, String password, String path) throws Exception {
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
		this.path = path;
		reConnect();
	}

	/** 重新连接，回到当前目录 */
	public void reConnect() throws Exception {
		JschExecTool newTool = new JschExecTool(host, user, password, port);
		newTool.connect();
		if (path == null || !newTool.isDir(path)) {
			path = newTool.getSftp().pwd();
		}
		// The old connection closes only after the new one is ready, so a failed reconnect keeps
		// the previous tool.
		if (tool != null) {
			tool.disconnect();
		}
		tool = newTool;
	}

	public JschExecTool getTool() {
		return tool;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public FileTypeEnum getType() {
		return FileTypeEnum.sftp;
	}

	@Override
	public void cd(String path) throws Exception {
		if (!tool.isDir(path)) {
			throw new FileNotFoundException(path);
		}
		// realpath turns relative and .. forms into the absolute path stored as the current
		// directory.
		this.path = tool.getSftp().realpath(path);
	}

	@Override
	public List<BaseFile> ls() throws Exception {
		return ls(tool, path);
	}

	/** 用tool列出目录dir的全部项；后台任务传入自己的连接 */
	public List<BaseFile> ls(JschExecTool tool, String dir) throws Exception {
		List<BaseFile> list = new ArrayList<>();
		for (ChannelSftp.LsEntry e : tool.ls(dir)) {
			if (!".".equals(e.getFilename()) && !"..".equals(e.getFilename())) {
				list.add(toBaseFile(dir, e.getFilename(), e.getAttrs()));
			}
		}
		return list;
	}

	@Override
	public BaseFile getChildFile(String name) throws Exception {
		SftpATTRS attrs = tool.stat(child(name));
		// A null result from stat is treated as a missing entry.
		if (attrs == null) {
			throw new FileNotFoundException(child(name));
		}
		return toBaseFile(path, name, attrs);
	}

	@Override
	public boolean rename(String oldName, String newName) throws Exception {
		// An existing target makes the method return false instead of being overwritten.
		if (tool.fileExist(child(newName))) {
			return false;
		}
		// Other failures surface as exceptions from the channel, not as false.
		tool.getSftp().rename(child(oldName), child(newName));
		return true;
	}

	@Override
	public String getParentPath() throws Exception {
		if ("/".equals(path)) {
			return null;
		}
		// Same text rule as the FTP source: "/a/b" gives "/a", "/a" gives "/", "/" gives null.
		int i = path.lastIndexOf('/');
		return i <= 0 ? "/" : path.substring(0, i);
	}

	@Override
	public boolean mkdir(String name) throws Exception {
		if (tool.fileExist(child(name))) {
			return false;
		}
		tool.getSftp().mkdir(child(name));
		return true;
	}

	/** 当前目录下name的绝对路径 */
	public String child(String name) {
		return child(path, name);
	}

	private static String child(String dir, String name) {
		return dir.endsWith("/") ? dir + name : dir + "/" + name;
	}

	private BaseFile toBaseFile(String dir, String name, SftpATTRS attrs) {
		BaseFile bf = new BaseFile(this);
		bf.setName(name);
		bf.setAbsolutePath(child(dir, name));
		bf.setDir(attrs.isDir());
		bf.setHidden(name.startsWith("."));
		bf.setSize(attrs.isDir() ? 0 : attrs.getSize());
		// SFTP attributes carry no creation time, so create time reuses the modification time;
		// 1000L makes the seconds-to-milliseconds product a long, avoiding int overflow.
		bf.setCreateTime(attrs.getMTime() * 1000L);
		bf.setAccessTime(attrs.getATime() * 1000L);
		bf.setModifyTime(attrs.getMTime() * 1000L);
		// The string starts with a type letter as in drwxr-xr-x; dropping it leaves the nine
		// letters, the same form as the local source.
		bf.setPermissionsString(attrs.getPermissionsString().substring(1));
		if (attrs.isLink()) {
			bf.setType(BaseFile.fileType.link);
		}
		return bf;
	}
}
