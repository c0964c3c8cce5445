/*
 * Grid container whose slots are the entries of the HGridLayout's list, numbered from 1 up to the
 * column count; setting a slot replaces whatever component was there.
 */
package com.hh.frame.swingui.view.container;

import com.hh.frame.swingui.view.abs.AbsHComp;
import com.hh.frame.swingui.view.layout.HGridLayout;

/**
 * 
 *<p>
 * 描 述：网格容器.设置组件可覆盖该格之前设置的组件.<br/>
 *</p>
 */
public class HGridPanel extends HBasePanel{

	/**
	 * 构造函数.
	 * 
	 * @param gridLayout 需要一个网格布局.
	 */
	public HGridPanel(HGridLayout gridLayout) {
		super(gridLayout);
	}

	/**
	 * 设置网格中的组件.
	 * 
	 * @param gridIndex 网格序号,从1开始,不大于列数,超出范围时不做处理.
	 * @param comp 设置的组件.
	 */
	public void setComp(int gridIndex,AbsHComp comp){
		// For example, with 3 columns both setComp(4, c) and setComp(0, c) return without change.
		if(gridIndex<1||gridIndex>getColNum()){
		    return;
		}
		// Pads the list with nulls so slot gridIndex exists; setComp(3, c) on an empty list adds
		// three nulls and then fills index 2, leaving slots 1 and 2 null.
		while(getLayout().getCompList().size()<gridIndex) {
			getLayout().getCompList().add(null);
		}
		AbsHComp oldAbsComp = getLayout().getCompList().get(gridIndex-1);
		if(oldAbsComp != null) {
            jPanel.remove(oldAbsComp.getComp());
		}
		// The Swing child is appended, so Swing order follows the order of the calls, not slot
		// numbers; comp must not be null.
		jPanel.add(comp.getComp());
		getLayout().getCompList().set(gridIndex-1, comp);
		jPanel.updateUI();
	}

	public int getColNum() {
		return getLayout().getColNum();
	}
	
	@Override
	HGridLayout getLayout() {
		return (HGridLayout) super.getLayout();
	}

	@Override
	HGridLayout newLayout() {
		return new HGridLayout();
	}

}
