/*
 * An image-only button that swaps icons on hover: it shows the entered icon while the pointer is
 * over it and the exited icon otherwise, unless hover swapping is turned off. Clicks reach onClick
 * through a listener on its own JButton.
 */
package com.hh.frame.swingui.view.ctrl;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class HImgButton extends HButton {
	private ImageIcon mouseEnteredIcon;
	private ImageIcon mouseExitedIcon;
	private boolean mouseDisable;

	public HImgButton() {
		// The implicit super() call has already made a JButton with a click listener. Replacing
		// comp here means the listener added below is the one that fires for this component.
		comp = new JButton();
		((JButton) comp).setFocusPainted(false);
		((JButton) comp).setBorderPainted(false);
		((JButton) comp).setContentAreaFilled(false);
		comp.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				if (!mouseDisable)
					((JButton) comp).setIcon(mouseEnteredIcon);
			}

			public void mouseExited(MouseEvent m) {
				if (!mouseDisable)
					((JButton) comp).setIcon(mouseExitedIcon);
			}
		});
		((JButton) comp).addActionListener(e -> {
			//不能在这里进行其他逻辑,父类可能在子类对象引用之前运行，导致子类相关的成员变量都是null
			onClick();
		});
	}

	public void setMouseEnteredIcon(ImageIcon icon) {
		mouseEnteredIcon = icon;
	}

	/**
	 * Also shows the icon at once, since it is the resting state before any hover.
	 */
	public void setMouseExitedIconIcon(ImageIcon icon) {
		mouseExitedIcon = icon;
		((JButton) comp).setIcon(icon);
	}

	public ImageIcon getMouseEnteredIcon() {
		return mouseEnteredIcon;
	}

	public ImageIcon getMouseExitedIcon() {
		return mouseExitedIcon;
	}

	/**
	 * While turned off, hovering keeps whatever icon is showing at that moment.
	 */
	public void setMouseDisable(boolean disable) {
		mouseDisable = disable;
	}

	public boolean isMouseDisable() {
		return mouseDisable;
	}
}
