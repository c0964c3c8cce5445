/*
 * Button for a bar column that initialises itself from the cell's value and, when clicked, hands
 * its panel's current row to the subclass.
 */
package com.hh.frame.swingui.view.tab.col.bar;

import com.hh.frame.swingui.view.ctrl.HButton;
import com.hh.frame.swingui.view.tab.HTabRowBean;

/***
 * 列中的按钮抽象
 **/
public abstract class ColButton extends HButton {
	private BarColPanel panel;

	public ColButton(String id, String text) {
		super(id, text);
	}

	public ColButton(String text) {
		super(text);
	}

	public ColButton() {
	}

	@Override
	public void onClick() {
		// getNewToolBar sets the panel on each cloned copy, so the row passed here is the one that
		// panel was last bound to.
		onClick(this.panel.getRowBean());
	}

	/**
	 * 进行初始化
	 * 
	 * @param value
	 */
	protected abstract void init(String value);

	void setPanel(BarColPanel panel) {
		this.panel = panel;
	}

	/**
	 * 点击事件
	 * 
	 * @param rowBean
	 *            该行数据
	 */
	protected abstract void onClick(HTabRowBean rowBean);

}
