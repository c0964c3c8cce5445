/*
 * Answers folder-browsing questions against an FTP server through a commons-net FTPClient, which
 * is either passed in or created, connected and logged in by the second constructor. Every query
 * sends a command on that one shared client. isFolder tests a path by changing the working
 * directory, so a successful check leaves the client inside that folder, and later relative paths
 * resolve from there. Errors are printed and reported as false or an empty list.
 */
package com.hh.frame.swingui.view.urlbar.base;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

/**
 * FTP 路径。用于检测路径是否存在，文件夹是否有下级目录，以及获取下级目录列表。
 */
public class FtpFilePath extends PathInterface{
	FTPClient ftpClient ;
	public FtpFilePath(FTPClient ftpClient) {
		this.ftpClient = ftpClient;
	}
	/**
	 * A connect or login failure is only printed, so the object is still built and later calls
	 * then fail or return false.
	 */
	public FtpFilePath(String host, String user, String password, int port){
		ftpClient = new FTPClient();
		try {
			ftpClient.connect(host,port);
			ftpClient.login(user, password);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean exist(String path){
		try{
			// An empty folder lists nothing, so it is checked as a folder too.
			return ftpClient.listFiles(path).length >0 || isFolder(path);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean isFolder(String path) {
		try {
			// The server accepts the change only for an existing directory, so the returned flag
			// doubles as the folder test.
			return ftpClient.changeWorkingDirectory(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	@Override
	public boolean hasSubFolder(String path) {
		try {
			// Only folders count; a folder holding only files has none.
			FTPFile[] files = ftpClient.listFiles(path);
			return Arrays.stream(files).anyMatch(FTPFile::isDirectory);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public List<String> getSubFolders(String path) {
		List<String> list = new ArrayList<>();
		try {
			FTPFile[] ftpFiles = ftpClient.listFiles(path);
			// A null listing is turned into an empty list, the same result as a folder with no
			// subfolders.
			if(ftpFiles ==null){
				return list;
			}else{
				for(FTPFile file :ftpFiles){
					// Only directory entries are kept, by bare name and not by full path.
					if(file.isDirectory()){
						list.add(file.getName());
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public String getComputerName() {
		return "FTP";
	}

	@Override
	public String getSeparator() {
		return "/";
	}

	@Override
	public boolean isWin() {
		return false;
	}

}
