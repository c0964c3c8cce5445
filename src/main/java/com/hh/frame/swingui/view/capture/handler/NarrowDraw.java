package com.hh.frame.swingui.view.capture.handler;

import com.hh.frame.swingui.view.capture.base.Select;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.image.BufferedImage;

/**
 * Arrow preview from the anchor to the current point, redrawn over bi each time; the head is a
 * filled triangle of the given size at the current point.
 */
public class NarrowDraw {
	private Select select;
	private Point tempPoint;

	public NarrowDraw(Select select) {
		this.select = select;
	}

	/**
	 * Points outside the selection are ignored. The first point inside becomes the anchor until
	 * resetTempPoint is called.
	 */
	public void handler(Point p, Graphics2D g, int size, BufferedImage bi) {
		if (select.contains(p)) {
			if (tempPoint == null) {
				tempPoint = p;
			}
			// Zero-length drags are not drawn.
			if (tempPoint.equals(p)) {
				return;
			}
			// Restores the saved image first, so only the latest arrow shows.
			g.drawImage(bi, 0, 0, null);
			double angle = Math.atan2(p.y - tempPoint.y, p.x - tempPoint.x);
			// the line stops at the back of the head, so a wide stroke does not poke through its tip
			int backX = (int) Math.round(p.x - size * Math.cos(angle));
			int backY = (int) Math.round(p.y - size * Math.sin(angle));
			g.drawLine(tempPoint.x, tempPoint.y, backX, backY);
			Polygon head = new Polygon();
			head.addPoint(p.x, p.y);
			// Each head corner is 2*size back from the tip, at 30 degrees either side. For
			// example, size 5 pointing right gives corners at (p.x-9, p.y±5) and the line ends at
			// p.x-5.
			head.addPoint((int) Math.round(p.x - size * 2 * Math.cos(angle - Math.PI / 6)),
					(int) Math.round(p.y - size * 2 * Math.sin(angle - Math.PI / 6)));
			head.addPoint((int) Math.round(p.x - size * 2 * Math.cos(angle + Math.PI / 6)),
					(int) Math.round(p.y - size * 2 * Math.sin(angle + Math.PI / 6)));
			g.fillPolygon(head);
		}
	}

	/**
	 * Call between arrows, so the next point starts a new anchor.
	 */
	public void resetTempPoint() {
		tempPoint = null;
	}
}
