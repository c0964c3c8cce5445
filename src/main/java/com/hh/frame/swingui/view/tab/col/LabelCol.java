/*
 * Column with fixed colours and no editing, taking all of its behaviour from AbsColorCol.
 */
package com.hh.frame.swingui.view.tab.col;

import com.hh.frame.swingui.view.tab.col.abs.AbsColorCol;

/***
 * 给单元格设定不同样式用的列
 **/
public class LabelCol extends AbsColorCol {

	public LabelCol(String name, String value) {
		super(name, value);
	}

}
