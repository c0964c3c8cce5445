/*
 * Wraps a JProgressBar as an AbsInput whose value is the bar's integer value as a string, and
 * paints a whole-number percentage of the maximum on the bar.
 */
package com.hh.frame.swingui.view.input;

import com.hh.frame.swingui.view.abs.AbsInput;

import javax.swing.JProgressBar;

import org.apache.commons.lang3.StringUtils;

public class ProgressBarInput extends AbsInput {

    public ProgressBarInput() {
        this(null);
    }

    public ProgressBarInput(String id) {
        super(id);
        super.comp = new JProgressBar();
        // setValue runs before setMaximum, so the first percentage string is computed against the
        // bar's maximum at that moment. setMaximum never recomputes the string; only a later
        // setValue does.
        this.setValue(0);
        ((JProgressBar)comp).setMinimum(0);
        this.setMaximum(100);
        this.setStringPainted(true);
    }

    @Override
    public String getValue() {
        return ((JProgressBar) comp).getValue() + "";
    }

    @Override
    public void setValue(String value) {
        // Only all-digit strings are accepted, so negatives, decimals and empty or null input are
        // ignored and leave the bar unchanged.
        if (StringUtils.isNumeric(value)) {
            ((JProgressBar) comp).setValue(Integer.parseInt(value));
            ((JProgressBar) comp).setString((((JProgressBar) comp).getValue() * 100L /
                    ((JProgressBar) comp).getMaximum()) + "%");

        }
    }

    /**
     * The percentage reads back the bar's value, which the model keeps between minimum and
     * maximum, and multiplies it as a long before integer division: a value of 1 with a maximum of
     * 3 shows 33%.
     */
    public void setValue(int value){
        ((JProgressBar) comp).setValue(value);
        ((JProgressBar) comp).setString((((JProgressBar) comp).getValue() * 100L /
                ((JProgressBar) comp).getMaximum()) + "%");
    }

    public void setMaximum(int maximum){
        ((JProgressBar)comp).setMaximum(maximum);
    }

    public void setStringPainted(boolean stringPainted){
        ((JProgressBar)comp).setStringPainted(stringPainted);
    }

    @Override
    public JProgressBar getComp() {
        return (JProgressBar) comp;
    }
}
