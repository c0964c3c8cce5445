/*
 * Wraps a Swing menu that can sit on a menu bar or inside another menu. Adding and removing items
 * comes from the shared menu base; this class adds label, icon, mnemonic and enabled state.
 */
package com.hh.frame.swingui.view.hmenu;

import javax.swing.Icon;
import javax.swing.JMenu;

public class HMenu extends PkgMenu {

    public HMenu(String label) {
        // A null label becomes empty so the Swing menu can still be built.
        if (label == null) {
            label = "";
        }
        comp = new JMenu(label);
    }

    public HMenu(String label, Icon icon) {
        this(label);
        this.setIcon(icon);
    }

    public void setMnemonic(char mnemonic) {
        ((JMenu) comp).setMnemonic(mnemonic);
    }

    public void setIcon(Icon i) {
        ((JMenu) comp).setIcon(i);
    }

    public void setEnabled(boolean enabled) {
        ((JMenu) comp).setEnabled(enabled);
    }

    public boolean isEnabled() {
        return ((JMenu) comp).isEnabled();
    }

    @Override
    public JMenu getComp() {
        return (JMenu) comp;
    }
}
