/*
 * Turns table row beans into a header row followed by string rows for export, and formats the
 * table's selected columns as tab-separated clipboard text. getTabListData skips deleted rows and
 * builds each remaining row from getRowBeanMap, which merges old and current values. Columns are
 * the shown ones in table order, minus the sequence column and any excluded names.
 * getCopyColumnStr expects its data's first list to be the headers.
 */
package com.hh.frame.swingui.view.tab.exp;

import com.hh.frame.swingui.view.tab.HTabRowBean;
import com.hh.frame.swingui.view.tab.HTable;
import com.hh.frame.swingui.view.tab.RowStatus;
import com.hh.frame.swingui.view.tab.col.SeqCol;
import com.hh.frame.swingui.view.tab.col.abs.AbsCol;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class TabExpUtil {

	public static List<List<String>> getTabListData(List<HTabRowBean> rowBeans, List<AbsCol> cols, String nullStr,
			String... excludeColNames) {
		List<String> headers = null;
		List<String> values = null;
		List<List<String>> data = new ArrayList<>();
		// Null or empty rowBeans yields an empty list, with no header row either.
		if (rowBeans != null && rowBeans.size() > 0) {
			Set<String> excludeColNameSet = new HashSet<>();
			if (excludeColNames != null)
				excludeColNameSet = new LinkedHashSet<>(Arrays.asList(excludeColNames));
			// Only shown columns are exported, and the LinkedHashSet keeps their table order.
			Set<String> colNames = cols.stream().filter(AbsCol::isShow).map(AbsCol::getName)
					.collect(Collectors.toCollection(LinkedHashSet::new));
			Map<String, String> dataRowMap;
			for (HTabRowBean rowBean : rowBeans) {
				// Deleted rows are no longer in the table.
				if (rowBean.getStatus() == RowStatus.DEL) {
					continue;
				}
				dataRowMap = getRowBeanMap(rowBean);
				// This runs for each row, but only the first removal changes the set.
				colNames.remove(SeqCol.name);
				// Headers are fixed at the first row that is not deleted; if every row is deleted,
				// data stays empty.
				if (headers == null) {
					colNames.removeAll(excludeColNameSet);
					headers = new ArrayList<>(colNames);
					data.add(0, headers);
				}
				values = new ArrayList<>();
				for (String column : headers) {
					String value = dataRowMap.get(column);
					// A missing value and a stored value equal to nullStr both come out as
					// nullStr; with nullStr "", a column absent from the row map exports as "".
					boolean isNull = value == null || value.equals(nullStr) ? true : false;
					value = isNull ? nullStr : value;
					values.add(value);
				}
				data.add(values);
			}
		}
		return data;
	}

	private static Map<String, String> getRowBeanMap(HTabRowBean rowBean) {
		RowStatus status = rowBean.getStatus();
		Map<String, String> dataRowMap;
		switch (status) {
			// Added rows use the current map directly.
			case ADD:
				dataRowMap = rowBean.getCurrRow();
				break;
			// Old and updated rows merge current values over a copy of the old map, so edits win
			// and the original values stay.
			case OLD:
			case UPDATE:
				Map<String, String> currRow = rowBean.getCurrRow();
				// OLD and UPDATE rows need an old row map; copying it leaves the bean's own map
				// unchanged while current values are merged in.
				Map<String, String> oldRow = new HashMap<>(rowBean.getOldRow());
				if (currRow != null)
					currRow.forEach(oldRow::put);
				dataRowMap = oldRow;
				break;
			// Any other status, such as DEL, uses the old row map alone.
			default:
				dataRowMap = rowBean.getOldRow();
		}
		return dataRowMap;
	}

	public static String getCopyColumnStr(HTable tab) {
		StringBuilder copyValue = new StringBuilder();
		List<List<String>> tabListData = tab.getTabSelectColListData();
		// The first list must exist and hold the headers. Cells are trimmed and joined with tabs
		// and newlines: headers [A,B] and row [" x","y "] give "A\tB\nx\ty\n".
		List<String> headers = tabListData.get(0);
		for (int i = 0; i < headers.size(); i++) {
			copyValue.append(headers.get(i).trim());
			copyValue.append(i == headers.size() - 1 ? "\n" : "\t");
		}
		List<String> values;
		for (int i = 1; i < tabListData.size(); i++) {
			values = tabListData.get(i);
			for (int j = 0; j < values.size(); j++) {
				String str = values.get(j);
				copyValue.append(str.trim()).append(j == values.size() - 1 ? "\n" : "\t");
			}
		}
		return copyValue.toString();
	}

	public static void copyToClipboard(String str) {
		Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable tText = new StringSelection(str);
		// A null owner means no callback when another application takes over the clipboard.
		clip.setContents(tText, null);
	}
}
