/*
 * Implements the file-source contract over FTP with Commons Net, keeping one logged-in client and
 * a current directory for interactive use. connect builds a fresh client that is logged in,
 * passive, binary and listing hidden entries; reConnect uses it to install a new shared client and
 * restore the directory, falling back to the server's working directory. Listings become BaseFile
 * entries whose absolute paths come from child, and the ls overload that takes a client lets
 * background work use its own connection.
 */
package com.hh.frame.file_client;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * @ClassName: FtpFile
 * @Description: FTP服务器上的文件，被动模式，UTF-8文件名
 */
public class FtpFile implements IFile {

	private final String host;
	private final int port;
	private final String user;
	private final String password;
	/**
	 * Shared by cd, ls, rename and mkdir; replaced only when reConnect finishes.
	 */
	private FTPClient ftpClient;
	/**
	 * After a successful cd this is the server's resolved working directory.
	 */
	private String path;

	public FtpFile(String host, int port, String user, String password, String path) throws IOException {
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
		this.path = path;
		reConnect();
	}

	/** 重新连接并登录，回到当前目录 */
	public void reConnect() throws IOException {
		FTPClient client = connect();
		// A null or unusable start path falls back to the directory the server logged in to.
		if (path == null || !client.changeWorkingDirectory(path)) {
			path = client.printWorkingDirectory();
		}
		// Assigned last, so a reconnect that throws leaves the previous client in place.
		ftpClient = client;
	}

	/** 新的已登录连接：FTPClient不能多线程共用，后台任务各用各的，用完断开 */
	public FTPClient connect() throws IOException {
		FTPClient client = new FTPClient();
		client.setControlEncoding("UTF-8");
		client.connect(host, port);
		// Login is attempted only when the greeting reply is positive; either failure disconnects
		// and reports the server's last reply text.
		if (!FTPReply.isPositiveCompletion(client.getReplyCode()) || !client.login(user, password)) {
			String reply = client.getReplyString();
			client.disconnect();
			throw new IOException("FTP登录失败：" + reply);
		}
		// Passive mode is a client-side setting, so every new connection has to set it again.
		client.enterLocalPassiveMode();
		// LIST -a：与SFTP一样列出以.开头的文件
		client.setListHiddenFiles(true);
		client.setFileType(FTP.BINARY_FILE_TYPE);
		return client;
	}

	public FTPClient getFtpClient() {
		return ftpClient;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public FileTypeEnum getType() {
		return FileTypeEnum.ftp;
	}

	@Override
	public void cd(String path) throws Exception {
		if (!ftpClient.changeWorkingDirectory(path)) {
			throw new FileNotFoundException(path);
		}
		// Stores the server's resolved path, so relative or .. arguments become absolute.
		this.path = ftpClient.printWorkingDirectory();
	}

	@Override
	public List<BaseFile> ls() throws Exception {
		return ls(ftpClient, path);
	}

	/** 用client列出目录dir的全部项；后台任务传入自己的连接 */
	public List<BaseFile> ls(FTPClient client, String dir) throws IOException {
		List<BaseFile> list = new ArrayList<>();
		for (FTPFile f : client.listFiles(dir)) {
			// Listing with hidden files can include . and ..; they are dropped to match the
			// interface.
			if (!".".equals(f.getName()) && !"..".equals(f.getName())) {
				list.add(toBaseFile(dir, f));
			}
		}
		return list;
	}

	@Override
	public BaseFile getChildFile(String name) throws Exception {
		// Lists the whole current directory and compares names exactly, so cost grows with
		// directory size.
		for (BaseFile bf : ls()) {
			if (name.equals(bf.getName())) {
				return bf;
			}
		}
		throw new FileNotFoundException(child(name));
	}

	@Override
	public boolean rename(String oldName, String newName) throws Exception {
		return ftpClient.rename(child(oldName), child(newName));
	}

	@Override
	public String getParentPath() throws Exception {
		// Parent is computed from the text: "/a/b" gives "/a", "/a" gives "/" because the slash
		// index is 0, and "/" gives null.
		if ("/".equals(path)) {
			return null;
		}
		int i = path.lastIndexOf('/');
		return i <= 0 ? "/" : path.substring(0, i);
	}

	@Override
	public boolean mkdir(String name) throws Exception {
		return ftpClient.makeDirectory(child(name));
	}

	/** 当前目录下name的绝对路径 */
	public String child(String name) {
		return child(path, name);
	}

	private static String child(String dir, String name) {
		// Avoids a double slash at the root: ("/", "x") gives "/x", ("/a", "x") gives "/a/x".
		return dir.endsWith("/") ? dir + name : dir + "/" + name;
	}

	private BaseFile toBaseFile(String dir, FTPFile f) {
		BaseFile bf = new BaseFile(this);
		bf.setName(f.getName());
		bf.setAbsolutePath(child(dir, f.getName()));
		bf.setDir(f.isDirectory());
		bf.setHidden(f.getName().startsWith("."));
		bf.setSize(f.isDirectory() ? 0 : f.getSize());
		// An FTP listing carries one timestamp, possibly none, so it fills all three times, or 0
		// when missing.
		long time = f.getTimestamp() == null ? 0 : f.getTimestamp().getTimeInMillis();
		bf.setCreateTime(time);
		bf.setAccessTime(time);
		bf.setModifyTime(time);
		// A symbolic link is typically not a directory in the listing, so setDir left it as file;
		// the type becomes link here.
		if (f.isSymbolicLink()) {
			bf.setType(BaseFile.fileType.link);
			bf.setLinkPath(f.getLink());
		}
		return bf;
	}
}
