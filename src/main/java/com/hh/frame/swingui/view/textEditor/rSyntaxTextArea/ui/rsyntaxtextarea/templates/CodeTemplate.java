package com.hh.frame.swingui.view.textEditor.rSyntaxTextArea.ui.rsyntaxtextarea.templates;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

import java.io.Serializable;

import javax.swing.text.BadLocationException;

/**
 * A code template (snippet) that can be inserted into an <code>RSyntaxTextArea</code>.
 * Coders will implement this interface to add varied functionality to their
 * templates, like replacing parts of the text, inserting a timestamp, etc.
 */
public interface CodeTemplate extends Cloneable, Comparable<CodeTemplate>, Serializable {
	
	/**
	 * Returns a copy of this <code>CodeTemplate</code>
	 *
	 * @return The copy.
	 */
	Object clone();

	/**
	 * Returns the ID of this template.  The ID is the text that triggers
	 * invocation of this template.
	 *
	 * @return The ID.
	 */
	String getID();

	/**
	 * Invoked to perform this template.  This is where implementations
	 * will do the work of inserting their template value.
	 *
	 * @param textArea The text area to work on.
	 * @throws BadLocationException If a problem occurs inserting into the
	 *                              document.
	 * @see #getID()
	 */
	void invoke(RSyntaxTextArea textArea) throws BadLocationException;

}
