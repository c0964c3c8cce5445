/*
 * Root of the view wrappers: subclasses set comp, and this class adds an optional id plus height
 * and visibility helpers over it.
 */
package com.hh.frame.swingui.view.abs;

import java.awt.Component;

public abstract class AbsHComp {
	protected Component comp;
	private String id = null;
	private static int seq = 0;

	public AbsHComp() {
	}
	
	public AbsHComp(String id) {
		if (id == null) {
			this.id = genId();
		} else {
			this.id = id;
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		if (id == null) {
			this.id = genId();
		} else {
			this.id = id;
		}
	}
	
	/**
	 * Synchronized so concurrent callers get distinct numbers from the shared counter, e.g.
	 * COMP_0, then COMP_1.
	 */
	private synchronized static String genId() {
		return "COMP_" + (seq++);
	}

	public Component getComp() {
		return comp;
	}
	public int getHeight() {
		if(this.getComp()==null) {
			return 0;
		}
		return this.getComp().getPreferredSize().height;
		
	}
	public void setVisible(boolean visible) {
		comp.setVisible(visible);
	}

}
