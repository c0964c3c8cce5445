package com.hh.frame.swingui.view.diffPanel.base;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.Position;

/**
 * Diff marks of one text area: blocks of whole lines with a fill and a border, kept at document
 * positions so they follow edits, painted under the text.
 */
public class DiffMarkManager {

	private final DiffMarkTextArea textArea;
	/**
	 * Sorted by document offset at the time each mark is added.
	 */
	private final List<LinesHighlightInfo> marks = new ArrayList<>();

	public DiffMarkManager(DiffMarkTextArea textArea) {
		this.textArea = textArea;
	}

	/**
	 * Marks totalLineNumber lines from startLineIndex (0-based); a start past the last line marks
	 * the end of the document.
	 */
	public Object addLineHighlight(int startLineIndex, int totalLineNumber, Color borderColor, Color contentColor)
			throws BadLocationException {
		// A start index at or past the line count anchors the mark at the document length, so a
		// block can mark the end of the text.
		int offset = startLineIndex < textArea.getLineCount() ? textArea.getLineStartOffset(startLineIndex)
				: textArea.getDocument().getLength();
		// A Position moves with inserts and removals before it, so the mark stays on its line
		// while the text is edited.
		LinesHighlightInfo info = new LinesHighlightInfo(textArea.getDocument().createPosition(offset), totalLineNumber,
				borderColor, contentColor);
		marks.add(info);
		marks.sort(Comparator.comparingInt(LinesHighlightInfo::getOffset));
		textArea.repaint();
		return info;
	}

	/** Drops every mark, before a new comparison. */
	public void removeAllLineHighlights() {
		marks.clear();
		textArea.repaint();
	}

	public void paintLineHighlights(Graphics g) {
		Rectangle visible = textArea.getVisibleRect();
		int width = textArea.getWidth();
		int lineHeight = textArea.getLineHeight();
		for (LinesHighlightInfo info : marks) {
			int y;
			try {
				// A mark whose offset no longer maps to a line is skipped instead of stopping the
				// whole paint.
				y = textArea.yForLineContaining(info.getOffset());
			} catch (BadLocationException e) {
				continue;
			}
			// Block height is line height times line count, e.g. 3 lines at 16 px give 48 px.
			int h = lineHeight * info.getLineCount();
			// Blocks entirely above or below the visible area are not painted.
			if (y > visible.y + visible.height || y + h < visible.y) {
				continue;
			}
			// A zero-line mark is drawn as a single border-coloured line at the line's top.
			if (h == 0) {
				g.setColor(info.getBorderColor());
				g.drawLine(0, y, width, y);
				continue;
			}
			g.setColor(info.getContentColor());
			g.fillRect(0, y, width, h);
			g.setColor(info.getBorderColor());
			// Width and height minus 1, so the border's right and bottom edges fall on the last
			// filled pixels.
			g.drawRect(0, y, width - 1, h - 1);
		}
	}

	/**
	 * One marked block; equality is identity, so blocks at the same offset stay apart.
	 */
	public static class LinesHighlightInfo {
		private final Position position;
		private final int lineCount;
		private final Color borderColor;
		private final Color contentColor;

		LinesHighlightInfo(Position position, int lineCount, Color borderColor, Color contentColor) {
			this.position = position;
			this.lineCount = lineCount;
			this.borderColor = borderColor;
			this.contentColor = contentColor;
		}

		/** current document offset of the first line */
		public int getOffset() {
			return position.getOffset();
		}

		public int getLineCount() {
			return lineCount;
		}

		public Color getBorderColor() {
			return borderColor;
		}

		public Color getContentColor() {
			return contentColor;
		}
	}
}
