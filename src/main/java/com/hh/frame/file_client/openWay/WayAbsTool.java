/*
 * Base for ways to open files; the history treats two ways with the same app name as one entry.
 */
package com.hh.frame.file_client.openWay;

import java.io.File;

/**
 * @ClassName: WayAbsTool
 * @Description: 打开文件的方式，以应用名区分
 */
public abstract class WayAbsTool {

	public abstract String getAppName();

	/** 用该方式打开本地文件，charset为检测出的编码 */
	public abstract void openFile(File file, String charset) throws Exception;
}
