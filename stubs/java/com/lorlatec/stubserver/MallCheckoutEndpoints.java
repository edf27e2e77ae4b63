/*
 * Part of the stand-in for the app's server (not part of the app): the mall's confirm-order step
 * (TescoConfirmOrderActivity) between the cart and the order. URL_TESCO_CART_CONFIRM shows the
 * chosen cart lines as one order of the mall's own shop, with the member's unused vouchers that
 * the order reaches; URL_TESCO_SHOPPING_CART_SETTLE (Endpoints) then places the order, less the
 * voucher chosen here, which is used up.
 */
package com.lorlatec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;

import static com.lorlatec.stubserver.ServerState.array;
import static com.lorlatec.stubserver.ServerState.intOf;
import static com.lorlatec.stubserver.ServerState.str;

final class MallCheckoutEndpoints {

    /** The shop of the mall's own goods (the seed's vouchers name it). */
    static final String MALL_SHOP_ID = "0";
    static final String MALL_SHOP_NAME = "邻悦汇商城";

    private final Endpoints endpoints;
    private final ServerState state;

    private MallCheckoutEndpoints(Endpoints endpoints, ServerState state) {
        this.endpoints = endpoints;
        this.state = state;
    }

    static void register(final Endpoints endpoints, ServerState state) {
        final MallCheckoutEndpoints c = new MallCheckoutEndpoints(endpoints, state);

        // [ConfirmOrderShopEntity]: status "200", data [{shop_id, shop_name, postage, total_cost,
        // subsocre, goods_list [{id, name, thumbnail_url, nums, price, subtotal, score}], voucher
        // [TescoVoucherEntity {vid, name, price, voucher_price, end_time, text}]}]; "1" when none of
        // the lines is in the cart, "401" unknown member. Params: mid, cart_ids.
        endpoints.put("URL_TESCO_CART_CONFIRM", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (c.state) {
                    JsonObject m = c.member(r);
                    if (m == null) {
                        return status("401", "请先登录");
                    }
                    JsonArray lines = c.chosenLines(r);
                    if (lines.size() == 0) {
                        return status("1", "请选择要结算的商品");
                    }
                    BigDecimal total = BigDecimal.ZERO;
                    int score = 0;
                    JsonArray goods = new JsonArray();
                    for (JsonElement e : lines) {
                        JsonObject l = e.getAsJsonObject();
                        int n = intOf(l, "nums", 1);
                        BigDecimal sub = money(str(l, "price")).multiply(BigDecimal.valueOf(n));
                        total = total.add(sub);
                        score += intOf(l, "score", 0) * n;
                        JsonObject g = new JsonObject();
                        g.addProperty("id", str(l, "goods_id"));
                        g.addProperty("name", str(l, "name"));
                        g.addProperty("thumbnail_url", str(l, "thumbnail_url"));
                        g.addProperty("nums", String.valueOf(n));
                        g.addProperty("price", str(l, "price"));
                        g.addProperty("subtotal", yuan(sub));
                        g.addProperty("score", String.valueOf(intOf(l, "score", 0)));
                        goods.add(g);
                    }
                    JsonArray vouchers = new JsonArray();
                    for (JsonElement e : endpoints.vouchersOf(m)) {
                        JsonObject v = e.getAsJsonObject();
                        if (usable(v, total)) {
                            JsonObject t = new JsonObject();
                            t.addProperty("vid", str(v, "id"));
                            t.addProperty("name", str(v, "name"));
                            t.addProperty("price", str(v, "money"));
                            t.addProperty("voucher_price", str(v, "money"));
                            t.addProperty("end_time", String.valueOf(endMillis(str(v, "end_time"))));
                            t.addProperty("text", str(v, "description"));
                            vouchers.add(t);
                        }
                    }
                    JsonObject shop = new JsonObject();
                    shop.addProperty("shop_id", MALL_SHOP_ID);
                    shop.addProperty("shop_name", MALL_SHOP_NAME);
                    shop.addProperty("postage", "0");
                    shop.addProperty("total_cost", yuan(total));
                    shop.addProperty("subsocre", String.valueOf(score));
                    shop.add("goods_list", goods);
                    shop.add("voucher", vouchers);
                    JsonArray data = new JsonArray();
                    data.add(shop);
                    JsonObject out = status("200", "ok");
                    out.add("data", data);
                    return out;
                }
            }
        });

        // The order less the voucher ("voucher": {"<shop_id>": "<vid>"}, at most one): the voucher
        // must be the member's, unused and reached by the chosen lines; it is then used up.
        final Endpoints.Endpoint settle = endpoints.get("URL_TESCO_SHOPPING_CART_SETTLE");
        endpoints.put("URL_TESCO_SHOPPING_CART_SETTLE", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (c.state) {
                    JsonObject m = c.member(r);
                    JsonObject voucher = null;
                    if (m != null) {
                        String vid = c.chosenVoucher(r.paramOr("", "voucher"));
                        if (vid != null) {
                            BigDecimal total = BigDecimal.ZERO;
                            for (JsonElement e : c.chosenLines(r)) {
                                JsonObject l = e.getAsJsonObject();
                                total = total.add(money(str(l, "price")).multiply(BigDecimal.valueOf(intOf(l, "nums", 1))));
                            }
                            for (JsonElement e : endpoints.vouchersOf(m)) {
                                if (vid.equals(str(e.getAsJsonObject(), "id"))) {
                                    voucher = e.getAsJsonObject();
                                }
                            }
                            if (voucher == null || !usable(voucher, total)) {
                                return status("3", "该代金券不可用");
                            }
                        }
                    }
                    JsonObject reply = settle.handle(r);
                    if (voucher == null || !"200".equals(str(reply, "status"))) {
                        return reply;
                    }
                    JsonObject data = reply.getAsJsonObject("data");
                    for (JsonElement e : array(m, "tescoOrders")) {
                        JsonObject o = e.getAsJsonObject();
                        if (str(o, "order_id").equals(str(data, "order_id"))) {
                            BigDecimal pay = money(str(o, "total_price")).subtract(money(str(voucher, "money")));
                            o.addProperty("total_price", yuan(pay.max(BigDecimal.ZERO)));
                            o.addProperty("voucher_id", str(voucher, "id"));
                            o.addProperty("voucher_price", str(voucher, "money"));
                            data.addProperty("total_price", str(o, "total_price"));
                        }
                    }
                    voucher.addProperty("status", "1");
                    return reply;
                }
            }
        });
    }

    /** The member's cart lines (URL_TESCO_SHOPPING_CART_LIST) among the request's cart_ids. */
    private JsonArray chosenLines(StubRequest r) {
        List<String> ids = Arrays.asList(r.paramOr("", "cart_ids").replace(" ", "").split(","));
        JsonArray out = new JsonArray();
        JsonObject cart = endpoints.get("URL_TESCO_SHOPPING_CART_LIST").handle(r);
        for (JsonElement e : array(cart, "data")) {
            if (ids.contains(str(e.getAsJsonObject(), "cart_id"))) {
                out.add(e);
            }
        }
        return out;
    }

    /** The one voucher id of {"shop_id": "vid"}, or null for none. */
    private String chosenVoucher(String json) {
        try {
            for (java.util.Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                return e.getValue().getAsString();
            }
        } catch (RuntimeException ignored) {
            // no voucher
        }
        return null;
    }

    private static boolean usable(JsonObject v, BigDecimal total) {
        return "0".equals(str(v, "status")) && money(str(v, "start_price")).compareTo(total) <= 0;
    }

    private static long endMillis(String day) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).parse(day).getTime();
        } catch (java.text.ParseException e) {
            return 0L;
        }
    }

    private JsonObject member(StubRequest r) {
        String mid = r.param("mid");
        return mid == null || "0".equals(mid) ? null : state.memberById(mid);
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String yuan(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static JsonObject status(String status, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("info", info);
        o.addProperty("msg", info);
        return o;
    }
}
