/*
 * A button that opens a modal color picker on click, starting from a set color (white unless
 * changed). It passes the outcome to one of two empty hooks that subclasses override.
 */
package com.hh.frame.swingui.view.ctrl;

import java.awt.Color;

import javax.swing.JColorChooser;

public class ColorChooserButton extends HButton {
	private Color initColor = null;
	private String dialogTitle = null;
	private final String defaultDialogTitle = "Color Chooser";

	public ColorChooserButton(String id, String text) {
		super(id, text);
		this.dialogTitle = defaultDialogTitle;
		this.initColor = Color.WHITE;
	}

	public ColorChooserButton(String text) {
		this(null, text);
	}

	public void setInitColor(Color initColor) {
		this.initColor = initColor;
	}

	public void setDialogTitle(String dialogTitle) {
		this.dialogTitle = dialogTitle;
	}
	
	@Override
	protected void onClick() {
		// showDialog returns null when the user cancels or closes the dialog, and that picks the
		// cancel hook; otherwise the picked color goes to the OK hook.
		Color color = JColorChooser.showDialog(comp, dialogTitle, initColor);
		if (color == null) {
			onChooseColorCancel();
		} else {
			onChooseColorOk(color);
		}
	}

	protected void onChooseColorCancel() {
	}

	protected void onChooseColorOk(Color color) {
	}
}
