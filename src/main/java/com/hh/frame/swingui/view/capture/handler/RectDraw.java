/*
 * Previews a rectangle from the first point of a drag inside the selection to the current point,
 * painting bi under it on each call so that only the latest outline shows.
 */
package com.hh.frame.swingui.view.capture.handler;

import com.hh.frame.swingui.view.capture.base.Select;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class RectDraw {
	private Select select;
	private Point tempPoint;
	private Rectangle rect;
	
	public RectDraw(Select select) {
		this.select = select;
	}
	public void handler(Point p, Graphics2D g, BufferedImage bi){
		if(select.contains(p)){
			if(tempPoint == null){
				tempPoint = p;
				rect = new Rectangle();
			}
			
			int x = Math.min(tempPoint.x, p.x);
			int y = Math.min(tempPoint.y, p.y);
			int w = Math.abs(tempPoint.x - p.x);
			int h = Math.abs(tempPoint.y - p.y);
			// Zero spans draw nothing, and this includes the first call.
			if(w == 0 || h == 0){
				return;
			}
			rect.setBounds(x,y,w,h);
			g.drawImage(bi, 0, 0, null);
			g.draw(rect);
		}
	}
	public void resetTempPoint(){
		tempPoint = null;
	}
}
