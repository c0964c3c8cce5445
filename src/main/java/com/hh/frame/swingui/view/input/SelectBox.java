/*
 * Drop-down input whose combo box shows labels while getValue and setValue work in option values,
 * mapped through optionMap from value to label. Each item state change calls both onChange and
 * onItemChange for subclasses.
 */
package com.hh.frame.swingui.view.input;

import com.hh.frame.swingui.view.abs.AbsInput;

import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;

public class SelectBox extends AbsInput {
	private JComboBox<String> jComboBox;
	private Map<String, String> optionMap = new HashMap<>();

	public SelectBox() {
		this(null);
	}

	public SelectBox(String id) {
		super(id);
		this.comp = jComboBox = new JComboBox<>();
		jComboBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				SelectBox.this.onChange();
				SelectBox.this.onItemChange(e);
			}
		});
	}

	public void addOption(String label, String value) {
		// Re-adding a value replaces its old label: the old item is removed first, then the new
		// label is appended at the end of the list.
		if (optionMap.containsKey(value))
			jComboBox.removeItem(optionMap.get(value));

		optionMap.put(value, label);

		jComboBox.addItem(label);
	}

	@Override
	public String getValue() {
		Object o = jComboBox.getSelectedItem();
		if (o == null) return null;
		String label = String.valueOf(o);

		// Reverse lookup from the shown label to its value; e.g. after addOption("Yes","1"),
		// selecting "Yes" yields "1", and a label not in the map yields null.
		for (Map.Entry<String, String> e : optionMap.entrySet())
			if (e.getValue().equals(label))
				return e.getKey();
		return null;
	}

	@Override
	public void setValue(String value) {
		String itemValue = optionMap.get(value);
		// Unknown values are ignored, leaving the current selection as it is.
		if (itemValue != null)
			jComboBox.setSelectedItem(itemValue);
	}

	@Deprecated
	protected void onChange() {
	}


	protected void onItemChange(ItemEvent e) {
	}



	public void removeAllItems() {
		jComboBox.removeAllItems();
	}

	public void addListener(ActionListener l) {
		jComboBox.addActionListener(l);
	}

	@Override
	public JComboBox<String> getComp() {
		return this.jComboBox;
	}

}
