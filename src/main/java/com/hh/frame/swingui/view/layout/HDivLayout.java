/*
 * Lays components out in columns that repeat row by row: component i goes to column i modulo the
 * column count and stacks under the one placed there before it. Each column keeps its own running
 * bottom edge, so rows do not line up across columns. Column widths and x positions come from
 * PkgAbsGrid. An optional LastPanel fills the space below the tallest column.
 */
package com.hh.frame.swingui.view.layout;

import com.hh.frame.swingui.view.abs.AbsHComp;
import com.hh.frame.swingui.view.container.LastPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

/**
 * <br>
 * <b>功能：</b>HDivLayout栅格布局<br>
 */
public class HDivLayout extends PkgAbsGrid {
	/**
	 * Vertical gap between stacked components in one column; setYList adds it only from the second
	 * row on.
	 */
	private int yGap = 2;
	private LastPanel lastPanel = null;

	public HDivLayout(final GridSplitEnum... grids) {
		this(null, null, grids);
	}

	public HDivLayout(final Integer xGap, final Integer yGap, final GridSplitEnum... grids) {
		super(xGap, grids);
		if (yGap != null) {
			this.yGap = yGap;
		}
	}

	public HDivLayout() {
		this(GridSplitEnum.C12);
	}

	public int getyGap() {
		return yGap;
	}

	public void setyGap(int yGap) {
		this.yGap = yGap;
	}

	public List<AbsHComp> getSubCompList() {
		return subCompList;
	}

	public void setxBorderWidth(int xBorderWidth) {
		border.setLeft(xBorderWidth);
		border.setRight(xBorderWidth);
	}

	public void setLastPanel(LastPanel lastPanel) {
		this.lastPanel = lastPanel;
	}

	public LastPanel getLastPanel() {
		return lastPanel;
	}

	public boolean hasLastPanel() {
		if (lastPanel == null) {
			return false;
		}
		return true;
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			List<Integer> yList = initYList(parent);
			for (int i = 0; i < subCompList.size(); i++) {
				Component m = subCompList.get(i).getComp();
				if (m != null) {
					setYList(yList, i, m.getPreferredSize().height);
				}
			}
			// With a last panel and a parent that already has a height, report that height, so the
			// panel fills the space instead of the layout growing.
			if (hasLastPanel() && parent.getHeight() > 0) {
				return new Dimension(getMaxWidth4Parent(parent), parent.getHeight());
			}
			return new Dimension(getMaxWidth4Parent(parent),
					getMax(yList) + parent.getInsets().bottom + border.getBottom());
		}
	}

	@Override
	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			List<Integer> yList = initYList(parent);
			for (int i = 0; i < subCompList.size(); i++) {
				Component m = subCompList.get(i).getComp();
				if (m != null) {
					// Same column index as setYList uses for this component, so the size, the x
					// position and the bottom edge all refer to one column.
					int gridIndex = i % grids.size();
					Dimension d = m.getPreferredSize();
					m.setSize(getGridWidth(parent, gridIndex), d.height);

					setYList(yList, i, d.height);
					// setYList has already moved the column bottom past this component, so
					// subtracting its height gives its top edge.
					m.setLocation(getXPos(parent, gridIndex), yList.get(gridIndex) - d.height);
				}
			}
			if (hasLastPanel()) {
				int maxHeight = getMax(yList);
				int lastWidth = getMaxWidth4Parent(parent) - parent.getInsets().left - parent.getInsets().right
						- border.getLeft() - border.getRight();
				// The last panel starts yGap below the tallest column, spans the inner width
				// between the insets and borders, and takes whatever height remains above the
				// bottom inset and border.
				int y = maxHeight + yGap;
				int x = parent.getInsets().left + border.getLeft();
				int lastHeight = parent.getHeight() - y - parent.getInsets().bottom - border.getBottom();
				lastPanel.getComp().setSize(lastWidth, lastHeight);
				lastPanel.getComp().setLocation(x, y);
			}
		}
	}

	/**
	 * One entry per column, each starting at the top inset plus the top border.
	 */
	private List<Integer> initYList(Container parent) {
		List<Integer> yList = new ArrayList<Integer>();
		for (int i = 0; i < grids.size(); i++) {
			yList.add(parent.getInsets().top + border.getTop());
		}
		return yList;
	}

	/**
	 * Example with two columns, top start 5, yGap 2 and heights 20, 30, 10: index 0 sets column 0
	 * to 25, index 1 sets column 1 to 35, and index 2 sets column 0 to 25+2+10=37.
	 */
	private void setYList(List<Integer> yList, int index, int compHeight) {
		int gridIndex = index % grids.size();
		int y = yList.get(gridIndex);
		if (index >= grids.size()) {
			y += yGap;
		}
		yList.set(gridIndex, y + compHeight);
	}

	private int getMax(List<Integer> yList) {
		int maxHeight = 0;
		for (int i = 0; i < yList.size(); i++) {
			int height = yList.get(i);
			if (height > maxHeight) {
				maxHeight = height;
			}
		}
		return maxHeight;
	}

	@Override
	public int getTopHeight() {
		return border.getTop();
	}

	@Override
	public int getBottomHeight() {
		return border.getBottom();
	}
}
