/*
 * Drives HRenamePanel in a real frame on the event thread and checks the folder on disk after each
 * step: it loads a temp folder, filters it, builds a rename rule from the panel's buttons,
 * renames, opens the result dialog and undoes. The static helpers read the folder and one table
 * column as sorted sets, so the asserts do not depend on listing order. The second test renames
 * two files onto one shared name, and a numbered batch onto names that other files in the same
 * batch still hold. It then checks that no file content is lost and that undo puts every number
 * back.
 */
package com.hh.frame.swingui.view.renamePanel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hh.frame.swingui.DialogWatcher;
import com.hh.frame.swingui.Ui;
import com.hh.frame.swingui.view.container.HFrame;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class HRenamePanelTest {

	/**
	 * Sorted set of the entry names, so the comparison ignores the order File.list returns.
	 */
	static TreeSet<String> names(File dir) {
		return new TreeSet<>(Arrays.asList(dir.list()));
	}

	/**
	 * Walks every model row and collects the column's values into a sorted set, then freezes it as
	 * an immutable list; two rows with equal values therefore collapse into one entry.
	 */
	static List<String> column(JTable t, int col) {
		TreeSet<String> values = new TreeSet<>();
		for (int r = 0; r < t.getRowCount(); r++) {
			values.add(String.valueOf(t.getModel().getValueAt(r, col)));
		}
		return List.copyOf(values);
	}

	/** on the event thread, as a user's choice of folder runs */
	static void load(HRenamePanel panel, File dir) throws Exception {
		// loadPath throws the checked IOException, which the Runnable handed to Ui.edt cannot
		// declare, so it is rethrown wrapped in UncheckedIOException.
		Ui.edt(() -> {
			try {
				panel.loadPath(dir);
			} catch (java.io.IOException e) {
				throw new java.io.UncheckedIOException(e);
			}
		});
	}

	@Test
	void ruleRenamesTheFilteredFilesAndTheBatchIsUndone() throws Exception {
		File dir = Files.createTempDirectory("ren").toFile();
		for (String n : new String[] { "a.txt", "b.txt", "c.log" }) {
			Files.writeString(new File(dir, n).toPath(), n);
		}
		new File(dir, "sub.d").mkdir();
		HRenamePanel panel = new HRenamePanel();
		HFrame frame = new HFrame(900, 600);
		frame.setRootPanel(panel);
		frame.show();
		try (DialogWatcher watcher = new DialogWatcher()) {
			load(panel, dir);
			JTable table = Ui.find(panel.getComp(), JTable.class, t -> true);
			// Three files plus the sub.d folder give four rows; the folder is listed like any
			// file.
			assertEquals(4, table.getRowCount());
			// a folder keeps the part after its dot
			assertTrue(column(table, 2).contains("sub.d"));

			// Both fields are found by their starting text, "*" and "[N][P]", so they must be
			// looked up before either text is changed.
			JTextField filter = Ui.find(panel.getComp(), JTextField.class, f -> "*".equals(f.getText()));
			JTextField rule = Ui.find(panel.getComp(), JTextField.class, f -> "[N][P]".equals(f.getText()));
			Ui.edt(() -> filter.setText("*.txt"));
			Ui.click(Ui.button(panel.getComp(), "过滤"));
			// With the filter "*.txt" only a.txt and b.txt stay; column 1 holds the current names
			// and column 2 the new ones.
			assertEquals(List.of("a.txt", "b.txt"), column(table, 1));

			// The [D] token is expected to render as the current day in yyyyMMdd form.
			String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
			Ui.edt(() -> rule.setText("x_[S]-[N]"));
			Ui.click(Ui.button(panel.getComp(), "日期[D]"));
			Ui.click(Ui.button(panel.getComp(), "扩展名[P]"));
			// Each token button adds its token after the typed rule, first [D] and then [P].
			assertEquals("x_[S]-[N][D][P]", rule.getText());
			// numbers follow the folder listing order
			String first = table.getModel().getValueAt(0, 1).equals("a.txt") ? "a" : "b";
			String second = first.equals("a") ? "b" : "a";
			List<String> expected = List.of("x_1-" + first + today + ".txt", "x_2-" + second + today + ".txt");
			assertEquals(expected, List.of(table.getModel().getValueAt(0, 2), table.getModel().getValueAt(1, 2)));

			Ui.click(Ui.button(panel.getComp(), "开始"));
			// Only the filtered rows were renamed, so c.log and sub.d keep their names.
			assertEquals(new TreeSet<>(List.of("c.log", "sub.d", expected.get(0), expected.get(1))), names(dir));
			Ui.click(Ui.button(panel.getComp(), "结果"));
			// The result dialog's text is HTML, so the arrow between old and new name shows up
			// escaped as "-&gt;"; await(1) waits for one dialog and returns its recorded text.
			assertTrue(watcher.await(1).get(0).contains("a.txt</th><th align=\"left\">-&gt;</th><th align=\"left\">x_"));
			Ui.click(Ui.button(panel.getComp(), "撤销"));
			assertEquals(new TreeSet<>(List.of("a.txt", "b.txt", "c.log", "sub.d")), names(dir));

			// a rule with characters it does not allow keeps Start disabled
			AbstractButton start = Ui.button(panel.getComp(), "开始");
			Ui.edt(() -> rule.setText("[N] copy"));
			// A rule with a space ("[N] copy") and an empty rule both leave Start disabled, while
			// "[S]" alone enables it. Reading isEnabled right after Ui.edt relies on the field's
			// listener updating the button within that same call.
			assertFalse(start.isEnabled());
			Ui.edt(() -> rule.setText(""));
			assertFalse(start.isEnabled());
			Ui.edt(() -> rule.setText("[S]"));
			assertTrue(start.isEnabled());
		} finally {
			frame.dispose();
		}
	}

	@Test
	void renamesOntoTakenNamesReplaceNoneAndTheirUndoGivesEachFileItsNameBack() throws Exception {
		File dir = Files.createTempDirectory("ren").toFile();
		Files.writeString(new File(dir, "a.txt").toPath(), "A");
		Files.writeString(new File(dir, "b.txt").toPath(), "B");
		File numbered = Files.createTempDirectory("ren").toFile();
		for (int n = 2; n <= 6; n++) {
			Files.writeString(new File(numbered, n + ".txt").toPath(), "file " + n);
		}
		HRenamePanel panel = new HRenamePanel();
		HFrame frame = new HFrame(900, 600);
		frame.setRootPanel(panel);
		frame.show();
		try {
			load(panel, dir);
			JTextField rule = Ui.find(panel.getComp(), JTextField.class, f -> "[N][P]".equals(f.getText()));
			Ui.edt(() -> rule.setText("same[P]"));
			Ui.click(Ui.button(panel.getComp(), "开始"));
			// Both files map to same.txt, yet two files remain, so the second one did not
			// overwrite the first.
			assertEquals(2, dir.list().length);
			// Both contents, A and B, are still on disk under whatever names the two files ended
			// up with.
			assertEquals(new TreeSet<>(List.of("A", "B")),
					new TreeSet<>(List.of(Files.readString(new File(dir, dir.list()[0]).toPath()), Files.readString(new File(dir, dir.list()[1]).toPath()))));

			// numbered from 1 in listing order, a file may take the name that another gave up
			load(panel, numbered);
			Ui.edt(() -> rule.setText("[S][P]"));
			Ui.click(Ui.button(panel.getComp(), "开始"));
			Ui.click(Ui.button(panel.getComp(), "撤销"));
			// After undo, each n.txt again holds "file n", so every file got its own name back
			// rather than just the set of names being restored.
			for (int n = 2; n <= 6; n++) {
				assertEquals("file " + n, Files.readString(new File(numbered, n + ".txt").toPath()));
			}
		} finally {
			frame.dispose();
		}
	}
}
