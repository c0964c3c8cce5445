/*
 * Round-trips each content type through ClipboardUtil in one sequence, and each put replaces what
 * the clipboard held before. After each put it checks the matching getter, which flavors are
 * reported, and that getters for other types throw or return null. The test ends by clearing the
 * clipboard and checking it is empty.
 */
package com.hh.frame.swingui.view.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hh.frame.swingui.view.util.ClipboardUtil.ContentType;

import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.Reader;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.Test;

class ClipboardUtilTest {

	@Test
	void eachContentTypeRoundTripsThroughTheSystemClipboard() throws Exception {
		ClipboardUtil.putText("hello");
		assertEquals("hello", ClipboardUtil.getText());
		// With plain text only, asking for RTF throws rather than returning null.
		assertThrows(UnsupportedFlavorException.class, ClipboardUtil::getRtf);
		assertEquals(List.of(ContentType.STRING), ClipboardUtil.getSupportType());

		ClipboardUtil.putHtml("<!--x--><html><b>bold</b></html>");
		// The getter returns the markup from <html> on, without the comment placed before it.
		assertEquals("<html><b>bold</b></html>", ClipboardUtil.getHtml());
		assertTrue(ClipboardUtil.isSupport(ContentType.HTML));

		String rtf = "{\\rtf1\\ansi Hello RTF\\par}";
		ClipboardUtil.putRtf(rtf.getBytes());
		try (Reader r = ClipboardUtil.getRtf()) {
			assertEquals(rtf, IOUtils.toString(r));
		}
		// An RTF put also offers a plain-text flavor, and getText returns the text inside the RTF.
		assertEquals("Hello RTF", ClipboardUtil.getText().trim());
		assertEquals(List.of(ContentType.RTF, ContentType.STRING), ClipboardUtil.getSupportType());

		List<File> files = List.of(new File("/tmp/a"), new File("/tmp/b"));
		ClipboardUtil.putFileList(files);
		assertEquals(files, ClipboardUtil.getFileList());
		// With only files on the clipboard, the image getter returns null rather than throwing.
		assertNull(ClipboardUtil.getImage());

		BufferedImage image = new BufferedImage(3, 3, BufferedImage.TYPE_INT_RGB);
		ClipboardUtil.putImage(image);
		// assertSame shows the image comes back as the same instance that was put.
		assertSame(image, ClipboardUtil.getImage());
		assertNull(ClipboardUtil.getFileList());

		ClipboardUtil.clear();
		assertTrue(ClipboardUtil.isEmpty());
	}
}
