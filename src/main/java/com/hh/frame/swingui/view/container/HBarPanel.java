package com.hh.frame.swingui.view.container;

import com.hh.frame.common.base.AlignEnum;
import com.hh.frame.swingui.view.abs.AbsHComp;
import com.hh.frame.swingui.view.layout.bar.HBarLayout;

import java.util.List;

/**
 * 
 *<p>
 * 描 述：序列容器.方向需要在构造器中指定.<br/>
 *</p>
 */
public class HBarPanel extends HBasePanel {

	/**
	 * Passing null lets the base constructor fall back to newLayout(), so the panel gets a fresh
	 * HBarLayout.
	 */
	public HBarPanel() {
		this(null);
	}

	public HBarPanel(HBarLayout barLayout) {
		super(barLayout);
	}

	/**
	 * 添加组件.使用默认属性进行添加,null组件被忽略.
	 * 
	 * @param hComps 组件组.
	 */
	public void add(AbsHComp... hComps) {
		for (AbsHComp c : hComps) {
			// Null entries are skipped by the four-argument add, so a null in the array adds
			// nothing.
			add(c, null, null, null);
		}
	}

	/**
	 * 添加组件.
	 * 
	 * @param c        添加的组件.
	 * @param minWidth 设置组件最小宽度(像素).为null时默认为非指定.
	 * @param xGap     设置组件与后一个组件之间的间距(像素).为null时取{@link HBarLayout#getDefaultXGap()}.
	 * @param vAlign   设置组件的垂直布局模式.为null时取{@link HBarLayout#getDefaultVAlign()}.
	 */
	public void add(AbsHComp c, Integer minWidth, Integer xGap, AlignEnum vAlign) {
		if (c == null) {
			return;
		}
		// The layout is registered before the Swing child is added, so the layout already knows
		// the component when the panel next lays out.
		getLayout().add(c, minWidth, xGap, vAlign);
		jPanel.add(c.getComp());
	}

	/**
	 * 添加组件.
	 * 
	 * @param c        添加的组件.
	 * @param minWidth 设置组件最小宽度(像素).为null时默认为非指定.
	 */
	public void add(AbsHComp c, Integer minWidth) {
		add(c, minWidth, null, null);
	}

	/**
	 * 设置最后一个组件.如果已经有设置过的组件.原先的组件将被移除后再设置.<br>
	 * 与{@link #add(AbsHComp, Integer, Integer, AlignEnum)}不同之处在于:
	 * <li>setLast 总是设置组件为最后一个.
	 * 
	 * @param lastHComp 设置的最后一个组件.不可为null.
	 * @param xGap      设置组件与前一个组件之间的间距(像素).为null时取{@link HBarLayout#getDefaultXGap()}.
	 * @param vAlign    设置组件的垂直布局模式.为null时取{@link HBarLayout#getDefaultVAlign()}.
	 */
	public void setLastHComp(AbsHComp lastHComp, Integer xGap, AlignEnum vAlign) {
		// The earlier last component, if any, is removed before the layout records the new one;
		// the new Swing child is then removed and re-added so it sits at the end of the child order.
		AbsHComp oldLastHComp = getLayout().getLastComp();
		if (oldLastHComp != null) {
			jPanel.remove(oldLastHComp.getComp());
		}
		getLayout().setLastComp(lastHComp, xGap, vAlign);
		// Removing a component that is not a child does nothing in Swing, so the first call still
		// works and a repeat call does not add a duplicate.
		jPanel.remove(lastHComp.getComp());
		jPanel.add(lastHComp.getComp());
		jPanel.updateUI();
	}

	/**
	 * 设置最后一个组件.
	 * 
	 * @param lastHComp 设置的最后一个组件.
	 */
	public void setLastHComp(AbsHComp lastHComp) {
		setLastHComp(lastHComp, null, null);
	}

	/**
	 * 获取最后一个组件.
	 * 
	 * @return 设置过的最后一个组件.没有设置过为null.
	 */
	public AbsHComp getLastHComp() {
		return getLayout().getLastComp();
	}

	@Override
	HBarLayout newLayout() {
		return new HBarLayout();
	}

	@Override
	HBarLayout getLayout() {
		return (HBarLayout) super.getLayout();
	}

	@Override
	public void hide(AbsHComp hComp) {
		// Only the Swing child is removed; the layout keeps the entry and marks it hidden, so show
		// can restore it.
		jPanel.remove(hComp.getComp());
		getLayout().hide(hComp);
		jPanel.updateUI();
	}

	@Override
	public void show(AbsHComp hComp) {
		// Only components the layout already holds can be shown again; anything else is ignored.
		if (getLayout().getCompList().contains(hComp)) {
			jPanel.add(hComp.getComp());
			getLayout().show(hComp);
			jPanel.updateUI();
		}
	}

	@Override
	public void replace(AbsHComp oldHcomp, AbsHComp newHcomp) {
		List<AbsHComp> list = getLayout().getCompList();
		for (int i = 0; i < list.size(); i++) {
			AbsHComp comp = list.get(i);
			if (comp.equals(oldHcomp)) {
				jPanel.remove(oldHcomp.getComp());
				// A hidden slot keeps the new component out of the Swing panel but still swaps it
				// into the list, so a later show finds it.
				if (!getLayout().isHidden(i)) {
					jPanel.add(newHcomp.getComp());
				}
				list.set(i, newHcomp);
				jPanel.updateUI();
				break;
			}
		}

	}

	@Override
	public void remove(AbsHComp... hComps) {
		for (AbsHComp hComp : hComps) {
			// The Swing child is removed only when the layout reports that it actually held the
			// component.
			if (getLayout().remove(hComp)) {
				jPanel.remove(hComp.getComp());
				jPanel.updateUI();
			}
		}
	}

	public int getWidth() {
		// Width is the layout's total component width plus the left and right insets, e.g. 300 + 2
		// + 2 = 304.
		return getLayout().getCompsWidth() + jPanel.getInsets().left + jPanel.getInsets().right;
	}

}
