/*
 * Cell editor for JsonCol that reuses one JsonPanel for every cell. getTableCellEditorComponent
 * records the row and column and parses the cell text into jsonObj. The panel button opens
 * JsonCol.onClick's dialog, stores the result and ends editing at once. getCellEditorValue then
 * returns pretty-printed JSON, or the table's null symbol.
 */
package com.hh.frame.swingui.view.tab.col.json;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.WriterConfig;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class JsonColEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = -9003509036616076286L;
	private JsonCol jsonCol=null;
	/**
	 * The value under edit; null stands for the table's null symbol.
	 */
	private JsonObject jsonObj=null;
	private int row;
	private int column;
	private JsonPanel jsonPanel=null;
	public JsonColEditor(JsonCol jsonCol) {
		this.jsonCol=jsonCol;
		jsonPanel=new JsonPanel(jsonCol) {
			@Override
			public void onClickBtn() {
				// jsonObj must be set before fireEditingStopped, because stopping makes the table
				// read getCellEditorValue.
				jsonObj=jsonCol.onClick(jsonObj, row, column);
				fireEditingStopped();
				if(jsonObj==null)
					jsonPanel.setFieldText(jsonCol.getTab().getNullSymbol());
				else
					jsonPanel.setFieldText(jsonObj.toString(WriterConfig.PRETTY_PRINT));
					
			}
		};
	}
	@Override
	public Object getCellEditorValue() {
		// Passing null clears the edit colour that was set when editing started.
		jsonPanel.setBtnColor(null);
		if(this.jsonObj==null)
			return jsonCol.getTab().getNullSymbol();
		return jsonObj.toString(WriterConfig.PRETTY_PRINT);
	}
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,int row, int column) {
		this.row=row;
		this.column=column;
		jsonPanel.setBtnColor(jsonCol.getEditColor());
		// A missing value and the null-symbol text both mean no object, so the dialog opens with
		// empty input.
		if(value==null || value.toString().equals(jsonCol.getTab().getNullSymbol())) {
			value=jsonCol.getTab().getNullSymbol();
			this.jsonObj=null;
		}
		else {
			// Plain text is held under __TEXT.
			this.jsonObj=JsonCol.toJson(value.toString());
		}
		jsonPanel.setFieldText(value.toString());
		return jsonPanel.getPanel();
	}
	public JsonCol getJsonCol() {
		return jsonCol;
	}

}
