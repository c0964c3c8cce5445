/*
 * Row filter that keeps an entry when a column's string value equals the given value exactly, case
 * included; the column indexes are passed to GeneralFilter and also kept here.
 */
package com.hh.frame.swingui.view.tab.model.filter;

import java.util.Arrays;
import java.util.Objects;

import javax.swing.RowFilter;

/**
 * HH过滤器
 *
 */
public class HHFilter extends GeneralFilter {

	protected int[] columns;

	private String value;

	/**
	 * 
	 * @param value 要匹配的值
	 * @param cols  多个过滤
	 */
	public HHFilter(String value, int... cols) {
		super(cols);
		this.columns = cols;
		this.value = value;
	}

	/**
	 * Include entry at index
	 * 
	 * @param entry 要检查的行
	 * @param index 要检查的编号
	 * @return 该列的值是否与过滤值相等
	 */
	@Override
	protected boolean include(RowFilter.Entry<?, ?> entry, int index) {
		// A null cell matches only a null value, and a null value matches only a null cell, so
		// neither side is dereferenced when null.
		String stringValue = entry.getStringValue(index);
		if (stringValue == null || value == null)
			return stringValue == null && value == null;
		return stringValue.equals(value);
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @return the columns
	 */
	public int[] getColumns() {
		return super.columns;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		HHFilter hhFilter = (HHFilter) o;
		// Compares column arrays by content and order, so filters on (1, 2) and (2, 1) with the
		// same value are not equal.
		return Arrays.equals(columns, hhFilter.columns) && Objects.equals(value, hhFilter.value);
	}

	@Override
	public int hashCode() {
		// Mixes the same two parts that equals compares, so equal filters hash alike.
		int result = Objects.hash(value);
		result = 31 * result + Arrays.hashCode(columns);
		return result;
	}

}
