/*
 * Wraps a JTable that shows a list of row beans in one of two ways: one record per row through an
 * RTableModel with a sorter, or transposed through a VTableModel. load, add and deleteSelectRow
 * edit the bean list and renumber currRowNum, then reload rebuilds the model, sorter and header
 * renderer through doLoadTabModel. Selected view rows are turned into model rows by toReal before
 * they are matched against each bean's currRowNum. Deleted loaded rows stay in the list as DEL so
 * getRowBeans can report changes, while deleted added rows are dropped. An attached SearchToolBar
 * is refreshed on every model load.
 */
package com.hh.frame.swingui.view.tab;

import com.hh.frame.swingui.view.abs.AbsHComp;
import com.hh.frame.swingui.view.action.KeyAction;
import com.hh.frame.swingui.view.tab.col.SeqCol;
import com.hh.frame.swingui.view.tab.col.abs.AbsCol;
import com.hh.frame.swingui.view.tab.menu.AbsHTabMenu;
import com.hh.frame.swingui.view.tab.menu.body.AbsTabBodyPopMenu;
import com.hh.frame.swingui.view.tab.menu.body.DefTabBodyPopMenu;
import com.hh.frame.swingui.view.tab.menu.head.DefHeaderPopMenu;
import com.hh.frame.swingui.view.tab.menu.head.HTabHeaderRenderer;
import com.hh.frame.swingui.view.tab.model.AbsHTabModel;
import com.hh.frame.swingui.view.tab.model.ModelUtil;
import com.hh.frame.swingui.view.tab.model.RTableModel;
import com.hh.frame.swingui.view.tab.model.VTableModel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.DefaultListSelectionModel;
import javax.swing.InputMap;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableRowSorter;

/**
 * 表格通用组件 <br>
 * 
 */
public class HTable extends AbsHComp {

	private Color oddBgColor = Color.WHITE;
	private Color evenBgColor = new Color(220, 230, 241);
	
	/** 列定义 */
	private List<AbsCol> columns;

	/** 表格 */
	protected JTable jTab;
	/** 搜索工具条 */
	private SearchToolBar sToolbar = null;
	/**
	 * A VTableModel here means transposed display, which is what isRowStyle checks; this is null
	 * until the first reload or setRowStyle call.
	 */
	protected AbsHTabModel tabModel = null;

	/** 行数据 */
	private List<HTabRowBean> rowBeans = null;
	/** 空数据填充内容 */
	private String nullSymbol = "____null";
	/** 排序器 */
	protected TableRowSorter<?> sorter = null;
	/** 起始行索引 */
	private int start = 1;
	/** 转换出的列数据 */
	private List<HTabRowBean> vRows = null;

	/** 是否允许编辑 */
	private boolean isCellEditable = true;
	/** 头渲染器 */
	private HTabHeaderRenderer headerRenderer;
	/** 单击监听器 */
	private MouseAdapter clickListener;
	/** 键盘监听器 */
	private KeyAction keyAction;
	/** 双击监听器 */
	private MouseListener dClick = null;

	/** 表头菜单 */
	private AbsHTabMenu headPopMenu = null;
	/** 表体菜单定义 */
	private AbsTabBodyPopMenu bodyPopMenu = null;

	/**
	 * initJTable runs first so a subclass can supply its own JTable. The sequence column is added
	 * before any other and takes index 0. initPopMenu needs jTab because the body menu attaches
	 * its mouse listener to it.
	 */
	public HTable() {
		jTab = initJTable();
		jTab.setFillsViewportHeight(true);
		jTab.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		jTab.setRowHeight(32);
		this.columns = new ArrayList<AbsCol>();
		// 添加初始序列列
		this.addCols(new SeqCol());
		this.comp = jTab;
		initPopMenu();

		addDelKeyListener();
	}

	protected JTable initJTable() {
		return new JTable();
	}

	/** 初始化弹出菜单 */
	protected void initPopMenu() {
		this.setHeadPopMenu(new DefHeaderPopMenu());
		this.setRowPopMenu(new DefTabBodyPopMenu());
	}

	/**
	 * 获取行信息
	 * 
	 * @param status
	 *            为空则返回所有行
	 * @return
	 */
	public List<HTabRowBean> getRowBeans(RowStatus status) {
		// A null status returns the bean list itself rather than a copy; otherwise a new list is
		// built in list order, and asking for DEL gives the deleted loaded rows.
		if (status == null) {
			return this.rowBeans;
		}
		List<HTabRowBean> l = new ArrayList<HTabRowBean>();
		for (HTabRowBean r : rowBeans) {
			if (r.getStatus() == status) {
				l.add(r);
			}
		}
		return l;
	}

	/**
	 * 添加删除监听
	 */
	protected void addDelKeyListener() {
		// Binds the Delete key, while the table has focus, to deleteSelectRow through the table's
		// input and action maps.
		String deleteAction = "delete";
		// 得到输入映射对象
		InputMap inputMap = jTab.getInputMap(JTable.WHEN_FOCUSED);
		ActionMap actionMap = jTab.getActionMap();
		// 设置某个键对应的字符串
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), deleteAction);
		// 在动作映射中，用这个字符串找到对应的动作
		actionMap.put(deleteAction, new AbstractAction() {
			private static final long serialVersionUID = -679276663210720663L;

			@Override
			public void actionPerformed(ActionEvent e) {
				deleteSelectRow();
			}
		});
	}

	/**
	 * 单选、多选
	 * 
	 * @param singleSel
	 */
	public void setSingleSelection(boolean singleSel) {
		if (singleSel) {
			jTab.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
		} else {
			jTab.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
	}

	public String getNullSymbol() {
		return nullSymbol;
	}

	public void setNullSymbol(String nullSymbol) {
		this.nullSymbol = nullSymbol;
	}

	public Color getOddBgColor() {
		return oddBgColor;
	}

	public void setOddBgColor(Color oddBgColor) {
		this.oddBgColor = oddBgColor;
	}

	public Color getEvenBgColor() {
		return evenBgColor;
	}

	public void setEvenBgColor(Color evenBgColor) {
		this.evenBgColor = evenBgColor;
	}

	@Deprecated
	public void addCol(AbsCol col) {
		col.setColIndex(columns.size());
		col.setTab(this);
		this.columns.add(col);
	}

	public void addCols(AbsCol... cols) {
		for (AbsCol col : cols) {
			// Each column's index is its list position when it is added, so with the sequence
			// column first, the first user column gets index 1.
			col.setColIndex(columns.size());
			col.setTab(this);
			this.columns.add(col);
		}
	}

	public List<AbsCol> getColumns() {
		return this.columns;
	}

	public AbsCol getColumn(String name) {
		// Returns the first column whose name matches, or null when none does.
		for (AbsCol col : columns) {
			if (col.getName().equals(name)) {
				return col;
			}
		}
		return null;
	}

	/** 隐藏序列列 */
	public void hideSeqCol() {
		// The sequence column is added first in the constructor, so removing it shifts every
		// remaining column down by one index; a second call finds nothing and changes nothing.
		AbsCol seqCol = getColumn(SeqCol.name);
		if (seqCol != null) {
			columns.remove(seqCol);
			for (AbsCol col : columns) {
				col.setColIndex(col.getColIndex() - 1);
			}
		}
	}

	/**
	 * 获取当前选择的行数据，变化后的
	 * 
	 * @return
	 */
	public List<HTabRowBean> getSelectedRowBeans() {
		List<HTabRowBean> l = new ArrayList<HTabRowBean>();
		// In transposed display the JTable rows are not records, so no beans are returned.
		if (!isRowStyle()) {
			return l;
		}
		int[] rows = this.jTab.getSelectedRows();
		// The result follows bean list order, not selection order. The DEL check is needed because
		// after a deletion the DEL bean keeps the number now also held by the live row that moved
		// up.
		for (HTabRowBean row : this.rowBeans) {
			for (int idx : rows) {
				idx = toReal(idx);
				if (idx == row.getCurrRowNum() && row.getStatus() != RowStatus.DEL) {
					l.add(row);
				}
			}
		}
		return l;
	}

	public HTabRowBean getRowBean(int row) {
		// Looked up by row number, since DEL beans stay in rowBeans.
		return ModelUtil.getRowBean(this, toReal(row));
	}

	/** 删除选中行 */
	public void deleteSelectRow() {
		if (!isRowStyle()) {
			return;
		}
		// Selected rows are turned into model rows first and walked from the bottom up, so that
		// renumbering after one deletion does not move rows still waiting to be deleted.
		int[] rows = Arrays.stream(this.jTab.getSelectedRows()).map(this::toReal).sorted().toArray();
		// Example: with model rows 0 to 3 and rows 1 and 3 selected, row 3 is handled first and
		// nothing after it is renumbered; then row 1 is handled and old row 2 becomes row 1.
		for (int i = rows.length - 1; i >= 0; i--) {
			int realRow = rows[i];

			HTabRowBean removed = null;
			for (HTabRowBean rowBean : this.rowBeans) {
				// A DEL bean left by an earlier deletion can share realRow with a live row; it
				// matches too, but neither branch changes it.
				if (rowBean.getCurrRowNum() == realRow) {
					if (RowStatus.UPDATE == rowBean.getStatus() || RowStatus.OLD == rowBean.getStatus()) {
						rowBean.setStatus(RowStatus.DEL);
					}
					if (RowStatus.ADD == rowBean.getStatus()) {
						// 新增的直接删除即可
						removed = rowBean;
					}
				}
				// 重排当前顺序
				if (rowBean.getCurrRowNum() > realRow) {
					rowBean.setCurrRowNum(rowBean.getCurrRowNum() - 1);
				}
			}

			// Removal waits until the for-each loop has ended, since removing from rowBeans inside
			// it would break the iteration.
			if (removed != null) {
				this.rowBeans.remove(removed);
			}
		}

		reload();
	}

	/**
	 * 添加行
	 * 
	 * @param line
	 */
	public void add(Map<String, String> line) {
		// Creates the list on first use, so rows can be added before any load. size also counts
		// DEL beans, but addRow clamps the row number to the live count: with 3 live rows and 1
		// DEL bean, index 4 becomes row 3.
		if (this.rowBeans == null) {
			this.rowBeans = new ArrayList<HTabRowBean>();
		}
		add(this.rowBeans.size(), line);
	}

	/** 添加行 */
	public void add(List<Map<String, String>> lines) {
		if (!this.isRowStyle()) {
			return;
		}
		if (this.rowBeans == null) {
			this.rowBeans = new ArrayList<HTabRowBean>();
		}
		for (Map<String, String> map : lines) {
			// Each line is added without a reload, and one reload follows the whole batch.
			this.add(this.rowBeans.size(), map, false);
		}

		reload();
	}

	/**
	 * 添加行
	 * 
	 * @param line
	 */
	public void add(int index, Map<String, String> line) {
		add(index, line, true);
	}

	/**
	 * 添加行
	 * 
	 * @param index
	 * @param line
	 * @param reload
	 *            是否刷新数据
	 */
	private void add(int index, Map<String, String> line, boolean reload) {
		if (!isRowStyle()) {
			return;
		}
		addRow(index, this.rowBeans, line);
		if (reload) {
			reload();
		}
	}

	/**
	 * 数据加载
	 * 
	 * @param data
	 */
	public void load(List<Map<String, String>> data, int start) {
		// A null list loads as an empty table. In transposed display the call returns without
		// touching the beans or start.
		if (data == null) {
			data = new ArrayList<Map<String, String>>();
		}
		if (!this.isRowStyle()) {
			return;
		}

		this.start = start;
		// 转换现行数据为行数据
		this.rowBeans = new ArrayList<HTabRowBean>();
		for (Map<String, String> row : data) {
			loadRow(this.rowBeans, row);
		}
		reload();
	}

	/** 是否为行式显示 */
	public boolean isRowStyle() {
		// Any model other than VTableModel, including null before the first load, counts as row
		// style.
		return !(this.tabModel instanceof VTableModel);
	}

	/** 行、列之间互转 */
	public void setRowStyle(boolean rowStyle) {
		if (rowStyle) {
			// reload builds a fresh RTableModel, which makes isRowStyle true again.
			reload();
		} else {
			// 刷新列数据
			this.vRows = getSelectedRowBeans();
			// 去除排序
			this.jTab.setRowSorter(null);

			// The selection is read before the sorter is removed, because toReal needs the sorter
			// to map view rows to model rows. With nothing selected, or when already transposed,
			// all beans are shown.
			tabModel = new VTableModel(this, this.vRows == null || this.vRows.size() == 0 ? this.rowBeans : this.vRows);
			doLoadTabModel();
		}
	}

	/** 设置行高 */
	public void setRowHeight(int height) {
		jTab.setRowHeight(height);
	}

	/** 重新加载 */
	public void reload() {
		// Nothing is shown until load or add has created the bean list.
		if (this.rowBeans == null) {
			return;
		}
		// vRows belongs only to transposed display, so it is cleared when going back to rows.
		this.vRows = null;
		// 行式加载
		this.tabModel = new RTableModel(this);
		((RTableModel) this.tabModel).setCellEditable(isCellEditable);
		// 创建排序器
		this.sorter = new TableRowSorter<>(tabModel);
		// 增加排序器
		this.jTab.setRowSorter(this.sorter);

		doLoadTabModel();
	}

	public int getStart() {
		return this.start;
	}

	public int getRowCount() {
		if (this.rowBeans == null) {
			return 0;
		} else if (isRowStyle()) {
			// This is the model's count, which the search filter on the sorter does not reduce.
			return this.tabModel.getRowCount();
		} else {
			// In transposed display this is the size of vRows, the beans that were selected when
			// switching.
			if (vRows != null) {
				return vRows.size();
			}
		}
		return 0;
	}

	public void setCellEditable(boolean cellEditable) {
		// Only reload reads this flag, so it takes effect at the next load, add, delete or reload.
		this.isCellEditable = cellEditable;
	}

	/**
	 * 修改值
	 * 
	 * @param aValue
	 * @param row
	 * @param column
	 */
	public void setValueAt(Object aValue, int row, int column) {
		// row and column are view indexes; updateUI reinstalls the look-and-feel delegate, which
		// repaints the table.
		jTab.setValueAt(aValue, row, column);
		jTab.updateUI();
	}

	/**
	 * 设置表体菜单
	 * 
	 * @param rowPopMenu
	 */
	public void setRowPopMenu(AbsTabBodyPopMenu rowPopMenu) {
		this.bodyPopMenu = rowPopMenu;
		// The previous menu's listener is removed first so menus never stack; passing null leaves
		// no body menu.
		if (clickListener != null) {
			jTab.removeMouseListener(clickListener);
		}
		if (rowPopMenu != null) {
			rowPopMenu.init(this);
			clickListener = rowPopMenu.getMouseAdapter();
			jTab.addMouseListener(clickListener);
		}
	}

	/**
	 * 设置头信息
	 * 
	 * @param headPopMenu
	 */
	public void setHeadPopMenu(AbsHTabMenu headPopMenu) {
		this.headPopMenu = headPopMenu;
		if (headPopMenu != null) {
			headPopMenu.init(this);
		}
	}

	/** 设置表格键盘响应 */
	public void setKeyAction(KeyAction keyAction) {
		if (this.keyAction != null) {
			// Removes the old adapter even when keyAction is null, but then keeps the old reference.
			jTab.removeKeyListener(this.keyAction.getKeyAdapter());
		}
		if (keyAction != null) {
			jTab.addKeyListener(keyAction.getKeyAdapter());
			this.keyAction = keyAction;
		}
	}

	/**
	 * 双击行时的操作
	 * 
	 * @param rowBean
	 */
	protected void onDClick(HTabRowBean rowBean) {
		// The default double-click action only prints the bean; subclasses override it.
		System.out.println(rowBean.toString());
	}

	/**
	 * 设置双击响应
	 * 
	 * @param enabled
	 */
	public void setDClick(boolean enabled) {
		if (enabled) {
			// Only one double-click listener is attached, so repeated calls with true change
			// nothing.
			if (this.dClick == null) {
				this.dClick = new PkgDClickListener(this).getMouseListener();
				jTab.addMouseListener(this.dClick);
			}
		} else if (this.dClick != null) {
			jTab.removeMouseListener(this.dClick);
			this.dClick = null;
		}
	}

	void setSearchToolBar(SearchToolBar sToolbar) {
		this.sToolbar = sToolbar;
	}

	public SearchToolBar getsToolbar() {
		return this.sToolbar;
	}

	private int toReal(int selRow) {
		// In transposed display the sorter is null and the index passes through unchanged.
		return jTab.getRowSorter() != null ? jTab.convertRowIndexToModel(selRow) : selRow;
	}

	protected void doLoadTabModel() {
		// setModel recreates the table columns, so cell renderers must be installed after it. The
		// old header renderer's listeners are removed before a new renderer is made, so listeners
		// do not pile up.
		this.jTab.setModel(tabModel);
		this.tabModel.setCellRenderer();

		if (this.sToolbar != null) {
			sToolbar.withDataLoad();
		}

		if (this.headerRenderer != null) {
			this.headerRenderer.removeListeners();
		}
		if (isRowStyle()) {
			this.headerRenderer = new HTabHeaderRenderer(this);
		}
	}

	/**
	 * 获取右键表头菜单
	 * 
	 * @return
	 */
	public AbsHTabMenu getHeadPopMenu() {
		return this.headPopMenu;
	}

	public AbsTabBodyPopMenu getBodyPopMenu() {
		return this.bodyPopMenu;
	}

	/**
	 * 获取当前被勾选的表头下标
	 * 
	 * @return
	 */
	public int getCheckHeaderIndex() {
		// Gives -1 when no header renderer exists yet; getCheckHeaderValue treats any negative
		// index as no column.
		return this.headerRenderer == null ? -1 : headerRenderer.getClickIndex();
	}

	/**
	 * 获取当前被勾选的表头名称
	 * 
	 * @return
	 */
	public String getCheckHeaderValue() {
		int index = getCheckHeaderIndex();
		if (index > -1) {
			// The index is used as a view position in the column model.
			Object headerValue = jTab.getColumnModel().getColumn(index).getHeaderValue();
			return headerValue == null ? null : headerValue.toString();
		} else {
			return null;
		}
	}

	/** 获取描绘器 */
	public HTabHeaderRenderer getHeaderRenderer() {
		return this.headerRenderer;
	}

	@Override
	public JTable getComp() {
		return this.jTab;
	}

	/**
	 * 获取表格行及输出的列表格数据 第一行标题
	 *
	 * @return
	 */
	public List<List<String>> getTabSelectColListData() {
		List<String> headers = new ArrayList<>();
		List<List<String>> data = new ArrayList<>();
		// Counts view rows, so rows hidden by the search filter are left out.
		int rowCount = this.getComp().getRowCount();
		List<Integer> ctrlList = this.getHeaderRenderer().getCtrlList();
		// Sorting makes the output follow column order: checks on 3 then 1 give columns 1, 3. The
		// sort is done in place on the list the renderer returned.
		ctrlList.sort(Comparator.comparingInt(value -> value));
		for (Integer integer : ctrlList) {
			Object headerValue = this.getComp().getColumnModel().getColumn(integer).getHeaderValue();
			headers.add(headerValue.toString().trim());
		}
		data.add(0, headers);
		for (int i = 0; i < rowCount; i++) {
			List<String> values = new ArrayList<>();
			for (Integer integer : ctrlList) {
				// Reads through the view, so the rows come as sorted and filtered.
				Object valueAt = this.getComp().getValueAt(i, integer);
				String value = valueAt == null ? "" : valueAt.toString();
				// Null cells and cells holding the null placeholder both become empty strings.
				if (this.getNullSymbol().equals(value)) {
					value = "";
				}
				values.add(value);
			}
			data.add(values);
		}
		return data;
	}

	/**
	 * 转换表格为行
	 * 
	 * @param row
	 * @return
	 */
	private HTabRowBean line2Row(Map<String, String> row, int currRowNum, RowStatus status) {
		// DEL and UPDATE rows are never built here and give null; the callers pass only ADD and
		// OLD.
		if (RowStatus.DEL == status || RowStatus.UPDATE == status) {
			return null;
		}
		HTabRowBean rowBean = new HTabRowBean();
		// An added row has no loaded copy, so its line becomes the current row. A loaded row keeps
		// its line as the old row, and currRow stays null.
		if (RowStatus.ADD == status) {
			rowBean.setCurrRow(row);
		} else {
			rowBean.setOldRow(row);
		}
		rowBean.setCurrRowNum(currRowNum);
		rowBean.setStatus(status);
		return rowBean;
	}

	/**
	 * 添加某行
	 * 
	 * @param index
	 * @param rowBeans
	 * @param line
	 */
	private void addRow(int index, List<HTabRowBean> rowBeans, Map<String, String> line) {
		// A negative index is clamped to 0, which inserts at the top.
		if (index < 0) {
			index = 0;
		}
		// DEL beans stay in the list, so positions are found by row number among the other rows.
		int pos = rowBeans.size();
		int liveCount = 0;
		for (int i = 0; i < rowBeans.size(); i++) {
			HTabRowBean tmp = rowBeans.get(i);
			if (tmp.getStatus() == RowStatus.DEL) {
				continue;
			}
			liveCount++;
			// 后面的加1
			if (tmp.getCurrRowNum() >= index) {
				// pos ends at the list position of the first live bean at or after index.
				pos = Math.min(pos, i);
				tmp.setCurrRowNum(tmp.getCurrRowNum() + 1);
			}
		}
		// Example: with live rows 0, 1, 2 at list positions 0 to 2 and index 1, rows 1 and 2
		// become 2 and 3, pos is 1, and the new bean is row 1. With index 9 nothing shifts, pos is
		// the list size, and the number is clamped to 3.
		HTabRowBean rowBean = line2Row(line, Math.min(index, liveCount), RowStatus.ADD);

		// The bean goes before the row it displaces, which keeps list order and row numbers in step.
		rowBeans.add(pos, rowBean);
	}

	/**
	 * 数据加载的时候调用，标记为旧
	 * 
	 * @param rowBeans
	 * @param line
	 */
	private void loadRow(List<HTabRowBean> rowBeans, Map<String, String> line) {
		// The number is the list size before adding, so loaded rows are numbered 0, 1, 2 in order.
		HTabRowBean rowBean = line2Row(line, rowBeans.size(), RowStatus.OLD);
		rowBeans.add(rowBean);
	}
}
