/*
 * Base for a table column that holds its key name, header value, index, visibility, widths, flags
 * and owning HTable. setTab links the table and initialises the sort menu with it, so a sort menu
 * set after setTab is not initialised here. Subclasses supply an editor and a renderer through the
 * two factory methods. getCellValue reads the row map by name and formats the value through
 * ModelUtil.
 */
package com.hh.frame.swingui.view.tab.col.abs;

import com.hh.frame.swingui.view.tab.HTable;
import com.hh.frame.swingui.view.tab.menu.sort.AbsSortPopMenu;
import com.hh.frame.swingui.view.tab.menu.sort.DefSortPopMenu;
import com.hh.frame.swingui.view.tab.model.ModelUtil;

import java.util.Map;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/***
 * 单元格抽象基类
 **/
public abstract class AbsCol {

	private String name;
	private String value;
	private int colIndex;
	private boolean show = true;
	private Integer width = null;// 宽度
	private Integer maxWidth = null;// 最大宽度
	protected HTable htab = null;

	protected boolean cellEditable = true; // 是否可编辑
	protected boolean selectable = true; // 是否可选择
	protected boolean popEnabled = true; // 是否可弹出菜单
	protected AbsSortPopMenu sortPopMenu;

	public Integer getMaxWidth() {
		return maxWidth;
	}

	public void setMaxWidth(Integer maxWidth) {
		this.maxWidth = maxWidth;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public AbsCol(String name, String value) {
		this.name = name;
		this.value = value;
		// Every column starts out sortable, and disableSort drops this menu.
		this.sortPopMenu = new DefSortPopMenu();
	}

	public void setTab(HTable htab) {
		this.htab = htab;
		// The null check covers columns whose sorting was disabled before the table was attached.
		if (sortPopMenu != null) {
			sortPopMenu.init(htab);
		}
	}

	public HTable getTab() {
		return htab;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public int getColIndex() {
		return colIndex;
	}

	public void setColIndex(int colIndex) {
		this.colIndex = colIndex;
	}

	/**
	 * A missing key gives null from the map, and that null is passed to ModelUtil unchanged.
	 */
	public String getCellValue(int rowIndex, Map<String, String> rowDataMap) {
		String v = rowDataMap.get(this.getName());
		return ModelUtil.fmtShowValue(htab, v);
	}

	/**
	 * 创建一个新的列编辑器
	 */
	public abstract TableCellEditor newColEditor();

	/**
	 * 创建一个新的列渲染器
	 */
	public abstract TableCellRenderer newColRender();

	public boolean cellEditable() {
		return cellEditable;
	}

	public void setCellEditable(boolean cellEditable) {
		this.cellEditable = cellEditable;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public boolean isPopEnabled() {
		return popEnabled;
	}

	public void setPopEnabled(boolean popEnabled) {
		this.popEnabled = popEnabled;
	}

	public AbsSortPopMenu getSortPopMenu() {
		return sortPopMenu;
	}

	public void setSortPopMenu(AbsSortPopMenu sortPopMenu) {
		this.sortPopMenu = sortPopMenu;
	}

	/**
	 * 禁止排序
	 */
	public void disableSort() {
		// A null sort menu also makes setTab skip the menu's init.
		setSortPopMenu(null);
	}
}
