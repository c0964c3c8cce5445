package com.hh.frame.swingui.view.ui.menu;

import javax.swing.plaf.basic.BasicRadioButtonMenuItemUI;

/**
 * @ClassName: RadioButtonMenuItemUI
 * @Description: 单选菜单项外观
 */
public class RadioButtonMenuItemUI extends BasicRadioButtonMenuItemUI {
}
