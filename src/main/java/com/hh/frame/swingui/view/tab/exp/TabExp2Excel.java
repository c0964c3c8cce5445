/*
 * Writes table data to an xlsx workbook. expData and expSelectRowData differ only in whether all
 * row beans or only the selected ones are turned into string rows, and a preset tabListData
 * overrides both. The shared write step times itself and records the counts.
 */
package com.hh.frame.swingui.view.tab.exp;

import com.hh.frame.common.util.ExcelUtil;
import com.hh.frame.swingui.view.tab.HTable;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

public class TabExp2Excel extends AbsTabExp2File {

	public TabExp2Excel(HTable hTab, File excel) {
		super(hTab, excel);
	}

	@Override
	public void expData() throws Exception {
		// A preset tabListData is used as it stands, so the exclusions and null symbol do not
		// apply to it.
		expData(this.tabListData == null
				? TabExpUtil.getTabListData(hTab.getRowBeans(null), hTab.getColumns(), nullSymbol,
						excludeColNames != null ? excludeColNames.toArray(new String[0]) : null)
				: tabListData);
	}

	@Override
	public void expSelectRowData() throws Exception {
		expData(this.tabListData == null ? TabExpUtil.getTabListData(hTab.getSelectedRowBeans(), hTab.getColumns(),
				nullSymbol, excludeColNames != null ? excludeColNames.toArray(new String[0]) : null) : tabListData);
	}

	protected void expData(List<List<String>> tabListData) throws Exception {
		start = System.currentTimeMillis();
		LinkedHashMap<String, List<List<String>>> linkedHashMap = new LinkedHashMap<>();
		// All rows go into a single entry keyed "1".
		linkedHashMap.put("1", tabListData);
		ExcelUtil.wrtieData(file, linkedHashMap, ExcelUtil.ExcelType.xlsx);
		// With data from getTabListData the header row is counted too: 3 exported rows give
		// expLine 4.
		this.expLine = tabListData.size();
		this.totalLine = hTab.getRowCount();
		end = System.currentTimeMillis();
	}

}
