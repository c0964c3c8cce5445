package com.hh.frame.swingui.view.layout;

import com.hh.frame.swingui.view.abs.AbsHComp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.List;
import java.util.Vector;

/**
 * @ClassName: HBaseLayout
 * @Description:抽象布局
 * 
 */
public abstract class HBaseLayout implements LayoutManager {
	/**
	 * Components are placed in list order; a component's index decides its column and row.
	 */
	protected List<AbsHComp> subCompList = new Vector<AbsHComp>();
	protected PkgBorderSpace border = new PkgBorderSpace();
	protected int xGap = 4;

	public int getxGap() {
		return xGap;
	}

	public void setxGap(int xGap) {
		this.xGap = xGap;
	}

	/**
	 * @Description: 设置顶部间隔
	 * @param top
	 */
	public void setTopHeight(int top) {
		border.setTop(top);
	}

	protected int getTopHeight() {
		return border.getTop();
	}

	/**
	 * @Description: 设置底部间隔
	 * @param bottom
	 */
	public void setBottomHeight(int bottom) {
		border.setBottom(bottom);
	}

	protected int getBottomHeight() {
		return border.getBottom();
	}

	public List<AbsHComp> getCompList() {
		return subCompList;
	}

	public void add(AbsHComp hcomp) {
		// Adding the same component twice is ignored, so it never takes two slots.
		if (!subCompList.contains(hcomp)) {
			subCompList.add(hcomp);
		}
	}

	public void removeAll() {
		// Replaces the list rather than clearing it, so a list already returned by getCompList
		// keeps its old contents.
		subCompList = new Vector<AbsHComp>();
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
		// Add a component to this layout set by the parent Container
		System.out.println("addLayoutComponent");
		// Components added through the container are only printed here; only the add method taking
		// an AbsHComp puts them into the layout.
		System.out.println(name);
		System.out.println(comp);
		System.out.println("+++++++++++++++++++++");
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		// Remove a component to this layout set by the parent Container
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		// Always reports zero, so the parent may shrink this layout to nothing.
		synchronized (parent.getTreeLock()) {
			return new Dimension(0, 0);
		}
	}
}
