/*
 * List renderer that also sets each row's tooltip to the full text of its value.
 */
package com.hh.frame.swingui.view.urlbar.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * 地址栏历史列表的显示：每行一个路径，悬停时显示完整路径
 */
public class ComboBoxRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = 1L;

    public ComboBoxRenderer() {
        super();
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The superclass sets text, colours and the border for this cell.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // A null value clears the tooltip.
        setToolTipText(value == null ? null : value.toString());
        return this;
    }
}
