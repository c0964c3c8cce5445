/*
 * Extracts a zip or gzip-compressed tar into a destination directory, choosing the reader by
 * whether the lower-cased file name ends in .zip and treating every other name as tar.gz. Entries
 * are read in order and each is written below the destination, with progress measured as the share
 * of the archive file's bytes consumed so far.
 */
package com.hh.frame.fmtask.compress;

import com.hh.frame.fmtask.FmTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.io.input.CountingInputStream;

/**
 * @ClassName: UnCompress
 * @Description: 解压zip或tar.gz到已有目录，格式按文件后缀判断
 */
public class UnCompress extends FmTask {

	private final String archivePath;
	private final String destDirPath;

	public UnCompress(String archivePath, String destDirPath) {
		super("解压文件");
		this.archivePath = archivePath;
		this.destDirPath = destDirPath;
	}

	@Override
	protected void doTask() throws Exception {
		File archive = new File(archivePath);
		File dest = new File(destDirPath);
		long total = archive.length();
		String lower = archive.getName().toLowerCase();
		// The counting stream sits directly on the file, so getByteCount tracks compressed bytes
		// read from disk, which is what total, the file length, is compared against.
		try (CountingInputStream counting = new CountingInputStream(Files.newInputStream(archive.toPath()));
				ArchiveInputStream<?> in = lower.endsWith(".zip") ? new ZipArchiveInputStream(counting)
						: new TarArchiveInputStream(new GzipCompressorInputStream(counting))) {
			ArchiveEntry entry;
			// Cancelling stops between entries; the entry being copied still finishes.
			while (!cancel && (entry = in.getNextEntry()) != null) {
				File out = new File(dest, entry.getName());
				info = out.getAbsolutePath();
				if (entry.isDirectory()) {
					out.mkdirs();
				} else {
					// Parents are created because an archive may list a file before, or without,
					// its directory entry.
					out.getParentFile().mkdirs();
					// The archive stream reports end of data at the current entry's end, so this
					// copies just that entry; an existing file of the same name is replaced.
					Files.copy((InputStream) in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				// Held at 99 until the loop ends, e.g. 1,500 of 2,000 bytes read gives 75; an
				// empty archive file gives 100 instead of dividing by zero.
				progress = total == 0 ? 100 : (int) Math.min(99, counting.getByteCount() * 100 / total);
			}
		}
		// Set also after a cancel, once the streams are closed.
		progress = 100;
	}
}
