/*
 * Base for menu entries. Subclasses must create the Swing item and store it in the item field,
 * because every setter here works on that field. onAction is an empty hook that subclasses call on
 * each click.
 */
package com.hh.frame.swingui.view.hmenu;

import com.hh.frame.swingui.view.abs.AbsHComp;

import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

class PkgMenuItem extends AbsHComp {

    public enum KeyType {
        CRTL, ATL, SHIFT
    };

    protected JMenuItem item = null;

    public void setText(String text) {
        item.setText(text);
    }

    public void setIcon(Icon icon) {
        item.setIcon(icon);
    }

    public void setEnabled(boolean b) {
        item.setEnabled(b);
    }

    public boolean isEnabled() {
        return item.isEnabled();
    }

    protected void onAction() {}

    public void setAccelerator(char c, KeyType kt) {
        int vk = c;
        // Lowercase ASCII letters are shifted to uppercase because letter key codes equal the
        // uppercase codes; for example 's' (115) becomes 83, the code for S.
        if (vk >= 97 && vk <= 97 + 25) {
            vk = vk - 32;
        }
        KeyStroke ks = null;
        if (kt == KeyType.ATL) {
            ks = KeyStroke.getKeyStroke(vk, KeyEvent.ALT_MASK);
        } else if (kt == KeyType.SHIFT) {
            ks = KeyStroke.getKeyStroke(vk, KeyEvent.SHIFT_MASK);
        } else {
            ks = KeyStroke.getKeyStroke(vk, KeyEvent.CTRL_MASK);
        }
        item.setAccelerator(ks);
    }
}
