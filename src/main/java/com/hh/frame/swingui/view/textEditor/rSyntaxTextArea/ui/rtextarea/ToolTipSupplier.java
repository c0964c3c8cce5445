package com.hh.frame.swingui.view.textEditor.rSyntaxTextArea.ui.rtextarea;

import java.awt.event.MouseEvent;

import org.fife.ui.rtextarea.RTextArea;

/**
 * Represents a component that generates tool tips based on the mouse
 * position in the text area.
 */
public interface ToolTipSupplier {

	/**
	 * Returns the tool tip for the given location.
	 *
	 * @param textArea The parent text area for which a tool tip is needed.
	 * @param e The mouse event.
	 * @return The tool tip text, or <code>null</code> if none.
	 */
	String getToolTipText(RTextArea textArea, MouseEvent e);
}
