/*
 * Part of the stand-in for the app's server (not part of the app): the HaoEn security kit's REST
 * service (app.haoen), which the app reaches at SERVER_URL + "haoen/...". Its own state, in memory:
 * users (phone, password) registered with an SMS code and logged in for a Bearer token; each
 * user's encrypt key; devices (gateways) bound by a user, with their defend state (1 away, 2 home,
 * 3 disarmed); parts bound to a device, switched on and off per mode; alarms (events) per part.
 * Errors answer an HTTP error status with {"code", "message"}, as the app's onFailure reads them.
 */
package com.lorlatec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.lorlatec.stubserver.ServerState.array;
import static com.lorlatec.stubserver.ServerState.str;

final class HaoEnEndpoints implements PathEndpoint {

    private final ServerState state;
    /** Users by phone: {username, password, key}. */
    private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
    /** The phone of each Bearer token. */
    private final Map<String, String> tokens = new LinkedHashMap<String, String>();
    /** Devices by id: {deviceId, barcode, macAddress, owner, online, defendState, parts[]}. */
    private final Map<String, JsonObject> devices = new LinkedHashMap<String, JsonObject>();
    private final SecureRandom random = new SecureRandom();
    private int seq;

    private HaoEnEndpoints(ServerState state) {
        this.state = state;
    }

    static void register(Endpoints endpoints, ServerState state) {
        endpoints.putPath("/haoen/", new HaoEnEndpoints(state));
    }

    public synchronized Reply handle(StubRequest r, String path) {
        String m = r.method;
        if (path.equals("registercode") && m.equals("GET")) {
            return registerCode(r);
        }
        if (path.equals("register") && m.equals("POST")) {
            return register(r);
        }
        if (path.equals("login") && m.equals("POST")) {
            return login(r);
        }
        JsonObject user = user(r);
        if (user == null) {
            return error(401, "1001", "未登录或登录已过期");
        }
        if (path.equals("users/info") && m.equals("GET")) {
            JsonObject o = new JsonObject();
            o.addProperty("username", str(user, "username"));
            o.addProperty("deviceCount", mine(user).size());
            return ok(o);
        }
        if (path.equals("devices/encrypt") && m.equals("GET")) {
            JsonObject o = new JsonObject();
            o.addProperty("key", str(user, "key"));
            o.addProperty("server", r.baseUrl + "haoen/");
            return ok(o);
        }
        if (path.equals("devices")) {
            if (m.equals("GET")) {
                JsonArray list = new JsonArray();
                for (JsonObject d : mine(user)) {
                    list.add(shown(d));
                }
                return ok(list);
            }
            return m.equals("POST") ? addDevice(r, user) : null;
        }
        if (path.startsWith("devices/")) {
            JsonObject device = devices.get(path.substring("devices/".length()));
            if (device == null || !str(device, "owner").equals(str(user, "username"))) {
                return error(404, "2001", "设备不存在");
            }
            return device(r, device);
        }
        if (path.equals("parts") && m.equals("POST")) {
            return addPart(r, user);
        }
        if (path.startsWith("parts/")) {
            String partId = path.substring("parts/".length());
            for (JsonObject device : mine(user)) {
                for (JsonElement e : array(device, "partsList")) {
                    if (str(e.getAsJsonObject(), "partId").equals(partId)) {
                        return part(r, device, e.getAsJsonObject());
                    }
                }
            }
            return error(404, "2002", "配件不存在");
        }
        if (path.equals("alarms") && m.equals("GET")) {
            return alarms(r, user);
        }
        return null;
    }

    // ------------------------------------------------------------------ users

    /** GET registercode?tel=: sends an SMS code; a registered phone gets code 3007. */
    private Reply registerCode(StubRequest r) {
        String tel = r.param("tel");
        if (tel == null || !tel.matches("1\\d{10}")) {
            return error(400, "3001", "手机号码格式错误");
        }
        if (users.containsKey(tel)) {
            return error(400, "3007", "用户已存在");
        }
        state.issueSmsCode(tel);
        return ok(new JsonObject());
    }

    /** POST register {username, password, vertifyCode}: the code must be the phone's current one. */
    private Reply register(StubRequest r) {
        String phone = r.param("username");
        String password = r.param("password");
        if (phone == null || password == null) {
            return error(400, "3001", "请输入手机号和密码");
        }
        if (users.containsKey(phone)) {
            return error(400, "3007", "用户已存在");
        }
        if (!state.checkSmsCode(phone, r.param("vertifyCode"), true)) {
            return error(400, "3002", "验证码错误");
        }
        JsonObject user = new JsonObject();
        user.addProperty("username", phone);
        user.addProperty("password", password);
        user.addProperty("key", hex(8));
        users.put(phone, user);
        return ok(new JsonObject());
    }

    /** POST login {username, password}: a new Bearer token. */
    private Reply login(StubRequest r) {
        JsonObject user = users.get(r.paramOr("", "username"));
        if (user == null || !str(user, "password").equals(r.param("password"))) {
            return error(401, "1002", "用户名或密码错误");
        }
        String token = hex(16);
        tokens.put(token, str(user, "username"));
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        return ok(o);
    }

    private JsonObject user(StubRequest r) {
        String auth = r.header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            return null;
        }
        String phone = tokens.get(auth.substring(7).trim());
        return phone == null ? null : users.get(phone);
    }

    // ------------------------------------------------------------------ devices

    private List<JsonObject> mine(JsonObject user) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject d : devices.values()) {
            if (str(d, "owner").equals(str(user, "username"))) {
                out.add(d);
            }
        }
        return out;
    }

    /** POST devices {barcode, macAddress, type, encryptKey}: binds a provisioned device; result = its id. */
    private Reply addDevice(StubRequest r, JsonObject user) {
        String barcode = r.paramOr("", "barcode");
        String mac = r.paramOr("", "macAddress");
        if (!barcode.matches("[0-9A-Fa-f]{16}") || !barcode.toUpperCase().endsWith(mac.toUpperCase())
                || mac.length() != 12) {
            return error(400, "2003", "设备条码错误");
        }
        if (!str(user, "key").equals(r.param("encryptKey"))) {
            return error(400, "2004", "密钥错误");
        }
        for (JsonObject d : devices.values()) {
            if (str(d, "barcode").equalsIgnoreCase(barcode)) {
                return error(400, "2005", "设备已被绑定");
            }
        }
        String id = String.valueOf(++seq);
        JsonObject device = new JsonObject();
        device.addProperty("deviceId", id);
        device.addProperty("barcode", barcode.toUpperCase());
        device.addProperty("macAddress", mac.toUpperCase());
        device.addProperty("type", r.paramOr("1", "type"));
        device.addProperty("owner", str(user, "username"));
        device.addProperty("online", true);
        device.addProperty("defendState", "3");
        device.add("partsList", new JsonArray());
        device.add("alarms", new JsonArray());
        devices.put(id, device);
        return result(id);
    }

    /** GET the device, PUT {defendState} to arm (1 away, 2 home) or disarm (3), DELETE to unbind. */
    private Reply device(StubRequest r, JsonObject device) {
        if (r.method.equals("GET")) {
            return ok(shown(device));
        }
        if (r.method.equals("PUT")) {
            String d = r.paramOr("", "defendState");
            if (!d.equals("1") && !d.equals("2") && !d.equals("3")) {
                return error(400, "2006", "布防状态错误");
            }
            if (!d.equals(str(device, "defendState"))) {
                device.addProperty("defendState", d);
                for (JsonElement e : array(device, "partsList")) {
                    alarm(device, str(e.getAsJsonObject(), "partId"), "2000" + ("1".equals(d) ? 1 : "2".equals(d) ? 2 : 3));
                }
            }
            return result("1");
        }
        if (r.method.equals("DELETE")) {
            devices.remove(str(device, "deviceId"));
            return result("1");
        }
        return null;
    }

    /** A device as the service shows it: without its owner and alarms. */
    private static JsonObject shown(JsonObject device) {
        JsonObject o = device.deepCopy();
        o.remove("alarms");
        o.remove("owner");
        return o;
    }

    // ------------------------------------------------------------------ parts

    /** POST parts {barcode, deviceId, encryptKey}: a part of the user's device; result = its id. */
    private Reply addPart(StubRequest r, JsonObject user) {
        JsonObject device = devices.get(r.paramOr("", "deviceId"));
        if (device == null || !str(device, "owner").equals(str(user, "username"))) {
            return error(404, "2001", "设备不存在");
        }
        if (!str(user, "key").equals(r.param("encryptKey"))) {
            return error(400, "2004", "密钥错误");
        }
        String barcode = r.paramOr("", "barcode");
        // The kit's part codes: 8 or more characters, the 7th the part's type (1-9, A).
        if (barcode.length() < 8 || !barcode.substring(6, 7).matches("[1-9A]")) {
            return error(400, "2007", "配件条码错误");
        }
        for (JsonElement e : array(device, "partsList")) {
            if (str(e.getAsJsonObject(), "remark").equals(barcode)) {
                return error(400, "2008", "配件已添加");
            }
        }
        String id = String.valueOf(++seq);
        JsonObject part = new JsonObject();
        part.addProperty("partId", id);
        part.addProperty("name", barcode);
        part.addProperty("remark", barcode);
        part.addProperty("status", 0);
        part.addProperty("lowPower", false);
        part.addProperty("masterAwayDefend", true);
        part.addProperty("masterHomeDefend", false);
        part.addProperty("masterUnDefend", false);
        array(device, "partsList").add(part);
        alarm(device, id, "40");
        return result(id);
    }

    /** PUT {name} or one of the mode flags; DELETE unbinds the part. */
    private Reply part(StubRequest r, JsonObject device, JsonObject part) {
        if (r.method.equals("DELETE")) {
            array(device, "partsList").remove(part);
            return result("1");
        }
        if (!r.method.equals("PUT")) {
            return null;
        }
        boolean changed = false;
        String name = r.param("name");
        if (name != null) {
            part.addProperty("name", name);
            changed = true;
        }
        for (String flag : new String[]{"masterAwayDefend", "masterHomeDefend", "masterUnDefend"}) {
            String v = r.param(flag);
            if (v != null) {
                part.addProperty(flag, Boolean.parseBoolean(v));
                changed = true;
            }
        }
        return changed ? result("1") : error(400, "2009", "没有要修改的内容");
    }

    // ------------------------------------------------------------------ alarms

    private void alarm(JsonObject device, String partId, String type) {
        JsonObject a = new JsonObject();
        a.addProperty("devicePartId", partId);
        a.addProperty("type", type);
        a.addProperty("alarmTime", String.valueOf(System.currentTimeMillis()));
        array(device, "alarms").add(a);
    }

    /** GET alarms?deviceId&devicePartId&start&limit: the part's events, newest first. */
    private Reply alarms(StubRequest r, JsonObject user) {
        JsonObject device = devices.get(r.paramOr("", "deviceId"));
        if (device == null || !str(device, "owner").equals(str(user, "username"))) {
            return error(404, "2001", "设备不存在");
        }
        String partId = r.paramOr("", "devicePartId");
        int start = Integer.parseInt(r.paramOr("0", "start"));
        int limit = Integer.parseInt(r.paramOr("50", "limit"));
        JsonArray all = array(device, "alarms");
        JsonArray out = new JsonArray();
        int skipped = 0;
        for (int i = all.size() - 1; i >= 0 && out.size() < limit; i--) {
            JsonObject a = all.get(i).getAsJsonObject();
            if (str(a, "devicePartId").equals(partId) && skipped++ >= start) {
                out.add(a);
            }
        }
        return ok(out);
    }

    // ------------------------------------------------------------------ helpers

    private static Reply ok(JsonElement body) {
        return Reply.json(200, body.toString());
    }

    private static Reply result(String value) {
        JsonObject o = new JsonObject();
        o.addProperty("result", value);
        return ok(o);
    }

    private static Reply error(int status, String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return Reply.json(status, o.toString());
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }
}
