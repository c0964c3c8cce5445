/*
 * Draws one pair of matching regions: two rectangle outlines joined by a line from the middle of
 * the source's right edge to the middle of the target's left edge.
 */
package com.hh.frame.swingui.view.diffPanel.base;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class DiffShape {

	private Rectangle sourceRectangle;

	private Rectangle targetRectangle;

	public void setSourceRectangle(Rectangle sourceRectangle) {
		this.sourceRectangle = sourceRectangle;
	}

	public void setTargetRectangle(Rectangle targetRectangle) {
		this.targetRectangle = targetRectangle;
	}

	public void draw(Graphics2D g) {

		g.draw(sourceRectangle);
		g.draw(targetRectangle);
		// 绘制链接线
		g.drawLine((int) sourceRectangle.getMaxX(), (int) sourceRectangle.getCenterY(), (int) targetRectangle.getMinX(),
				(int) targetRectangle.getCenterY());
	}

}
