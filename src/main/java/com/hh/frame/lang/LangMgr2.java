/*
 * Keeps translated strings in memory, keyed by domain, then language, then key, and answers
 * lookups in the current language, falling back to the key itself when nothing matches.
 */
package com.hh.frame.lang;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: LangMgr2
 * @Description: 多语言字符串库，按域（类全名）存放，取值跟随当前语言
 */
public class LangMgr2 {

	/**
	 * volatile so a change made without the lock is seen by later lookups.
	 */
	private static volatile LangEnum defaultLang = LangEnum.ZH;
	private static final Map<String, Map<LangEnum, Map<String, String>>> store = new HashMap<>();

	public static void setDefaultLang(LangEnum lang) {
		defaultLang = lang;
	}

	/**
	 * 读取类的语言文件，合并到以类全名为域的字符串中
	 */
	public static void loadMerge(Class<?> clazz) throws IOException {
		try {
			merge(clazz.getName(), LangUtil.loadLangRes(clazz));
		} catch (UncheckedIOException e) {
			// LangUtil reports read errors unchecked; they are turned back into the checked
			// IOException here.
			throw e.getCause();
		}
	}

	static synchronized void merge(String domain, Map<LangEnum, Map<String, String>> res) {
		Map<LangEnum, Map<String, String>> langMap = store.computeIfAbsent(domain, d -> new EnumMap<>(LangEnum.class));
		// Adds to what the domain already holds; a key merged again takes the newer value.
		res.forEach((lang, map) -> langMap.computeIfAbsent(lang, l -> new HashMap<>()).putAll(map));
	}

	/**
	 * 取当前语言的字符串，没有时返回key
	 */
	public static synchronized String getValue(String domain, String key) {
		Map<LangEnum, Map<String, String>> langMap = store.get(domain);
		Map<String, String> map = langMap == null ? null : langMap.get(defaultLang);
		String value = map == null ? null : map.get(key);
		return value == null ? key : value;
	}
}
