/*
 * Part of the stand-in for the app's server (not part of the app): the property repair desk.
 * Serves the Retrofit RepairApi under SERVER_URL + "repair/" (endpoint names are the paths without
 * the leading slash) in the envelope the app parses ({"status":200,"msg":...,"data":...}), and
 * the api/ endpoints around it: which form 物业报修 opens (URL_REPAIR_TYPE), the buildings and
 * rooms for owner verification (VERIFY_INFO_BALCONY_ROOM) and the verification itself
 * (VERIFY_PROPRIETOR), ratings of a service desk, a repair or a service (GovmentPingfenUrl,
 * PING_FEN_URL, RATESERVICE: one per member and item, a second one is refused with 402) and
 * follow-up questions to a consultation (ZhuiWenUrl). Data: seed "repair" (per estate: categories, complaint departments,
 * buildings); a member's house is the verified owner's own address. Filed reports, their photos
 * (served under /repair/uploads/), hurries and deletions are kept in memory.
 */
package com.lorlatec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.lorlatec.stubserver.ServerState.array;
import static com.lorlatec.stubserver.ServerState.object;
import static com.lorlatec.stubserver.ServerState.str;

final class RepairEndpoints {

    private static final int PAGE_SIZE = 10;
    /** Task states, as get_task_list's type: 1 waiting, 2 in progress, 3 finished. */
    private static final String[] STATE_NAMES = {"", "待处理", "处理中", "已完成"};

    private final ServerState state;
    private final Endpoints endpoints;
    private final JsonObject data;
    /** The filed reports, newest first. */
    private final List<JsonObject> tasks = new ArrayList<JsonObject>();
    /** Owner verification requests, oldest first. */
    private final List<JsonObject> verifications = new ArrayList<JsonObject>();
    private int seq = 5000;
    /** Ratings by kind + "/" + item + "/" + member id: the stars given. */
    private final java.util.Map<String, String> ratings = new java.util.LinkedHashMap<String, String>();
    /** Follow-up questions, oldest first: {gov_id, gmid, mid, content}. */
    private final List<JsonObject> followUps = new ArrayList<JsonObject>();

    private RepairEndpoints(Endpoints endpoints, ServerState state) {
        this.endpoints = endpoints;
        this.state = state;
        this.data = object(state.seed(), "repair");
    }

    static void register(Endpoints endpoints, ServerState state) {
        new RepairEndpoints(endpoints, state).registerAll();
    }

    /** The estate's repair desk of the seed, or null when the estate takes no repair reports. */
    private JsonObject desk(String eid) {
        JsonObject estates = object(data, "estates");
        return eid != null && estates.has(eid) ? estates.getAsJsonObject(eid) : null;
    }

    private static JsonObject result(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject result(JsonElement data) {
        JsonObject o = result(200, "ok");
        o.add("data", data);
        return o;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** The one house of a verified owner (member is_yezhu "1") in the estate, or null. */
    private JsonObject houseOf(JsonObject m, String eid) {
        if (m == null || !"1".equals(str(m, "is_yezhu")) || !str(m, "eid").equals(eid)
                || str(m, "address").isEmpty()) {
            return null;
        }
        JsonObject estate = state.estate(eid);
        JsonObject h = new JsonObject();
        h.addProperty("house", (estate == null ? "" : str(estate, "name")) + str(m, "address"));
        h.addProperty("houseSyid", "H" + str(m, "id"));
        h.addProperty("authorSyid", "A" + str(m, "id"));
        h.addProperty("authorName", str(m, "name"));
        h.addProperty("authorPhone", str(m, "phone"));
        h.addProperty("house_name", str(m, "address"));
        h.addProperty("ctt_id", str(m, "cttid"));
        return h;
    }

    private JsonObject category(String eid, String id) {
        JsonObject desk = desk(eid);
        for (JsonElement e : array(desk, "categories")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject task(String id) {
        for (JsonObject t : tasks) {
            if (str(t, "id").equals(id)) {
                return t;
            }
        }
        return null;
    }

    /** The member a userid names: phone/user id, or the member's uid. */
    private JsonObject member(String userid) {
        JsonObject m = state.memberByLogin(userid);
        if (m == null && userid != null && !userid.isEmpty()) {
            // Member ids run from 1 without gaps (seed first, then registrations).
            for (int id = 1; id <= state.memberCount() && m == null; id++) {
                JsonObject c = state.memberById(String.valueOf(id));
                if (c != null && userid.equals(str(c, "uid"))) {
                    m = c;
                }
            }
        }
        return m;
    }

    private static void step(JsonObject task, String explain, String des) {
        JsonObject p = new JsonObject();
        p.addProperty("explain", explain);
        p.addProperty("createtime", time(System.currentTimeMillis()));
        p.addProperty("des", des);
        p.addProperty("typeName", STATE_NAMES[Integer.parseInt(str(task, "state"))]);
        p.add("taskPic", new JsonArray());
        p.add("hreceiver", new JsonArray());
        task.getAsJsonArray("plan").add(p);
    }

    /** A task as the list shows it (ProPertyRepairListEntity). */
    private static JsonObject listRow(JsonObject t) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "coid", "eid", "receiverid", "receiver_name", "phone",
                "assign_file_type", "des", "starttime", "createtime", "finishtime"}) {
            o.addProperty(k, str(t, k));
        }
        o.add("assign_pic", t.get("assign_pic").deepCopy());
        return o;
    }

    /** A rating endpoint: the item under one of itemKeys, the stars under one of starKeys (1 to 5). */
    private Endpoints.Endpoint rating(final String kind, final String[] itemKeys, final String[] starKeys) {
        return new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (RepairEndpoints.this) {
                    JsonObject m = state.memberById(r.param("mid"));
                    String item = r.param(itemKeys);
                    double stars;
                    try {
                        stars = Double.parseDouble(r.paramOr("0", starKeys));
                    } catch (NumberFormatException e) {
                        stars = 0;
                    }
                    if (m == null || item == null || stars < 1 || stars > 5) {
                        return Endpoints.fail("1", "评分失败");
                    }
                    String key = kind + "/" + item + "/" + str(m, "id");
                    if (ratings.containsKey(key)) {
                        return Endpoints.fail("402", "不能重复评分");
                    }
                    ratings.put(key, String.valueOf(stars));
                    return Endpoints.ok("评分成功");
                }
            }
        };
    }

    private void registerAll() {
        // A service desk of 市民之家 (gmid), a repair (id) or a managed service (manage_id) rated by
        // the member (mid) with pingfen / grade stars.
        endpoints.put("GovmentPingfenUrl", rating("desk", new String[]{"gmid"}, new String[]{"pingfen"}));
        endpoints.put("PING_FEN_URL", rating("repair", new String[]{"id"}, new String[]{"grade"}));
        endpoints.put("RATESERVICE", rating("service", new String[]{"manage_id"}, new String[]{"pingfen"}));

        // A follow-up question to a consultation: gov_id (the desk), gmid (the question), mid, content.
        endpoints.put("ZhuiWenUrl", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (RepairEndpoints.this) {
                    String content = r.paramOr("", "content");
                    if (state.memberById(r.param("mid")) == null || r.param("gmid") == null || content.isEmpty()) {
                        return Endpoints.fail("1", "提交失败");
                    }
                    JsonObject f = new JsonObject();
                    f.addProperty("gov_id", r.paramOr("", "gov_id"));
                    f.addProperty("gmid", r.param("gmid"));
                    f.addProperty("mid", r.param("mid"));
                    f.addProperty("content", content);
                    followUps.add(f);
                    return Endpoints.ok("追问成功");
                }
            }
        });

        // Which form 物业报修 opens: 200 where the estate's property takes repair reports, another
        // status (the complaint form) elsewhere. Params: eid.
        endpoints.put("URL_REPAIR_TYPE", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                return desk(r.param("eid")) != null ? Endpoints.fail("200", "物业报修")
                        : Endpoints.fail("201", "本小区暂未开通物业报修，请向物业投诉");
            }
        });

        // Buildings and their rooms for owner verification (BalconyRoomResponseEntity). Params: eid.
        endpoints.put("VERIFY_INFO_BALCONY_ROOM", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject out = Endpoints.ok("ok");
                out.add("list", array(desk(r.param("eid")), "balconies").deepCopy());
                return out;
            }
        });

        // Owner verification: eid, userid (phone), balcony, address, name, user_flag (1 owner,
        // 4 relative, 5 tenant). The request waits for the property (is_yezhu "2").
        endpoints.put("VERIFY_PROPRIETOR", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonObject m = state.memberByLogin(r.param("userid"));
                    String balcony = r.param("balcony");
                    String address = r.param("address");
                    String name = r.param("name");
                    if (m == null) {
                        return Endpoints.fail("1", "该用户不存在");
                    }
                    if (balcony == null || address == null || name == null) {
                        return Endpoints.fail("1", "请填写楼栋、房号和姓名");
                    }
                    if ("1".equals(str(m, "is_yezhu"))) {
                        return Endpoints.fail("1", "您已通过业主认证");
                    }
                    if ("2".equals(str(m, "is_yezhu"))) {
                        return Endpoints.fail("1", "您已提交认证，请等待物业审核");
                    }
                    JsonObject v = new JsonObject();
                    v.addProperty("mid", str(m, "id"));
                    v.addProperty("eid", r.paramOr(str(m, "eid"), "eid"));
                    v.addProperty("balcony", balcony);
                    v.addProperty("address", address);
                    v.addProperty("name", name);
                    v.addProperty("user_flag", r.paramOr("1", "user_flag"));
                    verifications.add(v);
                    m.addProperty("is_yezhu", "2");
                    return Endpoints.ok("提交成功，请等待物业审核");
                }
            }
        });

        // The member's houses: mid (phone or user id), eid.
        endpoints.put("repair/app/index.php/Yzrz/getHouse", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    JsonArray list = new JsonArray();
                    JsonObject h = houseOf(member(r.param("mid")), r.paramOr("", "eid"));
                    if (h != null) {
                        list.add(h);
                    }
                    return result(list);
                }
            }
        });

        // The estate's problem categories: eid. data {list: [...]}.
        endpoints.put("repair/Partner/DispatchTask/getEstateCateList", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject desk = desk(r.param("eid"));
                if (desk == null) {
                    return result(400, "该小区暂无问题分类");
                }
                JsonObject out = new JsonObject();
                out.add("list", array(desk, "categories").deepCopy());
                return result(out);
            }
        });

        // The departments and people a complaint can name: estate_syid (the estate id).
        endpoints.put("repair/partner/DispatchTaskEstate/get_complain_info", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                JsonObject desk = desk(r.param("estate_syid"));
                if (desk == null) {
                    return result(400, "没有相关数据");
                }
                return result(array(desk, "departments").deepCopy());
            }
        });

        // Files a report (multipart): house_syid, frist_level_coid (category id), des,
        // author_name, author_phone, range_type, handle_time, is_complain (2 names
        // by_the_complainant of complainant_depart), task_unique, photos video1[0..].
        endpoints.put("repair/partner/DispatchTaskEstate/create_temp_task", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    synchronized (RepairEndpoints.this) {
                        String houseSyid = r.paramOr("", "house_syid");
                        JsonObject owner = houseSyid.startsWith("H") ? state.memberById(houseSyid.substring(1)) : null;
                        String eid = owner == null ? "" : str(owner, "eid");
                        if (houseOf(owner, eid) == null) {
                            return result(400, "请选择报修房屋");
                        }
                        JsonObject cat = category(eid, r.paramOr("", "frist_level_coid"));
                        if (cat == null) {
                            return result(400, "请选择问题类别");
                        }
                        String des = r.paramOr("", "des");
                        if (des.isEmpty()) {
                            return result(400, "请描述需要报修的问题");
                        }
                        boolean complaint = "2".equals(r.param("is_complain"));
                        if (complaint && r.param("by_the_complainant") == null) {
                            return result(400, "请选择投诉人");
                        }
                        String unique = r.paramOr("", "task_unique");
                        for (JsonObject t : tasks) {
                            if (!unique.isEmpty() && unique.equals(str(t, "task_unique"))) {
                                return result(400, "请勿重复提交");
                            }
                        }
                        String id = String.valueOf(++seq);
                        long now = System.currentTimeMillis();
                        JsonObject desk = desk(eid);
                        JsonObject t = new JsonObject();
                        t.addProperty("id", id);
                        t.addProperty("mid", str(owner, "id"));
                        t.addProperty("eid", eid);
                        t.addProperty("coid", str(cat, "coid"));
                        t.addProperty("category_name", str(cat, "name"));
                        t.addProperty("state", "1");
                        t.addProperty("task_unique", unique);
                        t.addProperty("des", des);
                        t.addProperty("range_type", r.paramOr("1", "range_type"));
                        t.addProperty("is_complain", complaint ? "2" : "1");
                        t.addProperty("by_the_complainant", r.paramOr("", "by_the_complainant"));
                        t.addProperty("complainant_depart", r.paramOr("", "complainant_depart"));
                        t.addProperty("houseaddr", houseOf(owner, eid).get("house").getAsString());
                        t.addProperty("author_name", r.paramOr(str(owner, "name"), "author_name"));
                        t.addProperty("author_phone", r.paramOr(str(owner, "phone"), "author_phone"));
                        String handle = r.param("handle_time");
                        t.addProperty("handle_time", handle == null ? "" : time(Long.parseLong(handle) * 1000));
                        t.addProperty("createtime", time(now));
                        t.addProperty("starttime", "");
                        t.addProperty("finishtime", "");
                        t.addProperty("receiverid", "");
                        t.addProperty("receiver_name", str(object(desk, "handler"), "name"));
                        t.addProperty("phone", str(object(desk, "handler"), "phone"));
                        t.addProperty("urged", 0);
                        JsonArray pics = new JsonArray();
                        for (int i = 0; r.fileData("video1[" + i + "]") != null; i++) {
                            String path = "uploads/" + id + "_" + i + ".jpg";
                            endpoints.putFile("/repair/" + path, r.fileData("video1[" + i + "]"));
                            JsonObject pic = new JsonObject();
                            pic.addProperty("src", path);
                            pics.add(pic);
                        }
                        t.addProperty("assign_file_type", pics.size() > 0 ? "1" : "3");
                        t.add("assign_pic", pics);
                        t.add("plan", new JsonArray());
                        step(t, complaint ? "提交投诉" : "提交报修", des);
                        tasks.add(0, t);
                        return result(200, "提交成功");
                    }
                }
            }
        });

        // A member's reports of one state, a page at a time: eid, mid/userid (phone), type, page.
        endpoints.put("repair/partner/DispatchTaskEstate/get_task_list", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    synchronized (RepairEndpoints.this) {
                        JsonObject m = member(r.param("mid", "userid"));
                        if (m == null) {
                            return result(400, "该用户不存在");
                        }
                        String type = r.paramOr("1", "type");
                        String eid = r.paramOr("", "eid");
                        int page = Math.max(1, Integer.parseInt(r.paramOr("1", "page")));
                        List<JsonObject> mine = new ArrayList<JsonObject>();
                        for (JsonObject t : tasks) {
                            if (str(t, "mid").equals(str(m, "id")) && str(t, "eid").equals(eid)
                                    && str(t, "state").equals(type)) {
                                mine.add(t);
                            }
                        }
                        JsonArray list = new JsonArray();
                        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
                            list.add(listRow(mine.get(i)));
                        }
                        return result(list);
                    }
                }
            }
        });

        // One report with its photos and its steps: taskid.
        endpoints.put("repair/partner/DispatchTaskEstate/get_task_info", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (RepairEndpoints.this) {
                    JsonObject t = task(r.paramOr("", "taskid"));
                    if (t == null) {
                        return result(400, "该报修不存在");
                    }
                    JsonObject o = listRow(t);
                    for (String k : new String[]{"houseaddr", "author_name", "author_phone", "handle_time"}) {
                        o.addProperty(k, str(t, k));
                    }
                    o.add("plan", t.get("plan").deepCopy());
                    return result(o);
                }
            }
        });

        // Hurries a waiting report: taskid (eid, coid). Kept as a step of the report.
        endpoints.put("repair/partner/DispatchTaskEstate/jg_Push", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (RepairEndpoints.this) {
                    JsonObject t = task(r.paramOr("", "taskid"));
                    if (t == null) {
                        return result(400, "该报修不存在");
                    }
                    if (!"1".equals(str(t, "state"))) {
                        return result(400, "该报修已在处理");
                    }
                    t.addProperty("urged", t.get("urged").getAsInt() + 1);
                    step(t, "催单", "业主催促处理");
                    return result(200, "催单成功，物业会尽快处理");
                }
            }
        });

        // Deletes a member's own report: taskid, userid (phone, user id or uid).
        endpoints.put("repair/partner/DispatchTaskEstate/del_task", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (state) {
                    synchronized (RepairEndpoints.this) {
                        JsonObject t = task(r.paramOr("", "taskid"));
                        JsonObject m = member(r.param("userid"));
                        if (t == null || m == null || !str(t, "mid").equals(str(m, "id"))) {
                            return result(400, "该报修不存在");
                        }
                        tasks.remove(t);
                        return result(200, "删除成功");
                    }
                }
            }
        });

        // The property's back office (no app screen calls it; a test acts as the property's staff):
        // taskid, state 2 (taken by the handler of the estate's desk) or 3 (finished), explain.
        endpoints.put("repair/partner/DispatchTaskEstate/staff_handle_task", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (RepairEndpoints.this) {
                    JsonObject t = task(r.paramOr("", "taskid"));
                    String next = r.paramOr("", "state");
                    if (t == null || !(next.equals("2") || next.equals("3"))
                            || Integer.parseInt(next) != Integer.parseInt(str(t, "state")) + 1) {
                        return result(400, "无法处理");
                    }
                    String now = time(System.currentTimeMillis());
                    t.addProperty("state", next);
                    t.addProperty(next.equals("2") ? "starttime" : "finishtime", now);
                    step(t, r.paramOr(next.equals("2") ? "已派单" : "已完成", "explain"), str(t, "receiver_name"));
                    JsonArray plan = t.getAsJsonArray("plan");
                    JsonObject who = new JsonObject();
                    who.addProperty("name", str(t, "receiver_name"));
                    plan.get(plan.size() - 1).getAsJsonObject().getAsJsonArray("hreceiver").add(who);
                    return result(200, "ok");
                }
            }
        });

        // The 报修 button was opened: acknowledged.
        endpoints.put("repair/API/V1/Index/touchRepairButton", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                return result(200, "ok");
            }
        });
    }
}
