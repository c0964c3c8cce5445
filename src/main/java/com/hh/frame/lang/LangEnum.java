package com.hh.frame.lang;

/**
 * @ClassName: LangEnum
 * @Description: 支持的语言
 */
public enum LangEnum {
	/**
	 * Each name is also the file suffix, as in Foo_EN.properties.
	 */
	ZH, EN
}
