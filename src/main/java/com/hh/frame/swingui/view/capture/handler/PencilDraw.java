/*
 * Draws freehand lines on g, joining each point inside the selection to the previous one;
 * resetTempPoint ends a stroke.
 */
package com.hh.frame.swingui.view.capture.handler;

import com.hh.frame.swingui.view.capture.base.Select;

import java.awt.Graphics2D;
import java.awt.Point;

public class PencilDraw {
	private Select select;
	private Point tempPoint;
	
	public PencilDraw(Select select) {
		this.select = select;
	}
	public void handler(Point p, Graphics2D g){
		if(select.contains(p)){
			if(tempPoint == null){
				tempPoint = p;
			}
			g.drawLine(tempPoint.x, tempPoint.y, p.x, p.y);
			tempPoint = p;
		}
	}
	public void resetTempPoint(){
		tempPoint = null;
	}
}
