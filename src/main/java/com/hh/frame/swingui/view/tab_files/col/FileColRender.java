/*
 * Draws a file-name cell as a single reused label with an icon and the name parsed from the cell's
 * JSON. A null cell gets an empty name and the icon chosen for an empty name. Otherwise
 * directories get the directory icon, other files a name-based icon, and hidden files a dimmed
 * icon with amber text. Colours follow the selection first, then the table's alternating row
 * backgrounds.
 */
package com.hh.frame.swingui.view.tab_files.col;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.hh.frame.swingui.view.ui.HHSwingUi;
import com.hh.frame.swingui.view.util.FileIconUtil;
import com.hh.frame.swingui.view.util.ImgUtil;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class FileColRender implements TableCellRenderer {
	/**
	 * One label is returned for every cell, so each call sets every property it relies on.
	 */
	private final JLabel label = new JLabel();
	private final FileCol fileCol;

	public FileColRender(FileCol fileCol) {
		this.fileCol = fileCol;
	}

	/**
	 * 设置表格组件的样式
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		String fileName = "";
		JsonObject jsonObj;
		// The null symbol is substituted only so the isNull test below matches, and the name stays
		// empty.
		if (value == null) {
			value = fileCol.getTab().getNullSymbol();
			jsonObj = null;
		} else {
			jsonObj = Json.parse(value.toString()).asObject();
			// Here the text key is required: get returns null when it is missing, and asString on
			// that null throws.
			fileName = jsonObj.get(FileCol.__TEXT).asString();
		}
		ImageIcon icon;
		if (jsonObj != null && jsonObj.get(FileCol.__IS_DIR).asBoolean()) {
			icon = FileIconUtil.getDirIcon();
		} else {
			icon = FileIconUtil.getIcon(fileName);
		}
		if (jsonObj != null && jsonObj.getBoolean(FileCol.__IS_HIDDEN, false)) {
			icon = ImgUtil.toInactiveIcon(icon);
		}
		label.setIcon(icon);
		label.setText(fileName);
		// True for a null cell, because value was replaced by the null symbol above. Such cells
		// get the table's muted odd or even text colour.
		boolean isNull = value == null || value.toString().equals(fileCol.getTab().getNullSymbol());
		(label).setOpaque(true);
		if (isSelected) {
			label.setBackground(HHSwingUi.tableSelectionBackgroundColor);
			label.setForeground(Color.white);
		} else if (row % 2 == 0) {
			label.setBackground(fileCol.getTab().getOddBgColor());
			label.setForeground(isNull ? HHSwingUi.tabOddColor : Color.BLACK);
		} else if (row % 2 == 1) {
			label.setForeground(isNull ? HHSwingUi.tabEvenColor : Color.BLACK);
			label.setBackground(fileCol.getTab().getEvenBgColor());
		}
		// Applied after the row colours, so a hidden file's text stays amber even when its row is
		// selected.
		if (jsonObj != null && jsonObj.getBoolean(FileCol.__IS_HIDDEN, false)) {
			label.setForeground(new Color(207, 159, 6));
		}
		return label;
	}

}
