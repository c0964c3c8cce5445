/*
 * Adds up the byte size of the given local files, walking into directories recursively and
 * stopping early once the inherited cancel flag is set; the total builds up in the inherited size
 * field.
 */
package com.hh.frame.fmtask.common.countFile;

import java.io.File;
import java.util.List;

/**
 * @ClassName: CountLocalFile
 * @Description: 统计本地文件及目录的总大小
 */
public class CountLocalFile extends CountFile {

	private final List<File> files;

	public CountLocalFile(List<File> files) {
		this.files = files;
	}

	@Override
	protected void count() {
		for (File f : files) {
			add(f);
		}
	}

	private void add(File f) {
		if (cancel) {
			return;
		}
		// listFiles gives null for a plain file and for a directory it cannot read; either way the
		// entry's own length is added.
		File[] children = f.isDirectory() ? f.listFiles() : null;
		if (children == null) {
			size += f.length();
			return;
		}
		for (File child : children) {
			add(child);
		}
	}
}
