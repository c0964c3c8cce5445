package com.hh.frame.swingui.view.binaryPanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hh.frame.common.base.JobStatus;
import com.hh.frame.swingui.Ui;
import com.hh.frame.swingui.view.container.HFrame;
import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.util.ClipboardUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.KeyStroke;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.junit.jupiter.api.Test;

class HBinaryPanelTest {

	static HFrame show(HBinaryPanel panel) {
		HFrame frame = new HFrame(900, 400);
		HPanel root = new HPanel();
		root.setLastPanel(panel);
		frame.setRootPanel(root);
		frame.show();
		return frame;
	}

	@Test
	void bytesShowAsOffsetHexAndTextRowsAndCopyTakesTheSelectedHex() throws Exception {
		byte[] data = "Hello, hex view!\u0001\u0002ABC".getBytes(StandardCharsets.ISO_8859_1);
		HBinaryPanel panel = new HBinaryPanel();
		HFrame frame = show(panel);
		try {
			Ui.edt(() -> {
				try {
					panel.loadBinaryFile(new ByteArrayInputStream(data));
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			RSyntaxTextArea area = Ui.find(frame.getWindow(), RSyntaxTextArea.class, a -> true);
			String[] rows = area.getText().split("\n");
			assertEquals("00000000  48 65 6C 6C 6F 2C 20 68 65 78 20 76 69 65 77 21 \tHello, hex view!", rows[0]);
			assertEquals("00000010  01 02 41 42 43 ", rows[1].substring(0, 25));
			assertTrue(rows[1].endsWith("\t..ABC"), rows[1]);

			// select the hex of "Hello": both columns light up, copy gives that hex
			Ui.edt(() -> area.select(10, 24));
			java.util.Set<String> ranges = new java.util.HashSet<>();
			for (javax.swing.text.Highlighter.Highlight h : area.getHighlighter().getHighlights()) {
				ranges.add(h.getStartOffset() + "-" + h.getEndOffset());
			}
			assertTrue(ranges.containsAll(java.util.Set.of("10-24", "59-64")), ranges.toString());
			Ui.edt(() -> area.getActionMap().get(area.getInputMap().get(KeyStroke.getKeyStroke("ctrl C")))
					.actionPerformed(new java.awt.event.ActionEvent(area, 0, "copy")));
			assertEquals("48 65 6C 6C 6F", ClipboardUtil.getText().trim());
		} finally {
			frame.dispose();
		}
	}

	@Test
	void fileLoadsInTheBackgroundIntoTheShownPanelAndTooBigFilesFail() throws Exception {
		File file = Files.createTempFile("bin", ".dat").toFile();
		Files.write(file.toPath(), new byte[200_008]);
		HBinaryPanel panel = new HBinaryPanel();
		HFrame frame = show(panel);
		try {
			// each load finishes, with every row shown
			for (int n = 0; n < 4; n++) {
				panel.loadFile(file.getAbsolutePath());
				for (int i = 0; i < 600 && panel.getStatus() != JobStatus.DONE; i++) {
					Thread.sleep(50);
				}
				assertEquals(JobStatus.DONE, panel.getStatus());
				assertNull(panel.getException());
				assertEquals(12501, Ui.find((java.awt.Container) panel.getComp(), RSyntaxTextArea.class, a -> true).getLineCount());
			}
		} finally {
			frame.dispose();
		}

		File big = Files.createTempFile("bin", ".dat").toFile();
		Files.write(big.toPath(), new byte[1_600_001]);
		HBinaryPanel bigPanel = new HBinaryPanel();
		bigPanel.loadFile(big.getAbsolutePath());
		for (int i = 0; i < 1200 && bigPanel.getStatus() != JobStatus.DONE; i++) {
			Thread.sleep(50);
		}
		assertEquals("文件超过100000行", bigPanel.getException().getMessage());
	}
}
