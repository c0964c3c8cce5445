/*
 * Static helpers that append standard file-manager entries to a menu. Each entry is built with the
 * menu's table cast to FileTable, so that table must be a FileTable, and entries receive whatever
 * table the menu holds at call time. Because the popup lists entries in insertion order, the order
 * of these calls sets the menu layout.
 */
package com.hh.frame.swingui.view.tab_files.menu;

import com.hh.frame.swingui.view.tab_files.common.FileTable;
import com.hh.frame.swingui.view.tab_files.menu.item.AttrMenuItem;
import com.hh.frame.swingui.view.tab_files.menu.item.CompressMenuItem;
import com.hh.frame.swingui.view.tab_files.menu.item.CopyMenuItem;
import com.hh.frame.swingui.view.tab_files.menu.item.CutMenuItem;
import com.hh.frame.swingui.view.tab_files.menu.item.DelMenuItem;
import com.hh.frame.swingui.view.tab_files.menu.item.OpenMenu;
import com.hh.frame.swingui.view.tab_files.menu.item.OpenMenuItem;
import com.hh.frame.swingui.view.tab_files.menu.item.PasteMenuItem;
import com.hh.frame.swingui.view.tab_files.menu.item.UnCompressMenuItem;

public class FilePopMenuUtil {
    /**
     * Appends seven items in fixed order: copy, cut, paste, delete, compress, uncompress and
     * attributes.
     */
    public static void addDefaultMenuItem(DirPopMenu menu) {
        menu.addPopMenuItem(new CopyMenuItem((FileTable) menu.getTable()));
        menu.addPopMenuItem(new CutMenuItem((FileTable) menu.getTable()));
        menu.addPopMenuItem(new PasteMenuItem((FileTable) menu.getTable()));
        menu.addPopMenuItem(new DelMenuItem((FileTable) menu.getTable()));
        menu.addPopMenuItem(new CompressMenuItem((FileTable) menu.getTable()));
        menu.addPopMenuItem(new UnCompressMenuItem((FileTable) menu.getTable()));
        menu.addPopMenuItem(new AttrMenuItem((FileTable) menu.getTable()));
    }

    /**
     * Adds a single open item only when the menu carries a tool. Otherwise it does nothing.
     */
    public static void addOpenMenuItem(FilePopMenu menu) {
        if (menu.getTool() != null)
            menu.addPopMenuItem(new OpenMenuItem((FileTable) menu.getTable(), menu.getTool()));
    }

    /**
     * When a tool is present, adds a separator to the popup and then an OpenMenu submenu built
     * from the tool and the default icons.
     */
    public static void addOpenMenu(FilePopMenu menu) {
        if (menu.getTool() != null) {
            menu.getMenu().addSeparator();
            menu.addPopMenu(new OpenMenu((FileTable) menu.getTable(), menu.getTool(), menu.getDefaultToolIcons()));
        }
    }

}
