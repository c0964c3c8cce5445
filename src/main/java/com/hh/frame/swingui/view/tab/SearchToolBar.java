/*
 * Puts a search field and a column visibility popup above an HTable. Typing filters the table's
 * rows through its row sorter, matching the text in any column. The constructor registers the bar
 * with the table, so each model load calls withDataLoad, which creates the popup on the first
 * call. Choosing columns in the popup sets each column's show flag and reloads the table.
 */
package com.hh.frame.swingui.view.tab;

import com.hh.frame.swingui.view.container.HBarPanel;
import com.hh.frame.swingui.view.hmenu.HCheckPopup;
import com.hh.frame.swingui.view.input.LabelInput;
import com.hh.frame.swingui.view.input.TextInput;
import com.hh.frame.swingui.view.layout.bar.HBarLayout;
import com.hh.frame.swingui.view.tab.col.abs.AbsCol;
import com.hh.frame.swingui.view.tab.menu.AbsHTabMenu;
import com.hh.frame.swingui.view.tab.menu.head.DefHeaderPopMenu;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.RowFilter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * 搜索工具条
 * 
 */
public class SearchToolBar extends HBarPanel {
	public static final String SEARCH_LABEL_ID = "TAB_SEARCH_LABEL_ID";
	public static final String SEARCH_INPUT_ID = "TAB_SEARCH_INPUT_ID";
	public static final String SEARCH_CHECK_POP_ID = "TAB_CHECK_POP_ID";

	private HTable htab;
	/** 检索输入项 */
	private TextInput searchInput = new TextInput() {
		@Override
		protected void doChange() {
			// Only row style has a sorter; in transposed display typing does nothing.
			if (htab.isRowStyle()) {
				AbsHTabMenu headPopMenu = htab.getHeadPopMenu();
				if(headPopMenu instanceof DefHeaderPopMenu) {
					((DefHeaderPopMenu) htab.getHeadPopMenu()).removeHeaderStyle();
				}
				
				// In row style the sorter was installed by reload as a TableRowSorter, so the cast
				// holds there.
				TableRowSorter<? extends TableModel> rowSorter = (TableRowSorter<? extends TableModel>) htab.getComp().getRowSorter();
				// Matches the typed text literally, without regard to case, in any column.
				rowSorter.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(searchInput.getValue())));
			}
		}
	};
	/** 检索项说明 */
	private LabelInput searchLabel = null;

	private HCheckPopup checkPop;

	/** 重置搜索内容 */
	public void cleanSearch() {
		this.searchInput.setValue("");
	}

	public SearchToolBar(HTable htab) {
		this(htab, null);
	}

	public SearchToolBar(HTable htab, HBarLayout barLayout) {
		super(barLayout);
		searchLabel = new LabelInput("搜索");
		searchLabel.setId(SEARCH_LABEL_ID);
		// htab is set after the searchInput field initializer has run; doChange reads htab only
		// later, when the text changes.
		this.htab = htab;
		add(searchLabel);
		searchInput.setId(SEARCH_INPUT_ID);
		add(searchInput, 200);
		// 初始化数据
		htab.setSearchToolBar(this);
	}

	/** 服务上加载数据以后调用 */
	public void withDataLoad() {
		// LinkedHashMap keeps the popup entries in column order; labels map each column name to
		// its getValue text, and flags map it to its current show state.
		Map<String, String> mapLabel = new LinkedHashMap<String, String>();
		Map<String, Boolean> mapValue = new LinkedHashMap<String, Boolean>();
		for (int i = 0; i < htab.getColumns().size(); i++) {
			AbsCol col = htab.getColumns().get(i);
			mapLabel.put(col.getName(), col.getValue());
			if (col.isShow()) {
				mapValue.put(col.getName(), true);
			} else {
				mapValue.put(col.getName(), false);
			}
		}

		// The popup is built only on the first load; later calls rebuild the maps but leave the
		// existing popup and its entries as they were.
		if (this.checkPop == null) {
			this.checkPop = new HCheckPopup("显示", mapLabel, mapValue) {
				@Override
				protected void onAction(Map<String, Boolean> map) {
					for (int i = 0; i < htab.getColumns().size(); i++) {
						AbsCol col = htab.getColumns().get(i);
						String n = col.getName();
						boolean show = map.get(n);
						col.setShow(show);
					}
					// reload rebuilds the model so the new show flags take effect, and it calls
					// withDataLoad again through doLoadTabModel.
					htab.reload();
				}
			};
			this.checkPop.setId(SEARCH_CHECK_POP_ID);
			add(this.checkPop);
		}
	}

	public String getValue() {
		return this.searchInput.getValue();
	}
}
