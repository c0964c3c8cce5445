/*
 * Limits the inherited open dialog to files and lets callers build named extension filters. Each
 * addFilter call merges the extensions into an ordered map and then rebuilds every filter in the
 * chooser from that map. getSelectedDesc tells which filter was active by its description.
 */
package com.hh.frame.swingui.view.ctrl;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.lang3.StringUtils;

public class FileOpenButton extends BaseOpenButton {
	private Map<String, List<String>> filterMap = new LinkedHashMap<String, List<String>>();

	public FileOpenButton(String id, String text) {
		super(id, text);
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
	}

	public FileOpenButton(String text) {
		this(null, text);
	}

	public FileOpenButton() {
		this(null, null);
	}

	/**
	 * Extensions are given without the dot; for example addFilter("Text", "txt", "csv") matches
	 * a.TXT and b.csv. Repeating a description adds to its list instead of making a second filter,
	 * and duplicate extensions are kept.
	 */
	public void addFilter(String desc, String... extNames) {
		fc.setAcceptAllFileFilterUsed(false);
		if (!filterMap.containsKey(desc)) {
			List<String> l = new ArrayList<String>();
			filterMap.put(desc, l);
		}
		for (String ext : extNames) {
			filterMap.get(desc).add(ext);
		}

		// 刷新
		fc.resetChoosableFileFilters();
		// LinkedHashMap keeps insertion order, so filters are listed in the order their
		// descriptions were first added.
		for (String key : filterMap.keySet()) {
			HFileFilter filter = new HFileFilter(key, filterMap.get(key));
			fc.addChoosableFileFilter(filter);
		}

		// Accept-all was switched off before the reset so that the reset would not put it first;
		// switching it back on now adds it after the custom filters.
		fc.setAcceptAllFileFilterUsed(true);
	}

	public String getSelectedDesc() {
		// Gives the description of whichever filter is current, and this can be the all-files
		// filter's own description.
		return fc.getFileFilter().getDescription();
	}

	private class HFileFilter extends FileFilter {
		private String desc = null;
		private List<String> extNames = null;

		public HFileFilter(String desc, List<String> extNames) {
			this.desc = desc;
			this.extNames = extNames;
		}

		@Override
		public boolean accept(File pathname) {
			String fileName = pathname.getName();
			// Directories always pass, so the user can still move into folders.
			if (pathname.isDirectory())
				return true;

			for (String e : extNames) {
				if (StringUtils.endsWithIgnoreCase(fileName, "." + e))
					return true;
			}
			return false;
		}

		@Override
		public String getDescription() {
			return desc;
		}
	}
}
