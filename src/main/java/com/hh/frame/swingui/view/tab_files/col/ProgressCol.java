/*
 * Column that shows its cells as a progress bar, returning a new ProgressColRender or
 * ProgressColEditor each time the table asks for one.
 */
package com.hh.frame.swingui.view.tab_files.col;

import com.hh.frame.swingui.view.tab.col.abs.AbsCol;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class ProgressCol extends AbsCol {

	public ProgressCol(String name, String value) {
		super(name, value);
	}

	@Override
	public TableCellEditor newColEditor() {
		return new ProgressColEditor();
	}

	@Override
	public TableCellRenderer newColRender() {
		return new ProgressColRender();
	}
}
