/*
 * Column kinds for a file table; each constant's name is also the column name and the row-map key
 * for its cell.
 */
package com.hh.frame.swingui.view.tab_files.common;

public enum FileTablebHeader {
	fileName, fileSize, fileType, createTime, modifyTime, filePath;

}
