/*
 * Loads one class's translation files, one per language, into a language-to-strings map.
 */
package com.hh.frame.lang;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * @ClassName: LangUtil
 * @Description: 读取类旁边的语言文件 &lt;类名&gt;_&lt;语言&gt;.properties（UTF-8）
 */
public class LangUtil {

	/**
	 * 读取一个类的全部语言文件，缺少的语言为空表
	 */
	public static Map<LangEnum, Map<String, String>> loadLangRes(Class<?> clazz) {
		Map<LangEnum, Map<String, String>> res = new EnumMap<>(LangEnum.class);
		for (LangEnum lang : LangEnum.values()) {
			Map<String, String> map = new HashMap<>();
			// The name is relative to the class's package, e.g. Foo_ZH.properties and
			// Foo_EN.properties for a class Foo; a missing file leaves that language's map empty,
			// so every language is present in the result.
			try (InputStream in = clazz.getResourceAsStream(clazz.getSimpleName() + "_" + lang.name() + ".properties")) {
				if (in != null) {
					Properties props = new Properties();
					// Read through a UTF-8 reader because Properties.load on a raw stream assumes
					// ISO-8859-1.
					props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
					props.forEach((k, v) -> map.put((String) k, (String) v));
				}
			} catch (IOException e) {
				// Unchecked here; LangMgr2.loadMerge turns it back into IOException.
				throw new UncheckedIOException(e);
			}
			res.put(lang, map);
		}
		return res;
	}
}
