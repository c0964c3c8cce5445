package com.hh.frame.swingui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Test helper: finds components in the open windows and acts on them on the event thread, as a user would.
 * Registered as a JUnit extension (META-INF/services) so its set-up runs before any test.
 */
public class Ui implements BeforeAllCallback {

	@Override
	public void beforeAll(ExtensionContext context) {
		ready();
	}

	static {
		// MouseEvent's class set-up takes the toolkit lock: run it here, before a window shows, not
		// first on the event thread while the toolkit thread waits for it.
		new MouseEvent(new java.awt.Label(), MouseEvent.MOUSE_MOVED, 0, 0, 0, 0, 0, false);
	}

	/** loads this class, and with it the set-up above */
	public static void ready() {
	}

	/**
	 * Depth first, in component order. The first match wins, even if a later one also passes the
	 * test.
	 */
	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		for (Component child : root.getComponents()) {
			if (type.isInstance(child) && test.test(type.cast(child))) {
				return type.cast(child);
			}
			// A menu's items are not among its components but in its popup menu, which is searched
			// even while closed.
			if (child instanceof JMenu) {
				T found = find(((JMenu) child).getPopupMenu(), type, test);
				if (found != null) {
					return found;
				}
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** searches every showing window */
	public static <T extends Component> T find(Class<T> type, Predicate<T> test) {
		// Window.getWindows also lists hidden and disposed windows. Only showing ones are
		// searched.
		for (Window w : Window.getWindows()) {
			if (w.isShowing()) {
				T found = find(w, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static AbstractButton button(Container root, String text) {
		// Needs an exact, non-null text. A button with null text never matches.
		return find(root, AbstractButton.class, b -> text.equals(b.getText()));
	}

	public static void edt(Runnable r) throws Exception {
		// invokeAndWait throws when called on the event thread itself, so run the task directly
		// there.
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeAndWait(r);
		}
	}

	public static void click(AbstractButton b) throws Exception {
		edt(b::doClick);
	}

	/** waits for the file chooser that an action opened */
	public static JFileChooser fileChooser() throws Exception {
		JFileChooser fc = null;
		// Polls for up to 100 × 50 ms = 5 s. On timeout it returns null, and chooseFile then
		// fails.
		for (int i = 0; i < 100 && fc == null; i++) {
			Thread.sleep(50);
			fc = find(JFileChooser.class, c -> c.isShowing());
		}
		return fc;
	}

	/** waits for the file chooser that an action opened and chooses f in it, as a user does */
	public static void chooseFile(java.io.File f) throws Exception {
		JFileChooser chooser = fileChooser();
		edt(() -> {
			chooser.setSelectedFile(f);
			chooser.approveSelection();
		});
		// An empty task drains the events that approveSelection queued before this returns.
		edt(() -> {});
	}

	/** sends a mouse event of the given id to the component */
	public static void mouse(Component c, int id, int clicks, int button) throws Exception {
		// For BUTTON3 the event carries META_DOWN_MASK and is a popup trigger. (5, 5) lies inside
		// any component at least 6 pixels wide and high.
		edt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
				button == MouseEvent.BUTTON3 ? MouseEvent.META_DOWN_MASK : 0, 5, 5, clicks, button == MouseEvent.BUTTON3, button)));
	}
}
