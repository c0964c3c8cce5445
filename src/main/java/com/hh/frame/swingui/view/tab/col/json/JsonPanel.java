/*
 * Builds the text field plus button strip that JsonCol's editor and renderer share. Button clicks
 * go to onClickBtn, which does nothing here and is overridden by the editor. setFieldText shows
 * only the __TEXT part of a value. setBtnColor colours the text field, not the button.
 */
package com.hh.frame.swingui.view.tab.col.json;


import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JsonPanel {
	private JButton jbtn=null;
	private JTextField jText=new JTextField();
	private JPanel hPanel=null;
	private JsonCol jsonCol=null;
	public JsonPanel(JsonCol jsonCol) {
		this.jsonCol=jsonCol;
		hPanel=new JPanel();
		hPanel.setLayout(new BoxLayout(hPanel, BoxLayout.LINE_AXIS));
		jbtn=new JButton("...");
		jText.setSize(400, jText.getHeight());
		jText.setBorder(BorderFactory.createEmptyBorder(2, 2, 3, 2));
		jbtn.addActionListener(e->onClickBtn());
		hPanel.add(jText);
		hPanel.add(jbtn);
	}
	public void setBtnColor(Color color) { 
		jText.setBackground(color);
	}
	/**
	 * The argument must not be null, since equals is called on it.
	 */
	public void setFieldText(String jsonObj) {
		// The null symbol is shown as-is; of anything else only the __TEXT value is displayed,
		// which for plain text is the text itself.
		if(jsonObj.equals(jsonCol.getTab().getNullSymbol())) {
			jText.setText(jsonObj);
			return;
		}
		// For plain text "hello", toJson gives {"__TEXT":"hello"} and the field shows hello; for
		// {"a":1} there is no __TEXT key, so getString returns null and the field is cleared.
		String text=JsonCol.toJson(jsonObj).getString(JsonCol.__TEXT, null);
		jText.setText(text);
	}
	public JPanel  getPanel() {
		return hPanel;
	}
	protected void onClickBtn() {
	}
	
	public JTextField getjText() { 
		return jText;
	}

}
