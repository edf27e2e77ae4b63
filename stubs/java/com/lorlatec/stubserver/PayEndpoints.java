/*
 * Part of the stand-in for the app's server (not part of the app): the payment endpoints (balance,
 * pay password, recharge, balance payments of orders), the estate's own car park (my cars, fees,
 * month cards, parking orders and records) and the Ketuo car list (its fees and records:
 * KetuoEndpoints). State is kept in memory; the estate car park's seeded cars are seed
 * parkingCars; the Ketuo cars live in seed "menuHome".ketuoParking, shared with
 * URL_KETUO_PARKING_HOME.
 *
 * Only the balance moves money here. WeChat pay, Alipay and UnionPay never pay: a recharge or an
 * order paid online stays unpaid (only a test may mark it paid through markPaid).
 * Status "0" answers the balance query; the other calls answer "200" on success, as their
 * callers compare.
 */
package com.lorlatec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static com.lorlatec.stubserver.ServerState.array;
import static com.lorlatec.stubserver.ServerState.intOf;
import static com.lorlatec.stubserver.ServerState.object;
import static com.lorlatec.stubserver.ServerState.str;
import static com.lorlatec.stubserver.ServerState.parseInt;
import static com.lorlatec.stubserver.ServerState.parseLong;

public final class PayEndpoints {

    /** Month card price per month and temporary fee rules when the estate's park names none. */
    private static final String DEFAULT_MONTH_FEE = "100";
    private static final int DEFAULT_FREE_MINUTES = 60;
    private static final String DEFAULT_HOUR_FEE = "5";
    private static final String DEFAULT_DAY_CAP = "40";
    /** Minutes a paid temporary car has to leave (StopCarOrderPlaySuccessActivity counts them down). */
    private static final int LEAVE_MINUTES = 15;
    private static final int RECORD_PAGE_SIZE = 10;
    private static final int[] RENEW_MONTHS = {1, 3, 6, 12};

    private final ServerState state;
    /** Pay passwords (md5) by member id. */
    private final Map<String, String> payPasswords = new HashMap<String, String>();
    /** The estate car park's cars by member id. */
    private final Map<String, List<JsonObject>> cars = new HashMap<String, List<JsonObject>>();
    /** Parking orders by number. */
    private final Map<String, JsonObject> parkOrders = new LinkedHashMap<String, JsonObject>();
    /** Recharge orders by pid. */
    private final Map<String, JsonObject> recharges = new LinkedHashMap<String, JsonObject>();
    /** Order ids (mall, store) paid by balance. */
    private final Set<String> paidOrders = new HashSet<String>();
    private int seq;

    /** The payment endpoints of each Endpoints (for tests). */
    private static final Map<Endpoints, PayEndpoints> REGISTERED = new WeakHashMap<Endpoints, PayEndpoints>();

    private PayEndpoints(ServerState state) {
        this.state = state;
    }

    static PayEndpoints register(Endpoints endpoints, ServerState state) {
        PayEndpoints p = new PayEndpoints(state);
        p.registerBalance(endpoints);
        p.registerParking(endpoints);
        p.registerKetuo(endpoints);
        synchronized (REGISTERED) {
            REGISTERED.put(endpoints, p);
        }
        return p;
    }

    /** The payment endpoints registered on endpoints (e.g. TestServer.get().getEndpoints()). */
    public static PayEndpoints of(Endpoints endpoints) {
        synchronized (REGISTERED) {
            return REGISTERED.get(endpoints);
        }
    }

    // ================================================================== balance and payments

    private void registerBalance(Endpoints endpoints) {
        // BalanceResponseEntity: status "0", balance. Params: mid, password (md5, checked if sent).
        endpoints.put("URL_LIVEMANAGER_GET_BALANCE", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return status("1", "请先登录");
                    }
                    String password = r.param("password");
                    if (password != null && !password.equalsIgnoreCase(str(m, "password"))) {
                        return status("2", "密码错误");
                    }
                    JsonObject out = status("0", "ok");
                    out.addProperty("balance", str(m, "balance").isEmpty() ? "0.00" : str(m, "balance"));
                    return out;
                }
            }
        });

        // SetPayPasswordActivity: mid, password (login, md5), paypwd (md5).
        endpoints.put("URL_SET_PAY_PASSWORD", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return status("1", "请先登录");
                    }
                    if (!r.paramOr("", "password").equalsIgnoreCase(str(m, "password"))) {
                        return status("2", "登录密码错误");
                    }
                    String paypwd = r.param("paypwd");
                    if (paypwd == null) {
                        return status("1", "请输入支付密码");
                    }
                    payPasswords.put(str(m, "id"), paypwd.toLowerCase());
                    m.addProperty("isSetPaypwd", "1");
                    return status("200", "支付密码设置成功");
                }
            }
        });

        // ChongZhiActivity: mid, money, paytype -> a recharge order {pid, money}. It is paid only
        // by its channel, and no channel pays here.
        endpoints.put("URL_RECHARGE", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return status("1", "请先登录");
                    }
                    BigDecimal money = money(r.paramOr("0", "money"));
                    if (money.signum() <= 0) {
                        return status("1", "请输入充值金额");
                    }
                    JsonObject order = new JsonObject();
                    order.addProperty("pid", "CZ" + (++seq));
                    order.addProperty("mid", str(m, "id"));
                    order.addProperty("money", yuan(money));
                    order.addProperty("paytype", r.paramOr("", "paytype"));
                    order.addProperty("paid", false);
                    recharges.put(str(order, "pid"), order);
                    JsonObject out = status("200", "ok");
                    out.addProperty("pid", str(order, "pid"));
                    out.addProperty("money", str(order, "money"));
                    return out;
                }
            }
        });

        // Balance payment (paytype 6) of a mall order (and, through URL_STORE_BALANCE_PAY, a store
        // order), or the check before an online payment (any other paytype). LifeStewardEndpoints
        // then serves URL_LIFE_BALANCE for the service orders it issued.
        // data = {"mid","pid","payprice","paytype"[,"paypwd"]}, token.
        Endpoints.Endpoint orderPay = new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject d = tokenData(r);
                if (d == null) {
                    return status("403", "token 校验失败");
                }
                synchronized (state) {
                    JsonObject m = state.memberById(str(d, "mid"));
                    if (m == null) {
                        return status("1", "请先登录");
                    }
                    String pid = str(d, "pid");
                    if (paidOrders.contains(pid)) {
                        return status("5", "订单已支付");
                    }
                    if (!"6".equals(str(d, "paytype"))) {
                        return status("200", "ok");
                    }
                    BigDecimal price = money(str(d, "payprice"));
                    JsonObject refused = payByBalance(m, str(d, "paypwd"), price, false);
                    if (refused != null) {
                        return refused;
                    }
                    paidOrders.add(pid);
                    JsonObject out = status("200", "支付成功");
                    JsonObject data = new JsonObject();
                    data.addProperty("order_id", pid);
                    data.addProperty("payprice", yuan(price));
                    data.addProperty("paytype", "余额支付");
                    out.add("data", data);
                    return out;
                }
            }
        };
        endpoints.put("URL_LIFE_BALANCE", orderPay);
        endpoints.put("URL_LEGOU_BALANCE_PAY", orderPay);

        // PayTypeEntity: code "200", data = the pay types offered (2 Alipay, 4 WeChat, 5 UnionPay,
        // 6 balance); balance only to a member.
        endpoints.put("GET_PAY_TYPE", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject out = new JsonObject();
                out.addProperty("code", "200");
                out.addProperty("message", "ok");
                JsonArray types = new JsonArray();
                types.add("2");
                types.add("4");
                types.add("5");
                synchronized (state) {
                    if (member(r) != null) {
                        types.add("6");
                    }
                }
                out.add("data", types);
                return out;
            }
        });

        // The WeChat prepay calls: no WeChat merchant here, so no prepay order (unpaid).
        Endpoints.Endpoint noWeChat = new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject out = new JsonObject();
                out.addProperty("status", 1);
                out.addProperty("msg", "微信支付暂不可用");
                return out;
            }
        };
        endpoints.put("URL_WECHAT_PAY", noWeChat);
        endpoints.put("URL_WECHAT_PAY2", noWeChat);
    }

    /**
     * Takes amount from the member's balance; null when paid, else the refusal. The pay password
     * may come md5-encoded or as typed; withoutPassword skips it (a car's balance auto-pay).
     */
    JsonObject payByBalance(JsonObject m, String paypwd, BigDecimal amount, boolean withoutPassword) {
        if (!withoutPassword) {
            String stored = payPasswords.get(str(m, "id"));
            if (stored == null) {
                return status("3", "请先设置支付密码");
            }
            String given = paypwd == null ? "" : paypwd;
            if (!given.equalsIgnoreCase(stored) && !Crypto.md5(given).equalsIgnoreCase(stored)) {
                return status("2", "支付密码错误");
            }
        }
        BigDecimal balance = money(str(m, "balance"));
        if (amount.signum() < 0 || balance.compareTo(amount) < 0) {
            return status("4", "余额不足");
        }
        m.addProperty("balance", yuan(balance.subtract(amount)));
        return null;
    }

    /** The "data" JSON of a request whose token opens to md5(data); null otherwise. */
    JsonObject tokenData(StubRequest r) {
        String data = r.raw("data");
        if (data == null || !state.crypto().checkToken(data, r.raw("token"))) {
            return null;
        }
        try {
            return JsonParser.parseString(data).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ================================================================== the estate's car park

    private void registerParking(Endpoints endpoints) {
        // MyCarListEntity: data [{card, lock, autopay}].
        endpoints.put("URL_MY_CAR_LIST", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return status("401", "请先登录");
                    }
                    JsonArray list = new JsonArray();
                    for (JsonObject car : carsOf(m)) {
                        JsonObject v = new JsonObject();
                        v.addProperty("card", str(car, "card"));
                        v.addProperty("lock", str(car, "lock"));
                        v.addProperty("autopay", str(car, "autopay"));
                        list.add(v);
                    }
                    JsonObject out = status("200", "ok");
                    out.add("data", list);
                    return out;
                }
            }
        });

        // AddCardEntity. Params: card (7 characters). A new car is a temporary car parked now.
        endpoints.put("URL_ADD_CARD", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return status("401", "请先登录");
                    }
                    String card = r.paramOr("", "card");
                    if (card.codePointCount(0, card.length()) != 7) {
                        return status("201", "车牌号格式不正确");
                    }
                    if (car(m, card) != null) {
                        return status("201", "该车辆已添加");
                    }
                    JsonObject car = new JsonObject();
                    car.addProperty("card", card);
                    car.addProperty("type", "1");
                    car.addProperty("cardtype", "");
                    car.addProperty("expir", "");
                    car.addProperty("lock", "0");
                    car.addProperty("autopay", "0");
                    car.addProperty("stime", String.valueOf(nowSeconds()));
                    carsOf(m).add(car);
                    return status("200", "添加成功");
                }
            }
        });

        endpoints.put("URL_DELETE_CARD", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    JsonObject car = m == null ? null : car(m, r.paramOr("", "card"));
                    if (car == null) {
                        return status("201", "车辆不存在");
                    }
                    carsOf(m).remove(car);
                    return status("200", "删除成功");
                }
            }
        });

        endpoints.put("URL_CAR_LOCK", carSwitch("lock"));
        endpoints.put("URL_CAR_AUTOPAY", carSwitch("autopay"));

        // MyCarMainEntity: parkinfo {parkspaceNumber, parkspace, charge_intro}, data [{card, type,
        // cardtype, expir}].
        endpoints.put("URL_MAIN_CAR", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return status("401", "请先登录");
                    }
                    JsonObject park = park(m, r);
                    JsonObject info = new JsonObject();
                    info.addProperty("parkspaceNumber", str(park, "remaining").isEmpty() ? "0" : str(park, "remaining"));
                    info.addProperty("parkspace", str(park, "total").isEmpty() ? "0" : str(park, "total"));
                    info.addProperty("charge_intro", str(park, "charge_intro"));
                    JsonArray list = new JsonArray();
                    for (JsonObject car : carsOf(m)) {
                        JsonObject v = new JsonObject();
                        for (String k : new String[]{"card", "type", "cardtype", "expir"}) {
                            v.addProperty(k, str(car, k));
                        }
                        list.add(v);
                    }
                    JsonObject out = status("200", "ok");
                    out.add("parkinfo", info);
                    out.add("data", list);
                    return out;
                }
            }
        });

        // StopCarDetailsEntity of the current stay of a temporary car: an unpaid order whose money
        // is the fee so far (first free minutes, then the hour fee per started hour, day cap).
        endpoints.put("URL_STOP_CAR_FEE", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    JsonObject car = m == null ? null : car(m, r.paramOr("", "card"));
                    if (car == null) {
                        return status("201", "车辆不存在");
                    }
                    if (!"1".equals(str(car, "type"))) {
                        return status("201", "月卡车辆无需缴费");
                    }
                    JsonObject park = park(m, r);
                    long stime = Long.parseLong(str(car, "stime"));
                    int minutes = (int) ((nowSeconds() - stime) / 60);
                    int charged = Math.max(0, minutes - intOf(park, "freeMinutes", DEFAULT_FREE_MINUTES));
                    BigDecimal fee = money(orDefault(str(park, "hourFee"), DEFAULT_HOUR_FEE))
                            .multiply(new BigDecimal((charged + 59) / 60))
                            .min(money(orDefault(str(park, "dayCap"), DEFAULT_DAY_CAP)));
                    JsonObject order = newParkOrder(m, car, "1", fee);
                    JsonObject out = status("200", "ok");
                    out.add("data", orderDetail(order));
                    return out;
                }
            }
        });

        // MonthRenewEntity: the renewal choices of a month card, the balance, autopay, pay types.
        endpoints.put("URL_MONTH_RENEW_MONEY", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    JsonObject car = m == null ? null : car(m, r.paramOr("", "card"));
                    if (car == null) {
                        return status("201", "车辆不存在");
                    }
                    BigDecimal monthFee = money(orDefault(str(park(m, r), "monthFee"), DEFAULT_MONTH_FEE));
                    JsonArray list = new JsonArray();
                    for (int months : RENEW_MONTHS) {
                        JsonObject v = new JsonObject();
                        v.addProperty("id", String.valueOf(months));
                        v.addProperty("month", months == 12 ? "一年" : months + "个月");
                        v.addProperty("money", yuan(monthFee.multiply(new BigDecimal(months))));
                        list.add(v);
                    }
                    JsonObject out = status("200", "ok");
                    out.add("data", list);
                    out.addProperty("autopay", "1".equals(str(car, "autopay")) ? 1 : 0);
                    out.addProperty("balance", str(m, "balance"));
                    JsonArray types = new JsonArray();
                    for (String t : new String[]{"2", "4", "5", "6"}) {
                        types.add(t);
                    }
                    out.add("paytype", types);
                    return out;
                }
            }
        });

        // MyCarSubmitOrderEntity: a renewal (type "0": renewaltime months at the month fee) or a
        // stay's fee (type "1": the unpaid order "number"). Balance (paytype 6) pays at once, with
        // the pay password unless the car has balance auto-pay; other pay types leave it unpaid.
        endpoints.put("URL_SUBMIT_ORDER", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    JsonObject car = m == null ? null : car(m, r.paramOr("", "card"));
                    if (car == null) {
                        return status("201", "车辆不存在");
                    }
                    boolean renewal = !"1".equals(r.paramOr("0", "type"));
                    JsonObject order = null;
                    int months = Math.max(1, parseInt(r.paramOr("1", "renewaltime")));
                    BigDecimal amount;
                    if (renewal) {
                        amount = money(orDefault(str(park(m, r), "monthFee"), DEFAULT_MONTH_FEE))
                                .multiply(new BigDecimal(months));
                    } else {
                        order = parkOrders.get(r.paramOr("", "number"));
                        if (order == null || !str(order, "card").equals(str(car, "card"))) {
                            return status("201", "订单不存在");
                        }
                        if (!"0".equals(str(order, "status"))) {
                            return status("201", "订单已支付");
                        }
                        amount = money(str(order, "money"));
                    }
                    String paytype = r.paramOr("6", "paytype");
                    boolean byBalance = "6".equals(paytype) || "0".equals(paytype);
                    if (byBalance) {
                        JsonObject refused = payByBalance(m, r.paramOr("", "paypwd"), amount,
                                "1".equals(str(car, "autopay")));
                        if (refused != null) {
                            return refused;
                        }
                        paytype = "6";
                    }
                    if (renewal) {
                        order = newParkOrder(m, car, "0", amount);
                        order.addProperty("months", months);
                    }
                    order.addProperty("paytype", paytype);
                    if (byBalance) {
                        markParkOrderPaid(order, car);
                    }
                    JsonObject out = status("200", "ok");
                    JsonObject data = new JsonObject();
                    data.addProperty("number", str(order, "number"));
                    data.addProperty("money", str(order, "money"));
                    out.add("data", data);
                    return out;
                }
            }
        });

        // PaymentSuccessRequestEntity of a paid parking order (number).
        endpoints.put("URL_PAYMENT_SUCCESS", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject order = parkOrders.get(r.paramOr("", "number"));
                    if (order == null || !"1".equals(str(order, "status"))) {
                        return status("201", "订单未支付");
                    }
                    JsonObject data = new JsonObject();
                    data.addProperty("id", str(order, "number"));
                    data.addProperty("renewaltime", order.has("months") ? str(order, "months") + "个月" : "");
                    data.addProperty("expir", str(order, "expir"));
                    data.addProperty("paytype", str(order, "paytype"));
                    data.addProperty("paymoney", str(order, "money"));
                    data.addProperty("paytime", str(order, "paytime"));
                    JsonObject out = status("200", "ok");
                    out.add("data", data);
                    return out;
                }
            }
        });

        // ParkingRecordResponseEntity: the car's paid orders, newest first, page by page (from 0).
        endpoints.put("URL_PARK_RECORD", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return status("401", "请先登录");
                    }
                    String card = r.paramOr("", "card");
                    List<JsonObject> paid = new ArrayList<JsonObject>();
                    for (JsonObject o : parkOrders.values()) {
                        if (str(o, "mid").equals(str(m, "id")) && str(o, "card").equals(card)
                                && "1".equals(str(o, "status"))) {
                            paid.add(0, o);
                        }
                    }
                    int page = Math.max(0, parseInt(r.paramOr("0", "page")));
                    JsonArray list = new JsonArray();
                    for (int i = page * RECORD_PAGE_SIZE; i < paid.size() && i < (page + 1) * RECORD_PAGE_SIZE; i++) {
                        JsonObject o = paid.get(i);
                        JsonObject v = new JsonObject();
                        v.addProperty("name", "0".equals(str(o, "type")) ? "月卡续费" : "临时停车缴费");
                        v.addProperty("money", str(o, "money"));
                        v.addProperty("paytype", payTypeName(str(o, "paytype")));
                        v.addProperty("createtime", str(o, "paytime"));
                        list.add(v);
                    }
                    JsonObject out = status("200", "ok");
                    out.add("data", list);
                    return out;
                }
            }
        });

        // StopCarDetailsEntity of an order (record_id, else the card's latest order).
        endpoints.put("URL_CAR_DETAIL", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject order = findOrder(r);
                    if (order == null) {
                        return status("201", "订单不存在");
                    }
                    JsonObject out = status("200", "ok");
                    out.add("data", orderDetail(order));
                    return out;
                }
            }
        });

        endpoints.put("URL_SMARKPARK_DELRECORD", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject order = findOrder(r);
                    if (order == null) {
                        return status("201", "订单不存在");
                    }
                    parkOrders.remove(str(order, "number"));
                    return status("200", "删除成功");
                }
            }
        });
    }

    private Endpoints.Endpoint carSwitch(final String key) {
        return new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    JsonObject car = m == null ? null : car(m, r.paramOr("", "card"));
                    if (car == null) {
                        return status("201", "车辆不存在");
                    }
                    car.addProperty(key, "1".equals(r.paramOr("0", key)) ? "1" : "0");
                    return status("200", "设置成功");
                }
            }
        };
    }

    private JsonObject newParkOrder(JsonObject m, JsonObject car, String type, BigDecimal money) {
        JsonObject order = new JsonObject();
        order.addProperty("number", "P" + System.currentTimeMillis() / 1000 + (++seq));
        order.addProperty("mid", str(m, "id"));
        order.addProperty("card", str(car, "card"));
        order.addProperty("type", type);
        order.addProperty("stime", "1".equals(type) ? str(car, "stime") : String.valueOf(nowSeconds()));
        order.addProperty("money", yuan(money));
        order.addProperty("status", "0");
        order.addProperty("paytype", "0");
        order.addProperty("paytime", "");
        parkOrders.put(str(order, "number"), order);
        return order;
    }

    /** Marks a parking order paid: a renewal extends the month card, a stay gives time to leave. */
    private void markParkOrderPaid(JsonObject order, JsonObject car) {
        long now = nowSeconds();
        order.addProperty("status", "1");
        order.addProperty("paytime", String.valueOf(now));
        if ("0".equals(str(order, "type"))) {
            long from = Math.max(now, parseLong(str(car, "expir")));
            long end = from + intOf(order, "months", 1) * 30L * 24 * 3600;
            car.addProperty("type", "0");
            car.addProperty("expir", String.valueOf(end));
            order.addProperty("expir", String.valueOf(end));
        } else {
            car.addProperty("stime", String.valueOf(now));
            order.addProperty("expir", String.valueOf(LEAVE_MINUTES));
        }
    }

    private JsonObject orderDetail(JsonObject order) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"number", "card", "stime", "paytime", "money", "status", "paytype"}) {
            v.addProperty(k, str(order, k));
        }
        v.addProperty("paymoney", "1".equals(str(order, "status")) ? str(order, "money") : "0");
        return v;
    }

    private JsonObject findOrder(StubRequest r) {
        JsonObject m = member(r);
        if (m == null) {
            return null;
        }
        String id = r.paramOr("", "record_id", "number");
        String card = r.paramOr("", "card");
        JsonObject found = null;
        for (JsonObject o : parkOrders.values()) {
            if (!str(o, "mid").equals(str(m, "id"))) {
                continue;
            }
            if (id.isEmpty() ? str(o, "card").equals(card) : str(o, "number").equals(id)) {
                found = o;
            }
        }
        return found;
    }

    private List<JsonObject> carsOf(JsonObject m) {
        String mid = str(m, "id");
        List<JsonObject> list = cars.get(mid);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            // The member's seeded cars (seed parkingCars); a temporary one parked entryMinutesAgo.
            for (JsonElement e : array(state.seed(), "parkingCars")) {
                JsonObject car = e.getAsJsonObject().deepCopy();
                if (mid.equals(str(car, "mid"))) {
                    car.addProperty("stime", String.valueOf(nowSeconds() - intOf(car, "entryMinutesAgo", 0) * 60L));
                    list.add(car);
                }
            }
            cars.put(mid, list);
        }
        return list;
    }

    private JsonObject car(JsonObject m, String card) {
        for (JsonObject c : carsOf(m)) {
            if (str(c, "card").equals(card)) {
                return c;
            }
        }
        return null;
    }

    /** The car park of the member's estate (seed parkingLots, menuHome.ketuoParking), or an empty one. */
    private JsonObject park(JsonObject m, StubRequest r) {
        String eid = r.param("eid");
        if (eid == null || state.estate(eid) == null) {
            eid = str(m, "cureid");
        }
        for (JsonElement e : array(state.seed(), "parkingLots")) {
            if (eid.equals(str(e.getAsJsonObject(), "eid"))) {
                return e.getAsJsonObject();
            }
        }
        for (JsonElement e : array(object(state.seed(), "menuHome"), "ketuoParking")) {
            if (eid.equals(str(e.getAsJsonObject(), "eid"))) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    // ================================================================== Ketuo cars

    private void registerKetuo(Endpoints endpoints) {
        // KetuoMineResponseEntity: the member's cars at the estate's Ketuo park (volist [{card}]).
        endpoints.put("URL_KETUO_GETGARDLIST", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return status("401", "请先登录");
                    }
                    JsonArray list = new JsonArray();
                    for (JsonElement e : array(park(m, r), "cars")) {
                        JsonObject c = e.getAsJsonObject();
                        if (str(m, "id").equals(str(c, "mid"))) {
                            JsonObject v = new JsonObject();
                            v.addProperty("card", str(c, "card"));
                            list.add(v);
                        }
                    }
                    JsonObject out = status("200", "ok");
                    out.add("volist", list);
                    return out;
                }
            }
        });

        // AddCardEntity. A new Ketuo car is a temporary car that has just entered.
        endpoints.put("URL_KETUO_ADDCAR", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return status("401", "请先登录");
                    }
                    JsonObject park = park(m, r);
                    if (!park.has("cars")) {
                        return status("201", "本小区暂未开通智慧停车");
                    }
                    String card = r.paramOr("", "card");
                    if (card.codePointCount(0, card.length()) != 7) {
                        return status("201", "车牌号格式不正确");
                    }
                    for (JsonElement e : array(park, "cars")) {
                        if (card.equals(str(e.getAsJsonObject(), "card"))) {
                            return status("201", "该车辆已绑定");
                        }
                    }
                    JsonObject c = new JsonObject();
                    c.addProperty("mid", str(m, "id"));
                    c.addProperty("card", card);
                    c.addProperty("type", "1");
                    c.addProperty("entryMinutesAgo", 0);
                    park.getAsJsonArray("cars").add(c);
                    return status("200", "绑定成功");
                }
            }
        });

        endpoints.put("URL_KETUO_DELCAR", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return status("401", "请先登录");
                    }
                    JsonArray list = array(park(m, r), "cars");
                    String card = r.paramOr("", "card");
                    for (int i = 0; i < list.size(); i++) {
                        JsonObject c = list.get(i).getAsJsonObject();
                        if (card.equals(str(c, "card")) && str(m, "id").equals(str(c, "mid"))) {
                            list.remove(i);
                            return status("200", "解绑成功");
                        }
                    }
                    return status("201", "车辆不存在");
                }
            }
        });
    }

    // ================================================================== for tests

    /**
     * A test's stand-in for a payment channel's notice: marks a recharge (pid) or a parking order
     * (number) paid. A recharge adds its money to the balance. False when unknown or already paid.
     */
    public synchronized boolean markPaid(String id) {
        synchronized (state) {
            JsonObject recharge = recharges.get(id);
            if (recharge != null && !recharge.get("paid").getAsBoolean()) {
                JsonObject m = state.memberById(str(recharge, "mid"));
                if (m == null) {
                    return false;
                }
                m.addProperty("balance", yuan(money(str(m, "balance")).add(money(str(recharge, "money")))));
                recharge.addProperty("paid", true);
                recharge.addProperty("createtime", String.valueOf(System.currentTimeMillis() / 1000));
                return true;
            }
            JsonObject order = parkOrders.get(id);
            if (order != null && "0".equals(str(order, "status"))) {
                JsonObject m = state.memberById(str(order, "mid"));
                JsonObject car = m == null ? null : car(m, str(order, "card"));
                if (car == null) {
                    return false;
                }
                markParkOrderPaid(order, car);
                return true;
            }
            return false;
        }
    }

    /** The pid of the member's latest recharge order, or null (a test reads it to mark it paid). */
    public String lastRechargeOf(String mid) {
        synchronized (state) {
            String pid = null;
            for (JsonObject recharge : recharges.values()) {
                if (mid.equals(str(recharge, "mid"))) {
                    pid = str(recharge, "pid");
                }
            }
            return pid;
        }
    }

    /** The member's paid recharges, newest first (the wallet's recharge records). */
    List<JsonObject> paidRecharges(String mid) {
        synchronized (state) {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject recharge : recharges.values()) {
                if (mid.equals(str(recharge, "mid")) && recharge.get("paid").getAsBoolean()) {
                    out.add(0, recharge);
                }
            }
            return out;
        }
    }

    // ================================================================== helpers

    private JsonObject member(StubRequest r) {
        String mid = r.param("mid", "memberid");
        JsonObject m = mid == null || "0".equals(mid) ? null : state.memberById(mid);
        if (m == null) {
            String login = r.param("userid", "phone", "code");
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

    private static String payTypeName(String type) {
        if ("2".equals(type)) {
            return "支付宝";
        } else if ("4".equals(type)) {
            return "微信支付";
        } else if ("5".equals(type)) {
            return "银联支付";
        }
        return "余额支付";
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

    private static String orDefault(String s, String def) {
        return s == null || s.isEmpty() ? def : s;
    }


    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }
}
