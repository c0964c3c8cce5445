/*
 * Wraps a password field as an AbsInput whose value is the field's text. An eye label at the right
 * edge reveals the password while a mouse button is held on it. Every insert, remove or attribute
 * change on the field's document calls doChange, which does nothing here and serves as the hook
 * for subclasses. setShowEye toggles the eye's visibility and returns this for chaining.
 */
package com.hh.frame.swingui.view.input;

import com.hh.frame.swingui.view.abs.AbsInput;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PasswordInput extends AbsInput {


    public PasswordInput() {
        this(null,null);
    }
    public PasswordInput(String id) {
        this(id,null);
    }

    /**
     * The listener is registered before the initial value is set, so a non-null value already
     * triggers doChange during construction.
     */
    public PasswordInput(String id, String value) {
        super(id);
        super.comp = new PasswordField();
        ((JPasswordField) comp).getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void changedUpdate(DocumentEvent e) {
                doChange();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                doChange();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                doChange();
            }
        });
        if (null != value) {
            this.setValue(value);
        }
    }

    public PasswordInput setShowEye(Boolean showEye){
        ((PasswordField) comp).setLabelShow(showEye);
        return this;
    }


    @Override
    public String getValue() {
        char[] pwArray = ((JPasswordField) comp).getPassword();
        return new String(pwArray);
    }

    @Override
    public void setValue(String value) {
        ((JPasswordField) comp).setText(value);
    }

    protected void doChange() {
    }

    @Override
    public JPasswordField getComp() {
        return (JPasswordField) comp;
    }

    /**
     * Loads the icon from the classpath under icon/, relative to this class. A missing resource
     * makes requireNonNull throw NullPointerException, and because the icon fields call this at
     * construction, creating a PasswordField then fails too.
     */
    private static ImageIcon getIcon(String name) {
        return new ImageIcon(Objects.requireNonNull(PasswordInput.class.getResource("icon/" + name + "_16.png")));
    }

    private static class PasswordField extends JPasswordField {

        private final ImageIcon hideIcon = getIcon("eye");
        private final ImageIcon showIcon = getIcon("eye_hide");
        private final JLabel eye = new JLabel() {
            @Override
            public void paint(Graphics g) {
                super.paint(g);
            }

            // sized from the enclosing password field's preferred size
            @Override
            public Dimension getPreferredSize() {
                Dimension dimension = PasswordField.super.getPreferredSize();
                // The height is reduced by 13 and the width is then set equal to it, giving a
                // square: a field with a preferred height of 30 pixels yields a 17 x 17 label.
                dimension.height-=13;
                dimension.setSize(dimension.getHeight(),dimension.height);
                return dimension;
            }
        };

        public void setLabelShow(boolean isShow){
            eye.setVisible(isShow);
        }

        public PasswordField() {
            initEyeButton();
            eye.setIcon(hideIcon);
            eye.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseEntered(MouseEvent e) {
                    super.mouseEntered(e);
                    eye.setCursor(new Cursor(Cursor.HAND_CURSOR));
                }
                @Override
                public void mouseExited(MouseEvent e) {
                    super.mouseExited(e);
                    eye.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            });
        }

        private void initEyeButton(){
            eye.addMouseListener(new MouseAdapter() {

                @Override
                public void mousePressed(MouseEvent e) {
                    // Echo char 0 shows the typed characters while the button is held; releasing
                    // restores the bullet mask. hideIcon is shown while the text is masked and
                    // showIcon while it is revealed.
                    setEchoChar((char) 0);
                    eye.setIcon(showIcon);
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    setEchoChar('•');
                    eye.setIcon(hideIcon);
                }
            });
            // A right-aligned FlowLayout with no gaps places the eye at the field's right edge.
            setLayout(new FlowLayout(FlowLayout.RIGHT,0,0));
        }

        /**
         * The eye is added only once the field becomes displayable, and the layout set in
         * initEyeButton then positions it.
         */
        @Override
        public void addNotify() {
            super.addNotify();
            add(eye);
        }
    }
}
