/*
 * Shows a byte count as a readable file size. The base data column supplies the cell text, and
 * only all-digit text is reformatted.
 */
package com.hh.frame.swingui.view.tab_files.col;

import com.hh.frame.swingui.view.tab.col.DataCol;
import com.hh.frame.swingui.view.tab_files.utils.TabFileUtil;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ByteCol extends DataCol {

	public ByteCol(String name, String value) {
		super(name, value);
	}

	@Override
	public String getCellValue(int rowIndex, Map<String, String> rowDataMap) {
		String v = super.getCellValue(rowIndex, rowDataMap);
		// isNumeric accepts only digits, so null, empty, negative or decimal text such as "1.5"
		// skips formatting and is returned as it is.
		if (StringUtils.isNumeric(v)) {
			return TabFileUtil.readableFileSize(Long.parseLong(v));
		}
		return v;
	}
}
