/*
 * Part of the stand-in for the app's server (not part of the app): the endpoints of the 51ohh
 * smart-home screens (app.ohh) and the HaoEn serial check. A member binds a smart-home gateway by
 * its serial number (sid) and password; the gateway then holds control groups of buttons (a
 * button = a device dev_id and one of its operations act_id) and scenes (named sets of buttons).
 * All of it is kept in memory, per sid. Status "200" is success, as the callers compare.
 * ohh/getxml.jsp?act=f&uid=<sid>&token=<md5(password + sid)> answers the gateway's devices (seed
 * ohhGatewayDevices) as the XML ListParser reads; a wrong token or an unbound sid is refused (403).
 */
package com.lorlatec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.lorlatec.stubserver.ServerState.array;
import static com.lorlatec.stubserver.ServerState.str;

final class OhhEndpoints {

    /** The gateways by sid: {sid, password, mid, groups[], scenes[], commands[]}. */
    private final Map<String, JsonObject> homes = new LinkedHashMap<String, JsonObject>();
    /** The sid each member has bound. */
    private final Map<String, String> sidOfMember = new LinkedHashMap<String, String>();
    private int seq;

    private final ServerState state;

    private OhhEndpoints(ServerState state) {
        this.state = state;
    }

    static void register(Endpoints endpoints, ServerState state) {
        OhhEndpoints ohh = new OhhEndpoints(state);
        ohh.registerAll(endpoints);
        endpoints.putPath("/ohh/", new PathEndpoint() {
            public Reply handle(StubRequest r, String rest) {
                return rest.equals("getxml.jsp") ? ohh.deviceList(r) : null;
            }
        });
    }

    /** The gateway's devices, for uid (sid) and a token made of its password and sid. */
    private synchronized PathEndpoint.Reply deviceList(StubRequest r) {
        JsonObject home = homes.get(r.paramOr("", "uid"));
        if (!"f".equals(r.param("act")) || home == null || str(home, "mid").isEmpty()
                || !Crypto.md5(str(home, "password") + str(home, "sid")).equalsIgnoreCase(r.paramOr("", "token"))) {
            return new PathEndpoint.Reply(403, "text/xml;charset=UTF-8", "<error>token</error>");
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>");
        for (JsonElement e : array(ServerState.object(state.seed(), "ohhGatewayDevices"), "devices")) {
            JsonObject d = e.getAsJsonObject();
            xml.append("<devlist dev_id=\"").append(str(d, "dev_id")).append("\"><dev_name>")
                    .append(str(d, "dev_name")).append("</dev_name>");
            for (JsonElement c : array(d, "commands")) {
                xml.append("<command com_id=\"").append(str(c.getAsJsonObject(), "com_id")).append("\"><com_name>")
                        .append(str(c.getAsJsonObject(), "com_name")).append("</com_name></command>");
            }
            xml.append("</devlist>");
        }
        return new PathEndpoint.Reply(200, "text/xml;charset=UTF-8", xml.append("</root>").toString());
    }

    private void registerAll(Endpoints endpoints) {
        // Bind (binding "1") or unbind (binding "0") a gateway. Params: mid, sid, password. The
        // first bind of a sid sets its password; later binds and unbinds must give the same one.
        endpoints.put("OHH_BUILD_SERIAL_PASSWORD", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (OhhEndpoints.this) {
                    String mid = mid(r);
                    String sid = r.param("sid");
                    String password = r.param("password");
                    if (sid == null || password == null) {
                        return Endpoints.fail("402", "请输入序列号和密码");
                    }
                    JsonObject home = homes.get(sid);
                    boolean bind = !"0".equals(r.paramOr("1", "binding"));
                    if (home != null && !password.equals(str(home, "password"))) {
                        return Endpoints.fail("402", "序列号或密码错误");
                    }
                    if (bind) {
                        if (home == null) {
                            home = new JsonObject();
                            home.addProperty("sid", sid);
                            home.addProperty("password", password);
                            home.add("groups", new JsonArray());
                            home.add("scenes", new JsonArray());
                            home.add("commands", new JsonArray());
                            homes.put(sid, home);
                        }
                        home.addProperty("mid", mid);
                        sidOfMember.put(mid, sid);
                        return ok("绑定成功");
                    }
                    if (home == null) {
                        return Endpoints.fail("402", "该设备未绑定");
                    }
                    home.addProperty("mid", "");
                    sidOfMember.remove(mid);
                    return ok("解绑成功");
                }
            }
        });

        // Everything of the member's gateway: OhhSmartHomeEntity {status, msg, scene[], group[]};
        // each scene carries the buttons it runs (buttonlist).
        endpoints.put("OHH_GET_ALL_INFO", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (OhhEndpoints.this) {
                    JsonObject home = home(r);
                    if (home == null) {
                        return Endpoints.fail("401", "请先绑定设备");
                    }
                    JsonObject out = ok("ok");
                    JsonArray scenes = new JsonArray();
                    for (JsonElement e : array(home, "scenes")) {
                        JsonObject scene = e.getAsJsonObject().deepCopy();
                        JsonArray buttons = new JsonArray();
                        for (String id : ids(str(scene, "button_id"))) {
                            JsonObject b = button(home, id);
                            if (b != null) {
                                buttons.add(b.deepCopy());
                            }
                        }
                        scene.add("buttonlist", buttons);
                        scenes.add(scene);
                    }
                    out.add("scene", scenes);
                    out.add("group", array(home, "groups").deepCopy());
                    return out;
                }
            }
        });

        // A new control group. Params: mid, sid, password, name. OhhAddControlGroupEntity: id,
        // group_id.
        endpoints.put("OHH_ADD_CONTROL_GROUP", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (OhhEndpoints.this) {
                    JsonObject home = home(r);
                    if (home == null) {
                        return Endpoints.fail("401", "请先绑定设备");
                    }
                    String name = r.param("name");
                    if (name == null) {
                        return Endpoints.fail("402", "请输入名称");
                    }
                    String id = String.valueOf(++seq);
                    JsonObject group = new JsonObject();
                    group.addProperty("id", id);
                    group.addProperty("group_id", id);
                    group.addProperty("mid", str(home, "mid"));
                    group.addProperty("name", name);
                    group.addProperty("createtime", now());
                    group.add("buttonlist", new JsonArray());
                    array(home, "groups").add(group);
                    JsonObject out = ok("添加成功");
                    out.addProperty("id", id);
                    out.addProperty("group_id", id);
                    return out;
                }
            }
        });

        // A new button in a group. Params: group_id, name, dev_id, dev_name, act_id, act_name.
        endpoints.put("OHH_ADD_CONTROL_GROUP_BUTTON", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (OhhEndpoints.this) {
                    JsonObject home = home(r);
                    if (home == null) {
                        return Endpoints.fail("401", "请先绑定设备");
                    }
                    JsonObject group = group(home, r.param("group_id"));
                    String name = r.param("name");
                    String devId = r.param("dev_id");
                    String actId = r.param("act_id");
                    if (group == null) {
                        return Endpoints.fail("402", "该分组不存在");
                    }
                    if (name == null || devId == null || actId == null) {
                        return Endpoints.fail("402", "请检查选项");
                    }
                    for (JsonElement e : array(group, "buttonlist")) {
                        JsonObject b = e.getAsJsonObject();
                        if (devId.equals(str(b, "dev_id")) && actId.equals(str(b, "act_id"))) {
                            return Endpoints.fail("402", "该按钮已存在");
                        }
                    }
                    String id = String.valueOf(++seq);
                    JsonObject button = new JsonObject();
                    button.addProperty("id", id);
                    button.addProperty("button_id", id);
                    button.addProperty("group_id", str(group, "group_id"));
                    button.addProperty("name", name);
                    button.addProperty("dev_id", devId);
                    button.addProperty("dev_name", r.paramOr("", "dev_name"));
                    button.addProperty("act_id", actId);
                    button.addProperty("act_name", r.paramOr("", "act_name"));
                    array(group, "buttonlist").add(button);
                    JsonObject out = ok("添加成功");
                    out.addProperty("button_id", id);
                    return out;
                }
            }
        });

        // Deletes a group (param group_id) and its buttons, also from the scenes.
        endpoints.put("OHH_DELECT_CONTROL_GROUP", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (OhhEndpoints.this) {
                    JsonObject home = home(r);
                    if (home == null) {
                        return Endpoints.fail("401", "请先绑定设备");
                    }
                    JsonObject group = group(home, r.param("group_id"));
                    if (group == null) {
                        return Endpoints.fail("402", "该分组不存在");
                    }
                    for (JsonElement e : array(group, "buttonlist")) {
                        dropFromScenes(home, str(e.getAsJsonObject(), "button_id"));
                    }
                    array(home, "groups").remove(group);
                    return ok("删除成功");
                }
            }
        });

        // Deletes one button (param button_id), also from the scenes.
        endpoints.put("OHH_DELECT_CONTROL_GROUP_BUTTON", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (OhhEndpoints.this) {
                    JsonObject home = home(r);
                    if (home == null) {
                        return Endpoints.fail("401", "请先绑定设备");
                    }
                    String id = r.param("button_id");
                    for (JsonElement g : array(home, "groups")) {
                        JsonArray buttons = array(g.getAsJsonObject(), "buttonlist");
                        for (JsonElement e : buttons) {
                            if (str(e.getAsJsonObject(), "button_id").equals(id)) {
                                buttons.remove(e);
                                dropFromScenes(home, id);
                                return ok("删除成功");
                            }
                        }
                    }
                    return Endpoints.fail("402", "该按钮不存在");
                }
            }
        });

        // A new scene. Params: name, button_id (ids joined by commas). sceneSeccessEntity.
        endpoints.put("OHH_ADD_SCENE_MODEL", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (OhhEndpoints.this) {
                    JsonObject home = home(r);
                    if (home == null) {
                        return Endpoints.fail("401", "请先绑定设备");
                    }
                    String name = r.param("name");
                    if (name == null) {
                        return Endpoints.fail("402", "请输入场景名称");
                    }
                    if (sceneByName(home, name) != null) {
                        return Endpoints.fail("402", "已有同名场景");
                    }
                    String id = String.valueOf(++seq);
                    JsonObject scene = new JsonObject();
                    scene.addProperty("id", id);
                    scene.addProperty("top", String.valueOf(array(home, "scenes").size()));
                    scene.addProperty("name", name);
                    scene.addProperty("button_id", knownButtons(home, r.paramOr("", "button_id")));
                    scene.addProperty("mid", str(home, "mid"));
                    scene.addProperty("createtime", now());
                    array(home, "scenes").add(scene);
                    JsonObject out = ok("添加成功");
                    out.addProperty("id", id);
                    return out;
                }
            }
        });

        // Renames a scene and sets its buttons. Params: id, name, button_id.
        endpoints.put("OHH_MODIFY_SCENE_MODEL", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (OhhEndpoints.this) {
                    JsonObject home = home(r);
                    if (home == null) {
                        return Endpoints.fail("401", "请先绑定设备");
                    }
                    JsonObject scene = scene(home, r.param("id"));
                    if (scene == null) {
                        return Endpoints.fail("402", "该场景不存在");
                    }
                    String name = r.param("name");
                    if (name != null) {
                        JsonObject same = sceneByName(home, name);
                        if (same != null && same != scene) {
                            return Endpoints.fail("402", "已有同名场景");
                        }
                        scene.addProperty("name", name);
                    }
                    scene.addProperty("button_id", knownButtons(home, r.paramOr("", "button_id")));
                    JsonObject out = ok("保存成功");
                    out.addProperty("id", str(scene, "id"));
                    return out;
                }
            }
        });

        // Deletes a scene (param id).
        endpoints.put("OHH_DELECT_SCENE_MODEL", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (OhhEndpoints.this) {
                    JsonObject home = home(r);
                    if (home == null) {
                        return Endpoints.fail("401", "请先绑定设备");
                    }
                    JsonObject scene = scene(home, r.param("id"));
                    if (scene == null) {
                        return Endpoints.fail("402", "该场景不存在");
                    }
                    array(home, "scenes").remove(scene);
                    return ok("删除成功");
                }
            }
        });

        // The new order of scenes (param scene) and of the buttons within their groups (param
        // button), both ids followed by commas. Ids not given keep their place after the given ones.
        endpoints.put("OHH_SORT_BUTTON", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (OhhEndpoints.this) {
                    JsonObject home = home(r);
                    if (home == null) {
                        return Endpoints.fail("401", "请先绑定设备");
                    }
                    home.add("scenes", reorder(array(home, "scenes"), ids(r.paramOr("", "scene")), "id"));
                    List<String> buttonOrder = ids(r.paramOr("", "button"));
                    for (JsonElement g : array(home, "groups")) {
                        JsonObject group = g.getAsJsonObject();
                        group.add("buttonlist", reorder(array(group, "buttonlist"), buttonOrder, "button_id"));
                    }
                    return ok("保存成功");
                }
            }
        });

        // Runs buttons: param button_id is a JSON array of {dev_id, act_id}. The gateway keeps the
        // commands it was sent (newest last).
        endpoints.put("OHH_CONTROL_BUTTON", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (OhhEndpoints.this) {
                    JsonObject home = home(r);
                    if (home == null) {
                        return Endpoints.fail("401", "请先绑定设备");
                    }
                    JsonArray sent;
                    try {
                        sent = new JsonParser().parse(r.paramOr("[]", "button_id")).getAsJsonArray();
                    } catch (RuntimeException e) {
                        return Endpoints.fail("402", "指令格式错误");
                    }
                    if (sent.size() == 0) {
                        return Endpoints.fail("402", "没有可发送的指令");
                    }
                    for (JsonElement e : sent) {
                        JsonObject command = e.getAsJsonObject().deepCopy();
                        command.addProperty("time", now());
                        array(home, "commands").add(command);
                    }
                    return ok("发送成功");
                }
            }
        });

        // HaoEn: whether a scanned gateway serial (param sid) can be bound: a 12-digit hex MAC.
        endpoints.put("HAOEN_SERIAL_NUMBER", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                String sid = r.paramOr("", "sid");
                if (!sid.matches("[0-9A-Fa-f]{12}")) {
                    return Endpoints.fail("401", "无法识别该设备");
                }
                return ok("ok");
            }
        });
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject ok(String msg) {
        return Endpoints.fail("200", msg);
    }

    /** mid without the trailing comma some screens append. */
    private static String mid(StubRequest r) {
        String mid = r.paramOr("", "mid");
        while (mid.endsWith(",")) {
            mid = mid.substring(0, mid.length() - 1);
        }
        return mid;
    }

    /** The gateway named by param sid if bound, else the one the member (mid) has bound. */
    private JsonObject home(StubRequest r) {
        String sid = r.param("sid");
        if (sid != null && homes.containsKey(sid) && !str(homes.get(sid), "mid").isEmpty()) {
            return homes.get(sid);
        }
        String bound = sidOfMember.get(mid(r));
        return bound == null ? null : homes.get(bound);
    }

    private static JsonObject group(JsonObject home, String groupId) {
        for (JsonElement e : array(home, "groups")) {
            if (str(e.getAsJsonObject(), "group_id").equals(groupId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject button(JsonObject home, String buttonId) {
        for (JsonElement g : array(home, "groups")) {
            for (JsonElement e : array(g.getAsJsonObject(), "buttonlist")) {
                if (str(e.getAsJsonObject(), "button_id").equals(buttonId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject scene(JsonObject home, String id) {
        for (JsonElement e : array(home, "scenes")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject sceneByName(JsonObject home, String name) {
        for (JsonElement e : array(home, "scenes")) {
            if (str(e.getAsJsonObject(), "name").equals(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The ids of a comma list, blanks left out. */
    private static List<String> ids(String list) {
        List<String> out = new ArrayList<String>();
        for (String s : (list == null ? "" : list).split(",")) {
            if (s.trim().length() > 0) {
                out.add(s.trim());
            }
        }
        return out;
    }

    /** The given button ids that exist, joined by commas. */
    private static String knownButtons(JsonObject home, String list) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids(list)) {
            if (button(home, id) != null) {
                sb.append(sb.length() == 0 ? "" : ",").append(id);
            }
        }
        return sb.toString();
    }

    private static void dropFromScenes(JsonObject home, String buttonId) {
        for (JsonElement e : array(home, "scenes")) {
            JsonObject scene = e.getAsJsonObject();
            StringBuilder sb = new StringBuilder();
            for (String id : ids(str(scene, "button_id"))) {
                if (!id.equals(buttonId)) {
                    sb.append(sb.length() == 0 ? "" : ",").append(id);
                }
            }
            scene.addProperty("button_id", sb.toString());
        }
    }

    /** items with those whose key is in order first, in that order; the rest after, as they were. */
    private static JsonArray reorder(JsonArray items, List<String> order, String key) {
        JsonArray out = new JsonArray();
        for (String id : order) {
            for (JsonElement e : items) {
                if (str(e.getAsJsonObject(), key).equals(id) && !out.contains(e)) {
                    out.add(e);
                }
            }
        }
        for (JsonElement e : items) {
            if (!out.contains(e)) {
                out.add(e);
            }
        }
        return out;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
