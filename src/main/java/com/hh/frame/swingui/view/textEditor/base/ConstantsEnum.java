/*
 * Lists the syntax styles the editor offers, each paired with the style key passed to
 * setSyntaxEditingStyle. BaseTextArea builds its language menu from the constant names, and
 * HTextArea.setConstants applies the stored key.
 */
package com.hh.frame.swingui.view.textEditor.base;

/**
 * 常量值
 *
 */
public enum ConstantsEnum {
	SYNTAX_STYLE_NONE("text/plain"), 
	SYNTAX_STYLE_C("text/c"), 
	SYNTAX_STYLE_CPLUSPLUS("text/cpp"),
	SYNTAX_STYLE_CSS("text/css"), 
	SYNTAX_STYLE_CSV("text/csv"), 
	SYNTAX_STYLE_DTD("text/dtd"), 
	SYNTAX_STYLE_HTML("text/html"), 
	SYNTAX_STYLE_INI("text/ini"), 
	SYNTAX_STYLE_JAVA("text/java"), 
	SYNTAX_STYLE_JAVASCRIPT("text/javascript"), 
	SYNTAX_STYLE_JSON("text/json"), 
	SYNTAX_STYLE_JSP("text/jsp"),
	SYNTAX_STYLE_MAKEFILE("text/makefile"), 
	SYNTAX_STYLE_MXML("text/mxml"), 
	SYNTAX_STYLE_PERL("text/perl"),
	SYNTAX_STYLE_PHP("text/php"), 
	SYNTAX_STYLE_PROPERTIES_FILE("text/properties"), 
	SYNTAX_STYLE_PYTHON("text/python"), 
	SYNTAX_STYLE_SQL("text/sql"), 
	SYNTAX_STYLE_TCL("text/tcl"),
	SYNTAX_STYLE_TYPESCRIPT("text/typescript"),
	SYNTAX_STYLE_UNIX_SHELL("text/unix"), 
	SYNTAX_STYLE_VISUAL_BASIC("text/vb"),
	SYNTAX_STYLE_WINDOWS_BATCH("text/bat"), 
	SYNTAX_STYLE_XML("text/xml");

	/**
	 * Read by both the language menu items and setConstants; it is public and not final.
	 */
	public String contenType;

	ConstantsEnum(String contentType) {
		this.contenType = contentType;
	}

}
