/*
 * Button panel for one renderer or editor of a BarCol, remembering the row it was last bound to.
 */
package com.hh.frame.swingui.view.tab.col.bar;

import com.hh.frame.swingui.view.container.HBarPanel;
import com.hh.frame.swingui.view.tab.HTabRowBean;

import java.util.Map;

class BarColPanel extends HBarPanel {

	private BarCol barCol;
	private HTabRowBean rowBean;


	public BarColPanel(BarCol barCol) {
		this.barCol = barCol;
	}

	HTabRowBean getRowBean() {
		return rowBean;
	}

	void setRowBean(HTabRowBean rowBean) {
		this.rowBean = rowBean;
	}
	
	String getCellValue() {
		// Current data wins when it has the column's key, even if that key maps to null. Otherwise
		// the old row is used, or null if there is none.
		Map<String, String> currMap = this.rowBean.getCurrRow();
		if (currMap != null && currMap.containsKey(barCol.getName())) {
			return currMap.get(barCol.getName());
		}

		return rowBean.getOldRow() == null ? null : rowBean.getOldRow().get(barCol.getName());
	}
	
}
