/*
 * Holds up to three replaceable components in a BorderLayout panel: head in the north, body in the
 * centre and foot in the south. It can be wrapped in a scroll pane, and `getComp` returns the
 * outer component that callers add to containers. Each setter removes the component previously in
 * its slot before adding the new one, then calls `updateUI` to refresh the panel.
 */
package com.hh.frame.swingui.view.container;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LastPanel {

    private JPanel jPanel;

    private Component comp;

    /**
     * Borders apply to the inner panel, not to any surrounding scroll pane.
     */
    public void setBorderColor(Color color) {
        jPanel.setBorder(BorderFactory.createLineBorder(color));
    }

    public void setTitle(String title) {
        jPanel.setBorder(BorderFactory.createTitledBorder(title));
    }

    public Component getComp() {
        return this.comp;
    }

    public int size() {
        // Counts the inner panel's children, which is at most three while only the setters are
        // used.
        return this.jPanel.getComponentCount();
    }

    public void updateUI() {
        this.jPanel.updateUI();
    }

    private Component bodyComp = null;
    private Component headComp = null;
    private Component footComp = null;

    public LastPanel(boolean withScroll) {
        jPanel = new JPanel();
        if (withScroll) {
            // With scrolling, `comp` is the scroll pane that wraps the inner panel, so callers
            // must add `getComp()` and not the inner panel.
            JScrollPane scroll = new JScrollPane(jPanel);
            this.comp = scroll;
        } else {
            this.comp = jPanel;
        }
        jPanel.setLayout(new BorderLayout());
    }

    public LastPanel() {
        this(false);
    }

    public void setHead(Component c) {
        if (headComp != null) {
            jPanel.remove(headComp);
        }
        headComp = c;
        jPanel.add(headComp, BorderLayout.NORTH);
        jPanel.updateUI();
    }

    public void setFoot(Component c) {
        if (footComp != null) {
            jPanel.remove(footComp);
        }
        footComp = c;
        jPanel.add(footComp, BorderLayout.SOUTH);
        jPanel.updateUI();
    }

    public void set(Component c) {
        if (bodyComp != null) {
            jPanel.remove(bodyComp);
        }
        bodyComp = c;
        jPanel.add(bodyComp, BorderLayout.CENTER);
        jPanel.updateUI();
    }

    public void removeAll() {
        // The head, body and foot references are kept; a later setter's removal of an
        // already-detached component does nothing.
        jPanel.removeAll();
        jPanel.updateUI();
    }

    public void setWithScroll(Component c) {
        if (bodyComp != null) {
            jPanel.remove(bodyComp);
        }
        // The new scroll pane is stored as the body, so `set` and `setWithScroll` replace each
        // other; added without a constraint, it lands in the centre.
        bodyComp = new JScrollPane(c);
        jPanel.add(bodyComp);
        jPanel.updateUI();
    }
}
