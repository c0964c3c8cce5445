/*
 * Adds a "sort type" submenu of radio items to the default ascending, descending and cancel menu.
 * Each item's label is a key into defTypesMap, which holds its comparator. init fills the map from
 * the SortType values, then from addMoreComparator and addMoreSubSortBean, and adds one radio item
 * per entry. When the user sorts, getComparator looks up the selected item's label and tableDoSort
 * uses the comparator it finds. Labels are the keys, so a later entry with a label already present
 * replaces that comparator.
 */
package com.hh.frame.swingui.view.tab.menu.sort;

import com.hh.frame.swingui.view.hmenu.HMenu;
import com.hh.frame.swingui.view.hmenu.HMenuItem;
import com.hh.frame.swingui.view.hmenu.RadioMenuItem;
import com.hh.frame.swingui.view.tab.HTable;
import com.hh.frame.swingui.view.tab.menu.sort.comparator.AlphaNumComparator;
import com.hh.frame.swingui.view.tab.menu.sort.comparator.NumberComparator;
import com.hh.frame.swingui.view.ui.menu.RadioButtonMenuItemUI;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JRadioButtonMenuItem;
import javax.swing.MenuSelectionManager;

import org.apache.commons.lang3.StringUtils;

/**
 * 方便用户快速使用的一套表格排序菜单<br>
 * 可供用户添加任意比较器{@link Comparator}
 */
public class AllTypeSortPopMenu extends DefSortPopMenu {
	/**
	 * Holds one radio item per sort type: first in map order, then in sub-sort order.
	 * getComparator scans it for the selected item.
	 */
	protected List<RadioMenuItem> typeMenuItems;

	/**
	 * 默认的排序字段值，如果为空，默认首个
	 */
	protected SortType defSortType;

	/**
	 * A null value here means tableDoSort gets no comparator, so the sorter uses its own default
	 * comparison.
	 */
	protected Map<String, Comparator<?>> defTypesMap;

	/**
	 * 添加更多{@link #defTypesMap}中附带比较的排序方式
	 * 
	 * @return
	 */
	protected LinkedHashMap<String, Comparator<?>> addMoreComparator() {
		// Null adds nothing. Entries that subclasses return are added after the built-in types and
		// replace any built-in type with the same label.
		return null;
	}

	/**
	 * 设置排序单选菜单的选择状态，除了当前选项，其它全部去除选择
	 * 
	 * @param radioMenuItem
	 */
	protected void uncheckOther(RadioMenuItem radioMenuItem) {
		for (RadioMenuItem typeMenuItem : typeMenuItems) {
			typeMenuItem.setSelected(radioMenuItem != null && radioMenuItem == typeMenuItem);
		}
		// If radioMenuItem was null or not in the list, the loop cleared every item, so the first
		// item is selected to keep exactly one choice.
		boolean noSelect = typeMenuItems.stream().noneMatch(RadioMenuItem::isSelected);
		if (noSelect) {
			typeMenuItems.get(0).setSelected(true);
		}
	}

	@Override
	public void init(HTable hTable) {
		tab = hTable;
		defComparator = new AlphaNumComparator(hTable);
		// The menu is built only on the first call. Later calls rebind tab and defComparator, but
		// the defaults entry in defTypesMap keeps the comparator created on that first call.
		if (init) {
			HMenu sortTypeMenu = new HMenu("排序方式");
			typeMenuItems = new ArrayList<>();
			defTypesMap = new LinkedHashMap<>();
			for (SortType sortType : SortType.values()) {
				String typeName = sortType.getTypeName();
				switch (sortType) {
				case alpha:
					defTypesMap.put(typeName, null);
					break;
				case number:
					defTypesMap.put(typeName, new NumberComparator(hTable));
					break;
				case length:
					// Sorts by text length. A null cell counts as 0 and a cell equal to the
					// table's null symbol counts as empty text, so both sort as length 0; for
					// example, "abc" gives 3.
					defTypesMap.put(typeName, Comparator.comparingInt(t -> {
						if (t == null) {
							return 0;
						}
						if (hTable != null && t.equals(hTable.getNullSymbol())) {
							t = "";
						}
						return t.toString().length();
					}));
					break;
				default:
					// Of the current enum values, only defaults reaches this branch, and it gets
					// the alphanumeric comparator.
					defTypesMap.put(typeName, defComparator);
					break;
				}
			}
			LinkedHashMap<String, Comparator<?>> addMoreComparatorMap = addMoreComparator();
			if (addMoreComparatorMap != null) {
				defTypesMap.putAll(addMoreComparatorMap);
			}
			defTypesMap.forEach((key, comparator) -> {
				// A blank label keeps its map entry but gets no menu item, so it can never be
				// selected.
				if (StringUtils.isNoneBlank(key)) {
					addSortTypeMenu(sortTypeMenu, key, false);
				}
			});

			List<PkgSubSortBean> subSortBeans = addMoreSubSortBean();
			if (subSortBeans != null) {
				sortTypeMenu.addSeparator();
				for (PkgSubSortBean subSortBean : subSortBeans) {
					// Sub-sort entries go into the same map, below a separator. A bean's select
					// flag can preselect its item, and because the fallback below runs only when
					// nothing is selected, that preselection overrides defSortType.
					defTypesMap.put(subSortBean.getName(), subSortBean.getComparator());
					addSortTypeMenu(sortTypeMenu, subSortBean.getName(), subSortBean.isSelect());
				}
			}

			// 如果还没有选择，选中默认排序方式；未设置默认排序方式时选中第一个
			boolean noSelect = typeMenuItems.stream().noneMatch(RadioMenuItem::isSelected);
			if (noSelect) {
				if (defSortType != null) {
					for (RadioMenuItem typeMenuItem : typeMenuItems) {
						if (typeMenuItem.getComp().getText().equals(defSortType.getTypeName())) {
							typeMenuItem.setSelected(true);
							break;
						}
					}
				} else {
					typeMenuItems.get(0).setSelected(true);
				}
			}
			// The ascending and descending items call getComparator when clicked, so they use
			// whichever type is selected at that moment.
			addItem(initDefAscItem(), initDefDescItem());
			addSeparator();
			addSubMenu(sortTypeMenu);
			addItem(initCancelItem());
			init = false;
		}
	}

	private void addSortTypeMenu(HMenu sortTypeMenu, String name, boolean select) {
		// When an item fires its action, uncheckOther clears every other item, so the items behave
		// as one radio group.
		RadioMenuItem radioMenuItem = new SortRadioMenuItem(name) {
			@Override
			protected void onAction() {
				uncheckOther(this);
			}
		};
		radioMenuItem.setSelected(select);
		typeMenuItems.add(radioMenuItem);
		sortTypeMenu.addRadioItem(radioMenuItem);
	}

	/**
	 * 排序框里多一个分隔线，这里可以自定义一些不常用的排序项
	 * 
	 * @return
	 */
	protected List<PkgSubSortBean> addMoreSubSortBean() {
		return null;
	}

	/**
	 * Swaps the wrapped item for a JRadioButtonMenuItem that clicks itself on a mouse release
	 * inside its bounds and stays armed. The release never reaches the normal mouse listeners, so
	 * the look-and-feel handler does not process it.
	 */
	protected static class SortRadioMenuItem extends RadioMenuItem {
		public SortRadioMenuItem(String label) {
			super(label);
			item = new JRadioButtonMenuItem(label) {
				private static final long serialVersionUID = -8856286823966475290L;

				@Override
				protected void processMouseEvent(MouseEvent evt) {
					if (evt.getID() == MouseEvent.MOUSE_RELEASED && contains(evt.getPoint())) {
						doClick();
						setArmed(true);
					} else {
						super.processMouseEvent(evt);
					}
				}
			};
			// The listener is attached to the replacement item, so clicks on it reach onAction.
			item.addActionListener(e -> onAction());
		}
	}

	@Override
	protected Comparator<?> getComparator() {
		// Returns the map entry for the first selected item, which is null for the alphabetic
		// type. It also returns null when no item is selected.
		for (RadioMenuItem typeMenuItem : typeMenuItems) {
			if (typeMenuItem.isSelected()) {
				String text = typeMenuItem.getComp().getText().trim();
				return defTypesMap.get(text);
			}
			// 设置选中状态能正常显示
			typeMenuItem.getComp().setUI(new RadioButtonMenuItemUI() {
				@Override
				protected void doClick(MenuSelectionManager msm) {
					menuItem.doClick(0);
				}
			});
		}
		return null;
	}

	/**
	 * This value is read only while the menu is first built, and only when no sub-sort item is
	 * preselected, so it must be set before the first init.
	 */
	public void setDefSortType(SortType defSortType) {
		this.defSortType = defSortType;
	}
}
