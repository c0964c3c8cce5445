/*
 * Container with an HFlowLayout; add records each component in the layout and appends its Swing
 * child in the same order.
 */
package com.hh.frame.swingui.view.container;

import com.hh.frame.swingui.view.abs.AbsHComp;
import com.hh.frame.swingui.view.layout.HFlowLayout;

/**
 * 
 *<p>
 * 描 述：流式容器.<br/>
 *</p>
 */
public class HFlowPanel extends HBasePanel {

	public HFlowPanel(HFlowLayout layout) {
		super(layout);
	}
	public HFlowPanel() {
		this(null);
	}

	public void add(AbsHComp... hcomps) {
		for (AbsHComp c : hcomps) {
			// A null entry becomes an empty HFlowPanel, so it still takes a place in the layout,
			// whereas HBarPanel skips nulls.
			if (c == null) {
                c = new HFlowPanel();
            }
			if (c.getComp() != null) {
                jPanel.add(c.getComp());
            }
			// The layout gets every component, even one that has no Swing component.
			getLayout().add(c);
		}
		jPanel.updateUI();
	}

	@Override
	HFlowLayout newLayout() {
		return new HFlowLayout();
	}

	@Override
	HFlowLayout getLayout() {
		return (HFlowLayout) super.getLayout();
	}
}
