/*
 * Plain text column that shows the row map's value under its own name, formatted by ModelUtil for
 * the owning table.
 */
package com.hh.frame.swingui.view.tab.col;

import com.hh.frame.common.base.AlignEnum;
import com.hh.frame.swingui.view.tab.col.abs.AbsAlignCol;
import com.hh.frame.swingui.view.tab.model.ModelUtil;

import java.util.Map;

/***
 * 普通文本列
 **/
public class DataCol extends AbsAlignCol {

	public DataCol(String name, String value) {
		super(name, value);
		// Replaces the CENTER alignment inherited from AbsAlignCol.
		super.setHAlign(AlignEnum.LEFT);
	}

	@Override
	public String getCellValue(int rowIndex, Map<String, String> rowDataMap) {
		String v = rowDataMap.get(this.getName());
		return ModelUtil.fmtShowValue(htab, v);
	}

}
