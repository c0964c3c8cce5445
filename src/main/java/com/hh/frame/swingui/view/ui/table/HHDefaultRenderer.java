/*
 * Table cell renderer that adds nothing to DefaultTableCellRenderer.
 */
package com.hh.frame.swingui.view.ui.table;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * @ClassName: HHDefaultRenderer
 * @Description: 表格默认渲染器
 */
public class HHDefaultRenderer extends DefaultTableCellRenderer {
	/**
	 * Fixed serial version for the Serializable renderer.
	 */
	private static final long serialVersionUID = 1L;
}
