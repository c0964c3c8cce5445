/*
 * Sets the selection to the rectangle between the press point and the current point, in either
 * drag direction.
 */
package com.hh.frame.swingui.view.capture.handler;

import com.hh.frame.swingui.view.capture.base.Select;

import java.awt.Point;

public class SelectHander {

	private Select select;

	public SelectHander(Select select) {
		this.select = select;
	}

	public void handler(Point p, Point pressPoint) {
		if (pressPoint == null) 
			pressPoint = p;
		
		int x = Math.min(pressPoint.x, p.x);
		int y = Math.min(pressPoint.y, p.y);
		int w = Math.abs(pressPoint.x - p.x);
		int h = Math.abs(pressPoint.y - p.y);
		// A drag with no width or height leaves the selection as it was.
		if (w == 0 || h == 0)
			return;
		select.setBounds(x, y, w, h);
	}
}
