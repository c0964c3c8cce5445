/*
 * Single-line text input over a JTextField that turns document edits, focus changes and Enter
 * actions into overridable hooks. Every edit calls doChange; the focus and action listeners are
 * opt-in and created at most once while enabled. oldValue is captured on focus gain so focus loss
 * can report the previous and current text.
 */
package com.hh.frame.swingui.view.input;

import com.hh.frame.swingui.view.abs.AbsInput;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TextInput extends AbsInput {
	/**
	 * Starts empty so the comparison in focusLost never sees null.
	 */
	private String oldValue = "";
	private FocusListener fl = null;
	private ActionListener al = null;

	public TextInput() {
		this(null, null);
	}

	public TextInput(String id) {
		this(id, null);
	}

	public TextInput(String id, String value) {
		super(id);
		init(value);
	}

	/**
	 * @param value 初始值设定
	 */
	public void init(String value) {
		this.comp = new JTextField();
		// setValue runs before the document listener is attached, so an initial value does not
		// trigger doChange.
		if (null != value)
			setValue(value);

		((JTextField)comp).getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changedUpdate(DocumentEvent e) { doChange();}

			@Override
			public void insertUpdate(DocumentEvent e) {doChange();}

			@Override
			public void removeUpdate(DocumentEvent e) {doChange();}
		});
	}

	public void setFocusLisenerEnabled(boolean e) {
		if (e) {
			// Guard keeps repeated enable calls from registering a second listener.
			if (fl == null) {
				fl = new FocusListener() {
					@Override
					public void focusGained(FocusEvent e) {
						oldValue = getValue();
					}

					@Override
					public void focusLost(FocusEvent e) {
						// Reports only when the text differs between gaining and losing focus;
						// e.g. "a" edited to "ab" calls doFocusChange("a", "ab").
						if (!oldValue.equals(getValue()))
							doFocusChange(oldValue, getValue());
					}
				};
				((JTextField) comp).addFocusListener(fl);
			}
		}
		else {
			((JTextField) comp).removeFocusListener(fl);
			// Cleared so a later enable builds and registers a new listener.
			fl = null;
		}
	}

	public void setActionPerformedEnabled(boolean e) {
		if (e) {
			if (al == null) {
				al = new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent evt) {
						doAction(evt);
					}
				};
				((JTextField) comp).addActionListener(al);
			}
		}
		else {
			((JTextField) comp).removeActionListener(al);
			al = null;
		}

	}

	// free方法
	protected void doChange() {}
	protected void doFocusChange(String oldValue, String newValue) {}
	protected void doAction(ActionEvent evt) {}

	@Override
	public String getValue() {
		return ((JTextField) comp).getText();
	}

	public String getOldValue() {
		return oldValue;
	}

	@Override
	public void setValue(String value) {
		((JTextField) comp).setText(value);
	}

	public void setInputVerifier(InputVerifier inputVerifier) {
		((JComponent) comp).setInputVerifier(inputVerifier);
	}

	@Override
	public JTextField getComp() {
		return (JTextField) this.comp;
	}

}
