/*
 * Flows the visible subcomponents left to right at their preferred sizes, moving to a new row when
 * the next one would pass the right edge. place computes the needed size and, during layout, also
 * sets bounds. preferredLayoutSize remembers its answer in reported; if layout at the real width
 * needs a different size, the parent is revalidated later.
 */
package com.hh.frame.swingui.view.layout;

import com.hh.frame.swingui.view.abs.AbsHComp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * @ClassName: HFlowLayout
 * @Description: 流式布局，从左到右排列，超出宽度时换行
 */
public class HFlowLayout extends HBaseLayout {

	/**
	 * 上次返回的首选大小
	 */
	private Dimension reported;

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		// Sizes are read and bounds set under the AWT tree lock, as layout managers must.
		synchronized (parent.getTreeLock()) {
			reported = place(parent, false);
			return reported;
		}
	}

	@Override
	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			// 首选大小按询问时的宽度计算；实际宽度下所需大小不同时，重新布局上层容器
			if (!place(parent, true).equals(reported)) {
				// Deferred so revalidation is not triggered from inside the running layout pass.
				SwingUtilities.invokeLater(parent::revalidate);
			}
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
			// x > left means a component wider than the row still takes a row alone instead of
			// wrapping forever; width 0 (not yet sized) means no wrapping at all. With left 0,
			// maxX 100 and xGap 5, widths 60 then 50 give x = 65, and 65 + 50 > 100 wraps.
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
			// The trailing gap is excluded, so a row's width ends at its last component.
			maxWidth = Math.max(maxWidth, x - xGap);
		}
		// maxWidth already includes the left inset and border, because x started at left.
		return new Dimension(maxWidth + insets.right + border.getRight(), y + rowHeight + insets.bottom + border.getBottom());
	}
}
