/*
 * Part of the stand-in for the app's server (not part of the app): the member's self-pickup
 * (到店自提) orders. SHOPPING_SELF_GET_ORDER is their list as the web page the app shows
 * (SellVegetableWebViewActivity); an unpaid order's 去支付 link hands the order to the app's pay
 * screen (lorlatec://pay?content={pid, sid, payprice}). VEGETABLEORDER_ORDER_LEAVE_TIME is the
 * time left to pay; VEGETABLEORDER_BALANCEPAY pays an order this server issued, at its price, once.
 * Data: seed "selfGetOrders" (payMinutes, orders {pid, mid, sid, shopname, goods, payprice,
 * status 0 unpaid / 1 paid, to pick up}); an order without createtime was made at start.
 */
package com.lorlatec.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import static com.lorlatec.stubserver.ServerState.array;
import static com.lorlatec.stubserver.ServerState.intOf;
import static com.lorlatec.stubserver.ServerState.object;
import static com.lorlatec.stubserver.ServerState.parseLong;
import static com.lorlatec.stubserver.ServerState.str;

public final class SelfGetEndpoints {

    private static final Map<Endpoints, SelfGetEndpoints> REGISTERED = new WeakHashMap<Endpoints, SelfGetEndpoints>();

    private final ServerState state;
    private final JsonObject data;
    /** Self-pickup orders of all members by pid. */
    private final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();

    private SelfGetEndpoints(ServerState state) {
        this.state = state;
        this.data = object(state.seed(), "selfGetOrders");
        for (JsonElement e : array(data, "orders")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (!o.has("createtime")) {
                o.addProperty("createtime", System.currentTimeMillis() / 1000);
            }
            orders.put(str(o, "pid"), o);
        }
    }

    static void register(final Endpoints endpoints, ServerState state) {
        final SelfGetEndpoints s = new SelfGetEndpoints(state);

        endpoints.putPath("/api/SHOPPING_SELF_GET_ORDER", new PathEndpoint() {
            public Reply handle(StubRequest r, String rest) {
                return new Reply(200, "text/html;charset=UTF-8", s.page(r.paramOr("", "mid")));
            }
        });

        // OrderLeaveTimeResponseEntity: status "200", leave_time (seconds left to pay). Params: pid.
        endpoints.put("VEGETABLEORDER_ORDER_LEAVE_TIME", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (s.state) {
                    JsonObject o = s.orders.get(r.paramOr("", "pid"));
                    if (o == null) {
                        return status("1", "订单不存在");
                    }
                    if (intOf(o, "status", 0) != 0 || s.leftTime(o) <= 0) {
                        return status("2", intOf(o, "status", 0) != 0 ? "订单已支付" : "订单已超时，请重新下单");
                    }
                    JsonObject out = status("200", "ok");
                    out.addProperty("leave_time", String.valueOf(s.leftTime(o)));
                    return out;
                }
            }
        });

        // SelfGetOrderPayActivity: data = {mid, shop_id, paytype "6", balance, paypwd, pid}, token.
        // The order's own price is charged; the app's "balance" is not taken.
        endpoints.put("VEGETABLEORDER_BALANCEPAY", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                PayEndpoints pay = PayEndpoints.of(endpoints);
                JsonObject d = pay.tokenData(r);
                if (d == null) {
                    return status("403", "token 校验失败");
                }
                synchronized (s.state) {
                    JsonObject m = s.state.memberById(str(d, "mid"));
                    if (m == null) {
                        return status("1", "请先登录");
                    }
                    JsonObject o = s.orders.get(str(d, "pid"));
                    if (o == null || !str(o, "mid").equals(str(m, "id"))) {
                        return status("1", "订单不存在");
                    }
                    if (intOf(o, "status", 0) != 0) {
                        return status("5", "订单已支付");
                    }
                    if (s.leftTime(o) <= 0) {
                        return status("5", "订单已超时，请重新下单");
                    }
                    JsonObject refused = pay.payByBalance(m, str(d, "paypwd"), new BigDecimal(str(o, "payprice")), false);
                    if (refused != null) {
                        return refused;
                    }
                    o.addProperty("status", 1);
                    return status("200", "支付成功");
                }
            }
        });
        synchronized (REGISTERED) {
            REGISTERED.put(endpoints, s);
        }
    }

    /** The self-pickup endpoints registered on endpoints (for MyOrderActivity's counts and tests). */
    public static SelfGetEndpoints of(Endpoints endpoints) {
        synchronized (REGISTERED) {
            return REGISTERED.get(endpoints);
        }
    }

    /** The member's orders to pay and to pick up. */
    int[] counts(String mid) {
        synchronized (state) {
            int[] c = new int[2];
            for (JsonObject o : orders.values()) {
                if (mid.equals(str(o, "mid"))) {
                    int st = intOf(o, "status", 0);
                    if (st == 0 && leftTime(o) > 0) {
                        c[0]++;
                    } else if (st == 1) {
                        c[1]++;
                    }
                }
            }
            return c;
        }
    }

    /** A copy of the order, or null. */
    public JsonObject order(String pid) {
        synchronized (state) {
            JsonObject o = orders.get(pid);
            return o == null ? null : o.deepCopy();
        }
    }

    /** The member's orders as the self-pickup page, newest first; unpaid ones with a pay link. */
    private String page(String mid) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>自提订单</title></head><body><h1>自提订单</h1><ul>");
        synchronized (state) {
            Object[] all = orders.values().toArray();
            for (int i = all.length - 1; i >= 0; i--) {
                JsonObject o = (JsonObject) all[i];
                if (!mid.equals(str(o, "mid"))) {
                    continue;
                }
                boolean toPay = intOf(o, "status", 0) == 0;
                sb.append("<li>").append(str(o, "pid")).append(" ").append(str(o, "shopname")).append(" ")
                        .append(str(o, "goods")).append(" ￥").append(str(o, "payprice")).append(" ")
                        .append(toPay ? (leftTime(o) > 0 ? "待付款" : "已超时") : "待提货");
                if (toPay && leftTime(o) > 0) {
                    JsonObject content = new JsonObject();
                    content.addProperty("pid", str(o, "pid"));
                    content.addProperty("sid", str(o, "sid"));
                    content.addProperty("payprice", str(o, "payprice"));
                    sb.append(" <a href=\"lorlatec://pay?content=")
                            .append(encode(content.toString())).append("\">去支付</a>");
                }
                sb.append("</li>");
            }
        }
        return sb.append("</ul></body></html>").toString();
    }

    /** Seconds an unpaid order still waits for payment. */
    private long leftTime(JsonObject o) {
        long until = parseLong(str(o, "createtime")) + 60L * intOf(data, "payMinutes", 30);
        return Math.max(0, until - System.currentTimeMillis() / 1000);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject status(String status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }
}
