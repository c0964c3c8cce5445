/*
 * Tests views built on HTable and its container: the column style, which shows the selected row as
 * name and value lines; HTipTable's tooltips on cells and headers; and HSplitTabPanel's
 * quick-switch list, which filters, selects, renames and deletes tabs. Every test works in a shown
 * frame and disposes of it at the end.
 */
package com.hh.frame.swingui.view.tab;

import static com.hh.frame.swingui.view.tab.TabUi.row;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.hh.frame.swingui.DialogWatcher;
import com.hh.frame.swingui.Ui;
import com.hh.frame.swingui.view.container.HFrame;
import com.hh.frame.swingui.view.container.HSplitTabPanel;
import com.hh.frame.swingui.view.tab.col.DataCol;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class HTableViewsTest {

	@Test
	void columnStyleShowsTheSelectedRowsAsNameValueLines() throws Exception {
		HTable table = new HTable();
		table.addCols(new DataCol("name", "Name"), new DataCol("size", "Size"));
		List<Map<String, String>> data = new ArrayList<>();
		data.add(row("name", "a", "size", "1"));
		data.add(row("name", "b"));
		table.load(data, 1);
		HFrame frame = TabUi.show(table);
		try {
			// Row 1 is selected before switching to column style, which shows the selected row.
			Ui.edt(() -> {
				table.getComp().setRowSelectionInterval(1, 1);
				table.setRowStyle(false);
			});
			TabUi.paint(table);
			// In column style, column 0 lists "N" followed by the column titles, and column 1
			// lists the selected row's values.
			assertEquals(List.of("N", "Name", "Size"), TabUi.column(table, 0));
			// The row number is 2, name is b and the missing size shows the null symbol.
			assertEquals(List.of("2", "b", table.getNullSymbol()), TabUi.column(table, 1));
			Ui.edt(() -> table.setRowStyle(true));
			// Switching back restores one line per row.
			assertEquals(List.of("a", "b"), TabUi.column(table, 1));
		} finally {
			frame.dispose();
		}
	}

	@Test
	void tipTableShowsCellTextAndHeaderTitleAsTips() throws Exception {
		HTipTable table = new HTipTable();
		table.addCols(new DataCol("name", "Name"));
		List<Map<String, String>> data = new ArrayList<>();
		data.add(row("name", "long value"));
		data.add(row("name", " "));
		table.load(data, 1);
		HFrame frame = TabUi.show(table);
		try {
			JTable t = table.getComp();
			Rectangle cell = t.getCellRect(0, 1, true);
			// The mouse event lands 2 px inside the cell, and the cell's text becomes its tip.
			assertEquals("long value", t.getToolTipText(new MouseEvent(t, MouseEvent.MOUSE_MOVED, 0, 0, cell.x + 2, cell.y + 2, 0, false)));
			Rectangle blank = t.getCellRect(1, 1, true);
			// A cell holding only a blank gets no tip.
			assertNull(t.getToolTipText(new MouseEvent(t, MouseEvent.MOUSE_MOVED, 0, 0, blank.x + 2, blank.y + 2, 0, false)));
			Rectangle head = t.getTableHeader().getHeaderRect(1);
			assertEquals("Name", t.getTableHeader().getToolTipText(
					new MouseEvent(t.getTableHeader(), MouseEvent.MOUSE_MOVED, 0, 0, head.x + 2, 2, 0, false)));
			// right of the last column there is no tip
			int past = t.getColumnModel().getTotalColumnWidth() + 2;
			assertNull(t.getTableHeader().getToolTipText(new MouseEvent(t.getTableHeader(), MouseEvent.MOUSE_MOVED, 0, 0, past, 2, 0, false)));
		} finally {
			frame.dispose();
		}
	}

	@Test
	void splitTabPanelListsTabsAndRenamesAndDeletesFromTheList() throws Exception {
		HFrame frame = new HFrame(800, 600);
		HSplitTabPanel tabs = new HSplitTabPanel(frame);
		tabs.addPanel("1", "alpha", new JPanel(), true);
		tabs.addPanel("2", "beta", new JPanel(), true);
		tabs.addPanel("3", "alphabet", new JPanel(), true);
		frame.getWindow().add(tabs.getComp());
		frame.show();
		try (DialogWatcher watcher = new DialogWatcher(JOptionPane.OK_OPTION, "gamma")) {
			JTabbedPane pane = Ui.find(frame.getWindow(), JTabbedPane.class, p -> true);
			// The label that opens the tab list is the showing label that has an icon.
			JLabel more = Ui.find(frame.getWindow(), JLabel.class, l -> l.getIcon() != null && l.isShowing());
			// Releasing the mouse on the label opens the "快速切换" dialog, which lists one row per
			// tab.
			Ui.mouse(more, MouseEvent.MOUSE_RELEASED, 1, MouseEvent.BUTTON1);
			JDialog list = (JDialog) java.util.Arrays.stream(java.awt.Window.getWindows())
					.filter(w -> w instanceof JDialog && "快速切换".equals(((JDialog) w).getTitle()) && w.isShowing()).findFirst().get();
			JTable rows = Ui.find(list, JTable.class, t -> true);
			assertEquals(3, rows.getRowCount());
			Ui.edt(() -> Ui.find(list, javax.swing.JTextField.class, f -> true).setText("alpha"));
			// "alpha" keeps alpha and alphabet, so two rows remain.
			assertEquals(2, rows.getRowCount());
			// The filter is cleared so that list rows line up with tab indexes again.
			Ui.edt(() -> Ui.find(list, javax.swing.JTextField.class, f -> true).setText(""));

			// clicking the second row selects its tab
			Rectangle r = rows.getCellRect(1, 0, true);
			Ui.edt(() -> {
				// The row is selected before the release, as a real click would do.
				rows.setRowSelectionInterval(1, 1);
				rows.dispatchEvent(new MouseEvent(rows, MouseEvent.MOUSE_RELEASED, 0, 0, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
			});
			assertEquals(1, pane.getSelectedIndex());

			// rename and delete from the row menu change the tabs too
			Rectangle r2 = rows.getCellRect(1, 0, true);
			// A right-click release with the popup flag on row 1 (beta) opens the row menu; rename
			// is answered with "gamma" by the watcher.
			Ui.edt(() -> rows.dispatchEvent(new MouseEvent(rows, MouseEvent.MOUSE_RELEASED, 0, MouseEvent.META_DOWN_MASK,
					r2.x + 2, r2.y + 2, 1, true, MouseEvent.BUTTON3)));
			Ui.edt(() -> Ui.find(JMenuItem.class, m -> "重命名".equals(m.getText()) && m.isShowing()).doClick());
			// Rename changes both the tab title and the list row.
			assertEquals("gamma", pane.getTitleAt(1));
			assertEquals("gamma", rows.getValueAt(1, 0));
			Ui.edt(() -> rows.dispatchEvent(new MouseEvent(rows, MouseEvent.MOUSE_RELEASED, 0, MouseEvent.META_DOWN_MASK,
					r2.x + 2, r2.y + 2, 1, true, MouseEvent.BUTTON3)));
			// Delete removes the beta tab, now named gamma, so alphabet moves to index 1.
			Ui.edt(() -> Ui.find(JMenuItem.class, m -> "删除".equals(m.getText()) && m.isShowing()).doClick());
			assertEquals(2, pane.getTabCount());
			assertEquals(2, rows.getRowCount());
			assertEquals("alphabet", pane.getTitleAt(1));
		} finally {
			frame.dispose();
		}
	}
}
