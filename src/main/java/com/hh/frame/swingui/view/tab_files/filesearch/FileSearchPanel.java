/*
 * Builds a Swing panel that searches for files under a chosen directory of a local, SFTP or FTP
 * file object and lists the matches in a table. The search box, the search button and the address
 * bar drive the flow. changePath moves the file object to the typed address, an empty load clears
 * the table, searchPrepare locks the controls, and search starts a FileSearchWorker. The worker
 * calls loadNewData with batches of results and calls done when it ends, which unlocks the
 * controls through stopPrepare. Subclasses supply enterDir, which the row button calls with the
 * folder that holds a result.
 */
package com.hh.frame.swingui.view.tab_files.filesearch;

import com.hh.frame.common.base.AlignEnum;
import com.hh.frame.file_client.BaseFile;
import com.hh.frame.file_client.FileTypeEnum;
import com.hh.frame.file_client.FtpFile;
import com.hh.frame.file_client.IFile;
import com.hh.frame.file_client.SFtpFile;
import com.hh.frame.swingui.view.container.HBarPanel;
import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.container.HWindow;
import com.hh.frame.swingui.view.container.LastPanel;
import com.hh.frame.swingui.view.ctrl.HButton;
import com.hh.frame.swingui.view.input.CheckBoxInput;
import com.hh.frame.swingui.view.input.LabelInput;
import com.hh.frame.swingui.view.input.TextInput;
import com.hh.frame.swingui.view.tab.HTabRowBean;
import com.hh.frame.swingui.view.tab.col.bar.BarCol;
import com.hh.frame.swingui.view.tab_files.TabFileRequires;
import com.hh.frame.swingui.view.tab_files.common.FileTable;
import com.hh.frame.swingui.view.tab_files.common.FileTableUtil;
import com.hh.frame.swingui.view.tab_files.common.FileTablebHeader;
import com.hh.frame.swingui.view.tab_files.utils.TabFileUtil;
import com.hh.frame.swingui.view.urlbar.UrlInput;
import com.hh.frame.swingui.view.urlbar.base.FtpFilePath;
import com.hh.frame.swingui.view.urlbar.base.LocalFilePath;
import com.hh.frame.swingui.view.urlbar.base.PathInterface;
import com.hh.frame.swingui.view.urlbar.base.SFtpFilePath;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

// 文件搜索面板
public abstract class FileSearchPanel {

	private TextInput input;// 搜索框
	private FileTable table;// 搜索结果列表
	private HPanel panel;
	private UrlInput urlInput;
	private LabelInput resultInfo;// 搜索结果信息
	private HButton button;// 搜索按钮
	private HButton stopBtn;// 暂停搜索按钮
	private LabelInput footLabel;// 底部汇总信息
	/**
	 * Key of the op column; each result row stores the file name under it.
	 */
	private String opColName = "op";
	/**
	 * File object whose current directory is the search root; changePath and the address bar move
	 * it with cd.
	 */
	private IFile iFile;
	private CheckBoxInput checkBox;
	private CheckBoxInput hideBox;
	/**
	 * Only the latest worker is kept; a non-null worker that is not done means a search is
	 * running, which search and the row button check.
	 */
	private FileSearchWorker worker;// 搜索核心
	protected HWindow win;

	public FileSearchPanel(IFile f, TabFileRequires requires) {
		this.iFile = f;
		this.win = requires.getWindow();

		panel = new HPanel();

		// Rows are only added by loadNewData, so refresh is overridden to do nothing.
		table = new FileTable(f, requires) {
			@Override
			public void refresh() {

			}

		};

		input = new TextInput() {
			@Override
			protected void doAction(ActionEvent evt) {
				// Same sequence as the search button: sync the directory, clear the table with an
				// empty load, lock the controls, then start the worker.
				try {
					changePath();
					table.load(null, 1);
					searchPrepare();
					search();
				} catch (Exception e) {
					PopPaneUtil.error(win.getWindow(), e);
				}
				// This runs after the try block, so the text box is enabled again even when
				// changePath or search fails.
				input.setEnabled(true);
			}
		};
		input.setActionPerformedEnabled(true);
		initUrlInput(f);

		HBarPanel barPanel = new HBarPanel();

		barPanel.setLastHComp(input);

		checkBox = new CheckBoxInput("check");
		checkBox.setText(TabFileUtil.getLang("caseSensitive"));
		checkBox.setValue(Boolean.FALSE.toString());

		hideBox = new CheckBoxInput("hide");
		hideBox.setText(TabFileUtil.getLang("containHideFile"));
		hideBox.setValue(Boolean.FALSE.toString());

		button = new HButton(TabFileUtil.getLang("search")) {

			@Override
			protected void onClick() {
				try {
					changePath();
					table.load(null, 1);
					searchPrepare();
					search();
				} catch (Exception e) {
					PopPaneUtil.error(win.getWindow(), e);
				}

			}
		};
		button.setIcon(TabFileUtil.getImage("search_16.png"));

		stopBtn = new HButton(TabFileUtil.getLang("stop")) {

			@Override
			protected void onClick() {
				try {
					// Asks the worker to stop and unlocks the controls at once, without waiting
					// for the worker's done.
					stopSearch();
					stopPrepare();
					setSearchInfo(TabFileUtil.getLang("endSearch"));

				} catch (Exception e) {
					PopPaneUtil.error(win.getWindow(), e);
				}
			}
		};
		stopBtn.setIcon(TabFileUtil.getImage("stop_16.png"));

		barPanel.add(checkBox, hideBox, button, stopBtn);

		panel.add(urlInput);
		panel.add(barPanel);

		LabelInput tipInfo = new LabelInput();
		tipInfo.setValue(TabFileUtil.getLang("searchTip"));
		tipInfo.setAlign(AlignEnum.RIGHT);
		tipInfo.setColor(Color.LIGHT_GRAY);
		panel.add(tipInfo);

		resultInfo = new LabelInput();
		resultInfo.setAlign(AlignEnum.LEFT);
		panel.add(resultInfo);

		// 打开目录按钮
		BarCol barCol = new BarCol(opColName, TabFileUtil.getLang("op"), new HButton(TabFileUtil.getLang("enterDir")) {

			@Override
			protected void onClick() {
				try {
					// Opening a folder is refused while a search runs, because the worker is still
					// reading the file object.
					if (worker != null && !worker.isDone()) { // 正在搜索
						throw new Exception(TabFileUtil.getLang("searchingWarning"));
					}

					int row = table.getComp().getSelectedRow();

					if (row == -1) {// 没有选中行
						return;
					}

					HTabRowBean bean = table.getRowBean(row);

					// The filePath cell holds the parent directory computed by getParentPath, so
					// the subclass gets the folder that contains the match.
					enterDir(bean.getCurrRow().get(FileTablebHeader.filePath.name()));
				} catch (Exception e) {
					PopPaneUtil.error(win.getWindow(), e);
				}

			}
		});

		// 增加列
		FileTableUtil.addColsByHeader(table, FileTablebHeader.fileName, FileTablebHeader.fileType,
				FileTablebHeader.filePath);

		// Result names stay read-only in the table.
		table.getColumn(FileTablebHeader.fileName.name()).setCellEditable(false);

		table.addCols(barCol);

		LastPanel lastComp = new LastPanel();

		// first load
		table.load(null, 1);

		lastComp.setWithScroll(table.getComp());

		footLabel = new LabelInput();
		footLabel.setAlign(AlignEnum.LEFT);

		lastComp.setFoot(footLabel.getComp());

		panel.setLastPanel(lastComp);

	}

	public void setSearch(String search) {
		input.setValue(search);
	}

	public boolean isCaseSensitive() {
		return Boolean.valueOf(checkBox.getValue());
	}

	public boolean isContainsHideFiles() {
		return Boolean.valueOf(hideBox.getValue());
	}

	public String getSearch() {
		return input.getValue();
	}

	public HPanel getPanel() {
		return panel;
	}

	public void setSearchInfo(String info) {
		resultInfo.setValue(info);
	}

	public void done() {
		if (!StringUtils.isBlank(this.input.getValue())) {
			this.setSearchInfo(TabFileUtil.getLang("endSearch"));
		}
		stopPrepare();
	}

	public void loadNewData(List<BaseFile> bs) {
		// Called for each batch; it also clears the footer, which is set again below.
		searchPrepare();
		List<Map<String, String>> maps = this.toTableData(bs);
		table.add(maps);

		// Directories are counted over every row in the table, not just this batch, so the footer
		// shows running totals.
		long count = this.table.getRowBeans(null).stream().filter(user -> {
			return Boolean.TRUE.equals(FileTableUtil.getIsDir(user));
		}).count();

		this.setFootLabelValue(this.table.getRowCount(), (int) count);
	}

	public void search() {
		// Pressing search while a worker runs only stops that worker; a later press starts a fresh
		// search once it is done.
		if (worker != null && !worker.isDone()) { // 正在搜索，取消当前搜索
			worker.stopSearch();
			return;
		}
		// Search text and both check boxes are read here, so later edits do not affect the running
		// worker.
		worker = new FileSearchWorker(this, iFile, getSearch(), isCaseSensitive(), isContainsHideFiles());
		worker.execute();
	}

	public void stopSearch() {
		if (worker == null) { // 尚未开始搜索
			return;
		}
		worker.stopSearch();
	}

	protected abstract void enterDir(String path);

	private void stopPrepare() {
		urlInput.setEnabled(true);
		input.setEnabled(true);
		button.setEnabled(true);
		stopBtn.setEnabled(false);
		checkBox.setEnabled(true);
		hideBox.setEnabled(true);
	}

	private void setFootLabelValue(int count, int dirCount) {
		// For 10 rows of which 3 are directories, the format gets 10, 3 and 7.
		footLabel.setValue(String.format(TabFileUtil.getLang("foundTip"), count, dirCount, count - dirCount));
	}

	private void searchPrepare() {
		urlInput.setEnabled(false);
		checkBox.setEnabled(false);
		hideBox.setEnabled(false);
		input.setEnabled(false);
		button.setEnabled(false);
		stopBtn.setEnabled(true);
		footLabel.setValue("");
	}

	private void changePath() throws Exception {
		// 判断是否有变化
		if (iFile.getPath().equals(urlInput.getValue())) {
			return;
		}

		String input = urlInput.getValue();

		// A local address ending in a colon, such as C:, gets a separator appended so cd receives
		// C:\ instead.
		if (iFile.getType() == FileTypeEnum.local && urlInput.getValue().endsWith(":")) { // local
			input += File.separator;
		}

		iFile.cd(input);
	}

	private List<Map<String, String>> toTableData(List<BaseFile> bs) {

		List<Map<String, String>> maps = new ArrayList<>();

		for (BaseFile bf : bs) {
			Map<String, String> map = new HashMap<>();
			// The name cell holds the whole file serialized to JSON, not just its name.
			map.put(FileTablebHeader.fileName.name(), TabFileUtil.toJsonObject(bf).toString());
			map.put(FileTablebHeader.filePath.name(), this.getParentPath(bf.getAbsolutePath(), bf.getName()));
			map.put(FileTablebHeader.fileType.name(), bf.getType().name());
			map.put(opColName, bf.getName());
			maps.add(map);
		}

		return maps;
	}

	// 初始化地址栏
	private void initUrlInput(IFile f) {

		PathInterface pathUtil = this.getPathInterface(f);

		if (pathUtil != null) {
			// Pressing Enter and picking an item both cd the file object and reload the table;
			// errors are shown in a dialog and true is still returned.
			urlInput = new UrlInput(pathUtil) {
				@Override
				public boolean onEnter(String input) {

					try {

						if (f.getType() == FileTypeEnum.local && input.endsWith(":")) {
							input += File.separator;
						}

						f.cd(input);
						table.load(null, 1);
					} catch (Exception e) {
						PopPaneUtil.error(win.getWindow(), e);
					}

					return true;
				}

				@Override
				public boolean onSelected(String input) {

					if (f.getType() == FileTypeEnum.local && input.endsWith(":")) {
						input += File.separator;
					}

					try {
						f.cd(input);
						table.load(null, 1);
					} catch (Exception e) {
						PopPaneUtil.error(win.getWindow(), e);
					}

					return true;
				}
			};
		}

		// 增加默认的经常搜索的地址
		if (f.getType() == FileTypeEnum.local) {
			// Copies the list from getDefaultsUrls so the current path can be put at its head
			// without changing the returned list.
			List<String> list = new ArrayList<String>(TabFileUtil.getDefaultsUrls());
			list.add(0, f.getPath());
			urlInput.addItem(list);
		} else {
			// A remote folder starts from its current path, which the search button reads back.
			urlInput.addItem(f.getPath());
		}

	}

	private PathInterface getPathInterface(IFile f) {
		PathInterface pathUtil = null;

		// The casts depend on the type matching the concrete class: sftp must be an SFtpFile and
		// ftp an FtpFile, or a ClassCastException follows.
		switch (f.getType()) {
		case local:
			pathUtil = new LocalFilePath();
			break;
		case sftp:
			pathUtil = new SFtpFilePath(((SFtpFile) f).getTool());
			break;
		case ftp:
			pathUtil = new FtpFilePath(((FtpFile) f).getFtpClient());
			break;
		default:
			break;
		}
		return pathUtil;
	}

	private String getParentPath(String path, String fileName) {
		String parentPath = null;

		// Blank paths and the root itself map to the root.
		if (StringUtils.isBlank(path) || path.equals("/")) {
			parentPath = "/";
		} else {
			// For /home/a/x.txt and x.txt, lastIndexOf gives 8, and cutting at 7 drops the slash,
			// giving /home/a.
			parentPath = path.substring(0, path.lastIndexOf(fileName) - 1);
		}

		// For /x.txt the cut is at 0 and yields an empty string, so the parent becomes the root.
		if (StringUtils.isBlank(parentPath)) {
			parentPath = "/";
		}

		return parentPath;

	}
}
