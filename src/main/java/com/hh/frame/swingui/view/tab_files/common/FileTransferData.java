/*
 * Carries one transfer: the source directory, the files taken from it, and a DnDConstants action
 * code that stays ACTION_COPY unless setAction changes it.
 */
package com.hh.frame.swingui.view.tab_files.common;

import com.hh.frame.file_client.BaseFile;
import com.hh.frame.file_client.IFile;

import java.awt.dnd.DnDConstants;
import java.util.List;

public class FileTransferData {

    private final IFile iFile;

    private final List<BaseFile> transferData;

	private int action;

	public FileTransferData(IFile file, List<BaseFile> transferData) {
		this.iFile = file;
		this.transferData = transferData;
		this.action = DnDConstants.ACTION_COPY;
	}
	public void setAction(int action) {
		this.action = action;
	}

	public IFile getiFile() {
		return iFile;
	}

	public List<BaseFile> getTransferData() {
		return transferData;
	}

	public int getAction() {
		return action;
	}
}
