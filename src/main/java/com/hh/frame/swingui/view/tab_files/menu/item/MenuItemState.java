/*
 * The three results of getStateWhenPop. Entries here return invisible to hide themselves and
 * disable to grey out.
 */
package com.hh.frame.swingui.view.tab_files.menu.item;

public enum  MenuItemState {
    invisible,enable,disable

}
