/*
 * Paints each border on a transparent 120x120 panel and checks its insets, one edge pixel on the
 * top and on the left, and that the center stays clear. The >>> 24 shift takes the alpha byte of
 * an ARGB pixel, so alpha above 0 means painted and 0 means untouched.
 */
package com.hh.frame.swingui.view.ui.widget.border;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.border.Border;

import org.junit.jupiter.api.Test;

class ShadowBorderTest {

	@Test
	void shadowBordersPaintTheEdgesAndLeaveTheMiddleClear() {
		Border[] borders = { new BEShadowBorder(), new BEShadowBorder3(), new PlainGrayBorder() };
		Insets[] insets = { new Insets(5, 5, 6, 5), new Insets(17, 27, 37, 27), new Insets(3, 3, 3, 3) };
		for (int i = 0; i < borders.length; i++) {
			JPanel panel = new JPanel();
			// A non-opaque panel paints no background, so any alpha comes only from the border.
			panel.setOpaque(false);
			panel.setBorder(borders[i]);
			panel.setSize(120, 120);
			assertEquals(insets[i], panel.getInsets());
			BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_ARGB);
			panel.paint(img.getGraphics());
			assertTrue((img.getRGB(60, 0) >>> 24) > 0, "top edge painted");
			assertTrue((img.getRGB(0, 60) >>> 24) > 0, "left edge painted");
			assertEquals(0, img.getRGB(60, 60) >>> 24, "middle clear");
		}
	}
}
