/*
 * Exercises HTabPane through `Recording`, which logs each hook call to `events` and can veto
 * closing through `allowClose`. The first test calls the API directly without showing anything.
 * The second shows the tabs and goes through the UI: a double click on the title label, with
 * DialogWatcher typing the new name, then the close button.
 */
package com.hh.frame.swingui.view.container;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.hh.frame.swingui.DialogWatcher;
import com.hh.frame.swingui.Ui;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

class HTabPaneTest {

	static class Recording extends HTabPane {
		final List<String> events = new ArrayList<>();
		/**
		 * Returned from `onBeforeClose`; false keeps the tab open.
		 */
		boolean allowClose = true;

		@Override
		protected void onTabChange(String id) {
			events.add("change " + id);
		}

		@Override
		protected boolean onBeforeClose(String id) {
			events.add("before " + id);
			return allowClose;
		}

		@Override
		protected void onClose(String id) {
			events.add("close " + id);
		}

		@Override
		protected void submitClick(String id, String title) {
			events.add("rename " + id + " " + title);
		}
	}

	@Test
	void tabsAreAddedSelectedRenamedAndClosedWithTheirHooks() throws Exception {
		Recording tabs = new Recording();
		JTabbedPane pane = (JTabbedPane) tabs.getComp();
		// No tabs yet, so there is no selected id.
		assertNull(tabs.getSelectId());
		tabs.addPanel("a", "A", new HPanel());
		tabs.addPanel("b", "B", new JPanel(), true);
		tabs.addPanel("c", "C", new JPanel(), false);
		assertEquals(3, pane.getTabCount());
		// The first tab added stays selected when later ones are added.
		assertEquals("a", tabs.getSelectId());
		tabs.selectPanel("c");
		assertEquals(2, pane.getSelectedIndex());
		tabs.updateTabName("b", "B2");
		assertEquals("B2", pane.getTitleAt(1));

		// Cleared so only the close sequence is compared below.
		tabs.events.clear();
		tabs.allowClose = false;
		// Vetoed: the tab stays, but "before c" is still logged, hence two "before c" entries in
		// the list below.
		tabs.closeTabPanel("c");
		assertEquals(3, pane.getTabCount());
		tabs.allowClose = true;
		tabs.closeTabPanel("c");
		// the close hooks come first, then the tab that is selected now
		assertEquals(List.of("before c", "before c", "close c", "change b"), tabs.events);
		assertEquals(List.of("A", "B2"), List.of(pane.getTitleAt(0), pane.getTitleAt(1)));

		HPanel replaced = new HPanel();
		// Replaces both the component and the title of the existing tab "a" at its index.
		tabs.setPanel("a", "A2", replaced);
		assertEquals(replaced.getComp(), pane.getComponentAt(0));
		assertEquals("A2", pane.getTitleAt(0));
	}

	@Test
	void closeButtonAndTitleEditGoThroughTheHooks() throws Exception {
		Recording tabs = new Recording();
		// Editable titles open a rename dialog on double click, which ends in `submitClick`.
		tabs.setEditable(true);
		tabs.addPanel("a", "A", new JPanel(), true);
		tabs.addPanel("b", "B", new JPanel(), true);
		HFrame frame = new HFrame(400, 300);
		frame.getWindow().add(tabs.getComp());
		frame.show();
		// "Renamed" is the text the watcher enters in the rename input dialog.
		try (DialogWatcher watcher = new DialogWatcher(JOptionPane.OK_OPTION, "Renamed")) {
			tabs.events.clear();
			JLabel title = Ui.find(tabs.tabPane, JLabel.class, l -> "A".equals(l.getText()));
			// A click count of 2 makes this a double click.
			Ui.mouse(title, MouseEvent.MOUSE_CLICKED, 2, MouseEvent.BUTTON1);
			assertEquals("Renamed", ((JTabbedPane) tabs.getComp()).getTitleAt(0));
			// The first "×" in component order is tab a's close button, as the recorded events
			// confirm.
			Ui.click(Ui.button(tabs.tabPane, "×"));
			assertEquals(1, ((JTabbedPane) tabs.getComp()).getTabCount());
			assertEquals(List.of("rename a Renamed", "before a", "close a", "change b"), tabs.events);
		} finally {
			frame.dispose();
		}
	}
}
