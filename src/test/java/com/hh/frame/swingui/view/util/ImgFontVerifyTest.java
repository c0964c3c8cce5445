/*
 * Exercises the image, file-icon, font and input-verification helpers through JUnit tests that
 * each build their own input. An image is written to a temporary PNG and read back, then rotated,
 * scaled and dimmed. Icons are looked up by file name, a bundled font measures text, and a
 * DialogWatcher collects the dialog the integer verifier raises.
 */
package com.hh.frame.swingui.view.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hh.frame.swingui.DialogWatcher;
import com.hh.frame.swingui.view.util.FileIconUtil.IconSize;
import com.hh.frame.swingui.view.util.ImgUtil.ImgType;
import com.hh.frame.swingui.view.util.font.FontUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class ImgFontVerifyTest {

	@Test
	void imagesAreExportedRotatedScaledAndDimmed() throws Exception {
		BufferedImage src = new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB);
		// The single red corner pixel is checked after the round trip, and PNG is lossless, so the
		// value should come back unchanged.
		src.setRGB(0, 0, Color.RED.getRGB());
		File out = Files.createTempFile("img", ".png").toFile();
		ImgUtil.expImg(new ImageIcon(src), ImgType.PNG, out);
		BufferedImage back = ImageIO.read(out);
		assertEquals(Color.RED.getRGB(), back.getRGB(0, 0));
		assertEquals(40, ImgUtil.readImgIcon(out).getIconWidth());

		// A 90-degree turn swaps the sides, so the 40x20 source becomes 20 wide and 40 high.
		BufferedImage rotated = ImgUtil.rotateImage(src, 90);
		assertEquals(20, rotated.getWidth());
		assertEquals(40, rotated.getHeight());
		// an image of a custom type, as some PNG files decode, rotates too
		java.awt.image.ColorModel gray = new java.awt.image.ComponentColorModel(java.awt.color.ColorSpace.getInstance(java.awt.color.ColorSpace.CS_GRAY),
				true, false, java.awt.Transparency.TRANSLUCENT, java.awt.image.DataBuffer.TYPE_USHORT);
		BufferedImage custom = new BufferedImage(gray, gray.createCompatibleWritableRaster(40, 20), false, null);
		assertEquals(BufferedImage.TYPE_CUSTOM, custom.getType());
		// A 270-degree turn also swaps sides, so the 40-wide custom image comes back 40 high.
		assertEquals(40, ImgUtil.rotateImage(custom, 270).getHeight());
		// The assertion expects a factor of 500 to halve the 40-pixel width to 20.
		assertEquals(20, ImgUtil.scaleImage(src, 500).getWidth());
		BufferedImage dim = toImage(ImgUtil.toInactiveIcon(new ImageIcon(src)));
		// The unsigned shift isolates the alpha byte as 0..255, and the dimmed opaque pixel must
		// land strictly between 60 and 120, roughly a quarter to a half of full opacity.
		int alpha = dim.getRGB(0, 0) >>> 24;
		assertTrue(alpha > 60 && alpha < 120, "alpha " + alpha);
	}

	/**
	 * Redraws the icon into an ARGB image of the same size so that single pixels, alpha included,
	 * can be read.
	 */
	private static BufferedImage toImage(ImageIcon icon) {
		BufferedImage img = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		img.getGraphics().drawImage(icon.getImage(), 0, 0, null);
		return img;
	}

	@Test
	void fileIconsFollowTheExtensionAliasesAndFallBack() {
		// The extension is matched regardless of case, DOCX shares the doc icon, and the size
		// defaults to 16.
		assertTrue(FileIconUtil.getIcon("Report.DOCX").getDescription().endsWith("fileicon/doc_16.png"));
		assertTrue(FileIconUtil.getIcon("clip.mp4", IconSize.S_32).getDescription().endsWith("fileicon/__movie_32.png"));
		// An unrecognised extension falls back to the generic file icon.
		assertTrue(FileIconUtil.getIcon("data.unknownext").getDescription().endsWith("fileicon/__file_16.png"));
		assertTrue(FileIconUtil.getDirIcon().getDescription().endsWith("fileicon/__dir_16.png"));
	}

	@Test
	void bundledFontLoadsAndTextIsMeasured() {
		Font font = FontUtil.genFont(Font.BOLD, 20);
		assertNotNull(font);
		assertEquals(20, font.getSize());
		// The font must have CJK glyphs for the width comparison below to be meaningful.
		assertTrue(font.canDisplay('中'));
		assertTrue(FontUtil.getStringWidth("中文字", font) > FontUtil.getStringWidth("中", font));
		assertTrue(FontUtil.getStringHeight("中", font) > 0);
	}

	@Test
	void integerVerifierAcceptsBlankAndRangeAndReportsTheRest() throws Exception {
		InputVerifier verifier = VerifyUtil.getTextIntVerifier("age", 1, 10);
		JTextField field = new JTextField();
		try (DialogWatcher watcher = new DialogWatcher()) {
			// Blank text passes, surrounding spaces are trimmed before parsing, and both bounds 1
			// and 10 are inclusive.
			for (String ok : new String[] { "", "  ", " 7 ", "1", "10" }) {
				field.setText(ok);
				assertTrue(verifier.verify(field), ok);
			}
			// Out-of-range, non-numeric and decimal text all fail, and the first reported message
			// names the field and the range.
			for (String bad : new String[] { "0", "11", "abc", "2.5" }) {
				field.setText(bad);
				assertFalse(verifier.verify(field), bad);
			}
			assertEquals("错误|字段[age]必须是[1,10]之间的整数", watcher.await(4).get(0));
		}
	}
}
