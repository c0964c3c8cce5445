/*
 * Lists the plain files of a directory handle in a table with name, type, size and time columns
 * and a search bar above it. refresh cds the handle to the given path, keeps each entry that is
 * not a folder, reloads the table and counts the rows in fileCount. It updates no status itself,
 * and status updates and double-clicks are left as empty hooks for an enclosing panel to override.
 */
package com.hh.frame.swingui.view.tab_files.panel;

import com.hh.frame.common.util.DateUtil;
import com.hh.frame.file_client.BaseFile;
import com.hh.frame.file_client.IFile;
import com.hh.frame.swingui.view.container.HPanel;
import com.hh.frame.swingui.view.tab.HTabRowBean;
import com.hh.frame.swingui.view.tab.SearchToolBar;
import com.hh.frame.swingui.view.tab_files.TabFileRequires;
import com.hh.frame.swingui.view.tab_files.common.FileTableUtil;
import com.hh.frame.swingui.view.tab_files.common.FileTablebHeader;
import com.hh.frame.swingui.view.tab_files.utils.TabFileUtil;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;

/**
 * <p>
 * description: file panel
 * </p>
 */
public class FilePanel extends PkgBasePanel
{
    public FilePanel(IFile dir, TabFileRequires requires)
    {
        super(dir, requires);
        this.newTab();
        // newTab has already added the name column, so these follow it.
        FileTableUtil.addColsByHeader(tab, FileTablebHeader.fileType, FileTablebHeader.fileSize, FileTablebHeader.createTime, FileTablebHeader.modifyTime);
        HPanel panel = new HPanel();
        // The search bar bound to this table sits above the scrolling table.
        panel.add(new SearchToolBar(tab));
        this.setLastComp(panel);
    }

    @Override
    public void refresh(String path)
    {
        List<Map<String, String>> tabData = new ArrayList<>();
        try
        {
            fileCount = 0;
            dir.cd(path);
            List<BaseFile> fs = dir.ls();
            for (BaseFile f : fs)
            {
                if (!f.isDir())
                {
                    Map<String, String> row = new HashMap<>();
                    row.put(FileTablebHeader.fileName.name(), TabFileUtil.toJsonObject(f).toString());
                    // Size is stored as the raw number from getSize, with no unit formatting.
                    row.put(FileTablebHeader.fileSize.name(), String.valueOf(f.getSize()));
                    // Type is the text after the last dot: "report.tar.gz" gives "gz", and
                    // "Makefile" gives an empty string.
                    row.put(FileTablebHeader.fileType.name(), FilenameUtils.getExtension(f.getName()));
                    row.put(FileTablebHeader.createTime.name(), DateUtil.dateToStr(new Date(f.getCreateTime()), false));
                    row.put(FileTablebHeader.modifyTime.name(), DateUtil.dateToStr(new Date(f.getModifyTime()), false));
                    tabData.add(row);
                    fileCount++;
                }
            }
            tab.load(tabData, 1);
        }
        catch (Exception e)
        {
            PopPaneUtil.error(requires.getWindow().getWindow(), e);
        }
    }

    @Override
    public void refreshStatus()
    {

    }

    @Override
    protected void onTabDClick(HTabRowBean rowBean) throws Exception
    {

    }
}
