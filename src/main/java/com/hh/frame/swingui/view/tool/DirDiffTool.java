/*
 * Compares two directory trees first by relative path and then by file content, and lets another
 * thread watch or stop the work. doCompare lists both trees as relative paths, splits them into
 * names found on one side only or on both, then compares the bytes of common files into a
 * DirDiffResult. Each step writes a progress snapshot under infoLock, which getRunTimeInfo copies
 * out. cancelJob sets a volatile flag that the next step checks, ending the walk early with a
 * partial result.
 */
package com.hh.frame.swingui.view.tool;

import com.hh.frame.common.base.JobStatus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

public class DirDiffTool {
	private String dirA = null;
	private String dirB = null;
	private String filter = null;
	private volatile boolean cancel = false;
	/**
	 * PREPARE until both roots are found to exist, RUNNING during the walk, and DONE once it ends
	 * by success, cancel or error.
	 */
	private volatile JobStatus status = JobStatus.PREPARE;
	private long startTime;
	private long endTime;
	private DirDiffInfo info = new DirDiffInfo();
	private Lock infoLock = new ReentrantLock();

	public DirDiffTool(String dirA, String dirB, String filter) {
		this.dirA = dirA;
		this.dirB = dirB;
		this.filter = filter;
		// Gives getUsedTime a start point before doCompare runs; doCompare resets it.
		startTime = System.currentTimeMillis();
	}

	public void cancelJob() {
		cancel = true;
	}

	public JobStatus getStatus() {
		return status;
	}

	/**
	 * A missing root throws FileNotFoundException before the try, leaving status PREPARE. An
	 * IOException from content comparison is thrown after finally marks DONE. A cancel is caught,
	 * and the lists built so far are returned.
	 */
	public synchronized DirDiffResult doCompare() throws Exception {
		startTime = System.currentTimeMillis();
		setRuntimeInfo(DirDiffInfo.InfoType.LIST_FILES, dirA, dirB, 0, 0);

		DirDiffResult result = new DirDiffResult();
		// check input dir
		File fileA = new File(dirA);
		File fileB = new File(dirB);
		if (!fileA.exists()) {
			throw new FileNotFoundException(fileA.getAbsolutePath());
		}
		if (!fileB.exists()) {
			throw new FileNotFoundException(fileB.getAbsolutePath());
		}
		status = JobStatus.RUNNING;

		// list all files
		List<String> allA = new ArrayList<String>();
		List<String> allB = new ArrayList<String>();
		List<String> abSame = new ArrayList<String>();
		Pattern p = getFilter(filter);

		try {
			listAllFiles(fileA, fileA.getAbsolutePath(), allA, p);
			listAllFiles(fileB, fileB.getAbsolutePath(), allB, p);

			// compare file name
			listDiffName(allA, allB, result.aOnly, abSame, fileA.getAbsolutePath());
			// Passes null for same, because the first pass already collected the common names;
			// this pass only gathers files found under B alone.
			listDiffName(allB, allA, result.bOnly, null, fileB.getAbsolutePath());

			// compare file content
			listDiffContent(abSame, fileA.getAbsolutePath(), fileB.getAbsolutePath(), result);

		} catch (InterruptedException e) {
		} finally {
			// Stored as elapsed milliseconds, not a timestamp, so getUsedTime can return it directly.
			// A failed comparison ends the job too.
			endTime = System.currentTimeMillis() - startTime;
			status = JobStatus.DONE;
		}
		return result;
	}

	public long getUsedTime() {
		// Once DONE, returns the elapsed time frozen by doCompare; before that, the live time
		// since the last start.
		if (status == JobStatus.DONE) {
			return endTime;
		} else {
			return System.currentTimeMillis() - startTime;
		}
	}

	public DirDiffInfo getRunTimeInfo() {
		try {
			infoLock.lock();
			// The copy is taken under the lock that setRuntimeInfo holds, so all five fields come
			// from one update.
			return info.clone();
		} finally {
			infoLock.unlock();
		}
	}

	// collects paths relative to parent
	private void listAllFiles(File file, String parent, List<String> out, Pattern p) throws InterruptedException {
		checkCanceling();
		setRuntimeInfo(DirDiffInfo.InfoType.LIST_FILES, parent, file.getAbsolutePath(), 0, 0);

		// A filter is tested against the entry's own name only, and directories are descended
		// whether or not they match. Example: root /x/a and file /x/a/sub/f.txt give /sub/f.txt;
		// the root itself gives an empty string on both sides.
		if (p == null) {
			out.add(file.getAbsolutePath().replace(parent, ""));
		} else if (p.matcher(file.getName()).find()) {
			out.add(file.getAbsolutePath().replace(parent, ""));
		}

		if (file.isDirectory()) {
			File[] files = file.listFiles();
			// listFiles returns null for a directory it cannot read; such a directory is recorded
			// but not descended.
			if (files != null && files.length > 0) {
				for (File f : files) {
					listAllFiles(f, parent, out, p);
				}
			}
		}
	}

	private void setRuntimeInfo(DirDiffInfo.InfoType type, String fileA, String fileB, int totalFile, int currentFile) {
		try {
			infoLock.lock();
			info.setCurrentFileA(fileA);
			info.setCurrentFileB(fileB);
			info.setCurrentFileNumber(currentFile);
			info.setTotalFileNumber(totalFile);
			info.setType(type);
		} finally {
			infoLock.unlock();
		}
	}

	private void checkCanceling() throws InterruptedException {
		// Checked before each file in every phase, so a cancel takes effect at the next file.
		if (cancel) {
			throw new InterruptedException();
		}
	}

	/**
	 * Adds to diff each path of more that less lacks, and, when same is not null, each path both
	 * lists hold; i counts from 1 to more.size() for progress.
	 */
	private void listDiffName(List<String> more, List<String> less, List<File> diff, List<String> same, String parent)
			throws InterruptedException {
		int i = 0;
		for (String item : more) {
			checkCanceling();
			setRuntimeInfo(DirDiffInfo.InfoType.DIFF_FILE_NAME, parent + item, "", more.size(), ++i);
			if (less.contains(item)) {
				if (same != null) {
					same.add(item);
				}
			} else {
				diff.add(new File(parent + item));
			}
		}
	}

	private void listDiffContent(List<String> all, String dirA, String dirB, DirDiffResult result)
			throws IOException, InterruptedException {
		int i = 0;
		for (String shortPath : all) {
			checkCanceling();
			File fileA = new File(dirA + shortPath);
			File fileB = new File(dirB + shortPath);
			setRuntimeInfo(DirDiffInfo.InfoType.DIFF_FILE_CONTENT, fileA.getAbsolutePath(), fileB.getAbsolutePath(),
					all.size(), ++i);
			// A file on one side with a directory of the same name on the other is also skipped
			// here, so that path lands in no result list.
			if (fileA.isDirectory() || fileB.isDirectory()) {
				continue;// directory should be ignored in content compare.
			}
			boolean isSame = FileUtils.contentEquals(fileA, fileB);
			if (isSame) {
				result.aSame.add(new File(dirA + shortPath));
				result.bSame.add(new File(dirB + shortPath));
			} else {
				result.aDiff.add(new File(dirA + shortPath));
				result.bDiff.add(new File(dirB + shortPath));
			}
		}
	}

	private static Pattern getFilter(String filterText) {
		if (filterText == null || filterText.equals("")) {
			return null;
		}
		// filter="*aaa?bb.c*f?g.?"; this means * mathes anyCharacter{0,n}, ?
		// match anyCharacter
		// change to java regex
		String noDot = filterText.replace(".", "\\.");
		String regex = noDot.replace('?', '.').replace("*", ".*?");// ? means
																	// non-greed
																	// match
		System.out.println(regex);
		// The ^ and $ anchors make find in listAllFiles match the whole name.
		return Pattern.compile("^" + regex + "$");
	}

	/**
	 * Prints a few filter matches, then compares the directories named by the diff.dirA and
	 * diff.dirB properties while a second thread prints progress about every 5 ms and cancels
	 * after 50 ms.
	 */
	public static void main(String[] args) throws Exception {
		System.out.println(getFilter("a.*").matcher("a.xy").find());
		System.out.println(getFilter("a.*").matcher("ba.xy").find());
		System.out.println(getFilter("a?.*").matcher("a.xy").find());
		System.out.println(getFilter("a?.*").matcher("ab.xy").find());
		System.out.println(getFilter("*.?").matcher("a.xy").find());
		System.out.println(getFilter("*.?").matcher("a.b").find());

		// xy*d gives ^xy.*?d$, which does not match xyab.c, so execution continues.
		if (getFilter("xy*d").matcher("xyab.c").find()) {
			return;
		}

		String dirA = System.getProperty("diff.dirA", "C:\\work\\tmp\\xx");
		String dirB = System.getProperty("diff.dirB", "C:\\work\\tmp\\xx1");
		final DirDiffTool tool = new DirDiffTool(dirA, dirB, null);
		Thread progressThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (tool.getStatus() != JobStatus.DONE) {
					DirDiffInfo info = tool.getRunTimeInfo();
					if (info.getType() == DirDiffInfo.InfoType.LIST_FILES) {
						System.out.println("list files:" + info.getCurrentFileA());
					} else if (info.getType() == DirDiffInfo.InfoType.DIFF_FILE_NAME) {
						System.out.println("diff name :" + info.getCurrentFileNumber() + "/"
								+ info.getTotalFileNumber() + " current:" + info.getCurrentFileA());
					} else if (info.getType() == DirDiffInfo.InfoType.DIFF_FILE_CONTENT) {
						System.out.println("diff content :" + info.getCurrentFileNumber() + "/"
								+ info.getTotalFileNumber() + " A:" + info.getCurrentFileA() + " B:"
								+ info.getCurrentFileB());
					}

					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					System.out.println("Time Used in milisecond:" + tool.getUsedTime());
					if (tool.getUsedTime() > 50) {
						tool.cancelJob();
					}
				}
			}
		});
		progressThread.start();

		DirDiffResult ret = tool.doCompare();
		for (File item : ret.aOnly) {
			System.out.println("aOnly:" + item.getAbsolutePath());
		}
		for (File item : ret.bOnly) {
			System.out.println("bOnly:" + item.getAbsolutePath());
		}
		for (File item : ret.aSame) {
			System.out.println("aSame:" + item.getAbsolutePath());
		}
		for (File item : ret.bSame) {
			System.out.println("bSame:" + item.getAbsolutePath());
		}
		for (File item : ret.aDiff) {
			System.out.println("aDiff:" + item.getAbsolutePath());
		}
		for (File item : ret.bDiff) {
			System.out.println("bDiff:" + item.getAbsolutePath());
		}
	}
}
