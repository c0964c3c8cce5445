/*
 * Wraps a JButton as a framework component and turns its clicks into calls to the overridable
 * onClick hook, which subclasses use for their own behaviour. The setters pass straight through to
 * the wrapped button. clone builds a new JButton with the same text, icon and tooltip, and wires
 * its clicks to the copy's own onClick.
 */
package com.hh.frame.swingui.view.ctrl;

import com.hh.frame.swingui.view.abs.AbsHComp;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

public class HButton extends AbsHComp implements Cloneable {
	public HButton(String id, String text) {
		super(id);
		init(text);
	}

	public HButton(String text) {
		init(text);
	}

	public HButton() {
		init(null);
	}

	/**
	 * init runs inside the superclass constructor, but the listener calls onClick only on a click,
	 * so subclass fields are set by then.
	 */
	private void init(String text) {
		if (text != null) {
			comp = new JButton(text);
		} else {
			comp = new JButton();
		}
		addActionListener(e -> {
			//不能在这里进行其他逻辑,父类可能在子类对象引用之前运行，导致子类相关的成员变量都是null
			onClick();
		});
	}

	public void addActionListener(ActionListener listener) {
		((JButton) comp).addActionListener(listener);
	}

	public void setText(String text) {
		((JButton) comp).setText(text);
	}

	public void setIcon(Icon icon) {
		((JButton) comp).setIcon(icon);
	}

	public void setToolTipText(String tipText) {
		((JButton) comp).setToolTipText(tipText);
	}

	public void setEnabled(boolean enabled) {
		((JButton) comp).setEnabled(enabled);
	}

	/**
	 * Sets only the preferred size, so the size on screen depends on the layout manager honouring
	 * it.
	 */
	public void setSize(int width, int height) {
		((JButton) comp).setPreferredSize(new Dimension(width, height));
	}

	protected void onClick() {
	}

	@Override
	public Object clone() {
		HButton newButton = null;
		try {
			// super.clone makes a shallow copy that still shares the original JButton, so a new
			// component and listener are made below.
			newButton = (HButton) super.clone();
			String txt = ((JButton) comp).getText();
			if (txt != null) {
				newButton.comp = new JButton(txt);
			} else {
				newButton.comp = new JButton();
			}

			Icon icon = ((JButton) comp).getIcon();
			if (icon != null) {
				newButton.setIcon(((JButton) comp).getIcon());
			}

			txt = ((JButton) comp).getToolTipText();
			if (txt != null) {
				newButton.setToolTipText(txt);
			}

			// The lambda needs an effectively final reference, so the copy's clicks reach the
			// copy's onClick and not the original's.
			HButton copy = newButton;
			((JButton) newButton.comp).addActionListener(e1 -> {
				//不能在这里进行其他逻辑,父类可能在子类对象引用之前运行，导致子类相关的成员变量都是null
				copy.onClick();
			});
		} catch (CloneNotSupportedException e) {
			// If cloning fails, the stack trace is printed and null is returned.
			e.printStackTrace();
		}

		return newButton;
	}

	@Override
	public JButton getComp() {
		return (JButton) comp;
	}
}
