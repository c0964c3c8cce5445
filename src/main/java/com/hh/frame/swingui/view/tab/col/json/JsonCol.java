package com.hh.frame.swingui.view.tab.col.json;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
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
	 * Returns the original object when the dialog is cancelled, null when the input is blank,
	 * otherwise the parsed input, which must be a JSON object or parsing fails.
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
		return Json.parse(input).asObject();
	}
	@Override
	public String getCellValue(int rowIndex, Map<String, String> rowDataMap) {
		String v=rowDataMap.get(this.getName());
		return v;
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
