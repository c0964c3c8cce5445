/*
 * Drives the file manager UI end to end on local folders: browsing, creating, renaming, deleting,
 * and copy, cut, paste and drop. Each test builds real files under the JUnit temp folder with
 * dir() and opens them through FmUi. It then clicks buttons, keys and cells, and checks both the
 * table rows and the disk. Confirm dialogs are answered by a DialogWatcher, which records each
 * dialog as "title|message" in seen. Operations that run in the background are awaited with
 * waitFor or waitRows rather than checked at once.
 */
package com.hh.frame.swingui.view.tab_files;

import static com.hh.frame.swingui.view.tab_files.FmUi.names;
import static com.hh.frame.swingui.view.tab_files.FmUi.waitFor;
import static com.hh.frame.swingui.view.tab_files.utils.TabFileUtil.getLang;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hh.frame.file_client.HHFileUtil;
import com.hh.frame.swingui.DialogWatcher;
import com.hh.frame.swingui.Ui;
import com.hh.frame.swingui.view.tab_files.common.FileTransferHandler;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TabFileCompTest {

	@TempDir
	Path tmp;

	/**
	 * Writes each file with its own relative name as its content, so "one.txt" holds 7 bytes and a
	 * copied file can be traced to its source. Parent folders are made first, which lets entries
	 * such as "sub/two.log" create subfolders.
	 */
	File dir(String name, String... files) throws Exception {
		File d = tmp.resolve(name).toFile();
		d.mkdirs();
		for (String f : files) {
			File file = new File(d, f);
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), f);
		}
		return d;
	}

	/**
	 * Looks up a button in the frame by its localized label, so tests name buttons by language key
	 * rather than by text.
	 */
	static AbstractButton button(FmUi ui, String lang) {
		return Ui.button(ui.frame.getWindow(), getLang(lang));
	}

	@Test
	void browseNavigateAndRefresh() throws Exception {
		File a = dir("a", "one.txt", "sub/two.log", ".hid");
		// Counts the listeners on the shared default drag source before the UI exists, so the
		// check after close can prove the tables removed theirs.
		int dragListeners = java.awt.dnd.DragSource.getDefaultDragSource().getDragSourceMotionListeners().length;
		FmUi ui = new FmUi(HHFileUtil.newLocalFile(a));
		assertEquals(List.of("sub"), names(ui.dirs));
		// Hidden entries are listed too. Sorting makes the check independent of the table's row
		// order.
		assertEquals(List.of(".hid", "one.txt"), names(ui.files).stream().sorted().toList());
		assertEquals("7 B", FmUi.cell(ui.files, "one.txt", getLang("file_size")));
		assertEquals("txt", FmUi.cell(ui.files, "one.txt", getLang("file_type")));
		String modified = com.hh.frame.common.util.DateUtil.dateToStr(new java.util.Date(new File(a, "one.txt").lastModified()), false);
		assertEquals(modified, FmUi.cell(ui.files, "one.txt", getLang("update_time")));
		// One folder (sub) and two files (.hid and one.txt) give the status text dir:1,file:2.
		String status = getLang("dir") + ":1," + getLang("file") + ":2";
		assertTrue(Ui.find(ui.frame.getWindow(), JLabel.class, l -> status.equals(l.getText())) != null);

		FmUi.doubleClick(ui.dirs, "sub");
		assertEquals(new File(a, "sub").getPath(), ui.comp.getCurrentDir());
		// Prefixing "sub/" lets the rows be compared with the path that dir() created.
		assertEquals(List.of("sub/two.log"), names(ui.files).stream().map(n -> "sub/" + n).toList());
		Ui.click(button(ui, "up"));
		assertEquals(a.getPath(), ui.comp.getCurrentDir());

		FmUi.cellButton(ui.dirs, "sub", getLang("control"));
		assertEquals(new File(a, "sub").getPath(), ui.comp.getCurrentDir());

		@SuppressWarnings("unchecked")
		JComboBox<String> url = Ui.find(ui.frame.getWindow(), JComboBox.class, c -> true);
		// Choosing a path in the address combo navigates back to it, even when it is already in
		// the list.
		Ui.edt(() -> url.setSelectedItem(a.getPath()));
		assertEquals(a.getPath(), ui.comp.getCurrentDir());

		// A file written behind the UI's back shows up only after refresh.
		Files.writeString(a.toPath().resolve("new.txt"), "n");
		Ui.click(button(ui, "refresh"));
		assertTrue(names(ui.files).contains("new.txt"));
		ui.close();
		// its tables leave nothing on the shared drag source
		assertEquals(dragListeners, java.awt.dnd.DragSource.getDefaultDragSource().getDragSourceMotionListeners().length);
	}

	@Test
	void newFolderAndRename() throws Exception {
		File a = dir("a", "one.txt");
		FmUi ui = new FmUi(HHFileUtil.newLocalFile(a));
		// The create button opens a modal name prompt. It is clicked through invokeLater so the
		// test thread is not blocked while the watcher answers it.
		try (DialogWatcher w = new DialogWatcher(javax.swing.JOptionPane.OK_OPTION, "made")) {
			SwingUtilities.invokeLater(() -> button(ui, "create").doClick());
			waitFor(() -> new File(a, "made").isDirectory());
			FmUi.waitRows(ui.dirs, n -> n.contains("made"));
			w.setAnswer(javax.swing.JOptionPane.OK_OPTION, "a b");
			SwingUtilities.invokeLater(() -> button(ui, "create").doClick());
			// Seen entries in order are the two name prompts and then the tip, so index 2 is the
			// blank-name tip, and no folder named with a space is made.
			assertTrue(w.await(3).get(2).contains(getLang("contain_blank_tip")), w.seen::toString);
			assertFalse(new File(a, "a b").exists());
		}

		// the rename button in the name cell opens the rename dialog
		FmUi.renameInCell(ui.files, "one.txt", "renamed.txt");
		assertTrue(new File(a, "renamed.txt").exists());
		assertEquals(List.of("renamed.txt"), names(ui.files));

		// the name field of the attributes dialog renames too
		FmUi.rightClick(ui.files, "renamed.txt");
		AbstractButton attributes = Ui.find(javax.swing.JMenuItem.class, m -> getLang("attributes").equals(m.getText()));
		// The menu item opens a modal dialog, so it is clicked later on the EDT and the test waits
		// for its name field to appear.
		SwingUtilities.invokeLater(attributes::doClick);
		waitFor(() -> Ui.find(javax.swing.JTextField.class, t -> "renamed.txt".equals(t.getText())) != null);
		// Editing the field and pressing the confirm button run together on the EDT, inside the
		// open dialog.
		Ui.edt(() -> {
			javax.swing.JTextField name = Ui.find(javax.swing.JTextField.class, t -> "renamed.txt".equals(t.getText()));
			name.setText("again.txt");
			Ui.button(SwingUtilities.getWindowAncestor(name), getLang("sure")).doClick();
		});
		FmUi.waitRows(ui.files, n -> n.equals(List.of("again.txt")));
		assertTrue(new File(a, "again.txt").exists());
		ui.close();
	}

	@Test
	void deleteAfterConfirm() throws Exception {
		File a = dir("a", "one.txt", "two.txt", "three.txt", "sub/in.txt");
		FmUi ui = new FmUi(HHFileUtil.newLocalFile(a));
		// The watcher first answers No, so the first delete must only ask and leave the files.
		try (DialogWatcher w = new DialogWatcher(javax.swing.JOptionPane.NO_OPTION, null)) {
			FmUi.select(ui.files, "one.txt", "two.txt");
			FmUi.key(ui.files, "delete");
			// the confirm names the first selected row
			String first = names(ui.files).stream().filter(n -> !n.equals("three.txt")).findFirst().get();
			// split with limit 2 drops the title before the first '|' and keeps the message whole.
			assertEquals(String.format(getLang("deleteFilesConfirm"), first, 2), w.await(1).get(0).split("\\|", 2)[1]);
			assertTrue(new File(a, "one.txt").exists());

			w.setAnswer(javax.swing.JOptionPane.OK_OPTION, null);
			FmUi.key(ui.files, "delete");
			waitFor(() -> !new File(a, "two.txt").exists());
			FmUi.waitRows(ui.files, n -> n.equals(List.of("three.txt")));
			FmUi.select(ui.dirs, "sub");
			FmUi.key(ui.dirs, "delete");
			FmUi.waitRows(ui.dirs, n -> n.isEmpty());
			assertFalse(new File(a, "sub").exists());
			// Entries 0 and 1 are the two file confirms, so entry 2 is the folder confirm, which
			// names only the folder.
			assertEquals(String.format(getLang("deleteDirConfirm"), "sub"), w.seen.get(2).split("\\|", 2)[1]);
		}
		ui.close();
	}

	@Test
	void copyCutPasteAndDrop() throws Exception {
		File a = dir("a", "one.txt", "two.txt", "sub/in.txt");
		File b = dir("b", "one.txt");
		// b's one.txt differs from a's, so the contents show which copy won each conflict.
		Files.writeString(b.toPath().resolve("one.txt"), "old");
		FmUi ua = new FmUi(HHFileUtil.newLocalFile(a));
		FmUi ub = new FmUi(HHFileUtil.newLocalFile(b));
		// The first conflict is answered with the keep-both choice. The copy then lands as
		// one_copy1.txt and the old file stays.
		try (DialogWatcher w = new DialogWatcher("保留两者", null)) {
			// Ctrl+C in a, Ctrl+V in b: one.txt exists there, so the same-name question comes
			FmUi.select(ua.files, "one.txt");
			FmUi.key(ua.files, "copy");
			FmUi.key(ub.files, "paste");
			waitFor(() -> new File(b, "one_copy1.txt").exists());
			assertEquals(1, w.seen.size(), w.seen::toString);
			assertEquals("old", Files.readString(b.toPath().resolve("one.txt")));
			assertEquals("one.txt", Files.readString(b.toPath().resolve("one_copy1.txt")));

			// The next paste of the same clipboard is answered with overwrite. The copy is waited
			// on because it finishes after the dialog closes.
			w.setAnswer("覆盖", null);
			FmUi.key(ub.files, "paste");
			waitFor(() -> w.seen.size() == 2);
			waitFor(() -> {
				try {
					return "one.txt".equals(Files.readString(b.toPath().resolve("one.txt")));
				} catch (Exception e) {
					return false;
				}
			});

			// a folder copied from the folder table
			FmUi.select(ua.dirs, "sub");
			FmUi.key(ua.dirs, "copy");
			FmUi.key(ub.files, "paste");
			waitFor(() -> new File(b, "sub/in.txt").exists());
			// Copying a folder keeps the source, unlike the cut below.
			assertTrue(new File(a, "sub/in.txt").exists());

			// Ctrl+X moves
			FmUi.select(ua.files, "two.txt");
			FmUi.key(ua.files, "cut");
			FmUi.key(ub.files, "paste");
			waitFor(() -> new File(b, "two.txt").exists() && !new File(a, "two.txt").exists());
			FmUi.waitRows(ub.files, n -> n.contains("two.txt"));
			FmUi.waitRows(ua.files, n -> !n.contains("two.txt"));
		}

		// files dropped from the desktop are copied
		File outside = dir("outside", "drop.txt");
		Transferable list = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor f) {
				return DataFlavor.javaFileListFlavor.equals(f);
			}

			public Object getTransferData(DataFlavor f) {
				return List.of(new File(outside, "drop.txt"));
			}
		};
		// Calls the table's own transfer handler with a file-list flavor, as a desktop drop would,
		// without using the real drag system.
		Ui.edt(() -> ((FileTransferHandler) ub.files.getTransferHandler())
				.importData(new TransferHandler.TransferSupport(ub.files, list)));
		FmUi.waitRows(ub.files, n -> n.contains("drop.txt"));
		// A dropped file is copied, not moved, so it stays in its source folder.
		assertTrue(new File(outside, "drop.txt").exists());
		ua.close();
		ub.close();
	}

	@Test
	void pasteIntoTheSameFolderWithOverwriteLeavesTheEntries() throws Exception {
		File a = dir("a", "a.txt", "b.txt", "docs/x.txt", "moved/y.txt");
		FmUi ua = new FmUi(HHFileUtil.newLocalFile(a));
		try (DialogWatcher w = new DialogWatcher("覆盖", null)) {
			// Each row holds the table, the entry to select and the action. Every copy or cut is
			// pasted back into the same folder a is showing.
			Object[][] steps = { { ua.files, "a.txt", "copy" }, { ua.dirs, "docs", "copy" }, { ua.files, "b.txt", "cut" }, { ua.dirs, "moved", "cut" } };
			for (int i = 0; i < steps.length; i++) {
				javax.swing.JTable t = (javax.swing.JTable) steps[i][0];
				FmUi.select(t, (String) steps[i][1]);
				FmUi.key(t, (String) steps[i][2]);
				FmUi.key(ua.files, "paste");
				int asked = i + 1;
				// The loop waits until this paste's overwrite question has been seen and no task
				// is running, so the next step never overlaps the last. For example, the third
				// step waits for seen.size()==3.
				waitFor(() -> w.seen.size() == asked && ua.running.get() == 0);
			}
		}
		// Since dir() wrote each file's path as its content, equal contents show that no entry was
		// emptied or lost by pasting over itself.
		for (String f : List.of("a.txt", "b.txt", "docs/x.txt", "moved/y.txt")) {
			assertEquals(f, Files.readString(new File(a, f).toPath()));
		}
		ua.close();
	}
}
