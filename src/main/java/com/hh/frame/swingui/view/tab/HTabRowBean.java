/*
 * Holds one table row's edit state: a loaded copy, an edited copy, a status and the current
 * display row number. HTable renumbers the row number as rows are added or deleted, which lets
 * each bean be matched to a model row.
 */
package com.hh.frame.swingui.view.tab;

import java.util.Map;

/**
 * 表格行bean
 * 
 */
public class HTabRowBean {
	/** 行状态 */
	private RowStatus status = RowStatus.OLD;
	/** 当前在列表中的第几行,用于做查询过滤时的顺序转换 */
	private Integer currRowNum = null;
	/** 原始行 */
	private Map<String, String> oldRow = null;
	/** 当前行 */
	private Map<String, String> currRow = null;

	public RowStatus getStatus() {
		return status;
	}

	public void setStatus(RowStatus status) {
		this.status = status;
	}

	public Map<String, String> getOldRow() {
		return oldRow;
	}

	public void setOldRow(Map<String, String> oldRow) {
		this.oldRow = oldRow;
	}

	public Map<String, String> getCurrRow() {
		return currRow;
	}

	public void setCurrRow(Map<String, String> currRow) {
		this.currRow = currRow;
	}

	public Integer getCurrRowNum() {
		return currRowNum;
	}

	public void setCurrRowNum(Integer currRowNum) {
		this.currRowNum = currRowNum;
	}

	/** 数据打印，自己调试时用 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Null maps and a null row number print as the word null through string concatenation.
		sb.append("========" + currRowNum + "==========\n");
		sb.append("Status:" + status.name() + "\n");
		sb.append("OldRow:" + oldRow + "\n");
		sb.append("CurrRow:" + currRow + "\n");
		return sb.toString();
	}

}
