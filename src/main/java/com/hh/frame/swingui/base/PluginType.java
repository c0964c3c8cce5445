package com.hh.frame.swingui.base;

/**
 * Kinds of UI plugin; NONE marks a plugin with no part.
 */
public enum PluginType {
  // 空的插件
  NONE,
  // 树
  TREE,
  // 菜单
  MENU,
  // 工具栏
  TOOLBAR,
  // 内容窗
  CONTENT,
  // 状态条
  STATUS,
  // 输出
  OUTPUT;
}
