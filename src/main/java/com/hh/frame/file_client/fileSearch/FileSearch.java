/*
 * Runs a recursive, depth-first name search from a source's current directory on whatever thread
 * calls run, putting each match into a blocking queue as it is found. getSearchTool picks an
 * anonymous subclass per source type whose list method supplies directory contents; the remote
 * variants open their own connection lazily on the first list and release it in close. Status, the
 * directory being scanned, the last error and the stop flag are volatile, so another thread can
 * poll them while the search runs.
 */
package com.hh.frame.file_client.fileSearch;

import com.hh.frame.common.base.JobStatus;
import com.hh.frame.file_client.BaseFile;
import com.hh.frame.file_client.FtpFile;
import com.hh.frame.file_client.IFile;
import com.hh.frame.file_client.LocalFile;
import com.hh.frame.file_client.SFtpFile;
import com.hh.frame.ssh.jsch.JschExecTool;

import java.io.File;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.net.ftp.FTPClient;

/**
 * @ClassName: FileSearch
 * @Description: 从当前目录起递归查找名称包含搜索文本的文件和目录，结果逐个放入队列
 */
public abstract class FileSearch implements Runnable {

	/** 最近的错误信息 */
	public static class LogBean {
		/**
		 * Set by run only when the search aborts; null means no error.
		 */
		private volatile String lastErrMsg;

		public String getLastErrMsg() {
			return lastErrMsg;
		}
	}

	/**
	 * Captured at construction, so a later cd on the source does not move the search.
	 */
	private final String root;
	private final String searchText;
	private final boolean caseSensitive;
	private final boolean containsHidden;
	private final LinkedBlockingQueue<BaseFile> result = new LinkedBlockingQueue<>();
	private final LogBean logBean = new LogBean();
	private volatile JobStatus jobStatus = JobStatus.PREPARE;
	private volatile String currentSearchDesc = "";
	private volatile boolean stop = false;

	protected FileSearch(IFile f, String searchText, boolean caseSensitive, boolean containsHidden) {
		this.root = f.getPath();
		// The needle is lowercased once here, and each name is lowercased in search for
		// case-insensitive matches.
		this.searchText = caseSensitive ? searchText : searchText.toLowerCase();
		this.caseSensitive = caseSensitive;
		this.containsHidden = containsHidden;
	}

	/** 按文件来源类型取搜索工具；远程搜索用自己的连接，不与界面共用 */
	public static FileSearch getSearchTool(IFile f, String searchText, boolean caseSensitive, boolean containsHidden) {
		switch (f.getType()) {
		case ftp:
			return new FileSearch(f, searchText, caseSensitive, containsHidden) {
				private FTPClient client;

				@Override
				protected List<BaseFile> list(String dir) throws Exception {
					if (client == null) {
						// Opened on the search thread at the first list call and reused for every
						// directory.
						client = ((FtpFile) f).connect();
					}
					return ((FtpFile) f).ls(client, dir);
				}

				@Override
				protected void close() throws Exception {
					if (client != null) {
						client.disconnect();
					}
				}
			};
		case sftp:
			return new FileSearch(f, searchText, caseSensitive, containsHidden) {
				private JschExecTool tool;

				@Override
				protected List<BaseFile> list(String dir) throws Exception {
					if (tool == null) {
						tool = ((SFtpFile) f).getTool().newConnection();
					}
					return ((SFtpFile) f).ls(tool, dir);
				}

				@Override
				protected void close() throws Exception {
					if (tool != null) {
						tool.disconnect();
					}
				}
			};
		default:
			return new FileSearch(f, searchText, caseSensitive, containsHidden) {
				@Override
				protected List<BaseFile> list(String dir) throws Exception {
					// A new local source per directory leaves the caller's own current directory
					// untouched.
					return new LocalFile(new File(dir)).ls();
				}
			};
		}
	}

	/** 目录下的全部项 */
	protected abstract List<BaseFile> list(String dir) throws Exception;

	/** 搜索结束后释放资源 */
	protected void close() throws Exception {
	}

	@Override
	public void run() {
		jobStatus = JobStatus.RUNNING;
		try {
			search(root);
		} catch (Exception e) {
			// A failure in any directory ends the whole search; matches already queued remain
			// available.
			logBean.lastErrMsg = e.getMessage() == null ? e.toString() : e.getMessage();
		} finally {
			try {
				close();
			} catch (Exception e) {
				// 断开失败不影响搜索结果
			}
			// Set last, after close, so a poller seeing DONE knows no more results will arrive.
			jobStatus = JobStatus.DONE;
		}
	}

	private void search(String dir) throws Exception {
		if (stop) {
			return;
		}
		currentSearchDesc = dir;
		// Stop is checked before each directory and each entry, so stopSearch takes effect within
		// one listing.
		for (BaseFile bf : list(dir)) {
			if (stop) {
				return;
			}
			// Excluded hidden entries are skipped entirely, so hidden directories are not
			// descended into either.
			if (bf.isHidden() && !containsHidden) {
				continue;
			}
			String name = caseSensitive ? bf.getName() : bf.getName().toLowerCase();
			// A directory can match and still be searched; an empty search text matches every
			// entry.
			if (name.contains(searchText)) {
				result.add(bf);
			}
			// Link entries are not followed, which keeps links to ancestors from causing endless
			// recursion.
			if (bf.isDir() && bf.getType() != BaseFile.fileType.link) {
				search(bf.getAbsolutePath());
			}
		}
	}

	public LinkedBlockingQueue<BaseFile> getSearchResult() {
		return result;
	}

	public JobStatus getJobStatus() {
		return jobStatus;
	}

	/**
	 * Only sets the flag; run returns at the next check and still calls close.
	 */
	public void stopSearch() {
		stop = true;
	}

	/** 正在搜索的目录 */
	public String getCurrentSearchDesc() {
		return currentSearchDesc;
	}

	public LogBean getLogBean() {
		return logBean;
	}
}
