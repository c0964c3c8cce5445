/*
 * Settings for HBarLayout's stretching last component, which keep the component together with its
 * gap and alignment.
 */
package com.hh.frame.swingui.view.layout.bar;

import com.hh.frame.swingui.view.abs.AbsHComp;

class PkgBarLastCompBean extends PkgBarBaseBean {
	private AbsHComp lastComp;

	AbsHComp getLastComp() {
		return lastComp;
	}

	void setLastComp(AbsHComp lastComp) {
		this.lastComp = lastComp;
	}
}
