/*
 * Previews an oval from the first point of a drag inside the selection to the current point. Each
 * call paints the base image bi over g and then the oval, so earlier previews vanish; the first
 * point only sets the anchor.
 */
package com.hh.frame.swingui.view.capture.handler;

import com.hh.frame.swingui.view.capture.base.Select;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

public class OvalDraw {
	private Select select;
	private Point tempPoint;
	
	public OvalDraw(Select select) {
		this.select = select;
	}
	public void handler(Point p, Graphics2D g, BufferedImage bi){
		if(select.contains(p)){
			if(tempPoint == null){
				tempPoint = p;
				return;
			}
			
			int x = Math.min(tempPoint.x, p.x);
			int y = Math.min(tempPoint.y, p.y);
			int w = Math.abs(tempPoint.x - p.x);
			int h = Math.abs(tempPoint.y - p.y);
			if(w == 0 || h == 0){
				return;
			}
			
			g.drawImage(bi, 0, 0, null);
			g.drawOval(x, y, w, h);
		}
	}
	public void resetTempPoint(){
		tempPoint = null;
	}
}
