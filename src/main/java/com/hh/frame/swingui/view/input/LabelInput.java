/*
 * Wraps a JLabel as an AbsInput whose value is the label text, with setters for horizontal and
 * vertical alignment, font and foreground color.
 */
package com.hh.frame.swingui.view.input;

import com.hh.frame.common.base.AlignEnum;
import com.hh.frame.swingui.view.abs.AbsInput;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class LabelInput extends AbsInput {

    public LabelInput(){
        this(null);
    }

    public LabelInput(String value){
        this(value, AlignEnum.RIGHT);
    }

    /**
     * A null value leaves the label text empty, and a null alignment keeps the JLabel default. The
     * one-argument and no-argument constructors pass RIGHT.
     */
    public LabelInput(String value,AlignEnum alignEnum){
        super.comp = new JLabel();
        if(null!=value) {
            this.setValue(value);
        }
        if(alignEnum!=null) {
            this.setAlign(alignEnum);
        }
    }

    /**
     * Maps RIGHT, CENTER and LEFT to the matching SwingConstants value; any other enum value, or
     * null, leaves the alignment unchanged.
     */
    public void setAlign(AlignEnum align){
        if(AlignEnum.RIGHT == align){
            ((JLabel) comp).setHorizontalAlignment(SwingConstants.RIGHT);
        }
        if(AlignEnum.CENTER == align){
            ((JLabel) comp).setHorizontalAlignment(SwingConstants.CENTER);
        }
        if(AlignEnum.LEFT == align){
            ((JLabel) comp).setHorizontalAlignment(SwingConstants.LEFT);
        }
    }

    /**
     * Maps TOP, CENTER and BOTTOM the same way; other values, or null, leave the vertical
     * alignment as it was.
     */
    public void setVerticalAlign(AlignEnum align){
        if(AlignEnum.TOP == align){
            ((JLabel) comp).setVerticalAlignment(SwingConstants.TOP);
        }
        if(AlignEnum.CENTER == align){
            ((JLabel) comp).setVerticalAlignment(SwingConstants.CENTER);
        }
        if(AlignEnum.BOTTOM == align){
            ((JLabel) comp).setVerticalAlignment(SwingConstants.BOTTOM);
        }
    }

    /**
     * Unlike the other constructors, this one always right-aligns the label and sets the id only
     * when it is non-null.
     */
    public LabelInput(String id, String value) {
        super.comp = new JLabel();
        ((JLabel) comp).setHorizontalAlignment(SwingConstants.RIGHT);
        if(null!=value) {
            this.setValue(value);
        }
        if(null!=id) {
            super.setId(id);
        }
    }

    public void setFont(Font font){
        ((JLabel)this.comp).setFont(font);
    }

    public void setColor(Color color){
        ((JLabel)this.comp).setForeground(color);
    }

    @Override
    public String getValue() {
        return ((JLabel) comp).getText();
    }

    @Override
    public void setValue(String value) {
        ((JLabel) comp).setText(value);
    }

    @Override
    public JLabel getComp() {
        return (JLabel) comp;
    }
}
