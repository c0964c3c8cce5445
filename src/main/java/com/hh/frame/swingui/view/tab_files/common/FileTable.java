/*
 * Base for tables that list the files of one IFile directory and let the user move them by drag
 * and drop, clipboard keys and the Delete key. The constructor installs a FileTransferHandler that
 * shares this table, the directory and the requirements object. It routes Ctrl+C, Ctrl+V and
 * Ctrl+X to the standard TransferHandler actions, which call that handler. Delete opens a
 * confirmation naming the first selected file and the selection size, then passes the chosen files
 * to OpUtils.delete. Subclasses supply refresh.
 */
package com.hh.frame.swingui.view.tab_files.common;

import com.hh.frame.file_client.BaseFile;
import com.hh.frame.file_client.IFile;
import com.hh.frame.swingui.view.tab.HTabRowBean;
import com.hh.frame.swingui.view.tab.HTable;
import com.hh.frame.swingui.view.tab_files.TabFileRequires;
import com.hh.frame.swingui.view.tab_files.utils.OpUtils;
import com.hh.frame.swingui.view.tab_files.utils.TabFileUtil;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DropMode;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;

public abstract class FileTable extends HTable {

	/**
	 * The directory whose children the rows stand for; each row is resolved against it by file
	 * name.
	 */
	protected IFile f;
	private TabFileRequires requires;

	public FileTable(IFile f, TabFileRequires requires) {
		super();
		this.f = f;
		this.requires = requires;
		FileTransferHandler handler = new FileTransferHandler(f, this, requires);
		// Multiple-interval selection lets one drag, copy or delete cover several rows, including
		// rows that are not next to each other.
		getComp().getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		getComp().setTransferHandler(handler);
		// Drops land between rows rather than onto a row.
		getComp().setDropMode(DropMode.INSERT_ROWS);
		getComp().setDragEnabled(true);
		getComp().setFillsViewportHeight(true);

		ActionMap am = getComp().getActionMap();
		InputMap im = getComp().getInputMap();
		// Each standard action is registered under its own name so the key bindings below can find
		// it. Each one forwards to the table's transfer handler.
		am.put(TransferHandler.getCutAction().getValue(Action.NAME), TransferHandler.getCutAction());
		am.put(TransferHandler.getCopyAction().getValue(Action.NAME), TransferHandler.getCopyAction());
		am.put(TransferHandler.getPasteAction().getValue(Action.NAME), TransferHandler.getPasteAction());

		// --- 这里设置快捷键 ---
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK), TransferHandler.getCopyAction().getValue(Action.NAME));
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK), TransferHandler.getPasteAction().getValue(Action.NAME));
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK), TransferHandler.getCutAction().getValue(Action.NAME));
	}

	@Override
	protected void addDelKeyListener() {
		String deleteAction = "delete";
		// Replaces the parent's delete handling; the binding works only while the table itself has
		// focus.
		InputMap inputMap = jTab.getInputMap(JComponent.WHEN_FOCUSED);
		ActionMap actionMap = jTab.getActionMap();

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), deleteAction);
		actionMap.put(deleteAction, new DelAction(this));
	}

	public IFile getIFile() {
		return f;
	}

	public TabFileRequires getRequires() {
		return requires;
	}

	public abstract void refresh();

	private class DelAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		private FileTable tab;

		public DelAction(FileTable tab) {
			this.tab = tab;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				// With no selection there is nothing to confirm or delete.
				List<HTabRowBean> l = tab.getSelectedRowBeans();
				if (l.isEmpty()) {
					return;
				}

				List<BaseFile> deleteFiles = new ArrayList<>();
				// The message wording depends on the first selected row only. If that row is a
				// directory, the directory texts are used even when other selected rows are files.
				boolean isDir = tab.f.getChildFile(FileTableUtil.getFileName(l.get(0))).isDir();
				String info;
				if (isDir) {
					// Four message keys are used. Two rows with a directory first use
					// deleteDirsConfirm with the first name and the count 2; one plain file uses
					// deleteFileConfirm with its name alone.
					if (l.size() > 1) {
						info = String.format(TabFileUtil.getLang("deleteDirsConfirm"),
								FileTableUtil.getFileName(l.get(0)), l.size());
					} else {
						info = String.format(TabFileUtil.getLang("deleteDirConfirm"),
								FileTableUtil.getFileName(l.get(0)));
					}
				} else {
					if (l.size() > 1) {
						info = String.format(TabFileUtil.getLang("deleteFilesConfirm"),
								FileTableUtil.getFileName(l.get(0)), l.size());
					} else {
						info = String.format(TabFileUtil.getLang("deleteFileConfirm"),
								FileTableUtil.getFileName(l.get(0)));
					}
				}
				// If the user declines, deleteFiles stays empty and nothing is deleted.
				if (PopPaneUtil.confirm(requires.getWindow().getWindow(), info)) {
					for (HTabRowBean b : l) {
						// Each name is looked up again in the directory, so OpUtils.delete
						// receives BaseFile objects rather than rows.
						BaseFile fs = tab.f.getChildFile(FileTableUtil.getFileName(b));
						deleteFiles.add(fs);
					}
				}
				if (!deleteFiles.isEmpty()) {
					OpUtils.delete(deleteFiles, tab, requires);
				}
			} catch (Exception ex) {
				PopPaneUtil.error(requires.getWindow().getWindow(), ex);
			}

		}
	}

	/**
	 * Each name comes from FileTableUtil.getFileName, which reads the row's current values and
	 * falls back to its old values.
	 */
	public List<String> getSelectedFileNames() {
		List<String> names = new ArrayList<>();
		for (HTabRowBean b : getSelectedRowBeans()) {
			names.add(FileTableUtil.getFileName(b));
		}
		return names;
	}

}
