/*
 * Row number column that ignores row data and shows begin plus the row index; with begin 1, the
 * third row (index 2) shows 3.
 */
package com.hh.frame.swingui.view.tab.col;

import com.hh.frame.swingui.view.tab.col.abs.AbsColorCol;

import java.util.Map;

/***
 * 列表展示的序号列
 **/
public class SeqCol extends AbsColorCol {

	public static final String name = "__seq";
	private int begin = 1;

	public SeqCol() {
		super(name, "N");
		setWidth(50);
		setMaxWidth(50);
	}

	public void setBegin(int begin) {
		// Values below 1 are ignored, so numbering never starts below 1.
		if (begin >= 1) {
			this.begin = begin;
		}
	}

	@Override
	public String getCellValue(int rowIndex, Map<String, String> rowDataMap) {
		return String.valueOf(this.begin + rowIndex);
	}

}
