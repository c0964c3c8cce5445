/*
 * Groups radio buttons under one Swing ButtonGroup so at most one is selected, and lays each one
 * out in the inherited groupPanel. Each button is keyed by its component name, which setValue and
 * setSelected match on and getValue returns, while the shown text is the separate value passed to
 * add. Enable state, selection and listeners are applied by walking the group's buttons, so they
 * reach only buttons added before the call.
 */
package com.hh.frame.swingui.view.input;

import com.hh.frame.swingui.view.abs.AbsGroupInput;
import com.hh.frame.swingui.view.abs.AbsHComp;
import com.hh.frame.swingui.view.container.HPanel;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JRadioButton;

/**
 * 单选按钮组 <br>
 * 用 name 标识 Radio <br>
 * 用 value 标识 Radio的文本 <br>
 *
 */
public class RadioGroupInput extends AbsGroupInput {
	/**
	 * Enforces mutual exclusion: selecting one member deselects the others. It is also the only
	 * list of buttons that the other methods iterate.
	 */
	private ButtonGroup buttonGroup = new ButtonGroup();

	public RadioGroupInput(String groupName) {
		this(groupName, null);
	}

	public RadioGroupInput(String groupName, HPanel hPanel) {
		super(groupName, hPanel);
	}


	@Override
	public boolean isEnabled() {
		// Reports enabled if any single button is enabled; an empty group returns false.
		Enumeration<AbstractButton> btns = buttonGroup.getElements();
		while (btns.hasMoreElements()) {
			AbstractButton btn = btns.nextElement();
			if (btn.isEnabled())
				return true;
		}
		return false;
	}

	@Override
	public void setEnabled(boolean enabled) {
		Enumeration<AbstractButton> btns = buttonGroup.getElements();
		while (btns.hasMoreElements()) {
			AbstractButton btn = btns.nextElement();
			btn.setEnabled(enabled);
		}
	}

	/**
	 * 添加按钮
	 * 
	 * 
	 * @param radioName  单选值 ID
	 * @param radioValue 单选值
	 * @param icon       单选图标
	 */
	@Override
	public void add(String radioName, String radioValue, Icon icon) {
		add(radioName, radioValue, icon, null);
	}
	/**
	 * 添加按钮
	 * 
	 * 
	 * @param radioName  单选值 ID
	 * @param radioValue 单选值
	 * @param icon       单选图标
	 * @param selectedIcon  被选图标
	 */
	public void add(String radioName, String radioValue, Icon icon,Icon selectedIcon) {
		// 单选按钮
		JRadioButton rBtn = new JRadioButton();
		// The name is the key that setSelected compares and getValue returns; the text is only
		// what the user sees.
		rBtn.setName(radioName);
		rBtn.setText(radioValue);
		if (icon != null)
			rBtn.setIcon(icon);
		if (selectedIcon!= null)
			rBtn.setSelectedIcon(selectedIcon);
		
		buttonGroup.add(rBtn);
		// 给按钮主组件加入状态修改的监听事件
		rBtn.addItemListener(this::stateChange);
		
		// Wraps the raw button in an anonymous AbsHComp so the panel, which takes framework
		// components, can hold it.
		AbsHComp radioComp = new AbsHComp() {
			@Override
			public Component getComp() {return rBtn;}
		};
		groupPanel.add(radioComp);
	}

	/**
	 * 原生组件的状态改变事件
	 * @param e
	 */
	protected void stateChange(ItemEvent e) {}

	/**
	 * 给每个单选按钮加入事件监听器
	 * @param l
	 */
	public void addItemListener(ItemListener l) {
		// Only buttons already in the group get the listener; buttons added later do not.
		Enumeration<AbstractButton> elements = buttonGroup.getElements();
		while (elements.hasMoreElements()) {
			AbstractButton btn = elements.nextElement();
			btn.addItemListener(l);
		}
	}

	/**
	 * 选中 单选按钮
	 * 
	 * @param radioName 单选按钮name
	 */
	public void setSelected(String radioName) {
		Enumeration<AbstractButton> btns = buttonGroup.getElements();
		while (btns.hasMoreElements()) {
			AbstractButton btn =  btns.nextElement();
			// Matches by name, so with duplicate names the last match in group order ends up
			// selected, because selecting it through the grouped model clears the earlier one.
			if (btn.getName().equals(radioName))
				btn.getModel().setSelected(true);
		}
	}

	/**
	 * 清除所有 Radio选中状态
	 */
	public void ClearSelected() {
		buttonGroup.clearSelection();
	}

	/**
	 * 获得当前单选选中名
	 * 
	 * @return String
	 */
	@Override
	public String getValue() {
		// Returns the name of the first selected button, or null when none is selected, e.g. after
		// ClearSelected or before any choice is made.
		Enumeration<AbstractButton> btns = buttonGroup.getElements();
		AbstractButton btn = null;
		while (btns.hasMoreElements()) {
			btn = btns.nextElement();
			if (btn.isSelected())
				return btn.getName();
		}
		return null;
	}
	
	/**
	 * 选中项
	 * @param  radioName    单选按钮name
	 */
	@Override
	public void setValue(String radioName) {
		this.setSelected(radioName);
	}

}
