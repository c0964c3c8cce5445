/*
 * Wraps a Swing radio-button menu item. Clicks call the inherited onAction hook, and selection is
 * read and set on the Swing item.
 */
package com.hh.frame.swingui.view.hmenu;

import javax.swing.Icon;
import javax.swing.JRadioButtonMenuItem;

public class RadioMenuItem extends PkgMenuItem {

    protected JRadioButtonMenuItem item;

    public RadioMenuItem(String label) {
        item = new JRadioButtonMenuItem(label);
        // This field hides the base one, so the base field is pointed at the same item for the
        // inherited enable methods.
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
    public JRadioButtonMenuItem getComp() {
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
