/*
 * Keeps the configured ways to open files and, per lowercase extension, a chosen default and a
 * newest-first history of at most five ways, with entries matched by app name.
 */
package com.hh.frame.file_client.openWay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;

/**
 * @ClassName: OpenMgrTool
 * @Description: 打开方式管理：配置的方式，按扩展名记住默认方式和最近使用的方式
 */
public class OpenMgrTool {

	private static final int HISTORY_SIZE = 5;

	private final List<WayAbsTool> tools;
	private final Map<String, WayAbsTool> defaults = new HashMap<>();
	private final Map<String, LinkedList<WayAbsTool>> history = new HashMap<>();

	public OpenMgrTool(List<WayAbsTool> tools) {
		// Copied so later changes to the caller's list are not seen here.
		this.tools = new ArrayList<>(tools);
	}

	public List<WayAbsTool> getToosList() {
		return tools;
	}

	/** 可打开该文件的方式 */
	public List<WayAbsTool> getToosList(String fileName) {
		// Ignores the file name and returns every configured way.
		return tools;
	}

	/** 该扩展名的默认方式，未设置时为系统默认程序 */
	public WayAbsTool getDefToos(String fileName) {
		WayAbsTool tool = defaults.get(ext(fileName));
		// Falls back to a new OsTools without an app path, meaning the system default program.
		return tool != null ? tool : new OsTools();
	}

	public List<WayAbsTool> getHistoryToos(String fileName) {
		// Unknown extensions get a fresh empty list that is not stored, so changes to it are lost.
		return history.getOrDefault(ext(fileName), new LinkedList<>());
	}

	public void setDef(WayAbsTool tool, String fileName) {
		defaults.put(ext(fileName), tool);
	}

	public void addHistoryToos(WayAbsTool tool, String fileName) {
		LinkedList<WayAbsTool> list = history.computeIfAbsent(ext(fileName), k -> new LinkedList<>());
		// Re-adding a way with the same app name moves it to the front; e.g. history [a,b,c,d,e]
		// plus f becomes [f,a,b,c,d].
		list.removeIf(t -> t.getAppName().equals(tool.getAppName()));
		list.addFirst(tool);
		while (list.size() > HISTORY_SIZE) {
			list.removeLast();
		}
	}

	private static String ext(String fileName) {
		// Case-folded so "A.TXT" and "b.txt" share settings; a name without an extension maps to
		// the empty key.
		return FilenameUtils.getExtension(fileName).toLowerCase();
	}
}
