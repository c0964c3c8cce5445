/*
 * The three line-ending conventions, each holding its characters and a display name.
 */
package com.hh.frame.swingui.view.textEditor.base;

/**
 * 换行符
 */
public enum LineSeparatorEnum {
	/**
	 * Two characters, CR then LF.
	 */
	WINDOWS("\r\n", "Windows(CRLF)"),
	LINUX("\n", "Unix(LF)"),
	MAC("\r", "Mac(CR)");

	/**
	 * The characters written or matched as a line end.
	 */
	private final String separator;
	/**
	 * The label shown to users.
	 */
	private final String type;

	LineSeparatorEnum(String separator, String type) {
		this.separator = separator;
		this.type = type;
	}

	/** 换行字符 */
	public String getSeparator() {
		return separator;
	}

	/** 显示名称 */
	public String getType() {
		return type;
	}
}
