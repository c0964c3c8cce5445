/*
 * Variant that reacts on button release and adds Shift- and Ctrl-modified left clicks, using a
 * SwingWorker for the single-click delay. Shift wins over Ctrl, and a modifier whose type is
 * absent from clickTypes falls through to plain left-click handling.
 */
package com.hh.frame.swingui.view.action;

import com.hh.frame.common.util.EnumUtil;

import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.HashSet;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.MouseInputAdapter;

/**
 * 鼠标按键监听器
 */
public abstract class MouseKeyClickListener extends MouseClickAction {
	/**
	 * 点击间隔200ms
	 */
	private static final int CLICK_INTERVAL=200;
	public MouseKeyClickListener() {
		// super() already runs this class's init through dynamic dispatch; the set is then
		// replaced and init runs again, so the adapter in use is the second one.
		super();
		clickTypes=new HashSet<>();
		clickTypes = EnumUtil.toEnumSet(ClickType.class);
		init();
	}

	public MouseKeyClickListener(ClickType... clicks) {
		super();
		clickTypes = new HashSet<>();
		Collections.addAll(clickTypes, clicks);
		init();
	}

	/**
	 * 支持组合键的情况，比如 shift + click
	 */
	@Override
	void init() {
		mouseInputAdapter = new MouseInputAdapter() {
			private BackgroundClickHandler clickHandler;

			@Override
			public void mouseReleased(MouseEvent e) {// 鼠标松开的事件

				if (SwingUtilities.isRightMouseButton(e)) {// 如果按下的鼠标右键
					if (clickTypes.contains(ClickType.RIGHT_CLICK)) {
						onClick(ClickType.RIGHT_CLICK, e);
					}
				} else {// 左键或者中间的滚轮
					if (e.isShiftDown() && clickTypes.contains(ClickType.SHIFT_LEFT_CLICK)) {// 鼠标左键，shift键
						onClick(ClickType.SHIFT_LEFT_CLICK, e);
					} else if (e.isControlDown()
							&& clickTypes.contains(ClickType.CTRL_LEFT_CLICK)) {// 鼠标左键，ctrl键
						onClick(ClickType.CTRL_LEFT_CLICK, e);
					} else {// 单纯点击鼠标左键
						if (e.getClickCount() == 1) {// 点击一次鼠标的情况
							// A handler is created for every single click, even when LEFT_CLICK is
							// not wanted, so a following double click has one to cancel.
							clickHandler = new BackgroundClickHandler(e);
							if (clickTypes.contains(ClickType.LEFT_CLICK)) {
								clickHandler.execute();
							}
						} else if (e.getClickCount() == 2 && clickTypes.contains(ClickType.DOUBLE_CLICK)) {// 双击鼠标
							// cancel(true) interrupts the sleeping worker, so its LEFT_CLICK is
							// dropped; if the 200 ms already passed, the single click has been
							// reported too, off the event thread.
							clickHandler.cancel(true);
							onClick(ClickType.DOUBLE_CLICK, e);
						}
					}
				}
			}
		};
	}

	/**
	 * 如果是双击事件，由于单击事件会有一个延迟，需要在工作线程中实现
	 */
	private class BackgroundClickHandler extends SwingWorker<Integer, Integer> {
		private final MouseEvent mouseEvent;

		public BackgroundClickHandler(MouseEvent e) {
			super();
			mouseEvent = e;
		}

		@Override
		protected Integer doInBackground() throws Exception {
			Thread.sleep(CLICK_INTERVAL);// 200ms内没有触发第二次事件则算是鼠标左击
			onClick(ClickType.LEFT_CLICK, mouseEvent);
			return 0;
		}
	}

}
