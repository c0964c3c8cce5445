/*
 * Binds a bar panel to a table row and passes that row's column value to each ColButton through
 * init before the panel is shown.
 */
package com.hh.frame.swingui.view.tab.col.bar;

import com.hh.frame.swingui.view.abs.AbsHComp;
import com.hh.frame.swingui.view.tab.HTabRowBean;

import java.awt.Component;
import java.util.List;

class BarColUtil {

	/**
	 * 获取控件
	 * 
	 * @param toolBar
	 * @param barCol
	 * @param row
	 */
	static Component getBarPanelComp(BarColPanel toolBar, BarCol barCol, int row) {
		HTabRowBean rowBean = barCol.getTab().getRowBean(row);
		toolBar.setRowBean(rowBean);

		// 查找哪些功能需要进行初始化
		List<AbsHComp> btns = toolBar.getAllHComp();
		for (AbsHComp hcomp : btns) {
			if (hcomp instanceof ColButton) {
				// 给定当前值
				String value = null;
				// Same precedence as BarColPanel.getCellValue: a current-row key wins even when it
				// maps to null, then the old row, and otherwise the value stays null.
				if (rowBean.getCurrRow() != null && rowBean.getCurrRow().containsKey(barCol.getName())) {
					value = rowBean.getCurrRow().get(barCol.getName());
				} else if (rowBean.getOldRow() != null) {
					value = rowBean.getOldRow().get(barCol.getName());
				}
				((ColButton) hcomp).init(value);
			}
		}
		return toolBar.getComp();
	}

}
