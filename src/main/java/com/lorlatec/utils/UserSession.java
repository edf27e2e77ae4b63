package com.lorlatec.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前登录用户的会话信息。
 * <p>
 * Holds the owner-authentication ids the login reply carries (uid, hid, eid, cttid) in the same
 * preferences file as MyPreference, and reads the member's login info through MyPreference, so
 * both see one stored state. clear() drops only the session's own values.
 */
public class UserSession {

    private static final String KEY_UID = "uid";
    private static final String KEY_HID = "hid";
    private static final String KEY_EID = "session_eid";
    private static final String KEY_CTTID = "cttid";
    private static final String KEY_ESTATE_CHOICE = "estate_choice";

    private static UserSession instance;

    private final Context context;
    private final SharedPreferences preferences;

    private UserSession(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(MyPreference.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized UserSession getInstance(Context context) {
        if (context == null) {
            return instance;
        }
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        if (instance == null || instance.context != app) {
            instance = new UserSession(app);
        }
        return instance;
    }

    private MyPreference preference() {
        return MyPreference.getInstance(context);
    }

    private String get(String key) {
        String value = preferences.getString(key, "");
        return value == null ? "" : value;
    }

    private void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** Drops the session values (uid, hid, eid, cttid, estate choice). */
    public void clear() {
        preferences.edit()
                .remove(KEY_UID)
                .remove(KEY_HID)
                .remove(KEY_EID)
                .remove(KEY_CTTID)
                .remove(KEY_ESTATE_CHOICE)
                .apply();
    }

    public String getUid() {
        return get(KEY_UID);
    }

    public void setUid(String uid) {
        put(KEY_UID, uid);
    }

    public String getHid() {
        return get(KEY_HID);
    }

    public void setHid(String hid) {
        put(KEY_HID, hid);
    }

    /** The eid of the login reply; without one, the chosen estate's id. */
    public String getEid() {
        String eid = get(KEY_EID);
        return eid.length() > 0 ? eid : MyPreference.getEid();
    }

    public void setEid(String eid) {
        put(KEY_EID, eid);
    }

    public void setCttid(String cttid) {
        put(KEY_CTTID, cttid);
    }

    public void setEstateChoice(String estateChoice) {
        put(KEY_ESTATE_CHOICE, estateChoice);
    }

    /** The member id (mid). */
    public int getMid() {
        return preference().getMid();
    }

    public int getMemberId() {
        return preference().getMemberId();
    }

    /** The member id as the numeric user id of the payment and order requests. */
    public int getUserId() {
        return preference().getMid();
    }

    public String getCode() {
        return preference().getCode();
    }

    public String getPassword() {
        return preference().getPassword();
    }

    public String getBalance() {
        String balance = preference().getBalance();
        return balance.length() == 0 ? "0" : balance;
    }

    public String getLatitude() {
        return preference().getLatitude();
    }

    public String getLongitude() {
        return preference().getLongitude();
    }

    /** A stored setting by key (such as "is_set_pay_pwd"), "" when absent. */
    public String getSetting(String key) {
        return preference().getString(key);
    }
}
