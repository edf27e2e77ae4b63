/*
 * Part of the stand-in for the app's server (not part of the app): the endpoints of the home
 * menu's screens (life-steward service types and providers, contact the property, parcels held
 * by the property, bills, Ketuo parking home). Data: seed "menuHome", the bills of seed
 * "menuApp"; the messages sent to the property are kept in memory. Status "0" is success,
 * except the life-steward and Ketuo calls, whose callers compare "200".
 */
package com.lorlatec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.lorlatec.stubserver.ServerState.appliesTo;
import static com.lorlatec.stubserver.ServerState.array;
import static com.lorlatec.stubserver.ServerState.intOf;
import static com.lorlatec.stubserver.ServerState.object;
import static com.lorlatec.stubserver.ServerState.str;
import static com.lorlatec.stubserver.ServerState.parseInt;

final class MenuHomeEndpoints {

    /** Providers per page of URL_GET_SHOPS. */
    private static final int SHOP_PAGE_SIZE = 10;

    private final ServerState state;
    private final JsonObject data;
    private final List<JsonObject> messages = new ArrayList<JsonObject>();
    private int messageSeq;

    private MenuHomeEndpoints(ServerState state) {
        this.state = state;
        this.data = object(state.seed(), "menuHome");
        for (JsonElement e : array(data, "propertyMessages")) {
            messages.add(e.getAsJsonObject().deepCopy());
        }
        messageSeq = messages.size();
    }

    static void register(Endpoints endpoints, ServerState state) {
        new MenuHomeEndpoints(state).registerAll(endpoints);
    }

    private void registerAll(Endpoints endpoints) {
        // LifeStewardTypeResponseEntity: status "200", data [{id, name, picurl}].
        endpoints.put("URL_SERVEMODS", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject out = ok200("ok");
                out.add("data", array(data, "lifeMods").deepCopy());
                return out;
            }
        });

        // SelectServiceProviderResponseEntity: the providers of a service type (mod_id) serving the
        // estate (eid), page by page (page from 0); an empty page answers "201" (no more data).
        endpoints.put("URL_GET_SHOPS", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                String modId = r.paramOr("", "mod_id");
                String eid = r.paramOr("", "eid");
                int page = Math.max(0, parseInt(r.paramOr("0", "page")));
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonElement e : array(data, "lifeShops")) {
                    JsonObject shop = e.getAsJsonObject();
                    if (hasMod(shop, modId) && appliesTo(array(shop, "estates"), eid)) {
                        found.add(shop);
                    }
                }
                JsonArray list = new JsonArray();
                for (int i = page * SHOP_PAGE_SIZE; i < found.size() && i < (page + 1) * SHOP_PAGE_SIZE; i++) {
                    JsonObject v = found.get(i).deepCopy();
                    v.remove("mods");
                    v.remove("estates");
                    list.add(v);
                }
                JsonObject out = list.size() == 0 ? reply("201", "暂无更多服务商") : ok200("ok");
                out.add("data", list);
                return out;
            }
        });

        // Messages between the member and the property office of the estate, oldest first, with the
        // office's company and phone. Params: mid, eid.
        endpoints.put("URL_CONTACT_PROPERTY_LIST", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject m = member(r);
                if (m == null) {
                    return Endpoints.fail("401", "请先登录");
                }
                JsonObject est = estate(r, m);
                String eid = str(est, "id");
                JsonArray list = new JsonArray();
                synchronized (messages) {
                    for (JsonObject msg : messages) {
                        if (str(m, "id").equals(str(msg, "mid")) && eid.equals(str(msg, "eid"))) {
                            list.add(msg.deepCopy());
                        }
                    }
                }
                JsonObject out = Endpoints.ok("ok");
                out.addProperty("company", str(est, "company"));
                out.addProperty("tel", str(est, "tel"));
                out.add("data", list);
                return out;
            }
        });

        // The member leaves a message for the property office. Params: mid, eid, content.
        endpoints.put("URL_CONTACT_PROPERTY_SEND", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject m = member(r);
                String content = r.paramOr("", "content").trim();
                if (m == null) {
                    return Endpoints.fail("401", "请先登录");
                }
                if (content.isEmpty()) {
                    return Endpoints.fail("1", "请输入留言内容");
                }
                JsonObject msg = new JsonObject();
                synchronized (messages) {
                    msg.addProperty("id", String.valueOf(++messageSeq));
                    msg.addProperty("mid", str(m, "id"));
                    msg.addProperty("eid", str(estate(r, m), "id"));
                    msg.addProperty("from", "me");
                    msg.addProperty("content", content);
                    msg.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
                    messages.add(msg);
                }
                JsonObject out = Endpoints.ok("留言成功");
                out.add("message", msg.deepCopy());
                return out;
            }
        });

        // The parcels the property holds or held for the member, newest first. Params: mid.
        endpoints.put("URL_EXPRESS_RECORD", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject m = member(r);
                if (m == null) {
                    return Endpoints.fail("401", "请先登录");
                }
                JsonArray list = new JsonArray();
                for (JsonElement e : array(data, "expresses")) {
                    JsonObject x = e.getAsJsonObject();
                    if (str(m, "id").equals(str(x, "mid"))) {
                        list.add(x.deepCopy());
                    }
                }
                JsonObject out = Endpoints.ok("ok");
                out.add("data", list);
                return out;
            }
        });

        // The member's property bills (the rooms' bills of seed menuApp.bills, as month, item,
        // amount, status, the room's balcony and eid) with the unpaid total and the room address. Params: mid.
        endpoints.put("URL_ZHANGDAN_LIST", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject m = member(r);
                if (m == null) {
                    return Endpoints.fail("401", "请先登录");
                }
                JsonArray list = new JsonArray();
                BigDecimal unpaid = BigDecimal.ZERO;
                for (JsonElement e : array(object(state.seed(), "menuApp"), "bills")) {
                    JsonObject room = e.getAsJsonObject();
                    if (!str(m, "id").equals(str(room, "mid"))) {
                        continue;
                    }
                    for (JsonElement x : array(room, "bills")) {
                        JsonObject b = x.getAsJsonObject();
                        JsonObject v = new JsonObject();
                        v.addProperty("month", str(b, "billdate"));
                        v.addProperty("item", str(b, "title"));
                        v.addProperty("amount", str(b, "money"));
                        v.addProperty("status", str(b, "status"));
                        v.addProperty("balcony", str(room, "balcony"));
                        v.addProperty("eid", str(room, "eid"));
                        list.add(v);
                        if (!"1".equals(str(b, "status"))) {
                            unpaid = unpaid.add(new BigDecimal(str(b, "money")));
                        }
                    }
                }
                JsonObject out = Endpoints.ok("ok");
                out.addProperty("address", str(estate(r, m), "name") + str(m, "address"));
                out.addProperty("unpaid", unpaid.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                out.add("data", list);
                return out;
            }
        });

        // The Ketuo car park of the estate: spaces, fee rule, banner ads, the member's cars and the
        // state of one car (param card, else the first): a month card's end and days left, or a
        // temporary car's entry time and the fee due now. "201" when the estate has no Ketuo park.
        endpoints.put("URL_KETUO_PARKING_HOME", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject m = member(r);
                if (m == null) {
                    return reply("401", "请先登录");
                }
                String eid = str(estate(r, m), "id");
                JsonObject park = null;
                for (JsonElement e : array(data, "ketuoParking")) {
                    if (eid.equals(str(e.getAsJsonObject(), "eid"))) {
                        park = e.getAsJsonObject();
                    }
                }
                if (park == null) {
                    return reply("201", "本小区暂未开通智慧停车");
                }
                JsonObject out = ok200("ok");
                for (String k : new String[]{"parkid", "parkname", "total", "remaining", "charge_intro"}) {
                    out.addProperty(k, str(park, k));
                }
                out.add("ads", array(park, "ads").deepCopy());
                String wanted = r.paramOr("", "card");
                JsonArray cards = new JsonArray();
                JsonObject chosen = null;
                for (JsonElement e : array(park, "cars")) {
                    JsonObject c = e.getAsJsonObject();
                    if (str(m, "id").equals(str(c, "mid"))) {
                        cards.add(str(c, "card"));
                        if (chosen == null || wanted.equals(str(c, "card")) && !wanted.equals(str(chosen, "card"))) {
                            chosen = c;
                        }
                    }
                }
                out.add("cards", cards);
                if (chosen != null) {
                    out.add("car", carView(park, chosen));
                }
                return out;
            }
        });
    }

    /** ParkingHomeResponseEntity.Car keys. */
    private static JsonObject carView(JsonObject park, JsonObject c) {
        JsonObject v = new JsonObject();
        long now = System.currentTimeMillis();
        SimpleDateFormat dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        v.addProperty("card", str(c, "card"));
        v.addProperty("type", str(c, "type"));
        v.addProperty("ruleid", str(c, "ruleid"));
        v.addProperty("update_time", new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(now)));
        if ("0".equals(str(c, "type"))) {
            String validTo = str(c, "month_valid_to");
            v.addProperty("month_valid_to", validTo);
            long days = 0;
            try {
                Date end = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(validTo);
                days = Math.max(0, (end.getTime() - now) / 86400000L + 1);
            } catch (Exception ignored) {
                // an unreadable date counts as expired
            }
            v.addProperty("month_days", String.valueOf(days));
        } else {
            int minutes = intOf(c, "entryMinutesAgo", 0);
            v.addProperty("entry_time", dateTime.format(new Date(now - minutes * 60000L)));
            // First freeMinutes free, then hourFee per started hour, at most dayCap.
            int charged = Math.max(0, minutes - intOf(park, "freeMinutes", 0));
            BigDecimal fee = new BigDecimal(str(park, "hourFee")).multiply(new BigDecimal((charged + 59) / 60));
            BigDecimal cap = new BigDecimal(str(park, "dayCap"));
            v.addProperty("need_pay", fee.min(cap).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        }
        return v;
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

    /** The estate of the eid param, else the member's current estate, else the default one. */
    private JsonObject estate(StubRequest r, JsonObject m) {
        String eid = r.param("eid");
        if (eid != null && state.estate(eid) != null) {
            return state.estate(eid);
        }
        JsonObject est = state.estate(str(m, "cureid"));
        return est != null ? est : state.defaultEstate();
    }

    private static boolean hasMod(JsonObject shop, String modId) {
        for (JsonElement e : array(shop, "mods")) {
            if (e.getAsString().equals(modId)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject ok200(String msg) {
        return reply("200", msg);
    }

    private static JsonObject reply(String status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }
}
