/*
 * Loads the table-menu icons from the imgs folder next to this class; each getter maps to a name
 * such as "asc", which becomes imgs/asc_16.png.
 */
package com.hh.frame.swingui.view.ui.other;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * @ClassName: OtherIconFactory
 * @Description: 表格菜单用到的图标，取自本包imgs目录
 */
public class OtherIconFactory {

	private Icon getIcon(String name) {
		// Nothing is cached; each call builds a new icon.
		return new ImageIcon(OtherIconFactory.class.getResource("imgs/" + name + "_16.png"));
	}

	public Icon getMenuAscSortIcon() {
		return getIcon("asc");
	}

	public Icon getMenuDescSortIcon() {
		return getIcon("desc");
	}

	public Icon getFilterIcon() {
		return getIcon("filter");
	}

	public Icon getCopyIcon() {
		return getIcon("copy");
	}

	public Icon getColTotalsIcon() {
		return getIcon("totals");
	}

	public Icon getCountIcon() {
		return getIcon("count");
	}

	public Icon getSumIcon() {
		return getIcon("sum");
	}

	public Icon getMaxIcon() {
		return getIcon("max");
	}

	public Icon getMinIcon() {
		return getIcon("min");
	}

	public Icon getAvgIcon() {
		return getIcon("avg");
	}
}
