/*
 * Exporter for SQL files whose two export methods have empty bodies, so calls leave the file,
 * counts and timing untouched.
 */
package com.hh.frame.swingui.view.tab.exp;

import com.hh.frame.swingui.view.tab.HTable;

import java.io.File;

public class TabExp2Sql extends AbsTabExp2File{
	public TabExp2Sql(HTable hTab,File sqlFile) { 
		super(hTab,sqlFile);
	}
	@Override
	public void expData() throws Exception {
		
	}

	@Override
	public void expSelectRowData() throws Exception {
		
		
	}
}
