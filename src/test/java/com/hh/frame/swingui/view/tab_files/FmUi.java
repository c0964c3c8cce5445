package com.hh.frame.swingui.view.tab_files;

import com.hh.frame.file_client.IFile;
import com.hh.frame.fmtask.FmTask;
import com.hh.frame.fmtask.FmTaskCtrl;
import com.hh.frame.swingui.Ui;
import com.hh.frame.swingui.view.container.HFrame;
import com.hh.frame.swingui.view.tab_files.menu.DirPopMenu;
import com.hh.frame.swingui.view.tab_files.menu.FilePopMenu;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Test helper: a file browser (TabFileComp with its menus) in a shown frame, and its two tables as a user sees them.
 */
public class FmUi {

	public final HFrame frame;
	public final TabFileComp comp;
	public final TabFileRequires requires;
	/** folder table (upper) and file table (lower) */
	public JTable dirs;
	public JTable files;
	/** file tasks started from this browser and not yet done */
	final java.util.concurrent.atomic.AtomicInteger running = new java.util.concurrent.atomic.AtomicInteger();

	public FmUi(IFile f, FilePopMenu fileMenu) throws Exception {
		frame = new HFrame(1000, 700);
		// The task control only counts started and removed tasks, so close() can wait for the
		// count to fall to zero; refreshes are ignored.
		requires = new TabFileRequires(new ImageIcon(), frame, new FmTaskCtrl() {
			@Override
			public void addTask(FmTask task) {
				running.incrementAndGet();
			}

			@Override
			public void refreshTask(String srcFid) {
			}

			@Override
			public void removeTask(String fid) {
				running.decrementAndGet();
			}
		});
		comp = new TabFileComp(f, new DirPopMenu(), fileMenu);
		Ui.edt(() -> {
			frame.setRootPanel(comp.getPanel(requires));
			frame.show();
			List<JTable> tables = new ArrayList<>();
			tables(frame.getWindow(), tables);
			// Tables are taken in component order: the first found is the folder table, the second
			// the file table. Fewer than two fails here.
			dirs = tables.get(0);
			files = tables.get(1);
		});
	}

	public FmUi(IFile f) throws Exception {
		this(f, new FilePopMenu());
	}

	/**
	 * Depth first in child order; a JTable is collected but not searched inside.
	 */
	static void tables(Container c, List<JTable> out) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTable) {
				out.add((JTable) child);
			} else if (child instanceof Container) {
				tables((Container) child, out);
			}
		}
	}

	/**
	 * A cell whose text contains "t":"Two.log" yields Two.log; the match is lazy, so it ends at
	 * the first closing quote.
	 */
	private static final Pattern NAME = Pattern.compile("\"t\":\"(.*?)\"");

	/** names shown in the table's name column, in row order */
	public static List<String> names(JTable t) throws Exception {
		List<String> names = new ArrayList<>();
		Ui.edt(() -> {
			for (int r = 0; r < t.getRowCount(); r++) {
				// Every column is scanned, so at most one cell per row may match; otherwise the
				// indexes from names() stop matching row numbers.
				for (int c = 0; c < t.getColumnCount(); c++) {
					Matcher m = NAME.matcher(String.valueOf(t.getValueAt(r, c)));
					if (m.find()) {
						names.add(m.group(1));
					}
				}
			}
		});
		return names;
	}

	/** the cell text of the named row in the column with this header */
	public static String cell(JTable t, String name, String header) throws Exception {
		// indexOf gives -1 for a name not shown, and the cell read then fails.
		int row = names(t).indexOf(name);
		String[] v = new String[1];
		Ui.edt(() -> v[0] = String.valueOf(t.getValueAt(row, t.getColumnModel().getColumnIndex(column(t, header)))));
		return v[0];
	}

	/**
	 * Returns the column identifier, since getColumnIndex looks columns up by identifier, not by
	 * header text. An unknown header throws with that text.
	 */
	private static Object column(JTable t, String header) {
		for (int c = 0; c < t.getColumnCount(); c++) {
			if (header.equals(t.getColumnModel().getColumn(c).getHeaderValue())) {
				return t.getColumnModel().getColumn(c).getIdentifier();
			}
		}
		throw new IllegalArgumentException(header);
	}

	/** selects the rows of these names, as a ctrl-click does */
	public static void select(JTable t, String... names) throws Exception {
		List<String> all = names(t);
		Ui.edt(() -> {
			t.clearSelection();
			for (String n : names) {
				int r = all.indexOf(n);
				t.addRowSelectionInterval(r, r);
			}
			t.requestFocusInWindow();
		});
	}

	/** runs the table action bound to a key (copy, cut, paste, delete) */
	public static void key(JTable t, String action) throws Exception {
		// An action name missing from the map gives null and a NullPointerException.
		Ui.edt(() -> t.getActionMap().get(action).actionPerformed(new ActionEvent(t, ActionEvent.ACTION_PERFORMED, action)));
	}

	/** a left double click on the named row, as the mouse sends it */
	public static void doubleClick(JTable t, String name) throws Exception {
		int row = names(t).indexOf(name);
		Ui.edt(() -> {
			java.awt.Rectangle r = t.getCellRect(row, 1, true);
			for (int clicks = 1; clicks <= 2; clicks++) {
				// Only releases are sent, with click counts 1 then 2; the second carries the count
				// of a double click.
				t.dispatchEvent(new java.awt.event.MouseEvent(t, java.awt.event.MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
						r.x + 5, r.y + 5, clicks, false, java.awt.event.MouseEvent.BUTTON1));
			}
		});
	}

	/** right-clicks the named row beside its name (the name cell opens no menu), which shows the row menu */
	public static void rightClick(JTable t, String name) throws Exception {
		int row = names(t).indexOf(name);
		Ui.edt(() -> {
			java.awt.Rectangle r = t.getCellRect(row, 2, true);
			for (int id : new int[] { java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED }) {
				t.dispatchEvent(new java.awt.event.MouseEvent(t, id, 0, java.awt.event.MouseEvent.META_DOWN_MASK, r.x + 3, r.y + 3, 1, true,
						java.awt.event.MouseEvent.BUTTON3));
			}
		});
	}

	/** renames through the rename button of the name cell and its dialog */
	public static void renameInCell(JTable t, String from, String to) throws Exception {
		select(t, from);
		Ui.edt(() -> t.editCellAt(t.getSelectedRow(), 1));
		Thread.sleep(150);
		// Queued without waiting, because the button opens the rename dialog and the test thread
		// has to go on to fill it in.
		SwingUtilities.invokeLater(() -> Ui.find((Container) t.getEditorComponent(), javax.swing.AbstractButton.class, b -> true).doClick());
		// The dialog is found by its text area still holding the old name.
		waitFor(() -> Ui.find(JTextArea.class, a -> from.equals(a.getText())) != null);
		Ui.edt(() -> {
			JTextArea name = Ui.find(JTextArea.class, a -> from.equals(a.getText()));
			name.setText(to);
			Ui.button(SwingUtilities.getWindowAncestor(name), com.hh.frame.swingui.view.tab_files.utils.TabFileUtil.getLang("sure")).doClick();
		});
	}

	/** clicks the button of the named row in the column with this header, through the cell editor */
	public static void cellButton(JTable t, String name, String header) throws Exception {
		int row = names(t).indexOf(name);
		Ui.edt(() -> {
			t.setRowSelectionInterval(row, row);
			t.editCellAt(row, t.getColumnModel().getColumnIndex(column(t, header)));
			// The editor is either the button itself or a container of it; the first button inside
			// is clicked.
			Component editor = t.getEditorComponent();
			(editor instanceof javax.swing.AbstractButton ? (javax.swing.AbstractButton) editor
					: Ui.find((Container) editor, javax.swing.AbstractButton.class, b -> true)).doClick();
		});
	}

	/** waits until the table's names pass the test */
	public static void waitRows(JTable t, java.util.function.Predicate<List<String>> test) throws Exception {
		waitFor(() -> {
			try {
				// names() may throw while the table is being reloaded; that counts as not yet
				// passed.
				return test.test(names(t));
			} catch (Exception e) {
				return false;
			}
		});
	}

	public static void waitFor(BooleanSupplier done) throws Exception {
		// Up to 200 checks 50 ms apart, about 10 seconds; the check after the loop lets a
		// condition met during the last pause still pass.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		Ui.edt(() -> {});
		if (!done.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/** closes the window once its file tasks have ended and refreshed the tables */
	public void close() throws Exception {
		// The pause lets a task started just before be added to the count, which would otherwise
		// read zero too early.
		Thread.sleep(300);
		waitFor(() -> running.get() == 0);
		Ui.edt(() -> frame.getWindow().dispose());
	}
}
