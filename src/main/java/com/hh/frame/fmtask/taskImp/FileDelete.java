/*
 * Deletes local files and directories, emptying each directory depth-first before removing it,
 * with progress advancing one step per selected item rather than per file.
 */
package com.hh.frame.fmtask.taskImp;

import com.hh.frame.fmtask.FmTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/**
 * @ClassName: FileDelete
 * @Description: 删除本地文件及目录，进度按选中项计
 */
public class FileDelete extends FmTask {

	private final List<File> srcs;

	public FileDelete(List<File> srcs) {
		super("删除");
		this.srcs = srcs;
	}

	@Override
	protected void doTask() throws Exception {
		for (int i = 0; i < srcs.size() && !cancel; i++) {
			delete(srcs.get(i));
			// With three items progress goes 33, 66, 100.
			progress = (i + 1) * 100 / srcs.size();
		}
	}

	private void delete(File f) throws IOException {
		if (cancel) {
			return;
		}
		info = f.getAbsolutePath();
		// A symbolic link to a directory is removed as a link, without touching what it points to.
		File[] children = f.isDirectory() && !Files.isSymbolicLink(f.toPath()) ? f.listFiles() : null;
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		// A failed delete counts as an error only if the path still exists.
		if (!f.delete() && f.exists()) {
			throw new IOException("无法删除：" + f.getAbsolutePath());
		}
	}
}
