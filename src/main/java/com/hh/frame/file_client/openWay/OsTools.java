/*
 * Opens a local file either with a configured executable or, with none set, through the desktop's
 * default handler.
 */
package com.hh.frame.file_client.openWay;

import java.awt.Desktop;
import java.io.File;

import org.apache.commons.lang3.StringUtils;

/**
 * @ClassName: OsTools
 * @Description: 用操作系统的程序打开文件：未指定程序时用系统默认程序，否则执行"程序 文件"
 */
public class OsTools extends WayAbsTool {

	private String appPath;

	public String getAppPath() {
		return appPath;
	}

	public void setAppPath(String appPath) {
		this.appPath = appPath;
	}

	@Override
	public String getAppName() {
		// "os" identifies the default-program way in histories; otherwise the executable's file
		// name is used.
		return StringUtils.isBlank(appPath) ? "os" : new File(appPath).getName();
	}

	@Override
	public void openFile(File file, String charset) throws Exception {
		if (StringUtils.isNotBlank(appPath)) {
			// Starts the program with the file's absolute path as its only argument and returns
			// without waiting.
			new ProcessBuilder(appPath, file.getAbsolutePath()).start();
		} else if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
			Desktop.getDesktop().open(file);
		} else {
			// Used when AWT cannot open files, relying on the xdg-open command being present.
			new ProcessBuilder("xdg-open", file.getAbsolutePath()).start();
		}
	}
}
