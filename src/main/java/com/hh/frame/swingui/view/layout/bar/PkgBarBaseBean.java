/*
 * Settings shared by bar entries and the stretching last component: the horizontal gap and the
 * vertical alignment, which defaults to centre.
 */
package com.hh.frame.swingui.view.layout.bar;

import com.hh.frame.common.base.AlignEnum;

class PkgBarBaseBean {
	/** This field specifies the padding from other components */
	private Integer xGap;
	private AlignEnum vAlign = AlignEnum.CENTER;

	protected Integer getxGap() {
		return xGap;
	}

	protected void setxGap(Integer xGap) {
		this.xGap = xGap;
	}

	protected AlignEnum getvAlign() {
		return vAlign;
	}

	protected void setvAlign(AlignEnum vAlign) {
		this.vAlign = vAlign;
	}
}
