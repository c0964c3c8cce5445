/*
 * A tile button that draws an icon centered in an upper area with a text label under it, all
 * inside a panel placed in the button, and highlights orange on hover. The default size is 80 by
 * 60 pixels.
 */
package com.hh.frame.swingui.view.ctrl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/*
 * 对外开放的接口
 * 	jbtn：JButton 按钮容器
 * 	width：设置按钮宽度
 * 	height：设置按钮高度
 * */

public class TopImageBtn extends HButton {
	/**
	 * The field initializer runs after the superclass constructor, so comp already holds the
	 * JButton made by HButton.
	 */
	public JButton jbtn = (JButton)comp;
	private JPanel mainPanel = new JPanel(new BorderLayout());
	private JLabel lb;

	public TopImageBtn(String text, final ImageIcon icon) {
		this(80, 60, text, icon);
	}

	public TopImageBtn(int width, int height, String text, final ImageIcon icon) {
		super(null);
		JPanel gImage = new JPanel(new GridBagLayout()) {
			private static final long serialVersionUID = 1L;

			protected void paintComponent(Graphics g) {
				// The icon is centered across the width, and its bottom sits 5 pixels above the
				// bottom of the upper area. For example, width 80 and height 60 with a 24x24 icon
				// give x=(80-24)/2=28 and y=60-25-24-5=6.
				g.drawImage(icon.getImage(), (width - icon.getIconWidth()) / 2, height - 25
						- icon.getIconHeight() - 5, icon.getIconWidth(), icon.getIconHeight(),
						icon.getImageObserver());
			}
		};
		// The remaining 25 pixels of height are left for the text label in the south region.
		gImage.setPreferredSize(new Dimension(width, height - 25));
		mainPanel.add(gImage);
		lb = new JLabel(text);
		lb.setHorizontalAlignment(JLabel.CENTER);
		lb.setVerticalAlignment(JLabel.TOP);
		mainPanel.add(lb, BorderLayout.SOUTH);
		
		mainPanel.setPreferredSize(new Dimension(width, height));
		jbtn.add(mainPanel);
		// The line border is zero pixels thick, so the button shows no visible border.
		jbtn.setBorder(BorderFactory.createLineBorder(Color.cyan, 0, false));
		jbtn.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				super.mouseEntered(e);
				mainPanel.setBackground(Color.orange);
				// The tooltip is set to the label text when the pointer enters.
				jbtn.setToolTipText(text);
			}
			public void mouseExited(MouseEvent e) {
				// A null background makes the panel use its parent's background again.
				mainPanel.setBackground(null);
			}
		});
	}

}
