/*
 * Exports the same way as TabExp2Excel but writes CSV through CsvUtil, overriding only the timed
 * write step.
 */
package com.hh.frame.swingui.view.tab.exp;

import com.hh.frame.csv.CsvUtil;
import com.hh.frame.swingui.view.tab.HTable;

import java.io.File;
import java.util.List;

public class TabExp2Csv extends TabExp2Excel {
	public TabExp2Csv(HTable hTab,File f) { 
		super(hTab,f);
	}
	@Override
	protected void expData(List<List<String>> tabListData) throws Exception {
		start=System.currentTimeMillis();
		CsvUtil.data2File(tabListData, file);
		expLine=tabListData.size();
		totalLine=hTab.getRowCount();
		end=System.currentTimeMillis();	
	} 
}
