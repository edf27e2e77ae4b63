/*
 * Part of the stand-in for the app's server (not part of the app): the API endpoints. Each one
 * is served at SERVER_URL + "api/<UrlData field name>" and computes its reply from the request
 * parameters and the in-memory ServerState. Reply keys are the bean property names of the
 * entity the app's caller parses into (getStatus() -> "status"); status codes are the ones the
 * callers compare ("0" for the account/home/mine calls, "200" for the mall calls).
 */
package com.lorlatec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.lorlatec.stubserver.ServerState.appliesTo;
import static com.lorlatec.stubserver.ServerState.array;
import static com.lorlatec.stubserver.ServerState.bool;
import static com.lorlatec.stubserver.ServerState.intOf;
import static com.lorlatec.stubserver.ServerState.parseInt;
import static com.lorlatec.stubserver.ServerState.object;
import static com.lorlatec.stubserver.ServerState.str;

public final class Endpoints {

    /** One API endpoint: request in, JSON reply out. */
    public interface Endpoint {
        JsonObject handle(StubRequest request);
    }

    private final ServerState state;
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<String, Endpoint>();
    /** Endpoints outside /api/, by path prefix ("/haoen/"). */
    private final Map<String, PathEndpoint> pathEndpoints = new LinkedHashMap<String, PathEndpoint>();
    /** Ids of new cart lines and mall orders (per server). */
    private int cartSeq;
    private int orderSeq;
    /** The members' own shops ("my little shop"), by member id. */
    private final Map<String, JsonObject> shops = new LinkedHashMap<String, JsonObject>();

    /** Member record keys that are this server's own bookkeeping, never sent as member fields. */
    private static final String[] PRIVATE_MEMBER_KEYS = {
            "signCount", "tescoCart", "storeCart", "shoppingAddress", "read",
            "tescoCartItems", "tescoOrders", "shop", "storeCollect", "redPacketRecords", "storeRates"};

    public Endpoints(ServerState state) {
        this.state = state;
        registerAccount();
        registerHome();
        registerMall();
        registerMine();
        registerHubDeps();
        registerMenuApp();
        MenuHomeEndpoints.register(this, state);
        PayEndpoints.register(this, state);
        WalletEndpoints.register(this, state);
        MineEndpoints.register(this, state);
        KetuoEndpoints.register(this, state);
        ShopEndpoints.register(this, state);
        RootEndpoints.register(this, state);
        OhhEndpoints.register(this, state);
        HealthEndpoints.register(this);
        HomeAreaEndpoints.register(this, state);
        HomeTabEndpoints.register(this, state);
        RepairEndpoints.register(this, state);
        LifeStewardEndpoints.register(this, state);
        SelfGetEndpoints.register(this, state);
        MallCheckoutEndpoints.register(this, state);
        HaoEnEndpoints.register(this, state);
        // Web pages of the "me" tab's screens (served as the small HTML page like the seed's).
        JsonObject pages = object(state.seed(), "pages");
        if (state.seed().has("pages") && !pages.has("URL_MY_SCORE")) {
            pages.addProperty("URL_MY_SCORE", "我的积分");
        }
    }

    /** The endpoint of an UrlData field name, or null. */
    public Endpoint get(String name) {
        return endpoints.get(name);
    }

    public boolean has(String name) {
        return endpoints.containsKey(name);
    }

    public java.util.Set<String> names() {
        return endpoints.keySet();
    }

    /** Files the clients uploaded, by their path on this server ("/repair/uploads/..."). */
    private final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<String, byte[]>();

    public void putFile(String path, byte[] data) {
        files.put(path, data);
    }

    /** An uploaded file by its path, or null. */
    public byte[] file(String path) {
        return files.get(path);
    }

    /** Adds or replaces an endpoint (later work, e.g. repair endpoints, can plug in here). */
    public void put(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    /** Adds an endpoint for the paths under prefix ("/haoen/"). */
    public void putPath(String prefix, PathEndpoint endpoint) {
        pathEndpoints.put(prefix, endpoint);
    }

    /** The prefix registered for a path, or null. */
    public String pathPrefix(String path) {
        for (String prefix : pathEndpoints.keySet()) {
            if (path.startsWith(prefix)) {
                return prefix;
            }
        }
        return null;
    }

    public PathEndpoint pathEndpoint(String prefix) {
        return pathEndpoints.get(prefix);
    }

    // ================================================================== account

    private void registerAccount() {
        // Password login. Params: userid (phone or user id), password (MD5). LoginActivity and
        // LoginUtil.saveLoginInfo parse LoginResponseEntity; LoginFastActivity reads "estate",
        // "ncestate" and "member" from the same reply.
        put("DO_LOG", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                String login = r.param("userid", "phone", "username");
                String password = r.param("password", "pwd");
                if (login == null || password == null) {
                    return fail("1", "请输入用户名和密码");
                }
                synchronized (state) {
                    JsonObject m = state.memberByLogin(login);
                    if (m == null) {
                        return fail("2", "该用户不存在");
                    }
                    if (!password.equalsIgnoreCase(str(m, "password"))) {
                        return fail("3", "密码错误");
                    }
                    copyIfGiven(r, m, "pid", "phonetype", "version");
                    return loginPayload(m, "登录成功");
                }
            }
        });

        // Login with an SMS code. Params: userid (phone), phonecode. An unregistered phone is
        // registered on the spot. LoginMemberResponseEntity: status, msg, member{userid,password,...};
        // the app then logs in through DO_LOG with member.userid / member.password.
        put("URL_LOGIN_FAST", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                String phone = r.param("userid", "phone");
                String code = r.param("phonecode", "code");
                if (!isPhone(phone)) {
                    return fail("1", "请输入正确的手机号码");
                }
                if (code == null) {
                    return fail("1", "请输入验证码");
                }
                synchronized (state) {
                    if (!state.checkSmsCode(phone, code, true)) {
                        return fail("2", "验证码错误或已过期");
                    }
                    JsonObject m = state.memberByLogin(phone);
                    boolean isNew = m == null;
                    if (isNew) {
                        String randomPassword = Crypto.md5(phone + System.nanoTime());
                        m = state.register(phone, randomPassword, estateParam(r));
                    }
                    JsonObject out = loginPayload(m, isNew ? "注册并登录成功" : "登录成功");
                    out.addProperty("is_new", isNew ? "1" : "0");
                    return out;
                }
            }
        });

        // SMS code. Params: data = {"mid":"","phone":<phone>}, token = Uri.encode(RSA(md5(data))).
        put("REG_GET_CODE_V5", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                String data = r.raw("data");
                if (data == null || data.trim().isEmpty()) {
                    return fail("1", "缺少参数 data");
                }
                if (!state.crypto().checkToken(data, r.raw("token"))) {
                    return fail("403", "token 校验失败");
                }
                String phone = null;
                try {
                    JsonObject d = JsonParser.parseString(data).getAsJsonObject();
                    phone = str(d, "phone");
                } catch (Exception e) {
                    return fail("1", "data 格式错误");
                }
                if (!isPhone(phone)) {
                    return fail("1", "请输入正确的手机号码");
                }
                state.issueSmsCode(phone);
                JsonObject out = ok("验证码已发送");
                out.addProperty("phone", phone);
                return out;
            }
        });

        // Voice code: same code store as the SMS code. Params: mid, phone. MessageResponseEntity.
        put("REG_GET_VOICE_CODE", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                String phone = r.param("phone", "userid");
                if (!isPhone(phone)) {
                    return fail("1", "请输入正确的手机号码");
                }
                state.issueSmsCode(phone);
                JsonObject out = ok("语音验证码已发送");
                out.addProperty("phone", phone);
                return out;
            }
        });

        // Push client id of a member. Params: mid, userid, clientid.
        put("SYN_CLIENTID", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject m = member(r);
                String clientId = r.param("clientid");
                if (m == null) {
                    return fail("1", "用户不存在");
                }
                if (clientId == null) {
                    return fail("1", "缺少 clientid");
                }
                state.setClientId(str(m, "id"), clientId);
                return ok("关联成功");
            }
        });

        // Third-party (QQ / WeChat) login is refused: status "1" takes the app's failure branch.
        put("QQ_WEIXIN_LOG", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                String type = r.paramOr("", "weitype");
                return fail("1", "暂不支持第三方登录" + (type.isEmpty() ? "" : "（" + type + "）"));
            }
        });

        // Register or reset a password. Params: phone, code, password (MD5), flag ("" / "reg" =
        // register, anything else = reset), optional eid. Reply like DO_LOG's.
        put("REG_USER", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                String phone = r.param("phone", "userid");
                String code = r.param("code", "phonecode");
                String password = r.param("password", "pwd");
                String flag = r.paramOr("", "flag");
                boolean register = flag.isEmpty() || "reg".equalsIgnoreCase(flag) || "register".equalsIgnoreCase(flag);
                if (!isPhone(phone)) {
                    return fail("1", "请输入正确的手机号码");
                }
                if (password == null) {
                    return fail("1", "请输入密码");
                }
                if (!password.matches("[0-9a-fA-F]{32}")) {
                    return fail("1", "密码格式错误（须为 MD5 编码）");
                }
                if (code == null) {
                    return fail("1", "请输入验证码");
                }
                synchronized (state) {
                    boolean known = state.isRegistered(phone);
                    if (register && known) {
                        return fail("2", "该手机号已注册");
                    }
                    if (!register && !known) {
                        return fail("2", "该手机号未注册");
                    }
                    if (!state.checkSmsCode(phone, code, true)) {
                        return fail("3", "验证码错误或已过期");
                    }
                    JsonObject m;
                    if (register) {
                        m = state.register(phone, password, estateParam(r));
                    } else {
                        state.setPassword(phone, password);
                        m = state.memberByLogin(phone);
                    }
                    return loginPayload(m, register ? "注册成功" : "密码重置成功");
                }
            }
        });

        // Nickname etc. after registering. Params: mid, nickname; optional name, sex, qianming, eid.
        put("URL_COMPLETE_USER_INFO", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                String nickname = r.param("nickname");
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return fail("1", "用户不存在");
                    }
                    if (nickname == null) {
                        return fail("1", "昵称不能为空");
                    }
                    m.addProperty("nickname", nickname);
                    copyIfGiven(r, m, "name", "sex", "qianming");
                    String eid = r.param("eid", "cureid", "estate_id");
                    if (eid != null && state.estate(eid) != null) {
                        m.addProperty("cureid", eid);
                        m.addProperty("eid", eid);
                    }
                    return loginPayload(m, "资料已保存");
                }
            }
        });

        // Cities that have estates (ChoiceCityActivity.CityListResponse): status "0", list = [{id, name}].
        put("URL_CITY_LIST", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonArray list = new JsonArray();
                for (JsonObject c : state.citiesWithEstates()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", str(c, "id"));
                    o.addProperty("name", str(c, "name"));
                    list.add(o);
                }
                JsonObject out = ok("ok");
                out.add("list", list);
                return out;
            }
        });

        // Estates of a city. Params: city_id (or city = id or name; none = all cities), keyword.
        put("URL_ESTATE_LIST", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                String cityKey = r.param("city_id", "cityid", "city");
                JsonObject city = null;
                if (cityKey != null) {
                    city = state.cityByIdOrName(cityKey);
                    if (city == null) {
                        return fail("1", "城市不存在");
                    }
                }
                String keyword = r.param("keyword", "key", "name");
                // ChoiceEstateActivity.EstateListResponse: status "0", list = [{id, name, city,
                // address, lat, lng, tel}].
                JsonArray list = new JsonArray();
                for (JsonObject e : state.estatesOfCity(city == null ? null : str(city, "id"), keyword)) {
                    JsonObject v = new JsonObject();
                    for (String k : new String[]{"id", "name", "city", "address", "lat", "lng", "tel"}) {
                        v.addProperty(k, str(e, k));
                    }
                    list.add(v);
                }
                JsonObject out = ok("ok");
                out.add("list", list);
                return out;
            }
        });
    }

    // ================================================================== home tab

    private void registerHome() {
        // HomeModuleResponseEntity: status "0", module = the seed's home rows [{type (menu, life,
        // intelligent, healthy, steward, welfare), title, list [{id, name, url, ketuo, img}] (menu)
        // or options [{id, name, url, jump, type, img}], entry_type (steward), mode, url, tip,
        // linktype, shop_id (welfare)}] without the partner-only ones on a non-cooperative estate;
        // member, sign, score, activeUserId (a logged-in member), callCenter [{title, phone}],
        // hdTypeV5_1 [{type, title}], update_version. Params: mid, city, lat, lng, nceid, userid,
        // snsid, is_hezuo (+ eid).
        put("URL_HOME", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    JsonObject est = estateFor(r, m);
                    boolean partner = ServerState.isPartner(est);
                    JsonObject modules = object(state.seed(), "homeModules");
                    JsonObject out = ok("ok");
                    out.addProperty("update_version", str(modules, "update_version"));

                    JsonArray callCenter = new JsonArray();
                    for (JsonElement e : array(state.seed(), "callCenter")) {
                        JsonObject c = e.getAsJsonObject();
                        JsonObject v = new JsonObject();
                        v.addProperty("title", str(c, "title"));
                        // The property's line is the estate's own phone.
                        v.addProperty("phone", str(c, "title").contains("物业") && est != null
                                && !str(est, "tel").isEmpty() ? str(est, "tel") : str(c, "phone"));
                        callCenter.add(v);
                    }
                    out.add("callCenter", callCenter);

                    JsonArray rows = new JsonArray();
                    for (JsonElement e : array(modules, "module")) {
                        JsonObject row = homeModuleView(e.getAsJsonObject(), est, partner, r.baseUrl);
                        if (row != null) {
                            rows.add(row);
                        }
                    }
                    out.add("module", rows);

                    JsonArray postTypes = new JsonArray();
                    for (JsonElement e : array(modules, "hdTypeV5_1")) {
                        JsonObject t = new JsonObject();
                        t.addProperty("type", str(e.getAsJsonObject(), "type"));
                        t.addProperty("title", str(e.getAsJsonObject(), "title"));
                        postTypes.add(t);
                    }
                    out.add("hdTypeV5_1", postTypes);

                    JsonObject sign = new JsonObject();
                    String signScore = str(state.seed(), "signScore");
                    if (m != null) {
                        String mid = str(m, "id");
                        JsonObject mv = new JsonObject();
                        mv.addProperty("is_yezhu", str(m, "is_yezhu"));
                        mv.addProperty("user_flag", str(m, "user_flag"));
                        mv.addProperty("uid", str(m, "uid"));
                        mv.addProperty("cttid", str(m, "cttid"));
                        mv.addProperty("hid", str(m, "hid"));
                        out.add("member", mv);
                        out.addProperty("activeUserId", str(m, "userid"));
                        out.addProperty("score", str(m, "score"));
                        sign.addProperty("sign_status", state.signedToday(mid) ? "1" : "0");
                        sign.addProperty("sign_count", String.valueOf(intOf(m, "signCount", 0)));
                    } else {
                        out.addProperty("score", "0");
                        sign.addProperty("sign_status", "0");
                        sign.addProperty("sign_count", "0");
                    }
                    sign.addProperty("today_score", signScore);
                    out.add("sign", sign);
                    return out;
                }
            }
        });

        // CommonAdsResponseEntity: status "0", advList = [CommonAdsEntity {id, title, pic, url,
        // linktype, content, isapp, param_id, jumpto}] of the type for the estate. Params: mid,
        // type ("0" home), eid.
        put("URL_ADVERTISEMENT", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject m = member(r);
                JsonObject est = estateFor(r, m);
                String estateId = est == null ? "" : str(est, "id");
                String type = r.paramOr("0", "type");
                JsonArray list = new JsonArray();
                for (JsonElement e : array(state.seed(), "ads")) {
                    JsonObject ad = e.getAsJsonObject();
                    if (type.equals(str(ad, "type")) && appliesTo(array(ad, "estates"), estateId)) {
                        list.add(adView(ad, r.baseUrl, false));
                    }
                }
                JsonObject out = ok("ok");
                out.add("advList", list);
                return out;
            }
        });

        // HomeMessageCenterResponseEntity: status "0", message.data = the estate's notices, newest
        // first, as MessageCenterEntity {id, message_category ("3", 社区管家), message_type_id,
        // message_ranges ("1" owners only, else "0"), message_content, message_type,
        // message_picurl, message_type_name, redpoint ("1" unread by the member), createdate}.
        // Params: mid, userid, is_yezhu.
        put("URL_HOME_MESSAGE_CENTER", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    JsonObject est = estateFor(r, m);
                    String isYezhu = r.param("is_yezhu");
                    boolean owner = isYezhu != null ? "1".equals(isYezhu) : m != null && "1".equals(str(m, "is_yezhu"));
                    List<JsonObject> notices = new java.util.ArrayList<JsonObject>();
                    for (JsonElement e : noticesFor(est, owner)) {
                        notices.add(e.getAsJsonObject());
                    }
                    java.util.Collections.sort(notices, new java.util.Comparator<JsonObject>() {
                        public int compare(JsonObject a, JsonObject b) {
                            return str(b, "time").compareTo(str(a, "time"));
                        }
                    });
                    java.util.Set<String> ownerOnly = new java.util.HashSet<String>();
                    for (JsonElement e : array(state.seed(), "notices")) {
                        if (bool(e.getAsJsonObject(), "ownerOnly")) {
                            ownerOnly.add(str(e.getAsJsonObject(), "id"));
                        }
                    }
                    JsonArray data = new JsonArray();
                    for (JsonObject n : notices) {
                        String id = str(n, "id");
                        JsonObject v = new JsonObject();
                        v.addProperty("id", id);
                        v.addProperty("message_category", "3");
                        v.addProperty("message_type_id", str(n, "message_type"));
                        v.addProperty("message_ranges", ownerOnly.contains(id) ? "1" : "0");
                        v.addProperty("message_content", str(n, "message_content"));
                        v.addProperty("message_type", str(n, "message_type"));
                        v.addProperty("message_picurl", "");
                        v.addProperty("message_type_name", str(n, "message_type_name"));
                        v.addProperty("redpoint", m != null && hubIsRead(m, id) ? "0" : "1");
                        v.addProperty("createdate", str(n, "time"));
                        data.add(v);
                    }
                    JsonObject message = new JsonObject();
                    message.add("data", data);
                    JsonObject out = ok("ok");
                    out.add("message", message);
                    return out;
                }
            }
        });

        // InfoResponseEntityBase<ItemRedPacketEntity>: status is a number; 0 + data.activity_id
        // when the member has an active red packet not yet opened or declined. Params: userid.
        put("URL_GET_HOME_RED_PACKET", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject m = member(r);
                JsonObject out = new JsonObject();
                JsonObject rp = m == null ? null : state.pendingRedPacket(str(m, "id"));
                if (rp == null) {
                    out.addProperty("status", 1);
                    out.addProperty("msg", m == null ? "用户不存在" : "暂无红包活动");
                    return out;
                }
                JsonObject data = new JsonObject();
                // ItemRedPacketEntity: activity_id, name, cover (image path), end_time.
                data.addProperty("activity_id", str(rp, "activity_id"));
                data.addProperty("name", str(rp, "name"));
                data.addProperty("cover", str(rp, "cover"));
                data.addProperty("end_time", str(rp, "end_time"));
                out.addProperty("status", 0);
                out.addProperty("msg", "ok");
                out.add("data", data);
                return out;
            }
        });

        // Declines a red packet. Params: userid, activity_id. InfoResponseListEntityBase.
        put("URL_IGNORE_HOME_PAGE", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject m = member(r);
                String activityId = r.param("activity_id");
                JsonObject out = new JsonObject();
                if (m == null || activityId == null || state.redPacket(activityId) == null) {
                    out.addProperty("status", 1);
                    out.addProperty("msg", m == null ? "用户不存在" : "活动不存在");
                    return out;
                }
                state.finishRedPacket(str(m, "id"), activityId);
                out.addProperty("status", 0);
                out.addProperty("msg", "ok");
                out.add("data", new JsonArray());
                return out;
            }
        });

        // Opens a red packet: data = [GetRedPacketSucessEntity{type (1 balance, 2 voucher), info}].
        put("URL_OPEN_RED_PACKET", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                String activityId = r.param("activity_id");
                JsonObject out = new JsonObject();
                synchronized (state) {
                    JsonObject m = member(r);
                    JsonObject rp = activityId == null ? null : state.redPacket(activityId);
                    if (m == null || rp == null) {
                        out.addProperty("status", 1);
                        out.addProperty("msg", m == null ? "用户不存在" : "活动不存在");
                        return out;
                    }
                    if (!state.finishRedPacket(str(m, "id"), activityId)) {
                        out.addProperty("status", 2);
                        out.addProperty("msg", "红包已领取");
                        return out;
                    }
                    JsonArray data = new JsonArray();
                    for (JsonElement e : array(rp, "prizes")) {
                        JsonObject p = e.getAsJsonObject();
                        int type = intOf(p, "type", 1);
                        if (type == 1) {
                            BigDecimal b = money(str(m, "balance")).add(money(str(p, "amount")));
                            m.addProperty("balance", b.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
                            WalletEndpoints.redPacketOpened(m, str(rp, "name"), str(p, "amount"));
                        } else if (type == 2) {
                            m.addProperty("voucher_num", String.valueOf(intOf(m, "voucher_num", 0) + 1));
                        }
                        JsonObject v = new JsonObject();
                        v.addProperty("type", type);
                        v.addProperty("info", str(p, "info"));
                        v.addProperty("amount", str(p, "amount"));
                        data.add(v);
                    }
                    out.addProperty("status", 0);
                    out.addProperty("msg", "领取成功");
                    out.add("data", data);
                    return out;
                }
            }
        });

        // SmartDoorResponseEntity: status "0" + list and auto_info, the doors of a verified
        // resident's estate as SmartDoorEntity {snid, eid, name_show, address (MAC), end_time
        // (seconds, "0" = no end), auto ("1" opens by itself)}; "201" when the member has none
        // (the door function turns off), "401" unknown member. Params: userid, homepage.
        put("NEW_URL_SMART_DOOR", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject m = member(r);
                if (m == null) {
                    return fail("401", "用户不存在");
                }
                JsonObject est = state.estate(str(m, "cureid"));
                JsonArray doors = array(est, "doors");
                if (!"1".equals(str(m, "is_yezhu")) || doors.size() == 0) {
                    return fail("201", "您暂未开通智能门禁，请联系物业办理");
                }
                JsonArray list = new JsonArray();
                for (JsonElement e : doors) {
                    JsonObject d = e.getAsJsonObject();
                    JsonObject v = new JsonObject();
                    v.addProperty("snid", str(d, "snid"));
                    v.addProperty("eid", str(d, "eid").isEmpty() ? str(est, "id") : str(d, "eid"));
                    v.addProperty("name_show", str(d, "name_show").isEmpty() ? str(d, "name") : str(d, "name_show"));
                    v.addProperty("address", str(d, "address"));
                    v.addProperty("end_time", str(d, "end_time").isEmpty() ? "0" : str(d, "end_time"));
                    v.addProperty("auto", str(d, "auto").isEmpty() ? "0" : str(d, "auto"));
                    list.add(v);
                }
                JsonObject out = ok("ok");
                out.add("list", list);
                out.add("auto_info", list.deepCopy());
                return out;
            }
        });

        // Daily sign-in: "0" signed (score added), "2" already signed today, "401" unknown member. Params: mid.
        put("URL_SIGN", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return fail("401", "请先登录");
                    }
                    if (!state.sign(str(m, "id"))) {
                        return fail("2", "今日已签到");
                    }
                    JsonObject out = ok("签到成功");
                    out.addProperty("score", str(m, "score"));
                    out.addProperty("today_score", str(state.seed(), "signScore"));
                    out.addProperty("sign_count", String.valueOf(intOf(m, "signCount", 0)));
                    return out;
                }
            }
        });
    }

    // ================================================================== mall tab

    private void registerMall() {
        // TescoHomeParseEntity: status "200", info, date = TescoHomeEntity. Params: channel (1-based).
        put("URL_TESCO_HOME", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject mall = object(state.seed(), "mall");
                String channel = r.paramOr(firstChannel(mall), "channel");
                JsonObject date = new JsonObject();

                JsonArray ads = new JsonArray();
                for (JsonElement e : array(mall, "ads")) {
                    ads.add(adView(e.getAsJsonObject(), r.baseUrl, true));
                }
                date.add("ad", ads);

                JsonObject pb = object(mall, "panicBuying");
                long now = System.currentTimeMillis() / 1000L;
                long start = state.startedAtMillis() / 1000L + intOf(pb, "startOffsetSeconds", 0);
                long duration = intOf(pb, "durationSeconds", 3600);
                long end = start + duration;
                boolean started = now >= start;
                long remaining = started ? Math.max(0, end - now) : start - now;
                date.add("panic_buying", array(pb, "goods").deepCopy());
                date.addProperty("panic_buying_status", started ? "1" : "0");
                date.addProperty("panic_buying_time", String.valueOf(remaining));
                date.addProperty("panic_buying_end_time", String.valueOf(started ? 0 : duration));
                date.addProperty("snapup_id", str(pb, "snapup_id"));

                date.add("score_goods", array(mall, "scoreGoods").deepCopy());
                date.add("channel_arr", array(mall, "channels").deepCopy());
                date.add("special", specialsPage(mall, channel, 0, r.baseUrl));

                JsonObject out = new JsonObject();
                out.addProperty("status", "200");
                out.addProperty("info", "ok");
                out.add("date", date);
                return out;
            }
        });

        // TescoSpecialParseEnity: status "200", pages, date = [TescoTopicsEntity]. Params: channel,
        // page (0-based, as the app counts: none = 0 = the first page, which URL_TESCO_HOME also
        // carries; TescoTopicsFragment then asks for pages 1, 2, ... up to and including "pages",
        // so "pages" is the number of the last page: the page count less one).
        put("URL_TESCO_SPECIAL", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject mall = object(state.seed(), "mall");
                String channel = r.paramOr(firstChannel(mall), "channel");
                int page = 0;
                try {
                    page = Math.max(0, Integer.parseInt(r.paramOr("0", "page").trim()));
                } catch (NumberFormatException ignored) {
                    // page 0
                }
                int total = specialsOf(mall, channel).size();
                int size = Math.max(1, intOf(mall, "pageSize", 10));
                JsonObject out = new JsonObject();
                out.addProperty("status", "200");
                out.addProperty("pages", String.valueOf(Math.max(0, (total + size - 1) / size - 1)));
                out.add("date", specialsPage(mall, channel, page, r.baseUrl));
                return out;
            }
        });

        // TescoShoppingCartNumEntity (CartNumLoader): status "200", data.cnt = the pieces in the
        // member's cart ("0" for a guest, mid "0" or unknown: the badge hides). Params: mid.
        put("URL_TESCO_SHOPPING_CART_NUM", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    JsonObject data = new JsonObject();
                    data.addProperty("cnt", m == null ? "0" : String.valueOf(cartCount(m)));
                    JsonObject out = new JsonObject();
                    out.addProperty("status", "200");
                    out.add("data", data);
                    return out;
                }
            }
        });

        // ---- the mall cart (TescoShoppingCartActivity). A member's cart lines are kept in the
        // member record ("tescoCartItems"); the first time, the seed's "tescoCart" count of lines
        // (one piece each) is taken from the mall's goods.

        // TescoShoppingCartResponseEntity: status "200", info, data = [TescoShoppingCartGoodEntity
        // {cart_id, goods_id, name, thumbnail_url, price, score, nums}]; "401" unknown member. Params: mid.
        put("URL_TESCO_SHOPPING_CART_LIST", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return mallFail("401", "请先登录");
                    }
                    JsonObject out = mallOk("ok");
                    out.add("data", cartOf(m).deepCopy());
                    return out;
                }
            }
        });

        // GoodCountChangeResponseEntity: status "200", info, data {price, score, score_price
        // (= price), total (the line's new count), total_price, total_score (the line's sums)}.
        // Params: mid, cart_id, nums (1..99). "1" bad input or unknown line, "401" unknown member.
        put("URL_TESCO_SHOPPING_CART_CHANGE", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return mallFail("401", "请先登录");
                    }
                    JsonObject line = cartLine(m, r.param("cart_id", "id"));
                    int nums = -1;
                    try {
                        nums = Integer.parseInt(r.paramOr("", "nums", "num", "count").trim());
                    } catch (NumberFormatException ignored) {
                        // stays -1
                    }
                    if (line == null) {
                        return mallFail("1", "购物车中没有该商品");
                    }
                    if (nums < 1 || nums > 99) {
                        return mallFail("1", "商品数量须在 1 到 99 之间");
                    }
                    line.addProperty("nums", String.valueOf(nums));
                    BigDecimal price = money(str(line, "price"));
                    int score = intOf(line, "score", 0);
                    JsonObject data = new JsonObject();
                    data.addProperty("price", price.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
                    data.addProperty("score", String.valueOf(score));
                    data.addProperty("score_price", price.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
                    data.addProperty("total", String.valueOf(nums));
                    data.addProperty("total_price", price.multiply(BigDecimal.valueOf(nums))
                            .setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
                    data.addProperty("total_score", String.valueOf(score * nums));
                    JsonObject out = mallOk("ok");
                    out.add("data", data);
                    out.addProperty("cnt", String.valueOf(cartCount(m)));
                    return out;
                }
            }
        });

        // InfoResponseEntity: status "200", info. Params: mid, cart_ids (comma-separated).
        put("URL_TESCO_SHOPPING_CART_DELETE", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return mallFail("401", "请先登录");
                    }
                    String ids = r.param("cart_ids", "cart_id", "ids");
                    if (ids == null) {
                        return mallFail("1", "请选择要删除的商品");
                    }
                    int removed = removeCartLines(m, ids).size();
                    if (removed == 0) {
                        return mallFail("1", "购物车中没有这些商品");
                    }
                    JsonObject out = mallOk("删除成功");
                    out.addProperty("cnt", String.valueOf(cartCount(m)));
                    return out;
                }
            }
        });

        // Places an order of the chosen cart lines, which leave the cart. status "200", info, data
        // {order_id, order_sn, nums, total_price, total_score, status ("0" = waiting for payment)};
        // "2" when the member has fewer points than the goods need. Params: mid, cart_ids.
        put("URL_TESCO_SHOPPING_CART_SETTLE", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return mallFail("401", "请先登录");
                    }
                    String ids = r.param("cart_ids", "cart_id", "ids");
                    if (ids == null) {
                        return mallFail("1", "请选择要结算的商品");
                    }
                    BigDecimal totalPrice = BigDecimal.ZERO;
                    int totalScore = 0;
                    int nums = 0;
                    JsonArray chosen = new JsonArray();
                    for (String id : ids.split(",")) {
                        JsonObject line = cartLine(m, id.trim());
                        if (line != null) {
                            int n = intOf(line, "nums", 1);
                            nums += n;
                            totalPrice = totalPrice.add(money(str(line, "price")).multiply(BigDecimal.valueOf(n)));
                            totalScore += intOf(line, "score", 0) * n;
                            chosen.add(line.deepCopy());
                        }
                    }
                    if (chosen.size() == 0) {
                        return mallFail("1", "购物车中没有这些商品");
                    }
                    if (totalScore > intOf(m, "score", 0)) {
                        return mallFail("2", "积分不足");
                    }
                    removeCartLines(m, ids);
                    JsonArray orders = m.has("tescoOrders") && m.get("tescoOrders").isJsonArray()
                            ? m.getAsJsonArray("tescoOrders") : new JsonArray();
                    m.add("tescoOrders", orders);
                    String orderId = String.valueOf(90000 + (++orderSeq));
                    JsonObject order = new JsonObject();
                    order.addProperty("order_id", orderId);
                    order.addProperty("order_sn", "LG" + ServerState.today().replace("-", "") + orderId);
                    order.addProperty("nums", String.valueOf(nums));
                    order.addProperty("total_price", totalPrice.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
                    order.addProperty("total_score", String.valueOf(totalScore));
                    order.addProperty("status", "0");
                    order.add("goods", chosen);
                    orders.add(order);
                    JsonObject data = order.deepCopy();
                    data.remove("goods");
                    JsonObject out = mallOk("下单成功");
                    out.add("data", data);
                    out.addProperty("cnt", String.valueOf(cartCount(m)));
                    return out;
                }
            }
        });

    }

    // ================================================================== "me" tab

    private void registerMine() {
        // UserInfoResponseEntity: status "0", vo (UserInfoEntity), data (UserOtherInfoEntity),
        // level, snsid, voucher_num. Params: mid.
        put("MAIN_MINE_INFO", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return fail("1", "用户不存在");
                    }
                    // UserInfoEntity: phone, nickname, sex, m_comface, qianming, isSetPaypwd.
                    JsonObject vo = new JsonObject();
                    for (String k : new String[]{"phone", "nickname", "sex", "m_comface", "qianming", "isSetPaypwd"}) {
                        vo.addProperty(k, str(m, k));
                    }
                    // TabMineFragment stores and shows the head image address as it comes, so it
                    // is sent absolute.
                    String face = str(m, "m_comface");
                    if (!face.isEmpty()) {
                        vo.addProperty("m_comface", absolute(face.contains("://") || face.startsWith("images/")
                                ? face : "images/" + face, r.baseUrl));
                    }
                    if (str(m, "isSetPaypwd").isEmpty()) {
                        vo.addProperty("isSetPaypwd", "0");
                    }
                    JsonObject data = new JsonObject();
                    data.addProperty("balance", str(m, "balance"));
                    data.addProperty("score", str(m, "score"));
                    data.addProperty("score_rank", str(m, "score_rank"));
                    JsonObject out = ok("ok");
                    out.add("vo", vo);
                    out.add("data", data);
                    out.addProperty("level", str(m, "level"));
                    out.addProperty("snsid", str(m, "snsid"));
                    out.addProperty("voucher_num", str(m, "voucher_num"));
                    return out;
                }
            }
        });

        // MessageDataEntity: status "200", data "1" when the member has unread messages, else "0";
        // "401" (no dot) for a guest. Params: mid.
        put("URL_IS_SHOW_REDDOT", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject m = member(r);
                JsonObject out = new JsonObject();
                if (m == null) {
                    out.addProperty("status", "401");
                    out.addProperty("msg", "未登录");
                    out.addProperty("data", "0");
                    return out;
                }
                // Unread = a message of the message center (private, system, the estate's
                // notices; not deleted) that URL_DELETE_MESSAGE_REDPOINT has not marked read.
                boolean unread = false;
                synchronized (state) {
                    for (String category : new String[]{"1", "2", "3"}) {
                        for (JsonObject x : hubMessages(m, category, r)) {
                            unread |= !hubIsRead(m, str(x, "id"));
                        }
                    }
                }
                out.addProperty("status", "200");
                out.addProperty("msg", "ok");
                out.addProperty("data", unread ? "1" : "0");
                return out;
            }
        });
        // ---- screens of the "me" tab

        // The member's estate (MyEstateActivity): status "0", data {LogEstateEntity keys + room
        // (the member's address), balcony, is_yezhu, areas [{id, name}]}; "1" unknown member.
        // Params: mid, eid (the estate the app has chosen; else the member's).
        put("URL_MY_ESTATE", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return fail("1", "用户不存在");
                    }
                    JsonObject est = estateFor(r, m);
                    if (est == null) {
                        return fail("2", "还没有选择小区");
                    }
                    JsonObject data = estateView(est);
                    data.addProperty("room", str(m, "address"));
                    data.addProperty("balcony", str(m, "balcony"));
                    data.addProperty("is_yezhu", str(m, "is_yezhu"));
                    data.add("areas", array(est, "areas").deepCopy());
                    JsonObject out = ok("ok");
                    out.add("data", data);
                    return out;
                }
            }
        });

        // The member card and the estate's shops that give card holders a discount (VipShopActivity):
        // status "0", card {card_no, name, level, estate, is_yezhu}, data [shop {id, name, phone,
        // address, describe, yezhuyouhui, start_time, end_time, owner}]. Params: mid.
        put("URL_VIP_SHOP_LIST", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return fail("1", "用户不存在");
                    }
                    JsonObject est = state.estate(str(m, "cureid"));
                    JsonObject card = new JsonObject();
                    card.addProperty("card_no", "VIP" + str(m, "snsid"));
                    card.addProperty("name", str(m, "name").isEmpty() ? str(m, "nickname") : str(m, "name"));
                    card.addProperty("level", str(m, "level"));
                    card.addProperty("estate", est == null ? "" : str(est, "name"));
                    card.addProperty("is_yezhu", str(m, "is_yezhu"));
                    JsonArray data = new JsonArray();
                    for (JsonObject shop : shops.values()) {
                        if (str(shop, "eid").equals(str(m, "cureid")) && !str(shop, "yezhuyouhui").isEmpty()) {
                            data.add(shop.deepCopy());
                        }
                    }
                    JsonObject out = ok("ok");
                    out.add("card", card);
                    out.add("data", data);
                    return out;
                }
            }
        });

        // The member's own shop (CreateShopActivity): status "0" + data (the shop), "2" no shop yet,
        // "1" unknown member. Params: mid.
        put("URL_MY_SHOP", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return fail("1", "用户不存在");
                    }
                    JsonObject shop = shops.get(str(m, "id"));
                    if (shop == null) {
                        return fail("2", "还没有开店");
                    }
                    JsonObject out = ok("ok");
                    out.add("data", shop.deepCopy());
                    return out;
                }
            }
        });

        // Opens the member's shop or saves its details: status "0" + data (the shop); "1" unknown
        // member, missing name or a bad phone. Params: mid, name, phone, address, describe,
        // yezhuyouhui (the discount for card holders), start_time, end_time ("HHmm").
        put("URL_CREATE_SHOP", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return fail("1", "用户不存在");
                    }
                    String name = r.param("name", "shop_name");
                    String phone = r.param("phone", "tel");
                    if (name == null) {
                        return fail("1", "请填写店铺名称");
                    }
                    if (phone == null || !phone.matches("[0-9-]{7,13}")) {
                        return fail("1", "请填写正确的联系电话");
                    }
                    String mid = str(m, "id");
                    JsonObject shop = shops.get(mid);
                    boolean created = shop == null;
                    if (created) {
                        shop = new JsonObject();
                        shop.addProperty("id", String.valueOf(7000 + shops.size() + 1));
                        shop.addProperty("mid", mid);
                        shops.put(mid, shop);
                    }
                    shop.addProperty("eid", str(m, "cureid"));
                    shop.addProperty("owner", str(m, "nickname"));
                    shop.addProperty("name", name);
                    shop.addProperty("phone", phone);
                    for (String k : new String[]{"address", "describe", "yezhuyouhui", "start_time", "end_time"}) {
                        shop.addProperty(k, r.paramOr(created ? "" : str(shop, k), k));
                    }
                    JsonObject out = ok(created ? "开店成功" : "保存成功");
                    out.add("data", shop.deepCopy());
                    return out;
                }
            }
        });

        // The member's favourites of the nearby stores (NearStoreCollectActivity), in two groups:
        // status "200", data [{type "shop", name, num, list [{id, name}]}, {type "goods", ...}]
        // (NearStoreCollectFragmentItemTokenEntity); "401" unknown member. Params: mid.
        put("URL_STORE_COLLECT_LIST", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return fail("401", "请先登录");
                    }
                    JsonArray data = new JsonArray();
                    String[][] groups = {{"shop", "收藏的店铺"}, {"goods", "收藏的商品"}};
                    for (String[] g : groups) {
                        JsonArray list = new JsonArray();
                        for (JsonElement e : array(m, "storeCollect")) {
                            JsonObject c = e.getAsJsonObject();
                            if (g[0].equals(str(c, "type"))) {
                                JsonObject v = new JsonObject();
                                v.addProperty("id", str(c, "id"));
                                v.addProperty("name", str(c, "name"));
                                list.add(v);
                            }
                        }
                        JsonObject group = new JsonObject();
                        group.addProperty("type", g[0]);
                        group.addProperty("name", g[1]);
                        group.addProperty("num", String.valueOf(list.size()));
                        group.add("list", list);
                        data.add(group);
                    }
                    JsonObject out = new JsonObject();
                    out.addProperty("status", "200");
                    out.addProperty("msg", "ok");
                    out.add("data", data);
                    return out;
                }
            }
        });
    }

    // ================================================================== hub-deps: finance grid,
    // message center and its category screens, vouchers, welfare suppliers

    /** Messages (seed "messages" ids and notice ids) a member has deleted from the message center, by member id. */
    private final Map<String, java.util.Set<String>> hubDeletedMessages = new LinkedHashMap<String, java.util.Set<String>>();
    /** Each member's vouchers (seed "vouchers", then the ones received later), by member id. */
    private final Map<String, JsonArray> hubVouchers = new LinkedHashMap<String, JsonArray>();
    private int hubVoucherSeq;

    private void registerHubDeps() {
        registerHubStores();
        JsonObject pages = object(state.seed(), "pages");
        if (state.seed().has("pages") && !pages.has("URL_HQ_SQJR_DETAIL")) {
            pages.addProperty("URL_HQ_SQJR_DETAIL", "金融服务");
        }

        // LorlatecFinanceResponseEntity: status "200", data [LorlatecFinanceEntity{id, title, img, url}]
        // (url absolute: the app opens it as given).
        put("URL_HQ_SQJR", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonArray data = new JsonArray();
                for (JsonElement e : array(state.seed(), "finance")) {
                    JsonObject v = e.getAsJsonObject().deepCopy();
                    v.addProperty("url", absolute(str(v, "url"), r.baseUrl));
                    data.add(v);
                }
                JsonObject out = mallOk("ok");
                out.add("data", data);
                return out;
            }
        });

        // MessageCenterResponseEntity: status "0", message_list = one row per category that has
        // messages not deleted: 1 private, 2 system, 3 社区管家 (the estate's notices), 4 orders; redpoint =
        // unread count. "1" unknown member. Params: mid (+ eid, is_hezuo, ...).
        put("URL_MESSAGE_CENTER", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return fail("1", "请先登录");
                    }
                    JsonArray list = new JsonArray();
                    String[][] categories = {{"1", "私信"}, {"2", "系统消息"}, {"3", "社区管家"}, {"4", "订单信息"}};
                    for (String[] c : categories) {
                        List<JsonObject> msgs = hubMessages(m, c[0], r);
                        if (msgs.isEmpty()) {
                            continue;
                        }
                        JsonObject newest = msgs.get(0);
                        int unread = 0;
                        for (JsonObject x : msgs) {
                            unread += hubIsRead(m, str(x, "id")) ? 0 : 1;
                        }
                        JsonObject row = new JsonObject();
                        row.addProperty("id", "c" + c[0]);
                        row.addProperty("message_category", c[0]);
                        row.addProperty("message_type", "1".equals(c[0]) ? "1" : str(newest, "message_type"));
                        row.addProperty("message_type_id", "");
                        row.addProperty("message_ranges", "");
                        row.addProperty("message_type_name", c[1]);
                        row.addProperty("message_content", "2".equals(c[0]) ? str(newest, "title")
                                : "3".equals(c[0]) ? str(newest, "message_content")
                                : "4".equals(c[0]) ? str(newest, "message") : str(newest, "content"));
                        row.addProperty("message_picurl", "");
                        row.addProperty("redpoint", String.valueOf(unread));
                        row.addProperty("createdate", str(newest, "time"));
                        list.add(row);
                    }
                    JsonObject out = ok("ok");
                    out.add("message_list", list);
                    return out;
                }
            }
        });

        // NewOrderMessageResponseEntity: status "200", data = page (from 0, 10 a page) of the member's
        // order messages (seed "messages" of category 4), newest first; createtime in milliseconds.
        put("URL_NEW_ORDER_MESSAGE", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return fail("1", "请先登录");
                    }
                    List<JsonObject> msgs = hubMessages(m, "4", r);
                    JsonArray data = new JsonArray();
                    int from = Math.max(0, parseInt(r.param("page"))) * 10;
                    for (int i = from; i < Math.min(from + 10, msgs.size()); i++) {
                        JsonObject x = msgs.get(i);
                        JsonObject row = new JsonObject();
                        row.addProperty("id", str(x, "id"));
                        row.addProperty("mid", str(m, "id"));
                        row.addProperty("message", str(x, "message"));
                        row.addProperty("pic", str(x, "pic"));
                        row.addProperty("is_read", hubIsRead(m, str(x, "id")) ? "1" : "0");
                        try {
                            row.addProperty("createtime", String.valueOf(new java.text.SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm").parse(str(x, "time")).getTime()));
                        } catch (java.text.ParseException e) {
                            row.addProperty("createtime", "0");
                        }
                        data.add(row);
                    }
                    JsonObject out = ok("ok");
                    out.addProperty("status", "200");
                    out.add("data", data);
                    return out;
                }
            }
        });

        // Marks a category's messages read. Params: mid, message_category (, message_type, redpoint).
        put("URL_DELETE_MESSAGE_REDPOINT", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    String category = r.param("message_category");
                    if (m == null || category == null) {
                        return fail("1", m == null ? "请先登录" : "缺少 message_category");
                    }
                    for (JsonObject x : hubMessages(m, category, r)) {
                        hubMarkRead(m, str(x, "id"));
                    }
                    return ok("ok");
                }
            }
        });

        // Deletes a message center row (all its category's current messages). Params: mid,
        // message_category, id ("c" + category).
        put("URL_DELETE_MESSAGE_CENTER", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    String category = r.param("message_category");
                    if (m == null || category == null) {
                        return fail("1", m == null ? "请先登录" : "缺少 message_category");
                    }
                    List<JsonObject> msgs = hubMessages(m, category, r);
                    if (msgs.isEmpty()) {
                        return fail("2", "消息不存在");
                    }
                    for (JsonObject x : msgs) {
                        hubDeleted(m).add(str(x, "id"));
                        hubMarkRead(m, str(x, "id"));
                    }
                    return ok("删除成功");
                }
            }
        });

        // Deletes every row of the message center. Params: mid.
        put("URL_EMPTY_MESSAGE_CENTER", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return fail("1", "请先登录");
                    }
                    for (String c : new String[]{"1", "2", "3", "4"}) {
                        for (JsonObject x : hubMessages(m, c, r)) {
                            hubDeleted(m).add(str(x, "id"));
                            hubMarkRead(m, str(x, "id"));
                        }
                    }
                    return ok("清空成功");
                }
            }
        });

        // ConversationResponseEntity: status "0", list [ConversationEntity{id, from_mid, nickname,
        // face, content, createtime (ms), redpoint}] = the newest message of each sender, newest
        // first. Params: mid, type ("1" = neighbours). Listing marks them read.
        put("URL_CONVERSATION_LIST", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return fail("1", "请先登录");
                    }
                    String type = r.paramOr("1", "type");
                    Map<String, JsonObject> bySender = new LinkedHashMap<String, JsonObject>();
                    Map<String, Integer> unread = new LinkedHashMap<String, Integer>();
                    for (JsonObject x : hubMessages(m, "1", r)) {
                        String fromType = str(x, "from_type").isEmpty() ? "1" : str(x, "from_type");
                        if (!type.equals(fromType)) {
                            continue;
                        }
                        String from = str(x, "from_mid");
                        if (!bySender.containsKey(from)) {
                            bySender.put(from, x);
                            unread.put(from, 0);
                        }
                        if (!hubIsRead(m, str(x, "id"))) {
                            unread.put(from, unread.get(from) + 1);
                        }
                    }
                    JsonArray list = new JsonArray();
                    for (Map.Entry<String, JsonObject> e : bySender.entrySet()) {
                        JsonObject x = e.getValue();
                        JsonObject v = new JsonObject();
                        v.addProperty("id", str(x, "id"));
                        v.addProperty("from_mid", e.getKey());
                        v.addProperty("nickname", str(x, "nickname"));
                        v.addProperty("face", str(x, "face"));
                        v.addProperty("content", str(x, "content"));
                        v.addProperty("createtime", hubMillis(str(x, "time")));
                        v.addProperty("redpoint", String.valueOf(unread.get(e.getKey())));
                        list.add(v);
                    }
                    for (JsonObject x : hubMessages(m, "1", r)) {
                        hubMarkRead(m, str(x, "id"));
                    }
                    JsonObject out = ok("ok");
                    out.add("list", list);
                    return out;
                }
            }
        });

        // SystemMessageResponseEntity: status "0", is_yezhu, list [SystemMessageEntity{id, title,
        // content, picurl, createtime (ms)}], newest first. Params: mid. Listing marks them read.
        put("URL_SYSTEM_MESSAGE_LIST", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return fail("1", "请先登录");
                    }
                    JsonArray list = new JsonArray();
                    for (JsonObject x : hubMessages(m, "2", r)) {
                        JsonObject v = new JsonObject();
                        v.addProperty("id", str(x, "id"));
                        v.addProperty("title", str(x, "title"));
                        v.addProperty("content", str(x, "content"));
                        v.addProperty("picurl", str(x, "picurl"));
                        v.addProperty("createtime", hubMillis(str(x, "time")));
                        list.add(v);
                        hubMarkRead(m, str(x, "id"));
                    }
                    JsonObject out = ok("ok");
                    out.addProperty("is_yezhu", str(m, "is_yezhu"));
                    out.add("list", list);
                    return out;
                }
            }
        });

        // ManageMessageResponseEntity: status "0", message_list [ManageMessageEntity{id, is_show,
        // time, message_content, message_type, message_picurl, message_type_name, redpoint,
        // createdate, url}] = the estate's notices (as the home ticker shows them), newest first.
        // Params: mid, eid. Listing marks them read (the "me" tab's red dot goes).
        put("URL_MANAGE_MESSAGE_LIST", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return fail("1", "请先登录");
                    }
                    JsonArray list = new JsonArray();
                    for (JsonObject x : hubMessages(m, "3", r)) {
                        JsonObject v = new JsonObject();
                        for (String k : new String[]{"id", "time", "message_content", "message_type", "message_type_name"}) {
                            v.addProperty(k, str(x, k));
                        }
                        v.addProperty("is_show", "1");
                        v.addProperty("message_picurl", str(x, "message_picurl"));
                        v.addProperty("redpoint", hubIsRead(m, str(x, "id")) ? "0" : "1");
                        v.addProperty("createdate", str(x, "time"));
                        v.addProperty("url", str(x, "url").isEmpty() ? "" : absolute(str(x, "url"), r.baseUrl));
                        list.add(v);
                        hubMarkRead(m, str(x, "id"));
                    }
                    JsonObject out = ok("ok");
                    out.add("message_list", list);
                    return out;
                }
            }
        });

        // The member's vouchers, 10 a page: status "0", list [VoucherEntity{id, name, money,
        // start_price, shop_name, start_time, end_time, status, description}]; a page past the
        // end is status "1" "没有更多了"; "401" unknown member. Params: mid, page (0-based), lg_type.
        // The list is as long as the member's voucher_num (a red packet's voucher is added).
        put("VOUCHER_LIST", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return fail("401", "请先登录");
                    }
                    int page = 0;
                    try {
                        page = Math.max(0, Integer.parseInt(r.paramOr("0", "page").trim()));
                    } catch (NumberFormatException ignored) {
                        // page 0
                    }
                    JsonArray all = hubVouchersOf(m);
                    int size = 10;
                    if (page > 0 && page * size >= all.size()) {
                        return fail("1", "没有更多了");
                    }
                    JsonArray list = new JsonArray();
                    for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
                        list.add(all.get(i).deepCopy());
                    }
                    JsonObject out = ok("ok");
                    out.add("list", list);
                    return out;
                }
            }
        });

        // SupplierResponseEntity: status "0", detail {phone, address, op_hours, content}; "1"
        // unknown supplier. Params: supid, mid.
        put("URL_SUPPLIER_DETAIL", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject s = null;
                String supid = r.param("supid", "id");
                for (JsonElement e : array(state.seed(), "suppliers")) {
                    if (str(e.getAsJsonObject(), "supid").equals(supid)) {
                        s = e.getAsJsonObject();
                    }
                }
                if (s == null) {
                    return fail("1", "商家不存在");
                }
                JsonObject detail = new JsonObject();
                for (String k : new String[]{"phone", "address", "op_hours", "content"}) {
                    detail.addProperty(k, str(s, k));
                }
                JsonObject out = ok("ok");
                out.add("detail", detail);
                return out;
            }
        });

        // WelfareListResponseEntity: status "0", data [WelfareEntity{supid, supplier, supplierLogo,
        // supplierDesc, welfare, prizeUrl, prince}] of the member's estate (WelfareListActivity,
        // which opens SupplierDetailActivity). Params: mid, userid. Kept if registered elsewhere.
        if (!has("URL_WELFARE_LIST")) {
            put("URL_WELFARE_LIST", new Endpoint() {
                public JsonObject handle(StubRequest r) {
                    JsonObject est = estateFor(r, member(r));
                    String estateId = est == null ? "" : str(est, "id");
                    JsonArray data = new JsonArray();
                    for (JsonElement e : array(state.seed(), "suppliers")) {
                        JsonObject s = e.getAsJsonObject();
                        if (appliesTo(array(s, "estates"), estateId)) {
                            JsonObject v = new JsonObject();
                            for (String k : new String[]{"supid", "supplier", "supplierLogo", "supplierDesc", "welfare",
                                    "prizeUrl", "prince"}) {
                                v.addProperty(k, str(s, k));
                            }
                            data.add(v);
                        }
                    }
                    JsonObject out = ok("ok");
                    out.add("data", data);
                    return out;
                }
            });
        }
    }

    /** Store voucher plans (ids) each member has claimed, by member id. */
    private final Map<String, java.util.Set<String>> hubClaimedPlans = new LinkedHashMap<String, java.util.Set<String>>();

    /** The mall's shops (seed "stores"), for TescoStoreActivity and its tabs. */
    private void registerHubStores() {
        // StroeDetailResponseEntity: status "200", info, shopdetail (StoreDetailEntity{id, name,
        // cover_pic, logo, notice_info, is_collect, voucher [{id, price, start_price, is_get}],
        // special [{type_id, chinese_name, num}]}); "1" unknown shop. Params: shop_id, mid (may be 0).
        put("URL_LG_SHOP_DETAIL", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject s = hubStore(r.param("shop_id", "id"));
                    if (s == null) {
                        return mallFail("1", "店铺不存在");
                    }
                    JsonObject m = member(r);
                    JsonObject d = new JsonObject();
                    for (String k : new String[]{"id", "name", "cover_pic", "logo", "notice_info"}) {
                        d.addProperty(k, str(s, k));
                    }
                    d.addProperty("is_collect", m != null && hubCollected(m, str(s, "id")) != null ? "1" : "0");
                    java.util.Set<String> claimed = m == null ? new java.util.HashSet<String>() : hubClaimed(m);
                    JsonArray vouchers = new JsonArray();
                    for (JsonElement e : array(s, "vouchers")) {
                        JsonObject v = e.getAsJsonObject().deepCopy();
                        v.addProperty("is_get", claimed.contains(str(v, "id")) ? 1 : 0);
                        vouchers.add(v);
                    }
                    d.add("voucher", vouchers);
                    JsonArray special = new JsonArray();
                    for (JsonElement e : array(s, "tabs")) {
                        JsonObject t = e.getAsJsonObject();
                        int typeId = intOf(t, "type_id", 2);
                        JsonObject v = new JsonObject();
                        v.addProperty("type_id", typeId);
                        v.addProperty("chinese_name", str(t, "chinese_name"));
                        v.addProperty("num", String.valueOf(hubStoreItems(s, typeId, r.baseUrl).size()));
                        special.add(v);
                    }
                    d.add("special", special);
                    JsonObject out = mallOk("ok");
                    out.add("shopdetail", d);
                    return out;
                }
            }
        });

        // Favourite / unfavourite a shop (toggles it in the member's favourites, which
        // URL_STORE_COLLECT_LIST lists): status "200", info; "401" unknown member, "1" unknown shop.
        // Params: shop_id, mid.
        put("URL_LG_SHOPCOLLECT", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return mallFail("401", "请先登录");
                    }
                    JsonObject s = hubStore(r.param("shop_id", "id"));
                    if (s == null) {
                        return mallFail("1", "店铺不存在");
                    }
                    JsonArray collect = m.has("storeCollect") && m.get("storeCollect").isJsonArray()
                            ? m.getAsJsonArray("storeCollect") : new JsonArray();
                    m.add("storeCollect", collect);
                    JsonElement existing = hubCollected(m, str(s, "id"));
                    if (existing != null) {
                        collect.remove(existing);
                        return mallOk("已取消收藏");
                    }
                    JsonObject c = new JsonObject();
                    c.addProperty("type", "shop");
                    c.addProperty("id", str(s, "id"));
                    c.addProperty("name", str(s, "name"));
                    collect.add(c);
                    return mallOk("收藏成功");
                }
            }
        });

        // Claims a shop's voucher: it joins the member's vouchers (VOUCHER_LIST, voucher_num).
        // status "200", info; "2" already claimed, "1" unknown plan, "401" unknown member. Params: mid, planid.
        put("URL_LG_SHOP_GETVOUCHERL", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return mallFail("401", "请先登录");
                    }
                    String planId = r.param("planid", "id");
                    JsonObject store = null;
                    JsonObject plan = null;
                    for (JsonElement e : array(state.seed(), "stores")) {
                        for (JsonElement v : array(e.getAsJsonObject(), "vouchers")) {
                            if (str(v.getAsJsonObject(), "id").equals(planId)) {
                                store = e.getAsJsonObject();
                                plan = v.getAsJsonObject();
                            }
                        }
                    }
                    if (plan == null) {
                        return mallFail("1", "优惠券不存在");
                    }
                    if (!hubClaimed(m).add(planId)) {
                        return mallFail("2", "您已领取过该优惠券");
                    }
                    String startPrice = str(plan, "start_price");
                    hubAddVoucher(m, str(store, "name") + "优惠券", str(plan, "price"), startPrice, str(store, "name"),
                            "满 " + startPrice.split("\\.")[0] + " 元可用，限本店使用。");
                    return mallOk("领取成功");
                }
            }
        });

        // A page (10) of a shop tab: status "200", list = StoreTopicEntity{id, name, cover_img,
        // price, score} (type_id 1 hot goods, 2 all goods) or TescoTopicsEntity (3 topics); past
        // the end an empty list; "1" unknown shop. Params: shop_id, page (0-based), type_id.
        put("URL_LG_SHOP_GOODS_LIST", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject s = hubStore(r.param("shop_id", "id"));
                if (s == null) {
                    return mallFail("1", "店铺不存在");
                }
                int page = 0;
                int typeId = 2;
                try {
                    page = Math.max(0, Integer.parseInt(r.paramOr("0", "page").trim()));
                    typeId = Integer.parseInt(r.paramOr("2", "type_id", "typeid").trim());
                } catch (NumberFormatException ignored) {
                    // the defaults
                }
                List<JsonObject> all = hubStoreItems(s, typeId, r.baseUrl);
                JsonArray list = new JsonArray();
                for (int i = page * 10; i < Math.min(all.size(), (page + 1) * 10); i++) {
                    list.add(all.get(i));
                }
                JsonObject out = mallOk("ok");
                out.add("list", list);
                return out;
            }
        });
    }

    private JsonObject hubStore(String id) {
        for (JsonElement e : array(state.seed(), "stores")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The rows of a shop tab: 1 hot goods, 2 all goods, 3 topics (views of mall.specials). */
    private List<JsonObject> hubStoreItems(JsonObject s, int typeId, String baseUrl) {
        List<JsonObject> out = new java.util.ArrayList<JsonObject>();
        if (typeId == 3) {
            for (JsonElement id : array(s, "topics")) {
                for (JsonElement e : array(object(state.seed(), "mall"), "specials")) {
                    if (str(e.getAsJsonObject(), "id").equals(id.getAsString())) {
                        out.add(specialView(e.getAsJsonObject(), baseUrl));
                    }
                }
            }
            return out;
        }
        for (JsonElement e : array(s, "goods")) {
            JsonObject g = e.getAsJsonObject();
            if (typeId == 1 && !bool(g, "hot")) {
                continue;
            }
            JsonObject v = new JsonObject();
            for (String k : new String[]{"id", "name", "cover_img", "price", "score"}) {
                v.addProperty(k, str(g, k));
            }
            out.add(v);
        }
        return out;
    }

    /** The member's favourite entry of a shop, or null. */
    private static JsonElement hubCollected(JsonObject m, String shopId) {
        for (JsonElement e : array(m, "storeCollect")) {
            JsonObject c = e.getAsJsonObject();
            if ("shop".equals(str(c, "type")) && str(c, "id").equals(shopId)) {
                return e;
            }
        }
        return null;
    }

    private java.util.Set<String> hubClaimed(JsonObject m) {
        String mid = str(m, "id");
        java.util.Set<String> set = hubClaimedPlans.get(mid);
        if (set == null) {
            set = new java.util.HashSet<String>();
            hubClaimedPlans.put(mid, set);
        }
        return set;
    }

    /**
     * The member's messages of a category, not deleted, newest first: 1 private and 2 system
     * (seed "messages" to the member or, for system, to everyone), 3 the notices of the estate.
     */
    private List<JsonObject> hubMessages(JsonObject m, String category, StubRequest r) {
        List<JsonObject> out = new java.util.ArrayList<JsonObject>();
        String mid = str(m, "id");
        java.util.Set<String> deleted = hubDeleted(m);
        if ("3".equals(category)) {
            JsonObject est = estateFor(r, m);
            for (JsonElement e : noticesFor(est, "1".equals(str(m, "is_yezhu")))) {
                JsonObject n = e.getAsJsonObject();
                if (!deleted.contains(str(n, "id"))) {
                    out.add(n);
                }
            }
        } else {
            for (JsonElement e : array(state.seed(), "messages")) {
                JsonObject x = e.getAsJsonObject();
                String to = str(x, "to");
                if (category.equals(str(x, "category")) && !deleted.contains(str(x, "id"))
                        && (to.equals(mid) || ("2".equals(category) && to.isEmpty()))) {
                    out.add(x);
                }
            }
        }
        java.util.Collections.sort(out, new java.util.Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "time").compareTo(str(a, "time"));
            }
        });
        return out;
    }

    private java.util.Set<String> hubDeleted(JsonObject m) {
        String mid = str(m, "id");
        java.util.Set<String> set = hubDeletedMessages.get(mid);
        if (set == null) {
            set = new java.util.HashSet<String>();
            hubDeletedMessages.put(mid, set);
        }
        return set;
    }

    /** Read message ids are kept in the member record's "read" (as URL_IS_SHOW_REDDOT reads them). */
    private static boolean hubIsRead(JsonObject m, String id) {
        for (JsonElement x : array(m, "read")) {
            if (x.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static void hubMarkRead(JsonObject m, String id) {
        if (hubIsRead(m, id)) {
            return;
        }
        JsonArray read = m.has("read") && m.get("read").isJsonArray() ? m.getAsJsonArray("read") : new JsonArray();
        read.add(id);
        m.add("read", read);
    }

    /** "yyyy-MM-dd HH:mm" as milliseconds text (the app parses it with Long.parseLong). */
    private static String hubMillis(String time) {
        try {
            return String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime());
        } catch (Exception e) {
            return String.valueOf(System.currentTimeMillis());
        }
    }

    /** The member's vouchers (the mall's confirm-order step picks from them). */
    JsonArray vouchersOf(JsonObject m) {
        return hubVouchersOf(m);
    }

    /**
     * The member's vouchers: the seed's, then those added later; padded to the member's
     * voucher_num with red packet vouchers (URL_OPEN_RED_PACKET only counts them).
     */
    private JsonArray hubVouchersOf(JsonObject m) {
        String mid = str(m, "id");
        JsonArray list = hubVouchers.get(mid);
        if (list == null) {
            list = new JsonArray();
            for (JsonElement e : array(state.seed(), "vouchers")) {
                if (mid.equals(str(e.getAsJsonObject(), "mid"))) {
                    JsonObject v = e.getAsJsonObject().deepCopy();
                    v.remove("mid");
                    list.add(v);
                }
            }
            hubVouchers.put(mid, list);
        }
        String amount = "10.00";
        for (JsonElement e : array(state.seed(), "redPackets")) {
            for (JsonElement p : array(e.getAsJsonObject(), "prizes")) {
                if (intOf(p.getAsJsonObject(), "type", 0) == 2) {
                    amount = str(p.getAsJsonObject(), "amount");
                }
            }
        }
        while (list.size() < intOf(m, "voucher_num", 0)) {
            list.add(hubNewVoucher("红包代金券", amount, "0", "邻悦汇商城", "红包奖励，无门槛使用，每单限用一张。"));
        }
        return list;
    }

    /** Adds a voucher to the member's list (and voucher_num); returns it. */
    private JsonObject hubAddVoucher(JsonObject m, String name, String money, String startPrice, String shopName,
                                     String description) {
        JsonArray list = hubVouchersOf(m);
        JsonObject v = hubNewVoucher(name, money, startPrice, shopName, description);
        list.add(v);
        m.addProperty("voucher_num", String.valueOf(list.size()));
        return v;
    }

    private JsonObject hubNewVoucher(String name, String money, String startPrice, String shopName, String description) {
        JsonObject v = new JsonObject();
        v.addProperty("id", "h" + (++hubVoucherSeq));
        v.addProperty("name", name);
        v.addProperty("money", money);
        v.addProperty("start_price", startPrice);
        v.addProperty("shop_name", shopName);
        v.addProperty("start_time", ServerState.today());
        v.addProperty("end_time", "2099-12-31");
        v.addProperty("status", "0");
        v.addProperty("description", description);
        return v;
    }

    // ================================================================== shared pieces

    // ------------------------------------------------------------------ mall cart

    private static JsonObject mallOk(String info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "200");
        o.addProperty("info", info);
        o.addProperty("msg", info);
        return o;
    }

    private static JsonObject mallFail(String status, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("info", info);
        o.addProperty("msg", info);
        return o;
    }

    /** The mall's goods (the "will rob" goods, then the points goods) as cart lines' sources. */
    private List<JsonObject> mallGoods() {
        JsonObject mall = object(state.seed(), "mall");
        List<JsonObject> out = new java.util.ArrayList<JsonObject>();
        for (JsonElement e : array(object(mall, "panicBuying"), "goods")) {
            out.add(e.getAsJsonObject());
        }
        for (JsonElement e : array(mall, "scoreGoods")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The member's cart lines, made the first time from the seed's "tescoCart" count. */
    private JsonArray cartOf(JsonObject m) {
        if (m.has("tescoCartItems") && m.get("tescoCartItems").isJsonArray()) {
            return m.getAsJsonArray("tescoCartItems");
        }
        JsonArray lines = new JsonArray();
        List<JsonObject> goods = mallGoods();
        int count = Math.min(intOf(m, "tescoCart", 0), goods.size());
        for (int i = 0; i < count; i++) {
            lines.add(newCartLine(goods.get(i)));
        }
        m.add("tescoCartItems", lines);
        return lines;
    }

    /** A cart line of one piece of a mall goods (seed shape; a shop's goods has cover_img). */
    private JsonObject newCartLine(JsonObject g) {
        JsonObject line = new JsonObject();
        line.addProperty("cart_id", String.valueOf(++cartSeq));
        line.addProperty("goods_id", str(g, "id"));
        line.addProperty("name", str(g, "name"));
        line.addProperty("thumbnail_url", g.has("thumbnail_url") ? str(g, "thumbnail_url") : str(g, "cover_img"));
        boolean scoreGood = g.has("score_price");
        line.addProperty("price", scoreGood ? str(g, "score_price") : str(g, "price"));
        // A points goods' score may carry its unit ("300分"): the line holds the number of points.
        line.addProperty("score", scoreGood ? String.valueOf(parseInt(str(g, "score").replaceAll("[^0-9]", ""))) : "0");
        line.addProperty("nums", "1");
        return line;
    }

    /** A goods page's 加入购物车: one more piece of this mall goods in the member's cart; the cart's pieces. */
    int addToCart(JsonObject m, JsonObject g) {
        synchronized (state) {
            for (JsonElement e : cartOf(m)) {
                JsonObject line = e.getAsJsonObject();
                if (str(line, "goods_id").equals(str(g, "id"))) {
                    line.addProperty("nums", String.valueOf(Math.min(99, intOf(line, "nums", 1) + 1)));
                    return cartCount(m);
                }
            }
            cartOf(m).add(newCartLine(g));
            return cartCount(m);
        }
    }

    /** How many pieces the member's cart holds (the cart badge). */
    private int cartCount(JsonObject m) {
        int n = 0;
        for (JsonElement e : cartOf(m)) {
            n += intOf(e.getAsJsonObject(), "nums", 1);
        }
        return n;
    }

    private JsonObject cartLine(JsonObject m, String cartId) {
        if (cartId == null) {
            return null;
        }
        for (JsonElement e : cartOf(m)) {
            if (cartId.equals(str(e.getAsJsonObject(), "cart_id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Removes the lines of the comma-separated ids; returns the removed ones. */
    private List<JsonObject> removeCartLines(JsonObject m, String ids) {
        java.util.Set<String> wanted = new java.util.HashSet<String>();
        for (String id : ids.split(",")) {
            wanted.add(id.trim());
        }
        JsonArray kept = new JsonArray();
        List<JsonObject> removed = new java.util.ArrayList<JsonObject>();
        for (JsonElement e : cartOf(m)) {
            if (wanted.contains(str(e.getAsJsonObject(), "cart_id"))) {
                removed.add(e.getAsJsonObject());
            } else {
                kept.add(e);
            }
        }
        m.add("tescoCartItems", kept);
        return removed;
    }


    static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "0");
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject fail(String status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    private static void copyIfGiven(StubRequest r, JsonObject m, String... keys) {
        for (String k : keys) {
            String v = r.param(k);
            if (v != null) {
                m.addProperty(k, v);
            }
        }
    }

    /** The member named by mid (or memberid), else by userid / phone; null when unknown or not logged in. */
    private JsonObject member(StubRequest r) {
        String mid = r.param("mid", "memberid", "member_id");
        if (mid != null && !"0".equals(mid)) {
            JsonObject m = state.memberById(mid);
            if (m != null) {
                return m;
            }
        }
        String login = r.param("userid", "phone");
        return login == null ? null : state.memberByLogin(login);
    }

    private String estateParam(StubRequest r) {
        String eid = r.param("eid", "cureid", "estate_id", "nceid");
        return eid != null && state.estate(eid) != null ? eid : null;
    }

    /** The estate a request is about: eid / nceid / estate_id param, else the member's current
     *  estate, else the first estate of the city param, else the default estate. */
    private JsonObject estateFor(StubRequest r, JsonObject m) {
        for (String k : new String[]{"eid", "nceid", "estate_id", "cureid"}) {
            String id = r.param(k);
            if (id != null && !"0".equals(id) && state.estate(id) != null) {
                return state.estate(id);
            }
        }
        if (m != null && state.estate(str(m, "cureid")) != null) {
            return state.estate(str(m, "cureid"));
        }
        JsonObject city = state.cityByIdOrName(r.param("city", "city_id"));
        if (city != null) {
            List<JsonObject> list = state.estatesOfCity(str(city, "id"), null);
            if (!list.isEmpty()) {
                return list.get(0);
            }
        }
        return state.defaultEstate();
    }

    /** LogEstateEntity keys. */
    static JsonObject estateView(JsonObject e) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "name", "city", "city_id", "address", "tel", "lng", "lat", "is_jzy",
                "orgID", "company", "on_square", "regcode", "m_comface", "s_comface"}) {
            v.addProperty(k, str(e, k));
        }
        if (e.has("bill_type")) {
            v.addProperty("bill_type", str(e, "bill_type"));
        }
        return v;
    }

    /** LogMemberEntity keys: the member record without this server's bookkeeping. */
    static JsonObject memberView(JsonObject m) {
        JsonObject v = m.deepCopy();
        for (String k : PRIVATE_MEMBER_KEYS) {
            v.remove(k);
        }
        return v;
    }

    /**
     * The login reply (LoginResponseEntity): status "0", msg, estate (cooperative estate) or
     * unTeamEstate/ncestate (other estate), userInfo (= member), area, address (shopping address).
     */
    private JsonObject loginPayload(JsonObject m, String msg) {
        JsonObject out = ok(msg);
        JsonObject est = state.estate(str(m, "cureid"));
        if (est != null) {
            if (ServerState.isPartner(est)) {
                out.add("estate", estateView(est));
            } else {
                out.add("unTeamEstate", estateView(est));
                out.add("ncestate", estateView(est));
            }
        }
        JsonObject mv = memberView(m);
        out.add("userInfo", mv);
        out.add("member", mv.deepCopy());
        out.add("area", est == null ? new JsonArray() : array(est, "areas").deepCopy());
        JsonObject addr = m.get("shoppingAddress") != null && m.get("shoppingAddress").isJsonObject()
                ? m.getAsJsonObject("shoppingAddress") : null;
        if (addr != null) {
            out.add("address", addr.deepCopy());
        }
        out.addProperty("mid", str(m, "id"));
        return out;
    }

    /**
     * One home row (HomeModuleResponseEntity.Module) of a seed "homeModules.module" entry, or null
     * when it is partner-only and the estate is not a cooperative one, or has no cells left. Menu
     * cells (ListAEntity) keep a relative url for id "10" (the app puts SERVER_URL before it) and
     * get absolute ones otherwise; id "12" gets ketuo "1" when the estate has a Ketuo car park
     * (seed menuHome.ketuoParking). Option cells (HomeOptionEntity) and the welfare url are
     * opened as given, so they are absolute.
     */
    private JsonObject homeModuleView(JsonObject mod, JsonObject est, boolean partner, String baseUrl) {
        if (bool(mod, "partnerOnly") && !partner) {
            return null;
        }
        String type = str(mod, "type");
        JsonObject v = new JsonObject();
        v.addProperty("type", type);
        v.addProperty("title", str(mod, "title"));
        boolean menu = "menu".equals(type);
        JsonArray cells = new JsonArray();
        for (JsonElement e : array(mod, menu ? "list" : "options")) {
            JsonObject item = e.getAsJsonObject();
            if (bool(item, "partnerOnly") && !partner) {
                continue;
            }
            String id = str(item, "id");
            String url = str(item, "url");
            JsonObject c = new JsonObject();
            c.addProperty("id", id);
            c.addProperty("name", str(item, "name"));
            if (menu) {
                c.addProperty("url", "10".equals(id) ? url : absolute(url, baseUrl));
                c.addProperty("ketuo", "12".equals(id) ? (hasKetuoPark(est) ? "1" : "0")
                        : (str(item, "ketuo").isEmpty() ? "0" : str(item, "ketuo")));
            } else {
                String jump = str(item, "jump");
                c.addProperty("url", absolute(url, baseUrl));
                c.addProperty("jump", jump.startsWith("api/") ? absolute(jump, baseUrl) : jump);
                c.addProperty("type", str(item, "type"));
            }
            c.addProperty("img", str(item, "img"));
            cells.add(c);
        }
        if (cells.size() == 0) {
            return null;
        }
        v.add(menu ? "list" : "options", cells);
        if ("steward".equals(type)) {
            v.addProperty("entry_type", str(mod, "entry_type"));
        } else if ("welfare".equals(type)) {
            v.addProperty("mode", str(mod, "mode"));
            v.addProperty("url", absolute(str(mod, "url"), baseUrl));
            if (mod.has("tip")) {
                v.addProperty("tip", str(mod, "tip"));
            }
            v.addProperty("linktype", str(mod, "linktype"));
            if (mod.has("shop_id")) {
                v.addProperty("shop_id", str(mod, "shop_id"));
            }
        }
        return v;
    }

    /** Whether the estate has a Ketuo car park (seed menuHome.ketuoParking). */
    private boolean hasKetuoPark(JsonObject est) {
        String eid = str(est, "id");
        for (JsonElement e : array(object(state.seed(), "menuHome"), "ketuoParking")) {
            if (!eid.isEmpty() && eid.equals(str(e.getAsJsonObject(), "eid"))) {
                return true;
            }
        }
        return false;
    }

    private static String absolute(String url, String baseUrl) {
        if (url.isEmpty() || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return baseUrl + (url.startsWith("/") ? url.substring(1) : url);
    }

    /**
     * An advert as the app reads it: CommonAdsEntity (home, the image path as "pic", with "id") or
     * TescoAdsEntity (mall, the image path as "picture"); the url is absolute (opened as given).
     */
    private static JsonObject adView(JsonObject ad, String baseUrl, boolean mall) {
        JsonObject v = new JsonObject();
        if (!mall) {
            v.addProperty("id", str(ad, "id"));
        }
        v.addProperty("title", str(ad, "title"));
        v.addProperty(mall ? "picture" : "pic", str(ad, "picture"));
        v.addProperty("url", absolute(str(ad, "url"), baseUrl));
        v.addProperty("linktype", str(ad, "linktype"));
        v.addProperty("content", str(ad, "content"));
        v.addProperty("isapp", str(ad, "isapp").isEmpty() ? "0" : str(ad, "isapp"));
        v.addProperty("param_id", str(ad, "param_id"));
        v.addProperty("jumpto", str(ad, "jumpto"));
        return v;
    }

    /** Notices of an estate (plus the ones for every estate); owner-only ones only for owners. */
    private JsonArray noticesFor(JsonObject est, boolean owner) {
        String estateId = est == null ? "" : str(est, "id");
        JsonArray out = new JsonArray();
        for (JsonElement e : array(state.seed(), "notices")) {
            JsonObject n = e.getAsJsonObject();
            if (!appliesTo(array(n, "estates"), estateId) || (bool(n, "ownerOnly") && !owner)) {
                continue;
            }
            JsonObject v = n.deepCopy();
            v.remove("estates");
            v.remove("ownerOnly");
            out.add(v);
        }
        return out;
    }

    private static String firstChannel(JsonObject mall) {
        JsonArray ch = array(mall, "channels");
        return ch.size() == 0 ? "1" : str(ch.get(0).getAsJsonObject(), "channel");
    }

    private static JsonArray specialsOf(JsonObject mall, String channel) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array(mall, "specials")) {
            if (channel.equals(str(e.getAsJsonObject(), "channel"))) {
                out.add(e.getAsJsonObject().deepCopy());
            }
        }
        return out;
    }

    /** Page (0-based) of a channel's topics, as the app reads them. */
    private static JsonArray specialsPage(JsonObject mall, String channel, int page, String baseUrl) {
        JsonArray all = specialsOf(mall, channel);
        int size = Math.max(1, intOf(mall, "pageSize", 10));
        JsonArray out = new JsonArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            JsonObject v = specialView(all.get(i).getAsJsonObject(), baseUrl);
            v.remove("channel");
            out.add(v);
        }
        return out;
    }

    /**
     * TescoTopicsEntity keys. The app opens a non-empty target_url as it is, so a bare page name
     * ("special") becomes that page of URL_TESCO_SPECIAL_DETAILS with the topic's id and style.
     */
    private static JsonObject specialView(JsonObject e, String baseUrl) {
        JsonObject v = e.deepCopy();
        String target = str(e, "target_url");
        if (!target.isEmpty() && !target.startsWith("http://") && !target.startsWith("https://")) {
            v.addProperty("target_url", baseUrl + "api/URL_TESCO_SPECIAL_DETAILS/" + target
                    + "?id=" + str(e, "id") + "&style=" + str(e, "style"));
        }
        return v;
    }

    // ================================================================== home menu screens (menu-app)

    /** Complaints sent through URL_WUYE_COMPLAIN (kept while the server runs). */
    private final JsonArray menuComplaints = new JsonArray();
    /** Visitor passes made by FangKeErWeiMa, oldest first (kept while the server runs). */
    private final JsonArray menuVisitorPasses = new JsonArray();
    private final java.util.Random menuRandom = new java.util.Random();

    /**
     * The screens of the home menu (NotificationActivity, YanzhaoNewsActivity, CitizenHomeList,
     * CitizenWindowList, BusinessList, HouseRentSell, WuyeComplain, BillRoomList) and the visitor
     * pass (FangKeTongXingActivity, LishiFangKeActivity). Lists reply {status "0", msg, data: [...]}
     * with the keys of the screen's row class; data comes from the seed's "menuApp" and "notices".
     */
    private void registerMenuApp() {
        final JsonObject data = object(state.seed(), "menuApp");

        // Notices of the user's estate, newest first; owner-only ones for owners. Params: mid, eid, userid.
        put("URL_NOTIFICATION_LIST", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    JsonObject est = estateFor(r, m);
                    boolean owner = m != null && "1".equals(str(m, "is_yezhu"));
                    List<JsonObject> list = new java.util.ArrayList<JsonObject>();
                    for (JsonElement e : noticesFor(est, owner)) {
                        list.add(e.getAsJsonObject());
                    }
                    java.util.Collections.sort(list, new java.util.Comparator<JsonObject>() {
                        public int compare(JsonObject a, JsonObject b) {
                            return str(b, "time").compareTo(str(a, "time"));
                        }
                    });
                    return menuList(list);
                }
            }
        });

        // News of a paper or column. Params: type (the column's name; empty = all).
        put("URL_YANZHAO_NEWS", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                return menuList(menuItems(array(data, "news"), "type", r.paramOr("", "type"), null));
            }
        });

        // City services for residents (the same for every estate).
        put("URL_CITIZEN_HOME_LIST", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                return menuList(menuItems(array(data, "citizenHome"), null, null, null));
            }
        });

        // Public service windows near the user's estate. Params: mid, eid, userid.
        put("URL_CITIZEN_WINDOW_LIST", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject est = estateFor(r, member(r));
                    return menuList(menuItems(array(data, "citizenWindows"), null, null, est));
                }
            }
        });

        // Businesses of a service kind. Params: type (the home option's name; empty = all).
        put("URL_BUSINESS_LIST", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                return menuList(menuItems(array(data, "businesses"), "type", r.paramOr("", "type"), null));
            }
        });

        // Houses of the user's estate for rent ("出租") or sale ("出售"). Params: mid, eid, userid.
        put("URL_HOUSE_RENT_SELL", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject est = estateFor(r, member(r));
                    return menuList(menuItems(array(data, "houses"), null, null, est));
                }
            }
        });

        // A complaint to the property company. Params: mid, eid, userid, content, phone.
        // "0" taken (+ id), "401" unknown member, "1" no content.
        put("URL_WUYE_COMPLAIN", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return fail("401", "请先登录");
                    }
                    String content = r.paramOr("", "content").trim();
                    if (content.isEmpty()) {
                        return fail("1", "请填写投诉内容");
                    }
                    JsonObject est = estateFor(r, m);
                    JsonObject c = new JsonObject();
                    String id = String.valueOf(menuComplaints.size() + 1);
                    c.addProperty("id", id);
                    c.addProperty("mid", str(m, "id"));
                    c.addProperty("eid", est == null ? "" : str(est, "id"));
                    c.addProperty("content", content);
                    c.addProperty("phone", r.paramOr(str(m, "phone"), "phone"));
                    c.addProperty("time", menuNow());
                    menuComplaints.add(c);
                    JsonObject out = ok("投诉已提交");
                    out.addProperty("id", id);
                    return out;
                }
            }
        });

        // The member's rooms with their bills (newest first) and unpaid total. Params: mid, userid.
        put("URL_BILL_ROOM_LIST", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return fail("401", "请先登录");
                    }
                    List<JsonObject> rooms = new java.util.ArrayList<JsonObject>();
                    for (JsonElement e : array(data, "bills")) {
                        JsonObject room = e.getAsJsonObject();
                        if (!str(m, "id").equals(str(room, "mid"))) {
                            continue;
                        }
                        JsonObject v = room.deepCopy();
                        v.remove("mid");
                        BigDecimal unpaid = BigDecimal.ZERO;
                        for (JsonElement b : array(room, "bills")) {
                            if (!"1".equals(str(b.getAsJsonObject(), "status"))) {
                                unpaid = unpaid.add(money(str(b.getAsJsonObject(), "money")));
                            }
                        }
                        v.addProperty("unpaid", unpaid.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
                        rooms.add(v);
                    }
                    return menuList(rooms);
                }
            }
        });

        // The member's room(s) at the estate for the visitor pass (ListResponseEntity: list of
        // {id, balcony, address}); "401" when the member has none. Params: eid, userid.
        put("URL_GET_ESTATE_ROOM", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null || str(m, "address").isEmpty()) {
                        return fail("401", "您在该小区暂无房屋");
                    }
                    JsonObject room = new JsonObject();
                    room.addProperty("id", str(m, "hid").isEmpty() ? "r" + str(m, "id") : str(m, "hid"));
                    room.addProperty("balcony", str(m, "balcony"));
                    room.addProperty("address", str(m, "address"));
                    JsonArray list = new JsonArray();
                    list.add(room);
                    JsonObject out = ok("ok");
                    out.add("list", list);
                    return out;
                }
            }
        });

        // A new visitor pass (ErWeiMaEntity: status "0" + code, a fresh 6-digit check code).
        // Params: mid, userid, msgid (room id), num (visits, > 0), offtime (expiry, seconds), eid.
        put("FangKeErWeiMa", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return fail("401", "请先登录");
                    }
                    int num;
                    try {
                        num = Integer.parseInt(r.paramOr("0", "num").trim());
                    } catch (NumberFormatException e) {
                        num = 0;
                    }
                    if (num <= 0) {
                        return fail("1", "通行次数必须大于0");
                    }
                    String code;
                    do {
                        code = String.format("%06d", menuRandom.nextInt(1000000));
                    } while (menuPassByCode(code) != null);
                    JsonObject est = estateFor(r, m);
                    JsonObject pass = new JsonObject();
                    pass.addProperty("id", String.valueOf(menuVisitorPasses.size() + 1));
                    pass.addProperty("mid", str(m, "id"));
                    pass.addProperty("code", code);
                    pass.addProperty("num", String.valueOf(num));
                    pass.addProperty("offtime", r.paramOr("0", "offtime"));
                    pass.addProperty("msgid", r.paramOr("", "msgid"));
                    pass.addProperty("userid", str(m, "phone"));
                    pass.addProperty("name", str(m, "name").isEmpty() ? str(m, "nickname") : str(m, "name"));
                    pass.addProperty("ename", est == null ? "" : str(est, "name"));
                    pass.addProperty("balcony", str(m, "balcony"));
                    pass.addProperty("address", str(m, "address"));
                    menuVisitorPasses.add(pass);
                    JsonObject out = ok("ok");
                    out.addProperty("code", code);
                    return out;
                }
            }
        });

        // The member's visitor passes, newest first (FangKeHistoryEntry: data of
        // ListFangKeHistoryEntry; is_usable "0" until offtime, then "1"); "401" when none. Params: mid.
        put("ErWeiMaLiShiNew", new Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    long now = System.currentTimeMillis() / 1000L;
                    JsonArray list = new JsonArray();
                    for (int i = menuVisitorPasses.size() - 1; m != null && i >= 0; i--) {
                        JsonObject p = menuVisitorPasses.get(i).getAsJsonObject();
                        if (!str(m, "id").equals(str(p, "mid"))) {
                            continue;
                        }
                        JsonObject v = p.deepCopy();
                        v.remove("mid");
                        long off;
                        try {
                            off = Long.parseLong(str(p, "offtime"));
                        } catch (NumberFormatException e) {
                            off = 0;
                        }
                        v.addProperty("is_usable", off > now ? "0" : "1");
                        list.add(v);
                    }
                    if (list.size() == 0) {
                        return fail("401", "暂无数据");
                    }
                    JsonObject out = ok("ok");
                    out.add("data", list);
                    return out;
                }
            }
        });
    }

    /** {status "0", msg "ok", data: items}. */
    private static JsonObject menuList(List<JsonObject> items) {
        JsonArray data = new JsonArray();
        for (JsonObject o : items) {
            data.add(o);
        }
        JsonObject out = ok(items.isEmpty() ? "暂无数据" : "ok");
        out.add("data", data);
        return out;
    }

    /**
     * Copies of the seed items: only those whose key equals value (when key and a non-empty value
     * are given) and, with an estate, only those whose "estates" apply to it; "estates" is dropped.
     */
    private static List<JsonObject> menuItems(JsonArray items, String key, String value, JsonObject est) {
        List<JsonObject> out = new java.util.ArrayList<JsonObject>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (key != null && value != null && !value.isEmpty() && !value.equals(str(item, key))) {
                continue;
            }
            if (est != null && !appliesTo(array(item, "estates"), str(est, "id"))) {
                continue;
            }
            JsonObject v = item.deepCopy();
            v.remove("estates");
            out.add(v);
        }
        return out;
    }

    private JsonObject menuPassByCode(String code) {
        for (JsonElement e : menuVisitorPasses) {
            if (code.equals(str(e.getAsJsonObject(), "code"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String menuNow() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date());
    }
}
