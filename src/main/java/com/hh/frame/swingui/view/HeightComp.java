/*
 * Fixed-height filler: a plain JPanel whose preferred height is set to the given value, and
 * getHeight reports that stored value directly.
 */
package com.hh.frame.swingui.view;

import com.hh.frame.swingui.view.abs.AbsHComp;

import java.awt.Dimension;

import javax.swing.JPanel;

public class HeightComp extends AbsHComp {
	private int height;

	public HeightComp(int height) {
		this.height = height;
		comp = new JPanel();
		Dimension d = ((JPanel) comp).getPreferredSize();
		d.setSize(d.getWidth(), height);
		((JPanel) comp).setPreferredSize(d);
	}

	@Override
	public int getHeight() {
		return height;
	}

}
