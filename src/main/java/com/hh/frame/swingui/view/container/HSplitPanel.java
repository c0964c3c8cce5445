/*
 * Wraps a JSplitPane with two sides, one left/top and one right/bottom, each of which can take an
 * HBasePanel, HScrollPane or another HSplitPanel. Each setter stores the wrapper and installs its
 * Swing component through setPanel, which keeps the divider where it was. The stored wrappers let
 * setLastComp4One and setLastComp4Two reach a side to give it a last panel; if nothing was set on
 * that side, an empty HPanel is created first. getHeightOne and getHeightTwo estimate each side's
 * height from the orientation, divider location and resize weight.
 */
package com.hh.frame.swingui.view.container;

import com.hh.frame.swingui.view.abs.AbsHComp;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JSplitPane;

/**
 * 截面容器.
 * <p>
 * 设置两个面板。使用鼠标滑动可以改变面板的大小.
 * </p>
 */
public class HSplitPanel extends AbsHComp{
	
	private JSplitPane sp;

	/**
	 * Null until a side is set; read only by the setLastComp methods.
	 */
	private AbsHComp panelOne=null;
	private AbsHComp panelTwo=null;

	/**
	 * 构造函数.
	 * @param isHorizontal true：左右分隔.false：上下分隔.
	 */
	public HSplitPanel(boolean isHorizontal) {
		if(isHorizontal){
			sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		}else{
			sp = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		}
		this.comp = sp;
		// Components are resized while the divider is dragged, and the one-touch arrows are on by
		// default.
		sp.setContinuousLayout(true);
		sp.setOneTouchExpandable(true);
	}
	
	public HSplitPanel() {
		this(true);
	}

	
	/**
	 * 设置左侧面板与右侧面板的分隔线位置.
	 * @param location 分隔线位置.
	 */
	public void setDividerLocation(int location){
		sp.setDividerLocation(location);
	}

	public int getDividerLocation(){
		return sp.getDividerLocation();
	}

	/**
	 * 设置展开面板按钮.
	 * @param isShow true：显示.false：不显示 
	 */
	public void setOneTouchBtnShow(Boolean isShow){
		// Hiding the arrows also sets the divider size to 0, so no divider is drawn; showing them
		// sets it to 10 pixels.
		sp.setOneTouchExpandable(isShow);
		sp.setDividerSize(isShow ? 10:0);
	}
	
	public int getDividerSize(){
		return sp.getDividerSize();
	}
	
	/**
	 * 设置左右两侧面板空间大小比例.
	 * @param weight 比例.
	 */
	public void setSplitWeight(double weight){
		// Share of extra space given to the first side when the pane grows; JSplitPane accepts
		// only 0.0 to 1.0 and throws IllegalArgumentException outside that range.
		sp.setResizeWeight(weight); 
	}
	
	public double getResizeWeight(){
		return sp.getResizeWeight();
	}
	
	/**
	 * 设置左边/上部面板.
	 * @param panel 面板.
	 */
	public void setPanelOne(HBasePanel panel) {
		this.panelOne=panel;
		// The panel is remembered so setLastComp4One can reach it.
		setPanel(panel.getComp(),true);
	}

	/**
	 * 设置左边/上部面板
	 * @param panel 面板
	 */
	public void setPanelOne(HSplitPanel panel) {
		this.panelOne=panel;
		setPanel(panel.getComp(),true); 
	}

	public void setPanelOne(HScrollPane scrollPane) {
		this.panelOne=scrollPane;
		setPanel(scrollPane.getComp(),true);
	}
	
	/**
	 * 为左边/上部面板设置尾部组件.
	 * @param lastPanel 尾部组件.
	 */
	public void setLastComp4One(LastPanel lastPanel) {
		// With no first side set yet, an empty HPanel is created and installed so the last panel
		// has a container.
		if(panelOne==null){
			panelOne=new HPanel();
			setPanel(panelOne.getComp(),true);
		}
		setLastPanel(panelOne,lastPanel);
	}
	
	/**
	 * 设置右边/下部面板
	 * @param panel 面板
	 */
	public void setPanelTwo(HBasePanel panel) {
		this.panelTwo=panel;
		setPanel(panel.getComp(),false);
	}
	
	public void setPanelTwo(HScrollPane scrollPane) {
		this.panelTwo=scrollPane;
		setPanel(scrollPane.getComp(),false);
	}
	
	/**
	 * 为右边/下部面板设置尾部组件.
	 * @param lastPanel 尾部组件.
	 */
	public void setLastComp4Two(LastPanel lastPanel) {
		if(panelTwo==null){
			panelTwo=new HPanel();
			setPanel(panelTwo.getComp(),false);
		}
		setLastPanel(panelTwo, lastPanel);
	}

	/**
	 * 设置右边/下部面板
	 * @param panel 面板.
	 */
	public void setPanelTwo(HSplitPanel panel) {
		this.panelTwo=panel;
		setPanel(panel.getComp(),false); 
	}
	
	public int getHeightOne() {
		// Side by side, both sides are as tall as the pane inside its insets.
		if(sp.getOrientation()==JSplitPane.HORIZONTAL_SPLIT) {
            return sp.getHeight() - sp.getInsets().bottom - sp.getInsets().top;
        }
		// When stacked, a positive divider location is the first side's height; otherwise the
		// weight is used, e.g. height 400 with weight 0.25 gives 100, and weight 0 falls back to
		// half, 200.
		if(getDividerLocation()>0){
			return getDividerLocation();
		}else{
			if(getResizeWeight()==0){
				return sp.getHeight()/2;
			}
			return (int) (sp.getHeight()*getResizeWeight());
		}
	}


	public int getHeightTwo() {
		if(sp.getOrientation()==JSplitPane.HORIZONTAL_SPLIT) {
            return getHeightOne();
        }
		// Uses getHeight, the preferred height, not the on-screen height that getHeightOne reads;
		// e.g. preferred height 400, zero insets, first side 150 and divider 10 give 240.
		return getHeight()-sp.getInsets().bottom-sp.getInsets().top-getHeightOne()-getDividerSize();
	}

	
	public void setHeight(int height) {
		// The divider location is saved and restored around resetToPreferredSizes, which would
		// otherwise move it.
		int location=sp.getDividerLocation();
		Dimension d=sp.getPreferredSize(); 
		d.setSize(d.getWidth(), height);
		sp.setPreferredSize(d);
		sp.resetToPreferredSizes();
		setDividerLocation(location);
	}
	
	/**
	 * Reports the preferred height, not the height on screen.
	 */
	@Override
	public int getHeight(){
		return sp.getPreferredSize().height;
	}
	
	@Override
	public JSplitPane getComp() {
		return sp;
	}

	private void setPanel(Component comp ,boolean first) {
		// Replacing a side can move the divider, so its location is read first and set back
		// afterwards.
		int location=sp.getDividerLocation();
		if(first) {
            sp.setLeftComponent(comp);
        } else {
            sp.setRightComponent(comp);
        }
		setDividerLocation(location);
	}
	
	/**
	 * Only HPanel and HScrollPane sides take a last panel; any other side is left unchanged.
	 */
	private void setLastPanel(AbsHComp panel,LastPanel lastPanel){
		if(panel instanceof HPanel){
			((HPanel)panel).setLastPanel(lastPanel);
		}
		if(panel instanceof HScrollPane){
			((HScrollPane)panel).setLastPanel(lastPanel);
		}
	}
}
