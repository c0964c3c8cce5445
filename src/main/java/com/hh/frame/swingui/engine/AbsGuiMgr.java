/*
 * Base for managers that each own a set of AbsGuiObj instances keyed by id. A manager routes JSON
 * push and call messages either to itself or, by id, to one held object. Subclasses supply
 * configuration, help text, their type constant and their own message handling, and genId builds
 * ids from that type constant.
 */
package com.hh.frame.swingui.engine;

import com.eclipsesource.json.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbsGuiMgr {

  private Map<String, AbsGuiObj> map = new ConcurrentHashMap<String, AbsGuiObj>();
  private int seq = 0;

  // 初始化，每个子类自己定义需要什么配置
  public abstract void init(final JsonObject conf);

  // 获取帮助信息
  public abstract String getHelp();

  // 管理对象对应的标志是什么
  public abstract Enum<?> getType();

  // 收到一个推送消息
  public abstract void doPush(final JsonObject msg) throws Exception;

  // 接收到一个调用回复消息
  public abstract JsonObject doCall(final JsonObject msg) throws Exception;

  // 向包含的一个对象推送消息
  public void doPush(final String id, final JsonObject msg) throws Exception {
    // An unknown id throws rather than being ignored, so callers always learn that the target was
    // missed.
    final AbsGuiObj guiObj = this.map.get(id);
    if(guiObj != null) {
      guiObj.doPush(msg);
      return;
    }
    throw new Exception("找不到id=[" + id + "]的对象");
  }

  // 向包含的一个对象发出调用请求
  public JsonObject doCall(final String id, final JsonObject msg) throws Exception {
    final AbsGuiObj guiObj = this.map.get(id);
    if(guiObj != null) {
      return guiObj.doCall(msg);
    }
    throw new Exception("找不到id=[" + id + "]的对象");
  }

  // 管理一个对象
  public void add(final AbsGuiObj guiObj) {
    this.map.put(guiObj.getId(), guiObj);
  }

  // 获取一个引用对象,只要id是一致的，可以获取到同一个对象
  public AbsGuiObj get(final String id) {
    return this.map.get(id);
  }

  // 有未知消息过来
  protected void unknowMsg(final String msg) throws Exception {
    throw new Exception("未知消息\n" + msg);
  }

  // 用种类和编号生成id
  protected synchronized String genId() {
    // The counter belongs to each manager instance; if getType() returns a constant named TREE,
    // the first two calls give TREE_1 and TREE_2.
    seq++;
    return this.getType().name() + '_' + seq;
  }
}
