/*
 * Keeps a JTabbedPane whose tabs are addressed by string id instead of by index. Each tab gets a
 * header panel holding a title label and, when asked, a close button; a mouse listener on the
 * header selects the tab, and on a double-click while editable it opens a rename dialog. tabMap
 * maps each id to its content and titleMap maps it to its header label, and both must stay in step
 * with the pane. Selection changes reach onTabChange through the change listener, except while
 * mute is set. closeTabPanel reports the new selection itself after it removes a tab.
 */
package com.hh.frame.swingui.view.container;

import com.hh.frame.swingui.view.abs.AbsHComp;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * @ClassName: HTabPane
 * @Description: 选项卡面板，按id管理选项卡，选项卡头可带关闭按钮，可双击改名
 */
public class HTabPane extends AbsHComp {

	/**
	 * Protected so subclasses can reach the raw pane; the constructor also publishes it as comp.
	 */
	protected JTabbedPane tabPane = new JTabbedPane();
	/** id -> 选项卡内容，按加入顺序 */
	private final Map<String, Component> tabMap = new LinkedHashMap<>();
	/**
	 * id -> header label; the header shows this label rather than the pane's own tab title, so
	 * renames must update both.
	 */
	private final Map<String, JLabel> titleMap = new LinkedHashMap<>();
	/**
	 * Off by default; only gates the double-click rename, not the close button.
	 */
	private boolean editable = false;
	/** 增删选项卡时不触发onTabChange */
	private boolean mute = false;

	public HTabPane() {
		comp = tabPane;
		// getSelectId maps the selected component back to its id, which is null when the pane is
		// empty.
		tabPane.addChangeListener(e -> {
			String id = getSelectId();
			if (!mute && id != null) {
				onTabChange(id);
			}
		});
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void addPanel(String id, String title, HPanel panel) {
		// This overload always adds the close button.
		add(id, title, panel.getComp(), true);
	}

	public void addPanel(String id, String title, Component comp, boolean showTabHeader) {
		add(id, title, comp, showTabHeader);
	}

	private void add(String id, String title, Component comp, boolean showTabHeader) {
		tabMap.put(id, comp);
		tabPane.addTab(title, comp);
		// The index is looked up after addTab because setTabComponentAt needs the index the new
		// tab actually got.
		int index = tabPane.indexOfComponent(comp);
		JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		header.setOpaque(false);
		JLabel label = new JLabel(title);
		titleMap.put(id, label);
		header.add(label);
		if (showTabHeader) {
			JButton close = new JButton("×");
			close.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
			close.setContentAreaFilled(false);
			close.setFocusable(false);
			// Closing by id rather than by index stays correct after other tabs have been removed
			// and indexes have shifted.
			close.addActionListener(e -> closeTabPanel(id));
			header.add(close);
		}
		MouseAdapter headerMouse = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				selectPanel(id);
				if (editable && e.getClickCount() == 2) {
					// The dialog is prefilled with the current label text and returns null on
					// cancel, so a cancel leaves the title unchanged.
					Object newTitle = JOptionPane.showInputDialog(tabPane, "", "", JOptionPane.PLAIN_MESSAGE, null, null, label.getText());
					if (newTitle != null) {
						updateTabName(id, newTitle.toString());
						submitClick(id, newTitle.toString());
					}
				}
			}
		};
		label.addMouseListener(headerMouse);
		// Both get the listener so a click on the label or on the header's empty space selects the
		// tab.
		header.addMouseListener(headerMouse);
		tabPane.setTabComponentAt(index, header);
	}

	/**
	 * 替换选项卡的内容和标题
	 */
	public void setPanel(String id, String title, HPanel panel) {
		// For an unknown id tabMap.get gives null, no index is found, and the method returns
		// without changing anything.
		int index = tabPane.indexOfComponent(tabMap.get(id));
		if (index < 0) {
			return;
		}
		tabMap.put(id, panel.getComp());
		// Muted so swapping the selected tab's content does not fire onTabChange.
		mute = true;
		try {
			tabPane.setComponentAt(index, panel.getComp());
		} finally {
			mute = false;
		}
		updateTabName(id, title);
	}

	public void selectPanel(String id) {
		Component c = tabMap.get(id);
		if (c != null) {
			tabPane.setSelectedComponent(c);
		}
	}

	/**
	 * 关闭选项卡：onBeforeClose返回true时移除，再调用onClose，最后通知当前选中的选项卡
	 */
	public void closeTabPanel(String id) {
		// onBeforeClose is only consulted for known ids; returning false leaves both the maps and
		// the pane untouched.
		if (!tabMap.containsKey(id) || !onBeforeClose(id)) {
			return;
		}
		mute = true;
		try {
			// The pane picks a neighbour as the new selection during the removal, but that change
			// is muted.
			tabPane.remove(tabMap.remove(id));
			titleMap.remove(id);
		} finally {
			mute = false;
		}
		onClose(id);
		// The neighbour chosen during the muted removal is reported here instead.
		String selId = getSelectId();
		if (selId != null) {
			onTabChange(selId);
		}
	}

	public void updateTabName(String id, String title) {
		int index = tabPane.indexOfComponent(tabMap.get(id));
		if (index >= 0) {
			tabPane.setTitleAt(index, title);
			// add fills titleMap for every id it puts in tabMap, so the label is present whenever
			// the index is found.
			titleMap.get(id).setText(title);
		}
	}

	/**
	 * 当前选中选项卡的id，没有选项卡时为null
	 */
	public String getSelectId() {
		Component sel = tabPane.getSelectedComponent();
		// Linear scan comparing by identity; O(n) in the number of tabs.
		for (Map.Entry<String, Component> en : tabMap.entrySet()) {
			if (en.getValue() == sel) {
				return en.getKey();
			}
		}
		return null;
	}

	/** 选中的选项卡变化后调用 */
	protected void onTabChange(String id) {
	}

	/** 关闭前调用，返回false则不关闭 */
	protected boolean onBeforeClose(String id) {
		// By default every close is allowed.
		return true;
	}

	/** 选项卡移除后调用 */
	protected void onClose(String id) {
	}

	/** 用户修改标题后调用 */
	protected void submitClick(String id, String title) {
	}
}
