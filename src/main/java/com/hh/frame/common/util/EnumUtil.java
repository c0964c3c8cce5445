/*
 * Looks up enum constants by exact, case-sensitive name and builds a set of every constant.
 */
package com.hh.frame.common.util;

import java.util.EnumSet;
import java.util.Set;

/**
 * @ClassName: EnumUtil
 * @Description: 枚举工具
 */
public class EnumUtil {

	/** 枚举中是否有该名称的值 */
	public static <T extends Enum<T>> boolean contain(Class<T> clazz, String name) {
		return getEnum(clazz, name) != null;
	}

	/** 按名称取枚举值，没有时返回null */
	public static <T extends Enum<T>> T getEnum(Class<T> clazz, String name) {
		// Linear scan; a null name equals no constant name, so null is returned rather than an
		// exception being thrown.
		for (T t : clazz.getEnumConstants()) {
			if (t.name().equals(name)) {
				return t;
			}
		}
		return null;
	}

	/** 包含全部值的可修改集合 */
	public static <E extends Enum<E>> Set<E> toEnumSet(Class<E> clazz) {
		return EnumSet.allOf(clazz);
	}
}
