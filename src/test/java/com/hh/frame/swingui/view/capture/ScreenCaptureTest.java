/*
 * Drives ScreenCapture with real mouse input from java.awt.Robot over an undecorated white frame
 * at the screen origin, so screen and frame coordinates match. Each capture test starts a capture,
 * drags a selection, picks tools by tooltip and draws, then checks pixels of the copied or saved
 * image. `settle` runs between steps to let the robot queue, a short pause and the event thread
 * catch up. The mosaic test calls MascoDraw directly on an image and needs no screen.
 */
package com.hh.frame.swingui.view.capture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hh.frame.swingui.Ui;
import com.hh.frame.swingui.view.capture.base.Select;
import com.hh.frame.swingui.view.capture.handler.MascoDraw;
import com.hh.frame.swingui.view.ui.HHSwingUi;
import com.hh.frame.swingui.view.util.ClipboardUtil;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ScreenCaptureTest {

	private final Robot robot;

	@BeforeAll
	static void lookAndFeel() throws Exception {
		HHSwingUi.init();
	}

	ScreenCaptureTest() throws Exception {
		robot = new Robot();
		// Adds 30 ms after each robot event so the capture window can react to each move.
		robot.setAutoDelay(30);
	}

	private void settle() throws Exception {
		// Waits for the robot's events, pauses 150 ms, then runs an empty event-thread task so
		// every queued event is processed before the next check.
		robot.waitForIdle();
		Thread.sleep(150);
		Ui.edt(() -> {});
	}

	private void drag(int x1, int y1, int x2, int y2) throws Exception {
		robot.mouseMove(x1, y1);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// the drawing tools anchor at the first drag point, so start one pixel from the press
		for (int i = 1; i <= 3; i++) {
			robot.mouseMove(x1 + i, y1 + i);
			robot.waitForIdle();
		}
		for (int i = 1; i <= 5; i++) {
			// Five even steps to the end point, e.g. (100,100)→(300,250) passes (140,130) first.
			robot.mouseMove(x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
		}
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		settle();
	}

	/** clicks the capture button with this tooltip */
	private void tool(String tip) throws Exception {
		JButton b = Ui.find(JButton.class, c -> tip.equals(c.getToolTipText()) && c.isShowing());
		Point p = b.getLocationOnScreen();
		// Presses at the button's centre, taken from its screen location.
		robot.mouseMove(p.x + b.getWidth() / 2, p.y + b.getHeight() / 2);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		settle();
	}

	private JFrame owner() throws Exception {
		JFrame frame = new JFrame();
		JPanel white = new JPanel();
		white.setBackground(Color.WHITE);
		frame.setContentPane(white);
		frame.setUndecorated(true);
		// At (0,0) and 600×500, so every drag coordinate used below falls on white.
		frame.setBounds(0, 0, 600, 500);
		frame.setVisible(true);
		settle();
		return frame;
	}

	@Test
	void selectionIsMarkedUpUndoneAndCopied() throws Exception {
		JFrame frame = owner();
		try {
			ScreenCapture capture = new ScreenCapture(frame);
			Ui.edt(() -> capture.startCapture(false));
			settle();
			// Selection of 200×150 from (100,100), matching the copied size asserted below.
			drag(100, 100, 300, 250);

			tool("矩形");
			tool("蓝色");
			// In selection coordinates the rectangle spans (50,50)–(150,100), which the blue
			// search window 40–160 × 40–110 covers.
			drag(150, 150, 250, 200);
			tool("箭头");
			tool("红色");
			tool("粗");
			// Arrow from selection point (20,130) to (180,20); the white check at (20,130) below
			// tests its start.
			drag(120, 230, 280, 120);
			// undo the arrow, keep the rectangle
			tool("撤销");
			tool("确定");
			// The clipboard image is redrawn into an RGB image so its pixels can be read.
			BufferedImage copied = toImage(ClipboardUtil.getImage());
			assertEquals(200, copied.getWidth());
			assertEquals(150, copied.getHeight());
			// the rectangle stays, the arrow is undone
			assertTrue(has(copied, Color.BLUE, 40, 40, 160, 110));
			assertFalse(has(copied, Color.RED, 0, 0, 200, 150));
			assertEquals(Color.WHITE.getRGB(), copied.getRGB(20, 130));
			assertFalse(capture.isVisible());
		} finally {
			frame.dispose();
		}
	}

	@Test
	void otherToolsDrawAndSaveWritesThePng() throws Exception {
		JFrame frame = owner();
		File target = new File(Files.createTempDirectory("cap").toFile(), "shot.png");
		try {
			ScreenCapture capture = new ScreenCapture(frame);
			Ui.edt(() -> capture.startCapture(true));
			settle();
			// Selection of 300×250 from (50,50), the saved size asserted below.
			drag(50, 50, 350, 300);
			tool("圆形");
			tool("绿色");
			tool("中");
			// Oval in image coordinates (50,50)–(150,150), inside the green search window 40–160.
			drag(100, 100, 200, 200);
			tool("画笔");
			// Pencil line from image (10,200) to (250,210): at x=100 it sits near y≈204, within
			// the 190–220 band checked.
			drag(60, 250, 300, 260);
			tool("马赛克");
			drag(250, 80, 300, 120);
			// Queued rather than run with `Ui.edt`, because `save` opens a modal file chooser;
			// `Ui.chooseFile` finds and approves it from the test thread.
			SwingUtilities.invokeLater(() -> capture.save());
			Ui.chooseFile(target);
			// Waits up to 5 s for the PNG to appear.
			for (int i = 0; i < 100 && !target.exists(); i++) {
				Thread.sleep(50);
			}
			settle();
			BufferedImage saved = ImageIO.read(target);
			assertEquals(300, saved.getWidth());
			assertEquals(250, saved.getHeight());
			// the oval and the pencil line, both in the green chosen for the oval
			assertTrue(has(saved, Color.GREEN, 40, 40, 160, 160));
			assertTrue(has(saved, Color.GREEN, 100, 190, 101, 220));
			assertTrue(frame.isVisible());
		} finally {
			frame.dispose();
		}
	}

	@Test
	void mosaicCoversTheCellsAlongAnUpRightStroke() {
		BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 100; x++) {
			for (int y = 0; y < 100; y++) {
				// Checkerboard: any two horizontal neighbours differ unless the mosaic has
				// flattened their cell.
				img.setRGB(x, y, (x + y) % 2 == 0 ? 0xFFFFFF : 0);
			}
		}
		MascoDraw masco = new MascoDraw(new Select(0, 0, 100, 100));
		// A stroke from the bottom-left to the top-right corner.
		masco.handler(new Point(5, 95), img, 1);
		masco.handler(new Point(95, 5), img, 1);
		// the cell at (80, 10) lies on the stroke and is flat; the one at (10, 10) is off it
		assertEquals(img.getRGB(81, 11), img.getRGB(82, 11));
		assertTrue(img.getRGB(11, 11) != img.getRGB(12, 11));
	}

	private static boolean has(BufferedImage img, Color color, int x0, int y0, int x1, int y1) {
		for (int x = x0; x < x1; x++) {
			for (int y = y0; y < y1; y++) {
				// Sets the alpha byte so the compare matches Color.getRGB, which is fully opaque.
				if ((img.getRGB(x, y) | 0xFF000000) == color.getRGB()) {
					return true;
				}
			}
		}
		return false;
	}

	private static BufferedImage toImage(java.awt.Image image) {
		// Copies any Image into a TYPE_INT_RGB buffer so getRGB works whatever class the clipboard
		// returns.
		BufferedImage img = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
		img.getGraphics().drawImage(image, 0, 0, null);
		return img;
	}

}
