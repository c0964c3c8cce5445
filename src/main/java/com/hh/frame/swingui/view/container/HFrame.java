/*
 * Main application window backed by a JFrame, which exits the application when closed unless
 * setCloseType(false) is called. A width or height below 1 makes the frame maximize at
 * construction.
 */
package com.hh.frame.swingui.view.container;

import com.hh.frame.swingui.view.hmenu.HMenuBar;

import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class HFrame extends HWindow {

	public HFrame(int width) {
		this(width, fromW2H(width));
	}

	public HFrame(int width, int height) {
		super(true, null, width, height);
		// For example, new HFrame(0) maximizes whatever height fromW2H(0) gives, since the width
		// alone fails the check.
		if (width < 1 || height < 1) {
			maximize();
		}
		((JFrame) window).setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
	}

	public HFrame() {
		this(SMALL_WIDTH, fromW2H(SMALL_WIDTH));
	}

	public void setResizable(boolean resizable) {
		((JFrame) window).setResizable(resizable);
	}

	public void setMenubar(HMenuBar menuBar) {
		((JFrame) window).setJMenuBar(menuBar.getComp());
	}

	/**
	 * true exits the JVM on close; false only hides the frame and leaves the program running.
	 */
	public void setCloseType(boolean exit) {
		if (exit) {
            ((JFrame) window).setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        } else {
            ((JFrame) window).setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        }
	}
	
	/**
	 * Colors the content pane, the area behind the frame's components.
	 */
	public void setBackground(Color color) {
		((JFrame) window).getContentPane().setBackground(color);
	}

	public void maximize() {
		((JFrame) window).setExtendedState(JFrame.MAXIMIZED_BOTH);
	}
}
