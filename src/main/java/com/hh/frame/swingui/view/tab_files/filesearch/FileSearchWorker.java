/*
 * Runs a FileSearch on its own thread and passes its progress to a FileSearchPanel through
 * SwingWorker. doInBackground polls the search every 100 ms, publishing queued results and firing
 * a paramTime event that the listener turns into a progress line. process hands result batches to
 * loadNewData, and done reports success or the error message, then always calls the panel's done.
 */
package com.hh.frame.swingui.view.tab_files.filesearch;

import com.hh.frame.common.base.JobStatus;
import com.hh.frame.common.util.SleepUtil;
import com.hh.frame.file_client.BaseFile;
import com.hh.frame.file_client.IFile;
import com.hh.frame.file_client.fileSearch.FileSearch;
import com.hh.frame.swingui.view.tab_files.utils.TabFileUtil;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.commons.lang3.StringUtils;

public class FileSearchWorker extends SwingWorker<Boolean, BaseFile> {

	// 内部搜索类
	public FileSearch search;
	// 搜索结果界面
	private FileSearchPanel searchPanel;
	private String searchText;
	/**
	 * Name of the progress event; its new value is the current time, so it always differs from the
	 * old value of "" and each firing reaches the listener.
	 */
	private static String PARAM_TIME = "paramTime";

	public FileSearchWorker(FileSearchPanel searchPanel, IFile f, String searchText, boolean caseSensitive,
			boolean isContainsHideFiles) {
		super();
		this.search = FileSearch.getSearchTool(f, searchText, caseSensitive, isContainsHideFiles);
		this.searchPanel = searchPanel;
		this.searchText = searchText;
		this.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// SwingWorker delivers property changes on the event dispatch thread, so the label
				// is set directly; a description longer than 50 characters keeps only its last 50
				// after an ellipsis.
				if (evt.getPropertyName().equals(PARAM_TIME)) {
					String searchInfo = FileSearchWorker.this.search.getCurrentSearchDesc();
					if (!StringUtils.isBlank(searchInfo)) {
						if (searchInfo.length() > 50) {
							searchInfo = "..." + searchInfo.substring(searchInfo.length() - 50);
						}

						searchPanel.setSearchInfo(TabFileUtil.getLang("searching") + "：" + searchInfo);
					}
				}
			}

		});
	}

	public void stopSearch() {
		search.stopSearch();
	}

	@Override
	protected Boolean doInBackground() throws Exception {
		SwingUtilities.invokeLater(() -> searchPanel.setSearch(searchText));// 更新查询的文字
		// Blank text starts no search and counts as success, and the panel's done then shows no
		// end message.
		if (StringUtils.isBlank(searchText)) {
			return true;
		}

		Thread thread = new Thread(search);
		thread.start();

		while (search.getJobStatus() != JobStatus.DONE && !this.isCancelled()) {

			// A logged error ends the loop early with false, which leaves done to show the
			// message.
			if (!StringUtils.isBlank(search.getLogBean().getLastErrMsg())) {
				return false;
			}// end if

			firePropertyChange(PARAM_TIME, "", System.currentTimeMillis());

			this.publishBaseFile();

			SleepUtil.sleep(100);
		}

		// Drains results queued after the last poll, so none are lost when the search ends between
		// two ticks.
		this.publishBaseFile();

		return StringUtils.isBlank(search.getLogBean().getLastErrMsg());
	}

	@Override
	protected void process(List<BaseFile> chunks) {
		searchPanel.loadNewData(chunks);
	}

	@Override
	protected void done() {

		try {
			// get throws if the task was cancelled or failed, and the catch reports that and still
			// unlocks the panel.
			if (this.get()) {
				searchPanel.done();
				super.done();
			} else {
				PopPaneUtil.error(searchPanel.win.getWindow(), search.getLogBean().getLastErrMsg());
				searchPanel.done();
			}
		} catch (Exception e) {
			PopPaneUtil.error(searchPanel.win.getWindow(), e);
			searchPanel.done();
		}

	}

	private void publishBaseFile() {
		LinkedBlockingQueue<BaseFile> bfs = search.getSearchResult();

		while (!bfs.isEmpty()) {
			BaseFile bf = bfs.poll();
			// poll returns null if the queue empties between the check and the call, so null is
			// skipped.
			if (bf != null) {
				this.publish(bf);
			}
		}
	}
}
