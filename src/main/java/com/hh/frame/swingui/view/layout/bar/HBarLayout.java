/*
 * Places components in one horizontal row. Each added component is paired, by index, with a
 * PkgBarCompBean holding its gap, minimum width, vertical alignment and hidden flag. add and
 * remove change both lists at the same index to keep the pairing. The row is aligned left, centre
 * or right, and an optional last component stretches across the width left over.
 */
package com.hh.frame.swingui.view.layout.bar;

import com.hh.frame.common.base.AlignEnum;
import com.hh.frame.swingui.view.abs.AbsHComp;
import com.hh.frame.swingui.view.layout.HBaseLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.List;
import java.util.Vector;

/**
 * 
 * <br>
 * <b>功能：</b>条型布局<br>
 */
public class HBarLayout extends HBaseLayout {
	/**
	 * Parallel to subCompList: entry i describes component i.
	 */
	private List<PkgBarCompBean> barBeans = new Vector<PkgBarCompBean>();
	private AlignEnum align = AlignEnum.RIGHT;
	/**
	 * Width used for any component whose computed width is 0.
	 */
	private int zeroWidthTo = 100;

	/**
	 * Optional stretching component. It stays null until setLastComp is called.
	 */
	private PkgBarLastCompBean lastComp;

	/**
	 * 设置水平对齐方式
	 * 
	 * @param align
	 *            LEFT, CENTER or RIGHT
	 */
	public void setAlign(AlignEnum align) {
		this.align = align;
	}

	public void add(AbsHComp comp, Integer minWidth, Integer xGap, final AlignEnum vAlign) {
		PkgBarCompBean barBean = new PkgBarCompBean();
		subCompList.add(comp);
		barBean.setMinWidth(minWidth);
		// Only TOP and BOTTOM are stored; anything else keeps the bean's default of centre.
		if (vAlign != null && (vAlign == AlignEnum.BOTTOM || vAlign == AlignEnum.TOP)) {
			barBean.setvAlign(vAlign);
		}
		if (xGap == null) {
			// A null gap copies the layout's current default, so a later setDefaultXGap does not
			// change beans that already exist.
			barBean.setxGap(this.xGap);
		} else {
			barBean.setxGap(xGap);
		}
		barBeans.add(barBean);
	}

	public void setDefaultXGap(int xGap) {
		this.xGap = xGap;
	}

	/** Returns the preferred dimensions for this layout given the components in the specified target container.
	 * @param target the component which needs to be laid out
	 * @see Container
	 * @see #minimumLayoutSize
	 * @see Component#getPreferredSize
	 * @return the preferred dimensions to lay out the
	 * subcomponents of the specified container. */
	@Override
	public Dimension preferredLayoutSize(Container target) {
		Insets insets = target.getInsets();
		// Height is the tallest visible component, the last one included, plus the insets and the
		// top and bottom borders.
		int height = getMaxHeight() + insets.bottom + insets.top + getBottomHeight() + getTopHeight();
		int width;
		if (lastComp == null) {
			width = getCompsWidth() + getInsetsWidth(target);
		} else {
			// With a last component, report the target's current width, since that component takes
			// up the rest.
			width = target.getWidth();
		}
		return new Dimension(width, height);
	}

	@Override
	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			int xPos = 0;
			int totalWidth = getCompsWidth() + getInsetsWidth(parent);
			// The field itself is changed, so the switch from centre to right stays in effect.
			if (align == AlignEnum.CENTER && lastComp != null) {
				align = AlignEnum.RIGHT;
			}
			if (align == AlignEnum.LEFT) {
				xPos = getXPos();
			} else if (align == AlignEnum.CENTER) {
				if (totalWidth < parent.getWidth()) {
					xPos = (parent.getWidth() - totalWidth) / 2;
				}
			} else {
				// Example: parent width 400, row width 250, right inset 5 gives xPos 155. If the
				// row does not fit, xPos stays 0.
				if (totalWidth < parent.getWidth()) {
					xPos = parent.getWidth() - totalWidth + parent.getInsets().right;
				}
			}

			for (int i = 0; i < barBeans.size(); i++) {
				PkgBarCompBean cb = barBeans.get(i);
				if (cb.isHidden()) {
					continue;
				}
				Component m = subCompList.get(i).getComp();
				int w = getCompWidth(cb, m);
				int h = m.getPreferredSize().height;
				m.setSize(w, h);
				// LEFT puts the gap before each component, CENTER puts it before all but the
				// first, and RIGHT puts it after each one.
				if (align == AlignEnum.LEFT) {
					xPos = xPos + cb.getxGap();
				}
				if (align == AlignEnum.CENTER && i > 0) {
					xPos = xPos + cb.getxGap();
				}
				int yPos = toVAlignYPos(cb, m, getMaxHeight(), getTopHeight() + parent.getInsets().top);
				m.setLocation(xPos, yPos);
				if (align == AlignEnum.RIGHT) {
					xPos = xPos + cb.getxGap();
				}
				xPos = xPos + w;
			}
			// The last component is placed only when the row plus its gap leaves room, and it
			// takes exactly that remainder as its width.
			if (lastComp != null && totalWidth + lastComp.getxGap() < parent.getWidth()) {
				Component m = lastComp.getLastComp().getComp();
				int w = parent.getWidth() - totalWidth - lastComp.getxGap();
				int h = m.getPreferredSize().height;

				m.setSize(w, h);
				// 对齐方向是靠右则需要赋值左边从零开始
				if (align == AlignEnum.LEFT) {
					xPos = totalWidth - parent.getInsets().right + lastComp.getxGap();
				}
				// When aligned right, the row is pushed to the right edge, so the last component
				// starts at the left inset.
				if (align == AlignEnum.RIGHT) {
					xPos = parent.getInsets().left;
				}
				int yPos = toVAlignYPos(lastComp, m, getMaxHeight(), getTopHeight() + parent.getInsets().top);
				m.setLocation(xPos, yPos);
			}
		}
	}

	/**
	 * Returns the gap of the first visible component, or 0 if every component is hidden.
	 */
	private int getXPos() {
		for (PkgBarCompBean bar : barBeans) {
			if (!bar.isHidden()) {
				return bar.getxGap();
			}
		}
		return 0;
	}

	public void setZeorWidthTo(int zeroWidthTo) {
		this.zeroWidthTo = zeroWidthTo;
	}

	public void hide(AbsHComp hComp) {
		setBarBean(hComp, true);
	}

	public void show(AbsHComp hComp) {
		setBarBean(hComp, false);
	}

	public boolean isHidden(int i) {
		return barBeans.get(i).isHidden();
	}

	/**
	 * Removes the same index from both lists so later entries stay paired.
	 */
	public boolean remove(AbsHComp hComp) {
		for (int i = 0; i < subCompList.size(); i++) {
			if (subCompList.get(i).equals(hComp)) {
				subCompList.remove(i);
				barBeans.remove(i);
				return true;
			}
		}
		return false;
	}

	@Override
	public void removeAll() {
		super.removeAll();
		barBeans = new Vector<PkgBarCompBean>();
	}

	/**
	 * Only the first component that matches is changed.
	 */
	private void setBarBean(AbsHComp hComp, boolean hidden) {
		for (int i = 0; i < subCompList.size(); i++) {
			AbsHComp c = subCompList.get(i);
			if (hComp.equals(c)) {
				barBeans.get(i).setHidden(hidden);
				break;
			}
		}
	}

	/**
	 * Adds each visible component's width plus its own gap; the insets are added by the callers.
	 */
	public int getCompsWidth() {
		int wTotal = 0;
		for (int i = 0; i < barBeans.size(); i++) {
			PkgBarCompBean cb = barBeans.get(i);
			if (cb.isHidden()) {
				continue;
			}
			Component m = subCompList.get(i).getComp();
			int w = getCompWidth(cb, m);
			wTotal = wTotal + w + cb.getxGap();
		}
		return wTotal;
	}

	public int size() {
		return barBeans.size();
	}

	public void setLastComp(AbsHComp lastHComp, Integer xGap, final AlignEnum vAlign) {
		lastComp = new PkgBarLastCompBean();
		lastComp.setLastComp(lastHComp);
		if (xGap == null) {
			lastComp.setxGap(this.xGap);
		} else {
			lastComp.setxGap(xGap);
		}
		if (vAlign != null) {
			lastComp.setvAlign(vAlign);
		}
	}

	public AbsHComp getLastComp() {
		// Null if setLastComp was never called.
		return lastComp == null ? null : lastComp.getLastComp();
	}

	/**
	 * TOP returns yPos, BOTTOM returns yPos + maxHeight - h, and any other value centres. Example:
	 * maxHeight 30, h 20 and yPos 4 give 9 centred or 14 at the bottom.
	 */
	private int toVAlignYPos(final PkgBarBaseBean cb, final Component m, final int maxHeight, final int yPos) {
		AlignEnum vAlign = cb.getvAlign();
		if (vAlign == AlignEnum.TOP) {
			return yPos;
		}
		int h = m.getPreferredSize().height;
		int y = yPos;
		if (vAlign == AlignEnum.BOTTOM) {
			y = y + maxHeight - h;
		} else {
			y = y + (maxHeight - h) / 2;
		}
		return y;
	}

	/** Returns the maximum height of any component in this layout.
	 * Utility routine.
	 * @return The maximum height within the container. */
	private int getMaxHeight() {
		// Hidden components are skipped, but the last component is counted.
		int maxHeight = 0;
		for (int i = 0; i < barBeans.size(); i++) {
			PkgBarCompBean cb = barBeans.get(i);
			if (cb.isHidden()) {
				continue;
			}
			int h = subCompList.get(i).getComp().getPreferredSize().height;
			if (h > maxHeight) {
				maxHeight = h;
			}
		}
		if (lastComp != null) {
			int h = lastComp.getLastComp().getComp().getPreferredSize().height;
			if (h > maxHeight) {
				maxHeight = h;
			}
		}
		return maxHeight;
	}

	/**
	 * The minimum width is applied first, and a result of 0 is then replaced. A preferred width of
	 * 0 with no minimum becomes zeroWidthTo (100 by default), while a minimum of 50 gives 50.
	 */
	private int getCompWidth(final PkgBarCompBean cb, final Component m) {
		Dimension d = m.getPreferredSize();
		int w = d.width;
		if (cb.getMinWidth() != null && w < cb.getMinWidth()) {
			w = cb.getMinWidth();
		}
		if (w == 0) {
			w = zeroWidthTo;
		}
		return w;
	}

	private int getInsetsWidth(Container parent) {
		Insets insets = parent.getInsets();
		return insets.left + insets.right;
	}
}
