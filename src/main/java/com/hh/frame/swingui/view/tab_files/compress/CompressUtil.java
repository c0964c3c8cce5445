/*
 * Helpers shared by the compress and extract dialogs: suffix-based format detection, suffix
 * stripping and lookup of localized texts loaded once at class initialization.
 */
package com.hh.frame.swingui.view.tab_files.compress;

import com.hh.frame.lang.LangMgr2;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.io.IOException;

/**
 * 压缩工具类
 */
public class CompressUtil {
    private static final String DOMAIN_NAME = CompressUtil.class.getName();

    /**
     * 初始化国际化资源
     */
    static {

        // A load failure is shown in a popup instead of being thrown, so class initialization
        // still completes.
        try {
            LangMgr2.loadMerge(CompressUtil.class);
        } catch (IOException e) {
            PopPaneUtil.errorFull(e);
        }
    }

    /**
     * tar_gz is tested first; any other ending, e.g. "a.rar", yields null.
     */
    public static ComFormatType getComFormatType(String name) {
        if (name.endsWith(ComFormatType.tar_gz.getSuffix())) {
            return ComFormatType.tar_gz;
        } else if (name.endsWith(ComFormatType.zip.getSuffix())) {
            return ComFormatType.zip;
        }
        return null;
    }

    /**
     * Removes every occurrence of either suffix, e.g. "data.tar.gz" gives "data".
     */
    public static String getBaseName(String name) {
        return name.replace(ComFormatType.tar_gz.getSuffix(), "").replace(ComFormatType.zip.getSuffix(), "");
    }

    public static String getLang(String key) {
        return LangMgr2.getValue(DOMAIN_NAME, key);
    }

}
