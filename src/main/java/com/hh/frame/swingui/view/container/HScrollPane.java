/*
 * Places a core container inside a JScrollPane viewport; by default that container is an empty
 * HPanel. Lookups, border and title calls are forwarded to the core container, while getComp
 * returns the scroll pane, which is what a parent adds.
 */
package com.hh.frame.swingui.view.container;

import com.hh.frame.swingui.view.abs.AbsHComp;
import com.hh.frame.swingui.view.layout.HDivLayout;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JScrollPane;

/**
 * 
 *<p>
 * 描 述：滚动容器.
 * 可使用{@link #setPanel(HBasePanel)}的方式设置内部容器.<br/>
 *</p>
 */
public class HScrollPane extends AbsHComp {

	private JScrollPane scroll;

	/**
	 * Replaced by setPanel; add and setLastPanel act only while this is an HPanel.
	 */
	private HBasePanel p = null;

	@Deprecated
	public HScrollPane(HDivLayout layout) {
		p = new HPanel(layout);
		scroll = new JScrollPane(p.getComp());
	}

	public HScrollPane() {
		p = new HPanel();
		scroll = new JScrollPane(p.getComp());
	}

	/**
	 * Keeps the current on-screen width as the preferred width, and that width is 0 before the
	 * pane has been laid out.
	 */
	public void setHeight(int height) {
		scroll.setPreferredSize(new Dimension(scroll.getWidth(), height));
		scroll.repaint();
	}

	@Deprecated
	public void add(AbsHComp... hcomps) {
		// After setPanel installs another panel type, the given components are ignored.
		if (p instanceof HPanel) {
            ((HPanel) p).add(hcomps);
        }
	}

	public AbsHComp getHComp(String id){
		return p.getHComp(id);
	}

	public String getInputValue(String id){
		return p.getInputValue(id);
	}

	public void setBorderColor(Color color){
		p.setBorderColor(color);
	}
	
	public void setTitle(String title){
		p.setTitle(title);
	}
	
	/**
	 * 设置滚动容器的核心容器,将覆盖滚动容器原先的内容.
	 * 
	 * @param panel 核心容器.
	 */
	public void setPanel(HBasePanel panel) {
		p = panel;
		// The viewport's previous view is replaced, and later forwarded calls go to the new
		// container.
		scroll.setViewportView(p.getComp());
	}

	@Deprecated
	public void setLastPanel(LastPanel lastPanel) {
		// Only an HPanel takes a last panel; other panels ignore it.
		if (p instanceof HPanel) {
			((HPanel) p).setLastPanel(lastPanel);
		}
	}

	@Override
	public JScrollPane getComp() {
		return scroll;
	}

}
