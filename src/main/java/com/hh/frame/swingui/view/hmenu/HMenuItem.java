/*
 * A plain clickable menu entry. The constructor fills the inherited item field, and each click
 * calls the onAction hook that subclasses override.
 */
package com.hh.frame.swingui.view.hmenu;

import javax.swing.Icon;
import javax.swing.JMenuItem;

public class HMenuItem extends PkgMenuItem {

    public HMenuItem(String label) {
        // 设置标签
        item = new JMenuItem(label);
        // 添加动作监听
        item.addActionListener(e -> {
            onAction();
        });
    }

    public HMenuItem(String label, Icon icon) {
        this(label);
        this.setIcon(icon);
    }

    @Override
    public JMenuItem getComp() {
        return item;
    }
}
