/*
 * Local helpers that wrap a directory as a local file source and start a command window or
 * terminal in a given working directory.
 */
package com.hh.frame.file_client;

import java.io.File;
import java.io.IOException;

/**
 * @ClassName: HHFileUtil
 * @Description: 本地文件工具：本地文件来源、命令行和终端
 */
public class HHFileUtil {

	/** 当前目录为f的本地文件来源 */
	public static IFile newLocalFile(File f) {
		return new LocalFile(f);
	}

	/** Windows下在目录中打开命令行窗口 */
	public static void openCmd(String dir) throws IOException {
		// The outer cmd /c start launches a new visible console, then exits.
		new ProcessBuilder("cmd", "/c", "start", "cmd").directory(new File(dir)).start();
	}

	/**
	 * 在目录中打开终端；系统属性terminal.cmd可指定终端程序，默认x-terminal-emulator
	 */
	public static void openTerminal(String dir) throws IOException {
		String cmd = System.getProperty("terminal.cmd", "x-terminal-emulator");
		// The command string is split on single spaces into program and arguments.
		new ProcessBuilder(cmd.split(" ")).directory(new File(dir)).start();
	}
}
