/*
 * Wraps a Swing check-box menu item as a toggle entry in a menu. Each click calls the inherited
 * onAction hook. The selection state is read and set directly on the Swing item.
 */
package com.hh.frame.swingui.view.hmenu;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;

public class CheckMenuItem extends PkgMenuItem {

    private JCheckBoxMenuItem item;

    public CheckMenuItem(String label) {
        // 设置标签
        item = new JCheckBoxMenuItem(label);
        // The field declared here hides the inherited one, so the base field must point to the
        // same item, or the inherited setEnabled and isEnabled would work on null.
        super.item = item;
        // 添加动作监听
        item.addActionListener(e -> {
            onAction();
        });
    }
    
    public boolean isSelected() {
        return item.isSelected();
    }

    public void setSelected(boolean b) {
        item.setSelected(b);
    }

    @Override
    public JCheckBoxMenuItem getComp() {
        return item;
    }

    @Override
    public void setIcon(Icon icon) {
        item.setIcon(icon);
    }

    @Override
    public void setText(String text) {
        item.setText(text);
    }
}
