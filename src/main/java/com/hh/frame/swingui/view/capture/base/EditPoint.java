/*
 * A Point that also carries the CursorState of the selection handle it stands for.
 */
package com.hh.frame.swingui.view.capture.base;

import java.awt.Point;

public class EditPoint extends Point{
	private static final long serialVersionUID = -8369072304803401264L;
	private CursorState state;
	public EditPoint(int x, int y,CursorState state) {
		super(x, y);
		this.state = state;
	}
	public CursorState getState() {
		return state;
	}
	public void setState(CursorState state) {
		this.state = state;
	}
}
