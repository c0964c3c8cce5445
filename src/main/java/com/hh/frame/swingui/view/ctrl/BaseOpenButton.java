/*
 * A button that, on click, shows an open dialog from its own JFileChooser and keeps the chosen
 * file for getSelectedFile. Subclasses set the selection mode and filters on that chooser in their
 * constructors, and the pass-through setters set its title, approve text and start folder.
 */
package com.hh.frame.swingui.view.ctrl;

import java.awt.Dimension;
import java.io.File;

import javax.swing.JFileChooser;

public class BaseOpenButton extends HButton {
	protected JFileChooser fc;
	protected File file = null;

	public BaseOpenButton(String id, String text) {
		super(id, text);
		fc = new JFileChooser();
		fc.setPreferredSize(new Dimension(700, 500));
	}

	public void setDialogTitle(String title) {
		fc.setDialogTitle(title);
	}

	public void setApproveButtonText(String approveButtonText) {
		fc.setApproveButtonText(approveButtonText);
	}

	public void setCurrentDirectory(File dir) {
		fc.setCurrentDirectory(dir);
	}

	public File getCurrentDirectory() {
		return fc.getCurrentDirectory();
	}

	public File getSelectedFile() {
		return file;
	}

	@Override
	protected void onClick() {
		// A null parent centers the dialog on screen. Any result other than approve clears the
		// stored file, so after a cancel getSelectedFile returns null instead of the earlier
		// choice.
		int status = fc.showOpenDialog(null);
		if (status == JFileChooser.APPROVE_OPTION) {
			file = fc.getSelectedFile();
		} else {
			file = null;
		}
	}
}
