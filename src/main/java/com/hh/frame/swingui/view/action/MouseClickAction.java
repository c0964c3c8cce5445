/*
 * Separates single from double left clicks: a single click is held back on a helper thread and
 * reported only if no double click cancels it, while right clicks are reported at once; attach the
 * adapter with add2Comp or getMouseListener.
 */
package com.hh.frame.swingui.view.action;

import com.hh.frame.common.util.EnumUtil;
import com.hh.frame.common.util.SleepUtil;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.event.MouseInputAdapter;

public abstract class MouseClickAction {
	protected MouseInputAdapter mouseInputAdapter;
	/**
	 * 点击动作集
	 */
	protected Set<ClickType> clickTypes =new HashSet<>();
	/**
	 * Volatile because the delay thread polls it while the event thread clears it.
	 */
	protected volatile MouseEvent oldMouseEvent;
	public MouseClickAction() {
		clickTypes = EnumUtil.toEnumSet(ClickType.class);
		init();
	}

	public MouseClickAction(ClickType... clicks) {
		Collections.addAll(clickTypes, clicks);
		init();
	}

	void init() {
		mouseInputAdapter=new MouseInputAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// In AWT mouse events isMetaDown is true for the right button.
				if (e.isMetaDown()) {
					if (clickTypes.contains(ClickType.RIGHT_CLICK)) {
						onClick(ClickType.RIGHT_CLICK, e);
					}
				} else {
					if (e.getClickCount() == 1 && clickTypes.contains(ClickType.LEFT_CLICK)) {
						oldMouseEvent = e;
						Thread t = new Thread() {
							@Override
							public void run() {
								// Polls 200 times with SleepUtil.sleep(1) between checks; a
								// reported double click nulls oldMouseEvent and the thread
								// returns, otherwise LEFT_CLICK fires on this thread, not the
								// event thread.
								for (int i = 0; i < 200; i++) {
									if (oldMouseEvent == null) {
										return;
									}
									SleepUtil.sleep(1);
								}
								onClick(ClickType.LEFT_CLICK, e);
							}
						};
						t.start();

					}

					if (e.getClickCount() == 2 && clickTypes.contains(ClickType.DOUBLE_CLICK)) {
						oldMouseEvent = null;// 取消之前的单击事件
						onClick(ClickType.DOUBLE_CLICK, e);
					}
				}
			}
		};
	
	}

	abstract public void onClick(ClickType clickType, MouseEvent e);
	
	public MouseListener getMouseListener() {
		return mouseInputAdapter;
	}
	public void add2Comp(Component c) {
		c.addMouseListener(mouseInputAdapter);
	}
	
}
