package com.hh.frame.swingui.view.layout;

import com.hh.frame.swingui.view.abs.AbsHComp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JViewport;

/**
 * @ClassName: HFlowLayout
 * @Description: 流式布局，从左到右排列，超出宽度时换行
 */
public class HFlowLayout extends HBaseLayout {

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			return place(parent, false);
		}
	}

	@Override
	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			place(parent, true);
		}
	}

	/**
	 * 按可用宽度排列组件，返回所需大小；move为true时同时设定组件位置
	 */
	private Dimension place(Container parent, boolean move) {
		Insets insets = parent.getInsets();
		// 在滚动面板中按可见宽度换行
		int width = parent.getParent() instanceof JViewport ? parent.getParent().getWidth() : parent.getWidth();
		int left = insets.left + border.getLeft();
		int maxX = width - insets.right - border.getRight();
		int x = left, y = insets.top + border.getTop();
		int rowHeight = 0, maxWidth = 0;
		for (AbsHComp absComp : subCompList) {
			Component m = absComp.getComp();
			if (m == null || !m.isVisible()) {
				continue;
			}
			Dimension d = m.getPreferredSize();
			if (x > left && width > 0 && x + d.width > maxX) {
				x = left;
				y += rowHeight + xGap;
				rowHeight = 0;
			}
			if (move) {
				m.setBounds(x, y, d.width, d.height);
			}
			x += d.width + xGap;
			rowHeight = Math.max(rowHeight, d.height);
			maxWidth = Math.max(maxWidth, x - xGap);
		}
		int prefWidth = width > 0 ? width : maxWidth + insets.right + border.getRight();
		return new Dimension(prefWidth, y + rowHeight + insets.bottom + border.getBottom());
	}
}
