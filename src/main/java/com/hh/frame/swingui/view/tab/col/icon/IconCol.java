/*
 * Table column that shows one icon per cell, chosen by treating the cell value as a name in a map
 * of icons registered with putIcon; IconColRender draws the match, or the default icon loaded at
 * construction when the name is unknown. Tips live in a separate map keyed by the same names. The
 * column is never editable, so no editor is created.
 */
package com.hh.frame.swingui.view.tab.col.icon;

import com.hh.frame.swingui.view.tab.col.abs.AbsAlignCol;
import com.hh.frame.swingui.view.util.ImgUtil;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class IconCol extends AbsAlignCol {
	
	private Map<String,ImageIcon> iconMap=new HashMap<>();
	private Map<String,String> iconTip=new HashMap<>();
	private static final String DEFAULT_ICON_FILE="__default.png";
	public static final String DEFAULT_ICON_NAME="__default";
	public IconCol(String name,String title) {
		super(name,title);
		// putIcon drops a null icon, so if the default image cannot be read there is no default
		// entry and fallbacks render with a null icon.
		putIcon(DEFAULT_ICON_NAME,ImgUtil.readImgIcon(IconCol.class, DEFAULT_ICON_FILE));
	}
	public void putIcon(String iconName,ImageIcon icon) {
		if(iconName!=null &&icon!=null)
			this.iconMap.put(iconName, icon);
	}
	public void putTip(String iconName,String tip) {
		if(iconName!=null &&tip!=null)
			this.iconTip.put(iconName, tip);
	}
	public String getTip(String iconName) {
		return iconTip.get(iconName);
	}
	public ImageIcon get(String iconName) {
		return iconMap.get(iconName);
	}
	/**
	 * Only the icon map is checked, so a name with a tip but no icon counts as absent and its tip
	 * is never shown.
	 */
	public boolean contains(String iconName) {
		return iconMap.keySet().contains(iconName);
	}
	@Override
	public boolean cellEditable() {
		return false;
	}

	@Override
	public TableCellEditor newColEditor() {
		return null;
	}

	@Override
	public TableCellRenderer newColRender() {
		return new IconColRender(this);
	}


}
