/*
 * Runs the file browser against FTP and SFTP servers started in-process on a free local port, each
 * serving the remote folder built by prepare(). Both tests follow the same sequence. jobs()
 * browses, creates, renames, uploads, downloads, inspects, deletes and searches through two FmUi
 * browsers, one remote and one on the local folder. reconnect() drops and restores the connection,
 * stoppedHalfWay() cancels a large upload, and a wrong password and a missing folder must each
 * raise an exception. A DialogWatcher answers dialogs, and background transfers are awaited by
 * polling table names and files on disk.
 */
package com.hh.frame.swingui.view.tab_files;

import static com.hh.frame.swingui.view.tab_files.FmUi.names;
import static com.hh.frame.swingui.view.tab_files.FmUi.waitFor;
import static com.hh.frame.swingui.view.tab_files.FmUi.waitRows;
import static com.hh.frame.swingui.view.tab_files.utils.TabFileUtil.getLang;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hh.frame.file_client.FtpFile;
import com.hh.frame.file_client.HHFileUtil;
import com.hh.frame.file_client.IFile;
import com.hh.frame.file_client.SFtpFile;
import com.hh.frame.swingui.DialogWatcher;
import com.hh.frame.swingui.Ui;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.ftpserver.FtpServer;
import org.apache.sshd.server.SshServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The file browser on FTP and SFTP folders served on 127.0.0.1 by in-process servers.
 */
class RemoteFileManagerTest {

	@TempDir
	Path tmp;

	/**
	 * Set by prepare(), which each test calls first; both folders live under the JUnit temporary
	 * directory.
	 */
	File remote;
	File local;

	/**
	 * The sizes feed later checks: on the remote side Report.txt holds 7 bytes and readme.txt 6;
	 * on the local side up/inner/a.txt holds 3. The local readme.txt has different text, so a
	 * same-name upload can be told apart.
	 */
	void prepare() throws Exception {
		remote = tmp.resolve("remote").toFile();
		local = tmp.resolve("local").toFile();
		new File(remote, "docs/deep").mkdirs();
		Files.writeString(remote.toPath().resolve("docs/deep/Report.txt"), "report!");
		Files.writeString(remote.toPath().resolve("readme.txt"), "readme");
		new File(local, "up/inner").mkdirs();
		Files.writeString(local.toPath().resolve("up/inner/a.txt"), "aaa");
		Files.writeString(local.toPath().resolve("readme.txt"), "local readme");
		// dot-files in a folder that is downloaded and in one that is uploaded and deleted
		Files.writeString(remote.toPath().resolve("docs/deep/.keep"), "");
		Files.writeString(local.toPath().resolve("up/inner/.cfg"), "");
	}

	@Test
	void ftpFolder() throws Exception {
		prepare();
		int port = RemoteServers.freePort();
		// The server's root is the remote folder, so "/" on the client is that folder.
		FtpServer server = RemoteServers.ftp(remote, port);
		try {
			FtpFile f = new FtpFile("127.0.0.1", port, RemoteServers.USER, RemoteServers.PASSWORD, "/");
			jobs(f);
			// after the connection drops, the reconnect button logs in again
			reconnect(f, () -> f.getFtpClient().disconnect(), () -> f.getFtpClient().isConnected());

			stoppedHalfWay(new com.hh.frame.fmtask.taskImp.FileUploadFtp(List.of(big()), f, null), f);
			IOExceptionCheck.wrongPassword(() -> new FtpFile("127.0.0.1", port, RemoteServers.USER, "wrong", "/"));
			assertThrows(Exception.class, () -> f.cd("/no/such/folder"));
		} finally {
			server.stop();
		}
	}

	@Test
	void sftpFolder() throws Exception {
		prepare();
		int port = RemoteServers.freePort();
		SshServer server = RemoteServers.sftp(remote, port);
		try {
			SFtpFile f = new SFtpFile("127.0.0.1", port, RemoteServers.USER, RemoteServers.PASSWORD, "/");
			jobs(f);
			reconnect(f, () -> f.getTool().disconnect(), () -> f.getTool().isConnected());

			stoppedHalfWay(new com.hh.frame.fmtask.taskImp.FileUploadSftp(List.of(big()), f.getTool(), "/", null), f);
			IOExceptionCheck.wrongPassword(() -> new SFtpFile("127.0.0.1", port, RemoteServers.USER, "wrong", "/"));
			assertThrows(Exception.class, () -> f.cd("/no/such/folder"));
		} finally {
			// stop(true) stops the SSH server immediately rather than waiting for sessions to
			// close.
			server.stop(true);
		}
	}

	/** the same steps a user takes on either kind of remote folder */
	void jobs(IFile f) throws Exception {
		// Two browsers are open at once, so copying in one and pasting in the other moves files
		// between the local folder and the server.
		FmUi ui = new FmUi(f);
		FmUi lo = new FmUi(HHFileUtil.newLocalFile(local));
		assertEquals(List.of("docs"), names(ui.dirs));
		assertEquals(List.of("readme.txt"), names(ui.files));
		assertEquals("6 B", FmUi.cell(ui.files, "readme.txt", getLang("file_size")));

		// browse: into a folder, up, refresh
		FmUi.doubleClick(ui.dirs, "docs");
		assertEquals("/docs", ui.comp.getCurrentDir());
		assertEquals(List.of("deep"), names(ui.dirs));
		Ui.click(TabFileCompTest.button(ui, "up"));
		assertEquals("/", ui.comp.getCurrentDir());
		// Written straight into the served folder, outside the client, so the refresh below has to
		// fetch a new listing for it to show up.
		Files.writeString(remote.toPath().resolve("later.txt"), "x");
		Ui.click(TabFileCompTest.button(ui, "refresh"));
		assertTrue(names(ui.files).contains("later.txt"));

		// The watcher answers dialogs with OK and the text "made", which the new-folder step below
		// receives as its name; setAnswer later changes the answer.
		try (DialogWatcher w = new DialogWatcher(JOptionPane.OK_OPTION, "made")) {
			// the URL bar checks a chosen path on the server: a folder is opened, a missing one refused
			@SuppressWarnings("unchecked")
			javax.swing.JComboBox<String> url = Ui.find(ui.frame.getWindow(), javax.swing.JComboBox.class, c -> true);
			Ui.edt(() -> url.setSelectedItem("/docs/deep"));
			assertEquals("/docs/deep", ui.comp.getCurrentDir());
			// Dot-files are listed too, ahead of Report.txt.
			assertEquals(List.of(".keep", "Report.txt"), names(ui.files));
			// its segments are the server's folders; the arrow after "docs" lists the subfolders on the server
			List<String> subfolders = new java.util.ArrayList<>();
			Ui.edt(() -> {
				// lb2 and btn1 are names the path bar gives to its segment labels and arrows; the
				// popup is hidden again before the next step.
				assertEquals("deep", ((JLabel) Ui.find(ui.frame.getWindow(), JLabel.class, l -> "lb2".equals(l.getName()))).getText());
				JLabel arrow = Ui.find(ui.frame.getWindow(), JLabel.class, l -> "btn1".equals(l.getName()));
				arrow.dispatchEvent(new java.awt.event.MouseEvent(arrow, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false, 1));
				javax.swing.JList<?> list = Ui.find(javax.swing.JList.class, l -> "subFolderList".equals(l.getName()) && l.isShowing());
				for (int i = 0; i < list.getModel().getSize(); i++) {
					subfolders.add(String.valueOf(list.getModel().getElementAt(i)));
				}
				javax.swing.SwingUtilities.getAncestorOfClass(javax.swing.JPopupMenu.class, list).setVisible(false);
			});
			assertEquals(List.of("deep"), subfolders);
			// Posted because the refusal shows a dialog; the watcher returns the text of the one
			// dialog it waited for, which must name the missing path.
			SwingUtilities.invokeLater(() -> url.setSelectedItem("/nowhere"));
			assertTrue(w.await(1).get(0).contains("/nowhere"), w.seen::toString);
			Ui.click(TabFileCompTest.button(ui, "up"));
			Ui.click(TabFileCompTest.button(ui, "up"));
			assertEquals("/", ui.comp.getCurrentDir());
			// new folder
			SwingUtilities.invokeLater(() -> TabFileCompTest.button(ui, "create").doClick());
			waitRows(ui.dirs, n -> n.contains("made"));
			assertTrue(new File(remote, "made").isDirectory());
			// rename from the name cell
			FmUi.renameInCell(ui.dirs, "made", "renamed");
			waitRows(ui.dirs, n -> n.contains("renamed"));
			assertTrue(new File(remote, "renamed").isDirectory());

			// upload a file and a folder by paste: readme.txt exists there, so the same-name question comes
			w.setAnswer("保留两者", null);
			FmUi.select(lo.files, "readme.txt");
			FmUi.key(lo.files, "copy");
			FmUi.key(ui.files, "paste");
			waitRows(ui.files, n -> n.contains("readme_copy1.txt"));
			assertEquals("local readme", Files.readString(remote.toPath().resolve("readme_copy1.txt")));
			assertEquals("readme", Files.readString(remote.toPath().resolve("readme.txt")));
			assertTrue(w.seen.stream().anyMatch(d -> d.startsWith("同名确认|")), w.seen::toString);
			// A folder upload must carry its nested file and the dot-file .cfg.
			FmUi.select(lo.dirs, "up");
			FmUi.key(lo.dirs, "copy");
			FmUi.key(ui.files, "paste");
			waitRows(ui.dirs, n -> n.contains("up"));
			waitFor(() -> new File(remote, "up/inner/a.txt").length() == 3 && new File(remote, "up/inner/.cfg").exists());

			// download a folder and a file into the local folder
			FmUi.select(ui.dirs, "docs");
			FmUi.key(ui.dirs, "copy");
			FmUi.key(lo.files, "paste");
			waitRows(lo.dirs, n -> n.contains("docs"));
			waitFor(() -> new File(local, "docs/deep/Report.txt").length() == 7 && new File(local, "docs/deep/.keep").exists());
			FmUi.select(ui.files, "later.txt");
			FmUi.key(ui.files, "copy");
			FmUi.key(lo.files, "paste");
			waitRows(lo.files, n -> n.contains("later.txt"));

			// attributes: the remote folder's size is counted
			waitFor(() -> ui.running.get() == 0 && lo.running.get() == 0);
			FmUi.rightClick(ui.dirs, "up");
			JMenuItem attributes = Ui.find(JMenuItem.class, m -> getLang("attributes").equals(m.getText()));
			SwingUtilities.invokeLater(attributes::doClick);
			waitFor(() -> Ui.find(JLabel.class, l -> String.valueOf(l.getText()).endsWith("(3字节)")) != null);
			Ui.click(Ui.button(SwingUtilities.getWindowAncestor(Ui.find(JLabel.class, l -> String.valueOf(l.getText()).endsWith("(3字节)"))),
					getLang("cancel")));

			// delete a remote folder and a file
			w.setAnswer(JOptionPane.OK_OPTION, null);
			FmUi.select(ui.dirs, "up");
			FmUi.key(ui.dirs, "delete");
			waitRows(ui.dirs, n -> !n.contains("up"));
			assertFalse(new File(remote, "up").exists());
			FmUi.select(ui.files, "later.txt");
			FmUi.key(ui.files, "delete");
			waitRows(ui.files, n -> !n.contains("later.txt"));
			assertFalse(new File(remote, "later.txt").exists());
		}

		// search under the remote folder
		com.hh.frame.swingui.view.tab_files.filesearch.FileSearchPanel search = new com.hh.frame.swingui.view.tab_files.filesearch.FileSearchPanel(
				f, ui.requires) {
			// Does nothing here, so the search is checked on its own without moving a browser.
			@Override
			protected void enterDir(String path) {
			}
		};
		Ui.edt(() -> {
			com.hh.frame.swingui.view.container.HDialog d = new com.hh.frame.swingui.view.container.HDialog(ui.frame, 800, 600);
			d.setRootPanel(search.getPanel());
			d.show();
			search.setSearch("report");
			Ui.button(d.getWindow(), getLang("search")).doClick();
		});
		// Report.txt matches "report", so the finishing tip is the one formatted with 1, 0 and 1.
		waitFor(() -> Ui.find(JLabel.class, l -> String.valueOf(l.getText()).equals(String.format(getLang("foundTip"), 1, 0, 1))) != null);
		// The local browser and the search dialog are closed first; ui.close() then waits for the
		// remote browser's tasks.
		lo.close();
		Ui.edt(() -> SwingUtilities.getWindowAncestor(search.getPanel().getComp()).dispose());
		ui.close();
	}

	/**
	 * drop cuts the client's connection from outside the browser, and connected reports whether
	 * the client is logged in again after reConnect; a success message is the one dialog expected.
	 */
	void reconnect(IFile f, IOExceptionCheck drop, java.util.function.BooleanSupplier connected) throws Exception {
		FmUi ui = new FmUi(f);
		drop.run();
		try (DialogWatcher w = new DialogWatcher()) {
			SwingUtilities.invokeLater(() -> TabFileCompTest.button(ui, "reConnect").doClick());
			assertTrue(w.await(1).get(0).endsWith(getLang("conSuccess")), w.seen::toString);
			assertTrue(connected.getAsBoolean());
			Ui.click(TabFileCompTest.button(ui, "refresh"));
			assertTrue(names(ui.files).contains("readme.txt"));
		}
		ui.close();
	}

	/**
	 * setLength makes a 300 MiB file (300 << 20 = 314,572,800 bytes) without writing its data, big
	 * enough for the upload to be caught while it is still running.
	 */
	File big() throws Exception {
		File big = tmp.resolve("big.bin").toFile();
		try (java.io.RandomAccessFile raf = new java.io.RandomAccessFile(big, "rw")) {
			raf.setLength(300L << 20);
		}
		return big;
	}

	/** a transfer runs beside the browser; stopped half way it ends without an error and leaves a partial file */
	void stoppedHalfWay(com.hh.frame.fmtask.FmTask upload, IFile f) throws Exception {
		File arrived = new File(remote, "big.bin");
		upload.startTask();
		// Waits, for about 10 seconds at most, until the first bytes reach the served folder, so
		// the task is known to be transferring.
		waitFor(() -> arrived.length() > 0);
		// the browser lists the folder while the transfer runs in the background
		f.cd("/");
		assertTrue(f.ls().stream().anyMatch(b -> b.getName().equals("docs")));
		assertEquals(com.hh.frame.common.base.JobStatus.RUNNING, upload.getStatus());
		// Cancelling must end the task as DONE, with a null or blank error message.
		upload.cancelTask();
		waitFor(() -> upload.getStatus() == com.hh.frame.common.base.JobStatus.DONE);
		assertTrue(upload.getErrMsg() == null || upload.getErrMsg().isBlank(), upload::getErrMsg);
		// Listed again after the cancel and smaller than the source, which shows that the partial
		// upload stays on the server.
		f.cd("/");
		assertTrue(arrived.length() < (300L << 20));
		assertTrue(f.ls().stream().anyMatch(b -> b.getName().equals("big.bin")));
	}

	/**
	 * An action that may throw any Exception, used both to drop a connection and to attempt a
	 * login.
	 */
	interface IOExceptionCheck {
		void run() throws Exception;

		/**
		 * Passes if the login throws any exception.
		 */
		static void wrongPassword(IOExceptionCheck login) {
			assertThrows(Exception.class, login::run);
		}
	}
}
