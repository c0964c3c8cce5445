/*
 * Builds a GuiEngine from a config that names one real manager class, `EchoMgr`, and one class
 * that cannot be loaded. The tests check routing by manager type and by object id, the
 * shared-object map, and the popups for unknown ids, types and messages. They also check the
 * single-property message helpers in GuiJsonUtil. `EchoMgr` creates `Obj` instances on "new" and
 * registers them, so the engine can route later calls to them by id.
 */
package com.hh.frame.swingui.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.hh.frame.swingui.DialogWatcher;

import java.util.List;

import org.junit.jupiter.api.Test;

class GuiEngineTest {

	/**
	 * OTHER has no entry in CONF, so messages sent to it reach no manager.
	 */
	enum MgrType {
		ECHO, OTHER
	}

	/** a manager as a caller of the engine writes one: "new" makes an object, other commands echo with a prefix */
	public static class EchoMgr extends AbsGuiMgr {
		String prefix;

		@Override
		public void init(JsonObject conf) {
			// Falls back to "" when the config has no prefix; CONF gives "p-".
			prefix = conf.getString("prefix", "");
		}

		@Override
		public String getHelp() {
			return GuiJsonUtil.genCmdHelp("new", "makes an object", GuiMsgType.RECE);
		}

		@Override
		public Enum<?> getType() {
			return MgrType.ECHO;
		}

		@Override
		public void doPush(JsonObject msg) throws Exception {
			// Every push counts as unknown, which the second test expects to show the "未知消息" error
			// dialog holding the message JSON.
			unknowMsg(msg.toString());
		}

		@Override
		public JsonObject doCall(JsonObject msg) {
			if ("new".equals(GuiJsonUtil.toStrCmd(msg))) {
				// `genId` gives "ECHO_1" for the first object, as asserted below; `add` registers
				// it so `engine.doCall(type, id, msg)` can find it.
				Obj obj = new Obj(genId());
				add(obj);
				return GuiJsonUtil.toJsonProp("id", obj.getId());
			}
			// With prefix "p-", the command "hi" comes back as {"__CMD":"p-hi"}.
			return GuiJsonUtil.toJsonCmd(prefix + GuiJsonUtil.toStrCmd(msg));
		}
	}

	static class Obj extends AbsGuiObj {
		Obj(String id) {
			super(id);
		}

		@Override
		public void doPush(JsonObject msg) {
		}

		@Override
		public JsonObject doCall(JsonObject msg) {
			return GuiJsonUtil.toJsonCmd("I am " + getId());
		}
	}

	/**
	 * The second entry has a type that is not a MgrType constant and a class name that cannot
	 * load. The engine must still be built, since both tests construct it from this config.
	 */
	private static final String CONF = "{\"mgrs\":[{\"type\":\"ECHO\",\"class\":\"" + EchoMgr.class.getName()
			+ "\",\"config\":{\"prefix\":\"p-\"}},{\"type\":\"MISSING\",\"class\":\"no.Such\",\"config\":{}}]}";

	@Test
	void managersFromConfigGetMessagesByTypeAndById() throws Exception {
		GuiEngine engine = new GuiEngine(MgrType.class, Json.parse(CONF).asObject());
		assertEquals("{\"__CMD\":\"p-hi\"}", engine.doCall(MgrType.ECHO, GuiJsonUtil.toJsonCmd("hi")).toString());
		// Help text is "[__CMD]:[new]--" plus the type label on one line, then the description on
		// the next.
		assertTrue(engine.getHelp(MgrType.ECHO).startsWith("[__CMD]:[new]--接收类型\nmakes an object\n"));

		String id = GuiJsonUtil.toPropValue(engine.doCall(MgrType.ECHO, GuiJsonUtil.toJsonCmd("new")), "id");
		assertEquals("ECHO_1", id);
		assertEquals("I am ECHO_1", GuiJsonUtil.toStrCmd(engine.doCall(MgrType.ECHO, id, GuiJsonUtil.toJsonCmd("who"))));

		// Shared ids take the form SHARED_ followed by digits.
		String shared = engine.push2SharedMap("value");
		assertTrue(shared.matches("SHARED_\\d+"));
		assertEquals("value", engine.getSharedObj(shared));
		engine.rmFromSharedMap(shared);
		assertNull(engine.getSharedObj(shared));
	}

	@Test
	void unknownManagersIdsAndMessagesAreReportedInDialogs() throws Exception {
		GuiEngine engine = new GuiEngine(MgrType.class, Json.parse(CONF).asObject());
		// The watcher answers each popup so the engine calls do not block. Its entries arrive in
		// call order, so `seen.get(i)` matches the i-th failing call.
		try (DialogWatcher watcher = new DialogWatcher()) {
			assertNull(engine.doCall(MgrType.ECHO, "nobody", GuiJsonUtil.toJsonCmd("who")));
			engine.doPush(MgrType.OTHER, GuiJsonUtil.toJsonCmd("x"));
			engine.doPush(MgrType.ECHO, GuiJsonUtil.toJsonCmd("x"));
			assertNull(engine.doCall(MgrType.OTHER, GuiJsonUtil.toJsonCmd("x")));
			List<String> seen = watcher.await(4);
			assertEquals("错误|找不到id=[nobody]的对象", seen.get(0));
			assertEquals("提示|插件不存在，发送的消息是：{\"__CMD\":\"x\"}", seen.get(1));
			assertEquals("错误|未知消息\n{\"__CMD\":\"x\"}", seen.get(2));
			// no manager of that type: an error popup is shown
			assertTrue(seen.get(3).startsWith("错误|"), seen.get(3));
		}
	}

	@Test
	void messageKindsAreSinglePropertyStrings() {
		assertTrue(GuiJsonUtil.isCmd(GuiJsonUtil.toJsonCmd("a")));
		assertTrue(GuiJsonUtil.isErr(GuiJsonUtil.toError(new NullPointerException())));
		assertEquals("空指针错误", GuiJsonUtil.toPropValue(GuiJsonUtil.toError(new NullPointerException()), "__ERROR"));
		assertTrue(GuiJsonUtil.isSharedId(GuiJsonUtil.genGetShareIdMsg(MgrType.OTHER)));
		assertEquals("OTHER", GuiJsonUtil.getShareIdType(GuiJsonUtil.genGetShareIdMsg(MgrType.OTHER)));
		// A second property means the object is no longer a command.
		JsonObject two = GuiJsonUtil.toJsonCmd("a").add("b", "c");
		assertFalse(GuiJsonUtil.isCmd(two));
		// A non-string __CMD value is not a command either.
		assertFalse(GuiJsonUtil.isCmd(new JsonObject().add("__CMD", 1)));
		assertFalse(GuiJsonUtil.isErr(null));
	}
}
