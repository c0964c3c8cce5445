/*
 * Listens for double clicks on the table body, turns the clicked view row into its row bean
 * through getRowBean, and passes the bean to the table's onDClick.
 */
package com.hh.frame.swingui.view.tab;

import com.hh.frame.swingui.view.action.ClickType;
import com.hh.frame.swingui.view.action.MouseKeyClickListener;

import java.awt.event.MouseEvent;

/**
 * 表格中间的双击事件
 * 
 */
class PkgDClickListener extends MouseKeyClickListener {
	/** 表格 */
	private HTable tab;

	public PkgDClickListener(HTable tab) {
		super(ClickType.DOUBLE_CLICK);
		this.tab = tab;
	}

	@Override
	public void onClick(ClickType t, MouseEvent e) {
		int row = tab.jTab.rowAtPoint(e.getPoint());
		// 双击在空白区域时没有对应的行
		if (row < 0) {
			return;
		}
		HTabRowBean rowBean = tab.getRowBean(row);
		tab.onDClick(rowBean);
	}
}
