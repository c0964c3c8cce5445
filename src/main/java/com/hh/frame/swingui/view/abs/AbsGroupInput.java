/*
 * Base for inputs made of several named items shown inside one HPanel: subclasses supply the
 * item-adding logic, and the component given to layouts is the panel's, not the inherited comp
 * field.
 */
package com.hh.frame.swingui.view.abs;

import com.hh.frame.swingui.view.container.HPanel;

import java.awt.Component;

import javax.swing.Icon;

public abstract class AbsGroupInput extends AbsInput {
	/**
	 * 组名
	 */
	protected String groupName;
	protected HPanel groupPanel = new HPanel();

	public abstract void add(String itemName, String itemValue,
			Icon icon);

	public AbsGroupInput(String groupName) {
		this(groupName, null);
	}

	/**
	 * A null panel keeps the default new HPanel.
	 */
	public AbsGroupInput(String groupName, HPanel hPanel) {
		this.groupName = groupName;
		if (hPanel != null) {
			this.groupPanel = hPanel;
		}
	}

	@Override
	public Component getComp() {
		return groupPanel.getComp();
	}

	public void add(String itemName, String itemValue) {
		this.add(itemName, itemValue, null);
	}
	
	public void setTitle(String title) {
		this.groupPanel.setTitle(title);
	}

}
