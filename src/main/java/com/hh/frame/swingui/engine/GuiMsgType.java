/*
 * Direction labels for help text; genPropHelp maps each one to a word.
 */
package com.hh.frame.swingui.engine;

public enum GuiMsgType {
  RECE(),
  RETURN(),
  SEND(),
  GET();
}
