/*
 * Base Swing table model tied to one HTable: subclasses provide the data methods and
 * setCellRenderer, and reach the displayed JTable through getJTab.
 */
package com.hh.frame.swingui.view.tab.model;

import com.hh.frame.swingui.view.tab.HTable;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * 抽象加载数据模型
 * 
 **/
public abstract class AbsHTabModel extends AbstractTableModel{

	private static final long serialVersionUID = -4237036641235016683L;
	
	protected HTable tab;

	public AbsHTabModel(HTable tab) {
		super();
		this.tab = tab;
	}

	/**设置单元格样式*/
	public abstract void setCellRenderer();
	
	protected JTable getJTab() {
		return tab.getComp();
	}
}
