/*
 * Wraps another input with a label in one panel and forwards value and enabled calls to the
 * wrapped input.
 */
package com.hh.frame.swingui.view.input;

import com.hh.frame.swingui.view.abs.AbsInput;
import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.layout.GridSplitEnum;
import com.hh.frame.swingui.view.layout.HDivLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 带标签的输入框
 *
 */
public class WithLabelInput extends AbsInput {
	private AbsInput input;

	public WithLabelInput(String labelName, AbsInput input) {
		this(null, labelName, input);
	}

	public WithLabelInput(HPanel hPanel, LabelInput label, AbsInput input) {
		// Without a given panel, a new HPanel with a C6 divided layout holds the pair.
		if (hPanel == null) hPanel = new HPanel(new HDivLayout(GridSplitEnum.C6));
		// The label is added first; setLabel relies on it being component 0 of the panel.
		hPanel.add(label);
		hPanel.add(input);

		this.comp = hPanel.getComp();
		this.input = input;
	}

	public WithLabelInput(HPanel hPanel, String labelName, AbsInput input) {
		this(hPanel, new LabelInput(labelName), input);
	}

	@Override
	public String getValue() {
		return input.getValue();
	}

	@Override
	public void setValue(String value) {
		input.setValue(value);

	}

	public void setLabel(String label) {
		// Expects the panel's component at index 0 to be a JLabel, which holds when the panel was
		// empty before construction.
		JLabel jLabel = (JLabel)((JPanel) comp).getComponent(0);
		jLabel.setText(label);
		jLabel.setToolTipText(label);
	}

	@Override
	public void setEnabled(boolean enabled) {
		input.setEnabled(enabled);
	}

	@Override
	public boolean isEnabled() {
		return input.isEnabled();
	}
	
	public AbsInput getInput() {
		return this.input;
	}

}
