/*
 * A helper that wraps one JFileChooser. It is set up once in the constructor, shown with show, and
 * read afterwards through getSelectFile and getSelectExtName. Extension filters come from a map:
 * each key holds one or more comma-separated extensions and each value is the description. The
 * dialog's result code is kept so that a cancelled dialog gives no file.
 */
package com.hh.frame.swingui.view.ctrl;

import java.io.File;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.lang3.StringUtils;

@Deprecated
public class HFileChooser {
	private int approveType;
	public static final char MULTI_FILE_SPLIT = ',';
	private JFileChooser fc = new JFileChooser();

	public enum FileType {
		DIR, FILE, BOTH
	}

	public HFileChooser() {
		this(null);
	}

	public HFileChooser(Map<String, String> extMap) {
		this(null, extMap);
	}

	/**
	 * A null type means FILE, which keeps JFileChooser's default files-only mode. The first filter
	 * built from the map becomes the current one, and filters follow the map's iteration order.
	 */
	public HFileChooser(FileType fileType, Map<String, String> extMap) {
		if (fileType == null)
			fileType = FileType.FILE;
		if (fileType == FileType.BOTH)
			fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		if (fileType == FileType.DIR)
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (extMap != null && extMap.size() > 0) {
			int count = 0;
			for (String ext : extMap.keySet()) {
				TmpFileFilter hf = new TmpFileFilter(ext, extMap.get(ext));
				if (count == 0) {
					fc.setFileFilter(hf);
					count++;
				}
				fc.addChoosableFileFilter(hf);
			}
		}
	}

	public void show(String approveButtonText) {
		// Keeps the result code for getSelectFile, which returns a file only on approve.
		approveType = fc.showDialog(null, approveButtonText);
		fc.updateUI();
	}

	public File getSelectFile() {
		if (approveType == JFileChooser.APPROVE_OPTION) {
			return fc.getSelectedFile();
		}
		return null;
	}

	public String getSelectExtName() {
		// Returns null when the all-files filter is current. Otherwise it returns the raw key, for
		// example "jpg,png" for a filter with two extensions.
		if (fc.getFileFilter() instanceof TmpFileFilter) {
			TmpFileFilter hf = (TmpFileFilter) fc.getFileFilter();
			return hf.getExtName();
		}
		return null;
	}

	private class TmpFileFilter extends FileFilter {
		private String desc = null;
		private String extName = null;

		public TmpFileFilter(String extName, String desc) {
			this.desc = desc;
			this.extName = extName;
		}

		@Override
		public boolean accept(File pathname) {
			// Folders stay listed, so the user can move between them.
			if (pathname.isDirectory()) {
				return true;
			}
			String fileName = pathname.getName();
			// For example, the key "jpg,png" splits into jpg and png, so photo.PNG matches through
			// the case-insensitive suffix test.
			String[] subExts = StringUtils.split(extName, MULTI_FILE_SPLIT);
			for (String e : subExts) {
				if (StringUtils.endsWithIgnoreCase(fileName, "." + e))
					return true;
			}
			return false;
		}

		@Override
		public String getDescription() {
			return desc;
		}

		public String getExtName() {
			return extName;
		}
	}
}
