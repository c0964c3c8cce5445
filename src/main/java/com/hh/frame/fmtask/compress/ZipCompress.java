/*
 * Compresses a file or a whole directory tree into one archive, walking depth-first and writing
 * one entry per file or directory. Subclasses pick the archive format through open; traversal,
 * entry names and progress stay here, with progress as bytes written against the source size
 * measured once at the start.
 */
package com.hh.frame.fmtask.compress;

import com.hh.frame.fmtask.FmTask;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import org.apache.commons.compress.archivers.ArchiveOutputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.io.FileUtils;

/**
 * @ClassName: ZipCompress
 * @Description: 把文件或目录压缩为zip，目录本身作为压缩包中的顶层目录
 */
public class ZipCompress extends FmTask {

	protected final File source;
	protected final File target;
	private long total;
	private long done;

	public ZipCompress(File source, File target) {
		this("Zip压缩", source, target);
	}

	protected ZipCompress(String name, File source, File target) {
		super(name);
		this.source = source;
		this.target = target;
	}

	@Override
	protected void doTask() throws Exception {
		total = FileUtils.sizeOf(source);
		try (OutputStream out = Files.newOutputStream(target.toPath()); ArchiveOutputStream<?> archive = open(out)) {
			add(archive, source, source.getName());
			archive.finish();
		}
		// Deleted only after the try block has closed the streams, so a cancelled run leaves no
		// archive behind.
		if (cancel) {
			Files.deleteIfExists(target.toPath());
		}
		progress = 100;
	}

	protected ArchiveOutputStream<?> open(OutputStream out) throws IOException {
		return new ZipArchiveOutputStream(out);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void add(ArchiveOutputStream archive, File f, String entryName) throws IOException {
		if (cancel) {
			return;
		}
		info = f.getAbsolutePath();
		// Names are relative to the source's parent: compressing docs holding a.txt gives docs/
		// and docs/a.txt, the trailing slash marking a directory.
		String name = f.isDirectory() ? entryName + "/" : entryName;
		archive.putArchiveEntry(archive.createArchiveEntry(f, name));
		if (f.isFile()) {
			Files.copy(f.toPath(), archive);
			done += f.length();
			// Capped at 99 until doTask finishes, e.g. 300 of 400 bytes gives 75.
			progress = total == 0 ? 100 : (int) Math.min(99, done * 100 / total);
		}
		archive.closeArchiveEntry();
		File[] children = f.isDirectory() ? f.listFiles() : null;
		if (children != null) {
			for (File child : children) {
				add(archive, child, entryName + "/" + child.getName());
			}
		}
	}
}
