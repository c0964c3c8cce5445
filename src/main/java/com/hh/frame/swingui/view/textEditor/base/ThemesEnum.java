/*
 * Names the selectable editor themes; each tab's bean stores one.
 */
package com.hh.frame.swingui.view.textEditor.base;

public enum ThemesEnum {

    default_none, default_alt, dark, druid, eclipse, idea,  monokai, vs , quick_cmd;

}
