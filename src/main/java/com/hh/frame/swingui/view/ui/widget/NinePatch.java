/*
 * Draws an image as a nine-slice frame. The corners keep their size, the edges stretch to fit, and
 * the centre is left undrawn so what lies beneath shows through.
 */
package com.hh.frame.swingui.view.ui.widget;

import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;

/**
 * @ClassName: NinePatch
 * @Description: 九宫格图片：四角原样，四边拉伸，中间留空
 */
public class NinePatch {

	private final BufferedImage img;
	private final Insets slice;

	public NinePatch(BufferedImage img, Insets slice) {
		this.img = img;
		this.slice = slice;
	}

	public void draw(Graphics2D g, int x, int y, int w, int h) {
		int iw = img.getWidth(), ih = img.getHeight();
		// Source cut points. For width 11 with left and right 5, this gives {0, 5, 6, 11}.
		int[] sx = { 0, slice.left, iw - slice.right, iw };
		int[] sy = { 0, slice.top, ih - slice.bottom, ih };
		// Destination cut points. For w 100 with left and right 5, this gives {x, x+5, x+95,
		// x+100}, so the 1-pixel source edge stretches to 90.
		int[] dx = { x, x + slice.left, x + w - slice.right, x + w };
		int[] dy = { y, y + slice.top, y + h - slice.bottom, y + h };
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				// The centre cell is skipped.
				if (r == 1 && c == 1) {
					continue;
				}
				// drawImage scales each source cell to its destination cell.
				g.drawImage(img, dx[c], dy[r], dx[c + 1], dy[r + 1], sx[c], sy[r], sx[c + 1], sy[r + 1], null);
			}
		}
	}
}
