/*
 * Part of the stand-in for the app's server (not part of the app): the endpoints of the mall's
 * orders, categories (seed "mallSorts"), goods and shop search, topic pages (seed mall "specials"
 * goods) (app/shopping) and of the nearby merchants (app/store: merchants, goods
 * search, cart, orders, complaints). Mall orders are the member record's "tescoOrders" (made by
 * URL_TESCO_SHOPPING_CART_SETTLE); the nearby merchants and their goods are seed "nearStores";
 * a member's nearby-store cart lines ("storeCartItems", first taken from the seed's "storeCart"
 * count) and orders are kept in memory. Mall and store calls answer "200" on success, as their
 * callers compare; the rating from 历史订单 (STORE_RATE, ADDCOMMENT) answers "0", as its caller does.
 *
 * Payment: a balance payment (URL_LEGOU_BALANCE_PAY, URL_STORE_BALANCE_PAY, both the balance
 * payment of PayEndpoints) that succeeds marks the orders paid here: a mall order then waits for
 * receipt ("2", the stand-in ships at once), a store order waits for delivery ("1"). Online
 * channels never pay.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.lorlatec.stubserver.ServerState.appliesTo;
import static com.lorlatec.stubserver.ServerState.array;
import static com.lorlatec.stubserver.ServerState.bool;
import static com.lorlatec.stubserver.ServerState.intOf;
import static com.lorlatec.stubserver.ServerState.object;
import static com.lorlatec.stubserver.ServerState.str;
import static com.lorlatec.stubserver.ServerState.parseInt;

final class ShopEndpoints {

    /** Orders per page of the order lists. */
    private static final int ORDER_PAGE_SIZE = 10;
    /** Goods per page of the nearby goods search. */
    private static final int GOODS_PAGE_SIZE = 10;
    /** Time an unpaid store order may be paid in. */
    private static final long PAY_MILLIS = 15 * 60 * 1000L;

    private final ServerState state;
    /** Nearby-store orders by id, in order of creation. */
    private final Map<String, JsonObject> storeOrders = new LinkedHashMap<String, JsonObject>();
    /** Complaints about merchants. */
    private final List<JsonObject> complaints = new ArrayList<JsonObject>();
    private int storeCartSeq = 500;
    private int storeOrderSeq;

    private ShopEndpoints(ServerState state) {
        this.state = state;
    }

    /** Registers after PayEndpoints, whose balance payment it wraps. */
    static void register(Endpoints endpoints, ServerState state) {
        ShopEndpoints s = new ShopEndpoints(state);
        s.registerMallOrders(endpoints);
        s.registerNearStores(endpoints);
    }

    // ================================================================== mall orders

    private void registerMallOrders(final Endpoints endpoints) {
        // TescoOrderListEntity: status "200", data (page of orders, newest first), pages, status_cnt
        // {all, wait_pay, wait_receipt, deal_complete}. Params: mid, page (from 0), status ("99" all,
        // "0" to pay, "2" to receive, "3" complete, "history" complete or cancelled).
        endpoints.put("URL_TESCO_ORDER_LIST", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return status("401", "请先登录");
                    }
                    String wanted = r.paramOr("99", "status");
                    List<JsonObject> found = new ArrayList<JsonObject>();
                    for (JsonObject o : mallOrders(m)) {
                        String s = str(o, "status");
                        if ("99".equals(wanted) || s.equals(wanted)
                                || ("history".equals(wanted) && ("3".equals(s) || "8".equals(s)))) {
                            found.add(o);
                        }
                    }
                    JsonObject out = orderPage(found, parseInt(r.paramOr("0", "page")));
                    out.add("status_cnt", mallCounts(m));
                    return out;
                }
            }
        });

        // The same reply for the orders whose number or goods names hold the query. Params: mid,
        // page, query.
        endpoints.put("URL_TESCO_ORDER_SEARCH", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return status("401", "请先登录");
                    }
                    String query = r.paramOr("", "query", "keyword");
                    List<JsonObject> found = new ArrayList<JsonObject>();
                    for (JsonObject o : mallOrders(m)) {
                        boolean hit = str(o, "order_sn").contains(query);
                        for (JsonElement g : array(o, "goods")) {
                            hit = hit || str(g.getAsJsonObject(), "name").contains(query);
                        }
                        if (hit) {
                            found.add(o);
                        }
                    }
                    JsonObject out = orderPage(found, parseInt(r.paramOr("0", "page")));
                    out.add("status_cnt", mallCounts(m));
                    return out;
                }
            }
        });

        // TescoOrderDetailsResponseEntity: status "200", data = the order. Params: mid, order_id.
        endpoints.put("URL_TESCO_ORDER_DETAIL", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    JsonObject order = m == null ? null : mallOrder(m, r.param("order_id", "orderid"));
                    if (order == null) {
                        return status(m == null ? "401" : "1", m == null ? "请先登录" : "订单不存在");
                    }
                    JsonObject out = status("200", "ok");
                    out.add("data", mallOrderView(order));
                    return out;
                }
            }
        });

        // Cancels an unpaid mall order ("0" -> "8"). Params: mid, order_id.
        endpoints.put("URL_TESCO_ORDER_CANCEL", mallOrderChange("0", "8", "订单已取消", "只有待付款的订单可以取消"));
        // Confirms the receipt of a mall order ("2" -> "3"). Params: mid, order_id.
        endpoints.put("URL_TESCO_ORDER_CONFIRM", mallOrderChange("2", "3", "已确认收货", "该订单不能确认收货"));

        // InfoResponseEntity: rates one goods line of a completed mall order (TescoOrderEvaluateActivity,
        // multipart with up to five photos pic1..pic5). Params: userid / mid, order_detail_id (the
        // order), goods_id, commentwords, descscore, speedscore, servicescore, goodssatisfy,
        // anonymous. "1" unknown order or goods, "2" order not completed, "3" already rated.
        endpoints.put("URL_TESCO_ORDER_EVALUATE", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return status("401", "请先登录");
                    }
                    JsonObject order = mallOrder(m, r.param("order_detail_id", "order_id"));
                    JsonObject line = goodsLine(order, r.paramOr("", "goods_id"));
                    JsonObject refused = rateRefusal(order, line);
                    if (refused != null) {
                        return refused;
                    }
                    String words = r.param("commentwords");
                    if (words == null) {
                        return status("1", "请输入评价内容");
                    }
                    JsonObject comment = new JsonObject();
                    comment.addProperty("commentwords", words);
                    for (String k : new String[]{"descscore", "speedscore", "servicescore", "goodssatisfy", "anonymous"}) {
                        comment.addProperty(k, r.paramOr("", k));
                    }
                    comment.addProperty("pics", r.files().size());
                    comment.addProperty("time", now());
                    line.add("comment", comment);
                    return status("200", "评价成功");
                }
            }
        });

        // MsgEntity: the member's store scores for a bought goods (ShoppingOrderEvaluateActivity, sent
        // before ADDCOMMENT), kept in the member record's "storeRates" by goods id (a new rating
        // replaces the old). Params: mid, pid, ser_score, spd_score, mat_score. "0" saved.
        endpoints.put("STORE_RATE", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return status("401", "请先登录");
                    }
                    String pid = r.paramOr("", "pid");
                    if (pid.isEmpty()) {
                        return status("1", "商品不存在");
                    }
                    JsonObject rates = m.has("storeRates") ? m.getAsJsonObject("storeRates") : new JsonObject();
                    m.add("storeRates", rates);
                    JsonObject rate = new JsonObject();
                    for (String k : new String[]{"ser_score", "spd_score", "mat_score"}) {
                        rate.addProperty(k, parseInt(r.paramOr("0", k)));
                    }
                    rate.addProperty("time", now());
                    rates.add(pid, rate);
                    return status("0", "评分成功");
                }
            }
        });

        // MsgEntity: rates one goods line of a completed mall order from 历史订单
        // (ShoppingOrderEvaluateActivity, multipart with up to five photos pic1..pic5), kept as the
        // line's "comment" as URL_TESCO_ORDER_EVALUATE keeps it. Params: mid, id (the order), pid (the
        // goods), comment, avgscore, anonymous. "0" rated; "1" unknown order or goods, or no comment;
        // "2" order not completed; "3" already rated.
        endpoints.put("ADDCOMMENT", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return status("401", "请先登录");
                    }
                    JsonObject order = mallOrder(m, r.param("id"));
                    JsonObject line = goodsLine(order, r.paramOr("", "pid"));
                    JsonObject refused = rateRefusal(order, line);
                    if (refused != null) {
                        return refused;
                    }
                    String words = r.paramOr("", "comment").trim();
                    if (words.isEmpty()) {
                        return status("1", "请输入评价内容");
                    }
                    JsonObject comment = new JsonObject();
                    comment.addProperty("comment", words);
                    comment.addProperty("avgscore", r.paramOr("", "avgscore"));
                    comment.addProperty("anonymous", r.paramOr("0", "anonymous"));
                    comment.addProperty("pics", r.files().size());
                    comment.addProperty("time", now());
                    line.add("comment", comment);
                    return status("0", "评价成功");
                }
            }
        });

        // TescoSearchShopParseEntity: the mall's shops whose name holds the keyword: status "200",
        // data [{id, name, logo, notice_info}]. Params: keyword.
        endpoints.put("URL_TESCO_SEARCH_SHOP", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                String keyword = r.paramOr("", "keyword", "content");
                JsonArray data = new JsonArray();
                for (JsonElement e : array(state.seed(), "stores")) {
                    JsonObject s = e.getAsJsonObject();
                    if (str(s, "name").contains(keyword)) {
                        JsonObject v = new JsonObject();
                        for (String k : new String[]{"id", "name", "logo", "notice_info"}) {
                            v.addProperty(k, str(s, k));
                        }
                        data.add(v);
                    }
                }
                JsonObject out = status("200", "ok");
                out.add("data", data);
                return out;
            }
        });

        // SearchGoodsParseEntity: the mall's goods whose name holds the keyword: status "200", data
        // [{id, name, price, score, thumbnail_url}], page by page (page from 0); order "price" with
        // sort "asc"/"desc" sorts by price. Params: keyword, page, order, sort.
        endpoints.put("URL_TESCO_SEARCH", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                String keyword = r.paramOr("", "keyword");
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject g : mallGoods()) {
                    if (str(g, "name").contains(keyword)) {
                        found.add(g);
                    }
                }
                if ("price".equals(r.param("order"))) {
                    final boolean desc = "desc".equalsIgnoreCase(r.paramOr("", "sort"));
                    Collections.sort(found, new Comparator<JsonObject>() {
                        public int compare(JsonObject a, JsonObject b) {
                            int c = money(str(a, "price")).compareTo(money(str(b, "price")));
                            return desc ? -c : c;
                        }
                    });
                }
                int page = Math.max(0, parseInt(r.paramOr("0", "page")));
                JsonArray data = new JsonArray();
                for (int i = page * GOODS_PAGE_SIZE; i < found.size() && i < (page + 1) * GOODS_PAGE_SIZE; i++) {
                    data.add(found.get(i));
                }
                JsonObject out = status("200", "ok");
                out.add("data", data);
                return out;
            }
        });

        // SortParseEntity: the mall's categories: status "200", data [{id, type_name, grade, parent_id,
        // img, child [{id, type_name, pic_url}]}] (seed "mallSorts").
        endpoints.put("URL_TESCO_SORT", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonArray data = new JsonArray();
                for (JsonElement e : array(state.seed(), "mallSorts")) {
                    JsonObject big = e.getAsJsonObject();
                    JsonObject v = new JsonObject();
                    v.addProperty("id", str(big, "id"));
                    v.addProperty("type_name", str(big, "type_name"));
                    v.addProperty("grade", "1");
                    v.addProperty("parent_id", "0");
                    v.addProperty("img", str(big, "img"));
                    JsonArray child = new JsonArray();
                    for (JsonElement c : array(big, "child")) {
                        JsonObject small = c.getAsJsonObject();
                        JsonObject w = new JsonObject();
                        w.addProperty("id", str(small, "id"));
                        w.addProperty("type_name", str(small, "type_name"));
                        w.addProperty("pic_url", str(small, "pic_url"));
                        child.add(w);
                    }
                    v.add("child", child);
                    data.add(v);
                }
                JsonObject out = status("200", "ok");
                out.add("data", data);
                return out;
            }
        });

        // SmallParseEnity: the goods of a sub-category: status "200", list [{id, name, price, score,
        // thumbnail_url}], page by page (page from 0); order "2" cheapest first, "3" dearest first.
        // Params: type_id, page, order. "1" unknown sub-category.
        endpoints.put("URL_TESCO_SMALL", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                String typeId = r.paramOr("", "type_id");
                JsonObject small = null;
                for (JsonElement e : array(state.seed(), "mallSorts")) {
                    for (JsonElement c : array(e.getAsJsonObject(), "child")) {
                        if (str(c.getAsJsonObject(), "id").equals(typeId)) {
                            small = c.getAsJsonObject();
                        }
                    }
                }
                if (small == null) {
                    return status("1", "分类不存在");
                }
                List<String> ids = new ArrayList<String>();
                for (JsonElement id : array(small, "goods")) {
                    ids.add(id.getAsString());
                }
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject g : mallGoods()) {
                    if (ids.contains(str(g, "id"))) {
                        found.add(g);
                    }
                }
                final String order = r.paramOr("1", "order");
                if ("2".equals(order) || "3".equals(order)) {
                    Collections.sort(found, new Comparator<JsonObject>() {
                        public int compare(JsonObject a, JsonObject b) {
                            int c = money(str(a, "price")).compareTo(money(str(b, "price")));
                            return "3".equals(order) ? -c : c;
                        }
                    });
                }
                int page = Math.max(0, parseInt(r.paramOr("0", "page")));
                JsonArray list = new JsonArray();
                for (int i = page * GOODS_PAGE_SIZE; i < found.size() && i < (page + 1) * GOODS_PAGE_SIZE; i++) {
                    list.add(found.get(i));
                }
                JsonObject out = status("200", "ok");
                out.add("list", list);
                return out;
            }
        });

        // A topic's page (the mall tab's topics open it as the server's web content): its title and
        // its goods (seed mall "specials" goods ids) with their prices. Params: id.
        endpoints.putPath("/api/URL_TESCO_SPECIAL_DETAILS/", new PathEndpoint() {
            public PathEndpoint.Reply handle(StubRequest r, String rest) {
                for (JsonElement e : array(object(state.seed(), "mall"), "specials")) {
                    JsonObject t = e.getAsJsonObject();
                    if (str(t, "id").equals(r.paramOr("", "id"))) {
                        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                                .append(str(t, "title")).append("</title></head><body><h1>").append(str(t, "title")).append("</h1><ul>");
                        for (JsonObject g : mallGoods()) {
                            if (array(t, "goods").contains(g.get("id"))) {
                                page.append("<li>").append(str(g, "name")).append(" ¥").append(str(g, "price")).append("</li>");
                            }
                        }
                        return new PathEndpoint.Reply(200, "text/html;charset=UTF-8", page.append("</ul></body></html>").toString());
                    }
                }
                return PathEndpoint.Reply.json(404, "{\"status\":\"404\",\"msg\":\"专题不存在\"}");
            }
        });

        // A mall goods page (WebNavigator, the goods cards): name, price and 加入购物车, a form that
        // posts to .../cart and puts one piece in the member's mall cart. Params: goodsid, mid.
        endpoints.putPath("/api/URL_TESCO_GOOD_DETAILS", new PathEndpoint() {
            public PathEndpoint.Reply handle(StubRequest r, String rest) {
                JsonObject g = rawMallGoods(r.paramOr("", "goodsid"));
                if (g == null) {
                    return PathEndpoint.Reply.json(404, "{\"status\":\"404\",\"msg\":\"商品不存在\"}");
                }
                JsonObject m = member(r);
                String note = null;
                if (rest.equals("/cart") && "POST".equals(r.method)) {
                    note = m == null ? "请先登录" : "已加入购物车，购物车共 " + endpoints.addToCart(m, g) + " 件";
                }
                String price = g.has("score_price") ? str(g, "score_price") + " + " + str(g, "score").replaceAll("[^0-9]", "") + "分" : str(g, "price");
                return goodsPage("URL_TESCO_GOOD_DETAILS", r, str(g, "name"), price, note);
            }
        });

        // A nearby store's goods page (WebNavigator.launchStoreGoodDetails): the same, for the
        // member's store cart; refused past the stock. Params: goodsid, mid.
        endpoints.putPath("/api/URL_STORE_GOOD_DETAILS", new PathEndpoint() {
            public PathEndpoint.Reply handle(StubRequest r, String rest) {
                JsonObject g = goods(r.paramOr("", "goodsid"));
                if (g == null) {
                    return PathEndpoint.Reply.json(404, "{\"status\":\"404\",\"msg\":\"商品不存在\"}");
                }
                JsonObject m = member(r);
                String note = null;
                if (rest.equals("/cart") && "POST".equals(r.method)) {
                    note = m == null ? "请先登录" : addToStoreCart(m, g);
                }
                return goodsPage("URL_STORE_GOOD_DETAILS", r, str(g, "name"), str(g, "price"), note);
            }
        });

        // A balance payment of a mall order also marks the order paid (and shipped: "2").
        final Endpoints.Endpoint legouPay = endpoints.get("URL_LEGOU_BALANCE_PAY");
        if (legouPay != null) {
            endpoints.put("URL_LEGOU_BALANCE_PAY", new Endpoints.Endpoint() {
                public JsonObject handle(StubRequest r) {
                    JsonObject refused = unpaidOrder(r, false);
                    if (refused != null) {
                        return refused;
                    }
                    JsonObject reply = legouPay.handle(r);
                    JsonObject d = paidData(r, reply);
                    if (d != null) {
                        synchronized (state) {
                            JsonObject m = state.memberById(str(d, "mid"));
                            JsonObject order = m == null ? null : mallOrder(m, str(d, "pid"));
                            if (order != null && "0".equals(str(order, "status"))) {
                                order.addProperty("status", "2");
                                // The points the order holds are taken off the member's score.
                                m.addProperty("score", String.valueOf(intOf(m, "score", 0) - intOf(order, "total_score", 0)));
                            }
                        }
                    }
                    return reply;
                }
            });
        }
    }

    /** The goods line of a mall order (null order: none) with that goods id, or null. */
    private static JsonObject goodsLine(JsonObject order, String goodsId) {
        JsonObject line = null;
        for (JsonElement g : array(order, "goods")) {
            if (str(g.getAsJsonObject(), "goods_id").equals(goodsId)) {
                line = g.getAsJsonObject();
            }
        }
        return line;
    }

    /**
     * Why a goods line of a mall order may not be rated: "1" unknown order or goods, "2" order not
     * completed, "3" already rated; null when it may.
     */
    private static JsonObject rateRefusal(JsonObject order, JsonObject line) {
        if (order == null || line == null) {
            return status("1", "订单不存在");
        }
        if (!"3".equals(str(order, "status"))) {
            return status("2", "交易完成后才能评价");
        }
        if (line.has("comment")) {
            return status("3", "已经评价过了");
        }
        return null;
    }

    private Endpoints.Endpoint mallOrderChange(final String from, final String to, final String done,
                                               final String refused) {
        return new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return status("401", "请先登录");
                    }
                    JsonObject order = mallOrder(m, r.param("order_id", "orderid"));
                    if (order == null) {
                        return status("1", "订单不存在");
                    }
                    if (!from.equals(str(order, "status"))) {
                        return status("2", refused);
                    }
                    order.addProperty("status", to);
                    return status("200", done);
                }
            }
        };
    }

    /** The member's mall orders, newest first. */
    private static List<JsonObject> mallOrders(JsonObject m) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : array(m, "tescoOrders")) {
            out.add(0, e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject mallOrder(JsonObject m, String orderId) {
        for (JsonElement e : array(m, "tescoOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (orderId != null && orderId.equals(str(o, "order_id"))) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject mallOrderView(JsonObject o) {
        JsonObject v = o.deepCopy();
        if (!v.has("create_time")) {
            v.addProperty("create_time", "");
        }
        return v;
    }

    private static JsonObject mallCounts(JsonObject m) {
        int all = 0;
        int pay = 0;
        int receipt = 0;
        int complete = 0;
        for (JsonObject o : mallOrders(m)) {
            String s = str(o, "status");
            all++;
            if ("0".equals(s)) {
                pay++;
            } else if ("2".equals(s)) {
                receipt++;
            } else if ("3".equals(s)) {
                complete++;
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("all", String.valueOf(all));
        c.addProperty("wait_pay", String.valueOf(pay));
        c.addProperty("wait_receipt", String.valueOf(receipt));
        c.addProperty("deal_complete", String.valueOf(complete));
        return c;
    }

    private static JsonObject orderPage(List<JsonObject> orders, int page) {
        page = Math.max(0, page);
        JsonArray data = new JsonArray();
        for (int i = page * ORDER_PAGE_SIZE; i < orders.size() && i < (page + 1) * ORDER_PAGE_SIZE; i++) {
            data.add(mallOrderView(orders.get(i)));
        }
        JsonObject out = status("200", "ok");
        out.add("data", data);
        out.addProperty("pages", String.valueOf((orders.size() + ORDER_PAGE_SIZE - 1) / ORDER_PAGE_SIZE));
        return out;
    }

    /** The mall's goods: each shop's goods, the "will rob" goods, the points goods. */
    private List<JsonObject> mallGoods() {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : array(state.seed(), "stores")) {
            for (JsonElement g : array(e.getAsJsonObject(), "goods")) {
                JsonObject s = g.getAsJsonObject();
                out.add(goodsView(str(s, "id"), str(s, "name"), str(s, "price"), str(s, "score"), str(s, "cover_img")));
            }
        }
        JsonObject mall = object(state.seed(), "mall");
        for (JsonElement g : array(object(mall, "panicBuying"), "goods")) {
            JsonObject s = g.getAsJsonObject();
            out.add(goodsView(str(s, "id"), str(s, "name"), str(s, "price"), "", str(s, "thumbnail_url")));
        }
        for (JsonElement g : array(mall, "scoreGoods")) {
            JsonObject s = g.getAsJsonObject();
            out.add(goodsView(str(s, "id"), str(s, "name"), str(s, "score_price"),
                    str(s, "score").replaceAll("[^0-9]", ""), str(s, "thumbnail_url")));
        }
        return out;
    }

    /** The seed record of a mall goods (a shop's, a "will rob" or a points goods), or null. */
    private JsonObject rawMallGoods(String id) {
        JsonArray all = new JsonArray();
        for (JsonElement e : array(state.seed(), "stores")) {
            all.addAll(array(e.getAsJsonObject(), "goods"));
        }
        JsonObject mall = object(state.seed(), "mall");
        all.addAll(array(object(mall, "panicBuying"), "goods"));
        all.addAll(array(mall, "scoreGoods"));
        for (JsonElement e : all) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A goods page: its name, price, what the last 加入购物车 did, and the 加入购物车 form. */
    private static PathEndpoint.Reply goodsPage(String api, StubRequest r, String name, String price, String note) {
        String cart = "/api/" + api + "/cart?goodsid=" + r.paramOr("", "goodsid") + "&amp;mid=" + r.paramOr("0", "mid");
        return new PathEndpoint.Reply(200, "text/html;charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + name + "</title></head><body><h1>" + name + "</h1><p>¥" + price + "</p>"
                + (note == null ? "" : "<p id=\"note\">" + note + "</p>")
                + "<form method=\"post\" action=\"" + cart + "\"><button type=\"submit\">加入购物车</button></form></body></html>");
    }

    private static JsonObject goodsView(String id, String name, String price, String score, String pic) {
        JsonObject v = new JsonObject();
        v.addProperty("id", id);
        v.addProperty("name", name);
        v.addProperty("price", price.isEmpty() ? "0.00" : price);
        v.addProperty("score", score);
        v.addProperty("thumbnail_url", pic);
        return v;
    }

    // ================================================================== nearby merchants

    private void registerNearStores(final Endpoints endpoints) {
        // NearStoreMerchantListEntity: the merchants serving the estate: status "200", data
        // [{merchant_id, name, logo, address, server_time, server_status, freight_sum}]. Params:
        // xq_id (or eid).
        endpoints.put("URL_NEAR_STORE_LIST", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                return merchantList(estate(r), "");
            }
        });

        // The same reply for the merchants whose name holds the keyword. Params: keyword, xq_id.
        endpoints.put("URL_NEAR_SEARCH_SHOP", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                return merchantList(estate(r), r.paramOr("", "keyword", "content"));
            }
        });

        // NearStoreStoresDetailResponseEntity: status "200", data = ShopDetailEntity; "401" unknown
        // merchant. Params: merchant_id.
        endpoints.put("URL_SHOPS_MERCHANT_DETAIL", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject s = merchant(r.param("merchant_id"));
                if (s == null) {
                    return status("401", "商家不存在");
                }
                JsonObject v = merchantView(s);
                v.addProperty("phone", str(s, "phone"));
                v.addProperty("merchant_code", str(s, "merchant_code"));
                JsonObject prefer = object(s, "prefer");
                v.addProperty("full_prefer", fullPreferText(prefer));
                v.addProperty("frist_prefer", money(str(prefer, "first")).signum() > 0
                        ? "单品立减" + yuan(money(str(prefer, "first"))) + "元" : "");
                v.addProperty("present_prefer", str(object(prefer, "present"), "info"));
                v.addProperty("is_goods_code", "");
                JsonArray papers = new JsonArray();
                for (JsonElement p : array(s, "papers")) {
                    JsonObject paper = new JsonObject();
                    paper.addProperty("s_pic", p.getAsString());
                    papers.add(paper);
                }
                v.add("papers_info", papers);
                JsonObject out = status("200", "ok");
                out.add("data", v);
                return out;
            }
        });

        // NearStoreSearchGoodsParseEntity: the goods of the estate's merchants whose name holds the
        // keyword: status "200", data [{id, name, thumbnail_url, price, nums, is_collect}], page by
        // page (page from 0); order "price" sorts cheapest first. Params: keyword, xq_id, page, order.
        endpoints.put("URL_NEAR_SEARCH_GOOD", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                String keyword = r.paramOr("", "keyword");
                List<JsonObject> found = new ArrayList<JsonObject>();
                synchronized (state) {
                    JsonObject m = member(r);
                    for (JsonObject s : merchantsOf(estate(r))) {
                        for (JsonElement e : array(s, "goods")) {
                            JsonObject g = e.getAsJsonObject();
                            if (str(g, "name").contains(keyword)) {
                                JsonObject v = new JsonObject();
                                v.addProperty("id", str(g, "id"));
                                v.addProperty("name", str(g, "name"));
                                v.addProperty("thumbnail_url", str(g, "thumbnail_url"));
                                v.addProperty("price", yuan(money(str(g, "price"))));
                                v.addProperty("nums", intOf(g, "nums", 0));
                                v.addProperty("is_collect", collected(m, str(g, "id")));
                                found.add(v);
                            }
                        }
                    }
                }
                if ("price".equals(r.param("order"))) {
                    Collections.sort(found, new Comparator<JsonObject>() {
                        public int compare(JsonObject a, JsonObject b) {
                            return money(str(a, "price")).compareTo(money(str(b, "price")));
                        }
                    });
                }
                int page = Math.max(0, parseInt(r.paramOr("0", "page")));
                JsonArray data = new JsonArray();
                for (int i = page * GOODS_PAGE_SIZE; i < found.size() && i < (page + 1) * GOODS_PAGE_SIZE; i++) {
                    data.add(found.get(i));
                }
                JsonObject out = status(found.isEmpty() && page == 0 ? "401" : "200",
                        found.isEmpty() && page == 0 ? "没有找到相关商品" : "ok");
                out.add("data", data);
                return out;
            }
        });

        // ---- the cart

        // NearStoreShoppingCartResponseEntity: status "200", data = the merchants with cart lines,
        // each {merchant_id, merchant_name, is_open, can_deliery, send_price, pinkage, full_pinkage,
        // goods [{id, cart_id, merchant_id, name, sku, thumbnail_url, price, nums, cart_nums}]}.
        // Params: mid.
        endpoints.put("URL_STORE_CART_LIST", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return status("401", "请先登录");
                    }
                    JsonObject out = status("200", "ok");
                    out.add("data", cartMerchants(m, null, false));
                    return out;
                }
            }
        });

        // Store cart badge (CartNumLoader reads status and data as text): status "200", data = the
        // number of lines in the member's store cart ("0" for a guest). Params: mid.
        endpoints.put("URL_GET_STORE_CART_NUMS", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    JsonObject out = new JsonObject();
                    out.addProperty("status", "200");
                    out.addProperty("data", m == null ? "0" : String.valueOf(storeCart(m).size()));
                    return out;
                }
            }
        });

        // Removes cart lines. Params: mid, cart_ids (comma separated). "1" when none of them is in
        // the cart.
        endpoints.put("URL_STORE_CART_DELETE", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return status("401", "请先登录");
                    }
                    List<String> ids = split(r.paramOr("", "cart_ids", "cart_id"));
                    JsonArray kept = new JsonArray();
                    int removed = 0;
                    for (JsonElement e : storeCart(m)) {
                        if (ids.contains(str(e.getAsJsonObject(), "cart_id"))) {
                            removed++;
                        } else {
                            kept.add(e);
                        }
                    }
                    if (removed == 0) {
                        return status("1", "购物车中没有这些商品");
                    }
                    setStoreCart(m, kept);
                    return status("200", "删除成功");
                }
            }
        });

        // Sets counts. Params: mid, counts ("cart_id:count,..."); a count must be 1..stock.
        endpoints.put("URL_STORE_CART_CHANGE", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return status("401", "请先登录");
                    }
                    String refused = applyCounts(m, r.paramOr("", "counts"));
                    return refused == null ? status("200", "ok") : status("1", refused);
                }
            }
        });

        // NearStoreOrderConfirmResponseEntity: status "200", data {address (the member's shopping
        // address: name, phone, address, area_id) or absent, merchants (as in the cart, only the
        // chosen lines, each with prefer {last_price (delivered), send_info, full_prefer [[full, subtract]],
        // first_prefer, present_prefer {full_section, info}})}. Params: mid, cart_ids.
        endpoints.put("URL_STORE_ORDER_CONFIRM", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return status("401", "请先登录");
                    }
                    JsonArray merchants = cartMerchants(m, split(r.paramOr("", "cart_ids")), true);
                    if (merchants.size() == 0) {
                        return status("1", "请选择要结算的商品");
                    }
                    JsonObject data = new JsonObject();
                    JsonObject address = shoppingAddress(m);
                    if (address != null) {
                        data.add("address", address);
                    }
                    data.add("merchants", merchants);
                    JsonObject out = status("200", "ok");
                    out.add("data", data);
                    return out;
                }
            }
        });

        // Places one order per merchant of the chosen lines, which leave the cart. Params: mid,
        // cart_ids, counts, name, phone, address, area_id, merchants ([{merchant_id, take_their,
        // message}]). NearStoreOrderCommitResponseEntity: status "200", data {order_id (the new
        // orders' ids, comma separated), pay_price (their sum), countdown (ms left to pay)}.
        endpoints.put("URL_STORE_ORDER_COMMIT", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return status("401", "请先登录");
                    }
                    if (r.param("name") == null || r.param("phone") == null || r.param("address") == null) {
                        return status("1", "请选择收货地址");
                    }
                    String refused = applyCounts(m, r.paramOr("", "counts"));
                    if (refused != null) {
                        return status("1", refused);
                    }
                    List<String> ids = split(r.paramOr("", "cart_ids"));
                    JsonArray merchants = cartMerchants(m, ids, true);
                    if (merchants.size() == 0) {
                        return status("1", "请选择要结算的商品");
                    }
                    Map<String, JsonObject> choices = new LinkedHashMap<String, JsonObject>();
                    try {
                        for (JsonElement e : JsonParser.parseString(r.paramOr("[]", "merchants")).getAsJsonArray()) {
                            choices.put(str(e.getAsJsonObject(), "merchant_id"), e.getAsJsonObject());
                        }
                    } catch (RuntimeException ignored) {
                        // no choices: delivery, no message
                    }
                    StringBuilder orderIds = new StringBuilder();
                    BigDecimal total = BigDecimal.ZERO;
                    long now = System.currentTimeMillis();
                    for (JsonElement e : merchants) {
                        JsonObject s = e.getAsJsonObject();
                        JsonObject choice = choices.get(str(s, "merchant_id"));
                        JsonObject order = storeOrder(m, s, choice, r, now);
                        storeOrders.put(str(order, "id"), order);
                        total = total.add(money(str(order, "payprice")));
                        orderIds.append(orderIds.length() == 0 ? "" : ",").append(str(order, "id"));
                    }
                    JsonArray kept = new JsonArray();
                    for (JsonElement e : storeCart(m)) {
                        if (!ids.contains(str(e.getAsJsonObject(), "cart_id"))) {
                            kept.add(e);
                        }
                    }
                    setStoreCart(m, kept);
                    JsonObject data = new JsonObject();
                    data.addProperty("order_id", orderIds.toString());
                    data.addProperty("pay_price", total.setScale(2, RoundingMode.HALF_UP).doubleValue());
                    data.addProperty("countdown", PAY_MILLIS);
                    JsonObject out = status("200", "下单成功");
                    out.add("data", data);
                    return out;
                }
            }
        });

        // ---- orders

        // NearStoreOrderListResponseEntity: status "200", data (a page of orders, newest first),
        // pages. Params: mid, page, order_type ("1" all, "2" to pay, "3" to receive, "4" done).
        endpoints.put("URL_STORE_ORDER_LIST", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return status("401", "请先登录");
                    }
                    String type = r.paramOr("1", "order_type");
                    List<JsonObject> found = new ArrayList<JsonObject>();
                    for (JsonObject o : storeOrders.values()) {
                        if (!str(m, "id").equals(str(o, "mid")) || bool(o, "deleted")) {
                            continue;
                        }
                        int s = intOf(refresh(o), "order_status", 0);
                        if ("1".equals(type) || ("2".equals(type) && s == 0 && countdown(o) > 0)
                                || ("3".equals(type) && (s == 1 || s == 2))
                                || ("4".equals(type) && (s == 3 || s == 4))) {
                            found.add(0, o);
                        }
                    }
                    int page = Math.max(0, parseInt(r.paramOr("0", "page")));
                    JsonArray data = new JsonArray();
                    for (int i = page * ORDER_PAGE_SIZE; i < found.size() && i < (page + 1) * ORDER_PAGE_SIZE; i++) {
                        data.add(storeOrderListView(found.get(i)));
                    }
                    JsonObject out = status("200", "ok");
                    out.add("data", data);
                    out.addProperty("pages", (found.size() + ORDER_PAGE_SIZE - 1) / ORDER_PAGE_SIZE);
                    return out;
                }
            }
        });

        // NearStoreOrderDetailsResponseEntity: status "200", data = the order. Params: mid,
        // order_id.
        endpoints.put("URL_STORE_ORDER_DETAIL", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject o = ownStoreOrder(r);
                    if (o == null) {
                        return status("1", "订单不存在");
                    }
                    JsonObject v = storeOrderListView(o);
                    for (String k : new String[]{"order_sn", "user_name", "phone", "address", "create_time", "paytime",
                            "delivery_time", "receive_time", "frist_prefer", "full_prefer", "present_prefer", "mark"}) {
                        v.addProperty(k, str(o, k));
                    }
                    JsonArray goods = new JsonArray();
                    for (JsonElement g : array(o, "goods_list")) {
                        goods.add(g.deepCopy());
                    }
                    v.add("goods", goods);
                    v.remove("goods_list");
                    v.addProperty("freight", "配送费" + str(o, "freight"));
                    v.addProperty("payprice", yuan(money(str(o, "payprice"))));
                    JsonObject out = status("200", "ok");
                    out.add("data", v);
                    return out;
                }
            }
        });

        // Cancels an unpaid order, confirms the receipt of a paid one, deletes a finished one.
        // Params: mid, order_id.
        endpoints.put("URL_STORE_CANCEL_ORDER", storeOrderChange("cancel"));
        endpoints.put("URL_STORE_SIGN_ORDER", storeOrderChange("sign"));
        endpoints.put("URL_STORE_DELECT_ORDER", storeOrderChange("delete"));

        // Balance payment of store orders: the life-steward balance payment (PayEndpoints); on
        // success (paytype 6) the orders of pid (comma separated ids) wait for delivery.
        final Endpoints.Endpoint balancePay = endpoints.get("URL_LIFE_BALANCE");
        if (balancePay != null) {
            endpoints.put("URL_STORE_BALANCE_PAY", new Endpoints.Endpoint() {
                public JsonObject handle(StubRequest r) {
                    JsonObject refused = unpaidOrder(r, true);
                    if (refused != null) {
                        return refused;
                    }
                    JsonObject reply = balancePay.handle(r);
                    JsonObject d = paidData(r, reply);
                    if (d != null) {
                        synchronized (state) {
                            for (String id : split(str(d, "pid"))) {
                                JsonObject o = storeOrders.get(id);
                                if (o != null && "0".equals(str(o, "order_status"))) {
                                    o.addProperty("order_status", "1");
                                    o.addProperty("paytime", String.valueOf(System.currentTimeMillis()));
                                }
                            }
                        }
                    }
                    return reply;
                }
            });
        }

        // A complaint about a merchant. Params: mid, merchant_id, content.
        endpoints.put("URL_STORE_COMPLAIN", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = member(r);
                    if (m == null) {
                        return status("401", "请先登录");
                    }
                    if (merchant(r.param("merchant_id")) == null) {
                        return status("1", "商家不存在");
                    }
                    String content = r.param("content");
                    if (content == null) {
                        return status("1", "请填写投诉内容");
                    }
                    JsonObject c = new JsonObject();
                    c.addProperty("mid", str(m, "id"));
                    c.addProperty("merchant_id", r.param("merchant_id"));
                    c.addProperty("content", content);
                    c.addProperty("time", now());
                    complaints.add(c);
                    return status("200", "投诉已提交，我们会尽快处理");
                }
            }
        });
    }

    private Endpoints.Endpoint storeOrderChange(final String action) {
        return new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject o = ownStoreOrder(r);
                    if (o == null) {
                        return status("1", "订单不存在");
                    }
                    int s = intOf(refresh(o), "order_status", 0);
                    if ("cancel".equals(action)) {
                        if (s != 0) {
                            return status("2", "只有待付款的订单可以取消");
                        }
                        o.addProperty("order_status", "8");
                        return status("200", "订单已取消");
                    } else if ("sign".equals(action)) {
                        if (s != 1 && s != 2) {
                            return status("2", "该订单不能确认收货");
                        }
                        o.addProperty("order_status", "3");
                        o.addProperty("receive_time", String.valueOf(System.currentTimeMillis()));
                        return status("200", "已确认收货");
                    }
                    if (s == 1 || s == 2) {
                        return status("2", "进行中的订单不能删除");
                    }
                    o.addProperty("deleted", true);
                    return status("200", "订单已删除");
                }
            }
        };
    }

    /** An unpaid order whose time ran out is closed ("8"). */
    private JsonObject refresh(JsonObject o) {
        if ("0".equals(str(o, "order_status")) && countdown(o) <= 0) {
            o.addProperty("order_status", "8");
        }
        return o;
    }

    private static long countdown(JsonObject o) {
        long created;
        try {
            created = Long.parseLong(str(o, "create_time"));
        } catch (NumberFormatException e) {
            return 0;
        }
        return Math.max(0, created + PAY_MILLIS - System.currentTimeMillis());
    }

    private JsonObject ownStoreOrder(StubRequest r) {
        JsonObject m = member(r);
        JsonObject o = storeOrders.get(r.paramOr("", "order_id", "cid"));
        return m == null || o == null || bool(o, "deleted") || !str(m, "id").equals(str(o, "mid")) ? null : o;
    }

    private static final String[] STATUS_NAMES = {"待付款", "待发货", "待收货", "已完成", "已评价", "", "", "", "已关闭"};

    private JsonObject storeOrderListView(JsonObject o) {
        JsonObject v = new JsonObject();
        int s = intOf(refresh(o), "order_status", 0);
        for (String k : new String[]{"id", "merchant_id", "merchant_name", "logo", "order_status", "goods_count"}) {
            v.addProperty(k, str(o, k));
        }
        v.addProperty("cid", str(o, "id"));
        v.addProperty("order_status_name", s >= 0 && s < STATUS_NAMES.length ? STATUS_NAMES[s] : "");
        v.addProperty("payprice", money(str(o, "payprice")).doubleValue());
        v.addProperty("freight", str(o, "freight"));
        v.addProperty("take_their", bool(o, "take_their"));
        v.addProperty("countdown", s == 0 ? countdown(o) : 0);
        JsonArray goods = new JsonArray();
        for (JsonElement g : array(o, "goods_list")) {
            goods.add(g.deepCopy());
        }
        v.add("goods_list", goods);
        return v;
    }

    /** A new order of one merchant's chosen lines: goods, offers, delivery, what is due. */
    private JsonObject storeOrder(JsonObject m, JsonObject merchant, JsonObject choice, StubRequest r, long now) {
        String id = String.valueOf(70000 + (++storeOrderSeq));
        JsonObject src = merchant(str(merchant, "merchant_id"));
        JsonObject prefer = object(src, "prefer");
        BigDecimal goodsTotal = BigDecimal.ZERO;
        int count = 0;
        JsonArray goods = new JsonArray();
        for (JsonElement e : array(merchant, "goods")) {
            JsonObject g = e.getAsJsonObject();
            int n = intOf(g, "cart_nums", 1);
            count += n;
            goodsTotal = goodsTotal.add(money(str(g, "price")).multiply(BigDecimal.valueOf(n)));
            JsonObject line = new JsonObject();
            line.addProperty("cid", id);
            line.addProperty("goods_name", str(g, "name"));
            line.addProperty("sku", str(g, "sku"));
            line.addProperty("price", yuan(money(str(g, "price"))));
            line.addProperty("num", String.valueOf(n));
            line.addProperty("thumbnail_url", str(g, "thumbnail_url"));
            goods.add(line);
        }
        BigDecimal discount = BigDecimal.ZERO;
        String fullText = "";
        for (JsonElement t : array(prefer, "full")) {
            JsonArray tier = t.getAsJsonArray();
            BigDecimal full = tier.get(0).getAsBigDecimal();
            BigDecimal sub = tier.get(1).getAsBigDecimal();
            if (goodsTotal.compareTo(full) >= 0 && sub.compareTo(discount) > 0) {
                discount = sub;
                fullText = "满" + yuan(full) + "减" + yuan(sub);
            }
        }
        BigDecimal first = money(str(prefer, "first"));
        String firstText = "";
        if (first.signum() > 0 && goodsTotal.compareTo(first) > 0) {
            discount = discount.add(first);
            firstText = "单品立减" + yuan(first);
        }
        JsonObject present = object(prefer, "present");
        String presentText = present.size() > 0 && goodsTotal.compareTo(money(str(present, "full_section"))) >= 0
                ? str(present, "info") : "";
        boolean takeTheir = choice != null && bool(choice, "take_their") || "11".equals(str(prefer, "send_info"));
        BigDecimal freight = takeTheir || freeDelivery(src, goodsTotal) ? BigDecimal.ZERO : money(str(src, "pinkage"));
        BigDecimal pay = goodsTotal.subtract(discount).max(BigDecimal.ZERO).add(freight);

        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("order_sn", "ZB" + ServerState.today().replace("-", "") + id);
        o.addProperty("mid", str(m, "id"));
        o.addProperty("merchant_id", str(src, "merchant_id"));
        o.addProperty("merchant_name", str(src, "name"));
        o.addProperty("logo", str(src, "logo"));
        o.addProperty("order_status", "0");
        o.addProperty("goods_count", String.valueOf(count));
        o.addProperty("payprice", yuan(pay));
        o.addProperty("freight", yuan(freight));
        o.addProperty("take_their", takeTheir);
        o.addProperty("full_prefer", fullText);
        o.addProperty("frist_prefer", firstText);
        o.addProperty("present_prefer", presentText);
        o.addProperty("mark", choice == null ? "" : str(choice, "message"));
        o.addProperty("user_name", r.paramOr("", "name"));
        o.addProperty("phone", r.paramOr("", "phone"));
        o.addProperty("address", r.paramOr("", "address"));
        o.addProperty("create_time", String.valueOf(now));
        o.add("goods_list", goods);
        return o;
    }

    // ------------------------------------------------------------------ merchants

    private JsonObject merchantList(String estate, String keyword) {
        JsonArray data = new JsonArray();
        for (JsonObject s : merchantsOf(estate)) {
            if (str(s, "name").contains(keyword)) {
                data.add(merchantView(s));
            }
        }
        JsonObject out = status(data.size() == 0 ? "401" : "200", data.size() == 0 ? "暂无商家" : "ok");
        out.add("data", data);
        return out;
    }

    private JsonObject merchantView(JsonObject s) {
        JsonObject v = new JsonObject();
        v.addProperty("merchant_id", str(s, "merchant_id"));
        v.addProperty("name", str(s, "name"));
        v.addProperty("logo", str(s, "logo"));
        v.addProperty("address", str(s, "address"));
        v.addProperty("server_time", str(s, "server_time"));
        v.addProperty("server_status", bool(s, "is_open") ? 1 : 0);
        String freight = "配送费¥" + yuan(money(str(s, "pinkage"))) + "，满¥" + yuan(money(str(s, "send_price"))) + "起送";
        if (money(str(s, "full_pinkage")).signum() > 0) {
            freight = freight + "，满¥" + yuan(money(str(s, "full_pinkage"))) + "免配送费";
        }
        v.addProperty("freight_sum", freight);
        return v;
    }

    private static String fullPreferText(JsonObject prefer) {
        StringBuilder b = new StringBuilder();
        for (JsonElement t : array(prefer, "full")) {
            JsonArray tier = t.getAsJsonArray();
            b.append(b.length() == 0 ? "" : "，").append("满").append(yuan(tier.get(0).getAsBigDecimal()))
                    .append("减").append(yuan(tier.get(1).getAsBigDecimal()));
        }
        return b.toString();
    }

    private List<JsonObject> merchantsOf(String estate) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : array(state.seed(), "nearStores")) {
            JsonObject s = e.getAsJsonObject();
            if (estate == null || estate.isEmpty() || appliesTo(array(s, "estates"), estate)) {
                out.add(s);
            }
        }
        return out;
    }

    private JsonObject merchant(String id) {
        for (JsonElement e : array(state.seed(), "nearStores")) {
            if (str(e.getAsJsonObject(), "merchant_id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean freeDelivery(JsonObject merchant, BigDecimal amount) {
        BigDecimal full = money(str(merchant, "full_pinkage"));
        return money(str(merchant, "pinkage")).signum() <= 0 || (full.signum() > 0 && amount.compareTo(full) >= 0);
    }

    /** True when the member keeps the goods among the favourites ("storeCollect" ids). */
    private static boolean collected(JsonObject m, String goodsId) {
        for (JsonElement e : array(m, "storeCollect")) {
            JsonElement id = e.isJsonObject() ? e.getAsJsonObject().get("id") : e;
            if (id != null && id.isJsonPrimitive() && goodsId.equals(id.getAsString())) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ the store cart

    /**
     * The member's cart lines [{cart_id, goods_id, nums}]; the first time, the seed's "storeCart"
     * count of lines (one piece each) from the merchants of the member's estate.
     */
    private JsonArray storeCart(JsonObject m) {
        if (m.has("storeCartItems") && m.get("storeCartItems").isJsonArray()) {
            return m.getAsJsonArray("storeCartItems");
        }
        JsonArray cart = new JsonArray();
        int wanted = intOf(m, "storeCart", 0);
        for (JsonObject s : merchantsOf(str(m, "eid"))) {
            for (JsonElement e : array(s, "goods")) {
                JsonObject g = e.getAsJsonObject();
                if (cart.size() < wanted && intOf(g, "nums", 0) > 0) {
                    JsonObject line = new JsonObject();
                    line.addProperty("cart_id", String.valueOf(++storeCartSeq));
                    line.addProperty("goods_id", str(g, "id"));
                    line.addProperty("nums", 1);
                    cart.add(line);
                }
            }
        }
        m.add("storeCartItems", cart);
        return cart;
    }

    /** A store goods page's 加入购物车: one more piece in the member's store cart, up to the stock. */
    private String addToStoreCart(JsonObject m, JsonObject g) {
        synchronized (state) {
            JsonArray cart = storeCart(m);
            JsonObject line = null;
            for (JsonElement e : cart) {
                if (str(e.getAsJsonObject(), "goods_id").equals(str(g, "id"))) {
                    line = e.getAsJsonObject();
                }
            }
            int nums = line == null ? 1 : intOf(line, "nums", 1) + 1;
            if (nums > intOf(g, "nums", 0)) {
                return "库存不足";
            }
            if (line == null) {
                line = new JsonObject();
                line.addProperty("cart_id", String.valueOf(++storeCartSeq));
                line.addProperty("goods_id", str(g, "id"));
                cart.add(line);
            }
            line.addProperty("nums", nums);
            setStoreCart(m, cart);
            return "已加入购物车，购物车共 " + cart.size() + " 种商品";
        }
    }

    /** Keeps the lines and the count that URL_GET_STORE_CART_NUMS answers. */
    private static void setStoreCart(JsonObject m, JsonArray lines) {
        m.add("storeCartItems", lines);
        m.addProperty("storeCart", lines.size());
    }

    /** Applies "cart_id:count,..."; the reason when a count is refused (nothing is changed then). */
    private String applyCounts(JsonObject m, String counts) {
        Map<JsonObject, Integer> changes = new LinkedHashMap<JsonObject, Integer>();
        for (String part : split(counts)) {
            String[] kv = part.split(":");
            if (kv.length != 2) {
                return "数量有误";
            }
            JsonObject line = null;
            for (JsonElement e : storeCart(m)) {
                if (str(e.getAsJsonObject(), "cart_id").equals(kv[0].trim())) {
                    line = e.getAsJsonObject();
                }
            }
            if (line == null) {
                continue;
            }
            int n = parseInt(kv[1].trim());
            JsonObject g = goods(str(line, "goods_id"));
            if (n < 1 || g == null || n > intOf(g, "nums", 0)) {
                return "商品数量超出库存";
            }
            changes.put(line, n);
        }
        for (Map.Entry<JsonObject, Integer> c : changes.entrySet()) {
            c.getKey().addProperty("nums", c.getValue());
        }
        return null;
    }

    /**
     * The cart's merchants with their lines (only the lines of ids when given), in seed order;
     * with each merchant's offers when withPrefer.
     */
    private JsonArray cartMerchants(JsonObject m, List<String> ids, boolean withPrefer) {
        String estate = str(m, "eid");
        JsonArray out = new JsonArray();
        for (JsonElement se : array(state.seed(), "nearStores")) {
            JsonObject s = se.getAsJsonObject();
            JsonArray goods = new JsonArray();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonElement e : storeCart(m)) {
                JsonObject line = e.getAsJsonObject();
                if (ids != null && !ids.contains(str(line, "cart_id"))) {
                    continue;
                }
                JsonObject g = goodsOf(s, str(line, "goods_id"));
                if (g == null) {
                    continue;
                }
                JsonObject v = new JsonObject();
                v.addProperty("id", intOf(g, "id", 0));
                v.addProperty("cart_id", intOf(line, "cart_id", 0));
                v.addProperty("merchant_id", intOf(s, "merchant_id", 0));
                v.addProperty("name", str(g, "name"));
                v.addProperty("sku", str(g, "sku"));
                v.addProperty("thumbnail_url", str(g, "thumbnail_url"));
                v.addProperty("price", money(str(g, "price")).doubleValue());
                v.addProperty("nums", intOf(g, "nums", 0));
                v.addProperty("cart_nums", intOf(line, "nums", 1));
                goods.add(v);
                total = total.add(money(str(g, "price")).multiply(BigDecimal.valueOf(intOf(line, "nums", 1))));
            }
            if (goods.size() == 0) {
                continue;
            }
            JsonObject v = new JsonObject();
            v.addProperty("merchant_id", intOf(s, "merchant_id", 0));
            v.addProperty("merchant_name", str(s, "name"));
            v.addProperty("is_open", bool(s, "is_open"));
            v.addProperty("can_deliery", appliesTo(array(s, "estates"), estate));
            v.addProperty("send_price", money(str(s, "send_price")).doubleValue());
            v.addProperty("pinkage", money(str(s, "pinkage")).doubleValue());
            v.addProperty("full_pinkage", money(str(s, "full_pinkage")).doubleValue());
            v.add("goods", goods);
            if (withPrefer) {
                JsonObject prefer = object(s, "prefer");
                JsonObject p = new JsonObject();
                BigDecimal discount = BigDecimal.ZERO;
                for (JsonElement t : array(prefer, "full")) {
                    JsonArray tier = t.getAsJsonArray();
                    if (total.compareTo(tier.get(0).getAsBigDecimal()) >= 0) {
                        discount = discount.max(tier.get(1).getAsBigDecimal());
                    }
                }
                BigDecimal first = money(str(prefer, "first"));
                if (first.signum() > 0 && total.compareTo(first) > 0) {
                    discount = discount.add(first);
                }
                // last_price is the delivered price, as the commit screen takes it (it takes the
                // delivery fee off for pickup): the goods less the discounts, plus the fee unless
                // delivery is free (then pinkage is 0) or the merchant only offers pickup.
                boolean free = freeDelivery(s, total);
                if (free) {
                    v.addProperty("pinkage", 0d);
                }
                BigDecimal fee = free || "11".equals(str(prefer, "send_info")) ? BigDecimal.ZERO : money(str(s, "pinkage"));
                p.addProperty("last_price", total.subtract(discount).max(BigDecimal.ZERO).add(fee).doubleValue());
                p.addProperty("send_info", str(prefer, "send_info"));
                p.add("full_prefer", array(prefer, "full").deepCopy());
                p.addProperty("first_prefer", first.doubleValue());
                if (object(prefer, "present").size() > 0) {
                    JsonObject present = new JsonObject();
                    present.addProperty("full_section", money(str(object(prefer, "present"), "full_section")).doubleValue());
                    present.addProperty("info", str(object(prefer, "present"), "info"));
                    p.add("present_prefer", present);
                }
                v.add("prefer", p);
            }
            out.add(v);
        }
        return out;
    }

    private static JsonObject goodsOf(JsonObject merchant, String goodsId) {
        for (JsonElement e : array(merchant, "goods")) {
            if (str(e.getAsJsonObject(), "id").equals(goodsId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject goods(String goodsId) {
        for (JsonElement se : array(state.seed(), "nearStores")) {
            JsonObject g = goodsOf(se.getAsJsonObject(), goodsId);
            if (g != null) {
                return g;
            }
        }
        return null;
    }

    /** The member's stored shopping address, or null. */
    private static JsonObject shoppingAddress(JsonObject m) {
        JsonObject a;
        try {
            JsonElement e = m.get("shoppingAddress");
            a = e == null ? null : e.isJsonObject() ? e.getAsJsonObject()
                    : JsonParser.parseString(e.getAsString()).getAsJsonObject();
        } catch (RuntimeException ex) {
            a = null;
        }
        if (a == null || str(a, "name").isEmpty() || str(a, "address").isEmpty()) {
            return null;
        }
        JsonObject v = new JsonObject();
        v.addProperty("name", str(a, "name"));
        v.addProperty("phone", str(a, "phone"));
        v.addProperty("address", str(a, "province") + str(a, "city") + str(a, "area") + str(a, "address"));
        v.addProperty("area_id", str(a, "area_id"));
        return v;
    }

    // ------------------------------------------------------------------ small helpers

    /** The token-checked "data" of a balance payment that the wrapped endpoint accepted; else null. */
    /**
     * A payment is only of the member's own unpaid orders (pid: a mall order, or comma-separated
     * store orders), at the price the server issued them for; the refusal, or null. A request
     * whose data does not read is left to the payment's own token check.
     */
    private JsonObject unpaidOrder(StubRequest r, boolean store) {
        JsonObject d;
        try {
            d = JsonParser.parseString(r.raw("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
        synchronized (state) {
            JsonObject m = state.memberById(str(d, "mid"));
            if (m == null) {
                return null;
            }
            BigDecimal due = BigDecimal.ZERO;
            for (String id : store ? split(str(d, "pid")) : Collections.singletonList(str(d, "pid"))) {
                JsonObject o = store ? storeOrders.get(id) : mallOrder(m, id);
                if (o == null || store && !str(o, "mid").equals(str(m, "id"))) {
                    return status("1", "订单不存在");
                }
                if (!"0".equals(str(o, store ? "order_status" : "status"))) {
                    return status("5", "订单已支付或已关闭");
                }
                due = due.add(money(str(o, store ? "payprice" : "total_price")));
            }
            if (due.compareTo(money(str(d, "payprice"))) != 0) {
                return status("6", "支付金额与订单不符");
            }
            return null;
        }
    }

    private static JsonObject paidData(StubRequest r, JsonObject reply) {
        if (reply == null || !"200".equals(str(reply, "status")) || !reply.has("data")) {
            return null;
        }
        try {
            JsonObject d = JsonParser.parseString(r.raw("data")).getAsJsonObject();
            return "6".equals(str(d, "paytype")) ? d : null;
        } catch (RuntimeException e) {
            return null;
        }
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

    /** The estate of the request (xq_id, else eid). */
    private static String estate(StubRequest r) {
        return r.paramOr("", "xq_id", "eid");
    }

    private static List<String> split(String ids) {
        List<String> out = new ArrayList<String>();
        for (String s : ids.split(",")) {
            if (s.trim().length() > 0) {
                out.add(s.trim());
            }
        }
        return out;
    }

    private static JsonObject status(String status, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("info", info);
        o.addProperty("msg", info);
        return o;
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

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}
