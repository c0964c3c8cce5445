package com.hh.frame.swingui.view.tab.col.json;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.ParseException;
import com.hh.frame.swingui.view.tab.HTable;
import com.hh.frame.swingui.view.tab.col.abs.AbsCol;

import java.awt.Color;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class JsonCol extends AbsCol{
	private Color editColor=Color.CYAN;
	/**
	 * 输入纯文本有效
	 */
	public static final String __TEXT="__TEXT";
	public JsonCol(String name,String title) {
		super(name,title);
		// Popup is turned off because clicking the cell's button opens the edit dialog instead.
		this.popEnabled=false;
	}
	
	public Color getEditColor() {
		return editColor;
	}

	public void setEditColor(Color editColor) {
		this.editColor = editColor;
	}

	@Override
	public HTable getTab() {
		return this.htab;
	}

	/**
	 * A JSON object text as it is; any other text, such as plain text, kept under __TEXT.
	 */
	static JsonObject toJson(String text) {
		try {
			return Json.parse(text).asObject();
		} catch (ParseException | UnsupportedOperationException e) {
			return new JsonObject().add(__TEXT, text);
		}
	}

	/**
	 * Returns the original object when the dialog is cancelled, null when the input is blank,
	 * otherwise the input as a JSON object, plain text under __TEXT.
	 */
	public JsonObject onClick(JsonObject json,int row,int column) {
		String input=null;
		if(json==null) {
			input=JOptionPane.showInputDialog(String.format("请修改[%d,%d]",row,column),"");
		}
		else {
			input=JOptionPane.showInputDialog(String.format("请修改[%d,%d]",row,column),json.toString());
		}
		if(input==null)
			return json;
		if(input.trim().equals(""))
			return null;
		return toJson(input);
	}
	@Override
	public String getCellValue(int rowIndex, Map<String, String> rowDataMap) {
		return rowDataMap.get(this.getName());
	}

	@Override
	public TableCellEditor newColEditor() {
		return new JsonColEditor(this);
		
	}
	@Override
	public TableCellRenderer newColRender() { 
		return new JsonColRender(this);
	}
}
