/*
 * Turns typed Ctrl+C, Ctrl+V, Ctrl+X, Delete and Enter into onAction callbacks: the constructor
 * builds a KeyAdapter, callers attach getKeyAdapter() to a component, and typeSet decides which
 * Ctrl combinations are reported.
 */
package com.hh.frame.swingui.view.action;

import com.hh.frame.common.util.EnumUtil;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

public abstract class KeyAction {
	public static enum ActionType{
		/**
		 * 复制
		 */
		CTRL_C,
		/**
		 * 粘贴
		 */
		CTRL_V, 
		CTRL_X,
		DELTEE,
		ENTER;
	}
	KeyAdapter kAdapter=null;
	private Set<ActionType> typeSet=new HashSet<>();
	
	public KeyAction() {
		// The no-argument form takes its set from EnumUtil.toEnumSet over ActionType instead of
		// starting empty.
		typeSet =EnumUtil.toEnumSet(ActionType.class);
		initAdapter();
	}
	
	public KeyAction(ActionType... actionTypes) {
		this.add(actionTypes);
		initAdapter();
	}
	
	private void initAdapter() {
		kAdapter=new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {	
				// With Ctrl held, keyTyped delivers a control character, so adding 64 gives the
				// letter: Ctrl+C types 3, and 3 + 64 = 67, which is 'C'.
				if (e.isControlDown() && (e.getKeyChar() + 64) == 'C'
					&& typeSet.contains(ActionType.CTRL_C) ) {// 键盘事件：ctrl+c
					KeyAction.this.onAction(ActionType.CTRL_C);
				}
				if (e.isControlDown() && (e.getKeyChar() + 64) == 'V'
					&& typeSet.contains(ActionType.CTRL_V) ) {// 键盘事件：ctrl+V
					KeyAction.this.onAction(ActionType.CTRL_V);
				}
				if(e.isControlDown() && (e.getKeyChar() + 64) == 'X'
					&& typeSet.contains(ActionType.CTRL_X) ) {// 键盘事件：ctrl+X
					KeyAction.this.onAction(ActionType.CTRL_X);
				}
				// Delete and Enter compare the typed char with the key-code constants and are
				// reported without a typeSet check.
				if( KeyEvent.VK_DELETE == (int)e.getKeyChar() ) {	
					KeyAction.this.onAction(ActionType.DELTEE);
				}
				if( KeyEvent.VK_ENTER == (int)e.getKeyChar() ) {	
					KeyAction.this.onAction(ActionType.ENTER);
				}
			}
		};
	}
	
	public void add(ActionType... actionTypes) {
		for(ActionType t:actionTypes) {
			typeSet.add(t);
		}
	}
	
	public void remove(ActionType t) {
		typeSet.remove(t);
	}
	
	abstract public void onAction(ActionType t);

	public KeyAdapter getKeyAdapter() {
		return kAdapter;
	}
}
