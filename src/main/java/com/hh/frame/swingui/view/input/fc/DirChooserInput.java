/*
 * Directory chooser input: supplies a DirOpenButton whose click first seeds the dialog from the
 * current text, then shows it, then copies the chosen path back.
 */
package com.hh.frame.swingui.view.input.fc;

import com.hh.frame.swingui.view.ctrl.BaseOpenButton;
import com.hh.frame.swingui.view.ctrl.DirOpenButton;

public class DirChooserInput extends PgkChooser {

	public DirChooserInput() {
		this(null);
	}

	public DirChooserInput(String id) {
		super(id);
	}

	public void setDesc(String desc) {
		((DirOpenButton) btn).setDesc(desc);
	}

	@Override
	protected BaseOpenButton getBtn() {
		if (btn == null)
			btn = new DirOpenButton(BTN_ID, btnTxt) {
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
