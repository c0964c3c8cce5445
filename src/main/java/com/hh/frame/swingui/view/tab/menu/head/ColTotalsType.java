package com.hh.frame.swingui.view.tab.menu.head;

/**
 * ColTotalsType.<br/>
 */
public enum ColTotalsType {
    /**
     * 总行
     */
    COUNT,
    /**
     * 总和
     */
    SUM,

    /**
     * 最大值
     */
    MAX,
    /**
     * 最小值
     */
    MIN,
    /**
     * 平均值
     */
    AVG,

    /**
     * 检查
     */
    CHECK;

}
