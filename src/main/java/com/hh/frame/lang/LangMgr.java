/*
 * Older static entry point that forwards every call to LangMgr2, so both share one string store
 * and one current language; merge is reachable because both classes sit in one package.
 */
package com.hh.frame.lang;

import java.util.Map;

/**
 * @ClassName: LangMgr
 * @Description: 旧版接口，与LangMgr2共用同一个字符串库
 */
public class LangMgr {

	public static void setDefaultLang(LangEnum lang) {
		LangMgr2.setDefaultLang(lang);
	}

	public static void merge(String domain, Map<LangEnum, Map<String, String>> res) {
		LangMgr2.merge(domain, res);
	}

	public static String getValue(String domain, String key) {
		return LangMgr2.getValue(domain, key);
	}
}
