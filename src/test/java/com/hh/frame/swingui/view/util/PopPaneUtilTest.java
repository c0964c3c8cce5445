/*
 * Tests the dialog helpers with a DialogWatcher, which records each dialog as its title and
 * message joined by a bar and supplies the answer a user would give. The first test covers info,
 * error, confirm and input dialogs under the default Chinese titles. The second switches to
 * English and restores Chinese in a finally block, so later tests still see the titles they
 * expect.
 */
package com.hh.frame.swingui.view.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hh.frame.lang.LangEnum;
import com.hh.frame.lang.LangMgr2;
import com.hh.frame.swingui.DialogWatcher;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

class PopPaneUtilTest {

	@Test
	void dialogsShowTheirTitlesAndMessagesAndGiveTheAnswer() throws Exception {
		try (DialogWatcher watcher = new DialogWatcher()) {
			PopPaneUtil.info("saved");
			PopPaneUtil.error(new Exception("disk full"));
			PopPaneUtil.error("bad input");
			// errorFull shows the exception's string form, then a new line starting with this test
			// class's name from the stack trace.
			PopPaneUtil.errorFull(new IllegalArgumentException("bad port number 99999"));
			assertEquals("提示|saved", watcher.seen.get(0));
			assertEquals("错误|disk full", watcher.seen.get(1));
			assertEquals("错误|bad input", watcher.seen.get(2));
			assertTrue(watcher.seen.get(3).startsWith("错误|java.lang.IllegalArgumentException: bad port number 99999\n"
					+ PopPaneUtilTest.class.getName()), watcher.seen.get(3));

			// YES makes confirm return true and NO makes it false; input returns the typed text on
			// OK and null on cancel.
			watcher.setAnswer(JOptionPane.YES_OPTION, null);
			assertTrue(PopPaneUtil.confirm("delete?"));
			watcher.setAnswer(JOptionPane.NO_OPTION, null);
			assertFalse(PopPaneUtil.confirm("delete?"));
			// Index 4 is the first confirm dialog, because four messages were recorded before it.
			assertEquals("确认|delete?", watcher.seen.get(4));
			watcher.setAnswer(JOptionPane.OK_OPTION, "typed");
			assertEquals("typed", PopPaneUtil.input("name?"));
			watcher.setAnswer(JOptionPane.CANCEL_OPTION, null);
			assertNull(PopPaneUtil.input("name?"));
		}
	}

	@Test
	void englishStringsComeFromTheEnglishFile() throws Exception {
		LangMgr2.setDefaultLang(LangEnum.EN);
		try (DialogWatcher watcher = new DialogWatcher()) {
			PopPaneUtil.info("saved");
			assertEquals("Information|saved", watcher.seen.get(0));
		} finally {
			LangMgr2.setDefaultLang(LangEnum.ZH);
		}
	}
}
