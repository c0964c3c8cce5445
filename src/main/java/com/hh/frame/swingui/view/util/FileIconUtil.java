/*
 * Picks a small icon for a file name, read from PNG resources next to this class. The extension is
 * lower-cased and can be redirected through an alias table. When no resource exists for it, a
 * generic file icon is used. A blank name gets the directory icon, and a missing size defaults to
 * 16.
 */
package com.hh.frame.swingui.view.util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import org.apache.commons.lang3.StringUtils;

public class FileIconUtil {

    public enum IconSize{
        S_16,
        S_32,
    }
    
    /**
     * Keys are lower-case extensions. Values are either another extension whose icon is reused, or
     * one of the shared "__" icon names.
     */
    private static Map<String, String> aliasMap = new HashMap<>();
    private static final String COMMON_FILE_ICON = "__file";
    private static final String DIR_ICON = "__dir";

    private static final String ICON_DIR = "fileicon";
    private static final String MOVIE_ICON = "__movie";
    private static final String IMAGE_ICON = "__image";
    
    static{
        aliasMap.put("jpeg", "jpg");
        aliasMap.put("lnk", "link");
        aliasMap.put("docx", "doc");
        aliasMap.put("pptx", "ppt");
        aliasMap.put("xlsx", "xls");
        aliasMap.put("rar", "zip");
        aliasMap.put("avi", MOVIE_ICON); // 统一为movie
        aliasMap.put("mp4", MOVIE_ICON); // 统一为movie
        aliasMap.put("tiff", IMAGE_ICON); // 统一为image
    }
    
    public static ImageIcon getDirIcon(){
        return getIcon(null, null);
    }
    
    public static ImageIcon getDirIcon(IconSize size){
        return getIcon(null, size);
    }
    
    public static ImageIcon getIcon(String fileName){
        return getIcon(fileName, null);
    }

    public static ImageIcon getIcon(String fileName, IconSize size){
        if(size == null){
            size = IconSize.S_16;
        }
        
        //空文件名视为目录
        if(StringUtils.isBlank(fileName)){
            return readIcon(DIR_ICON, size);
        }

        //按后缀取图标
        String ext = StringUtils.substringAfterLast(fileName, ".");
        // Example: "report.DOCX" gives "docx", which the alias maps to "doc", read as
        // "fileicon/doc_16.png". A name with no dot gives a blank extension and so the generic
        // file icon.
        if(aliasMap.containsKey(ext.toLowerCase())){
            ext = aliasMap.get(ext.toLowerCase());
        }
        ImageIcon icon = null;
        if(!StringUtils.isBlank(ext)){
            icon = readIcon(ext.toLowerCase(), size);
        }
        if(icon == null){
            return readIcon(COMMON_FILE_ICON, size);
        }
        return icon;
    }

    private static ImageIcon readIcon(String iconName, IconSize size){
        // Removes the "S_" prefix, so S_32 gives "32".
        String sizeStr = size.name().substring(2);
        String fullPath = ICON_DIR  + "/" + iconName + "_" + sizeStr + ".png";
        // A relative path, so Class.getResource resolves it inside this class's package directory.
        // The result is null when the file is absent, which makes the caller fall back.
        return ImgUtil.readImgIcon(FileIconUtil.class, fullPath);
    }
    
    public static void main(String[] args) throws IOException {
        System.out.println(getIcon("ttt.tiff"));
    }
}
