/*
 * Runs file tasks against a JUnit temp directory. The tests check same-name prompts during copy
 * and move, that tasks reach DONE after errors and cancels, folder size counting, and search
 * flags. file writes test files, answers scripts the replies to same-name prompts, and run starts
 * a task and polls until DONE.
 */
package com.hh.frame.fmtask;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hh.frame.common.base.JobStatus;
import com.hh.frame.file_client.BaseFile;
import com.hh.frame.file_client.LocalFile;
import com.hh.frame.file_client.fileSearch.FileSearch;
import com.hh.frame.fmtask.common.confirm.SameNameConfirm;
import com.hh.frame.fmtask.common.confirm.SameNameConfirm.Choice;
import com.hh.frame.fmtask.common.countFile.CountFile;
import com.hh.frame.fmtask.common.countFile.CountLocalFile;
import com.hh.frame.fmtask.taskImp.FileCopy;
import com.hh.frame.fmtask.taskImp.FileMove;
import com.hh.frame.swingui.DialogWatcher;
import com.hh.frame.swingui.view.container.HFrame;
import com.hh.frame.swingui.view.tab_files.TabFileRequires;
import com.hh.frame.swingui.view.tab_files.fmworker.FmWorker;
import com.hh.frame.swingui.view.tab_files.fmworker.FmWorkerUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test gets a fresh temp directory, so files from one test do not reach another.
 */
class FmTaskRulesTest {

	@TempDir
	Path tmp;

	File file(String path, String text) throws Exception {
		File f = tmp.resolve(path).toFile();
		// Parent directories are created so nested paths like "src/d/in.txt" work.
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
		return f;
	}

	/** a confirm that gives the scripted answers, in order */
	static SameNameConfirm answers(List<String> asked, Choice... choices) {
		// Once the script is used up, poll returns null.
		Deque<Choice> left = new ArrayDeque<>(List.of(choices));
		// The constructor's arguments are not needed, because ask is overridden.
		return new SameNameConfirm(null, null) {
			@Override
			public Choice ask(String name, boolean isDir) {
				// Names are recorded so the test can check the order of the prompts.
				asked.add(name);
				return left.poll();
			}
		};
	}

	static void run(FmTask task) throws Exception {
		task.startTask();
		await(task);
	}

	static void await(FmTask task) throws Exception {
		// Waits up to 200 × 25 ms = 5 s, then fails unless the task is DONE.
		for (int i = 0; i < 200 && task.getStatus() != JobStatus.DONE; i++) {
			Thread.sleep(25);
		}
		assertEquals(JobStatus.DONE, task.getStatus());
	}

	@Test
	void sameNameChoices() throws Exception {
		File src1 = file("src/a.txt", "new a");
		File src2 = file("src/b.txt", "new b");
		File src3 = file("src/d/in.txt", "in");
		File dest = tmp.resolve("dest").toFile();
		file("dest/a.txt", "old a");
		file("dest/b.txt", "old b");
		file("dest/d/in.txt", "old in");
		List<String> asked = new ArrayList<>();
		// Three conflicts are answered in order: a.txt is skipped, b.txt is overwritten, and
		// folder d is kept alongside.
		run(new FileCopy(List.of(src1, src2, src3.getParentFile()), dest, answers(asked, Choice.SKIP, Choice.OVERWRITE, Choice.KEEP_BOTH)));
		assertEquals(List.of("a.txt", "b.txt", "d"), asked);
		assertEquals("old a", Files.readString(dest.toPath().resolve("a.txt")));
		assertEquals("new b", Files.readString(dest.toPath().resolve("b.txt")));
		// Keeping both for a folder copies it to d_copy1 and leaves the old d as it was.
		assertEquals("in", Files.readString(dest.toPath().resolve("d_copy1/in.txt")));
		assertEquals("old in", Files.readString(dest.toPath().resolve("d/in.txt")));

		// keep both again takes the next free number; cancel stops the task without an error
		asked.clear();
		// d_copy1 now exists, so the copy goes to d_copy2; the cancel then answers the prompt for
		// a.txt.
		FmTask task = new FileCopy(List.of(src3.getParentFile(), src1), dest, answers(asked, Choice.KEEP_BOTH, Choice.CANCEL));
		run(task);
		assertTrue(new File(dest, "d_copy2/in.txt").exists());
		assertNull(task.getErrMsg());
		assertEquals("old a", Files.readString(dest.toPath().resolve("a.txt")));

		// a move asks the same way and leaves a skipped source where it was
		asked.clear();
		// a.txt is skipped and stays in the source; b.txt is kept alongside as b_copy1.txt and
		// leaves the source.
		run(new FileMove(List.of(src1, src2), dest, answers(asked, Choice.SKIP, Choice.KEEP_BOTH)));
		assertTrue(src1.exists());
		assertFalse(src2.exists());
		assertEquals("new b", Files.readString(dest.toPath().resolve("b_copy1.txt")));
	}

	@Test
	void statusReachesDoneOnErrorAndCancel() throws Exception {
		File dir = file("src/sub/a.txt", "a").getParentFile().getParentFile();
		// Copying a folder into its own subfolder must end with an error that names the folder.
		FmTask into = new FileCopy(List.of(dir), new File(dir, "sub"), answers(new ArrayList<>()));
		run(into);
		assertTrue(into.getErrMsg().contains(dir.getPath()), into::getErrMsg);

		File missing = new File(dir, "missing.txt");
		// A missing source must give a non-blank error.
		FmTask gone = new FileCopy(List.of(missing), tmp.toFile(), answers(new ArrayList<>()));
		run(gone);
		assertTrue(gone.getErrMsg() != null && !gone.getErrMsg().isBlank());

		File big = tmp.resolve("big.bin").toFile();
		try (java.io.RandomAccessFile raf = new java.io.RandomAccessFile(big, "rw")) {
			// 200 MiB, so the copy is still running when the cancel arrives.
			raf.setLength(200L << 20);
		}
		FmTask copy = new FileCopy(List.of(big), tmp.resolve("dest").toFile(), answers(new ArrayList<>()));
		// Created before start, so the only thing that stops the copy is the cancel.
		tmp.resolve("dest").toFile().mkdirs();
		copy.startTask();
		copy.cancelTask();
		await(copy);
		assertNull(copy.getErrMsg());
		// Progress under 100 shows the copy really stopped part way through.
		assertTrue(copy.getProgress() < 100);

		// the worker shows the task's error and tells its observer
		HFrame frame = new HFrame();
		TabFileRequires requires = new TabFileRequires(new ImageIcon(), frame);
		FmWorker worker = FmWorkerUtil.genFileCopyWorker(List.of(dir), new File(dir, "sub"), requires);
		CountDownLatch informed = new CountDownLatch(1);
		boolean[] error = new boolean[1];
		// The observer records the error flag and releases the latch.
		worker.bindObserver(hasError -> {
			error[0] = hasError;
			informed.countDown();
		});
		try (DialogWatcher w = new DialogWatcher()) {
			worker.execute();
			assertTrue(informed.await(20, TimeUnit.SECONDS));
			assertTrue(error[0]);
			// The first dialog caught must name the folder.
			assertTrue(w.await(1).get(0).contains(dir.getPath()), w.seen::toString);
		}
	}

	@Test
	void sizeCountAddsUpFoldersAndFiles() throws Exception {
		file("c/a.txt", "12345");
		file("c/x/y/b.txt", "1234567890");
		File single = file("single.txt", "abc");
		CountFile count = new CountLocalFile(List.of(tmp.resolve("c").toFile(), single));
		count.startCount();
		for (int i = 0; i < 200 && count.getStatus() != JobStatus.DONE; i++) {
			Thread.sleep(25);
		}
		// 5 + 10 + 3 = 18 bytes: nested files count toward their folder, and the single file adds
		// its own size.
		assertEquals(18, count.getSize());
	}

	static TreeSet<String> search(File root, String text, boolean caseSensitive, boolean hidden) throws Exception {
		FileSearch search = FileSearch.getSearchTool(new LocalFile(root), text, caseSensitive, hidden);
		search.run();
		TreeSet<String> names = new TreeSet<>();
		for (BaseFile bf : search.getSearchResult()) {
			// Results are made relative to root so they can be compared with fixed names.
			names.add(root.toPath().relativize(Path.of(bf.getAbsolutePath())).toString());
		}
		return names;
	}

	@Test
	void searchFlags() throws Exception {
		file("s/Report.TXT", "");
		file("s/deep/report_old.txt", "");
		file("s/.report_hidden", "");
		file("s/.cache/report_in_hidden_dir", "");
		File root = tmp.resolve("s").toFile();
		// Case-insensitive and without hidden entries: the dotfile and the file under the dotted
		// folder are left out.
		assertEquals(new TreeSet<>(List.of("Report.TXT", "deep/report_old.txt")), search(root, "report", false, false));
		// Case-sensitive matching drops "Report.TXT".
		assertEquals(new TreeSet<>(List.of("deep/report_old.txt")), search(root, "report", true, false));
		// Including hidden entries adds both the dotfile and the file inside the dotted folder.
		assertEquals(new TreeSet<>(List.of(".report_hidden", "deep/report_old.txt", ".cache/report_in_hidden_dir")),
				search(root, "report", true, true));
	}
}
