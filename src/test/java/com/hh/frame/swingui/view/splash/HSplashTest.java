/*
 * Runs HSplash with tasks that record what the splash shows, reading the private progress and
 * detail fields of its MySplash canvas by reflection. The log is complete when show() returns, so
 * show() runs the tasks in order before it returns. A task that throws makes show() throw
 * IllegalStateException, and the tasks after it do not run.
 */
package com.hh.frame.swingui.view.splash;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class HSplashTest {

	static class Task implements SplashTask {
		final String detail;
		final List<String> log;

		Task(String detail, List<String> log) {
			this.detail = detail;
			this.log = log;
		}

		@Override
		public String getDetail() {
			return detail;
		}

		@Override
		public void todo() {
			Canvas splash = findCanvas();
			log.add(detail + " progress " + field(splash, "progress") + " showing " + field(splash, "detail"));
		}
	}

	/**
	 * Reads a field declared on MySplash, so o must be a MySplash instance.
	 */
	static Object field(Object o, String name) {
		try {
			java.lang.reflect.Field f = MySplash.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Returns the component of the first showing window whose first child is a MySplash, or null
	 * when no such window shows.
	 */
	static Canvas findCanvas() {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && w.getComponentCount() > 0 && w.getComponent(0) instanceof MySplash) {
				return (Canvas) w.getComponent(0);
			}
		}
		return null;
	}

	@Test
	void showRunsEveryTaskInOrderWhileTheBarAdvances() {
		List<String> log = new ArrayList<>();
		List<SplashTask> tasks = List.of(new Task("load config", log), new Task("open db", log), new Task("start ui", log));
		HSplash splash = new HSplash(tasks);
		splash.setSize(400, 60);
		splash.setDelayTime(10);
		splash.setPbColor(Color.BLUE);
		splash.addWord(10, 20, Color.BLACK, "welcome");
		splash.show();
		Canvas canvas = findCanvas();
		splash.dispose();
		// While each task runs, progress equals the number of tasks already done (0, 1, 2), and
		// detail shows the running task's text.
		assertEquals(List.of("load config progress 0 showing load config", "open db progress 1 showing open db",
				"start ui progress 2 showing start ui"), log);
		// After all three tasks, progress is 3; the canvas was fetched before dispose so it can
		// still be read.
		assertEquals(3, field(canvas, "progress"));
		// After dispose, no showing window holds the splash.
		assertTrue(findCanvas() == null);
	}

	@Test
	void aFailingTaskStopsTheLoadingAndReachesTheCaller() {
		List<String> log = new ArrayList<>();
		SplashTask failing = new Task("open db", log) {
			@Override
			public void todo() {
				throw new java.io.UncheckedIOException(new java.io.IOException("no db"));
			}
		};
		HSplash splash = new HSplash(List.of(new Task("load config", log), failing, new Task("start ui", log)));
		splash.setDelayTime(10);
		IllegalStateException e = assertThrows(IllegalStateException.class, splash::show);
		splash.dispose();
		// The cause chain runs IllegalStateException, then UncheckedIOException, then the
		// IOException "no db".
		assertEquals("no db", e.getCause().getCause().getMessage());
		// Only "load config" logged anything; "start ui" never ran.
		assertEquals(1, log.size());
	}
}
