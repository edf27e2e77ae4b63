package com.lorlatec.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorlatec.app.home.entity.HomeModuleResponseEntity;
import com.lorlatec.app.home.entity.LorlatecFinanceResponseEntity;
import com.lorlatec.app.home.entity.OrderNumResponseEntity;
import com.lorlatec.device.bloodpressure.entity.UserInfoResponseEntity;
import com.lorlatec.entity.CommonAdsResponseEntity;

/**
 * 接口返回数据的本地缓存。
 * <p>
 * Keeps raw server replies (JSON text) by name in a private preferences file, so screens can show
 * the last data before a new request returns. The get* methods of entities parse the cached text
 * the same way the callers parse a live reply, and give null when nothing is cached.
 */
public class CacheManager {

    private static final String CACHE_NAME = "estate_cache";

    private static final String KEY_HOME_ADS = "home_ads";
    private static final String KEY_HOME_MODULE = "home_module";
    private static final String KEY_HOME_DATA = "tesco_home_data";
    private static final String KEY_ORDER_NUM = "order_num";
    private static final String KEY_USER_INFO = "device_user_info";
    private static final String KEY_MINE_USER_INFO = "mine_user_info";
    private static final String KEY_CACHED_TOKEN = "cached_token";
    private static final String KEY_CACHED_USER = "cached_user";
    private static final String KEY_CHANNEL_PREFIX = "channel_";
    private static final String KEY_FINANCE = "lorlatec_finance";

    private static CacheManager instance;

    private final Context context;
    private final SharedPreferences cache;

    private CacheManager(Context context) {
        this.context = context;
        this.cache = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (context == null) {
            return instance;
        }
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        if (instance == null || instance.context != app) {
            instance = new CacheManager(app);
        }
        return instance;
    }

    private String read(String key) {
        return cache.getString(key, null);
    }

    private void write(String key, String value) {
        cache.edit().putString(key, value).apply();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** The raw reply cached under a name (such as a topic channel), or null. */
    public String getCache(String name) {
        return read(KEY_CHANNEL_PREFIX + name);
    }

    public void saveCache(String name, String content) {
        write(KEY_CHANNEL_PREFIX + name, content);
    }

    /** Caches the member's own info reply (the Mine tab). */
    public void save(String content) {
        write(KEY_MINE_USER_INFO, content);
    }

    public CommonAdsResponseEntity getHomeAds() {
        String json = read(KEY_HOME_ADS);
        return isEmpty(json) ? null : CommonAdsResponseEntity.getInstance(json);
    }

    public void saveHomeAds(String content) {
        write(KEY_HOME_ADS, content);
    }

    public HomeModuleResponseEntity getHomeModule() {
        String json = read(KEY_HOME_MODULE);
        return isEmpty(json) ? null : HomeModuleResponseEntity.getInstance(json);
    }

    /** Same as getHomeModule. */
    public HomeModuleResponseEntity getHomeModuleEntity() {
        return getHomeModule();
    }

    public void saveHomeModule(String content) {
        write(KEY_HOME_MODULE, content);
    }

    /** The raw shop (Tesco) home reply, or null. */
    public String getHomeData() {
        return read(KEY_HOME_DATA);
    }

    public void saveHomeData(String content) {
        write(KEY_HOME_DATA, content);
    }

    public OrderNumResponseEntity getOrderNumResponse() {
        String json = read(KEY_ORDER_NUM);
        return isEmpty(json) ? null : OrderNumResponseEntity.getInstance(json);
    }

    public void saveOrderNum(String content) {
        write(KEY_ORDER_NUM, content);
    }

    /** The health device's user profile of a type ("0" blood pressure, "1" scale), or null. */
    public UserInfoResponseEntity getUserInfo(String type) {
        String json = read(KEY_USER_INFO + type);
        return isEmpty(json) ? null : UserInfoResponseEntity.getInstance(json);
    }

    public void saveUserInfo(String type, String content) {
        write(KEY_USER_INFO + type, content);
    }

    public void setCachedToken(String token) {
        write(KEY_CACHED_TOKEN, token);
    }

    public void setCachedUser(String user) {
        write(KEY_CACHED_USER, user);
    }

    /** The last finance grid reply (LorlatecFinanceActivity), or null. */
    public LorlatecFinanceResponseEntity getCachedResponse() {
        String json = read(KEY_FINANCE);
        return isEmpty(json) ? null : LorlatecFinanceResponseEntity.getIntance(json);
    }

    /** Caches the finance grid reply (raw text). */
    public void saveResponse(String content) {
        write(KEY_FINANCE, content);
    }
}
