/*
 * Installs the cross-platform look and feel and overrides table selection colour and button
 * margins; it also holds shared table colours.
 */
package com.hh.frame.swingui.view.ui;

import java.awt.Color;

import javax.swing.UIManager;
import javax.swing.plaf.InsetsUIResource;

/**
 * @ClassName: HHSwingUi
 * @Description: 界面外观及公用颜色
 */
public class HHSwingUi {

	/** 表格选中单元格背景色 */
	public static Color tableSelectionBackgroundColor = new Color(184, 207, 229);
	/** 表格奇数行空值的前景色 */
	public static Color tabOddColor = new Color(160, 160, 160);
	/** 表格偶数行空值的前景色 */
	public static Color tabEvenColor = new Color(140, 140, 140);

	/**
	 * 安装跨平台外观
	 */
	public static void init() throws Exception {
		// Should run before components are created, because existing components keep the UI they
		// already got.
		UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		// The colour object is put in as it is at this call; reassigning the static field later
		// does not update UIManager.
		UIManager.put("Table.selectionBackground", tableSelectionBackgroundColor);
		// 紧凑的按钮边距，截图工具栏的9个图标按钮要放进400像素宽
		UIManager.put("Button.margin", new InsetsUIResource(2, 4, 2, 4));
	}
}
