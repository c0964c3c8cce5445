/*
 * Base for the URL bar's path sources: subclasses answer existence and folder queries, and the
 * shared methods here turn path strings into segment lists and back using the subclass's separator
 * and isWin flag. With "/" as separator, "/home/user" splits to [home, user] and combines back to
 * "/home/user". On Windows, "C:\Users" splits to [C:, Users] and combines to "C:\Users" once the
 * leading separator is dropped. The root splits to an empty list, and an empty list combines to
 * the empty string, not to the root.
 */
package com.hh.frame.swingui.view.urlbar.base;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 目录路径实现类需要实现的方法
 */
public abstract class PathInterface {
	// 检测当前路径是否存在
	public abstract boolean exist(String path);
	// 检测当前路径是否文件夹
	public abstract boolean isFolder(String path) throws Exception;
	// 检测当前路径下是否还存在文件夹
	public abstract boolean hasSubFolder(String path) throws Exception;
	// 获取当前路径下的文件夹列表
	public abstract List<String> getSubFolders(String path) throws Exception;
	// 获取计算机（本地）名称【窗口显示用】
	public abstract String getComputerName();
	// 获取文件系统路径分隔符
	public abstract String getSeparator();
	// 是否使用windows命名
	public abstract boolean isWin();
	//是否根目录路径
	public boolean isRootPath(String path) {
		return path.equals(getSeparator());
	}
	//获取根目录下的文件夹列表，linux中为根目录结构，window中为磁盘列表
	public List<String> getRootFolders() throws Exception{
		if(isWin()){
			List<String> list=new ArrayList<>();
			// These are the local machine's roots. A trailing separator is cut so that "C:\" is
			// listed as "C:".
			File[] files= File.listRoots();
			String path;
			for(File f:files ){
				path=f.getPath();
				if(path.endsWith(getSeparator())){
					path=path.substring(0,path.length()-1);
				}
				list.add(path);
			}
			return list;
		}else{
			// Other systems list the subclass's own "/" folder.
			return getSubFolders("/");
		}
	}

	//将路径分割为目录列表
	public List<String> splitPath(String path){
		List<String> ls=new ArrayList<>();

		if(isRootPath(path)){
			return ls;
		}
		// Quoting is needed because "\" would otherwise be read as a regex escape.
		String pattern = Pattern.quote(getSeparator());
		// split drops trailing empty strings, so "/a/b/" gives ["", a, b], while "a//b" keeps an
		// empty middle segment.
		String[] paths = path.split(pattern);

		// 当路径开头为分隔符时，跳过第一个空元素
		int startIndex = 0;
		// An empty path also lands here: "" splits to [""] and yields an empty list.
		if (paths[0].equals("")) {
			startIndex = 1;
		}

		for (int i = startIndex; i < paths.length; i++) {
			ls.add(paths[i]);
		}
		return ls;
	}
	//将路径拼接为字符串
	public String combinePath(List<String> ls){
		StringBuilder sb=new StringBuilder();
		for (String s : ls) {
			sb.append(getSeparator()).append(s);
		}

		// windows路径以盘符开头，需要去掉开头的分隔符
		if (isWin() && sb.length() > 0) {
			sb.deleteCharAt(0);
		}

		return sb.toString();
	}
}
