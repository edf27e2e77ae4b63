/*
 * Part of the stand-in for the app's server (not part of the app): the order side of the life
 * steward (生活管家) booking: a provider's items (URL_GET_SERVICE_LIST), submitting an order
 * (URL_LIFE_SUBMIT_ORDER), paying it by balance (URL_LIFE_BALANCE), its details, the member's
 * order lists, cancel, delete, the acceptance of the finished work and the rating. Data: seed
 * "lifeSteward" (items, phones, earlier orders) and "menuHome" (types and providers); the orders
 * are kept in memory.
 *
 * An order carries the price of its items (unit price x quantity) and moves through its states as
 * the member's calls ask: 0 unpaid, 1 paid (the provider is on it), 2 work done (the provider's
 * report; here only a test's own call, serviceDone, makes it), 3 accepted, 4 rated, 5 cancelled,
 * 6 expired (unpaid past its pay time); a deleted order is gone. Balance pay charges the order the
 * server issued, at its price, once; the online channels never pay here. The life-steward calls
 * answer status "200" on success, as their callers compare. The dry-cleaning and cleaning order
 * lists (GET_GANXI_DINGDAN, GET_AIJIEJIA_DINGDAN, DINGDAN_FUWU) show the same orders by type.
 */
package com.lorlatec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import static com.lorlatec.stubserver.ServerState.array;
import static com.lorlatec.stubserver.ServerState.intOf;
import static com.lorlatec.stubserver.ServerState.object;
import static com.lorlatec.stubserver.ServerState.str;
import static com.lorlatec.stubserver.ServerState.parseInt;
import static com.lorlatec.stubserver.ServerState.parseLong;

public final class LifeStewardEndpoints {

    private final ServerState state;
    private final Endpoints endpoints;
    private final JsonObject data;
    private final JsonObject menu;
    /** Service orders of all members by pid (each has "mid"). */
    private final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
    private int seq = 1000;

    private static final Map<Endpoints, LifeStewardEndpoints> REGISTERED = new WeakHashMap<Endpoints, LifeStewardEndpoints>();

    private LifeStewardEndpoints(Endpoints endpoints, ServerState state) {
        this.state = state;
        this.endpoints = endpoints;
        this.data = object(state.seed(), "lifeSteward");
        this.menu = object(state.seed(), "menuHome");
        for (JsonElement e : array(data, "orders")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (!o.has("createtime")) {
                o.addProperty("createtime", now());
            }
            orders.put(str(o, "pid"), o);
        }
    }

    static void register(Endpoints endpoints, ServerState state) {
        LifeStewardEndpoints l = new LifeStewardEndpoints(endpoints, state);
        l.registerAll(endpoints);
        synchronized (REGISTERED) {
            REGISTERED.put(endpoints, l);
        }
    }

    /** The life-steward endpoints registered on endpoints (e.g. TestServer.get().getEndpoints()). */
    public static LifeStewardEndpoints of(Endpoints endpoints) {
        synchronized (REGISTERED) {
            return REGISTERED.get(endpoints);
        }
    }

    private void registerAll(Endpoints endpoints) {
        // ServiceContentParseEntity: the items of a provider (shop_id) for a type (mod_id).
        endpoints.put("URL_GET_SERVICE_LIST", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                String shopId = r.paramOr("", "shop_id");
                String modId = r.paramOr("", "mod_id");
                JsonArray list = new JsonArray();
                for (JsonElement e : array(data, "services")) {
                    JsonObject s = e.getAsJsonObject();
                    if (shopId.equals(str(s, "shop_id")) && modId.equals(str(s, "mod_id"))) {
                        JsonObject v = s.deepCopy();
                        v.remove("shop_id");
                        v.remove("mod_id");
                        v.addProperty("num", 0);
                        list.add(v);
                    }
                }
                JsonObject out = status("200", list.size() == 0 ? "该服务商暂无服务项目" : "ok");
                out.add("data", list);
                return out;
            }
        });

        // ChooseServiceTimeAndPlaceActivity. Params: mid, shop_id, types (mod id), subscribe_time
        // (seconds), address, serve_list [{id, num}], remark, img1..img3 -> data {pid, payprice,
        // countdown}. The price is that of the items chosen; the app's own "price" is not taken.
        endpoints.put("URL_LIFE_SUBMIT_ORDER", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return status("401", "请先登录");
                    }
                    String shopId = r.paramOr("", "shop_id");
                    String modId = r.paramOr("", "types");
                    if (shop(shopId) == null || mod(modId) == null) {
                        return status("1", "服务商不存在");
                    }
                    long time = parseLong(r.paramOr("0", "subscribe_time"));
                    if (time <= 0) {
                        return status("1", "请选择服务时间");
                    }
                    String address = r.paramOr("", "address");
                    if (address.isEmpty()) {
                        return status("1", "请选择服务地址");
                    }
                    JsonArray items = new JsonArray();
                    try {
                        for (JsonElement e : JsonParser.parseString(r.paramOr("[]", "serve_list")).getAsJsonArray()) {
                            JsonObject it = e.getAsJsonObject();
                            JsonObject s = service(str(it, "id"));
                            int num = intOf(it, "num", 0);
                            if (s == null || num <= 0 || !shopId.equals(str(s, "shop_id")) || !modId.equals(str(s, "mod_id"))) {
                                return status("1", "服务项目有误");
                            }
                            JsonObject item = new JsonObject();
                            item.addProperty("id", str(s, "id"));
                            item.addProperty("num", num);
                            items.add(item);
                        }
                    } catch (RuntimeException e) {
                        return status("1", "服务项目有误");
                    }
                    if (items.size() == 0) {
                        return status("1", "请选择服务内容");
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("pid", "LS" + (++seq));
                    o.addProperty("mid", str(m, "id"));
                    o.addProperty("mod_id", modId);
                    o.addProperty("shop_id", shopId);
                    o.addProperty("status", 0);
                    o.addProperty("subscribetime", time);
                    o.addProperty("createtime", now());
                    o.addProperty("address", address);
                    o.addProperty("remark", r.paramOr("", "remark"));
                    JsonArray imgs = new JsonArray();
                    for (String part : new String[]{"img1", "img2", "img3"}) {
                        if (r.files().containsKey(part)) {
                            imgs.add("life/order/" + str(o, "pid") + "_" + part + ".jpg");
                        }
                    }
                    o.add("img", imgs);
                    o.add("items", items);
                    orders.put(str(o, "pid"), o);
                    JsonObject out = status("200", "下单成功");
                    JsonObject d = new JsonObject();
                    d.addProperty("pid", str(o, "pid"));
                    d.addProperty("payprice", yuan(price(o)));
                    d.addProperty("countdown", leftTime(o));
                    out.add("data", d);
                    return out;
                }
            }
        });

        // Balance payment (paytype 6) of an order this server issued, at its price, once; any other
        // paytype is the check before an online payment (the order stays unpaid). data = {mid,
        // pid, payprice, paytype[, paypwd]}, token.
        endpoints.put("URL_LIFE_BALANCE", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                PayEndpoints pay = PayEndpoints.of(LifeStewardEndpoints.this.endpoints);
                JsonObject d = pay.tokenData(r);
                if (d == null) {
                    return status("403", "token 校验失败");
                }
                synchronized (state) {
                    JsonObject m = state.memberById(str(d, "mid"));
                    if (m == null) {
                        return status("1", "请先登录");
                    }
                    JsonObject o = orders.get(str(d, "pid"));
                    if (o == null || !str(o, "mid").equals(str(m, "id"))) {
                        return status("1", "订单不存在");
                    }
                    int s = refresh(o);
                    if (s != 0) {
                        return status("5", s == 6 ? "订单已过期" : s == 5 ? "订单已取消" : "订单已支付");
                    }
                    if (!"6".equals(str(d, "paytype"))) {
                        return status("200", "ok");
                    }
                    BigDecimal price = price(o);
                    JsonObject refused = pay.payByBalance(m, str(d, "paypwd"), price, false);
                    if (refused != null) {
                        return refused;
                    }
                    o.addProperty("status", 1);
                    o.addProperty("paytime", now());
                    o.addProperty("paid", yuan(price));
                    JsonObject out = status("200", "支付成功");
                    JsonObject data = new JsonObject();
                    data.addProperty("order_id", str(o, "pid"));
                    data.addProperty("payprice", yuan(price));
                    data.addProperty("paytype", "余额支付");
                    out.add("data", data);
                    return out;
                }
            }
        });

        // LifeStewardOrderListResponseEntity: the member's orders of a tab (type 1 all, 2 to pay,
        // 3 in progress, 4 finished) and service type (typeid, 0 = all), newest first.
        endpoints.put("URL_LIFE_ORDER_LIST", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return status("401", "请先登录");
                    }
                    int type = parseInt(r.paramOr("1", "type"));
                    String typeId = r.paramOr("0", "typeid");
                    JsonArray list = new JsonArray();
                    List<JsonObject> all = new ArrayList<JsonObject>(orders.values());
                    for (int i = all.size() - 1; i >= 0; i--) {
                        JsonObject o = all.get(i);
                        int s = refresh(o);
                        boolean inTab = type == 2 ? s == 0 : type == 3 ? s == 1 || s == 2 : type != 4 || s >= 3;
                        if (str(o, "mid").equals(str(m, "id")) && inTab
                                && ("0".equals(typeId) || typeId.equals(str(o, "mod_id")))) {
                            list.add(view(o, false));
                        }
                    }
                    JsonObject out = status("200", "ok");
                    out.add("data", list);
                    return out;
                }
            }
        });

        // LifeStewardOrderDetailResponseEntity of one order (pid) of the member.
        endpoints.put("URL_GET_LIVEORDER_INFO", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject o = ownOrder(r);
                    if (o == null) {
                        return status("1", "订单不存在");
                    }
                    refresh(o);
                    JsonObject out = status("200", "ok");
                    out.add("data", view(o, true));
                    return out;
                }
            }
        });

        // The finished work of an order, for its acceptance (AcceptanceServiceDetailsEntity).
        endpoints.put("URL_SURECHECK", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject o = ownOrder(r);
                    if (o == null) {
                        return status("1", "订单不存在");
                    }
                    if (refresh(o) != 2) {
                        return status("2", "服务商尚未完成服务");
                    }
                    JsonObject d = new JsonObject();
                    d.addProperty("id", str(o, "pid"));
                    d.addProperty("pid", str(o, "pid"));
                    d.addProperty("pid2", str(o, "shop_id"));
                    d.addProperty("payprice", str(o, "paid"));
                    d.addProperty("preprice", str(o, "paid"));
                    d.addProperty("addprice", yuan(price(o)));
                    d.addProperty("allprice", yuan(price(o)));
                    d.addProperty("ispay", "1");
                    d.addProperty("status", "2");
                    d.addProperty("evaluate", "");
                    d.addProperty("finish_remark", str(o, "finish_remark"));
                    d.add("finish_img", array(o, "finish_img").deepCopy());
                    JsonObject out = status("200", "ok");
                    out.add("data", d);
                    return out;
                }
            }
        });

        // OrderNumResponseEntity of MyOrderActivity: status "0", vo = the member's orders to pay and
        // to receive (accept) per kind: service (here), mall and store (as their own lists count
        // them; the store's from its list's first page) and self-pickup (SelfGetEndpoints).
        endpoints.put("URL_GET_ORDER_NUM", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject mall = object(endpoint("URL_TESCO_ORDER_LIST", r), "status_cnt");
                int storePay = 0;
                int storeReceive = 0;
                for (JsonElement e : array(endpoint("URL_STORE_ORDER_LIST", r), "data")) {
                    int s = intOf(e.getAsJsonObject(), "order_status", -1);
                    if (s == 0) {
                        storePay++;
                    } else if (s == 1 || s == 2) {
                        storeReceive++;
                    }
                }
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return status("401", "请先登录");
                    }
                    int[] service = counts(str(m, "id"));
                    JsonObject vo = new JsonObject();
                    vo.addProperty("newLgPay", String.valueOf(intOf(mall, "wait_pay", 0)));
                    vo.addProperty("newLgConfirm", String.valueOf(intOf(mall, "wait_receipt", 0)));
                    vo.addProperty("daifukuan", String.valueOf(service[0]));
                    vo.addProperty("daijiedan", String.valueOf(service[1]));
                    SelfGetEndpoints selfGet = SelfGetEndpoints.of(endpoints);
                    int[] veg = selfGet == null ? new int[2] : selfGet.counts(str(m, "id"));
                    vo.addProperty("veg_daifukuan", String.valueOf(veg[0]));
                    vo.addProperty("veg_daishouhuo", String.valueOf(veg[1]));
                    vo.addProperty("waitpay", String.valueOf(storePay));
                    vo.addProperty("waitreceipt", String.valueOf(storeReceive));
                    vo.addProperty("showOldLgOrder", false);
                    JsonObject out = status("0", "ok");
                    out.add("vo", vo);
                    return out;
                }
            }
        });

        // DingDanGanXiEntity rows of the member's orders, newest first: status "0", the rows under
        // "info" (dry cleaning, type 2; DINGDAN_FUWU: every type) or "volist" (cleaning, type 3).
        endpoints.put("GET_GANXI_DINGDAN", dingDan("2", "info"));
        endpoints.put("GET_AIJIEJIA_DINGDAN", dingDan("3", "volist"));
        endpoints.put("DINGDAN_FUWU", dingDan(null, "info"));

        endpoints.put("URL_CHECK_ORDER", change("check"));
        endpoints.put("URL_FAILPASS", change("fail"));
        endpoints.put("URL_CANCEL_ORDER", change("cancel"));
        endpoints.put("URL_DEL_ORDER", change("delete"));
        endpoints.put("URL_EVALUATE_ORDER", change("evaluate"));
    }

    /** The member's orders of a type (modId; null: all) as DingDanGanXiEntity rows under key. */
    private Endpoints.Endpoint dingDan(final String modId, final String key) {
        return new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return status("401", "请先登录");
                    }
                    JsonArray list = new JsonArray();
                    List<JsonObject> all = new ArrayList<JsonObject>(orders.values());
                    for (int i = all.size() - 1; i >= 0; i--) {
                        JsonObject o = all.get(i);
                        if (str(o, "mid").equals(str(m, "id")) && (modId == null || modId.equals(str(o, "mod_id")))) {
                            JsonObject row = new JsonObject();
                            row.addProperty("id", str(o, "pid"));
                            row.addProperty("orderno", str(o, "pid"));
                            row.addProperty("title", str(mod(str(o, "mod_id")), "name") + " · " + str(shop(str(o, "shop_id")), "shopname"));
                            row.addProperty("price", yuan(price(o)));
                            row.addProperty("status", STATES[refresh(o)]);
                            row.addProperty("createtime", str(o, "createtime"));
                            list.add(row);
                        }
                    }
                    JsonObject out = status("0", "ok");
                    out.add(key, list);
                    return out;
                }
            }
        };
    }

    /** The order states as the member reads them (by status number). */
    private static final String[] STATES = {"待付款", "已付款", "待验收", "已验收", "已评价", "已取消", "已过期"};

    /** An order action of the member (mid, pid): accept, refuse the work, cancel, delete, rate. */
    private Endpoints.Endpoint change(final String action) {
        return new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject o = ownOrder(r);
                    if (o == null) {
                        return status("1", "订单不存在");
                    }
                    int s = refresh(o);
                    if ("check".equals(action) || "fail".equals(action)) {
                        if (s != 2) {
                            return status("2", s == 1 ? "服务商尚未完成服务" : "订单不在待验收状态");
                        }
                        boolean pass = "check".equals(action);
                        o.addProperty("status", pass ? 3 : 1);
                        if (pass) {
                            o.addProperty("checktime", now());
                        }
                        return status("200", pass ? "订单已验收" : "已通知服务商重新服务");
                    } else if ("cancel".equals(action)) {
                        if (s != 0 && s != 1) {
                            return status("2", "该订单不能取消");
                        }
                        if (s == 1) {
                            // A paid order's money goes back to the balance.
                            JsonObject m = state.memberById(str(o, "mid"));
                            m.addProperty("balance", yuan(money(str(m, "balance")).add(money(str(o, "paid")))));
                        }
                        o.addProperty("status", 5);
                        return status("200", "订单取消成功");
                    } else if ("delete".equals(action)) {
                        if (s < 3) {
                            return status("2", "订单进行中，不能删除");
                        }
                        orders.remove(str(o, "pid"));
                        return status("200", "订单删除成功");
                    }
                    if (s != 3) {
                        return status("2", "订单不在待评价状态");
                    }
                    String evaluate = r.paramOr("", "evaluate");
                    double star = parseDouble(r.paramOr("0", "star"));
                    if (evaluate.isEmpty() || star < 1 || star > 5) {
                        return status("1", "请填写评价");
                    }
                    o.addProperty("status", 4);
                    o.addProperty("star", star);
                    o.addProperty("evaluate", evaluate);
                    return status("200", "评价成功");
                }
            }
        };
    }

    // ================================================================== for tests

    /**
     * A test's stand-in for the provider's report that the work of a paid order is done (status
     * 2), with its note. False when the order is unknown or not paid.
     */
    public boolean serviceDone(String pid, String remark) {
        synchronized (state) {
            JsonObject o = orders.get(pid);
            if (o == null || refresh(o) != 1) {
                return false;
            }
            o.addProperty("status", 2);
            o.addProperty("finish_remark", remark);
            return true;
        }
    }

    /** A copy of the order (its state and "payprice"), or null when there is none. */
    public JsonObject order(String pid) {
        synchronized (state) {
            JsonObject o = orders.get(pid);
            if (o == null) {
                return null;
            }
            refresh(o);
            JsonObject v = o.deepCopy();
            v.addProperty("payprice", yuan(price(o)));
            return v;
        }
    }

    /** The pids of a member's orders, oldest first. */
    public List<String> ordersOf(String mid) {
        synchronized (state) {
            List<String> out = new ArrayList<String>();
            for (JsonObject o : orders.values()) {
                if (mid.equals(str(o, "mid"))) {
                    out.add(str(o, "pid"));
                }
            }
            return out;
        }
    }

    /** Counts of the member's service orders to pay and to accept (MyOrderActivity). */
    int[] counts(String mid) {
        int[] c = new int[2];
        for (JsonObject o : orders.values()) {
            if (mid.equals(str(o, "mid"))) {
                int s = refresh(o);
                if (s == 0) {
                    c[0]++;
                } else if (s == 1 || s == 2) {
                    c[1]++;
                }
            }
        }
        return c;
    }

    // ================================================================== helpers

    /** The order as the lists (full false) and the details screen read it. */
    private JsonObject view(JsonObject o, boolean full) {
        JsonObject mod = mod(str(o, "mod_id"));
        JsonObject shop = shop(str(o, "shop_id"));
        JsonObject v = new JsonObject();
        v.addProperty("pid", str(o, "pid"));
        v.addProperty("typename", str(mod, "name"));
        v.addProperty("picurl", str(mod, "picurl"));
        v.addProperty("status", intOf(o, "status", 0));
        long time = Long.parseLong(str(o, "subscribetime"));
        v.addProperty("subscribetime", time);
        v.addProperty("subscribe_time", format(time));
        v.addProperty("address", str(o, "address"));
        v.addProperty("payprice", yuan(price(o)));
        v.addProperty("lefttime", leftTime(o));
        v.addProperty("tip", "距服务时间不足<2小时>，取消后服务商将不再上门，已付款项[全额退回]余额");
        v.addProperty("complaint_call", str(data, "complaintCall"));
        JsonArray children = new JsonArray();
        for (JsonElement e : array(o, "items")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject s = service(str(it, "id"));
            JsonObject c = new JsonObject();
            c.addProperty("serve_name", str(s, "serve_name"));
            c.addProperty("num", str(it, "num"));
            c.addProperty("all_price", yuan(money(str(s, "price")).multiply(new BigDecimal(intOf(it, "num", 0)))));
            children.add(c);
        }
        v.add("child_list", children);
        if (full) {
            v.addProperty("remark", str(o, "remark"));
            v.add("img", array(o, "img").deepCopy());
            v.addProperty("logo", str(shop, "img"));
            v.addProperty("shopname", str(shop, "shopname"));
            v.addProperty("star", shop == null ? 0 : shop.get("star").getAsFloat());
            v.addProperty("fuwushang", str(shop, "fuwushang"));
            v.addProperty("auth", str(shop, "auth"));
            v.addProperty("phone", str(object(data, "shopPhones"), str(o, "shop_id")));
            v.addProperty("createtime", formatOrEmpty(str(o, "createtime")));
            v.addProperty("paytime", formatOrEmpty(str(o, "paytime")));
            v.addProperty("check_time", formatOrEmpty(str(o, "checktime")));
        }
        return v;
    }

    /** The order's state now: an unpaid order past its pay time has expired. */
    private int refresh(JsonObject o) {
        int s = intOf(o, "status", 0);
        if (s == 0 && leftTime(o) <= 0) {
            o.addProperty("status", 6);
            s = 6;
        }
        return s;
    }

    /** Seconds an unpaid order still waits for payment. */
    private long leftTime(JsonObject o) {
        if (intOf(o, "status", 0) != 0) {
            return 0;
        }
        long until = parseLong(str(o, "createtime")) + 60L * intOf(data, "payMinutes", 15);
        return Math.max(0, until - now());
    }

    /** Sum of the order's items at their unit prices. */
    private BigDecimal price(JsonObject o) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : array(o, "items")) {
            JsonObject it = e.getAsJsonObject();
            sum = sum.add(money(str(service(str(it, "id")), "price")).multiply(new BigDecimal(intOf(it, "num", 0))));
        }
        return sum;
    }

    /** Another area's answer to the same request, or an empty object when it has none. */
    private JsonObject endpoint(String name, StubRequest r) {
        Endpoints.Endpoint e = endpoints.get(name);
        return e == null ? new JsonObject() : e.handle(r);
    }

    private JsonObject ownOrder(StubRequest r) {
        JsonObject m = member(r);
        JsonObject o = m == null ? null : orders.get(r.paramOr("", "pid"));
        return o != null && str(o, "mid").equals(str(m, "id")) ? o : null;
    }

    private JsonObject service(String id) {
        for (JsonElement e : array(data, "services")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject shop(String id) {
        for (JsonElement e : array(menu, "lifeShops")) {
            if (id.equals(str(e.getAsJsonObject(), "child_shopid"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject mod(String id) {
        for (JsonElement e : array(menu, "lifeMods")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject member(StubRequest r) {
        String mid = r.param("mid", "memberid");
        JsonObject m = mid == null || "0".equals(mid) ? null : state.memberById(mid);
        if (m == null) {
            String login = r.param("userid", "phone");
            m = login == null ? null : state.memberByLogin(login);
        }
        return m;
    }

    private static JsonObject status(String status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    private static String format(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
    }

    private static String formatOrEmpty(String seconds) {
        return seconds.isEmpty() ? "" : format(parseLong(seconds));
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    private static String yuan(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }


    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
