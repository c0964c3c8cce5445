/*
 * Swing border that paints a NinePatch across the whole border area and reports insets given
 * separately from the patch's own slices.
 */
package com.hh.frame.swingui.view.ui.widget.border;

import com.hh.frame.swingui.view.ui.widget.NinePatch;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * 九宫格图片边框
 */
public class NinePatchBorder extends AbstractBorder {

    private static final long serialVersionUID = 1L;

    private final Insets insets;
    private final NinePatch ninePatch;

    public NinePatchBorder(Insets insets, NinePatch ninePatch) {
        this.insets = insets;
        this.ninePatch = ninePatch;
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // Cloned, so a caller changing the returned Insets cannot change this border.
        return (Insets) insets.clone();
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // Assumes Swing passes a Graphics2D, as it does for painting.
        ninePatch.draw((Graphics2D) g, x, y, width, height);
    }
}
