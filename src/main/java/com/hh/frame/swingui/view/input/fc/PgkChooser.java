/*
 * Shared base for path inputs: a bar with a browse button and a text field, where the text holds
 * the path. Subclasses provide the button through getBtn; its click calls beforeShowBox to point
 * the dialog at the typed path, then afterShowBox to write the picked file back. Value and enabled
 * calls go to the text field and the button.
 */
package com.hh.frame.swingui.view.input.fc;

import com.hh.frame.swingui.view.abs.AbsInput;
import com.hh.frame.swingui.view.container.HBarPanel;
import com.hh.frame.swingui.view.ctrl.BaseOpenButton;
import com.hh.frame.swingui.view.input.TextInput;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;

abstract class PgkChooser extends AbsInput {
	public final static String BTN_ID = "FILE_CHOOSER_BTN_ID";
	
	protected String btnTxt = "浏览";
	/**
	 * Set by calling the subclass's getBtn during field initialization, so getBtn runs before the
	 * subclass constructor body.
	 */
	protected BaseOpenButton btn = getBtn();
	protected final TextInput textInput = new TextInput() {
		@Override
		protected void doChange() { onTextChange();}
	};
	
	public PgkChooser(String id) {
		HBarPanel barPanel = new HBarPanel();
		barPanel.add(btn);
		barPanel.setLastHComp(textInput);
		this.comp = barPanel.getComp();
		setId(id);
	}
	
	protected abstract BaseOpenButton getBtn();
	
	protected void beforeShowBox(JFileChooser fc) {
		// Blank text leaves the dialog untouched; a directory path sets the starting folder, and
		// an existing file is preselected only in files-only mode.
		if (!StringUtils.isBlank(getValue())) {
			File file = new File(getValue());
			if (file.isDirectory())
				fc.setCurrentDirectory(file);
			if (file.isFile() && fc.getFileSelectionMode() == JFileChooser.FILES_ONLY)
				fc.setSelectedFile(file);
		}
	}
	
	protected void afterShowBox() {
		File f = btn.getSelectedFile();
		// A null selection keeps the current text.
		if (f != null)
			textInput.setValue(f.getAbsolutePath());
	}

	public void setBtnText(String text) {
		btn.setText(text);
	}
	
	@Override
	public String getValue() {
		return textInput.getValue();
	}

	@Override
	public void setValue(String value) {
		textInput.setValue(value);
	}

	public void setDialogTitle(String title) {
		btn.setDialogTitle(title);
	}

	protected void onTextChange() {}

	@Override
	public void setEnabled(boolean enabled) {
		textInput.setEnabled(enabled);
		btn.setEnabled(enabled);
	}

	@Override
	public JPanel getComp() {
		return (JPanel) this.comp;
	}

	public TextInput getTextInput() {
		return this.textInput;
	}

}
