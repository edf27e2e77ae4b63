/*
 * Part of the stand-in for the app's server (not part of the app): the endpoints of the app root
 * area's screens: neighbourhood posts (lists, detail, praise, reviews, delete), reviews of notices,
 * notice detail, local activities, feedback, a member's shop products, online repairs and
 * consultations, the repair price list, bills, and the estate ranking. Data: seed "root" (posts,
 * activities, quotation); posts, reviews, applications, products, repairs and questions are kept
 * in memory (a post's reviews are the ALL_REVIEW_URL reviews of rvtype "tiezi"). Status "0" is
 * success.
 */
package com.lorlatec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.lorlatec.stubserver.ServerState.array;
import static com.lorlatec.stubserver.ServerState.intOf;
import static com.lorlatec.stubserver.ServerState.object;
import static com.lorlatec.stubserver.ServerState.str;
import static com.lorlatec.stubserver.ServerState.parseInt;

final class RootEndpoints {

    private static final int PAGE_SIZE = 10;

    private final ServerState state;
    private final JsonObject data;
    /** The posts, newest first. Each keeps "praisers" (member ids). */
    final List<JsonObject> posts = new ArrayList<JsonObject>();
    /** Reviews by rvtype + "/" + cid, oldest first. */
    private final Map<String, List<JsonObject>> reviews = new HashMap<String, List<JsonObject>>();
    /** Activities by id, and which members applied to / are interested in which. */
    private final Map<String, JsonObject> activities = new LinkedHashMap<String, JsonObject>();
    private final Set<String> applied = new HashSet<String>();
    private final Set<String> interested = new HashSet<String>();
    /** Shop products by shop id. */
    private final Map<String, List<JsonObject>> products = new HashMap<String, List<JsonObject>>();
    private final List<JsonObject> repairs = new ArrayList<JsonObject>();
    private final List<JsonObject> questions = new ArrayList<JsonObject>();
    private final List<JsonObject> feedback = new ArrayList<JsonObject>();
    private int seq = 1000;

    private RootEndpoints(ServerState state) {
        this.state = state;
        this.data = object(state.seed(), "root");
        for (JsonElement e : array(data, "posts")) {
            JsonObject post = e.getAsJsonObject().deepCopy();
            if (!post.has("praisers")) {
                post.add("praisers", new JsonArray());
            }
            posts.add(post);
        }
        for (JsonElement c : array(data, "activityCategories")) {
            for (JsonElement a : array(c.getAsJsonObject(), "list")) {
                JsonObject activity = a.getAsJsonObject();
                activities.put(str(activity, "id"), activity);
            }
        }
    }

    static void register(Endpoints endpoints, ServerState state) {
        new RootEndpoints(state).registerAll(endpoints);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    synchronized String nextId() {
        return String.valueOf(++seq);
    }

    private void registerAll(Endpoints endpoints) {
        registerPosts(endpoints);
        registerReviews(endpoints);
        registerActivities(endpoints);
        registerMine(endpoints);
        registerRepairs(endpoints);
        NeighborEndpoints.register(endpoints, state, this);
    }

    // ------------------------------------------------------------------ posts

    /** A post as the lists get it (PostEntity / IndexPostEntity) for the asking member. */
    JsonObject postView(JsonObject post, String askingMid) {
        JsonObject v = new JsonObject();
        for (String key : new String[]{"id", "type", "title", "content", "mid", "createtime"}) {
            v.addProperty(key, str(post, key));
        }
        v.addProperty("cmttime", str(post, "createtime"));
        JsonObject author = state.memberById(str(post, "mid"));
        v.addProperty("nickname", author == null ? str(post, "nickname") : str(author, "nickname"));
        v.addProperty("s_comface", author == null ? "" : str(author, "s_comface"));
        JsonArray images = array(post, "images");
        for (int i = 1; i <= 8; i++) {
            v.addProperty("img" + i, i <= images.size() ? images.get(i - 1).getAsString() : "");
        }
        JsonArray praisers = array(post, "praisers");
        v.addProperty("zan", String.valueOf(praisers.size()));
        boolean praised = false;
        JsonArray list = new JsonArray();
        for (int i = praisers.size() - 1; i >= 0; i--) {
            String mid = praisers.get(i).getAsString();
            praised |= mid.equals(askingMid);
            JsonObject m = state.memberById(mid);
            JsonObject p = new JsonObject();
            p.addProperty("nickname", m == null ? "" : str(m, "nickname"));
            p.addProperty("s_comface", m == null ? "" : str(m, "s_comface"));
            list.add(p);
        }
        v.addProperty("isZan", praised ? "1" : "0");
        JsonObject zanlist = new JsonObject();
        zanlist.addProperty("status", "0");
        zanlist.add("list", list);
        v.add("zanlist", zanlist);
        return v;
    }

    JsonObject post(String id) {
        for (JsonObject p : posts) {
            if (str(p, "id").equals(id)) {
                return p;
            }
        }
        return null;
    }

    private void registerPosts(Endpoints endpoints) {
        // CircleResponseEntity: the member's own posts, page by page from 0.
        endpoints.put("URL_MY_POSTS", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (RootEndpoints.this) {
                    String mid = r.paramOr("", "mid");
                    int page = Math.max(0, parseInt(r.paramOr("0", "page")));
                    JsonObject out = Endpoints.ok("ok");
                    out.add("list", page(postsOf(mid, mid), page));
                    return out;
                }
            }
        });
        // A member's page: nickname, head, post count and the posts (first page).
        endpoints.put("URL_PERSONAL_INDEX", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (RootEndpoints.this) {
                    String mid = r.paramOr("", "mid");
                    JsonObject member = state.memberById(mid);
                    if (member == null) {
                        return Endpoints.fail("1", "用户不存在");
                    }
                    JsonArray own = postsOf(mid, mid);
                    JsonObject out = Endpoints.ok("ok");
                    out.addProperty("nickname", str(member, "nickname"));
                    out.addProperty("s_comface", str(member, "s_comface"));
                    out.addProperty("count", String.valueOf(own.size()));
                    out.add("list", page(own, Math.max(0, parseInt(r.paramOr("0", "page")))));
                    return out;
                }
            }
        });
        // One post with its reviews.
        endpoints.put("TIEZI_DETAIL_URL", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (RootEndpoints.this) {
                    JsonObject post = post(r.paramOr("", "id", "qid"));
                    if (post == null) {
                        return Endpoints.fail("1", "帖子不存在");
                    }
                    JsonObject out = Endpoints.ok("ok");
                    out.add("post", postView(post, r.paramOr("", "mid")));
                    // Post reviews are written through ALL_REVIEW_URL with rvtype "tiezi".
                    JsonArray list = new JsonArray();
                    List<JsonObject> written = reviews.get("tiezi/" + str(post, "id"));
                    if (written != null) {
                        for (JsonObject review : written) {
                            list.add(review.deepCopy());
                        }
                    }
                    out.add("reviews", list);
                    return out;
                }
            }
        });
        // Praise toggle (qid, mid): is_zan "1" now praised, "0" taken back.
        endpoints.put("TIEZI_LIST_ZAN_URL", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (RootEndpoints.this) {
                    JsonObject post = post(r.paramOr("", "qid", "id"));
                    JsonObject member = NeighborEndpoints.member(state, r.paramOr("", "mid"));
                    if (post == null || member == null) {
                        return Endpoints.fail("1", "操作失败");
                    }
                    String mid = str(member, "id");
                    JsonArray praisers = array(post, "praisers");
                    for (int i = 0; i < praisers.size(); i++) {
                        if (praisers.get(i).getAsString().equals(mid)) {
                            praisers.remove(i);
                            JsonObject out = Endpoints.ok("取消点赞成功");
                            out.addProperty("is_zan", "0");
                            return out;
                        }
                    }
                    praisers.add(mid);
                    JsonObject out = Endpoints.ok("点赞成功");
                    out.addProperty("is_zan", "1");
                    return out;
                }
            }
        });
        // Deletes one's own post (qid, mid).
        endpoints.put("TIEZI_LIST_DELETE_ITEM_URL", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (RootEndpoints.this) {
                    JsonObject post = post(r.paramOr("", "qid", "id"));
                    if (post == null) {
                        return Endpoints.fail("1", "帖子不存在");
                    }
                    if (!str(post, "mid").equals(r.paramOr("", "mid"))) {
                        return Endpoints.fail("1", "只能删除自己的帖子");
                    }
                    posts.remove(post);
                    return Endpoints.ok("删除成功");
                }
            }
        });
    }

    /** The posts of author (all when ""), newest first, as seen by askingMid. */
    private JsonArray postsOf(String author, String askingMid) {
        JsonArray out = new JsonArray();
        for (JsonObject p : posts) {
            if (author.length() == 0 || str(p, "mid").equals(author)) {
                out.add(postView(p, askingMid));
            }
        }
        return out;
    }

    static JsonArray page(JsonArray all, int page) {
        JsonArray out = new JsonArray();
        for (int i = page * PAGE_SIZE; i < all.size() && i < (page + 1) * PAGE_SIZE; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    // ------------------------------------------------------------------ reviews of notices

    private List<JsonObject> reviewsOf(StubRequest r) {
        String key = r.paramOr("inform", "rvtype") + "/" + r.paramOr("", "cid");
        List<JsonObject> list = reviews.get(key);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            reviews.put(key, list);
        }
        return list;
    }

    /** Newest first; page counted from first (0 or 1); null past the last page. */
    private static JsonArray reviewPage(List<JsonObject> list, int page, int first) {
        int index = page - first;
        JsonArray out = new JsonArray();
        for (int i = list.size() - 1 - index * PAGE_SIZE; i >= 0 && i > list.size() - 1 - (index + 1) * PAGE_SIZE; i--) {
            out.add(list.get(i));
        }
        return out.size() == 0 ? null : out;
    }

    private void registerReviews(Endpoints endpoints) {
        // AllReviewListResponseEntity: the page from 0, as "page" (AllReviewListNewActivity) or
        // "curpage" (AllReviewListNewPageActivity).
        endpoints.put("ALL_REVIEW_LIST_URL", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (RootEndpoints.this) {
                    int page = parseInt(r.paramOr("0", "curpage", "page"));
                    JsonObject out = Endpoints.ok("ok");
                    JsonArray list = reviewPage(reviewsOf(r), page, 0);
                    if (list != null) {
                        out.add("list", list);
                    }
                    return out;
                }
            }
        });
        // NotificationReviewListResponseEntity: "curpage" from 1, list under "revList".
        endpoints.put("NOTIFICATION_REVIEW_LIST_URL", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (RootEndpoints.this) {
                    JsonObject out = Endpoints.ok("ok");
                    JsonArray list = reviewPage(reviewsOf(r), parseInt(r.paramOr("1", "curpage")), 1);
                    if (list != null) {
                        out.add("revList", list);
                    }
                    return out;
                }
            }
        });
        // A review (eid, mid, rvtype, cid, content); NotificationReviewResponseEntity with score.
        Endpoints.Endpoint add = new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (RootEndpoints.this) {
                    JsonObject member = state.memberById(r.paramOr("", "mid"));
                    String content = r.paramOr("", "content");
                    if (member == null) {
                        return Endpoints.fail("401", "请先登录");
                    }
                    if (content.length() == 0) {
                        return Endpoints.fail("402", "评论内容不能为空");
                    }
                    JsonObject review = new JsonObject();
                    review.addProperty("id", nextId());
                    review.addProperty("mid", str(member, "id"));
                    review.addProperty("nickname", str(member, "nickname"));
                    review.addProperty("s_comface", str(member, "s_comface"));
                    review.addProperty("content", content);
                    review.addProperty("createtime", String.valueOf(now()));
                    reviewsOf(r).add(review);
                    JsonObject out = Endpoints.ok("评论成功");
                    out.addProperty("score", "1");
                    return out;
                }
            }
        };
        endpoints.put("ALL_REVIEW_URL", add);
        endpoints.put("SendReviewUrl", add);
        // Deletes one's own review (id, rvtype, cid, mid).
        endpoints.put("NOTIFICATION_DELETE_REVIEW_URL", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (RootEndpoints.this) {
                    String id = r.paramOr("", "id");
                    String mid = r.param("mid");
                    for (JsonObject review : reviewsOf(r)) {
                        if (str(review, "id").equals(id) && (mid == null || mid.equals(str(review, "mid")))) {
                            reviewsOf(r).remove(review);
                            return Endpoints.ok("删除成功");
                        }
                    }
                    return Endpoints.fail("1", "评论不存在");
                }
            }
        });
        // A notice of the seed (id) with its review count.
        endpoints.put("URL_NOTIFICATION_DETAIL", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (RootEndpoints.this) {
                    String id = r.paramOr("", "id");
                    for (JsonElement e : array(state.seed(), "notices")) {
                        JsonObject n = e.getAsJsonObject();
                        if (str(n, "id").equals(id)) {
                            JsonObject out = Endpoints.ok("ok");
                            out.addProperty("title", str(n, "message_title"));
                            out.addProperty("content", str(n, "message_content"));
                            out.addProperty("createtime", str(n, "time"));
                            List<JsonObject> list = reviews.get("inform/" + id);
                            out.addProperty("reviewCount", String.valueOf(list == null ? 0 : list.size()));
                            return out;
                        }
                    }
                    return Endpoints.fail("1", "通知不存在");
                }
            }
        });
    }

    // ------------------------------------------------------------------ activities

    private JsonObject activityView(JsonObject a) {
        JsonObject v = new JsonObject();
        String id = str(a, "id");
        v.addProperty("id", id);
        v.addProperty("title", str(a, "title"));
        v.addProperty("peopleInterest", String.valueOf(intOf(a, "interest", 0) + count(interested, id)));
        v.addProperty("peopleApply", String.valueOf(intOf(a, "apply", 0) + count(applied, id)));
        return v;
    }

    private static int count(Set<String> marks, String activityId) {
        int n = 0;
        for (String m : marks) {
            if (m.endsWith("/" + activityId)) {
                n++;
            }
        }
        return n;
    }

    private void registerActivities(Endpoints endpoints) {
        // The categories with their activities: {"status", "data": [{id, name, list}]}.
        endpoints.put("CATEGORY_ACTIVITY", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (RootEndpoints.this) {
                    JsonArray out = new JsonArray();
                    for (JsonElement c : array(data, "activityCategories")) {
                        JsonObject category = c.getAsJsonObject();
                        JsonObject v = new JsonObject();
                        v.addProperty("id", str(category, "id"));
                        v.addProperty("name", str(category, "name"));
                        JsonArray list = new JsonArray();
                        for (JsonElement a : array(category, "list")) {
                            list.add(activityView(a.getAsJsonObject()));
                        }
                        v.add("list", list);
                        out.add(v);
                    }
                    JsonObject reply = Endpoints.ok("ok");
                    reply.add("data", out);
                    return reply;
                }
            }
        });
        endpoints.put("URL_ACTIVITY_DETAIL", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (RootEndpoints.this) {
                    JsonObject a = activities.get(r.paramOr("", "id"));
                    if (a == null) {
                        return Endpoints.fail("1", "活动不存在");
                    }
                    JsonObject out = activityView(a);
                    out.addProperty("status", "0");
                    out.addProperty("msg", "ok");
                    out.addProperty("address", str(a, "address"));
                    out.addProperty("time", str(a, "time"));
                    out.addProperty("content", str(a, "content"));
                    return out;
                }
            }
        });
        // Marks interest or applies (id, mid, action "interest" or "apply"), once per member.
        endpoints.put("URL_ACTIVITY_JOIN", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (RootEndpoints.this) {
                    String id = r.paramOr("", "id");
                    String mid = r.paramOr("", "mid");
                    if (!activities.containsKey(id) || state.memberById(mid) == null) {
                        return Endpoints.fail("1", "操作失败");
                    }
                    boolean apply = "apply".equals(r.paramOr("", "action"));
                    Set<String> marks = apply ? applied : interested;
                    if (!marks.add(mid + "/" + id)) {
                        return Endpoints.fail("1", apply ? "您已报名" : "您已感兴趣");
                    }
                    return Endpoints.ok(apply ? "报名成功" : "已标记感兴趣");
                }
            }
        });
        // The activities the member applied to: {"status", "data": [...]}, page from 0.
        endpoints.put("APPLY_ACTIVITY", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (RootEndpoints.this) {
                    String mid = r.paramOr("", "mid");
                    JsonArray all = new JsonArray();
                    for (JsonObject a : activities.values()) {
                        if (applied.contains(mid + "/" + str(a, "id"))) {
                            all.add(activityView(a));
                        }
                    }
                    JsonObject out = Endpoints.ok("ok");
                    out.add("data", page(all, Math.max(0, parseInt(r.paramOr("0", "page")))));
                    return out;
                }
            }
        });
        endpoints.put("DELETE_APPLY_ACTIVITY", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (RootEndpoints.this) {
                    if (applied.remove(r.paramOr("", "mid") + "/" + r.paramOr("", "qid"))) {
                        return Endpoints.ok("删除成功");
                    }
                    return Endpoints.fail("1", "删除失败");
                }
            }
        });
    }

    // ------------------------------------------------------------------ mine

    private void registerMine(Endpoints endpoints) {
        // Feedback (eid, userid, content, ...), kept.
        endpoints.put("SEND_ADVISE_FEEDBACK_URL", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (RootEndpoints.this) {
                    if (r.paramOr("", "content").length() == 0) {
                        return Endpoints.fail("1", "反馈内容不能为空");
                    }
                    JsonObject f = new JsonObject();
                    for (Map.Entry<String, String> e : r.params().entrySet()) {
                        f.addProperty(e.getKey(), e.getValue());
                    }
                    feedback.add(f);
                    return Endpoints.ok("反馈成功");
                }
            }
        });
        // ShopGoodsResponseEntity: the products of a shop (id), under "volist".
        endpoints.put("ShopShangPinList", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (RootEndpoints.this) {
                    JsonArray list = new JsonArray();
                    for (JsonObject p : productsOf(r.paramOr("", "id"))) {
                        list.add(p.deepCopy());
                    }
                    JsonObject out = Endpoints.ok("ok");
                    out.add("volist", list);
                    return out;
                }
            }
        });
        // Adds (sid "") or updates a product of shop id: title, price, picurl.
        endpoints.put("ShopAddShangPin", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (RootEndpoints.this) {
                    String title = r.paramOr("", "title");
                    String price = r.paramOr("", "price");
                    if (title.length() == 0 || price.length() == 0) {
                        return Endpoints.fail("1", "请填写商品名称和价格");
                    }
                    List<JsonObject> list = productsOf(r.paramOr("", "id"));
                    String sid = r.paramOr("", "sid");
                    JsonObject product = null;
                    for (JsonObject p : list) {
                        if (str(p, "id").equals(sid)) {
                            product = p;
                        }
                    }
                    if (product == null) {
                        product = new JsonObject();
                        product.addProperty("id", nextId());
                        list.add(product);
                    }
                    product.addProperty("title", title);
                    product.addProperty("price", price);
                    product.addProperty("picurl", r.paramOr("", "picurl"));
                    return Endpoints.ok("保存成功");
                }
            }
        });
        // Deletes the product with this id, whichever shop holds it.
        endpoints.put("ShopDeleteShangPin", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (RootEndpoints.this) {
                    String id = r.paramOr("", "id");
                    for (List<JsonObject> list : products.values()) {
                        for (JsonObject p : list) {
                            if (str(p, "id").equals(id)) {
                                list.remove(p);
                                return Endpoints.ok("删除成功");
                            }
                        }
                    }
                    return Endpoints.fail("1", "商品不存在");
                }
            }
        });
        // One month's bill lines of a room (balcony, billdate, eid) from seed menuApp.bills; with
        // "qianfei" {WIDout_trade_no ("QF" eid month room), WIDtotal_fee} when some are unpaid.
        endpoints.put("URL_BILL_DETAIL", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                String balcony = r.paramOr("", "balcony");
                String month = r.paramOr("", "billdate");
                String eid = r.param("eid");
                JsonArray titles = new JsonArray();
                JsonArray details = new JsonArray();
                java.math.BigDecimal due = java.math.BigDecimal.ZERO;
                String tradeNo = "";
                JsonArray rooms = array(object(state.seed(), "menuApp"), "bills");
                for (int i = 0; i < rooms.size(); i++) {
                    JsonObject room = rooms.get(i).getAsJsonObject();
                    if (!str(room, "balcony").equals(balcony) || (eid != null && !eid.equals(str(room, "eid")))) {
                        continue;
                    }
                    for (JsonElement b : array(room, "bills")) {
                        JsonObject bill = b.getAsJsonObject();
                        if (str(bill, "billdate").equals(month)) {
                            titles.add(str(bill, "title"));
                            details.add(str(bill, "money"));
                            if (!"1".equals(str(bill, "status"))) {
                                due = due.add(new java.math.BigDecimal(str(bill, "money")));
                                tradeNo = "QF" + str(room, "eid") + month.replace("-", "") + (i + 1);
                            }
                        }
                    }
                }
                JsonObject out = Endpoints.ok("ok");
                out.add("title", titles);
                out.add("detail", details);
                if (due.signum() > 0) {
                    JsonObject qianfei = new JsonObject();
                    qianfei.addProperty("WIDout_trade_no", tradeNo);
                    qianfei.addProperty("WIDtotal_fee", due.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
                    out.add("qianfei", qianfei);
                }
                return out;
            }
        });
        // The estate ranking: the member's estate (eid) with score and rank, all estates and the
        // estate's members by score (scores: the sum / the members', seeded and registered).
        endpoints.put("GET_ESTATE_INFO", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                return estateRanking(r.paramOr("", "eid"));
            }
        });
    }

    private List<JsonObject> productsOf(String shopId) {
        List<JsonObject> list = products.get(shopId);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            products.put(shopId, list);
        }
        return list;
    }

    private JsonObject estateRanking(String eid) {
        final Map<String, Integer> scores = new HashMap<String, Integer>();
        List<JsonObject> members = new ArrayList<JsonObject>();
        for (JsonObject member : state.members()) {
            int score = parseInt(str(member, "score"));
            String estate = str(member, "eid");
            scores.put(estate, (scores.containsKey(estate) ? scores.get(estate) : 0) + score);
            if (estate.equals(eid)) {
                members.add(member);
            }
        }
        List<JsonObject> estates = new ArrayList<JsonObject>();
        for (JsonElement e : array(state.seed(), "estates")) {
            estates.add(e.getAsJsonObject());
        }
        Collections.sort(estates, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return score(scores, str(b, "id")) - score(scores, str(a, "id"));
            }
        });
        JsonArray estateRank = new JsonArray();
        JsonObject mine = null;
        for (int i = 0; i < estates.size(); i++) {
            JsonObject v = new JsonObject();
            v.addProperty("name", str(estates.get(i), "name"));
            v.addProperty("score", String.valueOf(score(scores, str(estates.get(i), "id"))));
            v.addProperty("rank", String.valueOf(i + 1));
            estateRank.add(v);
            if (str(estates.get(i), "id").equals(eid)) {
                mine = v;
            }
        }
        if (mine == null) {
            return Endpoints.fail("1", "小区不存在");
        }
        Collections.sort(members, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return parseInt(str(b, "score")) - parseInt(str(a, "score"));
            }
        });
        JsonArray memberRank = new JsonArray();
        for (int i = 0; i < members.size(); i++) {
            JsonObject v = new JsonObject();
            v.addProperty("nickname", str(members.get(i), "nickname"));
            v.addProperty("score", str(members.get(i), "score"));
            v.addProperty("rank", String.valueOf(i + 1));
            v.addProperty("guanjialevel", str(members.get(i), "level"));
            memberRank.add(v);
        }
        JsonObject out = Endpoints.ok("ok");
        out.add("myestate", mine);
        out.add("estaterank", estateRank);
        out.add("memberrank", memberRank);
        return out;
    }

    private static int score(Map<String, Integer> scores, String estateId) {
        Integer s = scores.get(estateId);
        return s == null ? 0 : s;
    }

    // ------------------------------------------------------------------ repairs and questions

    private void registerRepairs(Endpoints endpoints) {
        // A repair request (mid, content, picture files picture, picture2..4); kept, newest first
        // in the list with the number of its pictures.
        endpoints.put("OnlineRepairsUrl", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (RootEndpoints.this) {
                    String content = r.paramOr("", "content");
                    if (state.memberById(r.paramOr("", "mid")) == null || content.length() == 0) {
                        return Endpoints.fail("1", "提交失败");
                    }
                    JsonObject repair = new JsonObject();
                    repair.addProperty("id", nextId());
                    repair.addProperty("mid", r.paramOr("", "mid"));
                    repair.addProperty("content", content);
                    repair.addProperty("createtime", String.valueOf(now()));
                    repair.addProperty("state", "待处理");
                    repair.addProperty("pictures", r.files().size());
                    repairs.add(0, repair);
                    return Endpoints.ok("报修成功");
                }
            }
        });
        endpoints.put("URL_ONLINE_REPAIRS_LIST", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (RootEndpoints.this) {
                    String mid = r.paramOr("", "mid");
                    JsonArray list = new JsonArray();
                    for (JsonObject repair : repairs) {
                        if (str(repair, "mid").equals(mid)) {
                            list.add(repair.deepCopy());
                        }
                    }
                    JsonObject out = Endpoints.ok("ok");
                    out.add("list", list);
                    return out;
                }
            }
        });
        // Back office (no app screen calls it): the property finished the repair (id).
        endpoints.put("staff_finish_online_repair", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (RootEndpoints.this) {
                    for (JsonObject repair : repairs) {
                        if (str(repair, "id").equals(r.paramOr("", "id"))) {
                            repair.addProperty("state", "已完成");
                            return Endpoints.ok("ok");
                        }
                    }
                    return Endpoints.fail("1", "该报修不存在");
                }
            }
        });
        // A question to a service desk (gov_id, mid, content).
        endpoints.put("AddQuestionUrl", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (RootEndpoints.this) {
                    String content = r.paramOr("", "content");
                    if (state.memberById(r.paramOr("", "mid")) == null || content.length() == 0) {
                        return Endpoints.fail("1", "提交失败");
                    }
                    JsonObject q = new JsonObject();
                    q.addProperty("id", nextId());
                    q.addProperty("gov_id", r.paramOr("", "gov_id"));
                    q.addProperty("mid", r.paramOr("", "mid"));
                    q.addProperty("content", content);
                    q.addProperty("reply", "");
                    questions.add(q);
                    return Endpoints.ok("提交成功");
                }
            }
        });
        endpoints.put("URL_ONLINE_CONSULTATION_LIST", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (RootEndpoints.this) {
                    String desk = r.paramOr("", "gov_id");
                    String mid = r.paramOr("", "mid");
                    JsonArray list = new JsonArray();
                    for (JsonObject q : questions) {
                        if (str(q, "gov_id").equals(desk) && str(q, "mid").equals(mid)) {
                            list.add(q.deepCopy());
                        }
                    }
                    JsonObject out = Endpoints.ok("ok");
                    out.add("list", list);
                    return out;
                }
            }
        });
        // The repair price list of the seed.
        endpoints.put("URL_REPAIR_QUOTATION", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject out = Endpoints.ok("ok");
                out.add("list", array(data, "quotation").deepCopy());
                return out;
            }
        });
    }
}
