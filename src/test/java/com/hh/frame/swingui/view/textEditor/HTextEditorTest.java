/*
 * Tests the text editor through its window: encoding detection and saving, line separators, save
 * as, hex view, syntax per tab, theme and view menus, and close and reload prompts. Files are
 * opened with open(), which also shows the editor. The tests then find widgets by text, type or
 * icon and click them. Dialogs are answered by a DialogWatcher, and each test disposes the editor
 * in finally.
 */
package com.hh.frame.swingui.view.textEditor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hh.frame.swingui.DialogWatcher;
import com.hh.frame.swingui.Ui;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.junit.jupiter.api.Test;

class HTextEditorTest {

	static final Charset GBK = Charset.forName("GBK");

	static void menu(String text) throws Exception {
		Ui.click(Ui.find(JMenuItem.class, m -> text.equals(m.getText())));
	}

	/**
	 * Only the selected tab's text area is showing, so this returns the area of the current tab.
	 */
	static RSyntaxTextArea area(HTextEditor editor) {
		return Ui.find(editor.getWindow(), RSyntaxTextArea.class, a -> a.isShowing());
	}

	/**
	 * Matches a button by the end of its ImageIcon description. String.valueOf turns a missing
	 * description into "null" so endsWith cannot fail on it.
	 */
	static javax.swing.AbstractButton icon(HTextEditor editor, String name) {
		return Ui.find(editor.getWindow(), javax.swing.AbstractButton.class, b -> b.isShowing() && b.getIcon() instanceof javax.swing.ImageIcon
				&& String.valueOf(((javax.swing.ImageIcon) b.getIcon()).getDescription()).endsWith("/" + name));
	}

	/** opens the files and shows the editor, as its main does */
	static void open(HTextEditor editor, File... files) throws Exception {
		// Opening and showing run on the EDT. Checked failures from openNewFile are rethrown
		// unchecked, because the lambda has no throws clause.
		Ui.edt(() -> {
			try {
				for (File f : files) {
					editor.openNewFile(f);
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			editor.show();
		});
	}

	@Test
	void filesOpenInTheirEncodingAndSaveWithTheTabsEncodingAndSeparator() throws Exception {
		File dir = Files.createTempDirectory("edit").toFile();
		File java = new File(dir, "A.java");
		Files.writeString(java.toPath(), "class A {\n  // 注释\n}\n");
		File gbk = new File(dir, "b.txt");
		// The same text encoded as GBK rather than UTF-8, so detection has to recognize it.
		Files.write(gbk.toPath(), "第一行中文文本，用于检测编码\n第二行内容\n".getBytes(GBK));
		HTextEditor editor = new HTextEditor();
		try (DialogWatcher watcher = new DialogWatcher(JOptionPane.NO_OPTION, null)) {
			open(editor, java, gbk);
			JTabbedPane tabs = Ui.find(editor.getWindow(), JTabbedPane.class, t -> true);
			assertEquals(2, tabs.getTabCount());
			// The last opened file, b.txt, is the selected tab, and its GBK text is read back
			// correctly.
			assertTrue(area(editor).getText().startsWith("第一行中文文本"));
			// The status bar shows GB18030, the superset of GBK that detection reports for this
			// file.
			assertTrue(Ui.find(editor.getWindow(), JLabel.class, l -> "GB18030".equals(l.getText()) && l.isShowing()) != null);

			// edit: the tab gets its star, save writes GBK with the file's LF
			Ui.edt(() -> area(editor).insert("新", 0));
			// The index 1 tab is b.txt, and its title gains a leading star once its text differs.
			assertEquals("*b.txt", tabs.getTitleAt(1));
			menu("保存");
			assertEquals("b.txt", tabs.getTitleAt(1));
			// Saving keeps GBK and the LF endings that the file was read with.
			assertArrayEquals("新第一行中文文本，用于检测编码\n第二行内容\n".getBytes(GBK), Files.readAllBytes(gbk.toPath()));

			// the separator menu changes what save writes
			menu("Windows(CRLF)");
			menu("保存");
			assertEquals("新第一行中文文本，用于检测编码\r\n第二行内容\r\n", new String(Files.readAllBytes(gbk.toPath()), GBK));

			// save as
			File copy = new File(dir, "copy.txt");
			// Save as opens a modal file chooser, so it is clicked later and Ui.chooseFile answers
			// it from the test thread.
			SwingUtilities.invokeLater(() -> Ui.find(JMenuItem.class, m -> "另存为".equals(m.getText())).doClick());
			Ui.chooseFile(copy);
			assertEquals("copy.txt", tabs.getTitleAt(1));
			// The copy holds exactly what the last save wrote, CRLF endings included.
			assertEquals(new String(Files.readAllBytes(gbk.toPath()), GBK), new String(Files.readAllBytes(copy.toPath()), GBK));

			// the hex view shows the bytes in the tab's encoding
			Ui.click(icon(editor, "hex_16.png"));
			// The hex dump starts at offset 00000000 with the tab's bytes in GBK, the bytes on
			// disk, not in UTF-8.
			assertTrue(area(editor).getText().startsWith("00000000  D0 C2 B5 DA"), area(editor).getText());
			Ui.click(icon(editor, "back_16.png"));

			// the java tab has java syntax; a new tab opens empty
			Ui.edt(() -> tabs.setSelectedIndex(0));
			assertEquals(SyntaxConstants.SYNTAX_STYLE_JAVA, area(editor).getSyntaxEditingStyle());
			menu("新建");
			assertEquals(3, tabs.getTabCount());
			// the java tab keeps its syntax and stays unchanged
			assertEquals(SyntaxConstants.SYNTAX_STYLE_NONE, area(editor).getSyntaxEditingStyle());
			assertEquals(SyntaxConstants.SYNTAX_STYLE_JAVA, Ui.find((java.awt.Container) tabs.getComponentAt(0), RSyntaxTextArea.class, x -> true).getSyntaxEditingStyle());
			assertEquals("A.java", tabs.getTitleAt(0));

			// theme and view menus act on every tab
			menu("dark");
			menu("行号");
			// Checks the selected area and the index 1 tab's area. The ternary keeps the cast from
			// failing if that tab's component is not a Container.
			for (RSyntaxTextArea a : new RSyntaxTextArea[] { area(editor), Ui.find(tabs.getComponentAt(1) instanceof java.awt.Container
					? (java.awt.Container) tabs.getComponentAt(1) : null, RSyntaxTextArea.class, x -> true) }) {
				assertEquals(new java.awt.Color(0x2B2B2B), a.getBackground());
				// Line numbers are off after the menu click, so the menu toggles a setting that
				// starts on.
				assertTrue(!((org.fife.ui.rtextarea.RTextScrollPane) SwingUtilities.getAncestorOfClass(
						org.fife.ui.rtextarea.RTextScrollPane.class, a)).getLineNumbersEnabled());
			}

			// a changed tab asks before closing; "no" closes without saving
			Ui.edt(() -> tabs.setSelectedIndex(0));
			Ui.edt(() -> area(editor).insert("x", 0));
			// The watcher answers No, so the changed java tab closes, going from 3 tabs to 2, and
			// its file keeps the original text.
			Ui.click(Ui.button(editor.getWindow(), "×"));
			assertEquals(2, tabs.getTabCount());
			assertTrue(watcher.seen.get(0).startsWith("关闭确认|是否保存文件："), watcher.seen.toString());
			assertEquals("class A {\n  // 注释\n}\n", Files.readString(java.toPath()));
		} finally {
			editor.dispose();
		}
	}

	@Test
	void closingAChangedTabThatIsNotSelectedSavesThatTab() throws Exception {
		File dir = Files.createTempDirectory("edit").toFile();
		File a = new File(dir, "a.txt");
		File b = new File(dir, "b.txt");
		Files.writeString(a.toPath(), "a\n");
		Files.writeString(b.toPath(), "b\n");
		HTextEditor editor = new HTextEditor();
		try (DialogWatcher watcher = new DialogWatcher(JOptionPane.YES_OPTION, null)) {
			open(editor, a, b);
			JTabbedPane tabs = Ui.find(editor.getWindow(), JTabbedPane.class, t -> true);
			Ui.edt(() -> tabs.setSelectedIndex(0));
			Ui.edt(() -> area(editor).insert("x", 0));
			Ui.edt(() -> tabs.setSelectedIndex(1));
			// Clicks the close button in tab 0's own header while tab 1 is selected. The Yes
			// answer must save tab 0, not the selected tab.
			Ui.click(Ui.button((java.awt.Container) tabs.getTabComponentAt(0), "×"));
			assertEquals(1, tabs.getTabCount());
			assertEquals("xa\n", Files.readString(a.toPath()));
			assertEquals("b\n", Files.readString(b.toPath()));
		} finally {
			editor.dispose();
		}
	}

	@Test
	void aFileChangedOnDiskIsReloadedAfterTheConfirm() throws Exception {
		File dir = Files.createTempDirectory("edit").toFile();
		File f = new File(dir, "r.txt");
		Files.writeString(f.toPath(), "old text\n");
		HTextEditor editor = new HTextEditor();
		try (DialogWatcher watcher = new DialogWatcher(JOptionPane.YES_OPTION, null)) {
			open(editor, f);
			Files.writeString(f.toPath(), "new text\n", StandardCharsets.UTF_8);
			// Moving the time 5 seconds ahead makes the change visible even if the write landed
			// within the file system's timestamp step.
			f.setLastModified(f.lastModified() + 5000);
			// Moving the caret gives the editor a chance to check the file. The empty edt call
			// then waits for events queued by that check, including the confirm answered Yes.
			Ui.edt(() -> area(editor).setCaretPosition(3));
			Ui.edt(() -> {});
			assertEquals("new text\n", area(editor).getText());
			assertEquals(1, watcher.seen.size(), watcher.seen.toString());
			JTabbedPane tabs = Ui.find(editor.getWindow(), JTabbedPane.class, t -> true);
			assertEquals("r.txt", tabs.getTitleAt(0));

			// the status bar button swaps the tab to hex and back
			Ui.click(icon(editor, "hex_16.png"));
			// After the reload the hex dump shows the new text's bytes from offset 00000000.
			assertTrue(area(editor).getText().startsWith("00000000  6E 65 77 20"), area(editor).getText());
			Ui.click(icon(editor, "back_16.png"));
			assertEquals("new text\n", area(editor).getText());
		} finally {
			editor.dispose();
		}
	}
}
