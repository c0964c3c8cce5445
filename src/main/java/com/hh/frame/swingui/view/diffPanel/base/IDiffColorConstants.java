/*
 * Border and fill colours for the three kinds of diff mark (insert, change and delete), matching
 * the borderColor and contentColor parameters of addDiffMark.
 */
package com.hh.frame.swingui.view.diffPanel.base;

import java.awt.Color;

public interface IDiffColorConstants {

	public static final Color INSERT_COLOR_BORDER = new Color(153, 204, 153);

	public static final Color INSERT_COLOR_CONTENT = new Color(229, 242, 229);

	public static final Color CHANGE_COLOR_BORDER = new Color(153, 153, 153);

	public static final Color CHANGE_COLOR_CONTENT = new Color(229, 229, 229);

	public static final Color DELETE_COLOR_BORDER = new Color(255, 153, 153);

	public static final Color DELETE_COLOR_CONTENT = new Color(255, 229, 229);

}
