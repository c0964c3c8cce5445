/*
 * Builds and recognises small JSON messages that hold a single string property whose name marks
 * their kind (command, error or shared-object request), and formats help text for message types.
 * The is* checks all go through isMyType, so an object with any extra property is not treated as a
 * command, error or shared-id message.
 */
package com.hh.frame.swingui.engine;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.WriterConfig;

import java.util.List;

public class GuiJsonUtil {

  private static final String CMD = "__CMD";
  private static final String ERROR = "__ERROR";
  private static final String SHARED_OBJ = "__SHARED_OBJ_NAME";
  // 帮助信息之间的分割线
  private static final String HELP_SEPARATOR = "-------------------------------\n";

  // 把共享对象的id包装成消息
  public static JsonObject toJsonSharedId(final String id) {
    return toJsonProp(CMD, id);
  }

  public static String toStrSharedId(final JsonObject cmdObj) {
    return cmdObj.getString(CMD, null);
  }

  // 生成请求获取共享对象id的消息
  public static JsonObject genGetShareIdMsg(final Enum<?> sharedObjName) {
    // A null enum is sent as the literal text null, so the message still carries exactly one
    // string property.
    String value = "null";
    if(sharedObjName != null) {
      value = sharedObjName.name();
    }
    return toJsonProp(SHARED_OBJ, value);
  }

  public static String getShareIdType(final JsonObject shareId) {
    return shareId.getString(SHARED_OBJ, null);
  }

  public static boolean isSharedId(final JsonObject o) {
    if(isMyType(o, SHARED_OBJ)) {
      return true;
    }
    return false;
  }

  public static JsonObject toError(final Exception e) {
    String msg = e.getMessage();
    // An exception with no message is still turned into a single string ERROR property, using a
    // fixed text.
    if(msg == null) {
      msg = "空指针错误";
    }
    return toError(msg);
  }

  public static JsonObject toError(final String e) {
    return toJsonProp(ERROR, e);
  }

  public static boolean isErr(final JsonObject o) {
    return isMyType(o, ERROR);
  }

  public static JsonObject toJsonCmd(final String cmd) {
    return toJsonProp(CMD, cmd);
  }

  public static String toStrCmd(final JsonObject cmdObj) {
    return cmdObj.getString(CMD, null);
  }

  public static boolean isCmd(final JsonObject o) {
    return isMyType(o, CMD);
  }

  public static JsonObject toJsonProp(final String name, final String value) {
    final JsonObject propObj = new JsonObject();
    propObj.add(name, value);
    return propObj;
  }

  public static String toPropValue(final JsonObject propObj, final String name) {
    return propObj.getString(name, null);
  }

  public static String genCmdHelp(final String cmd, final String helpMsg, final GuiMsgType msgType) {
    return genPropHelp(CMD, cmd, helpMsg, msgType);
  }

  /**
   * A null value is shown as a fixed placeholder. For example, name __CMD, value open and RECE
   * give a first line [__CMD]:[open]-- followed by the receive label and the type word, then
   * helpMsg and the separator line.
   */
  public static String genPropHelp(final String name, String value, final String helpMsg,
      final GuiMsgType msgType) {
    final StringBuilder sb = new StringBuilder();
    if(value == null) {
      value = "动态生成";
    }
    sb.append(String.format("[%s]:[%s]--", name, value));
    if(msgType == GuiMsgType.RECE) {
      sb.append("接收");
    }
    if(msgType == GuiMsgType.SEND) {
      sb.append("发送");
    }
    if(msgType == GuiMsgType.RETURN) {
      sb.append("返回");
    }
    if(msgType == GuiMsgType.GET) {
      sb.append("获取");
    }
    sb.append("类型\n");
    sb.append(helpMsg).append('\n');
    sb.append(HELP_SEPARATOR);
    return sb.toString();
  }

  public static String genObjHelp(final JsonObject sample, final String helpMsg,
      final GuiMsgType msgType) {
    final StringBuilder sb = new StringBuilder();
    sb.append("样例消息:\n");
    sb.append(sample.toString(WriterConfig.PRETTY_PRINT) + "\n");
    sb.append("类型\n");
    sb.append(helpMsg).append('\n');
    sb.append(HELP_SEPARATOR);
    return sb.toString();
  }

  // 判断消息是否只含有一个指定名称的字符串属性
  private static boolean isMyType(final JsonObject o, final String type) {
    if(o == null) {
      return false;
    }
    if(!o.isObject()) {
      return false;
    }
    // Exactly one property, named type and holding a string, is required; for {"__CMD":"x","a":1}
    // names has size 2 and the check fails, and {"__CMD":1} fails on the string test.
    final List<String> names = o.names();
    if(names.size() != 1) {
      return false;
    }
    if(!names.get(0).equals(type)) {
      return false;
    }
    if(!o.get(type).isString()) {
      return false;
    }
    return true;
  }

}
