package com.hh.frame.swingui.view.textEditor.rSyntaxTextArea.ui.rtextarea;

import javax.swing.Icon;

/**
 * Represents an icon that is visible in the gutter and the line it is for.
 */
public interface GutterIconInfo {

	/**
	 * Returns the icon.
	 *
	 * @return The icon.
	 */
	public Icon getIcon();

	/**
	 * Returns the offset in the document for which this icon is marked.
	 *
	 * @return The offset in the document.
	 * @see #getToolTip()
	 */
	public int getMarkedOffset();

	/**
	 * Returns the tool tip text for this icon.
	 *
	 * @return The tool tip text.
	 * @see #getMarkedOffset()
	 */
	public String getToolTip();

}
