/*
 * Builds a two-pane browser for one directory handle: the table here lists only sub-folders, and
 * an embedded FilePanel lists the plain files of the same path. Both panels use the same IFile, so
 * every move goes through refresh. refresh changes that handle's current directory, reloads the
 * folders, asks the file panel to reload, and then updates the address bar, the up button and the
 * status text. Moves start from the address bar, the up button, double-clicks, the enter column,
 * the folder chooser, the search dialog and the file panel's own refresh. Local handles get a
 * chooser, a command-line button and bulk rename, and other handles get a reconnect button.
 */
package com.hh.frame.swingui.view.tab_files.panel;

import com.hh.frame.common.base.AlignEnum;
import com.hh.frame.common.util.DateUtil;
import com.hh.frame.file_client.BaseFile;
import com.hh.frame.file_client.FileTypeEnum;
import com.hh.frame.file_client.FtpFile;
import com.hh.frame.file_client.HHFileUtil;
import com.hh.frame.file_client.IFile;
import com.hh.frame.file_client.SFtpFile;
import com.hh.frame.swingui.view.container.HBarPanel;
import com.hh.frame.swingui.view.container.HDialog;
import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.ctrl.DirOpenButton;
import com.hh.frame.swingui.view.ctrl.HButton;
import com.hh.frame.swingui.view.input.LabelInput;
import com.hh.frame.swingui.view.layout.GridSplitEnum;
import com.hh.frame.swingui.view.layout.HDivLayout;
import com.hh.frame.swingui.view.layout.bar.HBarLayout;
import com.hh.frame.swingui.view.renamePanel.HRenamePanel;
import com.hh.frame.swingui.view.tab.HTabRowBean;
import com.hh.frame.swingui.view.tab.SearchToolBar;
import com.hh.frame.swingui.view.tab.col.bar.BarCol;
import com.hh.frame.swingui.view.tab.col.bar.ColButton;
import com.hh.frame.swingui.view.tab_files.TabFileRequires;
import com.hh.frame.swingui.view.tab_files.common.FileTableUtil;
import com.hh.frame.swingui.view.tab_files.common.FileTablebHeader;
import com.hh.frame.swingui.view.tab_files.filesearch.FileSearchPanel;
import com.hh.frame.swingui.view.tab_files.menu.DirPopMenu;
import com.hh.frame.swingui.view.tab_files.menu.FilePopMenu;
import com.hh.frame.swingui.view.tab_files.menu.FilePopMenuUtil;
import com.hh.frame.swingui.view.tab_files.utils.TabFileUtil;
import com.hh.frame.swingui.view.urlbar.UrlInput;
import com.hh.frame.swingui.view.urlbar.base.FtpFilePath;
import com.hh.frame.swingui.view.urlbar.base.LocalFilePath;
import com.hh.frame.swingui.view.urlbar.base.PathInterface;
import com.hh.frame.swingui.view.urlbar.base.SFtpFilePath;
import com.hh.frame.swingui.view.urlbar.ui.ScrollPopupMenu;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * description: dir panel
 * </p>
 */
public class DirPanel extends PkgBasePanel
{
    /**
     * Status bar supplied by the caller; init appends statusLabel to it.
     */
    private final HBarPanel status;
    private final LabelInput statusLabel = new LabelInput("状态栏");
    /**
     * Address bar; it stays null when getPathInterface finds no path helper for the handle type.
     */
    private UrlInput urlInput;
    /**
     * Table of plain files for the same handle this panel browses.
     */
    private FilePanel filePanel;
    /**
     * refresh enables this only while the handle reports a parent path.
     */
    private HButton upDirBtn;
    /**
     * Popup for the More button, built on its first click and reused afterwards.
     */
    private ScrollPopupMenu menu;

    /**
     * Bulk rename panel, created once and loaded with the current path each time its dialog opens.
     */
    private HRenamePanel renamePanel;

    /**
     * Builds the widgets but loads no listing, so the caller must call refresh with a start path.
     * urlInput, filePanel and upDirBtn are only ready after init, and refresh uses all three.
     */
    public DirPanel(HBarPanel status, IFile dir, TabFileRequires requires)
    {
        super(dir, requires);
        this.status = status;
        init();
    }

    @Override
    public void refresh(String path)
    {
        try
        {
            // Reset first so the count covers only this listing.
            fileCount = 0;
            List<Map<String, String>> tabData = new ArrayList<>();
            // cd moves the shared handle, so later getPath calls here and in the file panel return
            // this path.
            dir.cd(path);
            List<BaseFile> fs = dir.ls();
            for (BaseFile f : fs)
            {
                // Only folders are kept here; the file panel makes its own ls call and keeps the
                // rest.
                if (f.isDir())
                {
                    Map<String, String> row = new HashMap<>();
                    // The name cell stores the entry serialized by TabFileUtil.toJsonObject rather
                    // than a bare name.
                    row.put(FileTablebHeader.fileName.name(), TabFileUtil.toJsonObject(f).toString());
                    // new Date reads the value as milliseconds since the epoch.
                    row.put(FileTablebHeader.createTime.name(), DateUtil.dateToStr(new Date(f.getCreateTime()), false));
                    row.put(FileTablebHeader.modifyTime.name(), DateUtil.dateToStr(new Date(f.getModifyTime()), false));
                    tabData.add(row);
                    fileCount++;
                }
            }
            tab.load(tabData, 1);
            urlInput.setValue(path);
            // The file panel cds the same handle to path again before listing.
            filePanel.refresh(path);
            // At a root getParentPath returns null, which disables the up button.
            upDirBtn.setEnabled(this.dir.getParentPath() != null);
            // Runs after the file panel reload so that its fileCount is already current.
            this.refreshStatus();
        }
        catch (Exception e)
        {
            PopPaneUtil.error(requires.getWindow().getWindow(), e);
        }
    }

    /**
     * Returns the file panel's container, which this panel never adds to its own layout.
     */
    public HPanel getFilePanel()
    {
        return filePanel.getPanel();
    }

    @Override
    protected void onTabDClick(HTabRowBean rowBean) throws Exception
    {
        this.refresh(dir.getChildFile(FileTableUtil.getFileName(rowBean)).getAbsolutePath());
    }

    /**
     * Hook for double-clicks on the file table; it does nothing here, and a subclass may override
     * it to open the named file.
     */
    protected void openFile(String name)
    {
    }

    /**
     * upDirBtn and filePanel are created before refresh can run. The address bar row is added to
     * panel first, and setLastComp then adds the tool bar and the scrolling folder table.
     */
    private void init()
    {
        renamePanel = new HRenamePanel();
        upDirBtn = new HButton(TabFileUtil.getLang("up"))
        {
            @Override
            protected void onClick()
            {
                try
                {
                    // The button is enabled only when this path is non-null, see refresh.
                    refresh(dir.getParentPath());
                }
                catch (Exception e)
                {
                    PopPaneUtil.error(requires.getWindow().getWindow(), e);
                }
            }
        };
        // FilePanel has an empty refreshStatus, so this override routes its status updates to
        // DirPanel, which reloads its folders too (a paste or delete in the file table may change
        // them) and shows both counts.
        filePanel = new FilePanel(dir, requires)
        {
            @Override
            public void refreshStatus()
            {
                DirPanel.this.refresh(dir.getPath());
            }

            @Override
            protected void onTabDClick(HTabRowBean rowBean) throws Exception
            {
                // Double-clicks on file rows go to openFile instead of changing folder.
                openFile(FileTableUtil.getFileName(rowBean));
            }
        };
        // statusLabel goes into the caller's bar, so the counts appear outside this panel.
        status.add(statusLabel);
        this.initTab();
        this.initUrlInput(this.dir);

        HBarPanel urlBarPanel = new HBarPanel();
        urlBarPanel.setLastHComp(urlInput);

        // The chooser works on java.io.File paths, so it is offered only for local handles.
        if (dir.getType() == FileTypeEnum.local)
        {
            urlBarPanel.add(this.getDirOpenButton());
        }
        upDirBtn.setIcon(TabFileUtil.getImage("upDir_16.png"));
        urlBarPanel.add(upDirBtn);

        panel.add(urlBarPanel);
        setLastComp(getToolBarPanel());
    }

    /**
     * newTab supplies the name column; this adds the two time columns and a control column that
     * holds the enter button.
     */
    private void initTab()
    {
        this.newTab();
        FileTableUtil.addColsByHeader(tab, FileTablebHeader.createTime, FileTablebHeader.modifyTime);
        final String COL_BAR = "col_bar";
        final BarCol barCol = new BarCol(COL_BAR, TabFileUtil.getLang("control"), this.getOpenDirButton());
        tab.addCols(barCol);
    }

    /**
     * Builds left-aligned buttons plus a search bar bound to the folder table. Create, refresh and
     * More appear for every handle, the command-line button only for local handles, and reconnect
     * only for the others.
     */
    private HPanel getToolBarPanel()
    {
        final SearchToolBar toolBar = new SearchToolBar(tab);
        HPanel panel = new HPanel(new HDivLayout(GridSplitEnum.C6));
        HBarLayout barLayout = new HBarLayout();
        barLayout.setAlign(AlignEnum.LEFT);
        HBarPanel barPanel = new HBarPanel(barLayout);
        barPanel.add(getCreateDirButton());
        if (dir.getType() == FileTypeEnum.local)
        {
            barPanel.add(getOpenCommandBtn());
        }
        if (dir.getType() != FileTypeEnum.local)
        {
            barPanel.add(getReconnectButton());
        }
        barPanel.add(getRefreshButton());
        barPanel.add(getMoreButton(toolBar));
        panel.add(barPanel);
        panel.add(toolBar);
        return panel;
    }

    /**
     * Attaches a row menu to the folder table and adds the default items. Call it after
     * construction, because tab is created in init.
     */
    public void enableDirPopMenu(DirPopMenu menu)
    {
        tab.setRowPopMenu(menu.getMenu());
        FilePopMenuUtil.addDefaultMenuItem(menu);
    }

    /**
     * Attaches a row menu to the file table, adding the open items as well as the defaults.
     */
    public void enableFilePopMenu(FilePopMenu menu)
    {
        filePanel.tab.setRowPopMenu(menu.getMenu());
        FilePopMenuUtil.addOpenMenuItem(menu);
        FilePopMenuUtil.addDefaultMenuItem(menu);
        FilePopMenuUtil.addOpenMenu(menu);
    }

    @Override
    public void refreshStatus()
    {
        this.setStatus(TabFileUtil.getLang("dir") + ":" + this.fileCount + "," + TabFileUtil.getLang("file") + ":" + filePanel.fileCount);
    }

    /**
     * Enter and list selection both go to refresh. For local handles an input ending in a colon
     * gets a separator appended, so "C:" becomes "C:\" on Windows, the drive root.
     */
    private void initUrlInput(IFile f)
    {
        PathInterface pathUtil = getPathInterface(f);
        if (pathUtil != null)
        {
            urlInput = new UrlInput(pathUtil)
            {
                @Override
                public boolean onEnter(String input)
                {
                    if (f.getType() == FileTypeEnum.local && input.endsWith(":"))
                    {
                        input = input + File.separator;
                    }
                    DirPanel.this.refresh(input);
                    return true;
                }

                @Override
                public boolean onSelected(String input)
                {
                    if (f.getType() == FileTypeEnum.local && input.endsWith(":"))
                    {
                        input = input + File.separator;
                    }
                    DirPanel.this.refresh(input);
                    return true;
                }
            };
        }
        // Local address bars offer the current path first, then the default locations.
        if(f.getType() == FileTypeEnum.local)
        {
            // Copying into a new ArrayList lets the insert at index 0 leave the list from
            // getDefaultsUrls unchanged.
            List<String> list = new ArrayList<>(TabFileUtil.getDefaultsUrls());
            list.add(0,dir.getPath());
            urlInput.addItem(list);
        }
    }

    /**
     * Picks the address-bar path helper for the handle type. The SFTP and FTP helpers are given
     * the handle's current tool or client, so they have to be rebuilt after a reconnect. Any other
     * type yields null.
     */
    private PathInterface getPathInterface(IFile f)
    {
        PathInterface pathUtil = null;
        switch (f.getType())
        {
            case local:
                pathUtil = new LocalFilePath();
                break;
            case sftp:
                pathUtil = new SFtpFilePath(((SFtpFile) f).getTool());
                break;
            case ftp:
                pathUtil = new FtpFilePath(((FtpFile) f).getFtpClient());
                break;
            default:
                break;
        }
        return pathUtil;
    }


    private void setStatus(String value)
    {
        statusLabel.setValue(value);
    }

    /**
     * FTP is probed with a real listFiles call, and SFTP asks isConnected. A live connection shows
     * the conWork message and stops there. Otherwise the handle reconnects and the address bar
     * gets a fresh path helper.
     */
    private HButton getReconnectButton()
    {
        HButton button = new HButton(TabFileUtil.getLang("reConnect"))
        {
            @Override
            protected void onClick()
            {
                try
                {
                    boolean isReConnect = false;
                    if (dir.getType() == FileTypeEnum.ftp)
                    {
                        FtpFile file = (FtpFile) dir;
                        try
                        {
                            file.getFtpClient().listFiles();
                            PopPaneUtil.info(requires.getWindow().getWindow(), TabFileUtil.getLang("conWork"));
                            return;
                        }
                        catch (Exception e)
                        {
                            file.getFtpClient().disconnect();
                            file.reConnect();
                            isReConnect = true;
                        }
                    }
                    else
                    {
                        // Every handle that is not FTP is treated as SFTP; the button is added
                        // only for handles that are not local.
                        SFtpFile file = (SFtpFile) dir;
                        if (file.getTool().isConnected())
                        {
                            PopPaneUtil.info(requires.getWindow().getWindow(), TabFileUtil.getLang("conWork"));
                            return;
                        }
                        else
                        {
                            file.reConnect();
                            isReConnect = true;
                        }
                    }
                    if (isReConnect)
                    {
                        PopPaneUtil.info(requires.getWindow().getWindow(), TabFileUtil.getLang("conSuccess"));
                        PathInterface pathUtil = getPathInterface(dir);
                        // The previous helper still holds the old client or tool.
                        urlInput.setPathInterface(pathUtil);
                    }
                }
                catch (Exception e)
                {
                    PopPaneUtil.error(requires.getWindow().getWindow(), e);
                }
            }
        };
        button.setIcon(TabFileUtil.getImage("reconnect_16.png"));
        return button;
    }

    /**
     * The menu is created once, but its items are reset on every open. A selection is matched by
     * its localized label, so the labels here and in onSelect must come from the same keys.
     */
    private void initMorePopMenu(SearchToolBar toolBar)
    {
        if (menu == null)
        {
            menu = new ScrollPopupMenu()
            {
                @Override
                public void onSelect(String menu)
                {
                    try
                    {
                        if (menu.equals(TabFileUtil.getLang("SearchMore")))
                        {
                            searchMore(toolBar);
                        }
                        else if (menu.equals(TabFileUtil.getLang("oneKeyRename")))
                        {
                            // Rename loads a java.io.File for the current path, and the item is
                            // listed only for local handles.
                            renamePanel.loadPath(new File(dir.getPath()));
                            HDialog dialog = new HDialog(requires.getWindow(), 800, 600);
                            dialog.setIconImage(requires.getDialogIcon());
                            dialog.setWindowTitle(TabFileUtil.getLang("oneKeyRename"));
                            dialog.setRootPanel(renamePanel);
                            dialog.show();
                        }
                    }
                    catch (Exception e)
                    {
                        PopPaneUtil.error(requires.getWindow().getWindow(), e);
                    }
                }

                @Override
                public void onCancel()
                {

                }
            };
        }
        List<String> ls = new ArrayList<>();
        ls.add(TabFileUtil.getLang("SearchMore"));
        if (dir.getType() == FileTypeEnum.local)
        {
            ls.add(TabFileUtil.getLang("oneKeyRename"));
        }
        menu.setList(ls);
    }

    /**
     * Opens a search dialog seeded with the tool bar's current text. Picking a folder closes the
     * dialog and goes there. Closing the window instead stops the search and reloads the folder
     * captured in path when the dialog was created.
     */
    private void searchMore(SearchToolBar toolBar)
    {
        final String path = dir.getPath();
        HDialog dialog = new HDialog(requires.getWindow(), 800, 600);
        dialog.setIconImage(requires.getDialogIcon());
        dialog.setWindowTitle(TabFileUtil.getLang("search"));
        FileSearchPanel searchPanel = new FileSearchPanel(dir, requires)
        {
            @Override
            protected void enterDir(String path)
            {
                dialog.dispose();
                // A drive-only local path gets a separator, as in the address bar.
                if (DirPanel.this.dir.getType() == FileTypeEnum.local && path.endsWith(":"))
                {
                    path = path + File.separator;
                }
                DirPanel.this.refresh(path);
            }
        };
        searchPanel.setSearch(toolBar.getValue());
        searchPanel.search();
        dialog.getWindow().addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                searchPanel.stopSearch();
                refresh(path);
            }
        });
        dialog.setRootPanel(searchPanel.getPanel());
        dialog.show();
    }

    private HButton getMoreButton(SearchToolBar toolBar)
    {
        HButton more = new HButton(TabFileUtil.getLang("more"))
        {
            @Override
            protected void onClick()
            {
                initMorePopMenu(toolBar);
                // Shows the menu just under the button: x is 0 and y is the button's height.
                menu.getPopupMenu().show(this.getComp(), 0, this.getHeight());
            }
        };
        more.setIcon(TabFileUtil.getImage("more_16.png"));
        return more;
    }

    /**
     * Shows a folder chooser that starts at the current directory; super.onClick displays it. A
     * null selection leaves the view unchanged.
     */
    private HButton getDirOpenButton()
    {
        DirOpenButton dirOpen = new DirOpenButton(TabFileUtil.getLang("view"))
        {
            @Override
            public void onClick()
            {
                try
                {
                    setCurrentDirectory(new File(dir.getPath()));
                    super.onClick();
                    File f = getSelectedFile();
                    if (f != null)
                    {
                        refresh(f.getAbsolutePath());
                    }
                }
                catch (Exception e)
                {
                    PopPaneUtil.error(requires.getWindow().getWindow(), e);
                }
            }
        };
        dirOpen.setIcon(TabFileUtil.getImage("view_16.png"));
        return dirOpen;
    }

    /**
     * A null from the input dialog means cancel. Names containing a space are rejected before
     * mkdir, and a false result becomes an error dialog. On success both tables reload to show the
     * new folder.
     */
    private HButton getCreateDirButton()
    {
        HButton newDirBtn = new HButton(TabFileUtil.getLang("create"))
        {
            @Override
            protected void onClick()
            {
                try
                {
                    String name = PopPaneUtil.input(TabFileUtil.getLang("new_name"));
                    if (name != null)
                    {
                        if (name.contains(" "))
                        {
                            throw new Exception(TabFileUtil.getLang("contain_blank_tip"));
                        }
                        boolean isCreate = dir.mkdir(name);
                        if (!isCreate)
                        {
                            throw new Exception(TabFileUtil.getLang("createFailed"));
                        }
                        refresh(dir.getPath());
                    }
                }
                catch (Exception e)
                {
                    PopPaneUtil.error(requires.getWindow().getWindow(), e);
                }
            }
        };
        newDirBtn.setIcon(TabFileUtil.getImage("new_16.png"));
        return newDirBtn;
    }

    /**
     * Button in each row's control column. init ignores the cell value, and a click enters that
     * row's folder, the same as a double-click.
     */
    private HButton getOpenDirButton()
    {
        ColButton openDirBtn = new ColButton(TabFileUtil.getLang("enter"))
        {
            @Override
            protected void init(String value)
            {
            }

            @Override
            protected void onClick(HTabRowBean rowBean)
            {
                try
                {
                    String fileName = FileTableUtil.getFileName(rowBean);
                    refresh(dir.getChildFile(fileName).getAbsolutePath());
                }
                catch (Exception e)
                {
                    PopPaneUtil.error(requires.getWindow().getWindow(), e);
                }
            }
        };
        openDirBtn.setIcon(TabFileUtil.getImage("enter_16.png"));
        return openDirBtn;
    }

    private HButton getRefreshButton()
    {
        HButton refreshBtn = new HButton(TabFileUtil.getLang("refresh"))
        {
            @Override
            protected void onClick()
            {
                try
                {
                    refresh(dir.getPath());
                }
                catch (Exception e)
                {
                    PopPaneUtil.error(requires.getWindow().getWindow(), e);
                }
            }
        };
        refreshBtn.setIcon(TabFileUtil.getImage("refresh_16.png"));
        return refreshBtn;
    }

    /**
     * Opens a shell in the current folder. An os.name starting with "win", in any case, uses
     * openCmd, and every other system uses openTerminal. Only IOException is caught here.
     */
    private HButton getOpenCommandBtn()
    {
        HButton button = new HButton(TabFileUtil.getLang("commandLine"))
        {
            @Override
            protected void onClick()
            {
                try
                {
                    String os = System.getProperty("os.name");
                    if (os.toLowerCase().startsWith("win"))
                    {
                        HHFileUtil.openCmd(dir.getPath());
                    }
                    else
                    {
                        HHFileUtil.openTerminal(dir.getPath());
                    }
                }
                catch (IOException e)
                {
                    PopPaneUtil.error(requires.getWindow().getWindow(), e);
                }
            }
        };
        button.setIcon(TabFileUtil.getImage("command_16.png"));
        return button;
    }
}
