/*
 * Drives HSearchPanel over a temp tree to check line search in files. It covers the prompt for an
 * empty keyword, the case-insensitive default, the case-sensitive and wildcard options, the suffix
 * filter, and stopping a long search. hits() turns each result row into "file:line:text" so
 * results compare as a sorted set. search() clicks Start and polls until the button is enabled
 * again, which marks the end of a background search.
 */
package com.hh.frame.swingui.view.searchPanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hh.frame.swingui.DialogWatcher;
import com.hh.frame.swingui.Ui;
import com.hh.frame.swingui.view.container.HFrame;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class HSearchPanelTest {

	/**
	 * Column 1 holds the file path, column 2 the line number and column 3 the line text; only the
	 * file name is kept, so the temp folder path stays out of the set.
	 */
	static TreeSet<String> hits(JTable table) {
		TreeSet<String> hits = new TreeSet<>();
		for (int r = 0; r < table.getRowCount(); r++) {
			String path = String.valueOf(table.getModel().getValueAt(r, 1));
			hits.add(new File(path).getName() + ":" + table.getModel().getValueAt(r, 2) + ":" + table.getModel().getValueAt(r, 3));
		}
		return hits;
	}

	@Test
	void keywordWildcardSuffixAndCaseFindTheLines() throws Exception {
		File dir = Files.createTempDirectory("search").toFile();
		new File(dir, "sub").mkdir();
		Files.writeString(new File(dir, "a.txt").toPath(), "first line\nHello World\nhello.world\n");
		Files.writeString(new File(dir, "sub/b.xml").toPath(), "<hello/>\nhelloXworld\n");
		Files.writeString(new File(dir, "c.log").toPath(), "hello log\n");
		HSearchPanel panel = new HSearchPanel();
		HFrame frame = new HFrame(900, 600);
		frame.setRootPanel(panel);
		frame.show();
		try (DialogWatcher watcher = new DialogWatcher()) {
			Ui.edt(() -> {
				try {
					panel.loadPath(dir);
				} catch (java.io.IOException e) {
					throw new java.io.UncheckedIOException(e);
				}
			});
			JTable table = Ui.find(panel.getComp(), JTable.class, t -> true);
			// The keyword field is the empty, editable text field that is not the one holding the
			// loaded folder's path.
			JTextField keyword = Ui.find(panel.getComp(), JTextField.class, f -> f.getText().isEmpty() && f.isEditable()
					&& Ui.find(panel.getComp(), JTextField.class, g -> g.getText().equals(dir.getAbsolutePath())) != f);
			AbstractButton start = Ui.button(panel.getComp(), "开始");

			Ui.click(start);
			// DialogWatcher records each dialog as "title|message"; Start with an empty keyword
			// only raises the prompt.
			assertEquals("提示|请输入关键字", watcher.await(1).get(0));

			Ui.edt(() -> keyword.setText("hello"));
			search(start);
			// The default suffixes "txt xml" leave out c.log, the search goes down into sub, and
			// matching ignores case, so "Hello World" is found by "hello".
			assertEquals(new TreeSet<>(List.of("a.txt:2:Hello World", "a.txt:3:hello.world", "b.xml:1:<hello/>", "b.xml:2:helloXworld")),
					hits(table));

			Ui.click(Ui.find(panel.getComp(), JCheckBox.class, c -> c.getText().startsWith("区分大小写")));
			Ui.edt(() -> keyword.setText("Hello"));
			search(start);
			// With case sensitivity on, "Hello" matches only the capitalised line.
			assertEquals(new TreeSet<>(List.of("a.txt:2:Hello World")), hits(table));

			// wildcards: "." is literal, "?" one character
			Ui.click(Ui.find(panel.getComp(), JCheckBox.class, c -> c.getText().startsWith("区分大小写")));
			Ui.click(Ui.find(panel.getComp(), JCheckBox.class, c -> c.getText().startsWith("通配符")));
			Ui.edt(() -> keyword.setText("hello?world"));
			search(start);
			// "?" stands for exactly one character, here a space, a "." or an "X".
			assertEquals(new TreeSet<>(List.of("a.txt:2:Hello World", "a.txt:3:hello.world", "b.xml:2:helloXworld")), hits(table));
			Ui.edt(() -> keyword.setText("hello.w*d"));
			search(start);
			// "." is literal and "*" spans "orl", so only hello.world matches.
			assertEquals(new TreeSet<>(List.of("a.txt:3:hello.world")), hits(table));

			// The suffix field is found by its default text; suffixes are separated by spaces.
			JTextField suffix = Ui.find(panel.getComp(), JTextField.class, f -> "txt xml".equals(f.getText()));
			Ui.edt(() -> {
				suffix.setText("log");
				keyword.setText("hello");
			});
			search(start);
			assertEquals(new TreeSet<>(List.of("c.log:1:hello log")), hits(table));

			// stop ends a long search early
			Files.writeString(new File(dir, "big.log").toPath(), "hello\n".repeat(5000));
			Ui.click(start);
			Ui.click(Ui.button(panel.getComp(), "停止"));
			for (int i = 0; i < 100 && !start.isEnabled(); i++) {
				Thread.sleep(50);
			}
			assertTrue(start.isEnabled());
			// Had the search read big.log to the end, there would be more than 5000 rows (5000
			// from big.log plus the one from c.log).
			assertTrue(table.getRowCount() < 5000, "rows " + table.getRowCount());
		} finally {
			frame.dispose();
		}
	}

	/**
	 * Polls for at most 100 × 50 ms = 5 s, then runs an empty task on the event thread so table
	 * updates queued before the button was re-enabled have run before the caller reads the table.
	 */
	private static void search(AbstractButton start) throws Exception {
		Ui.click(start);
		for (int i = 0; i < 100 && !start.isEnabled(); i++) {
			Thread.sleep(50);
		}
		Ui.edt(() -> {});
	}
}
