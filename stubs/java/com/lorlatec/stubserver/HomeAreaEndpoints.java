/*
 * Part of the stand-in for the app's server (not part of the app): the endpoints of the home
 * area's screens (area-home): camera brands and the Ezviz token, the service-address book and its
 * area tree, the door keys, door-open records, door-access grants ("super pass") and per-door
 * auto-open flags, steward vouchers, decoration plans and household goods. Data: seed "homeArea"
 * and the estates' doors; what the members change is kept in memory. Each reply uses the status
 * its caller compares (noted per endpoint).
 */
package com.lorlatec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.lorlatec.stubserver.ServerState.array;
import static com.lorlatec.stubserver.ServerState.object;
import static com.lorlatec.stubserver.ServerState.str;
import static com.lorlatec.stubserver.ServerState.parseInt;
import static com.lorlatec.stubserver.ServerState.parseLong;

final class HomeAreaEndpoints {

    /** Door-open records per page of URL_GET_DOORS_RECORD. */
    private static final int RECORD_PAGE_SIZE = 10;
    /** Most door-access grants one member may give. */
    private static final int MAX_GRANTS = 10;

    private final ServerState state;
    private final JsonObject data;
    /** Service addresses of all members (each has "mid"). */
    private final List<JsonObject> addresses = new ArrayList<JsonObject>();
    private int addressSeq;
    /** Door-open records of all members, oldest first (each has "mid"). */
    private final List<JsonObject> doorRecords = new ArrayList<JsonObject>();
    /** Door-access grants of all members (each has "mid"). */
    private final List<JsonObject> grants = new ArrayList<JsonObject>();
    private int grantSeq;
    /** Per member id, per door snid: {name_show, home_show, auto}. */
    private final Map<String, Map<String, JsonObject>> doorSettings = new LinkedHashMap<String, Map<String, JsonObject>>();

    private HomeAreaEndpoints(ServerState state) {
        this.state = state;
        this.data = object(state.seed(), "homeArea");
        for (JsonElement e : array(data, "addresses")) {
            addresses.add(e.getAsJsonObject().deepCopy());
            addressSeq = Math.max(addressSeq, parseInt(str(e.getAsJsonObject(), "id")));
        }
    }

    static void register(Endpoints endpoints, ServerState state) {
        new HomeAreaEndpoints(state).registerAll(endpoints);
    }

    private void registerAll(Endpoints endpoints) {
        registerCamera(endpoints);
        registerAddresses(endpoints);
        registerDoors(endpoints);
        registerGrants(endpoints);
        registerVouchers(endpoints);
        registerDecoration(endpoints);
        // The bill-payment page (JiaoFeiWebviewActivity) is a web page of the same server.
        JsonObject pages = object(state.seed(), "pages");
        if (state.seed().has("pages") && !pages.has("URL_ALIPAY_BILL_PAY")) {
            pages.addProperty("URL_ALIPAY_BILL_PAY", "帐单缴费");
        }
    }

    // ================================================================== cameras

    private void registerCamera(Endpoints endpoints) {
        // CameraDeviceResponseEntity: code 200 + data (the brands), 401 when there is none.
        endpoints.put("BRAND_LIST_URL", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonArray brands = array(data, "cameraBrands");
                JsonObject out = new JsonObject();
                out.addProperty("code", brands.size() == 0 ? 401 : 200);
                out.addProperty("msg", brands.size() == 0 ? "暂无合作品牌" : "ok");
                out.add("data", brands.deepCopy());
                return out;
            }
        });

        // {code "200", msg = the member's Ezviz access token}; "401" for an unknown member.
        endpoints.put("ACCESS_TOKEN_URL", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject m = member(r);
                JsonObject out = new JsonObject();
                if (m == null) {
                    out.addProperty("code", "401");
                    out.addProperty("msg", "请先登录");
                    return out;
                }
                out.addProperty("code", "200");
                out.addProperty("msg", "at." + Crypto.md5(str(m, "id") + ":" + state.startedAtMillis()));
                return out;
            }
        });
    }

    // ================================================================== service addresses

    private void registerAddresses(Endpoints endpoints) {
        // ProvinceResponseEntity: status "200", data = provinces > cities > districts.
        endpoints.put("URL_ALL_AREA_LIST", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject out = Endpoints.fail("200", "ok");
                out.add("data", array(data, "areas").deepCopy());
                return out;
            }
        });

        // ServiceAddressResponseEntity: status "0" + list (names of province, city and district
        // filled in as sheng / shi / qu), "401" when the member has none. Params: mid or userid.
        endpoints.put("URL_GET_DELIADDRESS", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return Endpoints.fail("1", "请先登录");
                    }
                    JsonArray list = new JsonArray();
                    for (JsonObject a : addresses) {
                        if (str(m, "id").equals(str(a, "mid"))) {
                            list.add(withAreaNames(a));
                        }
                    }
                    if (list.size() == 0) {
                        return Endpoints.fail("401", "暂无地址");
                    }
                    JsonObject out = Endpoints.ok("ok");
                    out.add("list", list);
                    return out;
                }
            }
        });

        // InfoResponseEntity {status "200", info}: adds an address, or changes the member's address
        // address_id. is_use "1" makes it the only default; the first address is the default.
        // Params: mid, name, phone, address, province_id, city_id, area_id, is_use, address_id.
        endpoints.put("URL_SAVE_ADDRESS", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return info("1", "请先登录");
                    }
                    String mid = str(m, "id");
                    String name = r.param("name");
                    String phone = r.param("phone");
                    String detail = r.param("address");
                    if (name == null || phone == null || detail == null) {
                        return info("1", "请填写完整的收货人、电话和详细地址");
                    }
                    if (!Endpoints.isPhone(phone)) {
                        return info("1", "手机号码格式不正确");
                    }
                    String areaId = r.paramOr("", "area_id");
                    if (!areaId.isEmpty() && areaPath(areaId) == null) {
                        return info("1", "所选地区不存在");
                    }
                    JsonObject address = null;
                    String addressId = r.param("address_id");
                    if (addressId != null) {
                        address = addressOf(mid, addressId);
                        if (address == null) {
                            return info("1", "地址不存在");
                        }
                    }
                    boolean first = countAddresses(mid) == 0;
                    if (address == null) {
                        address = new JsonObject();
                        address.addProperty("id", String.valueOf(++addressSeq));
                        address.addProperty("mid", mid);
                        address.addProperty("is_use", "0");
                        addresses.add(address);
                    }
                    address.addProperty("name", name);
                    address.addProperty("phone", phone);
                    address.addProperty("address", detail);
                    address.addProperty("province_id", r.paramOr("", "province_id"));
                    address.addProperty("city_id", r.paramOr("", "city_id"));
                    address.addProperty("area_id", areaId);
                    if ("1".equals(r.param("is_use")) || first) {
                        for (JsonObject a : addresses) {
                            if (mid.equals(str(a, "mid"))) {
                                a.addProperty("is_use", a == address ? "1" : "0");
                            }
                        }
                    }
                    return info("200", addressId == null ? "添加成功" : "保存成功");
                }
            }
        });

        // MessageResponseEntity: status "0" deleted, "1" no such address of the member. Params: id.
        endpoints.put("URL_LIVEMANAGER_DELETE_ADDRESS", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    String id = r.param("id");
                    JsonObject address = null;
                    for (JsonObject a : addresses) {
                        if (str(a, "id").equals(id) && (m == null || str(m, "id").equals(str(a, "mid")))) {
                            address = a;
                            break;
                        }
                    }
                    if (address == null) {
                        return Endpoints.fail("1", "地址不存在");
                    }
                    addresses.remove(address);
                    return Endpoints.ok("删除成功");
                }
            }
        });
    }

    private JsonObject withAreaNames(JsonObject a) {
        JsonObject v = a.deepCopy();
        v.remove("mid");
        String[] path = areaPath(str(a, "area_id"));
        v.addProperty("sheng", path == null ? "" : path[0]);
        v.addProperty("shi", path == null ? "" : path[1]);
        v.addProperty("qu", path == null ? "" : path[2]);
        return v;
    }

    /** Province, city and district names of a district id, or null. */
    private String[] areaPath(String districtId) {
        for (JsonElement p : array(data, "areas")) {
            for (JsonElement c : array(p.getAsJsonObject(), "cities")) {
                for (JsonElement d : array(c.getAsJsonObject(), "districts")) {
                    if (str(d.getAsJsonObject(), "id").equals(districtId)) {
                        return new String[]{str(p.getAsJsonObject(), "name"),
                                str(c.getAsJsonObject(), "name"), str(d.getAsJsonObject(), "name")};
                    }
                }
            }
        }
        return null;
    }

    private JsonObject addressOf(String mid, String id) {
        for (JsonObject a : addresses) {
            if (mid.equals(str(a, "mid")) && id.equals(str(a, "id"))) {
                return a;
            }
        }
        return null;
    }

    private int countAddresses(String mid) {
        int n = 0;
        for (JsonObject a : addresses) {
            if (mid.equals(str(a, "mid"))) {
                n++;
            }
        }
        return n;
    }

    private static JsonObject info(String status, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("info", info);
        return o;
    }

    // ================================================================== doors

    private void registerDoors(Endpoints endpoints) {
        // The door list the home tab, the door screens and AutoOpenDoorService read, with each
        // door's name as the member set it (name_show) and its auto-open flag (auto).
        final Endpoints.Endpoint doorList = endpoints.get("NEW_URL_SMART_DOOR");
        if (doorList != null) {
            endpoints.put("NEW_URL_SMART_DOOR", new Endpoints.Endpoint() {
                public JsonObject handle(StubRequest r) {
                    JsonObject out = doorList.handle(r);
                    synchronized (state) {
                        JsonObject m = member(r);
                        if (m != null) {
                            for (String key : new String[]{"list", "auto_info"}) {
                                for (JsonElement e : array(out, key)) {
                                    JsonObject door = e.getAsJsonObject();
                                    JsonObject setting = doorSetting(m, door);
                                    door.addProperty("name_show", str(setting, "name_show"));
                                    door.addProperty("auto", str(setting, "auto"));
                                }
                            }
                        }
                    }
                    return out;
                }
            });
        }

        // SmartHomeKeyManageEntity: status "200", result [{ename, list [{id (= snid), name_show,
        // home_show}]}] for the doors of the member's estate; "201" when there is none.
        endpoints.put("NEW_ALL_DOORS_LIST", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    JsonArray doors = doorsOf(m);
                    if (doors.size() == 0) {
                        return Endpoints.fail("201", "您暂未开通智能门禁");
                    }
                    JsonArray keys = new JsonArray();
                    for (JsonElement e : doors) {
                        JsonObject setting = doorSetting(m, e.getAsJsonObject());
                        JsonObject key = new JsonObject();
                        key.addProperty("id", str(e.getAsJsonObject(), "snid"));
                        key.addProperty("name_show", str(setting, "name_show"));
                        key.addProperty("home_show", str(setting, "home_show"));
                        keys.add(key);
                    }
                    JsonObject group = new JsonObject();
                    group.addProperty("ename", str(state.estate(str(m, "cureid")), "name"));
                    group.add("list", keys);
                    JsonArray result = new JsonArray();
                    result.add(group);
                    JsonObject out = Endpoints.fail("200", "ok");
                    out.add("result", result);
                    return out;
                }
            }
        });

        // SmartHomeKeyEditEntity: status "200", result {name_show, home_show} of key gcid (a snid).
        endpoints.put("GET_EDIT_DOOR_SET", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    JsonObject door = doorOf(m, r.param("gcid"));
                    if (door == null) {
                        return Endpoints.fail("1", "钥匙不存在");
                    }
                    JsonObject setting = doorSetting(m, door);
                    JsonObject result = new JsonObject();
                    result.addProperty("name_show", str(setting, "name_show"));
                    result.addProperty("home_show", str(setting, "home_show"));
                    JsonObject out = Endpoints.fail("200", "ok");
                    out.add("result", result);
                    return out;
                }
            }
        });

        // MessageResponseEntity: status "200" saved. Params: gcid, name_show (not blank),
        // home_show ("1"/"0").
        endpoints.put("UPDATE_GET_EDIT_DOOR_SET", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    JsonObject door = doorOf(m, r.param("gcid"));
                    if (door == null) {
                        return Endpoints.fail("1", "钥匙不存在");
                    }
                    String name = r.param("name_show");
                    if (name == null) {
                        return Endpoints.fail("1", "钥匙名称不能为空");
                    }
                    JsonObject setting = doorSetting(m, door);
                    setting.addProperty("name_show", name);
                    setting.addProperty("home_show", "1".equals(r.param("home_show")) ? "1" : "0");
                    return Endpoints.fail("200", "保存成功");
                }
            }
        });

        // MessageResponseEntity: status "0" set, "1" not a door of the member. Params: snid, auto.
        endpoints.put("URL_SET_DOOR_AUTO", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    JsonObject door = doorOf(m, r.param("snid"));
                    if (door == null) {
                        return Endpoints.fail("1", "门禁不存在");
                    }
                    doorSetting(m, door).addProperty("auto", "1".equals(r.param("auto")) ? "1" : "0");
                    return Endpoints.ok("设置成功");
                }
            }
        });

        // DoorRecordResponseEntity: keeps the opens of insert_data ([{snid, open_time, type, ...}]);
        // code "0" (no prize, no ad), or code "200" when the open is the member's n-th at the doors
        // of an estate with a campaign (seed doorCampaigns {eid, every}): its wins alternate between
        // the prize (prizeName, prizeVal, prizeType) and the advert (isad "true", ad).
        // Params: mid / userid, insert_data.
        endpoints.put("URL_ADD_OPEN_DOOR_RECORD", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    JsonObject out = new JsonObject();
                    if (m == null) {
                        out.addProperty("code", "401");
                        out.addProperty("msg", "请先登录");
                        return out;
                    }
                    int kept = 0;
                    boolean atDoor = false;
                    try {
                        JsonElement parsed = JsonParser.parseString(r.paramOr("[]", "insert_data"));
                        JsonArray opens = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
                        for (JsonElement e : opens) {
                            if (!e.isJsonObject()) {
                                continue;
                            }
                            JsonObject open = e.getAsJsonObject();
                            JsonObject door = doorOf(m, str(open, "snid"));
                            atDoor |= door != null;
                            JsonObject record = new JsonObject();
                            record.addProperty("mid", str(m, "id"));
                            record.addProperty("snid", str(open, "snid"));
                            record.addProperty("name_show", door == null ? "" : str(doorSetting(m, door), "name_show"));
                            String time = str(open, "open_time");
                            record.addProperty("open_time", time.isEmpty()
                                    ? String.valueOf(System.currentTimeMillis() / 1000) : time);
                            record.addProperty("type", str(open, "type"));
                            doorRecords.add(record);
                            kept++;
                        }
                    } catch (RuntimeException e) {
                        out.addProperty("code", "1");
                        out.addProperty("msg", "记录格式错误");
                        return out;
                    }
                    out.addProperty("code", "0");
                    out.addProperty("msg", "已记录 " + kept + " 条");
                    out.addProperty("isad", "false");
                    JsonObject campaign = atDoor ? campaignOf(m) : null;
                    int every = campaign == null ? 0 : Math.max(1, parseInt(str(campaign, "every")));
                    int opens = campaign == null ? 0 : opensAt(m, str(campaign, "eid"));
                    if (campaign != null && opens % every == 0) {
                        out.addProperty("code", "200");
                        if ((opens / every) % 2 == 0) {
                            out.addProperty("isad", "true");
                            out.add("ad", object(campaign, "ad").deepCopy());
                        } else {
                            for (String k : new String[]{"prizeName", "prizeVal", "prizeType"}) {
                                out.addProperty(k, str(campaign, k));
                            }
                        }
                    }
                    return out;
                }
            }
        });

        // SmartHomeDrrosRecordListResponseEntity: status "200", result = page (from 1) of the
        // member's opens, newest first; "201" for an empty page.
        endpoints.put("URL_GET_DOORS_RECORD", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return Endpoints.fail("401", "请先登录");
                    }
                    int page = Math.max(1, parseInt(r.paramOr("1", "page")));
                    List<JsonObject> mine = new ArrayList<JsonObject>();
                    for (int i = doorRecords.size() - 1; i >= 0; i--) {
                        if (str(m, "id").equals(str(doorRecords.get(i), "mid"))) {
                            mine.add(doorRecords.get(i));
                        }
                    }
                    JsonArray result = new JsonArray();
                    for (int i = (page - 1) * RECORD_PAGE_SIZE; i < mine.size() && i < page * RECORD_PAGE_SIZE; i++) {
                        JsonObject v = mine.get(i).deepCopy();
                        v.remove("mid");
                        result.add(v);
                    }
                    if (result.size() == 0) {
                        return Endpoints.fail("201", "暂无记录");
                    }
                    JsonObject out = Endpoints.fail("200", "ok");
                    out.add("result", result);
                    return out;
                }
            }
        });
    }

    /** The campaign (seed doorCampaigns) of the estate whose doors the member opens, or null. */
    private JsonObject campaignOf(JsonObject m) {
        for (JsonElement e : array(state.seed(), "doorCampaigns")) {
            if (str(m, "cureid").equals(str(e.getAsJsonObject(), "eid"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** How many recorded opens the member made at the doors of estate eid. */
    private int opensAt(JsonObject m, String eid) {
        List<String> snids = new ArrayList<String>();
        for (JsonElement e : array(state.estate(eid), "doors")) {
            snids.add(str(e.getAsJsonObject(), "snid"));
        }
        int opens = 0;
        for (JsonObject record : doorRecords) {
            if (str(m, "id").equals(str(record, "mid")) && snids.contains(str(record, "snid"))) {
                opens++;
            }
        }
        return opens;
    }

    /** The doors of the member's current estate (empty for none or an unknown member). */
    private JsonArray doorsOf(JsonObject m) {
        if (m == null || !"1".equals(str(m, "is_yezhu"))) {
            return new JsonArray();
        }
        return array(state.estate(str(m, "cureid")), "doors");
    }

    private JsonObject doorOf(JsonObject m, String snid) {
        if (snid == null) {
            return null;
        }
        for (JsonElement e : doorsOf(m)) {
            if (snid.equals(str(e.getAsJsonObject(), "snid"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The member's live settings of a door: name_show (default the door's name), home_show
     *  (default "1") and auto (default "0"). */
    private JsonObject doorSetting(JsonObject m, JsonObject door) {
        String mid = str(m, "id");
        Map<String, JsonObject> mine = doorSettings.get(mid);
        if (mine == null) {
            mine = new LinkedHashMap<String, JsonObject>();
            doorSettings.put(mid, mine);
        }
        String snid = str(door, "snid");
        JsonObject setting = mine.get(snid);
        if (setting == null) {
            setting = new JsonObject();
            String name = str(door, "name_show");
            setting.addProperty("name_show", name.isEmpty() ? str(door, "name") : name);
            setting.addProperty("home_show", "1");
            String auto = str(door, "auto");
            setting.addProperty("auto", auto.isEmpty() ? "0" : auto);
            mine.put(snid, setting);
        }
        return setting;
    }

    // ================================================================== door-access grants

    private void registerGrants(Endpoints endpoints) {
        // {status "0", list: the grant types (labels)}.
        endpoints.put("URL_GET_DOOR_TYPE", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject out = Endpoints.ok("ok");
                out.add("list", array(data, "doorTypes").deepCopy());
                return out;
            }
        });

        // SmartHomeKingRootManageEntity: status "200", result [{id, name, phone, type, end_time}]
        // of the member's grants.
        endpoints.put("URL_GET_DOOR_LIST", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return Endpoints.fail("401", "请先登录");
                    }
                    JsonArray result = new JsonArray();
                    for (JsonObject g : grants) {
                        if (str(m, "id").equals(str(g, "mid"))) {
                            JsonObject v = new JsonObject();
                            for (String k : new String[]{"id", "name", "phone", "type", "end_time"}) {
                                v.addProperty(k, str(g, k));
                            }
                            result.add(v);
                        }
                    }
                    JsonObject out = Endpoints.fail("200", "ok");
                    out.add("result", result);
                    return out;
                }
            }
        });

        // SmartHomeKingRootDoorsDetailEntity: status "200", result {name, phone, start_time,
        // end_time, type ("1", "2", ... = position of the label in the type list), snids}.
        endpoints.put("URL_GET_DOOR_DETAIL", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject g = grantOf(member(r), r.param("gaid", "id"));
                    if (g == null) {
                        return Endpoints.fail("1", "授权不存在");
                    }
                    JsonObject result = new JsonObject();
                    for (String k : new String[]{"name", "phone", "start_time", "end_time", "snids"}) {
                        result.addProperty(k, str(g, k));
                    }
                    result.addProperty("type", typeCode(str(g, "type")));
                    JsonObject out = Endpoints.fail("200", "ok");
                    out.add("result", result);
                    return out;
                }
            }
        });

        // SmartHomeKingRootPermissionEntity: status "200" + new_id saved, "500" + msg refused
        // (no door, a door not of the member, end not after start, more than MAX_GRANTS).
        // Params: id (to change), name, phone, start_time, end_time (seconds), type, snids.
        endpoints.put("URL_ADD_UPDATE_DOORS", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return Endpoints.fail("500", "请先登录");
                    }
                    String name = r.param("name");
                    String phone = r.param("phone");
                    if (name == null || !Endpoints.isPhone(phone)) {
                        return Endpoints.fail("500", "请填写姓名和正确的手机号码");
                    }
                    long start = parseLong(r.paramOr("0", "start_time"));
                    long end = parseLong(r.paramOr("0", "end_time"));
                    if (end <= start) {
                        return Endpoints.fail("500", "结束时间须晚于开始时间");
                    }
                    StringBuilder snids = new StringBuilder();
                    for (String snid : r.paramOr("", "snids").split(",")) {
                        if (snid.trim().isEmpty()) {
                            continue;
                        }
                        if (doorOf(m, snid.trim()) == null) {
                            return Endpoints.fail("500", "门禁 " + snid.trim() + " 不在您的授权范围内");
                        }
                        snids.append(snid.trim()).append(',');
                    }
                    if (snids.length() == 0) {
                        return Endpoints.fail("500", "请至少选择一个授权门禁");
                    }
                    JsonObject g = grantOf(m, r.param("id"));
                    if (g == null) {
                        int count = 0;
                        for (JsonObject each : grants) {
                            if (str(m, "id").equals(str(each, "mid"))) {
                                count++;
                            }
                        }
                        if (count >= MAX_GRANTS) {
                            return Endpoints.fail("500", "授权人数不能超出" + MAX_GRANTS + "个");
                        }
                        g = new JsonObject();
                        g.addProperty("id", String.valueOf(++grantSeq));
                        g.addProperty("mid", str(m, "id"));
                        grants.add(g);
                    }
                    g.addProperty("name", name);
                    g.addProperty("phone", phone);
                    g.addProperty("start_time", String.valueOf(start));
                    g.addProperty("end_time", String.valueOf(end));
                    g.addProperty("type", r.paramOr("", "type"));
                    g.addProperty("snids", snids.toString());
                    JsonObject out = Endpoints.fail("200", "授权成功");
                    out.addProperty("new_id", str(g, "id"));
                    return out;
                }
            }
        });
    }

    private JsonObject grantOf(JsonObject m, String id) {
        if (m == null || id == null) {
            return null;
        }
        for (JsonObject g : grants) {
            if (id.equals(str(g, "id")) && str(m, "id").equals(str(g, "mid"))) {
                return g;
            }
        }
        return null;
    }

    /** "1", "2", ... for the first, second, ... label of the type list; a code is kept. */
    private String typeCode(String label) {
        JsonArray types = array(data, "doorTypes");
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).getAsString().equals(label)) {
                return String.valueOf(i + 1);
            }
        }
        return label;
    }

    // ================================================================== steward vouchers

    private void registerVouchers(Endpoints endpoints) {
        // KimsSecuritiesResponseEntity: status "0" + volist (the member's vouchers, canuse 1 when
        // it fits the order: service type `types`, amount `price`), "1" when there is none.
        endpoints.put("URL_LIVEMANAGER_LIVECHILIST", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject m = member(r);
                if (m == null) {
                    return Endpoints.fail("401", "请先登录");
                }
                JsonArray volist = new JsonArray();
                for (JsonElement e : array(data, "stewardVouchers")) {
                    JsonObject v = e.getAsJsonObject();
                    if (str(m, "id").equals(str(v, "mid"))) {
                        volist.add(voucherView(v, r));
                    }
                }
                if (volist.size() == 0) {
                    return Endpoints.fail("1", "暂无代金券");
                }
                JsonObject out = Endpoints.ok("ok");
                out.add("volist", volist);
                return out;
            }
        });

        // KimsSecuritieResponseEntity: status "0" + vo, the voucher numbered chitnumber (the
        // member's own or one nobody holds), with canuse as above; "1" unknown number.
        endpoints.put("URL_LIVEMANAGER_GET_DAIJINQUAN", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject m = member(r);
                String number = r.paramOr("", "chitnumber");
                for (JsonElement e : array(data, "stewardVouchers")) {
                    JsonObject v = e.getAsJsonObject();
                    String owner = str(v, "mid");
                    if (number.equalsIgnoreCase(str(v, "chitnumber"))
                            && (owner.isEmpty() || (m != null && owner.equals(str(m, "id"))))) {
                        JsonObject out = Endpoints.ok("ok");
                        out.add("vo", voucherView(v, r));
                        return out;
                    }
                }
                return Endpoints.fail("1", "代金券无效");
            }
        });
    }

    private JsonObject voucherView(JsonObject v, StubRequest r) {
        JsonObject out = new JsonObject();
        for (String k : new String[]{"id", "chitname", "chitmoney", "chitnumber", "fanwei", "detail", "etime"}) {
            out.addProperty(k, str(v, k));
        }
        boolean valid = parseLong(str(v, "etime")) > System.currentTimeMillis() / 1000;
        out.addProperty("status", valid ? "1" : "0");
        String type = r.paramOr("", "types");
        boolean typeFits = array(v, "types").size() == 0 || ServerState.appliesTo(array(v, "types"), type);
        boolean priceFits = decimal(r.paramOr("0", "price")).compareTo(decimal(str(v, "min_price"))) >= 0;
        out.addProperty("canuse", valid && typeFits && priceFits ? 1 : 0);
        return out;
    }

    // ================================================================== decoration

    private void registerDecoration(Endpoints endpoints) {
        // DecoratePlanResponseEntity: status "0", data [{id, title, summary}].
        endpoints.put("URL_DECORATE_PLAN_LIST", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject out = Endpoints.ok("ok");
                out.add("data", array(data, "decoratePlans").deepCopy());
                return out;
            }
        });

        // HouseholdClassResponseEntity: status "0", data [{id, title, child [...]}].
        endpoints.put("URL_HOUSEHOLD_CLASS_LIST", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject out = Endpoints.ok("ok");
                out.add("data", array(data, "householdClasses").deepCopy());
                return out;
            }
        });

        // HouseholdGoodsResponseEntity: status "0", data = the goods of class class_id.
        endpoints.put("URL_HOUSEHOLD_GOODS_LIST", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                String classId = r.paramOr("", "class_id");
                JsonArray goods = new JsonArray();
                for (JsonElement e : array(data, "householdGoods")) {
                    if (classId.equals(str(e.getAsJsonObject(), "class_id"))) {
                        goods.add(e.deepCopy());
                    }
                }
                JsonObject out = Endpoints.ok("ok");
                out.add("data", goods);
                return out;
            }
        });
    }

    // ================================================================== helpers

    /** The member of mid (an id, or the login some screens send as mid), else of userid / phone. */
    private JsonObject member(StubRequest r) {
        String mid = r.param("mid", "memberid", "member_id");
        if (mid != null && !"0".equals(mid)) {
            JsonObject m = state.memberById(mid);
            if (m == null) {
                m = state.memberByLogin(mid);
            }
            if (m != null) {
                return m;
            }
        }
        String login = r.param("userid", "phone");
        return login == null ? null : state.memberByLogin(login);
    }


    private static BigDecimal decimal(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }
}
