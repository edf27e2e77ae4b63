/*
 * Part of the stand-in for the app's server (not part of the app): the endpoints of the home tab's
 * own items: the points auction (list and lot detail, seed "auctions") and the owner check of the
 * property complaint (check_is_yezhu, from the member's is_yezhu). Status "0" is success.
 */
package com.lorlatec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.lorlatec.stubserver.ServerState.array;
import static com.lorlatec.stubserver.ServerState.str;

final class HomeTabEndpoints {

    private final ServerState state;

    private HomeTabEndpoints(ServerState state) {
        this.state = state;
    }

    static void register(Endpoints endpoints, ServerState state) {
        new HomeTabEndpoints(state).registerAll(endpoints);
    }

    private void registerAll(Endpoints endpoints) {
        // IntegralAuctionResponseEntity: status "0", score (the member's points), data [{id, title,
        // price (points), end_time (epoch seconds)}]. Params: mid, userid.
        endpoints.put("URL_INTEGRAL_AUCTION_LIST", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject m = member(r);
                JsonArray list = new JsonArray();
                for (JsonElement e : array(state.seed(), "auctions")) {
                    JsonObject a = e.getAsJsonObject();
                    JsonObject v = new JsonObject();
                    for (String k : new String[]{"id", "title", "price", "end_time"}) {
                        v.addProperty(k, str(a, k));
                    }
                    list.add(v);
                }
                JsonObject out = Endpoints.ok("ok");
                out.addProperty("score", m == null ? "0" : str(m, "score"));
                out.add("data", list);
                return out;
            }
        });
        // One lot (id): status "0", title, price, end_time, content; "1" when there is none.
        endpoints.put("URL_INTEGRAL_AUCTION_DETAIL", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                String id = r.paramOr("", "id");
                for (JsonElement e : array(state.seed(), "auctions")) {
                    JsonObject a = e.getAsJsonObject();
                    if (str(a, "id").equals(id)) {
                        JsonObject out = Endpoints.ok("ok");
                        for (String k : new String[]{"title", "price", "end_time", "content"}) {
                            out.addProperty(k, str(a, k));
                        }
                        return out;
                    }
                }
                return Endpoints.fail("1", "拍卖品不存在");
            }
        });
        // Whether the member (userid) is a verified owner: "0" yes, "401" not an owner, "2" the
        // verification is under review.
        endpoints.put("check_is_yezhu", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject m = member(r);
                String isYezhu = m == null ? "0" : str(m, "is_yezhu");
                if ("1".equals(isYezhu)) {
                    return Endpoints.ok("业主");
                }
                return "2".equals(isYezhu) ? Endpoints.fail("2", "审核中") : Endpoints.fail("401", "非业主");
            }
        });
    }

    /** The member named by mid, else by userid / phone; null when unknown. */
    private JsonObject member(StubRequest r) {
        String mid = r.param("mid");
        JsonObject m = mid == null ? null : state.memberById(mid);
        if (m == null) {
            String login = r.param("userid", "phone");
            m = login == null ? null : state.memberByLogin(login);
        }
        return m;
    }
}
