package com.hh.frame.swingui.view.tab;

/**
 * 行状态定义
 * 
 */
public enum RowStatus {
	/** 旧数据 */
	OLD,
	/** 已新增 */
	ADD,
	/** 已删除 */
	DEL,
	/** 已更新 */
	UPDATE;
}
