/*
 * Base for exporters that write an HTable's rows to a file. Subclasses set start and end around
 * the write, so takeMills can report the elapsed time. They also set expLine and totalLine to the
 * exported and table row counts. Data comes from setTabListData when it is given, otherwise from
 * the table, shaped by the excluded column names and the null text.
 */
package com.hh.frame.swingui.view.tab.exp;

import com.hh.frame.swingui.view.tab.HTable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbsTabExp2File {
	protected HTable hTab;
	/**
	 * start and end stay null until an export runs, so takeMills returns null before then.
	 */
	protected Long start=null;
	protected Long end=null;
	protected String nullSymbol="";
	protected int totalLine=0;
	protected int expLine=0;
	protected File file=null;
	protected List<List<String>> tabListData;
	protected List<String> excludeColNames;
	public AbsTabExp2File(HTable hTab,File f) { 
		this.hTab=hTab;
		this.file=f;
		this.nullSymbol=hTab.getNullSymbol();
	}
	public void setNullSymbol(String nullSymbol) {
		this.nullSymbol = nullSymbol;
	}
	public abstract void expData() throws Exception;
	public abstract void expSelectRowData() throws Exception;
	public Long takeMills(){
		if(start==null || end==null)
			return null;
		return (end-start);
	}
	public int expLineNum() {
		return expLine;
	}
	
	public int totalLineNum() {
		return totalLine;
	}
	public void setTabListData(List<List<String>> tabListData) {
		this.tabListData = tabListData;
	}
	
	/**
	 * The list is created on the first call; until then getExcludeColNames returns null. Duplicate
	 * names are kept.
	 */
	public void addExcludeColNames(String... colNames) {
		if(excludeColNames==null)
			excludeColNames=new ArrayList<>();
		excludeColNames.addAll(Arrays.asList(colNames));
	}
	public String getNullSymbol() {
		return nullSymbol;
	}
	public List<String> getExcludeColNames() {
		return excludeColNames;
	}
	
}
