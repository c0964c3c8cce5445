/*
 * Keeps an ordered list of check boxes, shows them in the panel supplied by the group base class,
 * and exchanges the group's selection as item names. The string form joins the names of the
 * checked boxes with commas, in the order the boxes were added. setValue splits such a string into
 * a set, and setValues applies that set to every box. Both add methods put the box in the list as
 * well as the panel, so the values cover only boxes added through them.
 */
package com.hh.frame.swingui.view.input;

import com.hh.frame.swingui.view.abs.AbsGroupInput;
import com.hh.frame.swingui.view.container.HPanel;

import edu.emory.mathcs.backport.java.util.Collections;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.Icon;
import javax.swing.JCheckBox;

import org.apache.commons.lang3.StringUtils;

public class CheckGroupInput extends AbsGroupInput {

    private List<CheckBoxInput> checkGroup = new ArrayList<>();

    public CheckGroupInput(String groupName) {
        this(groupName,null);
    }

    public CheckGroupInput(String groupName, HPanel panel) {
        super(groupName,panel);
    }

    @Override
    public String getValue() {
        // Example: boxes a, b and c are added in that order, and a and c are checked, which gives
        // "a,c"; if none are checked the result is the empty string.
        StringBuilder sb = new StringBuilder();
        List<CheckBoxInput> boxInputList = checkGroup.stream()
                .filter(CheckBoxInput::isChecked)
                .collect(Collectors.toList());
        for (int i = 0; i < boxInputList.size(); i++) {
            CheckBoxInput checkBoxInput = boxInputList.get(i);
            sb.append(checkBoxInput.getComp().getName());
            if (i != boxInputList.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    @Override
    public void setValue(String itemNames) {
        Set<String> nameSet = null;
        // A null or blank string leaves the set null, which clears every box. Names are split on
        // commas with no trimming, so " c" does not match a box named "c". StringUtils.split drops
        // empty tokens, so "a,,c" selects a and c.
        if (StringUtils.isNoneBlank(itemNames)) {
            nameSet = new HashSet<>();
            Collections.addAll(nameSet, StringUtils.split(itemNames, ','));
        }
        setValues(nameSet);
    }

    public void setValues(Set<String> itemNames) {
        for (CheckBoxInput checkBoxInput : checkGroup) {
            if (itemNames != null && itemNames.contains(checkBoxInput.getComp().getName())) {
                Component component = checkBoxInput.getComp();
                ((JCheckBox) component).setSelected(true);
            } else {
                checkBoxInput.getComp().setSelected(false);
            }
        }
    }

    /**
     * Returns the checked names as a HashSet, so the order of addition is lost and boxes sharing a
     * name count as one entry.
     */
    public Set<String> getValues() {
        Set<String> nameSet = new HashSet<>();
        for (CheckBoxInput checkBoxInput : checkGroup) {
            Component component = checkBoxInput.getComp();
            if (((JCheckBox) component).isSelected()) {
                nameSet.add(checkBoxInput.getComp().getName());
            }
        }
        return nameSet;
    }

    @Override
    public void add(String itemName, String itemText, Icon icon) {
        // create button
        CheckBoxInput checkBoxInput = new CheckBoxInput(itemName,itemText);
        checkBoxInput.setIcon(icon);
        // add to group
        checkGroup.add(checkBoxInput);
        // add to panel
        groupPanel.add(checkBoxInput);
    }

    public void add(CheckBoxInput checkBoxInput) {
        // add to group
        checkGroup.add(checkBoxInput);
        // add to panel
        groupPanel.add(checkBoxInput);
    }

}
