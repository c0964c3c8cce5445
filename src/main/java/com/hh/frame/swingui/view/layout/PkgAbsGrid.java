/*
 * Shared base for the grid layouts. It turns the given spans into a column list that adds up to
 * exactly 12, then works out each column's width and x offset from the parent's usable width.
 */
package com.hh.frame.swingui.view.layout;

import java.awt.Container;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

abstract class PkgAbsGrid extends HBaseLayout {
	protected List<GridSplitEnum> grids = new ArrayList<GridSplitEnum>();

	public PkgAbsGrid(final Integer xGap, final GridSplitEnum... grids) {
		int totalGridWidth = 0;
		for (GridSplitEnum grid : grids) {
			int gridWidth = toNum(grid);
			// Spans are kept only while the running total stays under 12, and the remainder
			// becomes one final column. C8,C8 gives C8,C4; C12 alone or no spans give C12.
			if (totalGridWidth + gridWidth >= 12) {
				break;
			}
			totalGridWidth += gridWidth;
			this.grids.add(grid);
		}
		// 剩余栅格补成最后一列
		if (totalGridWidth < 12) {
			GridSplitEnum last = GridSplitEnum.valueOf("C" + (12 - totalGridWidth));
			this.grids.add(last);
		}
		if (xGap != null) {
			this.xGap = xGap;
		}
	}

	public int getColNum() {
		return grids.size();
	}

	/**
	 * Caps the width the grid uses. The default means no cap.
	 */
	private int maxWidth = Integer.MAX_VALUE;

	public int getMaxWidth() {
		return maxWidth;
	}

	public int getMaxWidth4Parent(Container parent) {
		return maxWidth > parent.getWidth() ? parent.getWidth() : maxWidth;
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	public void setLeftWidth(int leftWidth) {
		border.setLeft(leftWidth);
	}

	public void setRightWidth(int rightWidth) {
		border.setRight(rightWidth);
	}

	protected int toNum(GridSplitEnum grid) {
		return Integer.parseInt(grid.name().substring(1)) ;
	}

	protected int getGridWidth(Container parent, int gridIndex) {
		GridSplitEnum grid = grids.get(gridIndex);
		int gridNum = toNum(grid);
		// 宽度随parent大小变化，不超过maxWidth
		int panelWidth = getMaxWidth4Parent(parent);
		Insets insets = parent.getInsets();
		// Example: a panel 500 wide, with zero insets and borders, xGap 4 and three columns, gives
		// 492. A C4 column is then 492*4/12 = 164. Integer division can leave the columns a few
		// pixels short of the total.
		int leftWidth = panelWidth - insets.left - insets.right - xGap * (grids.size() - 1) - border.getLeft()
				- border.getRight();
		return leftWidth * gridNum / 12;
	}

	protected int getXPos(Container parent, int gridIndex) {
		// Adds the widths and gaps of all earlier columns to the left border.
		int x = border.getLeft();
		for (int i = 0; i < gridIndex; i++) {
			x = x + getGridWidth(parent, i) + xGap;
		}
		return x + parent.getInsets().left;
	}
}
