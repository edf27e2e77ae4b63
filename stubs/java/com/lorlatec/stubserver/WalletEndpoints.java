/*
 * Part of the stand-in for the app's server (not part of the app): the wallet records of the
 * balance screen (RechargeRecordListActivity). RECHARGE_RECORD lists the member's recharges that
 * their channel paid (PayEndpoints), REDPACKAGERE_CHARGE_RECORD the red packets the member opened
 * that credited the balance (URL_OPEN_RED_PACKET), newest first, a page at a time.
 */
package com.lorlatec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static com.lorlatec.stubserver.ServerState.array;
import static com.lorlatec.stubserver.ServerState.str;

public final class WalletEndpoints {

    private static final int PAGE_SIZE = 10;

    private WalletEndpoints() {
    }

    static void register(final Endpoints endpoints, final ServerState state) {
        // RechargeRecordFragment: mid, page (0 is the first) -> status "0", list of
        // RechargeRecordEntity {money, paytype (the channel's name), createtime (seconds)}.
        endpoints.put("RECHARGE_RECORD", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject m = state.memberById(r.param("mid"));
                if (m == null) {
                    return Endpoints.fail("1", "请先登录");
                }
                List<JsonObject> paid = PayEndpoints.of(endpoints).paidRecharges(str(m, "id"));
                int page = Math.max(0, parse(r.param("page"), 0));
                JsonArray list = new JsonArray();
                for (int i = page * PAGE_SIZE; i < paid.size() && i < (page + 1) * PAGE_SIZE; i++) {
                    JsonObject v = new JsonObject();
                    v.addProperty("money", str(paid.get(i), "money"));
                    v.addProperty("paytype", channel(str(paid.get(i), "paytype")));
                    v.addProperty("createtime", str(paid.get(i), "createtime"));
                    list.add(v);
                }
                JsonObject out = Endpoints.ok("ok");
                out.add("list", list);
                return out;
            }
        });

        // RedpackageRechargeRecordFragment: userid, page (1 is the first), pagesize -> status "0",
        // data of RedpackageRechargeRecordEntity {money, title, createtime (seconds)}.
        endpoints.put("REDPACKAGERE_CHARGE_RECORD", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = state.memberByLogin(r.param("userid"));
                    if (m == null) {
                        return Endpoints.fail("1", "请先登录");
                    }
                    JsonArray records = array(m, "redPacketRecords");
                    int size = Math.max(1, parse(r.param("pagesize"), PAGE_SIZE));
                    int page = Math.max(1, parse(r.param("page"), 1));
                    JsonArray data = new JsonArray();
                    for (int i = records.size() - 1 - (page - 1) * size; i >= 0 && data.size() < size; i--) {
                        data.add(records.get(i).deepCopy());
                    }
                    JsonObject out = Endpoints.ok("ok");
                    out.add("data", data);
                    return out;
                }
            }
        });
    }

    /** Called under the state's lock when an opened red packet credits amount to the member's balance. */
    static void redPacketOpened(JsonObject member, String title, String amount) {
        if (!member.has("redPacketRecords")) {
            member.add("redPacketRecords", new JsonArray());
        }
        JsonObject v = new JsonObject();
        v.addProperty("money", amount);
        v.addProperty("title", title);
        v.addProperty("createtime", String.valueOf(System.currentTimeMillis() / 1000));
        member.getAsJsonArray("redPacketRecords").add(v);
    }

    /** The pay channel of a recharge's pay type code (ChongZhiActivity: 4 WeChat, 2 Alipay, 5 UnionPay). */
    private static String channel(String paytype) {
        if ("2".equals(paytype)) {
            return "支付宝";
        } else if ("5".equals(paytype)) {
            return "银联";
        }
        return "微信";
    }

    private static int parse(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}
