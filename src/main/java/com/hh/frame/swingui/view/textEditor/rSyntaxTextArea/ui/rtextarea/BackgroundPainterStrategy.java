package com.hh.frame.swingui.view.textEditor.rSyntaxTextArea.ui.rtextarea;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Interface for painting the background of <code>RTextArea</code>s.
 */
public interface BackgroundPainterStrategy {

	/**
	 * Paints the background within the given bounds using the supplied graphics context.
	 */
	public void paint(Graphics g, Rectangle bounds);
}
