/*
 * Part of the stand-in for the app's server (not part of the app): its in-memory state. Seeded
 * from stubs/server/seed.json (cities, estates, residents, home modules, ads, notices, red
 * packets, mall goods, web page titles); everything the endpoints change (registrations,
 * passwords, SMS codes, sign-ins, client ids, carts, opened red packets) lives only here, in
 * memory, and is lost when the server stops. All methods are synchronized on this object.
 */
package com.lorlatec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ServerState {

    /** Relative location of the seed data, searched from the working directory and the class location upwards. */
    public static final String SEED_PATH = "stubs/server/seed.json";
    public static final String KEY_PATH = "stubs/server/rsa_private_key.txt";

    private final JsonObject seed;
    private final Crypto crypto;
    private final long startedAtMillis = System.currentTimeMillis();
    private final SecureRandom random = new SecureRandom();

    private final Map<String, JsonObject> cities = new LinkedHashMap<String, JsonObject>();
    private final Map<String, JsonObject> estates = new LinkedHashMap<String, JsonObject>();
    /** Members by id (the app's "mid"). */
    private final Map<String, JsonObject> members = new LinkedHashMap<String, JsonObject>();
    private int nextMemberId = 1;

    private final Map<String, SmsCode> smsCodes = new HashMap<String, SmsCode>();
    private final Map<String, String> lastSmsCodes = new HashMap<String, String>();
    private final Map<String, Integer> smsCounts = new HashMap<String, Integer>();
    private final Map<String, String> clientIds = new HashMap<String, String>();
    /** mid -> the date (yyyy-MM-dd) of the last sign-in. */
    private final Map<String, String> lastSignDates = new HashMap<String, String>();
    /** mid -> activity ids of red packets opened or declined. */
    private final Map<String, Set<String>> redPacketsDone = new HashMap<String, Set<String>>();

    private static final class SmsCode {
        final String code;
        final long madeAt;

        SmsCode(String code, long madeAt) {
            this.code = code;
            this.madeAt = madeAt;
        }
    }

    public ServerState(JsonObject seed, Crypto crypto) {
        this.seed = seed;
        this.crypto = crypto;
        for (JsonElement e : array(seed, "cities")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            cities.put(str(c, "id"), c);
        }
        for (JsonElement e : array(seed, "estates")) {
            JsonObject est = e.getAsJsonObject().deepCopy();
            estates.put(str(est, "id"), est);
        }
        for (JsonElement e : array(seed, "members")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            String id = str(m, "id");
            members.put(id, m);
            try {
                nextMemberId = Math.max(nextMemberId, Integer.parseInt(id) + 1);
            } catch (NumberFormatException ignored) {
                // non-numeric seed ids do not move the counter
            }
        }
    }

    /** Loads stubs/server/seed.json and stubs/server/rsa_private_key.txt (or the files named by
     *  the system properties "stubserver.seed" / "stubserver.key"). */
    public static ServerState loadDefault() {
        try {
            File seedFile = locate(System.getProperty("stubserver.seed"), SEED_PATH);
            File keyFile = locate(System.getProperty("stubserver.key"), KEY_PATH);
            JsonObject seed = JsonParser.parseString(
                    new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            String key = new String(Files.readAllBytes(keyFile.toPath()), StandardCharsets.UTF_8);
            return new ServerState(seed, new Crypto(key));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: cannot read its data files: " + e.getMessage(), e);
        }
    }

    /** Finds a file: the explicit path if given, else relative to the working directory or the
     *  class location and each of their parents. */
    static File locate(String explicit, String relative) throws IOException {
        if (explicit != null && explicit.trim().length() > 0) {
            File f = new File(explicit.trim());
            if (f.isFile()) {
                return f;
            }
            throw new IOException("not found: " + f.getAbsolutePath());
        }
        List<File> roots = new ArrayList<File>();
        roots.add(new File(System.getProperty("user.dir", ".")).getAbsoluteFile());
        try {
            URL loc = ServerState.class.getProtectionDomain().getCodeSource().getLocation();
            roots.add(new File(loc.toURI()).getAbsoluteFile());
        } catch (Exception ignored) {
            // no code source (unusual class loader)
        }
        roots.add(new File("/work/main"));
        for (File root : roots) {
            for (File dir = root; dir != null; dir = dir.getParentFile()) {
                File f = new File(dir, relative);
                if (f.isFile()) {
                    return f;
                }
            }
        }
        throw new IOException(relative + " not found from " + roots);
    }

    public Crypto crypto() {
        return crypto;
    }

    public JsonObject seed() {
        return seed;
    }

    public long startedAtMillis() {
        return startedAtMillis;
    }

    // ------------------------------------------------------------------ cities and estates

    public synchronized JsonObject estate(String id) {
        return id == null ? null : estates.get(id);
    }

    public synchronized JsonObject defaultEstate() {
        JsonObject e = estate(str(seed, "defaultEstateId"));
        if (e == null && !estates.isEmpty()) {
            e = estates.values().iterator().next();
        }
        return e;
    }

    public synchronized JsonObject city(String id) {
        return id == null ? null : cities.get(id);
    }

    /** The city whose id or name is given. */
    public synchronized JsonObject cityByIdOrName(String key) {
        if (key == null) {
            return null;
        }
        JsonObject c = cities.get(key);
        if (c != null) {
            return c;
        }
        for (JsonObject city : cities.values()) {
            String name = str(city, "name");
            if (key.equals(name) || key.equals(name + "市") || name.equals(key + "市")) {
                return city;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> estatesOfCity(String cityId, String keyword) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject e : estates.values()) {
            if (cityId != null && !cityId.equals(str(e, "city_id"))) {
                continue;
            }
            if (keyword != null && !str(e, "name").contains(keyword) && !str(e, "address").contains(keyword)) {
                continue;
            }
            out.add(e);
        }
        return out;
    }

    /** Cities that have at least one estate, in seed order. */
    public synchronized List<JsonObject> citiesWithEstates() {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : cities.values()) {
            if (!estatesOfCity(str(c, "id"), null).isEmpty()) {
                out.add(c);
            }
        }
        return out;
    }

    public static boolean isPartner(JsonObject estate) {
        return estate != null && "1".equals(str(estate, "is_jzy"));
    }

    // ------------------------------------------------------------------ members

    /** The member with this id (mid), or null. The object is live: change it only under this lock. */
    public synchronized JsonObject memberById(String mid) {
        return mid == null ? null : members.get(mid);
    }

    /** The member whose phone or userid equals the login name, or null. */
    public synchronized JsonObject memberByLogin(String login) {
        if (login == null) {
            return null;
        }
        for (JsonObject m : members.values()) {
            if (login.equals(str(m, "phone")) || login.equals(str(m, "userid"))) {
                return m;
            }
        }
        return null;
    }

    public synchronized boolean isRegistered(String phone) {
        return memberByLogin(phone) != null;
    }

    /** The stored (MD5) password of a phone, or null. */
    public synchronized String passwordOf(String phone) {
        JsonObject m = memberByLogin(phone);
        return m == null ? null : str(m, "password");
    }

    /** A copy of the member record of a phone, or null. */
    public synchronized JsonObject memberCopy(String phone) {
        JsonObject m = memberByLogin(phone);
        return m == null ? null : m.deepCopy();
    }

    public synchronized int memberCount() {
        return members.size();
    }

    /** The live records of every member, seeded and registered (change them only under this lock). */
    public synchronized List<JsonObject> members() {
        return new ArrayList<JsonObject>(members.values());
    }

    /** Creates a member for a new phone; the estate defaults to the seed's default estate. */
    public synchronized JsonObject register(String phone, String passwordMd5, String estateId) {
        if (isRegistered(phone)) {
            throw new IllegalStateException("already registered: " + phone);
        }
        JsonObject est = estate(estateId);
        if (est == null) {
            est = defaultEstate();
        }
        String id = String.valueOf(nextMemberId++);
        String tail = phone.length() > 4 ? phone.substring(phone.length() - 4) : phone;
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("userid", phone);
        m.addProperty("phone", phone);
        m.addProperty("password", passwordMd5.toLowerCase());
        m.addProperty("nickname", "邻居" + tail);
        m.addProperty("name", "");
        m.addProperty("sex", "");
        m.addProperty("snsid", String.valueOf(880000 + Integer.parseInt(id)));
        m.addProperty("m_comface", "");
        m.addProperty("s_comface", "");
        m.addProperty("address", "");
        m.addProperty("balcony", "");
        m.addProperty("cureid", est == null ? "0" : str(est, "id"));
        m.addProperty("isshield", "0");
        m.addProperty("uid", "");
        m.addProperty("eid", est == null ? "0" : str(est, "id"));
        m.addProperty("hid", "");
        m.addProperty("is_yezhu", "0");
        m.addProperty("user_flag", "0");
        m.addProperty("cttid", "");
        m.addProperty("weiid", "");
        m.addProperty("weitype", "");
        m.addProperty("pid", "");
        m.addProperty("phonetype", "android");
        m.addProperty("version", "");
        m.addProperty("level", "1");
        m.addProperty("qianming", "");
        m.addProperty("isSetPaypwd", "0");
        m.addProperty("balance", "0.00");
        m.addProperty("score", "0");
        m.addProperty("score_rank", "0");
        m.addProperty("voucher_num", "0");
        m.addProperty("signCount", 0);
        m.addProperty("tescoCart", 0);
        m.addProperty("storeCart", 0);
        members.put(id, m);
        return m;
    }

    public synchronized boolean setPassword(String phone, String passwordMd5) {
        JsonObject m = memberByLogin(phone);
        if (m == null) {
            return false;
        }
        m.addProperty("password", passwordMd5.toLowerCase());
        return true;
    }

    // ------------------------------------------------------------------ SMS codes

    /** Makes a new 4-digit (the app takes exactly 4 digits) code for the phone (replacing an older one), keeps it and prints
     *  "SMS code for <phone>: <code>" to stdout. */
    public synchronized String issueSmsCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, new SmsCode(code, System.currentTimeMillis()));
        lastSmsCodes.put(phone, code);
        Integer n = smsCounts.get(phone);
        smsCounts.put(phone, n == null ? 1 : n + 1);
        System.out.println("SMS code for " + phone + ": " + code);
        System.out.flush();
        return code;
    }

    /** True when code is the phone's current, unexpired code; a matching code is used up when consume is set. */
    public synchronized boolean checkSmsCode(String phone, String code, boolean consume) {
        if (phone == null || code == null) {
            return false;
        }
        SmsCode c = smsCodes.get(phone);
        if (c == null) {
            return false;
        }
        long validMs = 1000L * intOf(seed, "smsCodeValidSeconds", 900);
        if (System.currentTimeMillis() - c.madeAt > validMs) {
            smsCodes.remove(phone);
            return false;
        }
        boolean ok = c.code.equals(code.trim());
        if (ok && consume) {
            smsCodes.remove(phone);
        }
        return ok;
    }

    /** The last code made for the phone (also after it was used), or null. */
    public synchronized String lastSmsCode(String phone) {
        return lastSmsCodes.get(phone);
    }

    /** How many codes were made for the phone. */
    public synchronized int smsCount(String phone) {
        Integer n = smsCounts.get(phone);
        return n == null ? 0 : n;
    }

    // ------------------------------------------------------------------ client ids, sign-in, red packets

    public synchronized void setClientId(String mid, String clientId) {
        clientIds.put(mid, clientId);
    }

    public synchronized String clientIdOf(String mid) {
        return clientIds.get(mid);
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public synchronized boolean signedToday(String mid) {
        return today().equals(lastSignDates.get(mid));
    }

    /** Signs the member in for today: false when already signed today. Adds the sign score. */
    public synchronized boolean sign(String mid) {
        JsonObject m = memberById(mid);
        if (m == null || signedToday(mid)) {
            return false;
        }
        lastSignDates.put(mid, today());
        m.addProperty("signCount", intOf(m, "signCount", 0) + 1);
        m.addProperty("score", String.valueOf(intOf(m, "score", 0) + intOf(seed, "signScore", 5)));
        return true;
    }

    /** The first active red packet activity the member has neither opened nor declined, or null. */
    public synchronized JsonObject pendingRedPacket(String mid) {
        if (memberById(mid) == null) {
            return null;
        }
        Set<String> done = redPacketsDone.get(mid);
        for (JsonElement e : array(seed, "redPackets")) {
            JsonObject rp = e.getAsJsonObject();
            if (!bool(rp, "active")) {
                continue;
            }
            if (done == null || !done.contains(str(rp, "activity_id"))) {
                return rp;
            }
        }
        return null;
    }

    public synchronized JsonObject redPacket(String activityId) {
        for (JsonElement e : array(seed, "redPackets")) {
            JsonObject rp = e.getAsJsonObject();
            if (str(rp, "activity_id").equals(activityId)) {
                return rp;
            }
        }
        return null;
    }

    /** Marks the activity as done for the member: false when it already was. */
    public synchronized boolean finishRedPacket(String mid, String activityId) {
        Set<String> done = redPacketsDone.get(mid);
        if (done == null) {
            done = new HashSet<String>();
            redPacketsDone.put(mid, done);
        }
        return done.add(activityId);
    }

    // ------------------------------------------------------------------ small JSON helpers

    public static String str(JsonObject o, String key) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
    }

    public static int intOf(JsonObject o, String key, int def) {
        try {
            String s = str(o, key);
            return s.isEmpty() ? def : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean()
                ? e.getAsBoolean() : "1".equals(e.getAsString()) || "true".equals(e.getAsString()));
    }

    public static JsonArray array(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    public static JsonObject object(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** True when the array is empty (= everywhere) or holds the value. */
    public static boolean appliesTo(JsonArray list, String value) {
        if (list.size() == 0) {
            return true;
        }
        for (JsonElement e : list) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }
}
