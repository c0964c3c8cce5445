/*
 * Drags the selection by the mouse offset since the last event and keeps it wholly on the default
 * screen. tempPoint holds the previous point and must be reset between drags.
 */
package com.hh.frame.swingui.view.capture.handler;

import com.hh.frame.swingui.view.capture.base.Select;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

public class MoveHander {
	private Select select;
	private Point tempPoint;
	private Dimension screenSize;

	public MoveHander(Select select) {
		this.select = select;
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	}

	public void handler(Point p) {
		if (tempPoint == null) {
			tempPoint = p;
		}
		int moveX = p.x - tempPoint.x;
		int moveY = p.y - tempPoint.y;
		int x2 = select.x + moveX;
		int y2 = select.y + moveY;
		if (x2 < 0)
			x2 = 0;
		if (y2 < 0)
			y2 = 0;
		// Stops the far edges at the screen edge, so a width of 200 on a screen 1920 wide caps x
		// at 1720.
		if (y2 > screenSize.height - select.getHeight())
			y2 = screenSize.height - select.height;
		if (x2 > screenSize.width - select.width)
			x2 = screenSize.width - select.width;
		select.setLocation(x2, y2);
		// Changes the stored point in place; on the first call that point is p itself.
		tempPoint.setLocation(p.getX(), p.getY());
	}
	public void resetTempPoint(){
		tempPoint = null;
	}
}
