package com.hh.frame.swingui.view.textEditor.rSyntaxTextArea.ui.rtextarea;

/**
 * Possible caret types for text components.
 */
public enum CaretStyle {

	/**
	 * A classic vertical line (the standard text component caret look).
	 */

	VERTICAL_LINE_STYLE,

	/**
	 * Underscore to show the current text position.
	 */

	UNDERLINE_STYLE,

	/**
	 * A larger caret that the user is expected to type in.
	 */

	BLOCK_STYLE,

	/**
	 * A hollow, larger caret that the user is expected to type in.
	 */

	BLOCK_BORDER_STYLE,

	/**
	 * A thicker vertical line.
	 */

	THICK_VERTICAL_LINE_STYLE

}
