/*
 * Column spans, each one to twelve twelfths of a grid row.
 */
package com.hh.frame.swingui.view.layout;

/**
 * 栅格定义
 *
 */
public enum GridSplitEnum {
	/**
	 * 最小栅格
	 */
	C1,
	C2,
	C3,
	C4,
	C5,
	C6,
	C7,
	C8,
	C9,
	C10,
	C11,
	/**
	 * 最大栅格--12
	 */
	C12;
}
