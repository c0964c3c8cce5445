/*
 * Polls all open windows every 50 ms on a daemon thread. Each showing Dialog that holds a
 * JOptionPane is queued once to the event thread. There `handle` records "title|message" in
 * `seen`, puts the current input and answer on the pane, and disposes the dialog. `setAnswer` may
 * change the reply between dialogs, `await` polls `seen` until enough entries arrive, and `close`
 * ends the polling loop.
 */
package com.hh.frame.swingui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: answers every dialog that holds a JOptionPane, records "title|message" and closes it,
 * so no test blocks on a modal dialog.
 */
public class DialogWatcher implements AutoCloseable {

	public final List<String> seen = new CopyOnWriteArrayList<>();
	/**
	 * Weak set of dialogs already queued. A dialog stays showing for several polls until the event
	 * thread disposes it, and `add` returning false stops it being handled twice.
	 */
	private final Set<Window> handled = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
	/**
	 * Volatile because `setAnswer` writes these on the test thread while `handle` reads them on
	 * the event thread.
	 */
	private volatile Object answer;
	private volatile String input;
	private volatile boolean running = true;

	public DialogWatcher(Object answer, String input) {
		this.answer = answer;
		this.input = input;
		Thread t = new Thread(() -> {
			while (running) {
				for (Window w : Window.getWindows()) {
					// `handled.add` comes last, so a window is only marked once it is known to
					// hold a pane.
					if (w instanceof Dialog && w.isShowing() && find(w) != null && handled.add(w)) {
						// `handle` touches Swing components, so it runs on the event thread.
						SwingUtilities.invokeLater(() -> handle((Dialog) w));
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		// Daemon, so a watcher that is never closed does not keep the JVM running.
		t.setDaemon(true);
		t.start();
	}

	public DialogWatcher() {
		this(JOptionPane.OK_OPTION, null);
	}

	public void setAnswer(Object answer, String input) {
		this.answer = answer;
		this.input = input;
	}

	/** waits until n dialogs were seen */
	public List<String> await(int n) throws InterruptedException {
		// Waits at most 200 × 50 ms = 10 s and then returns the list as it stands, possibly with
		// fewer than n entries.
		for (int i = 0; i < 200 && seen.size() < n; i++) {
			Thread.sleep(50);
		}
		return seen;
	}

	private void handle(Dialog d) {
		JOptionPane pane = find(d);
		seen.add(d.getTitle() + "|" + pane.getMessage());
		if (input != null) {
			pane.setInputValue(input);
		}
		// The answer becomes the pane's value, which the code that showed the dialog reads as the
		// user's choice.
		pane.setValue(answer);
		d.dispose();
	}

	/**
	 * Depth-first search, returning the first JOptionPane in component order, or null.
	 */
	private static JOptionPane find(Component c) {
		if (c instanceof JOptionPane) {
			return (JOptionPane) c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				JOptionPane p = find(child);
				if (p != null) {
					return p;
				}
			}
		}
		return null;
	}

	@Override
	public void close() {
		// The loop stops after its current sleep, but dialogs already queued are still handled.
		running = false;
	}
}
