/*
 * Static helpers for the text editor. They detect a file's charset, load icons from an images
 * folder beside this class and list the charset names the detector knows. They also choose a
 * syntax style from a file name or syntax name, and pick a line separator from the operating
 * system name.
 */
package com.hh.frame.swingui.view.textEditor.base;

import com.hh.frame.chardet.ChardetUtil;
import org.mozilla.universalchardet.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.ImageIcon;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public class TextAreaUtil {
	private static final String SYNTAX_STYLE_PREFIX = "SYNTAX_STYLE_";
	private static String IMGS_ROOT = "images";

	/**
	 * 获取文本文件的编码
	 */
	public static String getFileCode(File file) throws FileNotFoundException, IOException {
		return ChardetUtil.detectCharset(file);
	}

	public static ImageIcon getImage(String name){
		// The path resolves relative to this class's package; a missing image fails at once with
		// NullPointerException instead of producing an empty icon.
		return new ImageIcon(Objects.requireNonNull(TextAreaUtil.class.getResource(IMGS_ROOT + "/" + name)));
	}

	public static Set<String> getFileCodings(){
	    // A fresh, unordered set is built on each call, so callers may change it without affecting
	    // later calls.
	    Set<String> langs = new HashSet<>();

	    langs.add(Constants.CHARSET_US_ASCCI);
        langs.add(Constants.CHARSET_BIG5);
        langs.add(Constants.CHARSET_EUC_JP);
        langs.add(Constants.CHARSET_EUC_KR);
        langs.add(Constants.CHARSET_EUC_TW);
        langs.add(Constants.CHARSET_GB18030);
        langs.add(Constants.CHARSET_IBM855);
        langs.add(Constants.CHARSET_IBM866);
        langs.add(Constants.CHARSET_ISO_2022_CN);
        langs.add(Constants.CHARSET_ISO_2022_JP);
        langs.add(Constants.CHARSET_ISO_2022_KR);
        langs.add(Constants.CHARSET_ISO_8859_5);
        langs.add(Constants.CHARSET_ISO_8859_7);
        langs.add(Constants.CHARSET_ISO_8859_8);
        langs.add(Constants.CHARSET_KOI8_R);
        langs.add(Constants.CHARSET_MACCYRILLIC);
        langs.add(Constants.CHARSET_SHIFT_JIS);
        langs.add(Constants.CHARSET_TIS620);
        langs.add(Constants.CHARSET_UTF_16BE);
        langs.add(Constants.CHARSET_UTF_16LE);
        langs.add(Constants.CHARSET_UTF_32BE);
        langs.add(Constants.CHARSET_UTF_32LE);
        langs.add(Constants.CHARSET_UTF_8);
        langs.add(Constants.CHARSET_WINDOWS_1251);
        langs.add(Constants.CHARSET_WINDOWS_1252);
        langs.add(Constants.CHARSET_WINDOWS_1253);
        langs.add(Constants.CHARSET_WINDOWS_1255);

        return langs;
    }

    /**
     * 获取文本的语法规则常量
     */
    public static  ConstantsEnum getContantsEnum(String fileName){
        // FilenameUtils yields the text after the last dot; for example "src/App.SQL" gives "SQL",
        // lowered to "sql". A null name or a name without an extension returns NONE.
        String extension = FilenameUtils.getExtension(fileName);
        if(StringUtils.isBlank(extension)){
            return ConstantsEnum.SYNTAX_STYLE_NONE;
        }
        String suffix = extension.trim().toLowerCase();

        // Each enum name is stripped of SYNTAX_STYLE_ and lowercased before comparing, and the
        // first match in declaration order wins.
        List<String> list = Stream.of(ConstantsEnum.values()).map(Enum::name)
                .filter(name -> getSyntaxName(name).equals(suffix.trim().toLowerCase()))
                .collect(Collectors.toList());

        if(!list.isEmpty()){
           return ConstantsEnum.valueOf(list.get(0));
        }else if("js".equals(suffix)){
            return ConstantsEnum.SYNTAX_STYLE_JAVASCRIPT;
        }else if ("properties".equals(suffix)){
            return ConstantsEnum.SYNTAX_STYLE_PROPERTIES_FILE;
        }else if("py".equals(suffix)){
            return ConstantsEnum.SYNTAX_STYLE_PYTHON;
        }else if("cpp".equals(suffix)){
            return ConstantsEnum.SYNTAX_STYLE_CPLUSPLUS;
        }


        return ConstantsEnum.SYNTAX_STYLE_NONE;
    }

    /**
     * 将语法规则常量 转换成语法名称
     */
    public static String getSyntaxName(String constantsName){
        return constantsName.replace(TextAreaUtil.SYNTAX_STYLE_PREFIX,"").toLowerCase();
    }


    /**
     * Matches on each constant's contenType field, ignoring case, unlike getContantsEnum, which
     * matches on the enum name; no match gives NONE.
     */
    public static ConstantsEnum toConstantsEnum(String syntaxName){
        for(ConstantsEnum constant : ConstantsEnum.values()){
            if(constant.contenType.equalsIgnoreCase(syntaxName)){
                return constant;
            }
        }
        return ConstantsEnum.SYNTAX_STYLE_NONE;
    }

    /**
     * 获取默认的换行符
     */
    public static LineSeparatorEnum getDefaultLineSeparator(){
        // Checks are substring tests in the order linux, windows, mac; for example, "Mac OS X"
        // lowers to "mac os x" and yields MAC. Any other system falls back to WINDOWS.
        String os = System.getProperty("os.name");
        os = os.toLowerCase();
        if (os.indexOf("linux") >= 0) {
            return LineSeparatorEnum.LINUX;
        } else if (os.indexOf("windows") >= 0) {
            return LineSeparatorEnum.WINDOWS;
        } else if (os.indexOf("mac") >= 0) {
            return LineSeparatorEnum.MAC;
        }else{
            return LineSeparatorEnum.WINDOWS;
        }
    }

}
