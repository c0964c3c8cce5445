/*
 * Mutable spacing for the four sides, each zero until set; the setters accept any int.
 */
package com.hh.frame.swingui.view.layout;

/**
 * @ClassName: PkgBorderSpace
 * @Description: 布局四周的留白
 */
class PkgBorderSpace {
	private int top = 0;
	private int bottom = 0;
	private int left = 0;
	private int right = 0;

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getBottom() {
		return bottom;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}
}
