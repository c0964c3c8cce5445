/*
 * Defines a table column whose cell holds, as text under the column name, a JSON object describing
 * one file. Drawing and editing go to FileColRender and FileColEditor. The editor's rename button
 * ends in onClickRenameBtn, which reads the name from the JSON and passes it to doRename, a no-op
 * here that creators of the column override.
 */
package com.hh.frame.swingui.view.tab_files.col;

import com.eclipsesource.json.JsonObject;
import com.hh.frame.swingui.view.tab.HTable;
import com.hh.frame.swingui.view.tab.col.abs.AbsCol;

import java.awt.Color;
import java.util.Map;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class FileCol extends AbsCol {
	private Color editColor = Color.CYAN;
	/**
	 * Keys inside the cell JSON: display name, path, directory flag and hidden flag.
	 */
	public static final String __TEXT = "t";
	public static final String __PATH = "p";
	public static final String __IS_DIR = "d";
	public static final String __IS_HIDDEN = "h";

	public FileCol(String name, String value) {
		super(name, value);
		popEnabled = false;
	}

	public Color getEditColor() {
		return editColor;
	}

	public void setEditColor(Color editColor) {
		this.editColor = editColor;
	}

	@Override
	public HTable getTab() {
		return htab;
	}

	public void doRename(String string) {
	}

	/**
	 * Receives the object parsed by FileColEditor. The row and column are not used here, and a
	 * missing name key passes null to doRename.
	 */
	public void onClickRenameBtn(JsonObject json, int row, int column) {
		doRename(json.getString(FileCol.__TEXT, null));
	}

	@Override
	public String getCellValue(int rowIndex, Map<String, String> rowDataMap) {
		// Returns the raw JSON text stored under this column's name. This is null when the row map
		// has no such entry.
		return rowDataMap.get(getName());
	}

	@Override
	public TableCellEditor newColEditor() {
		return new FileColEditor(this);
	}

	@Override
	public TableCellRenderer newColRender() {
		return new FileColRender(this);
	}
}
