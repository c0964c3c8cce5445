/*
 * Drives the image panel through its tool icons in a shown frame and checks the saved files pixel
 * by pixel. The helpers write striped test images, press a tool label found by its icon file name,
 * poll a supplier until a condition holds, and run the save tool's file chooser until the target
 * is written. One test browses, zooms, rotates, deletes and saves in viewer mode. Another mosaics,
 * draws, undoes, types text and then provokes a failing save. The last test calls MosaicUtil
 * directly on an in-memory image.
 */
package com.hh.frame.swingui.view.imagePanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hh.frame.swingui.DialogWatcher;
import com.hh.frame.swingui.Ui;
import com.hh.frame.swingui.view.container.HFrame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class HImagePanelTest {

	/**
	 * Fills the colour, then draws black one-pixel lines in every other column below x 100, so
	 * neighbouring pixels there differ and a flat mosaic block stands out. The format is the
	 * suffix after the last dot, so "a.png" is written as png.
	 */
	static File image(File dir, String name, int w, int h, Color color) throws Exception {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		// stripes on the left so the mosaic has something to average
		g.setColor(Color.BLACK);
		for (int x = 0; x < Math.min(w, 100); x += 2) {
			g.drawLine(x, 0, x, h);
		}
		File f = new File(dir, name);
		ImageIO.write(img, name.substring(name.lastIndexOf('.') + 1), f);
		return f;
	}

	/** presses the tool label whose icon file has this name */
	static void press(String icon) throws Exception {
		// String.valueOf turns a missing description into "null", so the endsWith test never meets
		// null. The label is polled until it is found.
		JLabel l = wait(() -> Ui.find(JLabel.class, c -> c.getIcon() instanceof ImageIcon && c.isShowing()
				&& String.valueOf(((ImageIcon) c.getIcon()).getDescription()).endsWith("/" + icon)), c -> c != null);
		Ui.mouse(l, MouseEvent.MOUSE_PRESSED, 1, MouseEvent.BUTTON1);
	}

	/**
	 * Calls the supplier up to 101 times, 50 ms apart, about 5 s in all. The last value is
	 * returned even if it never passed, and the caller asserts on it.
	 */
	static <T> T wait(java.util.function.Supplier<T> s, java.util.function.Predicate<T> ok) throws Exception {
		T v = s.get();
		for (int i = 0; i < 100 && !ok.test(v); i++) {
			Thread.sleep(50);
			v = s.get();
		}
		return v;
	}

	static boolean onEdt(java.util.function.BooleanSupplier s) throws Exception {
		// A one-slot array carries the result out of the lambda, since a local variable cannot be
		// assigned there.
		boolean[] result = new boolean[1];
		Ui.edt(() -> result[0] = s.getAsBoolean());
		return result[0];
	}

	/**
	 * An empty list gives "", which fails every endsWith check a caller polls for.
	 */
	static String last(List<String> infos) {
		return infos.isEmpty() ? "" : infos.get(infos.size() - 1);
	}

	/** presses the save tool and chooses target in its file chooser */
	static void chooseSaveTarget(File target) throws Exception {
		// The chooser dialog is modal, so the press is queued on the event thread. That leaves
		// this thread free to pick the file in the dialog. The checked exception is wrapped
		// because a Runnable cannot throw it.
		SwingUtilities.invokeLater(() -> {
			try {
				press("save.png");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		Ui.chooseFile(target);
	}

	/** saves to target and waits until it is written */
	static void save(File target) throws Exception {
		chooseSaveTarget(target);
		// Waits until the file has content before anything reads it.
		wait(() -> target.length(), n -> n > 0);
		// the writer runs on the event thread: wait for it to finish
		Ui.edt(() -> {});
	}

	@Test
	void viewerBrowsesZoomsRotatesDeletesAndSaves() throws Exception {
		File dir = Files.createTempDirectory("imgs").toFile();
		File a = image(dir, "a.png", 200, 100, Color.RED);
		File b = image(dir, "b.png", 60, 60, Color.GREEN);
		// A list that other threads may append to while the test reads it.
		List<String> infos = new CopyOnWriteArrayList<>();
		HImagePanel panel = new HImagePanel() {
			@Override
			public void onFileChanged(String info) {
				infos.add(info);
			}
		};
		HFrame frame = new HFrame(800, 600);
		frame.setRootPanel(panel);
		frame.show();
		// The watcher answers YES to each dialog and records what it saw, which is checked after
		// the delete.
		try (DialogWatcher watcher = new DialogWatcher(JOptionPane.YES_OPTION, null)) {
			// a file that no reader can decode is refused
			File bad = new File(Files.createTempDirectory("bad").toFile(), "bad.png");
			Files.writeString(bad.toPath(), "not an image");
			// The info text has the form path(width x height)-index/count, as the assertions below
			// expect.
			assertFalse(onEdt(() -> panel.setImageFile(bad.getAbsolutePath())));
			assertTrue(onEdt(() -> panel.setImageFile(a.getAbsolutePath())));
			// both thumbnails arrive from the folder monitor
			assertEquals(a.getAbsolutePath() + "(200x100)-1/2", wait(() -> last(infos), i -> i.endsWith("/2")));

			press("next.png");
			assertEquals(b.getAbsolutePath() + "(60x60)-2/2", last(infos));
			press("previous.png");
			assertEquals(a.getAbsolutePath() + "(200x100)-1/2", last(infos));

			// Zooming does not change the saved size. Rotating right swaps 200x100 into 100x200.
			press("zoomIn.png");
			press("rotateRight.png");
			File rotated = new File(dir, "rotated.png");
			save(rotated);
			BufferedImage out = ImageIO.read(rotated);
			assertEquals(100, out.getWidth());
			assertEquals(200, out.getHeight());

			press("next.png");
			press("delete.png");
			assertFalse(b.exists());
			// The delete asked for confirmation before the file went.
			assertEquals("确认|确认删除图片?", watcher.seen.get(0));
			// the monitor drops the deleted file and the folder's next image shows
			String info = wait(() -> last(infos), i -> i.endsWith("/2") && !i.contains("b.png"));
			assertFalse(info.contains("b.png"), info);
		} finally {
			frame.dispose();
		}
	}

	@Test
	void editorDrawsMosaicsUndoesAndSaves() throws Exception {
		File dir = Files.createTempDirectory("edit").toFile();
		File a = image(dir, "a.png", 300, 200, Color.WHITE);
		HImagePanel panel = new HImagePanel() {
			@Override
			public void onFileChanged(String info) {
			}
		};
		HFrame frame = new HFrame(900, 700);
		frame.setRootPanel(panel);
		frame.show();
		try {
			assertTrue(onEdt(() -> panel.setImageFile(a.getAbsolutePath())));
			Ui.edt(() -> {});
			press("edit.png");
			Ui.edt(() -> {});
			// The canvas is the ImageEditor inner panel that listens to the mouse.
			JPanel canvas = Ui.find(JPanel.class, p -> p.getMouseListeners().length > 0 && p.isShowing()
					&& p.getClass().getEnclosingClass() == ImageEditor.class);
			// the image is centred on the canvas
			int ox = (canvas.getWidth() - 300) / 2, oy = (canvas.getHeight() - 200) / 2;

			press("mosaic.png");
			// Mosaics the region from (10,10) to (60,60) in image pixels, checked later at (10,10)
			// and (11,10).
			drag(canvas, ox + 10, oy + 10, ox + 60, oy + 60);
			// a drag under 10 pixels is ignored, and a click after it mosaics nothing
			drag(canvas, ox + 70, oy + 120, ox + 75, oy + 125);
			// A press and release at one point, with no drag between them.
			Ui.edt(() -> {
				canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, ox + 90, oy + 180, 1, false, MouseEvent.BUTTON1));
				canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, ox + 90, oy + 180, 1, false, MouseEvent.BUTTON1));
			});
			press("draw.png");
			drag(canvas, ox + 100, oy + 150, ox + 250, oy + 150);
			// The second stroke at row 20 is taken back by the undo that follows.
			drag(canvas, ox + 100, oy + 20, ox + 250, oy + 20);
			press("undo.png");

			press("text.png");
			// With the text tool, pressing on the canvas opens a field. Enter then commits the
			// typed text.
			Ui.edt(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, ox + 200, oy + 60, 1, false,
					MouseEvent.BUTTON1)));
			JTextField field = Ui.find(JTextField.class, f -> f.isShowing());
			Ui.edt(() -> {
				field.setText("Hi");
				field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
			});

			File out = new File(dir, "edited.png");
			save(out);
			BufferedImage img = ImageIO.read(out);
			assertEquals(300, img.getWidth());
			// mosaic blocks are flat, the checker stripes outside stay
			assertEquals(img.getRGB(10, 10), img.getRGB(11, 10));
			// Columns below 100 keep their alternating stripes wherever no mosaic landed, so
			// neighbours still differ there.
			assertNotEquals(img.getRGB(70, 70), img.getRGB(71, 70));
			assertNotEquals(img.getRGB(80, 150), img.getRGB(81, 150));
			// the first stroke is kept, the undone second one is not
			assertEquals(Color.BLUE.getRGB(), img.getRGB(185, 160) | 0xFF000000);
			assertNotEquals(Color.BLUE.getRGB(), img.getRGB(185, 30) | 0xFF000000);
			// the typed text is drawn where the field was
			boolean text = false;
			// The scanned box lies right of the striped columns, so any black pixel there can only
			// come from the text.
			for (int x = 195; x < 260; x++) {
				for (int y = 55; y < 95; y++) {
					text |= (img.getRGB(x, y) | 0xFF000000) == Color.BLACK.getRGB();
				}
			}
			assertTrue(text);

			// a save that fails says so
			try (DialogWatcher watcher = new DialogWatcher()) {
				// A path under a regular file cannot be created, so the write fails and exactly
				// one dialog reports it.
				chooseSaveTarget(new File(out, "under-a-file.png"));
				assertEquals(1, watcher.await(1).size());
			}
		} finally {
			frame.dispose();
		}
	}

	@Test
	void mosaicFillsEachBlockWithItsCentreColourOnACopy() {
		// Red is x*8 and blue is y*12, so every pixel has its own colour; for example, (5,5) has
		// red 40 and blue 60.
		BufferedImage src = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 30; x++) {
			for (int y = 0; y < 20; y++) {
				src.setRGB(x, y, (x * 8) << 16 | (y * 12));
			}
		}
		// Columns split into blocks 0-9, 10-19 and 20-24, and rows into 0-9 and 10-19. The short
		// last block's centre is 20 + 5/2 = 22, so dst(24,0) takes src(22,5).
		BufferedImage dst = MosaicUtil.mosaic(src, 0, 0, 25, 20, 10);
		// blocks of 10, 10 and a last one of 5 wide, each the colour at its centre
		assertEquals(src.getRGB(5, 5), dst.getRGB(0, 0));
		assertEquals(src.getRGB(5, 5), dst.getRGB(9, 9));
		assertEquals(src.getRGB(15, 15), dst.getRGB(10, 19));
		assertEquals(src.getRGB(22, 5), dst.getRGB(24, 0));
		// outside the region and in the source nothing changes
		assertEquals(src.getRGB(27, 3), dst.getRGB(27, 3));
		// The source still differs inside its first block, so the mosaic was drawn on a copy.
		assertNotEquals(src.getRGB(0, 0), src.getRGB(9, 9));
	}

	/**
	 * Press, ten drags at tenths of the path, then release, all in one event-thread task. Integer
	 * division places each step; for example, from 10 to 60 the third step is at 10 + 50*3/10 =
	 * 25.
	 */
	static void drag(Component c, int x1, int y1, int x2, int y2) throws Exception {
		Ui.edt(() -> {
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, x1, y1, 1, false, MouseEvent.BUTTON1));
			for (int i = 1; i <= 10; i++) {
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, x1 + (x2 - x1) * i / 10,
						y1 + (y2 - y1) * i / 10, 0, false, MouseEvent.NOBUTTON));
			}
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, x2, y2, 1, false, MouseEvent.BUTTON1));
		});
	}
}
