/*
 * Implements the file-source contract on the local disk, holding the current directory as an
 * absolute File. Listing and lookups build BaseFile entries: flags and size come from
 * java.io.File, which follows links, while times and link detection come from NIO attributes read
 * without following them, so a link is reported as itself with its target text. Permission strings
 * are added where the file system offers a POSIX view.
 */
package com.hh.frame.file_client;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: LocalFile
 * @Description: 本地文件系统
 */
public class LocalFile implements IFile {

	private File dir;

	public LocalFile(File dir) {
		// Made absolute once so getPath and every entry report absolute paths.
		this.dir = dir.getAbsoluteFile();
	}

	@Override
	public String getPath() {
		return dir.getAbsolutePath();
	}

	@Override
	public FileTypeEnum getType() {
		return FileTypeEnum.local;
	}

	@Override
	public void cd(String path) throws Exception {
		File f = new File(path);
		// isDirectory follows links, so a link to a directory is accepted; dir keeps the link
		// path, not its target.
		if (!f.isDirectory()) {
			throw new FileNotFoundException(path);
		}
		dir = f.getAbsoluteFile();
	}

	@Override
	public List<BaseFile> ls() throws Exception {
		List<BaseFile> list = new ArrayList<>();
		File[] files = dir.listFiles();
		// listFiles returns null instead of throwing for missing or unreadable directories; that
		// case is turned into an IOException here.
		if (files == null) {
			throw new IOException("无法读取目录：" + getPath());
		}
		for (File f : files) {
			list.add(toBaseFile(f));
		}
		return list;
	}

	@Override
	public BaseFile getChildFile(String name) throws Exception {
		File f = new File(dir, name);
		// exists follows links, so a dangling link counts as missing; the second check still lets
		// it be returned.
		if (!f.exists() && !Files.isSymbolicLink(f.toPath())) {
			throw new FileNotFoundException(f.getAbsolutePath());
		}
		return toBaseFile(f);
	}

	@Override
	public boolean rename(String oldName, String newName) throws Exception {
		File target = new File(dir, newName);
		// Returns false without touching anything when the new name is taken; otherwise reports
		// renameTo's result.
		return !target.exists() && new File(dir, oldName).renameTo(target);
	}

	@Override
	public String getParentPath() throws Exception {
		// Null at a file-system root, matching the interface's rule for the root.
		return dir.getParent();
	}

	@Override
	public boolean mkdir(String name) throws Exception {
		return new File(dir, name).mkdir();
	}

	private BaseFile toBaseFile(File f) throws IOException {
		BaseFile bf = new BaseFile(this);
		Path path = f.toPath();
		bf.setName(f.getName());
		bf.setAbsolutePath(f.getAbsolutePath());
		// isDirectory and length describe the link target, while the times read below describe the
		// link itself.
		bf.setDir(f.isDirectory());
		bf.setHidden(f.isHidden());
		bf.setSize(f.isDirectory() ? 0 : f.length());
		BasicFileAttributes attr = Files.readAttributes(path, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
		bf.setCreateTime(attr.creationTime().toMillis());
		bf.setAccessTime(attr.lastAccessTime().toMillis());
		bf.setModifyTime(attr.lastModifiedTime().toMillis());
		// A link to a directory keeps isDir true but gets type link, which is what stops the
		// search from descending into it.
		if (attr.isSymbolicLink()) {
			bf.setType(BaseFile.fileType.link);
			bf.setLinkPath(Files.readSymbolicLink(path).toString());
		}
		try {
			PosixFileAttributes posix = Files.readAttributes(path, PosixFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
			bf.setPermissionsString(PosixFilePermissions.toString(posix.permissions()));
		} catch (UnsupportedOperationException e) {
			// 非POSIX文件系统没有权限串
		}
		return bf;
	}
}
