/*
 * Side-by-side diff view of two read-only DiffMarkTextArea panes whose vertical and horizontal
 * scroll positions mirror each other. A map set by the caller pairs each source highlight with its
 * target highlight. For every pair, paintComponent draws an outline around both regions and a
 * connecting line across the 50-pixel gap, which is why vertical scrolling repaints the panel.
 */
package com.hh.frame.swingui.view.diffPanel.base;

import com.hh.frame.swingui.view.diffPanel.base.DiffMarkManager.LinesHighlightInfo;
import org.fife.ui.rtextarea.RTextScrollPane;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

public class HComparePanel extends JPanel{
	
	private static final long serialVersionUID = 7391052152728955240L;

	DiffMarkTextArea sourceTextArea = new DiffMarkTextArea();
	
	DiffMarkTextArea targetTextArea = new DiffMarkTextArea();
	
	private RTextScrollPane rts1;

	private RTextScrollPane rts2;

	public HComparePanel() {
		GridLayout gLayout = new GridLayout(0, 2);
		gLayout.setHgap(50);
		setLayout(gLayout);
		rts1 = new RTextScrollPane(sourceTextArea);
		rts2 = new RTextScrollPane(targetTextArea);
		add(rts1);
		add(rts2);
		
		// 自动同步滚动
		final JScrollBar jsb1 = rts1.getVerticalScrollBar();
		final JScrollBar jsb2 = rts2.getVerticalScrollBar();
		// The left pane shows no vertical bar of its own; it still follows the right one through
		// the listeners below.
		rts1.remove(jsb1);
		jsb1.addAdjustmentListener(new AdjustmentListener() {
			@Override
			public void adjustmentValueChanged(AdjustmentEvent e) {
				// Copies the value to the other bar, clamped to its maximum; setting a value that
				// is already current fires no event, so the two listeners do not loop.
				if (e.getValue() <= jsb2.getMaximum()) {
					jsb2.setValue(e.getValue());
				} else {
					jsb2.setValue(jsb2.getMaximum());
				}
				HComparePanel.this.repaint();
			}
		});
		jsb2.addAdjustmentListener(new AdjustmentListener() {
			@Override
			public void adjustmentValueChanged(AdjustmentEvent e) {
				if (e.getValue() <= jsb1.getMaximum()) {
					jsb1.setValue(e.getValue());
				} else {
					jsb1.setValue(jsb1.getMaximum());
				}
				HComparePanel.this.repaint();
			}
		});
		
		final JScrollBar jsbh1 = rts1.getHorizontalScrollBar();
		final JScrollBar jsbh2 = rts2.getHorizontalScrollBar();
		jsbh1.addAdjustmentListener(new AdjustmentListener() {
			@Override
			public void adjustmentValueChanged(AdjustmentEvent e) {
				if (e.getValue() <= jsbh2.getMaximum()) {
					jsbh2.setValue(e.getValue());
				} else {
					jsbh2.setValue(jsbh2.getMaximum());
				}
			}
		});
		jsbh2.addAdjustmentListener(new AdjustmentListener() {
			@Override
			public void adjustmentValueChanged(AdjustmentEvent e) {
				if (e.getValue() <= jsbh1.getMaximum()) {
					jsbh1.setValue(e.getValue());
				} else {
					jsbh1.setValue(jsbh1.getMaximum());
				}
			}
		});
		targetTextArea.setHighlightCurrentLine(false);
		sourceTextArea.setHighlightCurrentLine(false);
		
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		try {
			// Nothing beyond the panes is drawn until setMarkDiffMap is called.
			if (markDiffMap == null) {
				return;
			}
			for (Map.Entry<LinesHighlightInfo, LinesHighlightInfo> entry : markDiffMap.entrySet()) {
				/**
				 * Rectangle(int x, int y, int width, int height)
				 */
				LinesHighlightInfo info = entry.getKey();
				// Converts the highlight's first line to panel y by subtracting the scroll offset
				// and adding the top inset, e.g. line y 200, scroll 150, inset 2 gives 52.
				int y = sourceTextArea.yForLineContaining(info.getOffset()) - rts1.getVerticalScrollBar().getValue()
						+ sourceTextArea.getInsets().top;
				int x = rts1.getX();
				g.setColor(info.getBorderColor());
				// Height is line height times line count, e.g. 15 × 3 = 45; the extra 2 pixels on
				// each box push both into the gap.
				Rectangle rect1 = new Rectangle(x, y, rts1.getWidth() + 2,
						sourceTextArea.getLineHeight() * info.getLineCount());

				LinesHighlightInfo infoLeft = entry.getValue();
				int y2 = targetTextArea.yForLineContaining(infoLeft.getOffset())
						- rts2.getVerticalScrollBar().getValue() + targetTextArea.getInsets().top;
				int x2 = rts2.getX() - 2;
				g.setColor(infoLeft.getBorderColor());
				Rectangle rect2 = new Rectangle(x2, y2, rts2.getWidth(),
						targetTextArea.getLineHeight()*infoLeft.getLineCount());
				DiffShape shape = new DiffShape();
				shape.setSourceRectangle(rect1);
				shape.setTargetRectangle(rect2);
				// Both outlines and the line are drawn in the target's border colour, since it is
				// the last colour set before drawing.
				shape.draw((Graphics2D)g);
			}
		} catch (Exception e) {
			// Any exception, such as a bad offset from yForLineContaining, is printed, and the
			// remaining pairs are not drawn.
			e.printStackTrace();
		}
	}

	private HashMap<LinesHighlightInfo, LinesHighlightInfo> markDiffMap;

	public void setMarkDiffMap(HashMap<LinesHighlightInfo, LinesHighlightInfo> markDiffMap) {
		this.markDiffMap = markDiffMap;
	}

	public DiffMarkTextArea getSourceTextArea() {
		return sourceTextArea;
	}

	public DiffMarkTextArea getTargetTextArea() {
		return targetTextArea;
	}

}
