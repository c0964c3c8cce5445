/*
 * The one query every popup entry in this package answers, returning a MenuItemState.
 */
package com.hh.frame.swingui.view.tab_files.menu.item;

public interface FmPopInterface {

    MenuItemState getStateWhenPop();
}
