/*
 * Limits the inherited open dialog to folders: the selection mode allows only directories, and the
 * only filter lists only directories under a description that can be changed.
 */
package com.hh.frame.swingui.view.ctrl;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class DirOpenButton extends BaseOpenButton {
	private String desc = "所有目录";

	public DirOpenButton(String id, String text) {
		super(id, text);
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// The accept-all filter is switched off before DirFilter is added, so DirFilter is the
		// only entry in the filter list.
		fc.setAcceptAllFileFilterUsed(false);
		fc.addChoosableFileFilter(new DirFilter());
	}

	public DirOpenButton(String text) {
		this(null, text);
	}

	public DirOpenButton() {
		this(null, null);
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	private class DirFilter extends FileFilter {
		@Override
		public boolean accept(File pathname) {
			if (pathname.isDirectory())
				return true;
			return false;
		}

		@Override
		public String getDescription() {
			// The description is read when the dialog draws it, so a setDesc call after
			// construction still changes the label.
			return desc;
		}
	}
}
