/*
 * Abstracts a file source with a mutable current directory: cd moves it, while ls, getChildFile,
 * rename and mkdir take bare names relative to it.
 */
package com.hh.frame.file_client;

import java.util.List;

/**
 * @ClassName: IFile
 * @Description: 文件来源（本地、FTP、SFTP），持有一个当前目录，cd改变当前目录，其余操作都在当前目录中进行
 */
public interface IFile {

	/** 当前目录的绝对路径 */
	String getPath();

	/**
	 * Lets callers downcast to the concrete source, as the search and count code does.
	 */
	FileTypeEnum getType();

	/** 进入绝对路径，不存在或不是目录时抛出异常 */
	void cd(String path) throws Exception;

	/** 当前目录下的全部文件和目录，不含 . 和 .. */
	List<BaseFile> ls() throws Exception;

	/** 当前目录下名为name的文件 */
	BaseFile getChildFile(String name) throws Exception;

	/** 当前目录下改名，失败返回false */
	boolean rename(String oldName, String newName) throws Exception;

	/** 当前目录的上级目录，已是根目录时返回null */
	String getParentPath() throws Exception;

	/** 在当前目录下新建目录，失败返回false */
	boolean mkdir(String name) throws Exception;
}
