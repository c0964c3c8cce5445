/*
 * Static helpers that the table models share to map view positions onto an HTable's columns and
 * row beans. Column indexes count only shown columns, and row lookup skips deleted beans.
 * getCurrData merges each bean's original and edited values into one map per row. The other
 * helpers convert between null and the table's null symbol when values are shown, stored or
 * compared.
 */
package com.hh.frame.swingui.view.tab.model;

import com.hh.frame.swingui.view.tab.HTabRowBean;
import com.hh.frame.swingui.view.tab.HTable;
import com.hh.frame.swingui.view.tab.RowStatus;
import com.hh.frame.swingui.view.tab.col.abs.AbsCol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelUtil {
	/** 获得真实位置 列 */
	public static AbsCol getShowedColumn(HTable tab, int col) {
		// Hidden columns don't count. With columns A (hidden), B and C, index 1 returns C, and an
		// index past the last shown column returns null.
		int count = 0;
		for (AbsCol absCol : tab.getColumns()) {
			if (absCol.isShow()) {
				if (col == count) {
					return absCol;
				}
				count++;
			}
		}
		return null;
	}

	/**
	 * 
	 * 功能描述：显示列的数量
	 */
	public static int countShowedColumn(HTable tab) {
		int size = 0;
		for (AbsCol col : tab.getColumns()) {
			if (col.isShow()) {
				size++;
			}
		}
		return size;
	}

	/**
	 * 
	 * 功能描述：得到行对象
	 */
	public static HTabRowBean getRowBean(HTable tab, int rowNum) {
		// Matches on the bean's own current row number, not on its place in the list.
		for (HTabRowBean rowBean : tab.getRowBeans(null)) {
			if (rowBean.getStatus() != RowStatus.DEL && rowBean.getCurrRowNum() == rowNum) {
				return rowBean;
			}
		}
		return null;
	}

	public static List<Map<String, String>> getCurrData(HTable tab) {
		List<Map<String, String>> currData = new ArrayList<Map<String, String>>();
		for (HTabRowBean rowBean : tab.getRowBeans(null)) {
			if (rowBean.getStatus() == RowStatus.OLD) {
				currData.add(rowBean.getOldRow());
			}
			if (rowBean.getStatus() == RowStatus.ADD) {
				currData.add(rowBean.getCurrRow());
			}
			if (rowBean.getStatus() == RowStatus.UPDATE) {
				// Copy of the original row with the edited keys laid over it. For example, old
				// {a=1, b=2} and current {b=3} give {a=1, b=3}.
				Map<String, String> updateRow = new HashMap<String, String>();
				Map<String, String> oldRow = rowBean.getOldRow();
				for (String key : oldRow.keySet()) {
					updateRow.put(key, oldRow.get(key));
				}
				Map<String, String> uRow = rowBean.getCurrRow();
				for (String key : uRow.keySet()) {
					updateRow.put(key, uRow.get(key));
				}
				currData.add(updateRow);
			}
		}
		return currData;
	}

	/**
	 * 
	 * 功能描述：处理新值
	 */
	public static String fmtNewValue(HTable tab, Object v) {
		if (v == null || v.toString().equals(tab.getNullSymbol())) {
			return null;
		}
		return v.toString();
	}

	/**
	 * 
	 * 功能描述：显示值处理
	 */
	public static String fmtShowValue(HTable tab, String v) {
		if (v == null) {
			return tab.getNullSymbol();
		}
		return v;
	}

	/**
	 * 
	 * 功能描述：判断是否相等
	 */
	public static boolean equal(HTable tab, String oldV, Object newV) {
		if (newV == null && oldV == null) {
			return true;
		}

		String newStr = newV == null ? null : newV.toString();
		// A missing original only equals new text that is the null symbol.
		if (oldV == null) {
			return newStr.equals(tab.getNullSymbol());
		}

		return newStr != null && newStr.equals(oldV);
	}
}
