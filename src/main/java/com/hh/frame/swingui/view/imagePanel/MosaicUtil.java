/*
 * Pixelates a rectangle of an image by filling a grid of square cells, each with the colour of the
 * pixel at its centre. The result is a new RGB image, with src left unchanged. calculateNum gives
 * the cell counts, and edge cells shrink to whatever remains of the width or height.
 */
package com.hh.frame.swingui.view.imagePanel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class MosaicUtil {
    /**
     * 计算马赛克块个数
     */
    private static int calculateNum(int totalSize, int mosaicSize) {
        // Ceiling division: 25 pixels with 10-pixel cells gives 2, plus 1 for the remainder, so 3.
        // mosaicSize must not be zero.
        int ret = totalSize / mosaicSize;
        if (totalSize % mosaicSize != 0) {
            ret++;
        }
        return ret;
    }

    public static BufferedImage mosaic(BufferedImage src, int x, int y, int w, int h, int mosaicSize) {
        BufferedImage dst = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
        int countX = calculateNum(w, mosaicSize);
        int countY = calculateNum(h, mosaicSize);
        Graphics g = dst.getGraphics();
        g.drawImage(src, 0, 0, null);
        // Width of the last column: 25 gives 5, while an exact 20 gives a full 10.
        int lastW = w % mosaicSize;
        if (lastW == 0) {//能被整除时每块都同样大小，取ms
            lastW = mosaicSize;
        }
        int lastH = h % mosaicSize;
        if (lastH == 0) {
            lastH = mosaicSize;
        }
        int xTmp = x;
        int yTmp = y;
        for (int i = 0; i < countX; i++) {
            for (int j = 0; j < countY; j++) {
                int width = mosaicSize;
                int height = mosaicSize;
                if (i == countX - 1) {
                    width = lastW;
                }
                if (j == countY - 1) {
                    height = lastH;
                }
                int centerX = xTmp;
                int centerY = yTmp;
                // Both branches take floor(width / 2), so a 5-wide cell samples 2 pixels in from
                // its left edge.
                if (width % 2 == 0) {
                    centerX += width / 2;
                } else {
                    centerX += (width - 1) / 2;
                }
                if (height % 2 == 0) {
                    centerY += height / 2;
                } else {
                    centerY += (height - 1) / 2;
                }
                // The rectangle must lie inside src, since getRGB throws for a centre outside the
                // image.
                Color color = new Color(src.getRGB(centerX, centerY));
                g.setColor(color);
                g.fillRect(xTmp, yTmp, width, height);
                yTmp += mosaicSize;
            }
            yTmp = y;
            xTmp += mosaicSize;
        }
        g.dispose();
        return dst;
    }

}
