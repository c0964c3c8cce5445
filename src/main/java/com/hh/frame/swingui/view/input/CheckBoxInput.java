/*
 * Wraps a JCheckBox as an input whose string value is "true" or "false" depending on its
 * selection, while the component's name identifies the box, which is what a check group reports
 * when the box is checked.
 */
package com.hh.frame.swingui.view.input;

import com.hh.frame.swingui.view.abs.AbsInput;

import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JCheckBox;

public class CheckBoxInput extends AbsInput {

    public CheckBoxInput(String name) {
        this(name,null);
    }

    public CheckBoxInput(String name,String text) {
        comp = new JCheckBox();
        if (null != text) {
            this.setText(text);
        }
        // A null name leaves the component name unset.
        if (null != name) {
            comp.setName(name);
        }
    }

    @Override
    public String getValue() {
        return String.valueOf(this.isChecked());
    }

    public boolean isChecked() {
        return ((JCheckBox) comp).isSelected();
    }

    public void setText(String value) {
        ((JCheckBox) comp).setText(value);
    }

    public void setIcon(Icon icon) {
        ((JCheckBox) comp).setIcon(icon);
    }

    @Override
    public void setValue(String value) {
        // Only the exact string "true" selects the box; null, "TRUE" or any other text clears it.
        if (String.valueOf(Boolean.TRUE).equals(value)) {
            ((JCheckBox) comp).setSelected(true);
        } else {
            ((JCheckBox) comp).setSelected(false);
        }
    }

    public void addListen(ActionListener l) {
        ((JCheckBox) comp).addActionListener(l);
    }

    @Override
    public JCheckBox getComp() {
        return (JCheckBox) comp;
    }
}
