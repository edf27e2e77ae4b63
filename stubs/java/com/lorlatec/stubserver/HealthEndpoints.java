/*
 * Part of the stand-in for the app's server (not part of the app): the endpoints of the health
 * devices, the blood pressure meter (type "0", device.bloodpressure) and the body fat scale (type
 * "1", device.yunchen). A member has one measuring profile per type, named by its suid; saved
 * measurements are kept per suid and the list, chart and home replies are computed from them. All
 * of it is in memory. Status "200" is success, as the callers compare.
 */
package com.lorlatec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.lorlatec.stubserver.ServerState.str;

final class HealthEndpoints {

    private static final int PAGE_SIZE = 10;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    /** The profile fields, as UserInfoEntity reads them (besides suid). */
    private static final String[] PROFILE_KEYS = {"name", "picurl", "sex", "age", "height", "weight", "waist", "hip"};
    /** The scale's values, as YCHomeDataEntity / YCChartDataEntity read them. */
    private static final String[] SCALE_KEYS = {"weight", "bmi", "fat", "water", "muscle", "bone", "bmr", "visceral_fat", "age"};

    /** Profiles by suid: {suid, mid, type, name, picurl, sex, age, height, weight, waist, hip}. */
    private final Map<String, JsonObject> profiles = new LinkedHashMap<String, JsonObject>();
    /** Saved measurements by suid, oldest first; each has "time" (millis) besides its values. */
    private final Map<String, List<JsonObject>> records = new LinkedHashMap<String, List<JsonObject>>();

    private HealthEndpoints() {
    }

    static void register(Endpoints endpoints) {
        new HealthEndpoints().registerAll(endpoints);
    }

    private void registerAll(Endpoints endpoints) {
        // The member's profile of one device type. Params: mid, type. A member without one gets an
        // empty profile (with its suid), which makes the screens ask for the data.
        endpoints.put("URL_USER_INFO", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (HealthEndpoints.this) {
                    String mid = mid(r);
                    if (mid.isEmpty()) {
                        return Endpoints.fail("400", "请先登录");
                    }
                    JsonObject reply = ok("获取成功");
                    reply.add("data", profile(mid, r.paramOr("0", "type")).deepCopy());
                    return reply;
                }
            }
        });

        // Save the profile. Params: mid, type, name, age, sex, height, weight, waist, hip, and the
        // head picture as file part "picurl" when a new one was chosen.
        endpoints.put("URL_ADD_USER_INFO", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (HealthEndpoints.this) {
                    String mid = mid(r);
                    if (mid.isEmpty()) {
                        return Endpoints.fail("400", "请先登录");
                    }
                    if (r.param("name") == null) {
                        return Endpoints.fail("400", "请输入姓名");
                    }
                    JsonObject p = profile(mid, r.paramOr("0", "type"));
                    for (String key : PROFILE_KEYS) {
                        String v = r.param(key);
                        if (v != null && !"picurl".equals(key)) {
                            p.addProperty(key, v);
                        }
                    }
                    if (r.files().containsKey("picurl")) {
                        p.addProperty("picurl", r.baseUrl + "images/health/" + str(p, "suid") + "-"
                                + System.currentTimeMillis() + ".png");
                    }
                    return ok("保存成功");
                }
            }
        });

        // Save one measurement. Params: suid, type; "0": sbp, dbp, pulse; "1": weight, bmi, fat,
        // water, muscle, bone, bmr, age, visceral_fat. Every value must be a number.
        endpoints.put("URL_SAVE_RESULT", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (HealthEndpoints.this) {
                    String suid = r.param("suid");
                    if (suid == null || !profiles.containsKey(suid)) {
                        return Endpoints.fail("400", "请先完善个人资料");
                    }
                    String[] keys = "1".equals(r.paramOr("0", "type")) ? SCALE_KEYS
                            : new String[]{"sbp", "dbp", "pulse"};
                    JsonObject record = new JsonObject();
                    for (String key : keys) {
                        Double v = number(r.param(key));
                        if (v == null) {
                            return Endpoints.fail("400", "数据不正确：" + key);
                        }
                        record.addProperty(key, r.param(key));
                    }
                    record.addProperty("time", System.currentTimeMillis());
                    recordsOf(suid).add(record);
                    return ok("保存成功");
                }
            }
        });

        // The scale's latest measurement. Params: suid. No measurement yet: status "404".
        endpoints.put("URL_SMART_RESULT", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (HealthEndpoints.this) {
                    List<JsonObject> list = recordsOf(r.paramOr("", "suid"));
                    if (list.isEmpty()) {
                        return Endpoints.fail("404", "暂无测量数据");
                    }
                    JsonObject last = list.get(list.size() - 1);
                    JsonObject data = new JsonObject();
                    for (String key : SCALE_KEYS) {
                        data.addProperty(key, str(last, key));
                    }
                    JsonObject reply = ok("获取成功");
                    reply.add("data", data);
                    return reply;
                }
            }
        });

        // One page of saved measurements. Params: suid, type, page (0 = the ten newest). The blood
        // pressure list grows upwards (older pages go on top), so its pages run oldest first; the
        // scale's list grows downwards, so its pages run newest first.
        endpoints.put("URL_SMART_LIST", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (HealthEndpoints.this) {
                    boolean scale = "1".equals(r.paramOr("0", "type"));
                    List<JsonObject> list = recordsOf(r.paramOr("", "suid"));
                    int page = Math.max(0, (int) numberOr(r.param("page"), 0));
                    int end = list.size() - page * PAGE_SIZE;
                    int start = Math.max(0, end - PAGE_SIZE);
                    JsonArray data = new JsonArray();
                    for (int i = start; i < end; i++) {
                        JsonObject rec = list.get(scale ? end - 1 - (i - start) : i);
                        JsonObject item = new JsonObject();
                        String time = format("yyyy-MM-dd HH:mm", rec.get("time").getAsLong());
                        if (scale) {
                            item.addProperty("weight", str(rec, "weight"));
                            item.addProperty("bmi", str(rec, "bmi"));
                            item.addProperty("fat", str(rec, "fat"));
                            item.addProperty("weigh_time", time);
                        } else {
                            item.addProperty("sbp", str(rec, "sbp"));
                            item.addProperty("dbp", str(rec, "dbp"));
                            item.addProperty("pulse", str(rec, "pulse"));
                            item.addProperty("blood_time", time);
                        }
                        data.add(item);
                    }
                    JsonObject reply = ok("获取成功");
                    reply.add("data", data);
                    return reply;
                }
            }
        });

        // Blood pressure chart: the daily averages of sbp and dbp over the last 7 (data_type "0")
        // or 30 ("1") days, one point per day with measurements, labelled "MM-dd".
        endpoints.put("URL_SMART_BLOOD", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (HealthEndpoints.this) {
                    JsonArray data = new JsonArray();
                    for (JsonObject day : dailyAverages(r, new String[]{"sbp", "dbp"})) {
                        data.add(day);
                    }
                    JsonObject reply = ok("获取成功");
                    reply.add("data", data);
                    return reply;
                }
            }
        });

        // Scale chart of one category (bmi, fat, water, muscle, bone, bmr, visceral_fat, age): the
        // daily averages over the last 7 or 30 days, and veg_count, the average of the category
        // over those days.
        endpoints.put("URL_SMART_WEIGH", new Endpoints.Endpoint() {
            public JsonObject handle(StubRequest r) {
                synchronized (HealthEndpoints.this) {
                    String category = r.paramOr("bmi", "category");
                    JsonArray data = new JsonArray();
                    double sum = 0;
                    for (JsonObject day : dailyAverages(r, SCALE_KEYS)) {
                        data.add(day);
                        sum += numberOr(str(day, category), 0);
                    }
                    JsonObject reply = ok("获取成功");
                    reply.add("data", data);
                    reply.addProperty("veg_count", data.size() == 0 ? "0" : round1(sum / data.size()));
                    return reply;
                }
            }
        });
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject ok(String msg) {
        return Endpoints.fail("200", msg);
    }

    /** mid without the trailing comma some screens append. */
    private static String mid(StubRequest r) {
        String mid = r.paramOr("", "mid");
        while (mid.endsWith(",")) {
            mid = mid.substring(0, mid.length() - 1);
        }
        return mid;
    }

    /** The member's profile of a type, made empty on first use; its suid is "<mid>-<type>". */
    private JsonObject profile(String mid, String type) {
        String suid = mid + "-" + type;
        JsonObject p = profiles.get(suid);
        if (p == null) {
            p = new JsonObject();
            p.addProperty("suid", suid);
            for (String key : PROFILE_KEYS) {
                p.addProperty(key, "");
            }
            profiles.put(suid, p);
        }
        return p;
    }

    private List<JsonObject> recordsOf(String suid) {
        List<JsonObject> list = records.get(suid);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            records.put(suid, list);
        }
        return list;
    }

    /**
     * Per day with measurements of suid within the last 7 days (data_type "0") or 30 days ("1"),
     * oldest day first: {count_time: "MM-dd", key: average...} for the given keys.
     */
    private List<JsonObject> dailyAverages(StubRequest r, String[] keys) {
        int days = "1".equals(r.paramOr("0", "data_type")) ? 30 : 7;
        long since = startOfToday() - (days - 1) * DAY_MILLIS;
        Map<String, List<JsonObject>> byDay = new LinkedHashMap<String, List<JsonObject>>();
        for (JsonObject rec : recordsOf(r.paramOr("", "suid"))) {
            long time = rec.get("time").getAsLong();
            if (time < since) {
                continue;
            }
            String day = format("MM-dd", time);
            if (!byDay.containsKey(day)) {
                byDay.put(day, new ArrayList<JsonObject>());
            }
            byDay.get(day).add(rec);
        }
        List<JsonObject> result = new ArrayList<JsonObject>();
        for (Map.Entry<String, List<JsonObject>> e : byDay.entrySet()) {
            JsonObject point = new JsonObject();
            for (String key : keys) {
                double sum = 0;
                for (JsonObject rec : e.getValue()) {
                    sum += numberOr(str(rec, key), 0);
                }
                point.addProperty(key, round1(sum / e.getValue().size()));
            }
            point.addProperty("count_time", e.getKey());
            result.add(point);
        }
        return result;
    }

    private static long startOfToday() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /** One decimal, without a trailing ".0" for whole numbers ("120", "23.2"). */
    private static String round1(double v) {
        double r = Math.round(v * 10) / 10.0;
        return r == Math.rint(r) ? String.valueOf((long) r) : String.valueOf(r);
    }

    private static Double number(String s) {
        if (s == null) {
            return null;
        }
        try {
            double v = Double.parseDouble(s.trim());
            return Double.isNaN(v) || Double.isInfinite(v) ? null : v;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double numberOr(String s, double def) {
        Double v = number(s);
        return v == null ? def : v;
    }
}
