/*
 * Contract for value-holding inputs: subclasses read and write the value as a String, nullability
 * is a plain flag that is false by default, and the enabled state is read from and applied to
 * comp.
 */
package com.hh.frame.swingui.view.abs;

/**
 * 文本输入框
 */
public abstract class AbsInput extends AbsHComp{
	public AbsInput() {
		super();
	}
	
	public AbsInput(String id) {
		super(id);
	}
	
	abstract public String getValue();
	abstract public void setValue(String value);
	/*--------------------------------下面是选填------------------------------------ */
	/**
	 * 默认非空
	 */
	private boolean nullable = false;
	public boolean isNullable() {
		return nullable;
	}
	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}
	public boolean isEnabled() {
		return comp.isEnabled();
	}
	public void setEnabled(boolean enable) {
		comp.setEnabled(enable);
	}

}
