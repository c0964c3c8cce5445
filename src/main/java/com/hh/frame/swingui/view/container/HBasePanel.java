/*
 * Base class for the container wrappers. It owns one Swing JPanel whose layout manager is an
 * HBaseLayout, and the layout's component list records every added child, while the JPanel holds
 * only the children currently shown. Subclasses supply a default layout through newLayout and add
 * children to both sides. Lookup by id, replace, hide, show and remove first read that list, then
 * change the JPanel and call updateUI so the change is redrawn. Because hide only detaches the
 * Swing child, a hidden component stays in the list, where show can find it again.
 */
package com.hh.frame.swingui.view.container;

import com.hh.frame.swingui.view.abs.AbsHComp;
import com.hh.frame.swingui.view.abs.AbsInput;
import com.hh.frame.swingui.view.layout.HBaseLayout;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public abstract class HBasePanel extends AbsHComp{

	/**
	 * The constructor also stores this panel as comp, so getComp and the inherited comp refer to
	 * the same JPanel.
	 */
	protected JPanel jPanel = new JPanel();
	private HBaseLayout layout;

	/**
	 * A null layout is replaced by the subclass's newLayout(), which runs before subclass fields
	 * are set, so an override must not read them.
	 */
	public HBasePanel(HBaseLayout layout) {
		if (layout == null){
			this.layout = newLayout();
		} else {
			this.layout =layout;
		}
		jPanel.setLayout(this.layout);
		comp = jPanel;
	}

	abstract HBaseLayout newLayout();

	HBaseLayout getLayout() {
		return layout;
	}

	public void setBorderColor(Color color) {
		jPanel.setBorder(BorderFactory.createLineBorder(color));
	}

	public void setTitle(String title) {
		jPanel.setBorder(BorderFactory.createTitledBorder(title));
	}

	/**
	 * Counts Swing children, so hidden components are not counted, unlike the entries in
	 * getAllHComp.
	 */
	public int size() {
		return jPanel.getComponentCount();
	}
	   
	public void updateUI(){
	    jPanel.updateUI();
	}
	
	/**
	 * Returns the first list entry whose id equals the argument; null entries (HGridPanel pads
	 * with them) and entries without an id are skipped, and a null argument never matches.
	 */
	public AbsHComp getHComp(String id){
		for (AbsHComp comp : layout.getCompList()) {
			if (comp==null||comp.getId()==null){
			    continue;
			}
			if(comp.getId().equals(id)){
			    return comp;
			}
		}
		return null;
	}

	public List<AbsHComp> getAllHComp(){
	    return layout.getCompList();
	}
	
	/**
	 * Like getHComp, but only AbsInput entries are considered; a matching id on a non-input
	 * component is passed over.
	 */
	public String getInputValue(String id){
		for (AbsHComp comp : layout.getCompList()) {
			if (comp==null||(!(comp instanceof AbsInput))
					||comp.getId()==null){
			    continue;
			}
			if(comp.getId().equals(id)) {
                return ((AbsInput) comp).getValue();
            }
		}
		return null;
	}
	
	/**
	 * 替换旧组件.
	 * 
	 * @param oldHcomp 被替换的组件.
	 * @param newHcomp 替换成新的组件.
	 */
	public void replace(AbsHComp oldHcomp,AbsHComp newHcomp){
		// Only the first entry equal to oldHcomp is replaced, keeping its list index, but the new
		// Swing child is appended at the end of the JPanel; nothing happens if oldHcomp is not
		// listed.
		List<AbsHComp> list = layout.getCompList();
		for(int i=0;i<list.size();i++) {
            AbsHComp comp = list.get(i);
			if(comp.equals(oldHcomp)) {
                jPanel.remove(oldHcomp.getComp());
				jPanel.add(newHcomp.getComp());
				list.set(i, newHcomp);
				jPanel.updateUI();
				break;
			}
		}
	}

	/**
	 * 隐藏组件.并不会删除对象.
	 * 
	 * @param hComp 待隐藏的组件.
	 * @see #remove(AbsHComp...)
	 */
	public void hide(AbsHComp hComp) {
		// Only the Swing child is detached; the list entry stays, which is what lets show put it
		// back.
		jPanel.remove(hComp.getComp());
		jPanel.updateUI();
	}

	/**
	 * 显示组件.
	 * <p>
	 * 组件需要已经加入容器.否则该操作无效.
	 * </p>
	 * @param hComp 待显示的已加入的组件.
	 * @see #show(AbsHComp, int)
	 */ 
	public void show(AbsHComp hComp) {
		// The list index is used as the Swing position, so the child returns to its place when
		// every component before it is shown.
		List<AbsHComp> l=layout.getCompList();
		for(int i=0;i<l.size();i++){
			if(l.get(i).equals(hComp)){
				jPanel.add(hComp.getComp(), i);
				jPanel.updateUI();
				break;
			}
		}
	}

	/**
	 * 在指定index位置插入组件.
	 * <p>
	 * 组件需要已经加入容器.否则该操作无效.
	 * </p>
	 * @param hComp 待加入的组件.
	 * @param index 插入位置下标.(0,1,2...)
	 * @see #show(AbsHComp) 
	 */
	public void show(AbsHComp hComp, int index){
		// Unlike show(hComp), the caller picks the Swing position; the component must already be
		// in the list.
		if(layout.getCompList().contains(hComp)) {
			jPanel.add(hComp.getComp(), index);
			jPanel.updateUI();
		}
	}

	public void remove(AbsHComp... hComps) {
		for (AbsHComp hComp : hComps) {
			// Unlike hide, this also drops the list entry, so a removed component cannot be shown
			// again; components not in the list are skipped.
			if(layout.getCompList().contains(hComp)) {
				jPanel.remove(hComp.getComp());
				layout.getCompList().remove(hComp);
				jPanel.updateUI();
			}
		}
	}

	public void removeAll(){
		layout.removeAll();
		jPanel.removeAll();
		jPanel.updateUI();
	}
	
	public void setBackground(Color bg){
		jPanel.setBackground(bg);
	}

	/**
	 * Collects the id of every non-null entry in list order; null ids are kept as null elements.
	 */
	public List<String> getIds(String id){
		List<String> ids=new ArrayList<>();
		for (AbsHComp comp : layout.getCompList()) {
			if(comp!= null){
				ids.add(comp.getId());
			}
		}
		return ids;
	}
	
	@Override
	public JPanel getComp(){
	    return jPanel;
	}
	
}
