/*
 * UI delegate for DiffMarkTextArea that paints the manager's line highlights after the standard
 * editor augmentations; the cast in paintDiffBorder holds because the constructor only accepts a
 * DiffMarkTextArea.
 */
package com.hh.frame.swingui.view.diffPanel.base;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextAreaUI;

import java.awt.Graphics;

/**
 * 代码差异区域
 *
 */
class DiffTextAreaUI extends RSyntaxTextAreaUI {
	/**
	 * Constructor.
	 *
	 */
	public DiffTextAreaUI(DiffMarkTextArea rSyntaxTextArea) {
		super(rSyntaxTextArea);
	}

	/**
	 * 绘制边框
	 * 
	 * @param g
	 */
	@Override
	protected void paintEditorAugmentations(Graphics g) {
		super.paintEditorAugmentations(g);
		paintDiffBorder(g);
	}

	/**
	 * 绘制边框
	 * 
	 * @param g
	 */
	private void paintDiffBorder(Graphics g) {
		((DiffMarkTextArea) textArea).getDiffMarkManager().paintLineHighlights(g);
	}
}
