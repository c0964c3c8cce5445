/*
 * Lays out a single grid row. Only the first getColNum() components are placed, one per column,
 * and any extra components are ignored. Each component gets its column's width and its preferred
 * height, and is centred vertically within the tallest preferred height.
 */
package com.hh.frame.swingui.view.layout;

import com.hh.frame.swingui.view.abs.AbsHComp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * @ClassName: HGridLayout
 * @Description: 固定栅格布局
 * 
 */
public class HGridLayout extends PkgAbsGrid {

	public HGridLayout(final Integer xGap, final GridSplitEnum... grids) {
		super(xGap, grids);
	}

	public HGridLayout(final GridSplitEnum... grids) {
		super(null, grids);
	}

	public HGridLayout() {
		super(null, GridSplitEnum.C12);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			int maxHeight = 0;
			int maxWidth = 0;
			// The preferred width is the widest single component, not the sum of the columns. The
			// height is the tallest component plus the insets and top and bottom borders.
			for (int i = 0; i < getColNum() && i < subCompList.size(); i++) {
				AbsHComp absComp = subCompList.get(i);
				if (absComp != null) {
					Component m = absComp.getComp();
					Dimension d = m.getPreferredSize();
					maxHeight = Math.max(d.height, maxHeight);
					maxWidth = Math.max(d.width, maxWidth);
				}
			}
			maxHeight += parent.getInsets().top + parent.getInsets().bottom + border.getBottom() + border.getTop();
			return new Dimension(maxWidth, maxHeight);
		}
	}

	@Override
	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			int maxHeight = 0;
			Insets insets = parent.getInsets();
			for (int i = 0; i < getColNum() && i < subCompList.size(); i++) {
				AbsHComp absComp = subCompList.get(i);
				if (absComp != null) {
					Dimension d = absComp.getComp().getPreferredSize(); // 获取组件宽高
					if (maxHeight < d.height) {
						maxHeight = d.height;
					}
				}
			}
			int y = 0;
			for (int i = 0; i < getColNum() && i < subCompList.size(); i++) {
				AbsHComp absComp = subCompList.get(i);
				if (absComp != null) {
					Component m = absComp.getComp();
					Dimension d = m.getPreferredSize();
					// Because i stays below grids.size(), gridIndex always equals i here.
					int gridIndex = i % grids.size();
					m.setSize(getGridWidth(parent, gridIndex), d.height); // 重新设置宽高
					// Example: with a tallest height of 30, a component 20 high and a top inset of
					// 3, y = 5 + 3 = 8, and the top border is then added below.
					y = (maxHeight - d.height) / 2 + insets.top; // 在最大高度内垂直居中
					m.setLocation(getXPos(parent, gridIndex), y + border.getTop()); // 设定位置
				}
			}
		}
	}
}
