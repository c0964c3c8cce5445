/*
 * Answers the URL bar's folder questions for the local disk through java.io.File, with the
 * operating system's separator and a computer name taken from UrlInput's language strings. A drive
 * string such as "C:" gets a separator appended before listing, so that the drive root is read.
 * Listing methods return false or an empty list when a path is not a directory or cannot be
 * listed.
 */
package com.hh.frame.swingui.view.urlbar.base;

import com.hh.frame.swingui.view.urlbar.UrlInput;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalFilePath extends PathInterface{
	@Override
	public boolean exist(String path) {
		File file=new File(path);
		return file.exists();
	}

	@Override
	public boolean isFolder(String path) {
		File file=new File(path);
		return file.isDirectory();
	}

	@Override
	public boolean hasSubFolder(String path){
		// E.g. "D:" becomes "D:\" on Windows, which names the drive root.
		if(path.endsWith(":")){
			path+=File.separator;
		}
		File file=new File(path);
		if(file.isDirectory()){
			File[] subDirs=file.listFiles(File::isDirectory);
			if(subDirs==null){
				return false;
			}else{
				return subDirs.length>0;
			}
		}else{
			return false;
		}
	}

	@Override
	public List<String> getSubFolders(String path){
		List<String> list=new ArrayList<>();
		// On Windows the bare separator is not a real folder, so it lists nothing; drives come
		// from getRootFolders instead.
		if(isWin()&&path.equals(File.separator)){
			return list;
		}
		if(path.endsWith(":")){
			path+=File.separator;
		}
		File file=new File(path);
		if(file.isDirectory()){
			File[] subDirs=file.listFiles(File::isDirectory);
			if(subDirs==null){
				return list;
			}
			for(File f:subDirs){
				// Subfolders that cannot themselves be listed, such as ones without permission,
				// are left out of the result.
				if(this.isReadableDir(f)){
					list.add(f.getName());
				}
			}
		}
		return list;
	}
	@Override
	public String getComputerName() {
		return UrlInput.getLang("COMPUTER");
	}

	private boolean isReadableDir(File dir){
		boolean readable=true;
		// 判断是否为目录，可读，可执行，获取下级目录
		File[] subFiles=dir.listFiles(File::isDirectory);
		if(subFiles==null){
			readable=false;
		}
		return readable;
	}
	@Override
	public String getSeparator(){
		return File.separator;
	}

	@Override
	public boolean isWin() {
		String os=System.getProperty("os.name").toLowerCase();
		// Matches any os.name containing "win", e.g. "Windows 10" lowercased.
		return os.contains("win");
	}
}
