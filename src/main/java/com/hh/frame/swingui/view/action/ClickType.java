/*
 * Mouse click kinds the click listeners filter on and dispatch.
 */
package com.hh.frame.swingui.view.action;

public enum ClickType {
	LEFT_CLICK,
	RIGHT_CLICK,
	DOUBLE_CLICK,
	/**
	 * 左键点击，同时按下CTRL
	 */
	CTRL_LEFT_CLICK,
	/**
	 * 左键点击，同时按下shift
	 */
	SHIFT_LEFT_CLICK;
}
