/*
 * Moves local items by reusing FileCopy's task loop and overriding only how a single item is
 * transferred.
 */
package com.hh.frame.fmtask.taskImp;

import com.hh.frame.fmtask.common.confirm.SameNameConfirm;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * @ClassName: FileMove
 * @Description: 本地文件及目录移动到目标目录：能改名时直接改名，否则复制后删除原文件
 */
public class FileMove extends FileCopy {

	public FileMove(List<File> srcs, File destDir, SameNameConfirm confirm) {
		super("移动", srcs, destDir, confirm);
	}

	@Override
	protected File transfer(File src, File dir) throws IOException {
		File target = target(src.getName(), src.isDirectory(), dir);
		if (target == null || cancel) {
			return null;
		}
		info = src.getAbsolutePath();
		if (isSelf(src, target)) {
			addDone(FileUtils.sizeOf(src));
			return target;
		}
		// A rename is tried only when nothing is in the way; it can fail, e.g. across file
		// systems, and then the item is copied and the source deleted. The size is read from
		// target because src is gone after a rename.
		if (!target.exists() && src.renameTo(target)) {
			addDone(FileUtils.sizeOf(target));
			return target;
		}
		copy(src, target);
		// A cancelled copy keeps the source.
		if (!cancel) {
			FileUtils.forceDelete(src);
		}
		return target;
	}
}
