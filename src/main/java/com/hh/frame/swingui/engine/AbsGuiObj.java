/*
 * Base for an object held by a manager: a fixed id plus abstract handlers for pushed and called
 * JSON messages.
 */
package com.hh.frame.swingui.engine;

import com.eclipsesource.json.JsonObject;

public abstract class AbsGuiObj {

  private String id;

  public AbsGuiObj(final String id) {
    this.id = id;
  }

  public String getId() {
    return this.id;
  }

  // 收到一个推送消息
  public abstract void doPush(final JsonObject msg) throws Exception;

  // 接收到一个调用回复消息
  public abstract JsonObject doCall(final JsonObject msg) throws Exception;
}
