/*
 * Pixelates the captured image along a drag inside the selection. handler joins each point to the
 * previous one, kept in tempPoint, and mosaic paints 10-pixel blocks wherever that segment passes,
 * each filled with the mean colour that getColor takes from its 10-by-10 grid cell. resetTempPoint
 * must be called between drags so that a new stroke does not join the last one.
 */
package com.hh.frame.swingui.view.capture.handler;

import com.hh.frame.swingui.view.capture.base.Select;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;

public class MascoDraw {
	private Select select;
	private Point tempPoint;
	
	public MascoDraw(Select select) {
		this.select = select;
	}
	public void handler(Point p,BufferedImage bi, int row){
		// Points outside the selection are ignored and leave tempPoint at the last point inside.
		if(select.contains(p)){
			if(tempPoint == null){
				tempPoint = p;
			}
			mosaic(bi, tempPoint.x, tempPoint.y, p.x, p.y, row);
			tempPoint = p;
		}
	}
	public void resetTempPoint(){
		tempPoint = null;
	}
	/**
	 * 图片马赛克
	 * 
	 * @param x
	 *            开始点X坐标
	 * @param y
	 *            开始点Y坐标
	 * @param endX
	 *            结束点X坐标
	 * @param endY
	 *            结束点Y坐标
	 * @param row
	 *            要处理的行数
	 */
	private void mosaic(BufferedImage bi, int x, int y, int endX, int endY, int row) {
		Graphics2D g = (Graphics2D)bi.getGraphics();
		int maxX = Math.max(x, endX);
		int maxY = Math.max(y, endY);
		int minY = Math.min(y, endY);
		int minX = Math.min(x, endX);
		// The stroke runs from the last point to this one, in whichever direction.
		Line2D.Double line = new Line2D.Double(x, y, endX, endY);
		int mascoSize = 10;
		int tX;
		// Samples the segment's bounding box every 10 pixels from its low corner, and acts only at
		// samples the line touches.
		for(int i=minX;i<=maxX;i += mascoSize){
			for(int j=minY;j<=maxY;j += mascoSize){
				if (line.intersects(new Rectangle(i, j, 1, 1))) {//此处可以进一步优化
					// Snaps the sample to its grid cell, so i 137 gives 130.
					int tempX = i - i % mascoSize;
					int tempY = j - j % mascoSize;
					int tY = 0;
					// Covers row blocks to the right and below the snapped cell, so row 2 paints a
					// 20-by-20 patch.
					for (int z = 0; z < row; z++) {
						tX = tempX + z * mascoSize;
						for (int r = 0; r < row; r++) {
							tY = tempY + r * mascoSize;
							if (i % mascoSize == 0 && j % mascoSize == 0) {
								continue;
							}
							g.setColor(getColor(tX, tY, bi));
							g.fillRect(tX, tY, mascoSize, mascoSize);
						}
					}
				}
			}
		}
	}

	/**
	 * 获取此坐标的RGB
	 * 
	 * @param x
	 *            开始点X坐标
	 * @param y
	 *            开始点Y坐标
	 * 
	 * @return 该坐标rgb颜色
	 */
	private Color getColor(int x, int y, BufferedImage bi) {
		int total = 100;
		int w = bi.getWidth();
		int h = bi.getHeight();
		int ta = 0;
		int tr = 0;
		int tg = 0;
		int tb = 0;
		int tempX = x - x % 10;
		int tempY = y - y % 10;
		int sumRed = 0;
		int sumGreen = 0;
		int sumBlue = 0;
		for (int k = tempX; k < tempX + 10 && k < w; k++) {
			for (int m = tempY; m < tempY + 10 && m < h; m++) {
				sumRed += (bi.getRGB(k, m) >> 16) & 0xFF;
				sumGreen += (bi.getRGB(k, m) >> 8) & 0xFF;
				sumBlue += bi.getRGB(k, m) & 0xFF;
			}
		}
		// Each channel sum is divided by the 100 pixels of a full cell; alpha stays 0, but
		// Color(int) ignores the top byte, so the colour is opaque.
		tr = sumRed / total;
		tg = sumGreen / total;
		tb = sumBlue / total;
		int color = ta << 24 | tr << 16 | tg << 8 | tb;
		return new Color(color);
	}
	
}
