package com.hh.frame.swingui.event;

/**
 * Kinds of event carried between plugins.
 */
public enum EventTypeEnum {

  // 一般的消息
  COMMON,
  // 请求获取到一个对象
  GET_OBJ,
  // 回复消息，用来回复发送方
  REPLY,
  // 命令消息，不需要回复
  CMD,
  // 报告异常
  ERROR;
}
