/*
 * Adds a searchable list of its own tabs to a tab pane, shown in a separate resizable dialog for
 * quick switching. Each added tab becomes an id/name map that is stored both in the ordered list
 * `maps` and in `idMap` by id. Every change reloads the table from `maps`, filtered by the search
 * text, and then re-highlights the row of the selected tab. Clicking a row selects its tab, and
 * the row menu renames or closes tabs through the pane's own hooks. The "more" and "close" labels
 * open and hide the dialog, and each swaps which of the two labels is visible.
 */
package com.hh.frame.swingui.view.container;

import com.hh.frame.swingui.view.hmenu.HMenuItem;
import com.hh.frame.swingui.view.input.LabelInput;
import com.hh.frame.swingui.view.input.TextInput;
import com.hh.frame.swingui.view.tab.HTabRowBean;
import com.hh.frame.swingui.view.tab.HTable;
import com.hh.frame.swingui.view.tab.col.DataCol;
import com.hh.frame.swingui.view.tab.menu.body.AbsTabBodyPopMenu;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;

public class HSplitTabPanel extends HTabPane {

    private HTable table;  //界面组件
    private HDialog dialog;
    private LabelInput moreLabel;
    private LabelInput closeLabel;

    /**
     * Each edit of the search box refilters the table through `reload`.
     */
    private final TextInput searchInput = new TextInput() {
        @Override
        protected void doChange() {
            reload();
        }
    };

    /**
     * `maps` gives the table's row order, and `idMap` finds the same map instance by id; a
     * duplicate id overwrites the `idMap` entry while `maps` keeps both rows.
     */
    private List<Map<String, String>> maps; //数据对象
    private Map<String, Map<String, String>> idMap = new HashMap<>(); //数据对象

    private static final String IMGS_ROOT = "images";


    public HSplitTabPanel(HFrame parentFrame) {
        super();
        setEditable(true);
        // `initTable` must run first, because `initLabel` places the table's component inside the
        // dialog.
        initTable();
        initLabel(parentFrame);
        JPanel jPanel = new JPanel();
        jPanel.setLayout(new BorderLayout());
        jPanel.add(tabPane, BorderLayout.CENTER);
        JPanel eastPanel = new JPanel();
        eastPanel.setSize(new Dimension(5, 0));
        eastPanel.add(moreLabel.getComp());
        eastPanel.add(closeLabel.getComp());
        jPanel.add(eastPanel, BorderLayout.EAST);
        // Replaces `comp` so callers receive the combined panel of tabs plus the east-side labels,
        // not the bare tab pane.
        comp = jPanel;
    }

    public void addPanel(String id, String title, HPanel panel) {
        // The row is recorded before the tab exists, so the reload inside `addTableData` still
        // re-highlights the previously selected tab.
        addTableData(id, title);
        super.addPanel(id, title, panel);
    }

    public void addPanel(String id, String title, Component comp, boolean showTabHeader) {
        addTableData(id, title);
        super.addPanel(id, title, comp, showTabHeader);
    }

    /**
     * 重置所有数据
     */
    public void reset() {
        // Fresh empty collections leave the table with no rows; the quick-switch dialog is closed
        // as well.
        maps = new ArrayList<>();
        idMap = new HashMap<>();
        reload();
        dialog.dispose();
    }

    @Override
    protected void submitClick(String id, String title) {
        // Updates the first row with a matching id; `idMap` holds the same map instance, so it
        // sees the new name too.
        maps.stream().filter(map -> id.equals(map.get("id"))).findFirst().ifPresent(map -> {
            String s = map.put("name", title);
        });
        reload();
    }

    @Override
    protected void onClose(String id) {
        // Finds the row map by id and removes it from `maps`; an unknown id gives null, which
        // removes nothing.
        maps.remove(idMap.get(id));
        reload();
    }

    @Override
    protected void onTabChange(String id) {
        // Scans only the rows currently loaded, which are the filtered ones, so a tab hidden by
        // the search text leaves the selection unchanged.
        List<HTabRowBean> rowBeans = table.getRowBeans(null);
        for (int i = 0; i < rowBeans.size(); i++) {
            Map<String, String> rowBean = rowBeans.get(i).getOldRow();
            if (rowBean.get("id").equals(id)) {
                table.getComp().setRowSelectionInterval(i, i);
            }
        }
    }


    /**
     * Row context menu whose rename and delete items act on the first selected row, which is the
     * only one given single selection.
     */
    class MyTabBodyPopMenu extends AbsTabBodyPopMenu {

        @Override
        public void init(HTable tab) {
            this.tab = tab;
            HMenuItem renameItem = new HMenuItem("重命名") {
                @Override
                public void onAction() {
                    List<HTabRowBean> list = tab.getSelectedRowBeans();
                    if (list.size() == 0) {
                        return;
                    }
                    final Map<String, String> rowBean = list.get(0).getOldRow();
                    Object o = JOptionPane.showInputDialog(null, "", "重命名", JOptionPane.PLAIN_MESSAGE, null, null, rowBean.get("name"));
                    // Cancelling the input dialog returns null and leaves the name unchanged; an
                    // empty string is accepted as a name.
                    if (o == null) {
                        return;
                    }
                    String newName = o.toString();
                    // Renames the tab header first, then updates the table data through
                    // `submitClick`.
                    updateTabName(rowBean.get("id"), newName);
                    submitClick(rowBean.get("id"), newName);
                }
            };

            HMenuItem delItem = new HMenuItem("删除") {
                @Override
                public void onAction() {
                    List<HTabRowBean> list = tab.getSelectedRowBeans();
                    if (list.size() == 0) {
                        return;
                    }
                    final Map<String, String> rowBean = list.get(0).getOldRow();
                    closeTabPanel(rowBean.get("id"));
                }
            };
            this.addItem(renameItem, delItem);
        }
    }

    private void initTable() {
        maps = new ArrayList<>();
        table = new HTable() {
            @Override
            protected void initPopMenu() {
                // Installs the rename/delete menu in place of the table's default row menu.
                setRowPopMenu(new MyTabBodyPopMenu());
            }
        };

        DataCol idCol = new DataCol("id", "id");
        // Hidden but still loaded, so each row's old row carries the id used for tab lookups.
        idCol.setShow(false);

        table.getComp().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // A mouse release on the table switches to the tab of the selected row.
                List<HTabRowBean> list = table.getSelectedRowBeans();
                if (list.size() > 0) {
                    final Map<String, String> rowBean = list.get(0).getOldRow();
                    selectPanel(rowBean.get("id"));
                }
            }
        });
        table.hideSeqCol();
        table.setCellEditable(false);
        table.setSingleSelection(true);
        DataCol nameCol = new DataCol("name", "名称");
        nameCol.setSelectable(false);
        // With no sort menu, the rows keep the insertion order of `maps`.
        nameCol.setSortPopMenu(null);
        table.addCols(idCol, nameCol);
        reload();
    }

    private void initLabel(HFrame parent) {
        HPanel panel = new HPanel();

        LastPanel lastPanel = new LastPanel();
        // Search box on top, scrolled table as the body.
        lastPanel.setHead(searchInput.getComp());
        lastPanel.setWithScroll(table.getComp());
        panel.setLastPanel(lastPanel);
        moreLabel = new LabelInput();
        moreLabel.getComp().setIcon(getImage("more_16.png"));

        closeLabel = new LabelInput();
        closeLabel.getComp().setIcon(getImage("close_16.png"));

        dialog = new HDialog(parent, 240, 680) {
            @Override
            protected void closeEvent() {
                moreLabel.getComp().setVisible(true);
                closeLabel.getComp().setVisible(false);
            }
        };
        ((JDialog) dialog.getWindow()).setResizable(true);
        dialog.setIconImage(getImage("manage_16.png"));
        dialog.setWindowTitle("快速切换");
        dialog.setRootPanel(panel);

        closeLabel.getComp().setVisible(false);
        moreLabel.getComp().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                moreLabel.getComp().setVisible(false);
                closeLabel.getComp().setVisible(true);
                // Aligns the dialog's right edge with the pointer and places it 30 px below; a
                // click at (1000, 50) with a dialog 240 wide gives (760, 80).
                dialog.getWindow().setLocation(e.getXOnScreen() - dialog.getWindow().getWidth(), e.getYOnScreen() + 30);
                dialog.show();
            }
        });
        closeLabel.getComp().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                moreLabel.getComp().setVisible(true);
                closeLabel.getComp().setVisible(false);
                dialog.dispose();
            }
        });

    }


    /**
     * 按搜索框内容过滤后重新加载表格
     */
    private void reload() {
        // Filtering is a case-sensitive substring match on the name.
        if (StringUtils.isEmpty(searchInput.getValue())) {
            table.load(maps, 1);
        } else {
            table.load(maps.stream().filter(m -> m.get("name").contains(searchInput.getValue())).collect(Collectors.toList()), 1);
        }
        // Re-highlights the row of the currently selected tab after the table is reloaded.
        String selId = getSelectId();
        if (selId != null) {
            onTabChange(selId);
        }
    }


    private void addTableData(String id, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("name", title);
        maps.add(map);
        // Stores the same map instance in both collections, so later edits to the name are seen
        // through either one.
        idMap.put(id, map);
        reload();
    }

    /**
     * name: 图片文件名，位于当前类相对路径的 images 目录下
     *
     * @param name
     * @return icon
     */
    public static ImageIcon getImage(String name) {
        // Resolves relative to this class's package, in an `images` folder beside it; a missing
        // file throws `NullPointerException` here instead of producing an empty icon.
        return new ImageIcon(Objects.requireNonNull(HSplitTabPanel.class.getResource(IMGS_ROOT + "/" + name)));
    }
}
