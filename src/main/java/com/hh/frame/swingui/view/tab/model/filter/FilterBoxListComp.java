/*
 * Builds a filter list panel: a text box whose comma-separated patterns narrow a column of check
 * boxes, a "全选" (select all) box showing how many items are shown, and a confirm button that fires
 * the listener set before the panel is built. Items go into nodeSet through addItem, and getPanel
 * creates the widgets and draws every item. Each text change reruns search, which rebuilds the
 * shown boxes from the matching nodes. Each box writes its tick back to its node, so ticks survive
 * re-filtering, and getSelectItems reads only the boxes currently shown.
 */
package com.hh.frame.swingui.view.tab.model.filter;

import com.hh.frame.common.base.AlignEnum;
import com.hh.frame.swingui.view.container.HBarPanel;
import com.hh.frame.swingui.view.container.HFrame;
import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.container.LastPanel;
import com.hh.frame.swingui.view.ctrl.HButton;
import com.hh.frame.swingui.view.input.CheckBoxInput;
import com.hh.frame.swingui.view.input.LabelInput;
import com.hh.frame.swingui.view.input.TextInput;
import com.hh.frame.swingui.view.layout.HDivLayout;
import com.hh.frame.swingui.view.layout.bar.HBarLayout;
import com.hh.frame.swingui.view.ui.HHSwingUi;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JCheckBox;

/**
 * simple list panel for filter
 *
 */
public final class FilterBoxListComp {
	/**
	 * Holds one JCheckBox per shown node; checkSelect and getCheckBoxes cast every child to
	 * JCheckBox, so nothing else may be added to it.
	 */
	private final Box verticalBox;
	/**
	 * nodeSet holds every item, unique by text and in insertion order; showSet stays null until
	 * the first search and then holds that search's matches.
	 */
	private Set<CheckBoxNode> nodeSet, showSet;
	private final HPanel panel;
	private TextInput textInput;
	private ActionListener applicationListener;
	private CheckBoxInput checkBox;
	private static final String tips = "支持通配符 * ?  多个条件请用逗号 , 隔开 ";
	private ItemCheckListener itemCheckListener;
	/**
	 * When false, each search resets every shown box to whether anything matched; after
	 * setInit(true) each item keeps its own tick.
	 */
	private boolean init = false;

	public FilterBoxListComp() {
		verticalBox = Box.createVerticalBox();
		nodeSet = new LinkedHashSet<>();
		panel = new HPanel();
		itemCheckListener = new ItemCheckListener();
	}

	public static void main(String[] args) throws Exception {
		HHSwingUi.init();

		EventQueue.invokeLater(FilterBoxListComp::createAndShowGui);
	}

	/**
	 * Needs checkBox, so it only works after getPanel has run. Each comma-separated part is
	 * matched on its own and the results are unioned in first-match order: with "a,b", the items
	 * matching a come first, then those matching only b.
	 */
	private void search(String value) {

		showSet = new LinkedHashSet<CheckBoxNode>();
		String[] split = value.split(",");
		for (String sp : split) {
			Set<CheckBoxNode> set = nodeSet.stream()
					.filter(checkBoxNode -> FilterRegexUtil.isMatch(checkBoxNode.getText(), sp))
					.collect(Collectors.toCollection(LinkedHashSet::new));
			showSet.addAll(set);
		}
		// An empty text shows the whole list whatever the pattern loop found, and the select-all
		// label always counts the items shown.
		if ("".equals(value)) {
			updateItems(nodeSet);
			checkBox.setText("全选" + "(" + nodeSet.size() + ")");
		} else {
			updateItems(showSet);
			checkBox.setText("全选" + "(" + showSet.size() + ")");
		}
		panel.updateUI();
		if (!init) {
			checkBox.getComp().setSelected(showSet.size() > 0);
			selectAll();
		}
		checkSelect();
	}

	/**
	 * 按照选择的个数来判断是否全选
	 */
	private void checkSelect() {
		// Counts ticked boxes among those shown. The master box is ticked when at least one box is
		// shown and every shown box is ticked, or when the count equals the full item count. For
		// example, with 5 items and none filtered out, 5 ticked gives true and 4 gives false.
		int length = Arrays.stream(verticalBox.getComponents()).filter(c -> ((JCheckBox) c).isSelected()).toArray().length;
		boolean allSelected = (length == (showSet == null ? nodeSet.size() : showSet.size())) && length > 0;
		if (length == nodeSet.size() && length > 0) {
			allSelected = true;
		}
		checkBox.getComp().setSelected(allSelected);
	}

	/**
	 * Must run before search, checkSelect or getCheckBox are used, because it creates textInput
	 * and checkBox. The confirm button takes applicationListener as it is at this moment, so
	 * setApplicationListener has to be called first.
	 */
	public HPanel getPanel() {
		textInput = new TextInput() {
			@Override
			protected void doChange() {
				String value = getValue() == null ? "" : getValue();
				search(value);
			}
		};
		HPanel headPanel = new HPanel(new HDivLayout(0, 10));
		checkBox = new CheckBoxInput("selectAll", "全选" + "(" + nodeSet.size() + ")");
		// Ticking or clearing the master box copies its state onto the shown boxes only, never
		// onto nodes hidden by the filter.
		checkBox.addListen(e -> {
			selectAll();
		});
		LabelInput labelInput = new LabelInput(tips, AlignEnum.LEFT);
		labelInput.getComp().setFont(labelInput.getComp().getFont().deriveFont(14f));
		headPanel.add(textInput, labelInput, checkBox);
		LastPanel lastPanel = new LastPanel();
		lastPanel.setHead(headPanel.getComp());

		lastPanel.setWithScroll(verticalBox);

		// 设置底部组件
		lastPanel.setFoot(getFootPanel().getComp());
		panel.setLastPanel(lastPanel);

		// Items added before this call are drawn here; later addItem calls appear only after the
		// next search.
		updateItems(nodeSet);
		checkBox.getComp().requestFocus();
		checkSelect();
		return panel;
	}

	private HBarPanel getFootPanel() {
		HBarLayout leftLayout = new HBarLayout();
		leftLayout.setTopHeight(10);
		leftLayout.setBottomHeight(10);
		leftLayout.setAlign(AlignEnum.RIGHT);
		HBarPanel btnPanel = new HBarPanel(leftLayout);
		HButton okBtn = new HButton("确定");
		if (applicationListener != null) {
			okBtn.addActionListener(applicationListener);
		}
		btnPanel.add(okBtn);
		return btnPanel;
	}

	public TextInput getTextInput() {
		return textInput;
	}

	/**
	 * checkbox item选中事件的监听
	 *
	 */
	class ItemCheckListener extends MouseAdapter {

		/**
		 * Recomputes the master box after a click on any item box.
		 */
		@Override
		public void mouseReleased(MouseEvent e) {
			checkSelect();
		}

	}

	private void updateItems(Set<CheckBoxNode> nodeList) {
		verticalBox.removeAll();
		for (CheckBoxNode checkBoxNode : nodeList) {
			// Each rebuild creates new boxes seeded from the node's selected flag, and the item
			// listener keeps that flag current. This is how ticks outlive a change of filter.
			JCheckBox checkBox = new JCheckBox(checkBoxNode.text, checkBoxNode.selected);
			checkBox.setToolTipText(checkBoxNode.text);
			// 最大显示长度 400
			checkBox.setMaximumSize(new Dimension(400, (int) checkBox.getMaximumSize().getHeight()));
			checkBox.addItemListener(e -> {
				checkBoxNode.setSelected(checkBox.isSelected());
			});
			checkBox.setAlignmentX(0f);
			checkBox.addMouseListener(itemCheckListener);
			verticalBox.add(checkBox);
		}
		panel.updateUI();
	}

	private void selectAll() {
		List<JCheckBox> checkBoxList = getCheckBoxes();
		for (JCheckBox jCheckBox : checkBoxList) {
			jCheckBox.setSelected(checkBox.getComp().isSelected());
		}
	}

	/**
	 * Returns the texts of ticked boxes currently shown, in display order; ticked items hidden by
	 * the filter are left out.
	 */
	public List<String> getSelectItems() {
		return getSelectItems(getCheckBoxes());
	}

	private List<String> getSelectItems(List<JCheckBox> checkBoxList) {
		return (checkBoxList == null ? getCheckBoxes() : checkBoxList).stream().filter(AbstractButton::isSelected)
				.map(AbstractButton::getText).collect(Collectors.toList());
	}

	private List<JCheckBox> getCheckBoxes() {
		return Arrays.stream(verticalBox.getComponents()).map(c -> (JCheckBox) c).collect(Collectors.toList());
	}

	public void addItem(String text, boolean isSelected) {
		addItem(new CheckBoxNode(text, isSelected));
	}

	/**
	 * A node whose text is already present is ignored, so the first node's selected flag stays.
	 */
	public void addItem(CheckBoxNode checkBoxNode) {
		nodeSet.add(checkBoxNode);
	}

	private static void createAndShowGui() {
		HFrame hFrame = new HFrame(400, 600);
		FilterBoxListComp listPanel = new FilterBoxListComp();

		for (int i = 0; i < 30; i++)
			listPanel.addItem(String.valueOf(i + 1), false);
		listPanel.addItem("frame", false);
		listPanel.setApplicationListener(e -> PopPaneUtil.info("应用过滤条件"));
		hFrame.setRootPanel(listPanel.getPanel());
		hFrame.show();
	}

	public ActionListener getApplicationListener() {
		return applicationListener;
	}

	public void setApplicationListener(ActionListener applicationListener) {
		this.applicationListener = applicationListener;
	}

	/**
	 * Equality and hash use only text, which is what makes nodeSet deduplicate by text.
	 */
	static class CheckBoxNode {
		public String text;
		public boolean selected;

		protected CheckBoxNode(String text, boolean selected) {
			this.text = text;
			this.selected = selected;
		}

		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (o == null || getClass() != o.getClass())
				return false;
			CheckBoxNode that = (CheckBoxNode) o;
			return Objects.equals(text, that.text);
		}

		public String getText() {
			return this.text;
		}

		public boolean isSelected() {
			return this.selected;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public int hashCode() {
			return Objects.hash(text);
		}

		public String toString() {
			return text;
		}

	}

	public CheckBoxInput getCheckBox() {
		return checkBox;
	}

	public void setInit(boolean init) {
		this.init = init;
	}
}
