/*
 * Edits a file-name cell by showing a FileColPanel with the file's icon and name instead of a text
 * field. getTableCellEditorComponent parses the cell text and records the row and column. The
 * panel's rename button forwards that object and position to FileCol.onClickRenameBtn. A single
 * left click on the name ends editing and returns the same parsed object unchanged.
 */
package com.hh.frame.swingui.view.tab_files.col;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class FileColEditor extends AbstractCellEditor implements TableCellEditor {
	private static final long serialVersionUID = -7336388133918921794L;
	private FileCol fileCol;
	private JsonObject jsonObj = null;
	private int row;
	private int column;

	public FileColEditor(FileCol fileCol) {
		super();
		this.fileCol = fileCol;
		jsonPanel = new FileColPanel(fileCol) {
			@Override
			public void onClickRenameBtn() {
				fileCol.onClickRenameBtn(jsonObj, row, column);
			}

			@Override
			protected void onClickContent(MouseEvent e) {
				// A one-count primary-button click commits editing at once, handing the unchanged
				// object back to the table.
				if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 1) {
					FileColEditor.this.stopCellEditing();
				}
			}
		};
	}

	private FileColPanel jsonPanel = null;

	/**
	 * 获取编辑后的值
	 */
	@Override
	public Object getCellEditorValue() {
		// Editing never alters the object, so the result is either the parsed input or, for a null
		// cell, the table's null symbol.
		if (jsonObj == null) {
			return fileCol.getTab().getNullSymbol();
		}
		return jsonObj;
	}

	/**
	 * 设置表格控件的值
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

		this.row = row;
		this.column = column;

		if (value == null) {
			value = fileCol.getTab().getNullSymbol();
			jsonObj = null;
		} else {
			// The cell text must be a JSON object, since asObject throws otherwise.
			jsonObj = Json.parse(value.toString()).asObject();
		}

		// The panel gets the original text rather than the parsed object, and parses it again
		// itself.
		jsonPanel.setFieldText(value.toString());
		return jsonPanel.getPanel();
	}

}
