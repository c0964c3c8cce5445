/*
 * Renders an IconCol cell as a fresh HImage on each call. A null value becomes the default icon
 * name, a registered name gets its icon and tip, and any other name falls back to the default icon
 * with no tip. The background follows selection, or else alternating row stripes from the owning
 * table.
 */
package com.hh.frame.swingui.view.tab.col.icon;

import com.hh.frame.swingui.view.ctrl.HImage;
import com.hh.frame.swingui.view.ui.HHSwingUi;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class IconColRender implements TableCellRenderer {
	
	private IconCol iconCol=null;
	public IconColRender(IconCol iconCol) {	
		this.iconCol=iconCol;
	}
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		if(value==null)
			value=IconCol.DEFAULT_ICON_NAME;
		ImageIcon icon=null;
		String tip=null;
		// The cast requires String cell values; any other type throws ClassCastException.
		String iconName=(String)value;
		if(iconCol.contains(iconName)) {
			icon=iconCol.get(iconName);
			tip=iconCol.getTip(iconName);
		}
		else {
			icon=iconCol.get(IconCol.DEFAULT_ICON_NAME);
		}
		HImage img=new HImage(icon);
		img.setHAlign(iconCol.getHAlign());
		if(tip!=null)
			img.setTip(tip);
		if (isSelected) {
			img.setBackground(HHSwingUi.tableSelectionBackgroundColor);
		} else if (row % 2 == 0) { 
			img.setBackground(iconCol.getTab().getOddBgColor());
		} else if (row % 2 == 1) {
			img.setBackground(iconCol.getTab().getEvenBgColor());
		}
		return img.getComp();
	}
}
