/*
 * Copies local files and directories into a destination directory after checking that no source
 * contains the destination. Each top-level item gets its final name from targetName, which asks
 * the SameNameConfirm when the name is taken and can skip the item or cancel the task. Progress
 * counts bytes against the summed size of all sources, and skipped items still count as done so it
 * can reach 100. Subclasses reuse target, targetName, copy and addDone for moves, uploads and
 * downloads.
 */
package com.hh.frame.fmtask.taskImp;

import com.hh.frame.fmtask.FmTask;
import com.hh.frame.fmtask.common.confirm.SameNameConfirm;
import com.hh.frame.fmtask.common.confirm.SameNameConfirm.Choice;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Predicate;

import org.apache.commons.io.FileUtils;

/**
 * @ClassName: FileCopy
 * @Description: 本地文件及目录复制到目标目录，同名时询问，进度按字节计
 */
public class FileCopy extends FmTask {

	protected final List<File> srcs;
	protected final File destDir;
	protected final SameNameConfirm confirm;
	private long total;
	private long done;

	public FileCopy(List<File> srcs, File destDir, SameNameConfirm confirm) {
		this("复制", srcs, destDir, confirm);
	}

	protected FileCopy(String name, List<File> srcs, File destDir, SameNameConfirm confirm) {
		super(name);
		this.srcs = srcs;
		this.destDir = destDir;
		this.confirm = confirm;
	}

	@Override
	protected void doTask() throws Exception {
		for (File src : srcs) {
			// Every source is checked before anything is copied. Appending the separator keeps /ab
			// from counting as inside /a while /a/b does; the equals test catches a directory
			// copied into itself.
			if (destDir.getCanonicalPath().startsWith(src.getCanonicalPath() + File.separator)
					|| destDir.getCanonicalFile().equals(src.getCanonicalFile())) {
				throw new IOException("不能复制到自身或其子目录：" + src.getAbsolutePath());
			}
			total += FileUtils.sizeOf(src);
		}
		for (File src : srcs) {
			if (cancel) {
				return;
			}
			transfer(src, destDir);
		}
		if (!cancel) {
			progress = 100;
		}
	}

	/** 把src放到dir下，返回放好的目标，跳过或取消时返回null */
	protected File transfer(File src, File dir) throws IOException {
		File target = target(src.getName(), src.isDirectory(), dir);
		if (target == null || isSelf(src, target)) {
			addDone(FileUtils.sizeOf(src));
		} else {
			copy(src, target);
		}
		return target;
	}

	/** 目录dir下名为name的目标，同名时按用户选择：覆盖用原名，保留两者用新名，跳过或取消为null */
	protected File target(String name, boolean isDir, File dir) {
		// The name counts as taken when a file or directory of that name already exists in the
		// local directory.
		String targetName = targetName(name, isDir, n -> new File(dir, n).exists());
		return targetName == null ? null : new File(dir, targetName);
	}

	/** 目标就是src本身（粘贴回来源目录并覆盖）时，原样保留 */
	protected static boolean isSelf(File src, File target) throws IOException {
		return target.exists() && Files.isSameFile(src.toPath(), target.toPath());
	}

	/** 目标名称，exists判断目标目录中是否已有该名称 */
	protected String targetName(String name, boolean isDir, Predicate<String> exists) {
		if (!exists.test(name)) {
			return name;
		}
		Choice choice = confirm.ask(name, isDir);
		// Any choice other than the three handled returns null without cancelling, which skips
		// just this item.
		switch (choice) {
		case OVERWRITE:
			return name;
		case KEEP_BOTH:
			return SameNameConfirm.copyName(name, isDir, exists);
		case CANCEL:
			cancel = true;
			return null;
		default:
			return null;
		}
	}

	protected void copy(File src, File target) throws IOException {
		if (cancel) {
			return;
		}
		info = src.getAbsolutePath();
		if (src.isDirectory()) {
			// An existing directory is merged into; only top-level names are confirmed, so files
			// inside it overwrite same-named ones there without asking.
			if (!target.isDirectory() && !target.mkdirs()) {
				throw new IOException("无法创建目录：" + target.getAbsolutePath());
			}
			File[] children = src.listFiles();
			if (children != null) {
				for (File child : children) {
					copy(child, new File(target, child.getName()));
				}
			}
			return;
		}
		byte[] buf = new byte[64 * 1024];
		try (InputStream in = Files.newInputStream(src.toPath()); OutputStream out = Files.newOutputStream(target.toPath())) {
			int n;
			while ((n = in.read(buf)) > 0) {
				// Checked per 64 KiB chunk, so cancelling stops mid-file and the modification time
				// is not copied.
				if (cancel) {
					return;
				}
				out.write(buf, 0, n);
				addDone(n);
			}
		}
		target.setLastModified(src.lastModified());
	}

	protected void addDone(long bytes) {
		done += bytes;
		// Capped at 100 here, e.g. 3 MiB done of 4 MiB gives 75; a zero total counts as finished.
		progress = total == 0 ? 100 : (int) Math.min(100, done * 100 / total);
	}
}
