/*
 * Tests the container and layout classes. HDivLayout rows are checked in a shown HFrame, and the
 * HDialog confirm bar is driven through its buttons. The HBarPanel alignment and last item,
 * HGridPanel slots and HFlowPanel wrapping are checked by sizing a panel and calling `doLayout`
 * directly. Flow panels are also checked in shown frames after resizing, and split and scroll
 * panes for nesting.
 */
package com.hh.frame.swingui.view.container;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static com.hh.frame.swingui.Ui.button;
import static com.hh.frame.swingui.Ui.click;

import com.hh.frame.swingui.DialogWatcher;
import com.hh.frame.swingui.Ui;
import com.hh.frame.swingui.view.ctrl.HButton;
import com.hh.frame.swingui.view.input.LabelInput;
import com.hh.frame.swingui.view.layout.GridSplitEnum;
import com.hh.frame.swingui.view.layout.HDivLayout;
import com.hh.frame.swingui.view.layout.HGridLayout;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class WindowLayoutTest {

	/**
	 * A fixed preferred size makes the layout numbers predictable.
	 */
	static LabelInput label(int w, int h) {
		LabelInput l = new LabelInput("x");
		l.getComp().setPreferredSize(new Dimension(w, h));
		return l;
	}

	@Test
	void frameShowsPanelsLaidOutInRowsWithLastPanelFillingTheRest() throws Exception {
		HFrame frame = new HFrame(600, 400);
		// With these arguments the asserts expect two columns, each half the width, with rows 2 px
		// apart.
		HPanel root = new HPanel(new HDivLayout(0, 2, GridSplitEnum.C6));
		LabelInput a = label(10, 20), b = label(10, 30), c = label(10, 20);
		root.add(a, b, c);
		LastPanel last = new LastPanel();
		JPanel body = new JPanel();
		last.set(body);
		root.setLastPanel(last);
		HBarPanel tool = new HBarPanel();
		tool.add(new HButton("tool"));
		frame.setToolBar(tool);
		frame.setRootPanel(root);
		frame.setWindowTitle("demo");
		frame.show();
		// Flushes the event queue so layout has run before positions are read.
		SwingUtilities.invokeAndWait(() -> {});
		try {
			int w = root.getComp().getWidth();
			assertEquals(0, a.getComp().getX());
			assertEquals(w / 2, b.getComp().getX());
			assertEquals(w / 2, a.getComp().getWidth());
			// the third item starts a new row under the first column, yGap below it
			assertEquals(22, c.getComp().getY());
			assertEquals(0, c.getComp().getX());
			// the last panel starts under the tallest column and fills the height left
			assertEquals(44, last.getComp().getY());
			assertEquals(root.getComp().getHeight() - 44, last.getComp().getHeight());
			assertTrue(button(frame.getWindow(), "tool").isShowing());
		} finally {
			frame.dispose();
		}
	}

	@Test
	void dialogConfirmBarClosesOnlyWhenConfirmSucceeds() throws Exception {
		List<String> calls = new ArrayList<>();
		// The first confirm throws, so the dialog must stay open and show the message in an error
		// popup; the second confirm succeeds and closes it.
		HDialog dialog = new HDialog(null, 400, 300, false) {
			@Override
			protected void onConfirm() throws Exception {
				calls.add("confirm");
				if (calls.size() == 1) {
					throw new Exception("name is empty");
				}
			}

			@Override
			protected void onCancel() {
				calls.add("cancel");
			}
		};
		// Adds the confirm and cancel buttons the test clicks.
		dialog.setOption();
		dialog.show();
		// Answers the error popup so the click does not block.
		try (DialogWatcher watcher = new DialogWatcher()) {
			click(button(dialog.getWindow(), "确认"));
			assertEquals("错误|name is empty", watcher.await(1).get(0));
			assertTrue(dialog.isVisible());
			click(button(dialog.getWindow(), "确认"));
			assertFalse(dialog.isVisible());
		}
		// Shown again after the successful confirm, to check that cancel also hides it.
		dialog.show();
		click(button(dialog.getWindow(), "取消"));
		assertFalse(dialog.isVisible());
		assertEquals(List.of("confirm", "confirm", "cancel"), calls);
	}

	@Test
	void barLayoutAlignsRightAndLetsTheLastItemTakeTheRest() {
		HBarPanel bar = new HBarPanel();
		LabelInput a = label(50, 20), b = label(30, 20);
		bar.add(a, b);
		JPanel p = bar.getComp();
		p.setSize(300, 30);
		p.doLayout();
		// right aligned by default: b ends at the right edge
		assertEquals(300, b.getComp().getX() + b.getComp().getWidth() + bar.getComp().getInsets().right, 5);
		assertTrue(a.getComp().getX() < b.getComp().getX());

		HBarPanel bar2 = new HBarPanel();
		LabelInput fixed = label(50, 20), rest = label(10, 20);
		bar2.add(fixed);
		// The last item takes the width left over: 300 minus the fixed 50 and any gaps leaves more
		// than 200.
		bar2.setLastHComp(rest);
		bar2.getComp().setSize(300, 30);
		bar2.getComp().doLayout();
		assertTrue(rest.getComp().getWidth() > 200);
		// a new last item replaces the old one
		LabelInput other = label(10, 20);
		bar2.setLastHComp(other);
		// Setting a new last item removes the old one from the panel.
		assertEquals(null, rest.getComp().getParent());
		assertEquals(bar2.getComp(), other.getComp().getParent());
		// `hide` detaches the component and `show` adds it back.
		bar2.hide(fixed);
		assertEquals(null, fixed.getComp().getParent());
		bar2.show(fixed);
		assertEquals(bar2.getComp(), fixed.getComp().getParent());
	}

	@Test
	void gridAndFlowPanelsPlaceBySlotAndWrap() {
		HGridPanel grid = new HGridPanel(new HGridLayout(GridSplitEnum.C3, GridSplitEnum.C3));
		LabelInput g3 = label(10, 20);
		// Slot 3 is asserted to land in the right part of a 400 px row, past x = 200.
		grid.setComp(3, g3);
		grid.getComp().setSize(400, 30);
		grid.getComp().doLayout();
		assertEquals(3, grid.getColNum());
		assertTrue(g3.getComp().getX() > 200);

		HFlowPanel flow = new HFlowPanel();
		List<LabelInput> items = new ArrayList<>();
		for (int i = 0; i < 5; i++) {
			items.add(label(40, 20));
			flow.add(items.get(i));
		}
		// At 100 px wide: 40 + 4 + 40 = 84 fits, so the third item wraps to x 0 and y 20 + 4 = 24.
		flow.getComp().setSize(100, 10);
		flow.getComp().doLayout();
		// 40 + 4 + 40 fits in 100, the third wraps
		assertEquals(44, items.get(1).getComp().getX());
		assertEquals(0, items.get(2).getComp().getX());
		assertEquals(24, items.get(2).getComp().getY());
		// Five items make rows of 2, 2 and 1: width 84, height 20 + 4 + 20 + 4 + 20 = 68.
		assertEquals(new Dimension(84, 68), flow.getComp().getPreferredSize());
	}

	@Test
	void flowPanelShowsEveryRowInsideTheVisibleWidth() throws Exception {
		// A flow panel with a button after it must keep all its rows inside the width, and above
		// the button, after the frame is widened and narrowed. A second frame checks a flow panel
		// inside a scroll pane.
		HFrame frame = new HFrame(600, 400);
		HPanel root = new HPanel();
		HFlowPanel flow = new HFlowPanel();
		for (int i = 1; i <= 20; i++) {
			flow.add(new HButton("button " + i));
		}
		HButton next = new HButton("next");
		root.add(flow, next);
		frame.setRootPanel(root);
		HFrame scrollFrame = new HFrame(600, 200);
		HScrollPane scroll = new HScrollPane();
		HFlowPanel many = new HFlowPanel();
		for (int i = 1; i <= 60; i++) {
			many.add(new HButton("button " + i));
		}
		scroll.setPanel(many);
		HPanel scrollRoot = new HPanel();
		LastPanel last = new LastPanel();
		last.set(scroll.getComp());
		scrollRoot.setLastPanel(last);
		scrollFrame.setRootPanel(scrollRoot);
		try {
			frame.show();
			assertRowsShown(flow, next.getComp());
			Ui.edt(() -> frame.getWindow().setSize(1000, 400));
			assertRowsShown(flow, next.getComp());
			Ui.edt(() -> frame.getWindow().setSize(600, 400));
			assertRowsShown(flow, next.getComp());
			scrollFrame.show();
			assertRowsShown(many, null);
		} finally {
			frame.dispose();
			scrollFrame.dispose();
		}
	}

	/** every item lies inside the visible width and the panel's height, and the panel ends above next */
	static void assertRowsShown(HFlowPanel flow, java.awt.Component next) throws Exception {
		// Five rounds of pause plus an empty event-thread task let the layout passes caused by a
		// resize finish.
		for (int i = 0; i < 5; i++) {
			Thread.sleep(50);
			Ui.edt(() -> {});
		}
		JPanel p = flow.getComp();
		// Inside a scroll pane the panel can be wider than what shows, so the viewport width is
		// the limit.
		int width = p.getParent() instanceof javax.swing.JViewport ? p.getParent().getWidth() : p.getWidth();
		for (java.awt.Component c : p.getComponents()) {
			assertTrue(c.getX() + c.getWidth() <= width && c.getY() + c.getHeight() <= p.getHeight(), c.getBounds() + " in " + width + "x" + p.getHeight());
		}
		// A null `next` skips the overlap check, as for the scrolled panel.
		assertTrue(next == null || p.getY() + p.getHeight() <= next.getY(), p.getBounds() + " over " + next);
	}

	@Test
	void splitAndScrollPanesHoldTheirPanels() {
		HSplitPanel split = new HSplitPanel();
		HPanel left = new HPanel();
		left.add(new LabelInput("left"));
		split.setPanelOne(left);
		HScrollPane scroll = new HScrollPane();
		HPanel inner = new HPanel();
		scroll.setPanel(inner);
		split.setPanelTwo(scroll);
		assertTrue(SwingUtilities.isDescendingFrom(left.getComp(), split.getComp()));
		assertTrue(SwingUtilities.isDescendingFrom(inner.getComp(), split.getComp()));
		// The component of a LabelInput holds a JLabel as its first child.
		assertTrue(left.getComp().getComponent(0) instanceof JLabel);
	}
}
