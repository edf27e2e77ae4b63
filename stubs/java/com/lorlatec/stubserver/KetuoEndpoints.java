/*
 * Part of the stand-in for the app's server (not part of the app): the Ketuo car park's fees and
 * month cards (KetuoOrderPlaymentActivity, KetuoMonthCardRenewActivity) and its records
 * (KetuoParkingRecordActivity). The parks and cars are seed "menuHome".ketuoParking, shared with
 * URL_KETUO_PARKING_HOME and the Ketuo car list: a temporary car entered entryMinutesAgo, a month
 * card runs to month_valid_to. A stay's fee follows the park's rule (first freeMinutes free, then
 * hourFee per started hour, at most dayCap); a month costs the park's monthFee. Amounts go to the
 * app in cents. Every order is paid online, and no online channel pays here: an order stays unpaid
 * until a test marks it paid (markPaid), which ends the stay or extends the card and records it.
 */
package com.lorlatec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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

public final class KetuoEndpoints {

    /** Minutes a paid temporary car has to leave. */
    private static final String DELAY_MINUTES = "15";

    private final ServerState state;
    /** Ketuo orders by pid: {pid, mid, parkid, card, kind "stay"/"month", payable (cents), paytype, paid, ...}. */
    private final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
    private int seq;

    private static final Map<Endpoints, KetuoEndpoints> REGISTERED = new WeakHashMap<Endpoints, KetuoEndpoints>();

    private KetuoEndpoints(ServerState state) {
        this.state = state;
    }

    static void register(Endpoints endpoints, ServerState state) {
        KetuoEndpoints k = new KetuoEndpoints(state);
        k.registerAll(endpoints);
        synchronized (REGISTERED) {
            REGISTERED.put(endpoints, k);
        }
    }

    /** The Ketuo endpoints registered on endpoints (e.g. TestServer.get().getEndpoints()). */
    public static KetuoEndpoints of(Endpoints endpoints) {
        synchronized (REGISTERED) {
            return REGISTERED.get(endpoints);
        }
    }

    private void registerAll(Endpoints endpoints) {
        // KetuoOrderPlaymentResponseEntity: the stay of a temporary car (parkid, card) and what it
        // costs now: vo {parkName, entryTime, payTime, elapsedTime (minutes), payable, orderNo,
        // delayTime}, paytypelist.
        endpoints.put("URL_KETUO_LINSHIJIAOFEI", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    JsonObject park = park(m, r);
                    JsonObject car = car(m, park, r.paramOr("", "card"));
                    if (car == null) {
                        return Endpoints.fail("201", "车辆不存在");
                    }
                    if ("0".equals(str(car, "type"))) {
                        return Endpoints.fail("201", "月卡车辆无需缴费");
                    }
                    long now = System.currentTimeMillis();
                    int minutes = intOf(car, "entryMinutesAgo", 0);
                    JsonObject vo = new JsonObject();
                    vo.addProperty("parkName", str(park, "parkname"));
                    vo.addProperty("entryTime", dateTime(now - minutes * 60000L));
                    vo.addProperty("payTime", dateTime(now));
                    vo.addProperty("elapsedTime", String.valueOf(minutes));
                    vo.addProperty("payable", String.valueOf(stayFee(park, minutes)));
                    vo.addProperty("orderNo", "KTS" + str(park, "parkid") + str(car, "card").hashCode() + minutes);
                    vo.addProperty("delayTime", DELAY_MINUTES);
                    JsonObject out = Endpoints.fail("200", "ok");
                    out.add("vo", vo);
                    out.add("paytypelist", onlinePayTypes());
                    return out;
                }
            }
        });

        // KetuoOrderPayResponseEntity {pid, payable}: an unpaid order for the car's stay at the fee
        // the server computes now (not the amount the app sends). Params: parkid, card, paytype.
        endpoints.put("URL_KETUO_GETTOPAYLINSHI", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    JsonObject park = park(m, r);
                    JsonObject car = car(m, park, r.paramOr("", "card"));
                    if (car == null || "0".equals(str(car, "type"))) {
                        return Endpoints.fail("201", "车辆不存在");
                    }
                    int minutes = intOf(car, "entryMinutesAgo", 0);
                    JsonObject order = newOrder(m, park, car, "stay", stayFee(park, minutes), r.paramOr("2", "paytype"));
                    order.addProperty("entrytime", String.valueOf(System.currentTimeMillis() / 1000 - minutes * 60L));
                    return payReply(order);
                }
            }
        });

        // KetuoMonthCardRenewRuleVoResponseEntity: vo {ruleType "1", ruleAmount "1", ruleFee: the
        // park's month price in cents}.
        endpoints.put("URL_KETUO_GETYUEKARULE", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject park = park(member(r), r);
                    if (str(park, "monthFee").isEmpty()) {
                        return Endpoints.fail("201", "本车场暂未开通月卡");
                    }
                    JsonObject vo = new JsonObject();
                    vo.addProperty("ruleType", "1");
                    vo.addProperty("ruleAmount", "1");
                    vo.addProperty("ruleFee", String.valueOf(monthFee(park)));
                    JsonObject out = Endpoints.fail("200", "ok");
                    out.add("vo", vo);
                    return out;
                }
            }
        });

        // KetuoMonthCardRenewXuFeiVoResponseEntity: the month card of (parkid, card): vo {cardId,
        // validTo}, paytypelist.
        endpoints.put("URL_KETUO_YUEKAXUFEI", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    JsonObject park = park(m, r);
                    JsonObject car = car(m, park, r.paramOr("", "card"));
                    if (car == null || !"0".equals(str(car, "type"))) {
                        return Endpoints.fail("201", "该车辆没有月卡");
                    }
                    JsonObject vo = new JsonObject();
                    vo.addProperty("cardId", str(park, "parkid") + "-" + str(car, "card"));
                    vo.addProperty("validTo", str(car, "month_valid_to"));
                    JsonObject out = Endpoints.fail("200", "ok");
                    out.add("vo", vo);
                    out.add("paytypelist", onlinePayTypes());
                    return out;
                }
            }
        });

        // KetuoOrderPayResponseEntity {pid, payable}: an unpaid renewal of num months at the
        // park's month price. Params: parkid, card, num, paytype.
        endpoints.put("URL_KETUO_GETTOPAYYUEKA", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    JsonObject park = park(m, r);
                    JsonObject car = car(m, park, r.paramOr("", "card"));
                    if (car == null || !"0".equals(str(car, "type"))) {
                        return Endpoints.fail("201", "该车辆没有月卡");
                    }
                    int num = parseInt(r.paramOr("1", "num"));
                    if (num < 1) {
                        return Endpoints.fail("201", "请选择续费时长");
                    }
                    JsonObject order = newOrder(m, park, car, "month", monthFee(park) * num, r.paramOr("2", "paytype"));
                    order.addProperty("num", String.valueOf(num));
                    return payReply(order);
                }
            }
        });

        // KetuoParkingRecordResponseEntity: the car's paid stays (volist {name, entrytime,
        // paytime, payable, paytype}) and renewals (cardlist {name, paytime, num, payable,
        // endtime, new_endtime, paytype}), newest first; times in seconds. Params: card.
        endpoints.put("URL_KETUO_PARKING_RECORD", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return Endpoints.fail("401", "请先登录");
                    }
                    String card = r.paramOr("", "card");
                    JsonArray stays = new JsonArray();
                    JsonArray renewals = new JsonArray();
                    List<JsonObject> mine = new ArrayList<JsonObject>(orders.values());
                    for (int i = mine.size() - 1; i >= 0; i--) {
                        JsonObject o = mine.get(i);
                        if (!o.get("paid").getAsBoolean() || !str(o, "mid").equals(str(m, "id")) || !str(o, "card").equals(card)) {
                            continue;
                        }
                        JsonObject v = new JsonObject();
                        v.addProperty("name", str(o, "parkname"));
                        v.addProperty("paytime", str(o, "paytime"));
                        v.addProperty("payable", str(o, "payable"));
                        v.addProperty("paytype", payTypeName(str(o, "paytype")));
                        if ("stay".equals(str(o, "kind"))) {
                            v.addProperty("entrytime", str(o, "entrytime"));
                            stays.add(v);
                        } else {
                            v.addProperty("num", str(o, "num"));
                            v.addProperty("endtime", str(o, "endtime"));
                            v.addProperty("new_endtime", str(o, "new_endtime"));
                            renewals.add(v);
                        }
                    }
                    JsonObject out = Endpoints.fail("200", "ok");
                    out.add("volist", stays);
                    out.add("cardlist", renewals);
                    return out;
                }
            }
        });
    }

    // ================================================================== for tests

    /** The newest order (unpaid or not) of the member for the card, or null. */
    public JsonObject lastOrder(String mid, String card) {
        synchronized (state) {
            JsonObject last = null;
            for (JsonObject o : orders.values()) {
                if (str(o, "mid").equals(mid) && str(o, "card").equals(card)) {
                    last = o;
                }
            }
            return last == null ? null : last.deepCopy();
        }
    }

    /**
     * A test's stand-in for a payment channel's notice: marks the order pid paid. A stay ends (the
     * car leaves, a new stay starts when it comes back); a renewal extends the month card by num
     * months. False when unknown or already paid.
     */
    public boolean markPaid(String pid) {
        synchronized (state) {
            JsonObject o = orders.get(pid);
            if (o == null || o.get("paid").getAsBoolean()) {
                return false;
            }
            JsonObject m = state.memberById(str(o, "mid"));
            JsonObject park = parkById(str(o, "parkid"));
            JsonObject car = m == null || park == null ? null : car(m, park, str(o, "card"));
            if (car == null) {
                return false;
            }
            o.addProperty("paid", true);
            o.addProperty("paytime", String.valueOf(System.currentTimeMillis() / 1000));
            if ("stay".equals(str(o, "kind"))) {
                car.addProperty("entryMinutesAgo", 0);
            } else {
                Calendar end = Calendar.getInstance();
                try {
                    Date validTo = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(str(car, "month_valid_to"));
                    if (validTo.getTime() > end.getTimeInMillis()) {
                        end.setTime(validTo);
                    }
                } catch (Exception ignored) {
                    // an unreadable end renews from today
                }
                o.addProperty("endtime", String.valueOf(end.getTimeInMillis() / 1000));
                end.add(Calendar.MONTH, parseInt(str(o, "num")));
                o.addProperty("new_endtime", String.valueOf(end.getTimeInMillis() / 1000));
                car.addProperty("month_valid_to", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(end.getTime()));
            }
            return true;
        }
    }

    // ================================================================== helpers

    private JsonObject newOrder(JsonObject m, JsonObject park, JsonObject car, String kind, long payable, String paytype) {
        JsonObject o = new JsonObject();
        o.addProperty("pid", "KT" + System.currentTimeMillis() / 1000 + (++seq));
        o.addProperty("mid", str(m, "id"));
        o.addProperty("parkid", str(park, "parkid"));
        o.addProperty("parkname", str(park, "parkname"));
        o.addProperty("card", str(car, "card"));
        o.addProperty("kind", kind);
        o.addProperty("payable", String.valueOf(payable));
        o.addProperty("paytype", paytype);
        o.addProperty("paid", false);
        orders.put(str(o, "pid"), o);
        return o;
    }

    private static JsonObject payReply(JsonObject order) {
        JsonObject out = Endpoints.fail("200", "ok");
        out.addProperty("pid", str(order, "pid"));
        out.addProperty("payable", str(order, "payable"));
        return out;
    }

    /** The stay's fee in cents: first freeMinutes free, then hourFee per started hour, at most dayCap. */
    private static long stayFee(JsonObject park, int minutes) {
        int charged = Math.max(0, minutes - intOf(park, "freeMinutes", 0));
        BigDecimal fee = money(str(park, "hourFee")).multiply(new BigDecimal((charged + 59) / 60))
                .min(money(str(park, "dayCap")));
        return fee.movePointRight(2).longValue();
    }

    private static long monthFee(JsonObject park) {
        return money(str(park, "monthFee")).movePointRight(2).longValue();
    }

    /** The park parkid, else the one of the member's estate (seed menuHome.ketuoParking); never null. */
    private JsonObject park(JsonObject m, StubRequest r) {
        JsonObject park = parkById(r.paramOr("", "parkid"));
        if (park == null && m != null) {
            for (JsonElement e : array(object(state.seed(), "menuHome"), "ketuoParking")) {
                if (str(m, "cureid").equals(str(e.getAsJsonObject(), "eid"))) {
                    park = e.getAsJsonObject();
                }
            }
        }
        return park == null ? new JsonObject() : park;
    }

    private JsonObject parkById(String parkid) {
        for (JsonElement e : array(object(state.seed(), "menuHome"), "ketuoParking")) {
            if (!parkid.isEmpty() && parkid.equals(str(e.getAsJsonObject(), "parkid"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject car(JsonObject m, JsonObject park, String card) {
        if (m == null) {
            return null;
        }
        for (JsonElement e : array(park, "cars")) {
            JsonObject c = e.getAsJsonObject();
            if (card.equals(str(c, "card")) && str(m, "id").equals(str(c, "mid"))) {
                return c;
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

    private static JsonArray onlinePayTypes() {
        JsonArray types = new JsonArray();
        types.add("2");
        types.add("4");
        types.add("5");
        return types;
    }

    private static String payTypeName(String type) {
        if ("4".equals(type)) {
            return "微信支付";
        } else if ("5".equals(type)) {
            return "银联支付";
        }
        return "支付宝";
    }

    private static String dateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }
}
