/*
 * Rectangle for the capture selection that can make its eight resize handles: four corners and
 * four edge midpoints, each tagged with the CursorState of its place. getPoint rebuilds the
 * handles on each call and returns the one with the given state, or null.
 */
package com.hh.frame.swingui.view.capture.base;

import java.awt.Point;
import java.awt.Rectangle;

public class Select extends Rectangle{
	private static final long serialVersionUID = 913124092861164790L;
	public Select() {
		super();
	}
	public Select(int x, int y, int w, int h) {
		super(x, y, w, h);
	}
	public EditPoint[] genPoints(){
		int w = this.width;
		int h = this.height;
		// Midpoints use integer halving, so width 7 at x 10 puts the north and south handles at
		// 13.
		int x1 = x + w/2;
		int y1 = y + h/2;
		int mx = x + w;
		int my = y + h;
		EditPoint[] ps = new EditPoint[8];
		ps[0] = new EditPoint(x, y, CursorState.NORTH_WEST);
		ps[1] = new EditPoint(x1, y, CursorState.NORTH);
		ps[2] = new EditPoint(mx, y, CursorState.NORTH_EAST);
		ps[3] = new EditPoint(mx, y1, CursorState.EAST);
		ps[4] = new EditPoint(mx, my, CursorState.SOUTH_EAST);
		ps[5] = new EditPoint(x1, my, CursorState.SOUTH);
		ps[6] = new EditPoint(x, my, CursorState.SOUTH_WEST);
		ps[7] = new EditPoint(x, y1, CursorState.WEST);
		return ps;
	}
	public Point getPoint(CursorState state){
		for(EditPoint p : genPoints()){
			if(p.getState() == state)
				return p;
		}
		return null;
	}
}
