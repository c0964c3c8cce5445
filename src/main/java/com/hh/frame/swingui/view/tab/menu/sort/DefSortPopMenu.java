/*
 * The base sort popup for an HTable. The ascending and descending items sort with the comparator
 * from getComparator, and the cancel item sorts with UNSORTED and no comparator. Subclasses change
 * the comparator by overriding getComparator, or extend init, which builds the items only once. A
 * small arrow icon class is also included.
 */
package com.hh.frame.swingui.view.tab.menu.sort;

import com.hh.frame.swingui.view.hmenu.HMenuItem;
import com.hh.frame.swingui.view.tab.HTable;
import com.hh.frame.swingui.view.tab.menu.sort.comparator.AbsComparator;
import com.hh.frame.swingui.view.tab.menu.sort.comparator.AlphaNumComparator;
import com.hh.frame.swingui.view.ui.other.OtherIconFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.SortOrder;

/**
 * HTab的右键功能菜单，自定义排序<br>
 */
public class DefSortPopMenu extends AbsSortPopMenu {
	/**
	 * Stays true until the items are first added, so repeated init calls do not add duplicate
	 * items.
	 */
	protected boolean init = true;
	protected OtherIconFactory iconFactory = new OtherIconFactory();

	/**
	 * 使用默认的比较器排序
	 */
	protected AbsComparator defComparator;

	@Override
	public void init(HTable hTable) {
		tab = hTable;
		defComparator = new AlphaNumComparator(hTable);
		if (init) {
			// 添加升序、降序和取消排序菜单项
			addItem(initDefAscItem(), initDefDescItem());
			addSeparator();
			addItem(initCancelItem());
			init = false;
		}
	}

	protected HMenuItem initCancelItem() {
		return new HMenuItem("取消排序") {
			@Override
			public void onAction() {
				// With UNSORTED as the only key, the rows stay in model order, and any row filter
				// from the previous sorter is still applied.
				tableDoSort(SortOrder.UNSORTED, null);
			}
		};
	}

	protected HMenuItem initDefAscItem() {
		HMenuItem ascItem = new HMenuItem("升序排序") {
			@Override
			public void onAction() {
				// getComparator is called on every click, so a subclass's choice takes effect
				// without rebuilding the menu.
				tableDoSort(SortOrder.ASCENDING, getComparator());
			}
		};
		ascItem.setIcon(iconFactory.getMenuAscSortIcon());
		return ascItem;
	}

	protected HMenuItem initDefDescItem() {
		HMenuItem descItem = new HMenuItem("降序排序") {
			@Override
			public void onAction() {
				tableDoSort(SortOrder.DESCENDING, getComparator());
			}
		};
		descItem.setIcon(iconFactory.getMenuDescSortIcon());
		return descItem;
	}

	/**
	 * 返回比较器
	 * 
	 * @return
	 */
	protected Comparator<?> getComparator() {
		return defComparator;
	}

	public static class MenuArrowIcon implements Icon {
		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			// Draws on a copy of the graphics, so the colour and translation do not leak to the
			// caller. The three lines form a small downward triangle 5 px wide.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setPaint(new Color(94, 94, 94));
			g2.translate(x + 3, y);
			g2.drawLine(2, 3, 6, 3);
			g2.drawLine(3, 4, 5, 4);
			g2.drawLine(4, 5, 4, 5);
			g2.dispose();
		}

		@Override
		public int getIconWidth() {
			// The icon reports 10x10, but the drawing covers only x 5 to 9 and y 3 to 5.
			return 10;
		}

		@Override
		public int getIconHeight() {
			return 10;
		}
	}
}
