/*
 * Produces Swing InputVerifier objects for text fields; getTextIntVerifier accepts blank text or
 * an integer within a range and shows an error dialog for anything else.
 */
package com.hh.frame.swingui.view.util;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.apache.commons.lang3.StringUtils;

public class VerifyUtil {


    /**
     * The range is inclusive: with min 1 and max 10, "10" and " 7 " pass, while "11" and "abc"
     * fail. The component checked must be a JTextField, or the cast throws ClassCastException.
     */
    public static InputVerifier getTextIntVerifier(String name, int min, int max) {
        return new InputVerifier() {
            @Override
            public boolean verify(JComponent input) {
                JTextField textField = (JTextField) input;
                // Blank text counts as valid, so the field may be left empty.
                if (StringUtils.isBlank(textField.getText())) {
                    return true;
                }
                boolean rValue;
                int value;
                try {
                    value = Integer.parseInt(textField.getText().trim());
                    rValue = (value >= min && value <= max);
                } catch (NumberFormatException e) {
                    rValue = false;
                }
                // Returning false keeps focus in the field, so the dialog tells the user why.
                if (!rValue) {
                    JOptionPane.showMessageDialog(input, String.format("字段[%s]必须是[%d,%d]之间的整数", name, min, max), "错误", JOptionPane.ERROR_MESSAGE);
                }
                return rValue;
            }
        };
    }

    public static InputVerifier getPassIntVerifier(String name, int minLen) {

        return new InputVerifier() {
            @Override
            public boolean verify(JComponent input) {
                return false;
            }
        };
    }

}
