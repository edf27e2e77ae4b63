package com.lorlatec.device.door.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorlatec.device.door.entiy.OpenDoorHistoryList;
import com.lorlatec.device.door.entiy.SmartDoorResponseEntity;
import com.lorlatec.utils.JsonUtils;

/**
 * 门禁数据管理：the last door list from the server, the doors opened on this phone and the door
 * settings (shake, sound, auto-open, distance and interval), kept in their own preferences file.
 *
 * <p>The static getters read the instance made by the last getInstance call and give their
 * defaults before any.</p>
 */
public class DoorDataManager {

    private static final String PREFS_NAME = "smart_door";
    private static final String KEY_DOOR_RESPONSE = "door_response";
    private static final String KEY_DOOR_ENABLED = "door_enabled";
    private static final String KEY_OPEN_HISTORY = "open_door_history";
    private static final String KEY_SELECTED_DOOR = "selected_door";
    private static final String KEY_SHAKE_OPEN = "shake_open";
    private static final String KEY_SOUND = "open_sound";
    private static final String KEY_AUTO_OPEN = "auto_open";
    private static final String KEY_OPEN_DISTANCE = "open_distance";
    private static final String KEY_OPEN_SPACE = "open_space";
    private static final String KEY_SHAKE_INTERVAL = "shake_interval";
    private static final String KEY_DEVICE_NAME = "device_name";
    private static final String KEY_DEVICE_ADDRESS = "device_address";
    private static final String KEY_DEVICE_KEY = "device_key";

    /**
     * Auto-open signal threshold: a door is opened when its RSSI is above minus this value (dBm).
     */
    private static final String DEFAULT_OPEN_DISTANCE = "70";
    /**
     * Seconds between two auto-open scans.
     */
    private static final String DEFAULT_OPEN_SPACE = "10";
    /**
     * Seconds after the home tab resumes before a shake opens a door.
     */
    private static final String DEFAULT_SHAKE_INTERVAL = "1";

    private static DoorDataManager instance;

    private final Context appContext;
    private final SharedPreferences prefs;

    private DoorDataManager(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The instance of context's application; a new application (as in tests) gets a new one.
     */
    public static synchronized DoorDataManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        if (instance == null || instance.appContext != app) {
            instance = new DoorDataManager(app);
        }
        return instance;
    }

    private static String readStatic(String key, String defaultValue) {
        DoorDataManager manager = instance;
        if (manager == null) {
            return defaultValue;
        }
        return manager.prefs.getString(key, defaultValue);
    }

    /**
     * 摇一摇生效等待时间, in seconds, as text.
     */
    public static String getShakeInterval() {
        return readStatic(KEY_SHAKE_INTERVAL, DEFAULT_SHAKE_INTERVAL);
    }

    /**
     * Auto-open scan interval in seconds, as text (the "space" setting).
     */
    public static String getScanInterval() {
        return readStatic(KEY_OPEN_SPACE, DEFAULT_OPEN_SPACE);
    }

    /**
     * Auto-open signal threshold, as text (the "distance" setting).
     */
    public static String getRssiThreshold() {
        return readStatic(KEY_OPEN_DISTANCE, DEFAULT_OPEN_DISTANCE);
    }

    // ---------------------------------------------------------------- door list

    /**
     * Keeps the raw NEW_URL_SMART_DOOR reply. Status "0" and "202" leave the door function on; any
     * other status turns it off until a later reply.
     */
    public void saveDoorData(String json) {
        SmartDoorResponseEntity entity = SmartDoorResponseEntity.getInstance(json);
        boolean enabled = entity != null
                && ("0".equals(entity.getStatus()) || "202".equals(entity.getStatus()));
        prefs.edit().putString(KEY_DOOR_RESPONSE, json).putBoolean(KEY_DOOR_ENABLED, enabled)
                .apply();
    }

    /**
     * The last saved door list, or null when none was saved or it cannot be read.
     */
    public SmartDoorResponseEntity getDoorResponse() {
        String json = prefs.getString(KEY_DOOR_RESPONSE, null);
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return SmartDoorResponseEntity.getInstance(json);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * False only after the server answered the door list with a status other than "0" or "202".
     */
    public boolean isDoorEnabled() {
        return prefs.getBoolean(KEY_DOOR_ENABLED, true);
    }

    public void setSelectedDoor(String snid) {
        prefs.edit().putString(KEY_SELECTED_DOOR, snid).apply();
    }

    // ---------------------------------------------------------------- open history

    /**
     * The doors opened on this phone, most recent first, or null when there is none.
     */
    public OpenDoorHistoryList getOpenDoorHistory() {
        String json = prefs.getString(KEY_OPEN_HISTORY, null);
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return JsonUtils.fromJson(json, OpenDoorHistoryList.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void saveOpenDoorHistory(OpenDoorHistoryList history) {
        if (history == null) {
            prefs.edit().remove(KEY_OPEN_HISTORY).apply();
        } else {
            prefs.edit().putString(KEY_OPEN_HISTORY, JsonUtils.toJson(history)).apply();
        }
    }

    // ---------------------------------------------------------------- switches

    /**
     * 手机摇一摇开门, on by default.
     */
    public boolean isShakeOpenDoorOn() {
        return prefs.getBoolean(KEY_SHAKE_OPEN, true);
    }

    public boolean isShakeOpenEnabled() {
        return isShakeOpenDoorOn();
    }

    public void setShakeOpenDoorOn(boolean on) {
        prefs.edit().putBoolean(KEY_SHAKE_OPEN, on).apply();
    }

    /**
     * 开门语音, on by default.
     */
    public boolean isOpenDoorSoundOn() {
        return prefs.getBoolean(KEY_SOUND, true);
    }

    public boolean isSoundEnabled() {
        return isOpenDoorSoundOn();
    }

    public void setOpenDoorSoundOn(boolean on) {
        prefs.edit().putBoolean(KEY_SOUND, on).apply();
    }

    /**
     * 自动开门 (AutoOpenDoorService), off by default.
     */
    public boolean isAutoOpenDoorOn() {
        return prefs.getBoolean(KEY_AUTO_OPEN, false);
    }

    public boolean isAutoOpenEnabled() {
        return isAutoOpenDoorOn();
    }

    public boolean isAutoOpenDoorEnabled() {
        return isAutoOpenDoorOn();
    }

    public void setAutoOpenDoorOn(boolean on) {
        prefs.edit().putBoolean(KEY_AUTO_OPEN, on).apply();
    }

    public void setAutoOpenEnabled(boolean on) {
        setAutoOpenDoorOn(on);
    }

    public String getOpenDistance() {
        return prefs.getString(KEY_OPEN_DISTANCE, DEFAULT_OPEN_DISTANCE);
    }

    public void setOpenDistance(String distance) {
        prefs.edit().putString(KEY_OPEN_DISTANCE, distance).apply();
    }

    public String getOpenSpace() {
        return prefs.getString(KEY_OPEN_SPACE, DEFAULT_OPEN_SPACE);
    }

    public void setOpenSpace(String space) {
        prefs.edit().putString(KEY_OPEN_SPACE, space).apply();
    }

    // ---------------------------------------------------------------- bound device

    public void setDeviceName(String name) {
        prefs.edit().putString(KEY_DEVICE_NAME, name).apply();
    }

    public void setDeviceAddress(String address) {
        prefs.edit().putString(KEY_DEVICE_ADDRESS, address).apply();
    }

    public void setDeviceKey(String key) {
        prefs.edit().putString(KEY_DEVICE_KEY, key).apply();
    }
}
