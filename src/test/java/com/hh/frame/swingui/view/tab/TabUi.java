package com.hh.frame.swingui.view.tab;

import com.hh.frame.swingui.Ui;
import com.hh.frame.swingui.view.container.HFrame;
import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.container.LastPanel;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * Test helper for tables: shows a table in a frame, paints it, reads its cells and clicks its header as a user does.
 */
public class TabUi {

	/**
	 * Same as the two-argument show, with no bar above the table.
	 */
	public static HFrame show(HTable table) throws Exception {
		return show(table, null);
	}

	/** shows the table with a bar above it */
	public static HFrame show(HTable table, java.awt.Component head) throws Exception {
		HFrame frame = new HFrame(800, 600);
		HPanel panel = new HPanel();
		LastPanel last = new LastPanel();
		if (head != null) {
			last.setHead(head);
		}
		last.setWithScroll(table.getComp());
		panel.setLastPanel(last);
		frame.setRootPanel(panel);
		frame.show();
		Ui.edt(() -> {});
		return frame;
	}

	/** paints the table on the event thread so renderer errors fail the test */
	public static void paint(HTable table) throws Exception {
		Ui.edt(() -> {
			JTable t = table.getComp();
			// BufferedImage rejects a zero width or height, which a table not yet laid out has, so
			// each side is at least 1 pixel.
			BufferedImage img = new BufferedImage(Math.max(1, t.getWidth()), Math.max(1, t.getHeight()), BufferedImage.TYPE_INT_ARGB);
			t.paint(img.getGraphics());
		});
	}

	/**
	 * Takes alternating keys and values: row("a", "1", "b", "2") gives {a=1, b=2} in that order.
	 * An odd count throws at kv[i + 1]; a repeated key keeps its first place and takes the last
	 * value.
	 */
	public static Map<String, String> row(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	/** the shown values of one column, top to bottom */
	public static List<String> column(HTable table, int viewCol) {
		List<String> values = new ArrayList<>();
		for (int r = 0; r < table.getComp().getRowCount(); r++) {
			// String.valueOf turns a null cell into the text "null".
			values.add(String.valueOf(table.getComp().getValueAt(r, viewCol)));
		}
		return values;
	}

	/** moves over a header column and releases a button on it, on its arrow strip or on its text */
	public static void header(HTable table, int viewCol, boolean arrow, int button, int modifiers) throws Exception {
		JTableHeader header = table.getComp().getTableHeader();
		Rectangle r = header.getHeaderRect(viewCol);
		// The arrow strip is hit 5 pixels in from the right edge, the text 5 in from the left: a
		// header at x=100 with width 80 is hit at 175 or 105.
		int x = arrow ? r.x + r.width - 5 : r.x + 5;
		int y = r.y + r.height / 2;
		Ui.edt(() -> {
			header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
			// Only the right button is marked as a popup trigger; press and release carry the
			// caller's modifiers.
			header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0, modifiers, x, y, 1, button == MouseEvent.BUTTON3, button));
			header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_RELEASED, 0, modifiers, x, y, 1, button == MouseEvent.BUTTON3, button));
		});
	}

	/** right-clicks a body cell */
	public static void rightClick(HTable table, int viewRow, int viewCol) throws Exception {
		JTable t = table.getComp();
		Rectangle r = t.getCellRect(viewRow, viewCol, true);
		// 3 pixels inside the cell's corner, so the point falls in this cell rather than on its
		// grid line.
		int x = r.x + 3, y = r.y + 3;
		Ui.edt(() -> {
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.META_DOWN_MASK, x, y, 1, true, MouseEvent.BUTTON3));
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, 0, MouseEvent.META_DOWN_MASK, x, y, 1, true, MouseEvent.BUTTON3));
		});
	}
}
