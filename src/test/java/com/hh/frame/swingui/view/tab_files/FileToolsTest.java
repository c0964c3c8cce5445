/*
 * Drives the file browser's tools as a user would, on real folders under a JUnit temporary
 * directory: packing a folder as zip and tar.gz and unpacking it again, searching from the path
 * bar's more list and jumping to a hit, the attributes window, open-with choices and the terminal
 * button. Each test builds its folder with tree(), opens an FmUi browser, steps through dialogs on
 * the Swing event thread, waits on latches or polled conditions for background work, and finally
 * closes the browser, which first waits for its running file tasks.
 */
package com.hh.frame.swingui.view.tab_files;

import static com.hh.frame.swingui.view.tab_files.FmUi.waitFor;
import static com.hh.frame.swingui.view.tab_files.utils.TabFileUtil.getLang;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hh.frame.file_client.HHFileUtil;
import com.hh.frame.file_client.openWay.OpenMgrTool;
import com.hh.frame.file_client.openWay.WayAbsTool;
import com.hh.frame.swingui.DialogWatcher;
import com.hh.frame.swingui.Ui;
import com.hh.frame.swingui.view.container.HDialog;
import com.hh.frame.swingui.view.tab_files.compress.ComConfirmComp;
import com.hh.frame.swingui.view.tab_files.compress.ComFormatType;
import com.hh.frame.swingui.view.tab_files.compress.CompressUtil;
import com.hh.frame.swingui.view.tab_files.compress.UnComConfirmComp;
import com.hh.frame.swingui.view.tab_files.menu.FilePopMenu;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileToolsTest {

	@TempDir
	Path tmp;

	/**
	 * Builds src with a nested 6-byte deep/er/Two.log, an empty folder, a 3-byte top.txt and the
	 * 1-byte dot-file .hidden.log; the size check and the round-trip checks below rely on these
	 * byte counts and on the empty folder.
	 */
	File tree() throws Exception {
		File src = tmp.resolve("src").toFile();
		new File(src, "deep/er").mkdirs();
		new File(src, "empty").mkdirs();
		Files.writeString(src.toPath().resolve("top.txt"), "top");
		Files.writeString(src.toPath().resolve("deep/er/Two.log"), "twotwo");
		Files.writeString(src.toPath().resolve(".hidden.log"), "h");
		return src;
	}

	/**
	 * Fails if the latch is not released within 20 seconds; the empty event-thread task afterwards
	 * lets updates queued by the finished job run before the test reads the UI.
	 */
	static void awaitOpen(CountDownLatch done) throws Exception {
		assertTrue(done.await(20, TimeUnit.SECONDS));
		Ui.edt(() -> {});
	}

	@Test
	void compressAndExtractZipAndTarGz() throws Exception {
		File src = tree();
		FmUi ui = new FmUi(HHFileUtil.newLocalFile(tmp.toFile()));
		for (ComFormatType type : new ComFormatType[] { ComFormatType.zip, ComFormatType.tar_gz }) {
			CountDownLatch packed = new CountDownLatch(1);
			HDialog dialog = new HDialog(ui.frame, 500, 300);
			// The dialog starts on tar_gz whatever the loop's type is; done() releases the latch
			// the test waits on.
			ComConfirmComp com = new ComConfirmComp(src, ComFormatType.tar_gz, ui.requires) {
				@Override
				protected void done() {
					packed.countDown();
				}
			};
			Ui.edt(() -> com.show(dialog));
			if (type == ComFormatType.zip) {
				// picking the other format changes the suffix of the name
				Ui.click(Ui.find(dialog.getWindow(), JRadioButton.class, r -> r.getText().equals(".zip")));
			}
			Ui.click(Ui.button(dialog.getWindow(), CompressUtil.getLang("startCompress")));
			awaitOpen(packed);
			// The archive is expected beside the packed folder, named src plus the format's
			// suffix.
			File archive = new File(tmp.toFile(), "src" + type.getSuffix());
			assertTrue(archive.isFile(), archive::getPath);

			CountDownLatch unpacked = new CountDownLatch(1);
			HDialog dialog2 = new HDialog(ui.frame, 500, 300);
			File out = tmp.resolve("out_" + type.name()).toFile();
			UnComConfirmComp un = new UnComConfirmComp(archive, ui.requires) {
				@Override
				protected void done() {
					unpacked.countDown();
				}
			};
			Ui.edt(() -> {
				un.show(dialog2);
				// The extract dialog's target field starts out holding the source folder's path,
				// which is how it is found; it is pointed at a separate out_ folder per format so
				// the two rounds don't mix.
				Ui.find(dialog2.getWindow(), JTextField.class, f -> f.getText().equals(src.getPath())).setText(out.getPath());
			});
			Ui.click(Ui.button(dialog2.getWindow(), CompressUtil.getLang("startExtract")));
			awaitOpen(unpacked);
			// Unpacking recreates the top folder, so the contents land under out/src, and the
			// empty folder must survive the round trip.
			File back = new File(out, "src");
			assertEquals("twotwo", Files.readString(back.toPath().resolve("deep/er/Two.log")));
			assertEquals("top", Files.readString(back.toPath().resolve("top.txt")));
			assertTrue(new File(back, "empty").isDirectory());
		}
		ui.close();
	}

	@Test
	void searchFromTheMoreMenuAndEnterTheFolder() throws Exception {
		File src = tree();
		FmUi ui = new FmUi(HHFileUtil.newLocalFile(src));
		AbstractButton more = Ui.button(ui.frame.getWindow(), getLang("more"));
		Ui.edt(() -> {
			// The search text field shares a grandparent container with the more button.
			Ui.find(more.getParent().getParent(), JTextField.class, f -> true).setText("two");
			more.doClick();
		});
		@SuppressWarnings("unchecked")
		JList<String> list = Ui.find(JList.class, l -> "subFolderList".equals(l.getName()) && l.isShowing());
		// Posted rather than run through Ui.edt, so the test thread is free to poll while the
		// search window opens and works.
		SwingUtilities.invokeLater(() -> {
			list.setSelectedValue(getLang("SearchMore"), false);
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
		});
		// The tip formatted with 1, 0 and 1 marks the finished search; its only hit for "two" is
		// Two.log in deep/er.
		waitFor(() -> Ui.find(JLabel.class, l -> String.valueOf(l.getText()).equals(String.format(getLang("foundTip"), 1, 0, 1))) != null);
		JTable results = Ui.find(JTable.class, t -> t.isShowing() && t.getTopLevelAncestor() instanceof java.awt.Dialog);
		assertEquals(List.of("Two.log"), FmUi.names(results));
		assertEquals(new File(src, "deep/er").getPath(), FmUi.cell(results, "Two.log", getLang("path")));

		// Clicking the op button of a hit enters that hit's folder in the browser, which then
		// lists just Two.log.
		FmUi.cellButton(results, "Two.log", getLang("op"));
		assertEquals(new File(src, "deep/er").getPath(), ui.comp.getCurrentDir());
		assertEquals(List.of("Two.log"), FmUi.names(ui.files));
		ui.close();
	}

	@Test
	void attributesCountTheSize() throws Exception {
		File src = tree();
		FmUi ui = new FmUi(HHFileUtil.newLocalFile(tmp.toFile()));
		FmUi.rightClick(ui.dirs, "src");
		JMenuItem attributes = Ui.find(JMenuItem.class, m -> getLang("attributes").equals(m.getText()));
		// Posted so that the test thread can keep polling while the attributes window fills in the
		// folder's size.
		SwingUtilities.invokeLater(attributes::doClick);
		// 3 + 6 + 1 bytes in the folder
		waitFor(() -> Ui.find(JLabel.class, l -> String.valueOf(l.getText()).endsWith("(10字节)")) != null);
		assertNotNull(Ui.find(JLabel.class, l -> String.valueOf(l.getText()).equals("rwxr-xr-x")));
		Ui.click(Ui.button(SwingUtilities.getWindowAncestor(Ui.find(JLabel.class, l -> "rwxr-xr-x".equals(l.getText()))), getLang("cancel")));
		ui.close();
	}

	@Test
	void openWithAndTerminal() throws Exception {
		File src = tree();
		List<String> opened = new java.util.concurrent.CopyOnWriteArrayList<>();
		// Records each open as name:charset instead of starting a program, so the test can count
		// opens and check the charset it was given.
		WayAbsTool viewer = new WayAbsTool() {
			@Override
			public String getAppName() {
				return "viewer";
			}

			@Override
			public void openFile(File file, String charset) {
				opened.add(file.getName() + ":" + Charset.forName(charset).name());
			}
		};
		// The file menu's open-with choices come from an open manager that is given only viewer.
		FmUi ui = new FmUi(HHFileUtil.newLocalFile(src), new FilePopMenu(new OpenMgrTool(List.of(viewer)), new HashMap<>()));
		// With top.txt rewritten in GBK, the charset has to be detected from the bytes; the viewer
		// receives the name GB18030.
		Files.writeString(src.toPath().resolve("top.txt"), "中文内容，用来识别编码的一段文字。", Charset.forName("GBK"));

		// open with -> viewer
		FmUi.rightClick(ui.files, "top.txt");
		Ui.click(Ui.find(JMenuItem.class, m -> "viewer".equals(m.getText())));
		assertEquals(List.of("top.txt:GB18030"), opened);

		// open with -> else: pick viewer and keep it for .txt; then "open" uses it
		FmUi.rightClick(ui.files, "top.txt");
		Ui.click(Ui.find(JMenuItem.class, m -> getLang("elseWay").equals(m.getText())));
		Ui.edt(() -> {
			Ui.find(JRadioButton.class, r -> "viewer".equals(r.getText())).doClick();
			Ui.find(JCheckBox.class, c -> String.format(getLang("confirmOpen"), "txt").equals(c.getText())).doClick();
			Container dialog = Ui.find(JRadioButton.class, r -> "viewer".equals(r.getText())).getTopLevelAncestor();
			Ui.button(dialog, getLang("open")).doClick();
		});
		FmUi.rightClick(ui.files, "top.txt");
		Ui.click(Ui.find(JMenuItem.class, m -> getLang("open").equals(m.getText())));
		// There is one open from each step: the direct viewer entry, the elseWay dialog, and the
		// plain open that reuses the choice kept for .txt.
		assertEquals(3, opened.size());

		// the terminal starts in the current folder
		File script = tmp.resolve("term.sh").toFile();
		File where = tmp.resolve("where").toFile();
		// The script writes its working folder into where, so the folder the terminal started in
		// can be read back.
		Files.writeString(script.toPath(), "#!/bin/sh\npwd > " + where + "\n");
		script.setExecutable(true);
		// terminal.cmd points the commandLine button at the script; the finally block clears it
		// again so that later tests don't run it.
		System.setProperty("terminal.cmd", script.getPath());
		try (DialogWatcher w = new DialogWatcher()) {
			Ui.click(Ui.button(ui.frame.getWindow(), getLang("commandLine")));
			waitFor(() -> where.length() > 0);
			assertEquals(src.getPath(), FileUtils.readFileToString(where, "UTF-8").trim());
			// The watcher records every dialog that appears; an empty list means that no dialog
			// came up while the terminal started.
			assertTrue(w.seen.isEmpty(), w.seen::toString);
		} finally {
			System.clearProperty("terminal.cmd");
		}
		ui.close();
	}
}
