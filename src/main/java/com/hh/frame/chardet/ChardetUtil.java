/*
 * Hands a whole file to the universalchardet library's static detector and returns the charset
 * name it reports; read failures propagate as IOException.
 */
package com.hh.frame.chardet;

import java.io.File;
import java.io.IOException;

import org.mozilla.universalchardet.UniversalDetector;

/**
 * @ClassName: ChardetUtil
 * @Description: 文件编码检测
 */
public class ChardetUtil {

	/**
	 * 检测文件编码，无法判断时返回null
	 */
	public static String detectCharset(File f) throws IOException {
		return UniversalDetector.detectCharset(f);
	}
}
