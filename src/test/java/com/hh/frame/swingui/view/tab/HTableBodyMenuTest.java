/*
 * Tests HTable's row popup menu: copying selected rows to the system clipboard, reloading the
 * loaded data, and exporting to CSV and XLSX. Export runs both through ExpTabBodyPopMenu and by
 * calling TabExp2Csv and TabExp2Excel directly. table() builds two columns and three rows, one
 * note holding a comma, one holding non-ASCII text and one row with no note. csv() and xlsx() read
 * the written files back for comparison.
 */
package com.hh.frame.swingui.view.tab;

import static com.hh.frame.swingui.view.tab.TabUi.row;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hh.frame.swingui.DialogWatcher;
import com.hh.frame.swingui.Ui;
import com.hh.frame.swingui.view.container.HFrame;
import com.hh.frame.swingui.view.tab.col.DataCol;
import com.hh.frame.swingui.view.tab.exp.TabExp2Csv;
import com.hh.frame.swingui.view.tab.exp.TabExp2Excel;
import com.hh.frame.swingui.view.tab.menu.body.ExpTabBodyPopMenu;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

class HTableBodyMenuTest {

	/**
	 * Row "c" has no note, so its cell shows the table's null symbol.
	 */
	static HTable table() {
		HTable table = new HTable();
		table.addCols(new DataCol("name", "Name"), new DataCol("note", "Note"));
		List<Map<String, String>> data = new ArrayList<>();
		data.add(row("name", "a", "note", "x,y"));
		data.add(row("name", "b", "note", "中文"));
		data.add(row("name", "c"));
		table.load(data, 1);
		return table;
	}

	static List<String> csv(File f) throws Exception {
		return Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
	}

	/**
	 * Reads the sheet named "1" and takes every cell as a string, so the exported values must be
	 * string cells.
	 */
	static List<List<String>> xlsx(File f) throws Exception {
		List<List<String>> rows = new ArrayList<>();
		try (XSSFWorkbook book = new XSSFWorkbook(f)) {
			Sheet sheet = book.getSheet("1");
			sheet.forEach(r -> {
				List<String> cells = new ArrayList<>();
				r.forEach(c -> cells.add(c.getStringCellValue()));
				rows.add(cells);
			});
		}
		return rows;
	}

	@Test
	void copyRowsAndReloadTheOriginalData() throws Exception {
		HTable table = table();
		HFrame frame = TabUi.show(table);
		try {
			Ui.edt(() -> table.setValueAt("a2", 0, 1));
			Ui.edt(() -> table.add(row("name", "added")));
			// Rows 0 and 1 are selected, so the appended row is left out of the copy.
			Ui.edt(() -> table.getComp().setRowSelectionInterval(0, 1));
			TabUi.rightClick(table, 1, 1);
			Ui.click(Ui.find(JMenuItem.class, m -> "复制".equals(m.getText()) && m.isShowing()));
			// Cells are separated by tabs, each row ends with a tab and rows are joined by a
			// newline. The edited value a2 is copied, and "x,y" stays unquoted.
			assertEquals("a2\tx,y\t\nb\t中文\t",
					Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

			TabUi.rightClick(table, 0, 1);
			// Reload drops both the edit and the added row, leaving the three loaded rows, all
			// with status OLD.
			Ui.click(Ui.find(JMenuItem.class, m -> "重新加载".equals(m.getText()) && m.isShowing()));
			TabUi.paint(table);
			assertEquals(List.of("a", "b", "c"), TabUi.column(table, 1));
			assertEquals(3, table.getRowBeans(RowStatus.OLD).size());
		} finally {
			frame.dispose();
		}
	}

	@Test
	void exportMenuWritesSelectedRowsAndTheWholeTableToCsvAndXlsx() throws Exception {
		HTable table = table();
		table.setRowPopMenu(new ExpTabBodyPopMenu());
		File dir = Files.createTempDirectory("exp").toFile();
		HFrame frame = TabUi.show(table);
		try (DialogWatcher watcher = new DialogWatcher()) {
			Ui.edt(() -> table.setValueAt("b2", 1, 1));
			Ui.edt(() -> table.getComp().setRowSelectionInterval(1, 2));
			// Rows 1 and 2 are selected; the target "sel" has no extension and the file is written
			// as sel.csv.
			exportByMenu(table, "CSV", new File(dir, "sel"));
			// The CSV starts with a UTF-8 byte order mark and heads its columns with the column
			// names rather than the titles. A missing value is written as the table's null symbol.
			assertEquals(List.of("\ufeffname,note", "b2,中文", "c," + table.getNullSymbol()), csv(new File(dir, "sel.csv")));
			exportByMenu(table, "XLSX", new File(dir, "sel.xlsx"));
			assertEquals(List.of(List.of("name", "note"), List.of("b2", "中文"), List.of("c", table.getNullSymbol())),
					xlsx(new File(dir, "sel.xlsx")));
			// Two dialogs are expected, and the second is the success message of the XLSX export;
			// the list of seen dialogs serves as the failure message.
			assertTrue(watcher.await(2).get(1).startsWith("提示|导出成功,耗时: "), watcher.seen.toString());

			// the whole table, less a deleted row; the original values stay for a reload
			Ui.edt(() -> {
				table.getComp().setRowSelectionInterval(0, 0);
				// Deletes row "a".
				table.deleteSelectRow();
			});
			TabExp2Csv all = new TabExp2Csv(table, new File(dir, "all.csv"));
			all.setNullSymbol("");
			all.expData();
			// The deleted row is left out, and setNullSymbol("") writes the missing note as empty.
			assertEquals(List.of("\ufeffname,note", "b2,中文", "c,"), csv(new File(dir, "all.csv")));
			// 3 equals the three lines of the written file.
			assertEquals(3, all.expLineNum());
			TabExp2Excel excel = new TabExp2Excel(table, new File(dir, "all.xlsx"));
			// Columns are excluded by column name, so only name is written.
			excel.addExcludeColNames("note");
			excel.expData();
			assertEquals(List.of(List.of("name"), List.of("b2"), List.of("c")), xlsx(new File(dir, "all.xlsx")));
			// Exporting leaves the row states as they were: row b is still UPDATE and keeps "b" as
			// its old value.
			assertEquals("b", table.getRowBeans(RowStatus.UPDATE).get(0).getOldRow().get("name"));
		} finally {
			frame.dispose();
		}
	}

	/**
	 * Opens the popup on row 1 and clicks the item later, because the click opens a file chooser
	 * that Ui.chooseFile then answers. It then polls up to 5 s for the target name, without any
	 * ".xlsx", plus the lowercased type, for example sel.csv or sel.xlsx.
	 */
	private static void exportByMenu(HTable table, String type, File target) throws Exception {
		TabUi.rightClick(table, 1, 1);
		SwingUtilities.invokeLater(() -> Ui.find(JMenuItem.class, m -> type.equals(m.getText())).doClick());
		Ui.chooseFile(target);
		for (int i = 0; i < 100 && !new File(target.getParent(), target.getName().replaceAll("\\.xlsx$", "") + "." + type.toLowerCase()).exists(); i++) {
			Thread.sleep(50);
		}
		Ui.edt(() -> {});
	}
}
