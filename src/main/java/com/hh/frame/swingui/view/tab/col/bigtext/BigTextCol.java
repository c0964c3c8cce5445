/*
 * Defines a table column for long text that is edited in a dialog. Cells show a formatted string,
 * and editing happens in a BigTextPanel (a text field plus an expand button) built by
 * BigTextColEditor. That editor registers its panel back on this column with setTextPanel and
 * attaches this column's click listener to the panel's button. A click opens a dialog whose text
 * pane starts with the panel's current text. Save writes the pane's text back to the panel, and
 * cancel discards it.
 */
package com.hh.frame.swingui.view.tab.col.bigtext;

import com.hh.frame.common.base.AlignEnum;
import com.hh.frame.swingui.view.container.HBarPanel;
import com.hh.frame.swingui.view.container.HDialog;
import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.container.LastPanel;
import com.hh.frame.swingui.view.ctrl.HButton;
import com.hh.frame.swingui.view.input.LabelInput;
import com.hh.frame.swingui.view.layout.GridSplitEnum;
import com.hh.frame.swingui.view.layout.HDivLayout;
import com.hh.frame.swingui.view.layout.bar.HBarLayout;
import com.hh.frame.swingui.view.tab.col.abs.AbsAlignCol;
import com.hh.frame.swingui.view.tab.model.ModelUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;

/**
 * 编辑大字段、在dialog里面输入内容
 */
public class BigTextCol extends AbsAlignCol {
	/**
	 * The editor copies this reference onto its panel only once, when it is built, so replacing
	 * the listener later does not change panels that already exist.
	 */
	private ActionListener onClickActionListener;
	/**
	 * Holds the panel of the most recently created editor. It stays null until newColEditor has
	 * run, and in that case the dialog opens empty.
	 */
	private BigTextPanel textPanel;

	public BigTextCol(String name, String label) {
		super(name, label);
		// Set here so the listener is already in place when newColEditor copies it onto the panel.
		setOnClickActionListener(new OnClick());
	}

	@Override
	public String getCellValue(int rowIndex, Map<String, String> rowDataMap) {
		// The raw string is looked up by column name, and the cell shows what
		// ModelUtil.fmtShowValue returns for it.
		String v = rowDataMap.get(getName());
		return ModelUtil.fmtShowValue(htab, v);
	}

	public ActionListener getOnClickActionListener() {
		return onClickActionListener;
	}

	public void setOnClickActionListener(ActionListener onClickActionListener) {
		this.onClickActionListener = onClickActionListener;
	}

	public BigTextPanel getTextPanel() {
		return textPanel;
	}

	public void setTextPanel(BigTextPanel textPanel) {
		this.textPanel = textPanel;
	}

	/**
	 * Each click builds a new dialog, pane and label and overwrites these fields, so the save and
	 * count callbacks always act on the dialog opened last.
	 */
	protected class OnClick implements ActionListener {
		private HDialog dialog;
		private JTextPane textPane;
		private LabelInput labelInput;

		@Override
		public void actionPerformed(ActionEvent e) {
			dialog = new HDialog();
			HPanel p = new HPanel();
			// Text typed in the inline field before the click is carried into the dialog.
			p.setLastPanel(initTxtEditor(textPanel != null ? textPanel.getValue() : ""));
			dialog.setRootPanel(p);
			dialog.show();
			if (textPanel != null) {
				textPanel.getjText().requestFocus();
			}
		}

		private LastPanel initTxtEditor(String value) {
			LastPanel lastPanel = new LastPanel();
			textPane = new JTextPane();
			lastPanel.setWithScroll(textPane);
			HPanel footPanel = new HPanel(new HDivLayout(GridSplitEnum.C5));
			HBarLayout layout = new HBarLayout();
			layout.setBottomHeight(10);
			layout.setTopHeight(5);
			layout.setxGap(10);
			HBarPanel toolBar = new HBarPanel(layout);
			HButton saveButton = new HButton("保存");
			// Save only copies text into the inline field. The table receives it when editing
			// stops and the editor's getCellEditorValue reads that field.
			saveButton.addActionListener(e -> {
				textPanel.setValue(textPane.getText());
				dialog.dispose();
			});
			HButton closeButton = new HButton("取消");
			closeButton.addActionListener(e -> {
				dialog.dispose();
			});

			// All three document events recount, so typing, deleting and attribute changes all
			// keep the label current.
			textPane.getDocument().addDocumentListener(new DocumentListener() {
				@Override
				public void insertUpdate(DocumentEvent e) {
					changeTextLengthStatus();
				}

				@Override
				public void removeUpdate(DocumentEvent e) {
					changeTextLengthStatus();
				}

				@Override
				public void changedUpdate(DocumentEvent e) {
					changeTextLengthStatus();
				}
			});

			toolBar.add(saveButton, closeButton);
			labelInput = new LabelInput();
			labelInput.setAlign(AlignEnum.LEFT);
			labelInput.getComp().setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
			footPanel.add(labelInput);
			footPanel.add(toolBar);

			lastPanel.setFoot(footPanel.getComp());
			textPane.setText(value != null ? value : "");
			// Forces an initial count even if setText fired no document event, so an empty value
			// shows a count of 0.
			changeTextLengthStatus();
			return lastPanel;
		}

		private void changeTextLengthStatus() {
			// The document listener is attached before labelInput exists, so this guard covers any
			// event that arrives earlier.
			if (labelInput != null) {
				// The label reads "current character count:" followed by the document length, for
				// example 12 for a 12-character text.
				labelInput.setValue("当前字符数:" + textPane.getDocument().getLength());
			}
		}
	}

	@Override
	public TableCellEditor newColEditor() {
		// Each call creates a new editor and panel, and that panel replaces the column's
		// textPanel.
		return new BigTextColEditor(this);
	}

}
