package com.hh.frame.common.base;

/**
 * @ClassName: AlignEnum
 * @Description: 对齐方式
 */
public enum AlignEnum {
	/**
	 * TOP and BOTTOM are vertical values; LEFT, RIGHT and CENTER are horizontal.
	 */
	LEFT, RIGHT, CENTER, TOP, BOTTOM
}
