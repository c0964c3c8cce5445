/*
 * Covers HTable sorting, filtering and the header menus. Header popup menus sort rows as text, as
 * numbers or as file sizes, and the comparators are tested on their own. The filter dialog, the
 * SearchToolBar search box and its column popup narrow or hide what is shown, and the wildcard
 * matcher is tested by itself. The last test shows that column totals and column copy work on the
 * shown rows. table() gives names with a duplicate and mixed case, and numbers with a decimal, a
 * negative and a non-number.
 */
package com.hh.frame.swingui.view.tab;

import static com.hh.frame.swingui.view.tab.TabUi.row;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hh.frame.swingui.DialogWatcher;
import com.hh.frame.swingui.Ui;
import com.hh.frame.swingui.view.container.HFrame;
import com.hh.frame.swingui.view.input.TextInput;
import com.hh.frame.swingui.view.tab.col.DataCol;
import com.hh.frame.swingui.view.tab.menu.sort.AllTypeSortPopMenu;
import com.hh.frame.swingui.view.tab.menu.sort.FileSizePopMenu;
import com.hh.frame.swingui.view.tab.menu.sort.comparator.AlphaNumComparator;
import com.hh.frame.swingui.view.tab.menu.sort.comparator.NumberComparator;
import com.hh.frame.swingui.view.tab.model.filter.FilterRegexUtil;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class HTableSortFilterTest {

	/**
	 * numMenu may be null, as the filter tests pass it, and is set as the Num column's sort menu.
	 */
	static HTable table(AllTypeSortPopMenu numMenu) {
		HTable table = new HTable();
		DataCol name = new DataCol("name", "Name");
		DataCol num = new DataCol("num", "Num");
		num.setSortPopMenu(numMenu);
		table.addCols(name, num);
		List<Map<String, String>> data = new ArrayList<>();
		data.add(row("name", "a10", "num", "10"));
		data.add(row("name", "a2", "num", "2.5"));
		data.add(row("name", "B1", "num", "x"));
		data.add(row("name", "a2", "num", "-1"));
		table.load(data, 1);
		return table;
	}

	/**
	 * Clicks the first menu item anywhere whose text is exactly the given text.
	 */
	static void menu(String text) throws Exception {
		Ui.click(Ui.find(JMenuItem.class, m -> text.equals(m.getText())));
	}

	@Test
	void headerSortMenusOrderRowsAndDeleteKeepsTheRightRows() throws Exception {
		AllTypeSortPopMenu numMenu = new AllTypeSortPopMenu();
		HTable table = table(numMenu);
		HFrame frame = TabUi.show(table);
		try {
			TabUi.header(table, 1, true, MouseEvent.BUTTON1, 0);
			menu("升序排序");
			// Ascending puts B1 before the lowercase names and a2 before a10, so the digit runs
			// compare as numbers.
			assertEquals(List.of("B1", "a2", "a2", "a10"), TabUi.column(table, 1));
			TabUi.header(table, 1, true, MouseEvent.BUTTON1, 0);
			menu("降序排序");
			assertEquals(List.of("a10", "a2", "a2", "B1"), TabUi.column(table, 1));

			TabUi.header(table, 2, true, MouseEvent.BUTTON1, 0);
			// Choosing number sort first makes the next ascending sort numeric, and the non-number
			// x goes first.
			Ui.click(Ui.find(JMenuItem.class, m -> "数字排序".equals(m.getText())));
			menu("升序排序");
			assertEquals(List.of("x", "-1", "2.5", "10"), TabUi.column(table, 2));

			// delete two rows while sorted: exactly those two go
			Ui.edt(() -> {
				table.getComp().setRowSelectionInterval(1, 2);
				table.deleteSelectRow();
			});
			assertEquals(List.of("a10", "B1"), List.of(table.getRowBeans(RowStatus.OLD).get(0).getOldRow().get("name"),
					table.getRowBeans(RowStatus.OLD).get(1).getOldRow().get("name")));
			assertEquals(List.of("a2", "a2"), List.of(table.getRowBeans(RowStatus.DEL).get(0).getOldRow().get("name"),
					table.getRowBeans(RowStatus.DEL).get(1).getOldRow().get("name")));
		} finally {
			frame.dispose();
		}
	}

	@Test
	void fileSizeMenuSortsReadableSizesByBytes() throws Exception {
		HTable table = new HTable();
		DataCol size = new DataCol("size", "Size");
		size.setSortPopMenu(new FileSizePopMenu());
		table.addCols(size);
		List<Map<String, String>> data = new ArrayList<>();
		// Each null entry gives a row with no size at all.
		for (String s : new String[] { "1.5 KB", "900 B", "2 MB", null, "1 GB", null, "1000 KB" }) {
			data.add(s == null ? row() : row("size", s));
		}
		table.load(data, 1);
		HFrame frame = TabUi.show(table);
		try (DialogWatcher watcher = new DialogWatcher()) {
			TabUi.header(table, 1, true, MouseEvent.BUTTON1, 0);
			menu("降序排序");
			String nul = table.getNullSymbol();
			// Sizes compare by bytes, so 1000 KB sorts below 2 MB. Empty cells go last in
			// descending order, and no dialog appears.
			assertEquals(List.of("1 GB", "2 MB", "1000 KB", "1.5 KB", "900 B", nul, nul), TabUi.column(table, 1));
			assertEquals(List.of(), watcher.seen);
		} finally {
			frame.dispose();
		}
	}

	@Test
	void comparatorsFollowNaturalAndNumericOrder() {
		HTable table = new HTable();
		List<String> names = new ArrayList<>(List.of("file10", "file2", table.getNullSymbol(), "file02", "a", "file1b"));
		names.sort(new AlphaNumComparator(table));
		// The null symbol comes first, file1b sorts before file2, and file2 sorts before file02
		// even though both have the same numeric value.
		assertEquals(List.of(table.getNullSymbol(), "a", "file1b", "file2", "file02", "file10"), names);

		List<String> values = new ArrayList<>(List.of("x2y10", "x2y9", "a1b1c2", "a1b1c1", "n/a", "1.5"));
		values.sort(new NumberComparator(table));
		// Non-numeric n/a comes first, and digit groups are compared one after another as numbers,
		// so x2y9 sorts before x2y10.
		assertEquals(List.of("n/a", "a1b1c1", "a1b1c2", "1.5", "x2y9", "x2y10"), values);
	}

	@Test
	void filterDialogKeepsTickedValuesAndSearchBarNarrowsRows() throws Exception {
		HTable table = table(null);
		SearchToolBar search = new SearchToolBar(table);
		// Reloads the same rows, taken from every bean's old row, after the toolbar has been
		// attached; getRowBeans(null) returns all beans.
		table.load(table.getRowBeans(null).stream().map(HTabRowBean::getOldRow).toList(), 1);
		HFrame frame = TabUi.show(table, search.getComp());
		try {
			TabUi.header(table, 1, false, MouseEvent.BUTTON3, InputEvent.META_DOWN_MASK);
			// The click is posted later because the filter dialog would block here; the loop then
			// waits up to 5 s for the a2 box to show.
			SwingUtilities.invokeLater(() -> Ui.find(JMenuItem.class, m -> "筛选内容".equals(m.getText())).doClick());
			JCheckBox a2 = null;
			for (int i = 0; i < 100 && a2 == null; i++) {
				Thread.sleep(50);
				a2 = Ui.find(JCheckBox.class, c -> "a2".equals(c.getText()) && c.isShowing());
			}
			// One a2 box stands for both a2 rows; after the click and OK only those two rows
			// remain.
			Ui.click(a2);
			Ui.click(Ui.find(AbstractButton.class, b -> "确定".equals(b.getText()) && b.isShowing()));
			assertEquals(List.of("a2", "a2"), TabUi.column(table, 1));

			TabUi.header(table, 1, false, MouseEvent.BUTTON3, InputEvent.META_DOWN_MASK);
			menu("移除筛选");
			assertEquals(4, table.getComp().getRowCount());

			TextInput box = (TextInput) search.getHComp(SearchToolBar.SEARCH_INPUT_ID);
			// The search box filters at once and ignores case, so "b1" finds B1.
			Ui.edt(() -> box.setValue("b1"));
			assertEquals(List.of("B1"), TabUi.column(table, 1));
			Ui.edt(() -> box.setValue("(["));
			// "([" is not a valid regex, and it leaves no rows shown rather than raising an error.
			assertEquals(0, table.getComp().getRowCount());
			Ui.edt(search::cleanSearch);
			assertEquals(4, table.getComp().getRowCount());

			// hide the Num column from the 显示 popup
			Ui.click(Ui.button(search.getComp(), "显示"));
			Ui.click(Ui.find(JCheckBox.class, c -> "Num".equals(c.getText()) && c.isShowing()));
			// Two columns remain: the row number column and Name.
			assertEquals(2, table.getComp().getColumnCount());
			assertEquals("Name", table.getComp().getColumnName(1));
		} finally {
			frame.dispose();
		}
	}

	@Test
	void wildcardsMatchAnyRunAndOneCharacter() {
		// "*" spans any run and "?" one character, while "." is literal. Matching ignores case,
		// and the pattern may match part of the text, as "2024*csv" does inside "report_2024.csv".
		assertTrue(FilterRegexUtil.isMatch("report_2024.csv", "2024*csv"));
		assertTrue(FilterRegexUtil.isMatch("Report", "rep?rt"));
		assertTrue(FilterRegexUtil.isMatch("a.b", "a.b"));
		assertTrue(!FilterRegexUtil.isMatch("axb", "a.b"));
		assertTrue(!FilterRegexUtil.isMatch("abc", "a?d"));
	}

	@Test
	void headerTotalsAndColumnCopyUseTheShownRows() throws Exception {
		HTable table = table(null);
		HFrame frame = TabUi.show(table);
		try (DialogWatcher watcher = new DialogWatcher()) {
			for (String total : new String[] { "计数", "求和", "最大值", "最小值", "平均值" }) {
				TabUi.header(table, 2, false, MouseEvent.BUTTON3, InputEvent.META_DOWN_MASK);
				Ui.edt(() -> Ui.find(JMenuItem.class, m -> total.equals(m.getText())).doClick());
			}
			// Count includes x (4). Sum, max, min and average use only the three numbers: 10 + 2.5
			// - 1 = 11.5, and 11.5 / 3 gives 3.8333 to four places.
			assertEquals(Arrays.asList("列合计|计数 : 4", "列合计|求和 : 11.5", "列合计|最大值 : 10", "列合计|最小值 : -1",
					"列合计|平均值 : 3.8333"), watcher.await(5));

			// sort descending by name, select the name and num headers, copy
			TabUi.header(table, 1, true, MouseEvent.BUTTON1, 0);
			menu("降序排序");
			TabUi.header(table, 1, false, MouseEvent.BUTTON1, 0);
			// Clicking the Name header and shift-clicking Num selects both columns, and the right
			// click opens the menu with the copy item.
			TabUi.header(table, 2, false, MouseEvent.BUTTON1, InputEvent.SHIFT_DOWN_MASK);
			TabUi.header(table, 2, false, MouseEvent.BUTTON3, InputEvent.META_DOWN_MASK);
			menu("复制");
			// The copy starts with the column titles, follows the descending name order, and ends
			// every line with a newline.
			assertEquals("Name\tNum\na10\t10\na2\t2.5\na2\t-1\nB1\tx\n",
					Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		} finally {
			frame.dispose();
		}
	}
}
