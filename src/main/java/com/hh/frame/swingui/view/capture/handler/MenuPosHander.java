/*
 * Places the capture menu beside the selection: below it when the space under it is more than the
 * bar height plus 5, inside its bottom edge when there is no room above either, and above it
 * otherwise. The menu's right edge lines up with the selection's right edge unless that would push
 * the menu past the left screen edge.
 */
package com.hh.frame.swingui.view.capture.handler;

import com.hh.frame.swingui.view.capture.base.Select;
import com.hh.frame.swingui.view.capture.view.CaptureMenu;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

public class MenuPosHander {
	private Select select;
	private CaptureMenu menu;
	private Dimension screenSize;
	
	public MenuPosHander(Select select,CaptureMenu menu) {
		this.select = select;
		this.menu = menu;
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	}
	
	public void menuLocate() {// 菜单位置计算
		Point p = new Point();
		int x, y = 0;
		int h = menu.getBarHeight() + 5;
		if (screenSize.height - select.getMaxY() > h)
			y = (int) select.getMaxY() + 5;
		else if (screenSize.height - select.getMaxY() <= h && select.y < h)
			y = (int) (select.getMaxY() - h);
		else {
			y = select.y - h;
		}

		// For example, with the right edge at 80 and a menu 120 wide, x falls back to the
		// selection's left edge.
		if (select.getMaxX() - menu.getWidth() >= 0)
			x = (int) (select.getMaxX() - menu.getWidth());
		else
			x = select.x;
		p.setLocation(x, y);
		menu.matchLocate(p);
	}
	
}
