/*
 * Shared base for the folder and file panels: each wraps one IFile handle, one FileTable and one
 * container panel. A subclass calls newTab to create the table and then setLastComp to place a
 * header above it. The order matters because setLastComp reads tab. The table's reload and
 * double-click events are routed back to the subclass's refresh, refreshStatus and onTabDClick,
 * and failures appear as error dialogs.
 */
package com.hh.frame.swingui.view.tab_files.panel;

import com.hh.frame.file_client.IFile;
import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.container.LastPanel;
import com.hh.frame.swingui.view.tab.HTabRowBean;
import com.hh.frame.swingui.view.tab_files.TabFileRequires;
import com.hh.frame.swingui.view.tab_files.common.FileTable;
import com.hh.frame.swingui.view.tab_files.common.FileTableUtil;
import com.hh.frame.swingui.view.tab_files.common.FileTablebHeader;
import com.hh.frame.swingui.view.util.PopPaneUtil;

abstract class PkgBasePanel
{
    /**
     * Null until newTab runs.
     */
    protected FileTable tab;
    protected HPanel panel = new HPanel();
    /**
     * refresh moves this handle's current directory, and getPath reads it back.
     */
    protected IFile dir;

    protected TabFileRequires requires;

    PkgBasePanel(IFile dir, TabFileRequires requires)
    {
        this.dir = dir;
        this.requires = requires;
    }

    public HPanel getPanel()
    {
        return panel;
    }

    public IFile getDir()
    {
        return dir;
    }

    public abstract void refresh(String path);

    public abstract void refreshStatus();

    protected abstract void onTabDClick(HTabRowBean rowBean) throws Exception;

    /**
     * Rows loaded by the last refresh; each subclass resets it and counts it.
     */
    protected int fileCount = 0;

    protected void newTab()
    {
        this.tab = new FileTable(dir, requires)
        {
            @Override
            public void refresh()
            {
                try
                {
                    // Reloads the handle's current path and then the status, so a reload started
                    // from the table matches one started by navigation.
                    PkgBasePanel.this.refresh(PkgBasePanel.this.dir.getPath());
                    PkgBasePanel.this.refreshStatus();
                }
                catch (Exception e)
                {
                    PopPaneUtil.error(PkgBasePanel.this.requires.getWindow().getWindow(), e);
                }
            }

            @Override
            protected void onDClick(HTabRowBean rowBean)
            {
                try
                {
                    PkgBasePanel.this.onTabDClick(rowBean);
                }
                catch (Exception e)
                {
                    PopPaneUtil.error(PkgBasePanel.this.requires.getWindow().getWindow(), e);
                }
            }
        };
        this.tab.setDClick(true);
        FileTableUtil.addColsByHeader(tab, FileTablebHeader.fileName);
    }

    /**
     * Puts btnPanel above the table's scroll view; newTab must have run first.
     */
    protected void setLastComp(HPanel btnPanel)
    {
        LastPanel l = new LastPanel();
        l.setHead(btnPanel.getComp());
        l.setWithScroll(tab.getComp());
        panel.setLastPanel(l);
    }
}
