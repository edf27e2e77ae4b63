/*
 * Part of the stand-in for the app's server (not part of the app): the neighbourhood feed of the
 * 邻里 tab over RootEndpoints' posts: the estate's posts (URL_CIRCLE_LIST), publishing a post with
 * its pictures (PUBLISH_TIEZI_URL), favourites (TIEZI_SHOUCHANG, a toggle kept per member), a
 * member's profile with the pictures of their posts (MainMineInfo) and reminds to a member
 * (URL_ADD_REMIND, once per pair, by the member whose sns id and password are sent). Status "0" is
 * success.
 */
package com.lorlatec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static com.lorlatec.stubserver.ServerState.array;
import static com.lorlatec.stubserver.ServerState.str;
import static com.lorlatec.stubserver.ServerState.parseInt;

final class NeighborEndpoints {

    private final ServerState state;
    private final RootEndpoints root;
    /** member id + "/" + post id. */
    private final Set<String> favourites = new HashSet<String>();
    /** reminding member id + "/" + reminded member id. */
    private final Set<String> reminds = new HashSet<String>();

    private NeighborEndpoints(ServerState state, RootEndpoints root) {
        this.state = state;
        this.root = root;
    }

    static void register(Endpoints endpoints, ServerState state, RootEndpoints root) {
        new NeighborEndpoints(state, root).registerAll(endpoints);
    }

    /** The estate of a post: its own "eid", else its author's. */
    private String estateOf(JsonObject post) {
        String eid = str(post, "eid");
        if (eid.length() == 0) {
            JsonObject author = state.memberById(str(post, "mid"));
            eid = author == null ? "" : str(author, "eid");
        }
        return eid;
    }

    /** The member of mid: an id, or the login some screens send as mid; null when unknown. */
    static JsonObject member(ServerState state, String mid) {
        JsonObject m = state.memberById(mid);
        return m != null ? m : state.memberByLogin(mid);
    }

    private void registerAll(Endpoints endpoints) {
        // CircleResponseEntity: the posts of estate eid, newest first, page by page from 0, as mid
        // sees them ("shouchang" "1" for the ones mid keeps).
        endpoints.put("URL_CIRCLE_LIST", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (root) {
                    String eid = r.paramOr("", "eid");
                    String mid = r.paramOr("", "mid");
                    JsonArray all = new JsonArray();
                    for (JsonObject p : root.posts) {
                        if (estateOf(p).equals(eid)) {
                            JsonObject v = root.postView(p, mid);
                            v.addProperty("shouchang", favourites.contains(mid + "/" + str(p, "id")) ? "1" : "0");
                            all.add(v);
                        }
                    }
                    JsonObject out = Endpoints.ok("ok");
                    out.add("list", RootEndpoints.page(all, Math.max(0, parseInt(r.paramOr("0", "page")))));
                    return out;
                }
            }
        });
        // A post (eid, mid, type, title, content; pictures as file parts img0, img1, ...), newest.
        endpoints.put("PUBLISH_TIEZI_URL", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (root) {
                    JsonObject member = state.memberById(r.paramOr("", "mid"));
                    if (member == null) {
                        return Endpoints.fail("401", "请先登录");
                    }
                    String title = r.paramOr("", "title").trim();
                    String content = r.paramOr("", "content").trim();
                    if (title.length() == 0 || content.length() == 0) {
                        return Endpoints.fail("1", "标题和内容不能为空");
                    }
                    String id = root.nextId();
                    JsonObject post = new JsonObject();
                    post.addProperty("id", id);
                    post.addProperty("mid", str(member, "id"));
                    post.addProperty("eid", r.paramOr(str(member, "eid"), "eid"));
                    post.addProperty("type", r.paramOr("", "type"));
                    post.addProperty("title", title);
                    post.addProperty("content", content);
                    post.addProperty("createtime", String.valueOf(System.currentTimeMillis() / 1000));
                    JsonArray images = new JsonArray();
                    for (Map.Entry<String, String> f : r.files().entrySet()) {
                        if (f.getKey().startsWith("img") && images.size() < 8) {
                            images.add("posts/" + id + "_" + f.getKey() + ".png");
                        }
                    }
                    post.add("images", images);
                    post.add("praisers", new JsonArray());
                    root.posts.add(0, post);
                    JsonObject out = Endpoints.ok("发布成功");
                    // No points are given for a post.
                    JsonObject score = new JsonObject();
                    score.addProperty("status", "1");
                    score.addProperty("msg", "");
                    out.add("score", score);
                    out.addProperty("id", id);
                    return out;
                }
            }
        });
        // Keeps or lets go of a post (mid, id).
        endpoints.put("TIEZI_SHOUCHANG", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (root) {
                    JsonObject member = member(state, r.paramOr("", "mid"));
                    JsonObject post = root.post(r.paramOr("", "id", "qid"));
                    if (post == null || member == null) {
                        return Endpoints.fail("1", "操作失败");
                    }
                    String key = str(member, "id") + "/" + str(post, "id");
                    if (favourites.remove(key)) {
                        return Endpoints.ok("已取消收藏");
                    }
                    favourites.add(key);
                    return Endpoints.ok("收藏成功");
                }
            }
        });
        // A member's profile (me_id): "vo" with the profile fields, "volist" the pictures of
        // their posts.
        endpoints.put("MainMineInfo", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (root) {
                    JsonObject member = state.memberById(r.paramOr("", "me_id"));
                    if (member == null) {
                        return Endpoints.fail("1", "用户不存在");
                    }
                    JsonObject vo = new JsonObject();
                    vo.addProperty("nickname", str(member, "nickname"));
                    vo.addProperty("qianming", str(member, "qianming"));
                    vo.addProperty("shouhuo_addr", str(member, "address"));
                    for (String key : new String[]{"hangye", "xingzuo", "jiaxiang", "qinggan", "xingqu", "shuoming"}) {
                        vo.addProperty(key, str(member, key));
                    }
                    JsonArray pictures = new JsonArray();
                    for (JsonObject p : root.posts) {
                        if (str(p, "mid").equals(str(member, "id"))) {
                            for (JsonElement image : array(p, "images")) {
                                JsonObject pic = new JsonObject();
                                pic.addProperty("picurl", image.getAsString());
                                pictures.add(pic);
                            }
                        }
                    }
                    JsonObject out = Endpoints.ok("ok");
                    out.add("vo", vo);
                    out.add("volist", pictures);
                    return out;
                }
            }
        });
        // Reminds member mid, by the member of my_snsid whose password (MD5) is sent.
        endpoints.put("URL_ADD_REMIND", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (root) {
                    JsonObject me = state.memberByLogin(r.paramOr("", "userid"));
                    JsonObject target = state.memberById(r.paramOr("", "mid"));
                    if (me == null || !str(me, "snsid").equals(r.paramOr("", "my_snsid"))
                            || !str(me, "password").equalsIgnoreCase(r.paramOr("", "password"))) {
                        return Endpoints.fail("401", "请先登录");
                    }
                    if (target == null) {
                        return Endpoints.fail("1", "用户不存在");
                    }
                    if (!reminds.add(str(me, "id") + "/" + str(target, "id"))) {
                        return Endpoints.fail("1", "已经提醒过TA了");
                    }
                    return Endpoints.ok("提醒成功");
                }
            }
        });
    }
}
