/*
 * Holds one directory entry's metadata as reported by a file source, plus a reference back to that
 * source; the local, FTP and SFTP sources fill it through setters. Times are epoch milliseconds.
 * The type field starts as file and is kept in step with the dir flag by setDir, but once it is
 * link neither setDir nor a later listing flag changes it, so a link to a directory keeps isDir
 * true while its type says link.
 */
package com.hh.frame.file_client;

/**
 * @ClassName: BaseFile
 * @Description: 文件信息
 */
public class BaseFile {

	public enum fileType {
		file, dir, link
	}

	/**
	 * The source that produced this entry, which lets callers reach its connection or its ls
	 * overloads.
	 */
	private IFile ifile;
	private String name;
	private boolean dir;
	private boolean hidden;
	/**
	 * Byte length; every source stores 0 for directories, so sums count only files.
	 */
	private long size;
	private String absolutePath;
	private long createTime;
	private long accessTime;
	private long modifyTime;
	/**
	 * POSIX-style text such as rwxr-xr-x; stays null for FTP entries and on non-POSIX local file
	 * systems.
	 */
	private String permissionsString;
	private fileType type = fileType.file;
	/**
	 * Link target text, filled by the local and FTP sources but not by SFTP.
	 */
	private String linkPath;

	public BaseFile(IFile ifile) {
		this.ifile = ifile;
	}

	public IFile getIfile() {
		return ifile;
	}

	public void setIfile(IFile ifile) {
		this.ifile = ifile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isDir() {
		return dir;
	}

	/** 同时把类型设为目录或文件，链接除外 */
	public void setDir(boolean dir) {
		this.dir = dir;
		if (type != fileType.link) {
			type = dir ? fileType.dir : fileType.file;
		}
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getAbsolutePath() {
		return absolutePath;
	}

	public void setAbsolutePath(String absolutePath) {
		this.absolutePath = absolutePath;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getAccessTime() {
		return accessTime;
	}

	public void setAccessTime(long accessTime) {
		this.accessTime = accessTime;
	}

	public long getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getPermissionsString() {
		return permissionsString;
	}

	public void setPermissionsString(String permissionsString) {
		this.permissionsString = permissionsString;
	}

	public fileType getType() {
		return type;
	}

	public void setType(fileType type) {
		this.type = type;
	}

	public String getLinkPath() {
		return linkPath;
	}

	public void setLinkPath(String linkPath) {
		this.linkPath = linkPath;
	}
}
