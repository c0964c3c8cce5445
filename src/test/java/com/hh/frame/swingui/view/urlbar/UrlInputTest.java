/*
 * Tests the path bar widget in TestUrlbar: folder segments, the subfolder list, typed paths and
 * the history combo. Widgets are found by component name on the EDT, and presses and keys are sent
 * as synthetic events. The system property urlbar.start is set before TestUrlbar.init and cleared
 * at the end. The path the bar has navigated to is read from TestUrlbar.currentPath.
 */
package com.hh.frame.swingui.view.urlbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hh.frame.swingui.DialogWatcher;
import com.hh.frame.swingui.Ui;
import com.hh.frame.swingui.view.container.HFrame;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UrlInputTest {

	@TempDir
	Path tmp;

	static Component named(HFrame frame, String name) throws Exception {
		// The one-element array carries the result out of the EDT lambda.
		Component[] found = new Component[1];
		Ui.edt(() -> found[0] = Ui.find(frame.getWindow(), Component.class, c -> name.equals(c.getName())));
		return found[0];
	}

	static void press(Component c) throws Exception {
		// Sends a left press at (2,2), the event these widgets react to, without moving the real
		// mouse.
		Ui.edt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1)));
	}

	@Test
	void segmentsSubfoldersTypedPathsAndHistory() throws Exception {
		File start = tmp.resolve("start").toFile();
		new File(start, "beta").mkdirs();
		new File(start, "alpha/inner").mkdirs();
		System.setProperty("urlbar.start", start.getPath());
		HFrame frame = TestUrlbar.init();
		Ui.edt(frame::show);
		// Segment labels are named by position. With depth counting the path's name elements,
		// lb+depth is the last one, "start", and a subfolder picked below it becomes lb+(depth+1).
		int depth = start.toPath().getNameCount();
		assertEquals("start", ((javax.swing.JLabel) named(frame, "lb" + depth)).getText());

		// the arrow after the last segment lists its subfolders; picking one goes there
		press(named(frame, "btn" + depth));
		@SuppressWarnings("unchecked")
		JList<String> list = Ui.find(JList.class, l -> "subFolderList".equals(l.getName()) && l.isShowing());
		List<String> items = new ArrayList<>();
		Ui.edt(() -> {
			for (int i = 0; i < list.getModel().getSize(); i++) {
				items.add(list.getModel().getElementAt(i));
			}
			// Selecting and clicking in one EDT step makes the click act on alpha.
			list.setSelectedValue("alpha", false);
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
		});
		assertEquals(List.of("alpha", "beta"), items.stream().sorted().toList());
		assertEquals(new File(start, "alpha").getPath(), TestUrlbar.currentPath);
		assertEquals("alpha", ((javax.swing.JLabel) named(frame, "lb" + (depth + 1))).getText());

		// a typed path is checked: a folder is taken, a missing one is refused with a tip
		try (DialogWatcher w = new DialogWatcher()) {
			for (String typed : new String[] { new File(start, "beta").getPath(), new File(start, "nope").getPath() }) {
				// Pressing the blank area switches the bar to its text field. Enter is sent later
				// so a modal tip cannot block the test thread.
				press(named(frame, "lbBlank"));
				JTextField text = (JTextField) named(frame, "textInput");
				SwingUtilities.invokeLater(() -> {
					text.setText(typed);
					text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
				});
			}
			w.await(1);
			// Only the missing folder raises a tip, and its text names the path. The bar stays at
			// beta, the last folder taken.
			assertTrue(w.seen.get(0).contains("nope"), w.seen::toString);
		}
		assertEquals(new File(start, "beta").getPath(), TestUrlbar.currentPath);

		// the drop-down keeps the visited folders
		JComboBox<?> combo = Ui.find(frame.getWindow(), JComboBox.class, c -> true);
		List<Object> history = new ArrayList<>();
		Ui.edt(() -> {
			for (int i = 0; i < combo.getItemCount(); i++) {
				history.add(combo.getItemAt(i));
			}
		});
		assertTrue(history.containsAll(List.of(start.getPath(), new File(start, "alpha").getPath(), new File(start, "beta").getPath())),
				history::toString);
		// Choosing a history entry navigates the bar back to it.
		Ui.edt(() -> combo.setSelectedItem(start.getPath()));
		assertEquals(start.getPath(), TestUrlbar.currentPath);
		Ui.edt(() -> frame.getWindow().dispose());
		System.clearProperty("urlbar.start");
	}
}
