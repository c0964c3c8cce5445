/*
 * Builds one manager for each configured entry, then sends push, call and help requests to the
 * manager registered for an enum constant, optionally naming an object inside it. Failures in
 * these requests are shown through PopPaneUtil rather than thrown, and the call methods then
 * return null. A separate shared map lets callers store any object under a generated SHARED_n id
 * and pass only that id around.
 */
package com.hh.frame.swingui.engine;

import com.hh.frame.common.util.EnumUtil;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.hh.frame.swingui.view.util.PopPaneUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

public class GuiEngine {

  private Map<Enum<?>, AbsGuiMgr> mgrMap;

  /**
   * 存放系统范围内需要共享的对象，按id存取，外部只需持有id即可引用该对象
   */
  private Map<String, Object> sharedObjMap = new ConcurrentHashMap<String, Object>();
  /**
   * Static, so the SHARED_n numbering is common to every GuiEngine instance; getSharedId
   * increments it under the class lock.
   */
  private static int sharedId = 0;

  // 默认工作路径为当前路径下的一个目录
  private File workSpace = new File("hh_admin_work_space");

  // 根据配置中的mgrs列表实例化并初始化各个管理对象
  public <T extends Enum<T>> GuiEngine(final Class<T> mgrType,
      final JsonObject jsonConf)
      throws InstantiationException, IllegalAccessException, ClassNotFoundException {
    this.mgrMap = new ConcurrentHashMap<Enum<?>, AbsGuiMgr>();
    // Expects mgrs to be an array of objects with type, class and config; entries whose type is
    // not accepted by EnumUtil.contain for mgrType are skipped.
    final JsonArray mgrArr = jsonConf.get("mgrs").asArray();
    for(int i = 0; i < mgrArr.size(); i++) {
      final JsonObject mgrObj = mgrArr.get(i).asObject();
      final String type = mgrObj.getString("type", null);
      if(EnumUtil.contain(mgrType, type)) {
        final String clazz = mgrObj.getString("class", null);
        System.out.println(clazz);
        final JsonObject mgrConf = mgrObj.get("config").asObject();
        // The named class needs an accessible no-argument constructor. Because init runs before
        // the manager is registered, a manager whose init throws never enters the map. A later
        // entry of the same type replaces an earlier one.
        AbsGuiMgr guiMgr = (AbsGuiMgr)Class.forName(clazz).newInstance();
        guiMgr.init(mgrConf);
        this.mgrMap.put(EnumUtil.getEnum(mgrType, type), guiMgr);
      }
    }
  }

  public File getWorkSpace() {
    return this.workSpace;
  }

  public void setWorkSpace(final File workSpace) {
    this.workSpace = workSpace;
  }

  // 给某一个插件发送消息
  public void doPush(final Enum<?> mgrType, final JsonObject msg) {
    try {
      if(this.mgrMap.get(mgrType) == null) {
        PopPaneUtil.info("插件不存在，发送的消息是：" + msg);
      } else {
        this.mgrMap.get(mgrType).doPush(msg);
      }
    } catch(final Exception e) {
      // Exceptions with a non-blank message go to PopPaneUtil.error, and blank or null ones go to
      // errorFull; every dispatch method below uses the same split.
      if(StringUtils.isNotBlank(e.getMessage())) {
        PopPaneUtil.error(e);
      } else {
        PopPaneUtil.errorFull(e);
      }
    }
  }

  // 给某一个插件中的某一个对象发送消息
  public void doPush(final Enum<?> mgrType, final String id, final JsonObject msg) {
    try {
      // With no manager for mgrType the lookup returns null, and the resulting
      // NullPointerException is reported through the handler below.
      this.mgrMap.get(mgrType).doPush(id, msg);
    } catch(final Exception e) {
      if(StringUtils.isNotBlank(e.getMessage())) {
        PopPaneUtil.error(e);
      } else {
        PopPaneUtil.errorFull(e);
      }
    }
  }

  // 给某一个插件发送调用消息
  public JsonObject doCall(final Enum<?> mgrType, final JsonObject msg) throws Exception {
    try {
      return this.mgrMap.get(mgrType).doCall(msg);
    } catch(final Exception e) {
      if(StringUtils.isNotBlank(e.getMessage())) {
        PopPaneUtil.error(e);
      } else {
        PopPaneUtil.errorFull(e);
      }
    }
    return null;
  }

  // 给某一个插件中的某一个对象发送调用消息
  public JsonObject doCall(final Enum<?> mgrType, final String id, final JsonObject msg) {
    try {
      return this.mgrMap.get(mgrType).doCall(id, msg);
    } catch(final Exception e) {
      if(StringUtils.isNotBlank(e.getMessage())) {
        PopPaneUtil.error(e);
      } else {
        PopPaneUtil.errorFull(e);
      }
    }
    return null;
  }

  // 获取到某一个插件的帮助信息
  public String getHelp(final Enum<?> mgrType) {
    try {
      return this.mgrMap.get(mgrType).getHelp();
    } catch(final Exception e) {
      if(StringUtils.isNotBlank(e.getMessage())) {
        PopPaneUtil.error(e);
      } else {
        PopPaneUtil.errorFull(e);
      }
    }
    return null;
  }

  // 放入一个共享对象，返回其id
  public String push2SharedMap(final Object obj) {
    // 这里需要生成一个唯一的索引
    final String id = getSharedId();
    this.sharedObjMap.put(id, obj);
    return id;
  }

  public Object getSharedObj(final String key) {
    return this.sharedObjMap.get(key);
  }

  public void rmFromSharedMap(final String id) {
    this.sharedObjMap.remove(id);
  }

  private synchronized static String getSharedId() {
    sharedId++;
    return "SHARED_" + sharedId;
  }

}
