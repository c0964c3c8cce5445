/*
 * Answers the URL bar's folder questions on a remote host over SFTP by delegating to a
 * JschExecTool, which is either passed in or created and connected by the second constructor.
 * hasSubFolder and getSubFolders filter ls output the same way: links, sockets and every name
 * starting with a dot, including "." and "..", are skipped. Only real directories are left after
 * that filter. Unlike exist, which prints errors and returns false, the other queries pass
 * exceptions on to the caller.
 */
package com.hh.frame.swingui.view.urlbar.base;

import com.hh.frame.ssh.jsch.JschExecTool;
import com.jcraft.jsch.ChannelSftp;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SFtpFilePath extends PathInterface{

	JschExecTool jetool;

	public SFtpFilePath(JschExecTool jetool){
		this.jetool = jetool;
	}

	/**
	 * A connect failure is thrown to the caller.
	 */
	public SFtpFilePath(String ip,String userName,String password,int sshPort){
		jetool= new JschExecTool(ip,userName,password,sshPort);
		try {
			jetool.connect();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean exist(String path) {
		try {
			return jetool.fileExist(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean isFolder(String path) throws Exception{
		return jetool.isDir(path);
	}

	@Override
	public boolean hasSubFolder(String path) throws Exception{
		// Each ls element is cast to ChannelSftp.LsEntry. A null listing counts as having no
		// subfolders.
		Vector<?> v=jetool.ls(path);
		if(v!=null){
			for(Object obj:v){
				ChannelSftp.LsEntry entry=(ChannelSftp.LsEntry)obj;
				// The dot-prefix test also covers ".", "..", and hidden folders, so none of them
				// count as subfolders.
				if(entry.getAttrs().isLink()||entry.getAttrs().isSock()||
					"..".equals(entry.getFilename())||entry.getFilename().startsWith(".")){
					continue;
				}
				if(!entry.getAttrs().isDir()) {
					continue;
				}else{
					// Returns at the first directory that passes the filter, without reading the
					// rest of the listing.
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public List<String> getSubFolders(String path) throws Exception{
		Vector<?> v=jetool.ls(path);
		if(v!=null){
			List<String> fs=new ArrayList<>();
			for(Object obj:v){
				ChannelSftp.LsEntry entry=(ChannelSftp.LsEntry)obj;
				if(entry.getAttrs().isLink()||entry.getAttrs().isSock()||
					"..".equals(entry.getFilename())||entry.getFilename().startsWith(".")){
					continue;
				}
				if(!entry.getAttrs().isDir()) {
					continue;
				}else{
					fs.add(entry.getFilename());
				}
			}
			return fs;
		}
		// A null listing yields null here, not an empty list, and getRootFolders passes that null
		// on for this class.
		return null;
	}
	@Override
	public String getComputerName() {
		return "SFTP";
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
