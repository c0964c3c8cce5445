/*
 * Layered container with an HDivLayout. Besides its ordinary components, the layout holds an
 * optional last panel, and the JPanel's Swing children are kept in step with both.
 */
package com.hh.frame.swingui.view.container;

import com.hh.frame.swingui.view.abs.AbsHComp;
import com.hh.frame.swingui.view.layout.HDivLayout;

import java.util.List;

import javax.swing.JPanel;

/**
 * 
 *<p>
 * 描 述：层容器.<br/>
 *</p>
 */
public class HPanel extends HBasePanel{

	public HPanel(HDivLayout layout) {
		super(layout);
	}

	public HPanel() {
		this(null);
	}

	public void add(AbsHComp... hcomps) {
		for (AbsHComp c : hcomps) {
			// A null entry becomes an empty HPanel, so it still takes a slot in the layout.
			if (c == null) {
                c = new HPanel();
            }
			if (c.getComp() != null) {
                jPanel.add(c.getComp());
            }
			getLayout().add(c);
		}
	}

	/**
	 * Any earlier last panel's Swing child is removed first, so only one last panel is attached at
	 * a time.
	 */
	public void setLastPanel(LastPanel lastPanel) {
		if (getLayout().hasLastPanel()) {
            jPanel.remove(getLayout().getLastPanel().getComp());
        }
		jPanel.add(lastPanel.getComp());
		getLayout().setLastPanel(lastPanel);
		jPanel.updateUI();
	}

	public void setWidth(int width) {
		// Only the width changes; the current height is kept.
		jPanel.setSize(width, ((JPanel) comp).getHeight());
	}

	public List<AbsHComp> getSubCompList() {
		return getLayout().getSubCompList();
	}

	/**
	 * Shows or hides the whole JPanel, not a single child.
	 */
	@Override
	public void setVisible(boolean visible) {
		comp.setVisible(visible);
	}

	@Override
	HDivLayout newLayout() {
		return new HDivLayout();
	}

	@Override
	HDivLayout getLayout() {
		return (HDivLayout)super.getLayout();
	}
}
