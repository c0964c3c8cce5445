/*
 * Serializable holder of a table header's interaction state: the column it belongs to, the clicked
 * and hovered column indexes, the last column and the list of ctrl-picked column indexes. It only
 * stores and returns values; nothing here updates them.
 */
package com.hh.frame.swingui.view.tab.menu.head;

import com.hh.frame.swingui.view.tab.col.abs.AbsCol;

import java.io.Serializable;
import java.util.List;

/**
 * CheckHeaderCol.<br/>
 * 检查表头的状态
 */
public class CheckHeaderCol implements Serializable {
    private static final long serialVersionUID = 8979644035327702951L;
    public CheckHeaderCol(){

    }
    public CheckHeaderCol(AbsCol absCol, Integer lastCol,List<Integer> ctrlList){
        this.absCol = absCol;
        this.lastCol = lastCol;
        this.ctrlList = ctrlList;
    }

    private AbsCol absCol;
    /**
     * Both indexes start at -1 and lastCol at null until a caller sets them. ctrlList is null
     * unless it is given to the constructor or the setter.
     */
    private int clickIndex  = -1;
    private int     rolloverIndex = -1;
    private Integer lastCol = null;
    private List<Integer> ctrlList;

    public AbsCol getAbsCol() {
        return absCol;
    }

    public void setAbsCol(AbsCol absCol) {
        this.absCol = absCol;
    }

    public int getClickIndex() {
        return clickIndex;
    }

    public void setClickIndex(int clickIndex) {
        this.clickIndex = clickIndex;
    }

    public int getRolloverIndex() {
        return rolloverIndex;
    }

    public void setRolloverIndex(int rolloverIndex) {
        this.rolloverIndex = rolloverIndex;
    }

    public List<Integer> getCtrlList() {
        return ctrlList;
    }

    public void setCtrlList(List<Integer> ctrlList) {
        this.ctrlList = ctrlList;
    }

    public Integer getLastCol() {
        return lastCol;
    }

    public void setLastCol(Integer lastCol) {
        this.lastCol = lastCol;
    }

}
