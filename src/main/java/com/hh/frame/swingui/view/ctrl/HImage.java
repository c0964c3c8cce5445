/*
 * Shows an image through a JLabel and lets other framework components be placed on top of it at
 * absolute coordinates. The alignment and background setters all act on that same label.
 */
package com.hh.frame.swingui.view.ctrl;

import com.hh.frame.common.base.AlignEnum;
import com.hh.frame.swingui.view.abs.AbsHComp;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class HImage extends AbsHComp {
	private JLabel imgLabel = new JLabel();
	private ImageIcon icon = null;

	/**
	 * comp is assigned inside setImg after its null check, so a null icon returns before comp is
	 * set.
	 */
	public HImage(ImageIcon imgIcon) {
		setImg(imgIcon);
	}

	public HImage() {
		comp = imgLabel;
	}

	public void setImg(ImageIcon imgIcon) {
		if (imgIcon == null)
			return;

		icon = imgIcon;
		imgLabel.setIcon(icon);
		comp = imgLabel;
	}

	public void setTip(String tip) {
		imgLabel.setToolTipText(tip);
	}

	public ImageIcon getImg() {
		return icon;
	}

	/**
	 * A JLabel has no layout manager by default, so the child's position and size are set
	 * directly. Because children are added to the label, they paint over the image.
	 */
	public void add(int x, int y, int width, int height, AbsHComp comp) {
		Component c = comp.getComp();
		imgLabel.add(c);
		c.setLocation(x, y);
		c.setSize(width, height);
	}

	/**
	 * Any AlignEnum value other than LEFT, RIGHT or CENTER leaves the alignment unchanged;
	 * setVAlign works the same way with TOP, BOTTOM and CENTER.
	 */
	public void setHAlign(AlignEnum hAlign) {
		if (hAlign == AlignEnum.LEFT)
			imgLabel.setHorizontalAlignment(SwingConstants.LEFT);
		if (hAlign == AlignEnum.RIGHT)
			imgLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		if (hAlign == AlignEnum.CENTER)
			imgLabel.setHorizontalAlignment(SwingConstants.CENTER);
	}

	public void setVAlign(AlignEnum vAlign) {
		if (vAlign == AlignEnum.TOP)
			imgLabel.setVerticalAlignment(SwingConstants.TOP);
		if (vAlign == AlignEnum.BOTTOM)
			imgLabel.setVerticalAlignment(SwingConstants.BOTTOM);
		if (vAlign == AlignEnum.CENTER)
			imgLabel.setVerticalAlignment(SwingConstants.CENTER);
	}

	/**
	 * Opacity follows the color: a null background makes the label transparent so what lies behind
	 * it shows through, and any other color is painted.
	 */
	public void setBackground(Color bg) {
		if (bg != null) {
			imgLabel.setOpaque(true);
		} else {
			imgLabel.setOpaque(false);
		}
		imgLabel.setBackground(bg);
	}
}
