/*
 * Settings for one HBarLayout entry, adding an optional minimum width and a hidden flag that
 * leaves the entry out of sizing and layout.
 */
package com.hh.frame.swingui.view.layout.bar;

class PkgBarCompBean extends PkgBarBaseBean {
	private Integer minWidth;
	private boolean hidden = false;

	Integer getMinWidth() {
		return minWidth;
	}

	void setMinWidth(Integer minWidth) {
		this.minWidth = minWidth;
	}

	boolean isHidden() {
		return hidden;
	}

	void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
}
