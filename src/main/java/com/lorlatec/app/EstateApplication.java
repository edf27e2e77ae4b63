/*
 * Holds process-wide state and starts the app's SDKs once per process: push, Baidu maps, image
 * loading, crash reporting, and a Dagger component for the repair feature. onCreate stores the
 * singleton before the other setup steps, so getInstance and its three aliases return null only
 * until that point. Other code reads and writes the mutable flags directly, through the public
 * fields and statics. getWeatherIcon turns weather text into a drawable id, using a lookup table
 * that it builds on first use.
 */
package com.lorlatec.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.SDKInitializer;
import com.lorlatec.R;
import com.lorlatec.app.order.entity.ServiceOrderEntity;
import com.lorlatec.app.wuye_repair.di.AppComponent;
import com.lorlatec.app.wuye_repair.di.AppModule;
import com.lorlatec.app.wuye_repair.di.DaggerAppComponent;
import com.lorlatec.app.wuye_repair.network.module.NetworkModule;
import com.lorlatec.app.wuye_repair.swipebacklayout.ActivityTracker;
import com.lorlatec.app.wuye_repair.utils.AppUtils;
import com.lorlatec.device.door.BluetoothChatFragment;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.MyPreference;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.Bugly;
import com.ulink.UlinkNative;

import java.util.ArrayList;
import java.util.HashMap;

public class EstateApplication extends Application {
	public boolean enabled = true;
    public boolean isFirstLaunch;
    public boolean isNightMode;
    public static boolean loggedIn;
    public boolean locationReady;
    public BMapManager mapManager = null;
    /**
     * Stays null until the first getWeatherIcon call with non-empty text, which fills it through
     * buildWeatherIconMap.
     */
    private HashMap<String, Integer> weatherIconMap;
    public boolean isSyncing;
    public boolean autoSync = true;

    public BluetoothChatFragment bluetoothChat;

    public boolean inBackground;
    public boolean shouldRefresh;

    /**
     * Null until onCreate runs. getActivities hands out this same list rather than a copy, so
     * callers see and change it directly.
     */
    public  ArrayList<Activity> activityStack;
    public MyPreference preference;
    public boolean hasUpdate;
    public boolean hasNotice;
    public String token;
    public static ServiceOrderEntity currentOrder;
    public boolean visible = true;
    public String version = "";
    public static double density;
    public static double scaleFactor;

    public static final String buglyAppId ="YOUR_BUGLY_APP_ID";

    public UlinkNative ulinkNative;
    private static boolean debugMode;

    public static boolean pendingUpdate = false;

    public static boolean networkAvailable = true;

    /** Set by the main screen while it exists; push handling opens it first when it is not. */
    public static boolean isMainStarted;
    public static boolean isAppRunning;
    /** Set by the neighbour list and chat list screens while they are on screen. */
    public static boolean isNeighborListVisible;
    public static boolean isNeighborChatListVisible;

    @Override
    public void onCreate() {
        super.onCreate();
        /* JPUSH Config Start */
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);                  // 初始化 JPush
        /* JPUSH Config End */
        instance = this;

        // Preferences and the activity list exist only from here on. Anything that runs before
        // onCreate finishes sees them as null.
        preference = MyPreference.getInstance(getApplicationContext());
        activityStack = new ArrayList<Activity>();

        SDKInitializer.initialize(this);
        initImageLoader(this);
        Bugly.init(getApplicationContext(),buglyAppId,false);
        initReserved();

        AppUtils.init(getInstance());
        ActivityTracker.getInstance().register(getInstance());

        // Built last because AppModule needs the application and NetworkModule needs the repair
        // server base URL. getRepairComponent returns null until this line has run.
        repairComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(getInstance()))
                .networkModule(new NetworkModule(UrlData.SERVER_REPAIR_HEADER_URL))
                .build();
    }

    private void initReserved() {
    }

    public ArrayList<Activity> getActivities() {
        return activityStack;
    }

    public void addActivity(Activity activity) {
        this.activityStack.add(activity);
    }

    /**
     * Sets up the shared ImageLoader singleton: its threads run below normal priority, memory
     * keeps one size per image, disk cache names are MD5 hashes of the URI, and the newest queued
     * task runs first.
     */
    public void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you may tune some of them,
        // or you can create default configuration by
        //  ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs() // Remove for release app
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Set in onCreate. All four static getters below return this same reference.
     */
    private static EstateApplication instance = null;

    public static EstateApplication getInstance() {
        return instance;
    }

    public static EstateApplication getAppInstance() {
        return instance;
    }

    public static EstateApplication getCurrent() {
        return instance;
    }

    public static EstateApplication getApp() {
        return instance;
    }

    /**
     * Falls back to biz_plugin_weather_qing when the text is null, empty or not a key in the
     * table. Otherwise it returns the mapped drawable id.
     */
    public int getWeatherIcon(String weather) {
        String[] replace = new String[2];
        replace[0] = "晴";
        replace[1] = "晴";
        int weatherIcon = R.drawable.biz_plugin_weather_qing;

        if (!TextUtils.isEmpty(weather)) {
            // Keeps only the part before 转, and within that the part after 到. For example,
            // "小到中雨转阴" becomes "小到中雨", then "中雨", which maps to biz_plugin_weather_zhongyu. A
            // phrase that has 到 but no 转, such as "小到中雨", is looked up unchanged, finds no key and
            // gets the default.
            if (weather.contains("转")) {
                weather = weather.split("转")[0];
                if (weather.contains("到")) {
                    weather = weather.split("到")[1];
                }
            }

            if (weatherIconMap == null || weatherIconMap.isEmpty()) {
                weatherIconMap = buildWeatherIconMap();
            }

            if (weatherIconMap.containsKey(weather)) {
                weatherIcon = weatherIconMap.get(weather);
            }
        }
        return weatherIcon;
    }

    /**
     * Returns the existing table if it is already filled. Otherwise it creates twenty entries
     * keyed by exact phrase, assigns the field as a side effect and also returns it.
     */
    private HashMap<String, Integer> buildWeatherIconMap() {
        if (weatherIconMap != null && !weatherIconMap.isEmpty()) {
            return weatherIconMap;
        } else {
            weatherIconMap = new HashMap<>();

            weatherIconMap.put("暴雪", R.drawable.biz_plugin_weather_baoxue);
            weatherIconMap.put("暴雨", R.drawable.biz_plugin_weather_baoyu);
            weatherIconMap.put("大暴雨", R.drawable.biz_plugin_weather_dabaoyu);
            weatherIconMap.put("大雪", R.drawable.biz_plugin_weather_daxue);
            weatherIconMap.put("大雨", R.drawable.biz_plugin_weather_dayu);
            weatherIconMap.put("多云", R.drawable.biz_plugin_weather_duoyun);
            weatherIconMap.put("雷阵雨", R.drawable.biz_plugin_weather_leizhenyu);
            weatherIconMap.put("雷阵雨冰雹", R.drawable.biz_plugin_weather_leizhenyubingbao);
            weatherIconMap.put("晴", R.drawable.biz_plugin_weather_qing);
            weatherIconMap.put("沙尘暴", R.drawable.biz_plugin_weather_shachenbao);
            weatherIconMap.put("特大暴雨", R.drawable.biz_plugin_weather_tedabaoyu);
            weatherIconMap.put("雾", R.drawable.biz_plugin_weather_wu);
            weatherIconMap.put("小雪", R.drawable.biz_plugin_weather_xiaoxue);
            weatherIconMap.put("小雨", R.drawable.biz_plugin_weather_xiaoyu);
            weatherIconMap.put("阴", R.drawable.biz_plugin_weather_yin);
            weatherIconMap.put("雨夹雪", R.drawable.biz_plugin_weather_yujiaxue);
            weatherIconMap.put("阵雪", R.drawable.biz_plugin_weather_zhenxue);
            weatherIconMap.put("阵雨", R.drawable.biz_plugin_weather_zhenyu);
            weatherIconMap.put("中雪", R.drawable.biz_plugin_weather_zhongxue);
            weatherIconMap.put("中雨", R.drawable.biz_plugin_weather_zhongyu);
        }


        return weatherIconMap;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate, so that classes in secondary dex files
        // can load on older Android versions that lack native multidex.
        MultiDex.install(this);
    }

    /**
     * Null until the end of onCreate.
     */
    private AppComponent repairComponent;

    public AppComponent getRepairComponent() {
        return repairComponent;
    }
}
