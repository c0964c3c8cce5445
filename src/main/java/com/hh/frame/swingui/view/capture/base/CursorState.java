package com.hh.frame.swingui.view.capture.base;

import java.awt.Cursor;

/**
 * Where the pointer is relative to the selection, with the cursor shown there: DEFAULT draws a new
 * selection, MOVE drags it, the others resize it from that edge or corner.
 */
public enum CursorState {
	DEFAULT(Cursor.CROSSHAIR_CURSOR),
	MOVE(Cursor.MOVE_CURSOR),
	NORTH(Cursor.N_RESIZE_CURSOR),
	SOUTH(Cursor.S_RESIZE_CURSOR),
	EAST(Cursor.E_RESIZE_CURSOR),
	WEST(Cursor.W_RESIZE_CURSOR),
	NORTH_WEST(Cursor.NW_RESIZE_CURSOR),
	NORTH_EAST(Cursor.NE_RESIZE_CURSOR),
	SOUTH_WEST(Cursor.SW_RESIZE_CURSOR),
	SOUTH_EAST(Cursor.SE_RESIZE_CURSOR);

	/**
	 * One of the java.awt.Cursor type constants.
	 */
	private final int cursorType;

	CursorState(int cursorType) {
		this.cursorType = cursorType;
	}

	/**
	 * Predefined cursors are cached by AWT, so no new object is made per call.
	 */
	public Cursor getCursor() {
		return Cursor.getPredefinedCursor(cursorType);
	}
}
