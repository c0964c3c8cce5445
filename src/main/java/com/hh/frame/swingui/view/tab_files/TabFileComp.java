/*
 * Assembles a file browser for one IFile root: a split pane with the directory panel on one side
 * and its file list on the other, and a status bar underneath. getPanel must run before
 * getCurrentDir or refresh, because it creates the DirPanel those methods use. DirPanel routes
 * file opening to the overridable openFile only when open-on-double-click is turned on.
 */
package com.hh.frame.swingui.view.tab_files;

import com.hh.frame.file_client.IFile;
import com.hh.frame.swingui.view.container.HBarPanel;
import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.container.HSplitPanel;
import com.hh.frame.swingui.view.container.LastPanel;
import com.hh.frame.swingui.view.tab_files.menu.DirPopMenu;
import com.hh.frame.swingui.view.tab_files.menu.FilePopMenu;
import com.hh.frame.swingui.view.tab_files.panel.DirPanel;

public class TabFileComp {

	private DirPanel dirPanel;
	private HBarPanel status;
	private final IFile f;
	private FilePopMenu fileMenu;
	// 双击事件
	private boolean isFileOpenOnDbClick;
	private DirPopMenu dirMenu;

	public TabFileComp(IFile f) {
		super();
		this.f = f;
	}

	public TabFileComp(IFile f, DirPopMenu dirMenu, FilePopMenu fileMenu) {
		super();
		this.f = f;
		this.dirMenu = dirMenu;
		this.fileMenu = fileMenu;
	}

	public HPanel getPanel(TabFileRequires requires) {

		// The status bar is created once and reused on later calls, but each call gives it a new
		// inner bar, which is handed to the new DirPanel.
		if (status == null) {
			status = new HBarPanel();
		}
		HBarPanel inner = new HBarPanel();
		status.setLastHComp(inner);

		LastPanel lp = new LastPanel();
		HSplitPanel split = new HSplitPanel(false);
		split.setSplitWeight(0.5);
		dirPanel = new DirPanel(inner, f, requires) {
			@Override
			protected void openFile(String name) {
				if (TabFileComp.this.isFileOpenOnDbClick) {
					System.out.println(name);
					TabFileComp.this.openFile(name);
				}
			}
		};
		// Only menus supplied through the three-argument constructor are attached.
		if (dirMenu != null) {
			dirPanel.enableDirPopMenu(dirMenu);
		}
		if (fileMenu != null) {
			dirPanel.enableFilePopMenu(fileMenu);
		}
		split.setPanelOne(dirPanel.getPanel());
		split.setPanelTwo(dirPanel.getFilePanel());

		lp.set(split.getComp());
		// Loads the root path, so the panel opens on the IFile's own location.
		dirPanel.refresh(f.getPath());
		lp.setFoot(status.getComp());
		HPanel panel = new HPanel();
		panel.setLastPanel(lp);
		return panel;
	}

	/**
	 * Empty hook for subclasses; it is called with the file name only when isFileOpenOnDbClick is
	 * true.
	 */
	protected void openFile(String fileName) {

	}

	public String getCurrentDir() throws Exception {
		return dirPanel.getDir().getPath();
	}

	/**
	 * Reloads the directory the panel currently shows, not the root.
	 */
	public void refresh() throws Exception {
		dirPanel.refresh(getCurrentDir());
	}

	public boolean isFileOpenOnDbClick() {
		return isFileOpenOnDbClick;
	}

	public void setFileOpenOnDbClick(boolean isFileOpenOnDbClick) {
		this.isFileOpenOnDbClick = isFileOpenOnDbClick;
	}

}
