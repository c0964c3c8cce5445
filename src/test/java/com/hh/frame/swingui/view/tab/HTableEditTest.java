/*
 * Loads an HTable with one column of each column type, then edits, adds and deletes rows and
 * checks which row beans each RowStatus returns. A bean keeps the loaded row as its old row, and
 * its current row holds only the changed values. The test then works two cell editors: a bar
 * column's button, which acts on its own row, and a JSON column whose dialog stores typed text
 * under __TEXT.
 */
package com.hh.frame.swingui.view.tab;

import static com.hh.frame.swingui.view.tab.TabUi.row;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.eclipsesource.json.Json;
import com.hh.frame.swingui.DialogWatcher;
import com.hh.frame.swingui.Ui;
import com.hh.frame.swingui.view.container.HFrame;
import com.hh.frame.swingui.view.tab.col.DataCol;
import com.hh.frame.swingui.view.tab.col.LabelCol;
import com.hh.frame.swingui.view.tab.col.ListCol;
import com.hh.frame.swingui.view.tab.col.bar.BarCol;
import com.hh.frame.swingui.view.tab.col.bar.ColButton;
import com.hh.frame.swingui.view.tab.col.bigtext.BigTextCol;
import com.hh.frame.swingui.view.tab.col.bool.BoolCol;
import com.hh.frame.swingui.view.tab.col.icon.IconCol;
import com.hh.frame.swingui.view.tab.col.json.JsonCol;
import com.hh.frame.swingui.view.tab.model.ModelUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

class HTableEditTest {

	@Test
	void everyColumnTypeLoadsEditsAndReportsItsRowStatus() throws Exception {
		List<String> clicked = new ArrayList<>();
		HTable table = new HTable();
		// The button records the name of its row as it was loaded, taken from the row's old data.
		ColButton open = new ColButton("open") {
			@Override
			public void init(String cellValue) {
			}

			@Override
			public void onClick(HTabRowBean rowBean) {
				clicked.add(rowBean.getOldRow().get("name"));
			}
		};
		table.addCols(new DataCol("name", "Name"), new LabelCol("label", "Label"),
				new ListCol("kind", "Kind", List.of("a", "b")), new BoolCol("ok", "OK"),
				new BigTextCol("text", "Text"), new IconCol("icon", "Icon"), new JsonCol("json", "Json"),
				new BarCol("bar", "Bar", open));
		List<Map<String, String>> data = new ArrayList<>();
		data.add(row("name", "n1", "label", "l1", "kind", "a", "ok", "true", "text", "long text", "icon", "__default",
				"json", "{\"__TEXT\":\"j1\"}", "bar", "x"));
		data.add(row("name", "n2", "kind", "b", "ok", "false", "json", "plain j2", "bar", "y"));
		data.add(row("name", "n3", "ok", "false", "json", "{\"__TEXT\":\"j3\"}", "bar", "z"));
		table.load(data, 1);
		HFrame frame = TabUi.show(table);
		try {
			TabUi.paint(table);
			// View column 0 is a 1-based row number and the data columns start at 1, so name is
			// column 1, kind 3, json 7 and bar 8.
			assertEquals(List.of("1", "2", "3"), TabUi.column(table, 0));
			// Row n2 has no label, so its cell shows the null symbol.
			assertEquals(table.getNullSymbol(), table.getComp().getValueAt(1, 2));

			Ui.edt(() -> {
				table.setValueAt("n1x", 0, 1);
				table.setValueAt("b", 0, 3);
				table.setValueAt("changed", 1, 1);
			});
			// Setting n2 back to its loaded value makes the row OLD again, as checked below.
			Ui.edt(() -> table.setValueAt("n2", 1, 1));
			Ui.edt(() -> table.add(row("name", "new", "ok", "true", "json", "{\"__TEXT\":\"j4\"}")));
			Ui.edt(() -> table.getComp().setRowSelectionInterval(2, 2));
			Ui.edt(table::deleteSelectRow);
			TabUi.paint(table);

			HTabRowBean updated = table.getRowBeans(RowStatus.UPDATE).get(0);
			assertEquals("n1", updated.getOldRow().get("name"));
			// The updated bean's current row holds only the two changed columns, name and kind.
			assertEquals(Map.of("name", "n1x", "kind", "b"), updated.getCurrRow());
			assertEquals("n2", table.getRowBeans(RowStatus.OLD).get(0).getOldRow().get("name"));
			// The deleted row stays as a DEL bean but is left out of getCurrData.
			assertEquals("n3", table.getRowBeans(RowStatus.DEL).get(0).getOldRow().get("name"));
			assertEquals("new", table.getRowBeans(RowStatus.ADD).get(0).getCurrRow().get("name"));
			assertEquals(List.of("n1x", "n2", "new"),
					ModelUtil.getCurrData(table).stream().map(m -> m.get("name")).collect(Collectors.toList()));

			// the added row keeps its place after the deleted one: a new row inserted first is row 0
			Ui.edt(() -> table.add(0, row("name", "first")));
			assertEquals(List.of("first", "n1x", "n2", "new"), TabUi.column(table, 1));
			assertEquals("n2", table.getRowBean(2).getOldRow().get("name"));
			// A row added after loading has no old row.
			assertNull(table.getRowBean(3).getOldRow());
			// Index 4 equals the row count, so the row goes to the end.
			Ui.edt(() -> table.add(4, row("name", "last")));
			assertEquals(List.of("first", "n1x", "n2", "new", "last"), TabUi.column(table, 1));

			// a bar button acts on the row it stands in
			Ui.edt(() -> table.getComp().editCellAt(2, 8));
			Ui.click(Ui.button((java.awt.Container) table.getComp().getEditorComponent(), "open"));
			assertEquals(List.of("n2"), clicked);

			// a JSON cell showing the null symbol opens its editor, and typed plain text is kept under __TEXT
			try (DialogWatcher watcher = new DialogWatcher(JOptionPane.OK_OPTION, "typed")) {
				// Row 0 is "first", which has no json value.
				Ui.edt(() -> table.getComp().editCellAt(0, 7));
				Ui.click(Ui.button((java.awt.Container) table.getComp().getEditorComponent(), "..."));
			}
			assertEquals("typed", Json.parse(String.valueOf(table.getComp().getValueAt(0, 7))).asObject().getString("__TEXT", null));
			TabUi.paint(table);
		} finally {
			frame.dispose();
		}
	}
}
