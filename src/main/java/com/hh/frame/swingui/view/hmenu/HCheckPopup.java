/*
 * A button that opens a popup with one check box per entry of the label map, keyed by id. Ticking
 * or unticking a box writes the new state into the value map and passes a copy of the whole map to
 * onAction, which subclasses override. The panel of boxes is built once in the constructor and
 * reused by every popup the button opens.
 */
package com.hh.frame.swingui.view.hmenu;

import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.ctrl.HButton;
import com.hh.frame.swingui.view.input.CheckBoxInput;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

public class HCheckPopup extends HButton {

    /**
     * Held by reference, so each toggle also changes the map the caller passed in.
     */
    private Map<String, Boolean> mapValue;
    private Map<String, String> mapLabel;

    private HPanel hpanel;

    private JButton jbtn;
    private static int popWidth = 300;
    private static int popHeight = 310;

    public HCheckPopup(String btnLabel, Map<String, String> mapLabel, Map<String, Boolean> mapValue) {

        this.mapLabel = mapLabel;
        this.mapValue = mapValue;

        jbtn = (JButton) comp;
        jbtn.setText(btnLabel);
        initPopup();
    }

    /**
     * The default handler only prints the map. It receives a fresh copy on each toggle.
     */
    protected void onAction(Map<String, Boolean> map) {
        System.out.println(map);
    }

    private void initPopup() {
        jbtn.setFocusPainted(false);

        // Check菜单面板
        hpanel = new HPanel();

        for (String id : mapLabel.keySet()) {
            CheckBoxInput c = new CheckBoxInput(id, mapLabel.get(id));
            c.setValue(mapValue.get(id) + "");
            JCheckBox checkBox = c.getComp();
            checkBox.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent e) {
                    mapValue.put(id, Boolean.valueOf(c.getValue()));
                    // Copying stops onAction from changing the stored states through the map it is
                    // given.
                    Map<String, Boolean> mv = new HashMap<>();
                    for (String mid : mapValue.keySet()) {
                        mv.put(mid, mapValue.get(mid));
                    }
                    onAction(mv);
                }
            });
            hpanel.add(c);
        }

        jbtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Each click makes a new popup and scroll pane, but both wrap the same panel, so
                // check states carry over between openings.
                JPopupMenu pm = new JPopupMenu();
                if (mapLabel.size() >= 1) {
                    pm.setPreferredSize(new Dimension(popWidth, popHeight));
                } else {
                    pm.setPreferredSize(new Dimension(popWidth, mapLabel.size() * 29 + 10));
                }
                pm.add(new JScrollPane(hpanel.getComp()));
                // Opens just below the button, a third of its width in from the left edge.
                pm.show(jbtn, jbtn.getWidth() / 3, jbtn.getHeight());
            }
        });
    }
}
