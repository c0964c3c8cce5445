/*
 * Produces a gzip-compressed tar instead of a zip by overriding only the stream that ZipCompress
 * opens, so walking, entry naming, progress and cancel handling stay those of ZipCompress.
 */
package com.hh.frame.fmtask.compress;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.compress.archivers.ArchiveOutputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;

/**
 * @ClassName: TarCompress
 * @Description: 把文件或目录打包压缩为tar.gz
 */
public class TarCompress extends ZipCompress {

	public TarCompress(File source, File target) {
		super("Tar压缩打包", source, target);
	}

	@Override
	protected ArchiveOutputStream<?> open(OutputStream out) throws IOException {
		TarArchiveOutputStream tar = new TarArchiveOutputStream(new GzipCompressorOutputStream(out));
		// POSIX modes write PAX headers for names longer than the classic tar header holds and for
		// sizes too large for it, instead of failing on such entries.
		tar.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
		tar.setBigNumberMode(TarArchiveOutputStream.BIGNUMBER_POSIX);
		return tar;
	}
}
