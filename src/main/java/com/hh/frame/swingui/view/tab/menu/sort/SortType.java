/*
 * Lists the built-in sort types, each with an internal key and a display label. AllTypeSortPopMenu
 * uses the labels as menu text and comparator map keys, in declaration order.
 */
package com.hh.frame.swingui.view.tab.menu.sort;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public enum SortType {
    defaults("defaults", "默认排序"),
    alpha("alpha", "字母排序"),
    number("number", "数字排序"),
    length("length", "文本长度排序");

    private final String type;
    private final String typeName;

    SortType(String type, String typeName) {
        this.type = type;
        this.typeName = typeName;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Maps each constant to its label in declaration order, with the constant itself as the key.
     */
    public static Map<Enum<?>, String> getEnumNamesMap() {
        Map<Enum<?>, String> enumStringMap = new LinkedHashMap<>();
        SortType[] enums = SortType.values();
        for (SortType sortType : enums) {
            enumStringMap.put(sortType, sortType.getTypeName());
        }
        return enumStringMap;
    }

    /**
     * Returns the labels in an insertion-ordered set, so iteration follows declaration order and
     * any duplicate labels would merge into one.
     */
    public static Set<String> getNamesSet() {
        return Arrays.stream(SortType.values())
                .map(SortType::getTypeName)
                .collect(Collectors.toCollection(LinkedHashSet::new));
    }
}
