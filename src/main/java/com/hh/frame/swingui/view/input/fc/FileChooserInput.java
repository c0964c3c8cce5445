/*
 * File chooser input: supplies a FileOpenButton with extension filters, wrapping its click so the
 * dialog starts from the current text and the chosen file's absolute path is written back.
 */
package com.hh.frame.swingui.view.input.fc;

import com.hh.frame.swingui.view.ctrl.BaseOpenButton;
import com.hh.frame.swingui.view.ctrl.FileOpenButton;

public class FileChooserInput extends PgkChooser {
	
	public FileChooserInput() {
		this(null);
	}

	public FileChooserInput(String id) {
		super(id);
	}

	public void addFilter(String desc, String... extNames) {
		((FileOpenButton) btn).addFilter(desc, extNames);
	}

	@Override
	protected BaseOpenButton getBtn() {
		if (btn == null)
			btn = new FileOpenButton(BTN_ID, btnTxt) {
				@Override
				protected void onClick() {
					beforeShowBox(fc);
					super.onClick();
					afterShowBox();
				}
			};
		return btn;
	}

}
