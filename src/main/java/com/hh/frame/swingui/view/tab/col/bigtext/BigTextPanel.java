/*
 * Builds an inline editor with a text field followed by a borderless icon button, laid out left to
 * right. getValue and setValue work directly on the field, so the value field only seeds the text
 * when the panel is built. Clicks on the button go to whatever listeners are attached through
 * setOnClickActionListener.
 */
package com.hh.frame.swingui.view.tab.col.bigtext;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class BigTextPanel extends JPanel {
	private static final long serialVersionUID = -7122066277922028787L;
	private JButton jbtn;
	private JTextField jText;
	private String value;
	private ActionListener onClickActionListener;

	public BigTextPanel() {
		init();
	}

	public BigTextPanel(String value) {
		this.value = value;
		init();
	}

	/**
	 * The field must exist before a seeded value is written into it, and both children are added
	 * after they are configured.
	 */
	private void init() {
		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		jText = new JTextField();
		jText.setSize(400, jText.getHeight());
		// The right border width is 0, so the field runs into the button with no line between
		// them.
		jText.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, new Color(192, 192, 192)));
		jbtn = initBtn();
		if (value != null) {
			setValue(value);
		}
		add(jText);
		add(jbtn);
	}

	private JButton initBtn() {
		// The icon is loaded as the classpath resource "expand.png" next to this class.
		URL url = BigTextPanel.class.getResource("expand.png");
		JButton imgButton = new JButton();
		ImageIcon imageIcon = new ImageIcon(url);
		imgButton.setIcon(imageIcon);
		imgButton.setHorizontalTextPosition(SwingConstants.LEFT);
		imgButton.setBorder(BorderFactory.createEmptyBorder());
		imgButton.setContentAreaFilled(false);
		imgButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
		imgButton.setOpaque(false);
		return imgButton;
	}

	public ActionListener getOnClickActionListener() {
		return onClickActionListener;
	}

	public void setOnClickActionListener(ActionListener onClickActionListener) {
		this.onClickActionListener = onClickActionListener;
		// Listeners accumulate: each call adds another one to the button, while the field keeps
		// only the latest.
		jbtn.addActionListener(onClickActionListener);
	}

	public String getValue() {
		return jText.getText();
	}

	public void setValue(String value) {
		jText.setText(value);
	}

	public JButton getJbtn() {
		return jbtn;
	}

	public void setJbtn(JButton jbtn) {
		this.jbtn = jbtn;
	}

	public JTextField getjText() {
		return jText;
	}
}
