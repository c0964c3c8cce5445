/*
 * Action column whose cells show a bar of buttons. Its renderer and editor each call
 * getNewToolBar, which clones every button into a fresh panel and links the ColButton copies to
 * that panel. A click therefore acts on whichever row the panel was last bound to.
 */
package com.hh.frame.swingui.view.tab.col.bar;

import com.hh.frame.swingui.view.ctrl.HButton;
import com.hh.frame.swingui.view.tab.col.abs.AbsCol;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/***
 * 功能列
 **/
public class BarCol extends AbsCol {

	private HButton[] buttons;

	public BarCol(String name, String value, HButton... buttons) {
		super(name, value);
		this.buttons = buttons;
		this.popEnabled = false;
		this.selectable = false;
	}

	/**
	 * 获取新的工具条
	 */
	BarColPanel getNewToolBar() {

		BarColPanel barColPanel = new BarColPanel(this);

		for (HButton btn : buttons) {
			HButton copy = (HButton) btn.clone();
			barColPanel.add(copy);

			if (copy instanceof ColButton) {
				((ColButton) copy).setPanel(barColPanel);
			}
		}

		return barColPanel;
	}

	@Override
	public TableCellEditor newColEditor() {
		return new BarColEditor(this);
	}

	@Override
	public TableCellRenderer newColRender() {
		return new BarColRender(this);
	}

}
