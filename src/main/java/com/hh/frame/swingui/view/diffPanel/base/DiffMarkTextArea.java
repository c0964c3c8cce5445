/*
 * Read-only syntax text area that uses DiffTextAreaUI so diff line highlights are painted with the
 * editor. It creates its DiffMarkManager lazily on first use by either addDiffMark or
 * getDiffMarkManager.
 */
package com.hh.frame.swingui.view.diffPanel.base;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextAreaUI;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.text.BadLocationException;

public class DiffMarkTextArea extends RSyntaxTextArea {

	private static final long serialVersionUID = 159360259008660149L;
	
	private DiffMarkManager diffMarkManager;
	
	public DiffMarkTextArea() {
		setEditable(false);
	}

	@Override
	protected RTextAreaUI createRTextAreaUI() {
		return new DiffTextAreaUI(this);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
	}

	/**
	 * Marks totalLineNumber lines starting at startLineIndex and returns whatever the manager's
	 * addLineHighlight returns; a BadLocationException from it is passed through.
	 */
	public Object addDiffMark(int startLineIndex,int totalLineNumber,Color borderColor,Color contentColor) throws BadLocationException {
		if (diffMarkManager == null) {
			diffMarkManager = new DiffMarkManager(this);
		}
		return diffMarkManager.addLineHighlight(startLineIndex, totalLineNumber, borderColor,contentColor);
	}
	
	public DiffMarkManager getDiffMarkManager() {
		if (diffMarkManager == null) {
			diffMarkManager = new DiffMarkManager(this);
		}
		return diffMarkManager;
	}

}
