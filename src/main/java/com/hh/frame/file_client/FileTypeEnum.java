package com.hh.frame.file_client;

/**
 * @ClassName: FileTypeEnum
 * @Description: 文件来源类型
 */
public enum FileTypeEnum {
	/**
	 * FileSearch treats every value except ftp and sftp as local.
	 */
	local, sftp, ftp
}
