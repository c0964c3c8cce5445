package com.hh.frame.swingui.view.capture.view;

import com.hh.frame.swingui.view.ctrl.HImgButton;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

class ViewUtil {
	
	protected static ImageIcon getImage(String name) {
		return new ImageIcon(ViewUtil.class.getResource("images/" + name));
	}

	protected BufferedImage drawImage01(Graphics g, int[][] imageData) {
		BufferedImage bi = new BufferedImage(imageData.length, imageData[0].length, BufferedImage.TYPE_INT_ARGB);
		Graphics bg = bi.getGraphics();
		for (int i = 0; i < imageData.length; i += 10) {
			for (int j = 0; j < imageData[i].length; j += 10) {
				Color color = new Color(imageData[i][j]);
				bg.setColor(color);
				bg.fillRect(i, j, 10, 10);
			}
		}
		g.drawImage(bi, 50, 80, null);
		return bi;
	}

	protected static BufferedImage deepCopy(BufferedImage source) {
		BufferedImage b = new BufferedImage(source.getWidth(), source.getHeight(), source.getType());
		Graphics g = b.getGraphics();
		g.drawImage(source, 0, 0, null);
		g.dispose();
		return b;
	}
	
	protected static HImgButton getButton(String imageName, String enteredImageName, String toolTip) {
		HImgButton imgButton = new HImgButton();
		imgButton.setMouseEnteredIcon(getImage(enteredImageName));
		imgButton.setMouseExitedIconIcon(getImage(imageName));
		imgButton.setToolTipText(toolTip);
		return imgButton;
	}

}
