/*
 * Stores the app's settings and the logged-in member's data in one private SharedPreferences file,
 * reached through one shared instance. getInstance binds that instance to the application context
 * and replaces it only when a different application context arrives. A few static getters read
 * through the same instance and fall back to their defaults while none exists. Most reads and
 * writes go through private helpers that return "" for a missing string and 0 for a missing
 * number, and that save with apply(). Many public methods are aliases that read or write the same
 * key, so a value set under one name can be read back under the others. clearAll empties the file
 * on logout but keeps the app server address.
 */
package com.lorlatec.utils;

import com.lorlatec.app.EstateApplication;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.lorlatec.device.bloodpressure.entity.BPDataResponseEntity;

/**
 * 用户与应用设置（SharedPreferences 封装）。
 * <p>
 * One preferences file holds the login info (member, estate, city), the app's settings and the
 * server address. Several setters and getters share one key where the code names the same value in
 * different ways (mid / memberId, snsId / snsid, estate id / current estate id, ...), so what one of
 * them stores the others read back. UserSession keeps its own values in the same file.
 * Strings read back as "" and numbers as 0 when nothing is stored.
 */
public class MyPreference {

    /** How the user logged in. */
    public enum LoginType {
        /**
         * getLoginType reads back the stored constant name (name()), so renaming a constant makes
         * logins stored under the old name read back as null.
         */
        LOCAL, QQ, WET_CHAT
    }

    /**
     * Package visibility lets other classes in this package open the same file by this name.
     */
    static final String PREFS_NAME = "estate_preferences";

    /**
     * Each constant is the name under which a value sits in the file. Changing a string here
     * strands any value already stored under the old name: the getters would then return "", 0 or
     * their default.
     */
    private static final String KEY_SERVER_ADDRESS = "server_address";
    private static final String KEY_APP_SERVER_ADDRESS = "app_server_address";
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_MID = "mid";
    private static final String KEY_USER_ID = "userid";
    private static final String KEY_UID = "uid";
    private static final String KEY_SNSID = "snsid";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_SEX = "sex";
    private static final String KEY_M_COMFACE = "m_comface";
    private static final String KEY_S_COMFACE = "s_comface";
    private static final String KEY_CUREID = "cureid";
    private static final String KEY_ISSHIELD = "isshield";
    private static final String KEY_WEIID = "weiid";
    private static final String KEY_PHONETYPE = "phonetype";
    private static final String KEY_AREA_NAMES = "area_names";
    private static final String KEY_IS_YEZHU = "is_yezhu";
    private static final String KEY_USER_FLAG = "user_flag";
    private static final String KEY_ESTATE_ID = "estate_id";
    private static final String KEY_ESTATE_NAME = "estate_name";
    private static final String KEY_CITY = "city";
    private static final String KEY_LAT = "lat";
    private static final String KEY_LNG = "lng";
    private static final String KEY_IS_JZY = "is_jzy";
    private static final String KEY_ORG_ID = "org_id";
    private static final String KEY_TEAM_ESTATE = "team_estate";
    private static final String KEY_BILL_TYPE = "bill_type";
    private static final String KEY_RECEIVER_NAME = "receiver_name";
    private static final String KEY_RECEIVER_PHONE = "receiver_phone";
    private static final String KEY_RECEIVER_ADDRESS = "receiver_address";
    private static final String KEY_OHH_SID = "ohh_sid";
    private static final String KEY_OHH_PASSWORD = "ohh_password";
    private static final String KEY_HAOEN_ENCRYPT_KEY = "haoen_encrypt_key";
    private static final String KEY_HAOEN_TOKEN = "haoen_token";
    private static final String KEY_HAOEN_DEVICE_ID = "haoen_device_id";
    private static final String KEY_HAOEN_REGISTERED = "haoen_registered";
    private static final String KEY_CHAT_OPEN = "chat_open";
    private static final String KEY_NEIGHBOR_CHAT_OPEN = "neighbor_chat_open";
    private static final String KEY_PRIVATE_CHAT_PUSH = "private_chat_push";
    private static final String KEY_NEIGHBOR_CHAT_PUSH = "neighbor_chat_push";

    /**
     * Shared by getInstance and every static getter; it is set on the first getInstance with a
     * non-null context.
     */
    private static MyPreference instance;

    /**
     * Holds the resolved application-level context, not the caller's. getInstance compares it by
     * reference to decide whether to rebuild, and the screen-size getters read its resources.
     */
    private final Context context;
    /**
     * Opened once per instance; every accessor reads and writes this one object.
     */
    private final SharedPreferences preferences;

    /**
     * Private, so getInstance is the only way to build one, and it always passes the resolved
     * application context.
     */
    private MyPreference(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The one instance, bound to the application context. Null only when context is null and no
     * instance exists yet.
     */
    public static synchronized MyPreference getInstance(Context context) {
        // With no context nothing can be built, so callers get whatever instance exists, which is
        // null before the first real call.
        if (context == null) {
            return instance;
        }
        // A ContextWrapper with no base yet (a Service or Activity before attach) cannot be asked
        // for its application context, so app is set to null here and handled on the next step.
        // Any other context goes through getApplicationContext().
        Context app = context instanceof android.content.ContextWrapper
                && ((android.content.ContextWrapper) context).getBaseContext() == null
                ? null : context.getApplicationContext();
        // The fallback order is the running EstateApplication, then the given context itself when
        // no application instance exists yet.
        if (app == null) {
            // A Service or Activity whose fields ask before it is attached: the application's.
            app = EstateApplication.getInstance() != null ? EstateApplication.getInstance() : context;
        }
        // A new application (as in tests, one per test) gets a fresh instance.
        if (instance == null || instance.context != app) {
            // The comparison is by reference. Two Activities of one running app resolve to the
            // same application context and share one instance. A different application object
            // replaces the instance for all later callers.
            instance = new MyPreference(app);
        }
        return instance;
    }

    /**
     * Same as getInstance.
     */
    public static MyPreference from(Context context) {
        return getInstance(context);
    }

    /**
     * The instance for the static getters, or null before the first getInstance (the application
     * makes it at start).
     */
    private static MyPreference current() {
        // Never creates an instance, because the static getters have no context to create one
        // with.
        return instance;
    }

    /**
     * For example, getOrgId() called before any getInstance returns "" without touching storage.
     */
    private static String staticString(String key, String def) {
        MyPreference pref = current();
        return pref == null ? def : pref.getStringValue(key, def);
    }

    // ---------------------------------------------------------------- storage helpers

    private String getStringValue(String key, String def) {
        // Because of the null check, the string getters never return null, only the stored value
        // or def.
        String value = preferences.getString(key, def);
        return value == null ? def : value;
    }

    private String getStringValue(String key) {
        // A missing string reads as "", so callers cannot tell a key that was never stored from
        // one stored as "".
        return getStringValue(key, "");
    }

    private void putStringValue(String key, String value) {
        // apply() updates the in-memory map at once and writes to disk in the background, so a get
        // right after a put already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    private int getIntValue(String key) {
        // A missing int reads as 0, the same as a stored 0, which is why id getters treat 0 as
        // "none".
        return preferences.getInt(key, 0);
    }

    private void putIntValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    private boolean getBooleanValue(String key, boolean def) {
        // Each caller supplies its own default: for example, the guide and push flags use true,
        // and the login and chat flags use false.
        return preferences.getBoolean(key, def);
    }

    private void putBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Raw access by any key, including the literal keys used below. It gives "" when the key is
     * missing.
     */
    public String getString(String key) {
        return getStringValue(key);
    }

    public void putString(String key, String value) {
        putStringValue(key, value);
    }

    /** Same as getString. */
    public String getValue(String key) {
        return getStringValue(key);
    }

    /**
     * Clears the stored user data (logout). The app's server address is kept.
     */
    public void clearAll() {
        // The address is read before clearing because clear() removes every key, including this
        // one and the values UserSession keeps in the same file.
        String server = preferences.getString(KEY_APP_SERVER_ADDRESS, null);
        // The Editor performs the clear first when it is applied, whatever the call order, so the
        // put below survives.
        SharedPreferences.Editor editor = preferences.edit().clear();
        if (server != null) {
            editor.putString(KEY_APP_SERVER_ADDRESS, server);
        }
        editor.apply();
    }

    // ---------------------------------------------------------------- server

    /**
     * The app's own server address, always ending with "/". Without a stored one it is the system
     * property "estate.server", default "http://127.0.0.1:8080/".
     */
    public String getAppServerAddress() {
        // null rather than "" is used as the default, so both a missing value and a blank stored
        // one fall through to the system property.
        String address = preferences.getString(KEY_APP_SERVER_ADDRESS, null);
        if (address == null || address.trim().length() == 0) {
            address = System.getProperty("estate.server", "http://127.0.0.1:8080/");
        }
        // For example, a stored value with surrounding spaces and no trailing slash comes back
        // trimmed with "/" appended, and one already ending in "/" comes back unchanged.
        address = address.trim();
        return address.endsWith("/") ? address : address + "/";
    }

    /** Stores the app's server address as given; null or empty goes back to the default. */
    public void setAppServerAddress(String address) {
        // Removing the key, rather than storing "", makes getAppServerAddress use the system
        // property again.
        if (address == null || address.trim().length() == 0) {
            preferences.edit().remove(KEY_APP_SERVER_ADDRESS).apply();
        } else {
            // The value is stored trimmed but without the slash; the slash is added only when it
            // is read.
            putStringValue(KEY_APP_SERVER_ADDRESS, address.trim());
        }
    }

    /** The security kit's server (from its devices/encrypt answer), "" when none is stored. */
    public String getServerAddress() {
        // A separate key from the app server address, and clearAll does not keep it.
        return getStringValue(KEY_SERVER_ADDRESS);
    }

    public void setServerAddress(String address) {
        putStringValue(KEY_SERVER_ADDRESS, address);
    }

    // ---------------------------------------------------------------- login state

    public boolean isLoggedIn() {
        // false until setLoggedIn(true) is stored, and again after clearAll.
        return getBooleanValue(KEY_LOGGED_IN, false);
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public void setLoggedIn(boolean loggedIn) {
        putBooleanValue(KEY_LOGGED_IN, loggedIn);
    }

    /** The stored login type, or null before any login. */
    public LoginType getLoginType() {
        // A missing key is told apart from a stored name, so that both "never logged in" and an
        // unknown name give null.
        String name = preferences.getString(KEY_LOGIN_TYPE, null);
        if (name == null) {
            return null;
        }
        try {
            // valueOf is case-sensitive: a stored "qq" throws IllegalArgumentException and reads
            // as null, while "QQ" gives LoginType.QQ.
            return LoginType.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public void setLoginType(LoginType type) {
        if (type == null) {
            // Removing the key makes getLoginType return null, the same as before any login.
            preferences.edit().remove(KEY_LOGIN_TYPE).apply();
        } else {
            putStringValue(KEY_LOGIN_TYPE, type.name());
        }
    }

    public void setLoginTypeCode(int code) {
        // This int code lives under its own key and is independent of the enum stored under
        // KEY_LOGIN_TYPE.
        putIntValue("login_type_code", code);
    }

    public void setGuideTypeCode(int code) {
        putIntValue("guide_type_code", code);
    }

    public void setLoginFlag(int flag) {
        putIntValue("login_flag", flag);
    }

    public void setLoginState(int state) {
        putIntValue("login_state", state);
    }

    public void setThirdPartyLogin(boolean thirdParty) {
        // Stored under a literal key that has no constant.
        putBooleanValue("third_party_login", thirdParty);
    }

    /** True while the guide pages are still to be shown (default true). */
    public boolean isOpenGuide() {
        return getBooleanValue("is_open_guide", true);
    }

    public void setOpenGuide(boolean openGuide) {
        putBooleanValue("is_open_guide", openGuide);
    }

    /** True until a community has been chosen once (default true). */
    public boolean isFirstSelectCommunity() {
        return getBooleanValue("is_first_select_community", true);
    }

    public void setFirstSelectCommunity(boolean first) {
        putBooleanValue("is_first_select_community", first);
    }

    // ---------------------------------------------------------------- member

    /** The member id (mid), 0 when not logged in. */
    public int getMid() {
        return getIntValue(KEY_MID);
    }

    public void setMid(int mid) {
        // setMemberId writes here too, so getMid and getMemberId always agree.
        putIntValue(KEY_MID, mid);
    }

    /** Same value as getMid. */
    public int getMemberId() {
        return getMid();
    }

    public void setMemberId(int memberId) {
        setMid(memberId);
    }

    /** The user id (userid) the server gave at login. */
    public String getUserId() {
        // "" until a login stores it; getUserCode and getCode return this same value.
        return getStringValue(KEY_USER_ID);
    }

    public void setUserId(String userId) {
        putStringValue(KEY_USER_ID, userId);
    }

    /** The user code sent as "code": the user id. */
    public String getUserCode() {
        return getUserId();
    }

    /** Same as getUserCode. */
    public String getCode() {
        return getUserId();
    }

    /** The uid that UserSession.setUid stores. */
    public String getUid() {
        // No setter is shown here; the value is whatever UserSession wrote under "uid".
        return getStringValue(KEY_UID);
    }

    public String getSnsId() {
        // getSnsid and setSnsid share this key.
        return getStringValue(KEY_SNSID);
    }

    public void setSnsId(String snsId) {
        putStringValue(KEY_SNSID, snsId);
    }

    public String getSnsid() {
        return getSnsId();
    }

    public void setSnsid(String snsid) {
        setSnsId(snsid);
    }

    public String getPhone() {
        // getPhoneNumber reads this key.
        return getStringValue(KEY_PHONE);
    }

    public void setPhone(String phone) {
        putStringValue(KEY_PHONE, phone);
    }

    /** Same as getPhone. */
    public String getPhoneNumber() {
        return getPhone();
    }

    public String getPassword() {
        return getStringValue(KEY_PASSWORD);
    }

    public void setPassword(String password) {
        // Stored as given, under KEY_PASSWORD.
        putStringValue(KEY_PASSWORD, password);
    }

    public String getNickname() {
        return getStringValue(KEY_NICKNAME);
    }

    public void setNickname(String nickname) {
        putStringValue(KEY_NICKNAME, nickname);
    }

    public void setName(String name) {
        // Its own "name" key, separate from the nickname.
        putStringValue("name", name);
    }

    public String getSex() {
        return getStringValue(KEY_SEX);
    }

    public void setSex(String sex) {
        putStringValue(KEY_SEX, sex);
    }

    /** The big head image (m_comface). */
    public String getComface() {
        // getHeadImage and getUserHead read this key. setComface, setMComface and setHeadImage all
        // write it.
        return getStringValue(KEY_M_COMFACE);
    }

    public void setComface(String comface) {
        putStringValue(KEY_M_COMFACE, comface);
    }

    public void setMComface(String mComface) {
        setComface(mComface);
    }

    public String getHeadImage() {
        return getComface();
    }

    /** Same as getComface(): the member's head image. */
    public String getUserHead() {
        return getComface();
    }

    /** Same as getNickname(). */
    public String getUserNickname() {
        return getNickname();
    }

    public void setHeadImage(String headImage) {
        setComface(headImage);
    }

    public void setSComface(String sComface) {
        // The small head image uses its own key; getComface never reads it.
        putStringValue(KEY_S_COMFACE, sComface);
    }

    public void setSmallComface(String smallComface) {
        setSComface(smallComface);
    }

    public void setAddress(String address) {
        putStringValue("address", address);
    }

    public void setBalcony(String balcony) {
        putStringValue("balcony", balcony);
    }

    public void setCureid(String cureid) {
        // setCureId writes the same key.
        putStringValue(KEY_CUREID, cureid);
    }

    public void setCureId(String cureId) {
        setCureid(cureId);
    }

    public void setIsshield(String isshield) {
        // setIsShield writes the same key.
        putStringValue(KEY_ISSHIELD, isshield);
    }

    public void setIsShield(String isShield) {
        setIsshield(isShield);
    }

    public void setWeiid(String weiid) {
        // setWeiId writes the same key; the wei type uses the separate "weitype" key.
        putStringValue(KEY_WEIID, weiid);
    }

    public void setWeiId(String weiId) {
        setWeiid(weiId);
    }

    public void setWeiType(String weiType) {
        putStringValue("weitype", weiType);
    }

    public void setPhonetype(String phonetype) {
        // setPhoneType writes the same key.
        putStringValue(KEY_PHONETYPE, phonetype);
    }

    public void setPhoneType(String phoneType) {
        setPhonetype(phoneType);
    }

    public void setPid(String pid) {
        putStringValue("pid", pid);
    }

    public void setVersion(String version) {
        putStringValue("version", version);
    }

    public void setCacheComface(String comface) {
        // The cache_* keys are separate from the live head image and nickname keys, so writing one
        // does not change getComface or getNickname.
        putStringValue("cache_comface", comface);
    }

    public void setCacheMComface(String mComface) {
        putStringValue("cache_m_comface", mComface);
    }

    public void setCacheSComface(String sComface) {
        putStringValue("cache_s_comface", sComface);
    }

    public void setCacheNickname(String nickname) {
        putStringValue("cache_nickname", nickname);
    }

    public void setCacheUserName(String userName) {
        putStringValue("cache_user_name", userName);
    }

    public void setAreaNames(String areaNames) {
        // setQuNames writes this same key.
        putStringValue(KEY_AREA_NAMES, areaNames);
    }

    public void setQuNames(String quNames) {
        setAreaNames(quNames);
    }

    public String getBalance() {
        // Amounts such as balance, score and level are kept as text, as given, and no number
        // parsing is done here.
        return getStringValue("balance");
    }

    public void setBalance(String balance) {
        putStringValue("balance", balance);
    }

    public String getScore() {
        return getStringValue("score");
    }

    public void setScore(String score) {
        putStringValue("score", score);
    }

    public String getScoreRank() {
        return getStringValue("score_rank");
    }

    public void setScoreRank(String scoreRank) {
        putStringValue("score_rank", scoreRank);
    }

    public String getVoucherNum() {
        return getStringValue("voucher_num");
    }

    public void setVoucherNum(String voucherNum) {
        putStringValue("voucher_num", voucherNum);
    }

    public String getLevel() {
        return getStringValue("level");
    }

    public void setLevel(String level) {
        putStringValue("level", level);
    }

    public String getInviteCode() {
        return getStringValue("invite_code");
    }

    /**
     * The query of an invite link: "mid=<member id>", URL-encoded, then "&code=<invite code>"
     * only when one is stored (no reply gives one yet, so the link carries no empty code).
     */
    public String getInviteParams() {
        // For example, mid 1024 with no stored code gives "mid=1024". With code "a b" it gives
        // "mid=1024&code=a%20b", because Uri.encode escapes the space.
        String code = getInviteCode();
        return "mid=" + android.net.Uri.encode(String.valueOf(getMid()))
                + ("".equals(code) ? "" : "&code=" + android.net.Uri.encode(code));
    }

    /** The push client id, "" until one is stored. */
    public String getClientId() {
        // Read under a literal key; no setter for it is shown here.
        return getStringValue("client_id");
    }

    public String getUserToken() {
        return getStringValue("user_token");
    }

    public void setActiveUserId(String activeUserId) {
        putStringValue("active_userid", activeUserId);
    }

    public void setCallCenterPhone(String phone) {
        putStringValue("call_center_phone", phone);
    }

    public void setEntryTag(String entryTag) {
        putStringValue("entry_tag", entryTag);
    }

    public void setModuleCode(String moduleCode) {
        putStringValue("module_code", moduleCode);
    }

    // ---------------------------------------------------------------- identity

    /** The owner verify status: "1" verified, "2" verifying, "3" refused. */
    public String getOwnerVerifyStatus() {
        return getStringValue(KEY_IS_YEZHU);
    }

    public String getIsYezhu() {
        return getOwnerVerifyStatus();
    }

    public void setIsYezhu(String isYezhu) {
        // setIdentityStatus writes here, and getOwnerVerifyStatus and getIsYezhu read it back.
        putStringValue(KEY_IS_YEZHU, isYezhu);
    }

    public void setIdentityStatus(String status) {
        setIsYezhu(status);
    }

    /** The member role (user flag): 1 owner, 4 family, 5 tenant. */
    public String getMemberRole() {
        return getStringValue(KEY_USER_FLAG);
    }

    public void setUserFlag(String userFlag) {
        // Stored as text; getMemberRole reads this key.
        putStringValue(KEY_USER_FLAG, userFlag);
    }

    /**
     * The estate the login reply names as the member's own (UserSession's eid): a member of an
     * estate is its resident. "" once logged out.
     */
    public String getResidentIdentity() {
        // Written by UserSession under "session_eid". clearAll empties it with the rest of the
        // file.
        return getStringValue("session_eid");
    }

    /** The certification id (cttid) that UserSession stores from the home reply. */
    public String getCertifiedIdentity() {
        return getStringValue("cttid");
    }

    public int getPropertyBindState() {
        // 0 both when stored as 0 and when never stored.
        return getIntValue("property_bind_state");
    }

    public int getSleepState() {
        return getIntValue("sleep_state");
    }

    // ---------------------------------------------------------------- estate

    /** The estate (community) id, 0 when none is chosen. */
    public int getEstateId() {
        return getIntValue(KEY_ESTATE_ID);
    }

    public void setEstateId(int estateId) {
        // setCurrentEstateId and the text overload both end here, so all the estate-id aliases
        // below read the same value.
        putIntValue(KEY_ESTATE_ID, estateId);
    }

    /** Stores a numeric text id; other text leaves the id unchanged. */
    public void setEstateId(String estateId) {
        try {
            // For example, " 35 " is stored as 35. "abc" throws NumberFormatException, and null
            // throws NullPointerException on trim(); both are caught.
            setEstateId(Integer.parseInt(estateId.trim()));
        } catch (RuntimeException e) {
            // Only logs; the id stored earlier stays as it was.
            LogUtils.e("MyPreference", "not an estate id: " + estateId);
        }
    }

    public void setCurrentEstateId(int estateId) {
        setEstateId(estateId);
    }

    /** The estate id as text, "" when none is chosen. */
    public static String getEid() {
        MyPreference pref = current();
        // contains() tells "never chosen" ("") apart from a stored 0 ("0"), which getEstateId
        // cannot do. It reads through the shared instance, not through any particular caller's.
        if (pref == null || !pref.preferences.contains(KEY_ESTATE_ID)) {
            return "";
        }
        // For example, a stored 35 gives "35".
        return String.valueOf(pref.getEstateId());
    }

    public int getId() {
        // getId, getNceid, getCommunityId, getEnterpriseId and getXqId all return the same stored
        // estate id.
        return getEstateId();
    }

    public int getNceid() {
        return getEstateId();
    }

    public int getCommunityId() {
        return getEstateId();
    }

    public int getEnterpriseId() {
        return getEstateId();
    }

    public String getComplainEid() {
        return getEid();
    }

    public String getEidString() {
        return getEid();
    }

    public String getEstateName() {
        // Read by getCurrentEstate, getCurrentAddress, getShopName, getCommunityName, getEstate
        // and getParkingName.
        return getStringValue(KEY_ESTATE_NAME);
    }

    public void setEstateName(String estateName) {
        putStringValue(KEY_ESTATE_NAME, estateName);
    }

    public void setCurrentEstateName(String estateName) {
        setEstateName(estateName);
    }

    /** The chosen estate's name, "" when none is chosen. */
    public String getCurrentEstate() {
        return getEstateName();
    }

    /** The estate's name, where a search names the place it looked in. */
    public String getCurrentAddress() {
        return getEstateName();
    }

    /** Same as getCurrentAddress. */
    public String getShopName() {
        return getEstateName();
    }

    /** The estate (小区) id, as the xq_id parameter. */
    public int getXqId() {
        return getEstateId();
    }

    public String getCommunityName() {
        return getEstateName();
    }

    public String getEstate() {
        return getEstateName();
    }

    public String getCity() {
        // getCommunityCity, getLocationCity and getLocatedCity all read this key.
        return getStringValue(KEY_CITY);
    }

    public void setCity(String city) {
        putStringValue(KEY_CITY, city);
    }

    public String getCommunityCity() {
        return getCity();
    }

    public String getLocationCity() {
        return getCity();
    }

    public String getLocatedCity() {
        return getCity();
    }

    public String getLat() {
        // Coordinates are kept as text and never parsed here. getCommunityLat and getLatitude
        // return this value, and getCommunityLng and getLongitude return the one under KEY_LNG.
        return getStringValue(KEY_LAT);
    }

    public void setLat(String lat) {
        putStringValue(KEY_LAT, lat);
    }

    public String getLng() {
        return getStringValue(KEY_LNG);
    }

    public void setLng(String lng) {
        putStringValue(KEY_LNG, lng);
    }

    public String getCommunityLat() {
        return getLat();
    }

    public String getCommunityLng() {
        return getLng();
    }

    public String getLatitude() {
        return getLat();
    }

    public String getLongitude() {
        return getLng();
    }

    public void setEstateTel(String tel) {
        putStringValue("estate_tel", tel);
    }

    public void setCompany(String company) {
        putStringValue("company", company);
    }

    public void setOnSquare(String onSquare) {
        putStringValue("on_square", onSquare);
    }

    public void setRegcode(String regcode) {
        putStringValue("regcode", regcode);
    }

    public void setEstateMComface(String mComface) {
        putStringValue("estate_m_comface", mComface);
    }

    public void setEstateSComface(String sComface) {
        putStringValue("estate_s_comface", sComface);
    }

    public void setIsJzy(String isJzy) {
        // setIsPartnerEstate writes here too.
        putStringValue(KEY_IS_JZY, isJzy);
    }

    public void setIsPartnerEstate(String isPartnerEstate) {
        setIsJzy(isPartnerEstate);
    }

    public static String getIsPartnerEstate() {
        // Static, so it works without a context; it gives "" while no instance exists.
        return staticString(KEY_IS_JZY, "");
    }

    public static String getStoredIsJzy() {
        return getIsPartnerEstate();
    }

    public void setOrgId(String orgId) {
        putStringValue(KEY_ORG_ID, orgId);
    }

    public static String getOrgId() {
        // Static like getIsPartnerEstate; the instance setter above writes the value it reads.
        return staticString(KEY_ORG_ID, "");
    }

    public static String getStoredOrgId() {
        return getOrgId();
    }

    /** The bill screen type: "0" room bill list, "1" bill payment page (default "0"). */
    public static String getBillType() {
        // Before any instance exists it gives "0", the same as when nothing is stored.
        return staticString(KEY_BILL_TYPE, "0");
    }

    public void setBillType(String billType) {
        putStringValue(KEY_BILL_TYPE, billType);
    }

    public static String getBillMode() {
        return getBillType();
    }

    /** Whether the estate is a cooperating (team) estate. */
    public void setTeamEstate(boolean teamEstate) {
        putBooleanValue(KEY_TEAM_ESTATE, teamEstate);
    }

    public void setCooperativeEstate(boolean cooperative) {
        setTeamEstate(cooperative);
    }

    public boolean isHezuo() {
        // false when nothing is stored. isCooperative, isEidUser and isEnterprise all return this
        // flag.
        return getBooleanValue(KEY_TEAM_ESTATE, false);
    }

    public boolean isCooperative() {
        return isHezuo();
    }

    public boolean isEidUser() {
        return isHezuo();
    }

    public boolean isEnterprise() {
        return isHezuo();
    }

    public String getSharedCommunityName() {
        // The shared_* and mall_* keys have no setters shown here; they read "" until some other
        // code writes them.
        return getStringValue("shared_community_name");
    }

    public String getSharedCity() {
        return getStringValue("shared_city");
    }

    public String getSharedLat() {
        return getStringValue("shared_lat");
    }

    public String getSharedLng() {
        return getStringValue("shared_lng");
    }

    public String getMallName() {
        return getStringValue("mall_name");
    }

    public String getMallCity() {
        return getStringValue("mall_city");
    }

    public String getMallLat() {
        return getStringValue("mall_lat");
    }

    public String getMallLng() {
        return getStringValue("mall_lng");
    }

    /** Query parameters that web pages add after lng/lat: "&eid=...". */
    public String getExtraUrlParams() {
        // getEid reads through the shared instance. With estate 35 this gives "&eid=35"; with no
        // estate chosen it gives "&eid=".
        return "&eid=" + getEid();
    }

    /** The query string for the estate web pages: "?mid=...&eid=...&userid=...". */
    public String getUrlSuffix() {
        // Values are joined as they are. For example, mid 7, eid "35" and userid "u1" give
        // "?mid=7&eid=35&userid=u1", and with no estate or user the result is
        // "?mid=0&eid=&userid=".
        return "?mid=" + getMid() + "&eid=" + getEid() + "&userid=" + getUserId();
    }

    public String getParkName() {
        return getStringValue("park_name");
    }

    /** The Ketuo park's name, as the park home page shows it (the month-card renewal names it). */
    public void setParkName(String parkName) {
        putStringValue("park_name", parkName);
    }

    /** The in-house car park's name: that of the chosen estate (no screen stores another). */
    public String getParkingName() {
        return getEstateName();
    }

    public String getParkingEid() {
        // Its own key, separate from the estate id.
        return getStringValue("parking_eid");
    }

    /** The in-house car park as an order names it, e.g. 海景苑停车场. */
    public String getParkingLot() {
        // With no estate name stored, the result is the suffix alone, "停车场".
        return getParkingName() + "停车场";
    }

    // ---------------------------------------------------------------- shopping address

    public void setReceiverName(String name) {
        // setShoppingName writes here; the phone and address setters below follow the same
        // pattern.
        putStringValue(KEY_RECEIVER_NAME, name);
    }

    public void setShoppingName(String name) {
        setReceiverName(name);
    }

    public void setReceiverPhone(String phone) {
        putStringValue(KEY_RECEIVER_PHONE, phone);
    }

    public void setShoppingPhone(String phone) {
        setReceiverPhone(phone);
    }

    public void setReceiverAddress(String address) {
        putStringValue(KEY_RECEIVER_ADDRESS, address);
    }

    public void setShoppingAddress(String address) {
        setReceiverAddress(address);
    }

    public String getServiceAddress() {
        // Reads the receiver address key that setReceiverAddress and setShoppingAddress write.
        return getStringValue(KEY_RECEIVER_ADDRESS);
    }

    // ---------------------------------------------------------------- devices

    /** The OHH device serial number (sid). */
    public String getSerialNumber() {
        // getSid returns this same value.
        return getStringValue(KEY_OHH_SID);
    }

    public void setSerialNumber(String serialNumber) {
        putStringValue(KEY_OHH_SID, serialNumber);
    }

    public String getSid() {
        return getSerialNumber();
    }

    /** The 51ohh gateway's password (not the member's own). */
    public String getOhhPassword() {
        return getStringValue(KEY_OHH_PASSWORD);
    }

    public void setOhhPassword(String password) {
        putStringValue(KEY_OHH_PASSWORD, password);
    }

    public String getCommandJson() {
        // saveHomeData writes this same "ohh_home_data" key, so this returns the last saved text,
        // or "".
        return getStringValue("ohh_home_data");
    }

    public void saveHomeData(String homeData) {
        putStringValue("ohh_home_data", homeData);
    }

    public String getEncryptKey() {
        // setEncryptKey and saveEncryptKey write this key, and getHaoEnEncryptKey reads it.
        return getStringValue(KEY_HAOEN_ENCRYPT_KEY);
    }

    public void setEncryptKey(String key) {
        putStringValue(KEY_HAOEN_ENCRYPT_KEY, key);
    }

    public void saveEncryptKey(String key) {
        setEncryptKey(key);
    }

    public String getHaoEnEncryptKey() {
        return getEncryptKey();
    }

    public String getHaoEnToken() {
        // getToken and getTokenId read this key, and saveToken writes it.
        return getStringValue(KEY_HAOEN_TOKEN);
    }

    public void setHaoEnToken(String token) {
        putStringValue(KEY_HAOEN_TOKEN, token);
    }

    public String getToken() {
        return getHaoEnToken();
    }

    public void saveToken(String token) {
        setHaoEnToken(token);
    }

    public String getTokenId() {
        return getHaoEnToken();
    }

    public String getHaoEnDeviceId() {
        // getDeviceId returns this same value.
        return getStringValue(KEY_HAOEN_DEVICE_ID);
    }

    public void setHaoEnDeviceId(String deviceId) {
        putStringValue(KEY_HAOEN_DEVICE_ID, deviceId);
    }

    public String getDeviceId() {
        return getHaoEnDeviceId();
    }

    public void setHaoEnRegistered(String registered) {
        // Stored as text; getHaoenVerifyState reads it back.
        putStringValue(KEY_HAOEN_REGISTERED, registered);
    }

    /** "true" once the HaoEn account is registered, else "". */
    public String getHaoenVerifyState() {
        return getStringValue(KEY_HAOEN_REGISTERED);
    }

    public String getUlinkInitKey() {
        return getStringValue("ulink_init_key");
    }

    public int getAdCount() {
        // 0 until a count is stored.
        return getIntValue("ad_count");
    }

    public void setAdCount(int count) {
        putIntValue("ad_count", count);
    }

    public long getLastAdTime() {
        // Kept as a long outside the int helpers; 0 means no time has been stored.
        return preferences.getLong("last_ad_time", 0L);
    }

    public void setLastAdTime(long time) {
        preferences.edit().putLong("last_ad_time", time).apply();
    }

    public int getOpenCount() {
        // 0 until a count is stored.
        return getIntValue("open_count");
    }

    public void setOpenCount(int count) {
        putIntValue("open_count", count);
    }

    /** 1 when the shake-angle guide is on, else 0. */
    public int getOpenDegreeGuide() {
        return getIntValue("open_degree_guide");
    }

    public void setOpenDegreeGuide(int open) {
        putIntValue("open_degree_guide", open);
    }

    /** 1 when the pattern lock is on, else 0. */
    public int getOpenPattern() {
        return getIntValue("open_pattern");
    }

    public void setOpenPattern(int open) {
        putIntValue("open_pattern", open);
    }

    /** The cached first page of blood-pressure data, or null. */
    public BPDataResponseEntity getBpDataCache() {
        String json = getStringValue("bp_data_cache");
        // An empty string, whether nothing is stored or "" was saved, returns null without calling
        // BPDataResponseEntity.getInstance. Any other text is passed to it as is.
        return json.length() == 0 ? null : BPDataResponseEntity.getInstance(json);
    }

    public void saveBpDataCache(String content) {
        // Stored raw; parsing happens only when getBpDataCache reads it.
        putStringValue("bp_data_cache", content);
    }

    // ---------------------------------------------------------------- chat and push

    public boolean isChatOpen() {
        // false when nothing is stored; isPrivateChatOpen returns the same flag. No setter for
        // either open flag is shown here.
        return getBooleanValue(KEY_CHAT_OPEN, false);
    }

    public boolean isPrivateChatOpen() {
        return isChatOpen();
    }

    public boolean isNeighborChatOpen() {
        return getBooleanValue(KEY_NEIGHBOR_CHAT_OPEN, false);
    }

    /** The id of the friend whose chat is open, "" when none. */
    public String getChatFriendId() {
        // Read under a literal key with no setter shown here.
        return getStringValue("chat_friend_id");
    }

    public boolean isChatPushEnabled() {
        // Unlike the chat-open flags, the push flags default to true, so they are on until a
        // setter stores false.
        return getBooleanValue(KEY_PRIVATE_CHAT_PUSH, true);
    }

    public boolean isPrivateChatNotifyEnabled() {
        return isChatPushEnabled();
    }

    public boolean isNeighborChatPushEnabled() {
        return getBooleanValue(KEY_NEIGHBOR_CHAT_PUSH, true);
    }

    public boolean isNeighborChatNotifyEnabled() {
        return isNeighborChatPushEnabled();
    }

    public boolean isPushSoundEnabled() {
        // The sound and vibrate flags also default to true.
        return getBooleanValue("push_sound", true);
    }

    public boolean isPushVibrateEnabled() {
        return getBooleanValue("push_vibrate", true);
    }

    public void setChatPushEnabled(boolean enabled) {
        putBooleanValue(KEY_PRIVATE_CHAT_PUSH, enabled);
    }

    public void setNeighborChatPushEnabled(boolean enabled) {
        putBooleanValue(KEY_NEIGHBOR_CHAT_PUSH, enabled);
    }

    public void setPushSoundEnabled(boolean enabled) {
        putBooleanValue("push_sound", enabled);
    }

    public void setPushVibrateEnabled(boolean enabled) {
        putBooleanValue("push_vibrate", enabled);
    }

    // ---------------------------------------------------------------- screen

    public int getScreenWidth() {
        // Read from the stored application context on each call; the result is not cached.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
