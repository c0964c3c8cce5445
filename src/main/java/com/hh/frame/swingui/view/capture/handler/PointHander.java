/*
 * Resizes the selection while a handle is dragged, given that handle's CursorState and the mouse
 * point. When the mouse passes the opposite edge, the selection collapses to zero width or height
 * at that edge and the state flips to the mirrored handle, so the drag goes on growing it the
 * other way. Otherwise an op method moves the dragged edges to the point while the opposite edges
 * stay fixed. The caller must keep the returned state for the next call.
 */
package com.hh.frame.swingui.view.capture.handler;

import com.hh.frame.swingui.view.capture.base.CursorState;
import com.hh.frame.swingui.view.capture.base.Select;

import java.awt.Point;

public class PointHander {

	private Select select;

	public PointHander(Select select) {
		this.select = select;
	}

	/**
	 * States other than the eight handles change nothing and come back as given.
	 */
	public CursorState handler(CursorState state, Point p) {
		if (state == CursorState.EAST) {
			// Crossing is tested with <=, so opEast always gets a width of at least 1: with x 100,
			// a point at 100 flips to WEST.
			if (p.getX() <= select.x) {
				state = CursorState.WEST;
				select.setBounds(select.x, select.y, 0, select.height);
			} else
				opEast(p);
		} else if (state == CursorState.WEST) {
			// WEST flips only when the point is strictly past the right edge; at the right edge
			// itself opWest gives width 0.
			if (p.getX() > select.getMaxX()) {
				state = CursorState.EAST;
				select.setBounds((int) select.getMaxX(), select.y, 0, select.height);
			} else
				opWest(p);

		} else if (state == CursorState.NORTH) {
			if (p.y > select.getMaxY()) {
				select.setBounds(select.x, (int) select.getMaxY(), select.width, 0);
				state = CursorState.SOUTH;
			} else
				opNorth(p);

		} else if (state == CursorState.SOUTH) {
			if (p.y < select.y) {
				state = CursorState.NORTH;
				select.setBounds(select.x, select.y, select.width, 0);
			} else
				opSouth(p);

		} else if (state == CursorState.NORTH_WEST) {
			// Tests both axes, then each one alone. With the selection at (100,100) size 50 and
			// the mouse at (160,120), only x passes 150, so the state becomes NORTH_EAST,
			// collapsed to x 150 with width 0.
			if (p.x > select.getMaxX() && p.y > select.getMaxY()) {
				state = CursorState.SOUTH_EAST;
				select.setBounds((int) select.getMaxX(), (int) select.getMaxY(), 0, 0);
			} else if (p.x > select.getMaxX() && !(p.y > select.getMaxY())) {
				state = CursorState.NORTH_EAST;
				select.setBounds((int) select.getMaxX(), select.y, 0, select.height);
			} else if (!(p.x > select.getMaxX()) && p.y > select.getMaxY()) {
				state = CursorState.SOUTH_WEST;
				select.setBounds(select.x, (int) select.getMaxY(), select.width, 0);
			} else {
				opNorthWest(p);
			}
		} else if (state == CursorState.SOUTH_EAST) {
			// SOUTH_EAST compares against the top-left corner, because those edges stay fixed
			// while it drags.
			if (p.x < select.x && p.y < select.y) {
				state = CursorState.NORTH_WEST;
				select.setBounds(select.x, select.y, 0, 0);
			} else if (p.x < select.x) {
				state = CursorState.SOUTH_WEST;
				select.setBounds(select.x, select.y, 0, select.height);
			} else if (p.y < select.y) {
				state = CursorState.NORTH_EAST;
				select.setBounds(select.x, select.y, select.width, 0);
			} else
				opSouthEast(p);

		} else if (state == CursorState.NORTH_EAST) {
			if (p.x < select.x && p.y > select.getMaxY()) {
				state = CursorState.SOUTH_WEST;
				select.setBounds(select.x, (int) select.getMaxY(), 0, 0);
			} else if (p.x < select.x) {
				state = CursorState.NORTH_WEST;
				select.setBounds(select.x, select.y, 0, select.height);
			} else if (p.y > select.getMaxY()) {
				state = CursorState.SOUTH_EAST;
				select.setBounds(select.x, (int) select.getMaxY(), select.width, 0);
			} else
				opNorthEast(p);

		} else if (state == CursorState.SOUTH_WEST) {
			if (p.x > select.getMaxX() && p.y < select.y) {
				state = CursorState.NORTH_EAST;
				select.setBounds((int) select.getMaxX(), select.y, 0, 0);
			} else if (p.x > select.getMaxX()) {
				state = CursorState.SOUTH_EAST;
				select.setBounds((int) select.getMaxX(), select.y, 0, select.height);
			} else if (p.y < select.y) {
				state = CursorState.NORTH_WEST;
				select.setBounds(select.x, select.y, select.width, 0);
			} else
				opSouthWest(p);
		}
		return state;
	}

	/**
	 * setSize keeps x and y, so only the right edge moves.
	 */
	private void opEast(Point p) {
		int w = p.x - select.x;
		select.setSize(w, select.height);
	}

	/**
	 * The right edge stays put: x 100 and width 50 with p.x 120 gives x 120 and width 30.
	 */
	private void opWest(Point p) {
		int w = (int) (select.getMaxX() - p.x);
		select.setBounds(p.x, select.y, w, select.height);
	}

	private void opNorth(Point p) {
		int h = (int) (select.getMaxY() - p.y);
		select.setBounds(select.x, p.y, select.width, h);
	}

	private void opSouth(Point p) {
		int h = p.y - select.y;
		select.setSize(select.width, h);
	}

	private void opSouthWest(Point p) {
		int h = p.y - select.y;
		int w = (int) (select.getMaxX() - p.x);
		select.setBounds(p.x, select.y, w, h);
	}

	/**
	 * Each corner op joins the two edge ops of its sides.
	 */
	private void opSouthEast(Point p) {// 右下
		int h = p.y - select.y;
		int w = p.x - select.x;
		select.setBounds(select.x, select.y, w, h);
	}

	private void opNorthEast(Point p) {// 右上
		int h = (int) (select.getMaxY() - p.y);
		int w = p.x - select.x;
		select.setBounds(select.x, p.y, w, h);
	}

	private void opNorthWest(Point p) {// 左上
		int h = (int) (select.getMaxY() - p.y);
		int w = (int) (select.getMaxX() - p.x);
		select.setBounds(p.x, p.y, w, h);
	}
}
