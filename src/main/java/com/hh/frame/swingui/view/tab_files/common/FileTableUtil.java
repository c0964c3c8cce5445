/*
 * Builds a file table's columns from FileTablebHeader values, and reads the file name and
 * directory flag back out of a row's JSON cell. The file-name column's rename hook opens a rename
 * dialog that is created once and shared, then pointed at whichever table asks for it. The other
 * columns are made read-only, and the size column formats bytes and has its own sort menu.
 */
package com.hh.frame.swingui.view.tab_files.common;

import com.eclipsesource.json.Json;
import com.hh.frame.swingui.view.tab.HTabRowBean;
import com.hh.frame.swingui.view.tab.col.DataCol;
import com.hh.frame.swingui.view.tab.col.abs.AbsCol;
import com.hh.frame.swingui.view.tab.menu.sort.FileSizePopMenu;
import com.hh.frame.swingui.view.tab_files.col.ByteCol;
import com.hh.frame.swingui.view.tab_files.col.FileCol;
import com.hh.frame.swingui.view.tab_files.utils.TabFileUtil;

import java.util.Map;

public class FileTableUtil {

	/**
	 * Shared by every table; it is created on the first rename request and reused after that.
	 */
	private static ReNameFileDialog dialog;

	public static String getFileName(HTabRowBean b) {
		Map<String, String> map;
		// Current values win. A null current map, or one without a fileName entry, falls back to
		// the old values.
		if (b.getCurrRow() == null || b.getCurrRow().get(FileTablebHeader.fileName.name()) == null) {
			map = b.getOldRow();
		} else {
			map = b.getCurrRow();
		}
		// The cell text must be a JSON object; a missing text key yields null instead of throwing.
		String fileName = Json.parse(map.get(FileTablebHeader.fileName.name())).asObject().getString(FileCol.__TEXT, null);
		return fileName;
	}

	public static boolean getIsDir(HTabRowBean b) {
		Map<String, String> map;
		if (b.getCurrRow() == null || b.getCurrRow().get(FileTablebHeader.fileName.name()) == null) {
			map = b.getOldRow();
		} else {
			map = b.getCurrRow();
		}
		// Here the directory key is required: get returns null for a missing key, and asBoolean on
		// that null throws.
		boolean isDir = Json.parse(map.get(FileTablebHeader.fileName.name())).asObject().get(FileCol.__IS_DIR).asBoolean();
		return isDir;
	}

	public static void addColsByHeader(FileTable table, FileTablebHeader... header) {
		for (FileTablebHeader head : header) {
			AbsCol col = newCol(table, head);
			if (col instanceof FileCol) {

			}
			table.addCols(col);
		}
	}

	private static ReNameFileDialog getRenameFileDialog(FileTable table) {
		if (dialog == null) {
			dialog = new ReNameFileDialog(table);
		}
		// Repointed on every call, so the single dialog acts on the table whose cell asked for it.
		dialog.setTable(table);
		return dialog;
	}

	private static AbsCol newCol(FileTable table, FileTablebHeader header) {
		switch (header) {
		case fileName:
			FileCol fileCol = new FileCol(header.name(), TabFileUtil.getLang("file_name")) {
				@Override
				public void doRename(String name) {
					// table is the one whose columns were built in this call, so a rename from
					// this column always targets that table.
					ReNameFileDialog dialog = getRenameFileDialog(table);
					dialog.setInitName(name);
					dialog.show();
				}
			};
			// Starts at width 250 and cannot be widened past 400.
			fileCol.setWidth(250);
			fileCol.setMaxWidth(400);
			return fileCol;
		case createTime:
			DataCol cDate = new DataCol(header.name(), TabFileUtil.getLang("create_time"));
			cDate.setCellEditable(false);
			return cDate;
		case modifyTime:
			DataCol mDate = new DataCol(header.name(), TabFileUtil.getLang("update_time"));
			mDate.setCellEditable(false);
			return mDate;
		case filePath:
			DataCol path = new DataCol(header.name(), TabFileUtil.getLang("path"));
			path.setCellEditable(false);
			return path;

		case fileType:
			DataCol fileType = new DataCol(header.name(), TabFileUtil.getLang("file_type"));
			fileType.setCellEditable(false);
			return fileType;
		case fileSize:
			ByteCol size = new ByteCol(header.name(), TabFileUtil.getLang("file_size"));
			// Sizes get a size-aware sort menu. This column and each of the other data columns
			// here are made read-only.
			size.setSortPopMenu(new FileSizePopMenu());
			size.setCellEditable(false);
			return size;
		// Every current FileTablebHeader constant has a case above, so none of them reaches this
		// branch.
		default:
			return null;
		}
	}
}
