/*
 * Multi-line text input that places a JTextArea inside a scroll pane used as the component, with
 * scroll bars shown only when needed.
 */
package com.hh.frame.swingui.view.input;

import com.hh.frame.swingui.view.abs.AbsInput;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class TextAreaInput extends AbsInput {
	private final JTextArea textArea = new JTextArea();

	public TextAreaInput() {
		this(null);
	}

	public TextAreaInput(String id) {
		// Defaults to 10 visible rows.
		this(id, null, 10);
	}

	public TextAreaInput(String id, String value, int rows) {
		setRows(rows);
		JScrollPane scrollPane = new JScrollPane(textArea);
		// The scroll pane, not the text area, becomes comp; getTextArea is the way to reach the
		// inner area.
		comp = scrollPane;
		if (null != id)
			setId(id);
		if (null != value)
			setValue(value);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}

	public void setRows(int rows) {
		textArea.setRows(rows);
	}

	public void setLineWrap(boolean wrap) {
		textArea.setLineWrap(wrap);
	}

	@Override
	public String getValue() {
		return textArea.getText();
	}

	@Override
	public void setValue(String value) {
		textArea.setText(value);
	}

	@Override
	public void setEnabled(boolean b) {
		// Toggles only editability, so the area stays enabled while it cannot be edited.
		textArea.setEditable(b);
	}

	public JTextArea getTextArea() {
		return textArea;
	}

}
