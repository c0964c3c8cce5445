/*
 * Builds menus, popups and buttons from the view wrappers, clicks them through Ui, and checks that
 * each subclass's onAction or onClick override records into a shared list in click order. Menus
 * and items added to a menu are looked up again by id and removed. The check popup test shows
 * ticks written back into the caller's value map while the listener gets a separate copy. The
 * button test also covers a cloned button and the hover icons of an image button. Frames are
 * disposed in finally blocks, so a failing assertion leaves no window open.
 */
package com.hh.frame.swingui.view.hmenu;

import static com.hh.frame.swingui.Ui.click;
import static com.hh.frame.swingui.Ui.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hh.frame.swingui.Ui;
import com.hh.frame.swingui.view.container.HFrame;
import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.ctrl.HButton;
import com.hh.frame.swingui.view.ctrl.HImgButton;
import com.hh.frame.swingui.view.ctrl.TopImageBtn;
import com.hh.frame.swingui.view.hmenu.PkgMenuItem.KeyType;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class MenuAndButtonTest {

	@Test
	void menuBarItemsAndPopupFireTheirActions() throws Exception {
		// The final assertion expects only "open", "wrap true" and "copy". The radio items have no
		// override, so clicking them adds nothing.
		List<String> fired = new ArrayList<>();
		HMenuItem open = new HMenuItem("Open") {
			@Override
			protected void onAction() {
				fired.add("open");
			}
		};
		open.setId("open");
		// The char 'o' with CRTL must become VK_O with the Ctrl mask, as checked below.
		open.setAccelerator('o', KeyType.CRTL);
		CheckMenuItem wrap = new CheckMenuItem("Wrap") {
			@Override
			protected void onAction() {
				// isSelected is read after the click has toggled the box, so the entry is "wrap
				// true".
				fired.add("wrap " + isSelected());
			}
		};
		RadioMenuItem r1 = new RadioMenuItem("R1"), r2 = new RadioMenuItem("R2");
		HMenu sub = new HMenu("More");
		sub.setId("more");
		HMenu file = new HMenu("File");
		file.setId("file");
		file.addItem(open);
		file.addSeparator();
		file.addCheckedItem(wrap);
		// Radio items added in one call form a group: selecting r2 clears r1.
		file.addRadioItem(r1, r2);
		file.addSubMenu(sub);
		HMenuBar bar = new HMenuBar();
		bar.add(file);
		HFrame frame = new HFrame(400, 300);
		frame.setMenubar(bar);
		frame.show();
		try {
			// Lookups by id return the very objects that were added.
			assertSame(file, bar.get("file"));
			assertSame(open, file.get("open"));
			assertSame(sub, file.getMenu("more"));
			assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_DOWN_MASK), open.getComp().getAccelerator());
			click(open.getComp());
			click(wrap.getComp());
			click(r2.getComp());
			assertTrue(r2.isSelected() && !r1.isSelected());
			// After removal, the id lookup returns null.
			file.remove(open);
			assertNull(file.get("open"));

			HPopMenu pop = new HPopMenu();
			pop.addItem(new HMenuItem("Copy") {
				@Override
				protected void onAction() {
					fired.add("copy");
				}
			});
			java.awt.Component target = frame.getWindow();
			// Runs on the event thread. The final true marks the release as a popup trigger, at
			// (20,20) on the frame window.
			Ui.edt(() -> pop.showPopup(new MouseEvent(target, MouseEvent.MOUSE_RELEASED, 0, 0, 20, 20, 1, true)));
			assertTrue(pop.getComp().isVisible());
			click(Ui.button(pop.getComp(), "Copy"));
			assertEquals(List.of("open", "wrap true", "copy"), fired);
		} finally {
			frame.dispose();
		}
	}

	@Test
	void checkPopupWritesTicksBackAndReportsACopy() throws Exception {
		// Linked maps keep the a, b order in which the boxes are built.
		Map<String, String> labels = new LinkedHashMap<>();
		labels.put("a", "Col A");
		labels.put("b", "Col B");
		Map<String, Boolean> values = new LinkedHashMap<>();
		values.put("a", true);
		values.put("b", false);
		List<Map<String, Boolean>> reported = new ArrayList<>();
		HCheckPopup popup = new HCheckPopup("cols", labels, values) {
			@Override
			protected void onAction(Map<String, Boolean> map) {
				reported.add(map);
			}
		};
		HFrame frame = new HFrame(400, 300);
		HPanel panel = new HPanel();
		panel.add(popup);
		frame.setRootPanel(panel);
		frame.show();
		try {
			// Clicking the popup's own button opens its list of check boxes.
			click((javax.swing.AbstractButton) popup.getComp());
			// isShowing keeps the search to the box in the open popup.
			JCheckBox b = find(JCheckBox.class, c -> "Col B".equals(c.getText()) && c.isShowing());
			click(b);
			assertEquals(Map.of("a", true, "b", true), values);
			assertEquals(Map.of("a", true, "b", true), reported.get(0));
			// Changing the reported map leaves values untouched, which shows the listener was
			// given a copy.
			reported.get(0).put("a", false);
			assertTrue(values.get("a"));
		} finally {
			frame.dispose();
		}
	}

	@Test
	void buttonsRunOnClickAndImageButtonsSwapIconsOnHover() throws Exception {
		List<String> clicks = new ArrayList<>();
		// The first string does not become the component name: onClick sees null, giving "go
		// null".
		HButton button = new HButton("b1", "Go") {
			@Override
			protected void onClick() {
				clicks.add("go " + getComp().getName());
			}
		};
		// Two distinct blank icons, so assertSame can tell which one the button shows.
		ImageIcon in = new ImageIcon(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB));
		ImageIcon out = new ImageIcon(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB));
		HImgButton img = new HImgButton() {
			@Override
			protected void onClick() {
				clicks.add("img");
			}
		};
		img.setMouseEnteredIcon(in);
		img.setMouseExitedIconIcon(out);
		TopImageBtn top = new TopImageBtn("Top", in) {
			@Override
			protected void onClick() {
				clicks.add("top");
			}
		};
		click(button.getComp());
		click(img.getComp());
		click(top.getComp());
		// a clone's click acts on the clone
		HButton copy = (HButton) button.clone();
		copy.getComp().setName("copy");
		click(copy.getComp());
		// Synthetic enter and exit events swap the icon to the entered and exited ones in turn.
		Ui.mouse(img.getComp(), MouseEvent.MOUSE_ENTERED, 0, MouseEvent.NOBUTTON);
		assertSame(in, img.getComp().getIcon());
		Ui.mouse(img.getComp(), MouseEvent.MOUSE_EXITED, 0, MouseEvent.NOBUTTON);
		assertSame(out, img.getComp().getIcon());
		// An empty task waits until events already queued on the event thread have run, so every
		// click is recorded before the check.
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(List.of("go null", "img", "top", "go copy"), clicks);
	}
}
