/*
 * Holds one snapshot of a directory comparison's progress: the phase, the paths being handled and
 * a counter against a total. DirDiffTool keeps one instance, writes it under a lock and gives
 * readers copies made by clone.
 */
package com.hh.frame.swingui.view.tool;

public class DirDiffInfo {
	/**
	 * Phases in the order DirDiffTool runs them: LIST_FILES while walking both trees,
	 * DIFF_FILE_NAME while matching relative paths, DIFF_FILE_CONTENT while comparing the bytes of
	 * files found on both sides.
	 */
	public static enum InfoType {
		LIST_FILES, DIFF_FILE_NAME, DIFF_FILE_CONTENT
	};

	private InfoType type = InfoType.LIST_FILES;
	private String currentFileA = "";
	private String currentFileB = "";
	private int totalFileNumber = 0;
	private int currentFileNumber = 0;

	public InfoType getType() {
		return type;
	}

	public void setType(InfoType type) {
		this.type = type;
	}

	public String getCurrentFileA() {
		return currentFileA;
	}

	public void setCurrentFileA(String currentFileA) {
		this.currentFileA = currentFileA;
	}

	public String getCurrentFileB() {
		return currentFileB;
	}

	public void setCurrentFileB(String currentFileB) {
		this.currentFileB = currentFileB;
	}

	public int getTotalFileNumber() {
		return totalFileNumber;
	}

	public void setTotalFileNumber(int totalFileNumber) {
		this.totalFileNumber = totalFileNumber;
	}

	public int getCurrentFileNumber() {
		return currentFileNumber;
	}

	public void setCurrentFileNumber(int currentFileNumber) {
		this.currentFileNumber = currentFileNumber;
	}

	@Override
	public DirDiffInfo clone() {
		DirDiffInfo ret = new DirDiffInfo();
		ret.currentFileA = this.currentFileA;
		ret.currentFileB = this.currentFileB;
		ret.currentFileNumber = this.currentFileNumber;
		ret.totalFileNumber = this.totalFileNumber;
		ret.type = this.type;
		return ret;
	}

}
