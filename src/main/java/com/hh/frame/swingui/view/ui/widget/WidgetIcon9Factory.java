/*
 * Eagerly built singleton holding two shadow frames. Each frame is a square of nested rectangles
 * that darken toward the centre, wrapped as a NinePatch.
 */
package com.hh.frame.swingui.view.ui.widget;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;

/**
 * @ClassName: WidgetIcon9Factory
 * @Description: 边框用的九宫格阴影，按宽度画出由外向内渐深的灰色
 */
public class WidgetIcon9Factory {

	/**
	 * Created at class load, so both shadows are drawn once and shared.
	 */
	private static final WidgetIcon9Factory instance = new WidgetIcon9Factory();

	/**
	 * Size 5 gives an 11 × 11 image; size 17 gives 35 × 35.
	 */
	private final NinePatch shadow1 = shadow(5);
	private final NinePatch shadow3 = shadow(17);

	public static WidgetIcon9Factory getInstance() {
		return instance;
	}

	public NinePatch getBorderIcon_Shadow1() {
		return shadow1;
	}

	public NinePatch getBorderIcon_Shadow3() {
		return shadow3;
	}

	private static NinePatch shadow(int size) {
		BufferedImage img = new BufferedImage(size * 2 + 1, size * 2 + 1, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		for (int i = 0; i < size; i++) {
			// Alpha grows from the outer ring inward. For size 5, ring 0 gets 60 × 1 / 5 = 12 and
			// ring 4 gets 60, using integer division.
			g.setColor(new Color(0, 0, 0, 60 * (i + 1) / size));
			// Each ring is one pixel inside the previous one.
			g.drawRect(i, i, img.getWidth() - 1 - 2 * i, img.getHeight() - 1 - 2 * i);
		}
		g.dispose();
		// The slices equal size, so only the single middle pixel row and column stretch along the
		// edges.
		return new NinePatch(img, new Insets(size, size, size, size));
	}
}
