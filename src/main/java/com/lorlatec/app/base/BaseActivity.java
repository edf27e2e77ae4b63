package com.lorlatec.app.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.home.entity.ProvinceResponseEntity;
import com.lorlatec.utils.ActivityStack;
import com.lorlatec.utils.CacheManager;
import com.lorlatec.utils.Logger;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.LoggerFactory;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.UserSession;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's screens (the repair screens have their own base in wuye_repair.base).
 * <p>
 * Gives every screen the stored user state under the names the screens use (all the preference
 * fields are the one MyPreference instance, userInfo is the UserSession), view lookup helpers, and
 * the common title bar of the layouts: textView_titleBarTitle, imageButton_titleBarLeft (back),
 * textView_titleBarRight and imageButton_titleBarRight. A screen's own layout may lack any of these
 * views; the title bar methods then do nothing.
 * <p>
 * The activity is its own click listener: onClick(View) handles the back button, so a screen that
 * overrides onClick calls super.onClick(v) to keep it.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /** This activity. */
    public Activity context;

    /** The stored user and app settings; every name below is the same MyPreference instance. */
    public MyPreference preference;
    public MyPreference preferences;
    public MyPreference userPrefs;
    public MyPreference userPreferences;
    public MyPreference userPreference;
    public MyPreference appPreferences;
    public MyPreference appSettings;
    public MyPreference sharedPrefs;
    public MyPreference prefs;
    public MyPreference myPreference;
    public MyPreference userConfig;
    public MyPreference dataSave;
    public MyPreference session;
    public MyPreference userSession;

    /** The logged-in user's session. */
    public UserSession userInfo;

    /** Cached server replies. */
    public CacheManager dataCache;

    protected Logger logger = LoggerFactory.getLogger();

    /** Where a screen hands an exception it caught: logged, and the user told that it failed. */
    protected final ErrorHandler errorHandler = new ErrorHandler();

    protected class ErrorHandler {
        public void handle(Exception e) {
            logger.e(e);
            ToastUtils.show(BaseActivity.this, R.string.failed_operate);
        }
    }

    /**
     * Area data for the province / city / district pickers, filled by parseAreaData. Province id
     * followed by city name keys the district lists and city ids, as cities of two provinces may
     * share a name; district ids and zip codes are keyed by city id followed by district name.
     */
    protected String[] provinceNames = new String[0];
    protected Map<String, String[]> citiesByProvince = new HashMap<String, String[]>();
    protected Map<String, String[]> districtsByCity = new HashMap<String, String[]>();
    protected Map<String, String> zipCodesByDistrict = new HashMap<String, String>();
    protected Map<String, String> provinceIds = new HashMap<String, String>();
    protected Map<String, String> cityIds = new HashMap<String, String>();
    protected Map<String, String> districtIds = new HashMap<String, String>();
    protected String currentProvince = "";
    protected String currentCity = "";
    protected String currentDistrict = "";
    protected String currentZipCode = "";

    /** Receives the title bar's clicks when set; otherwise back finishes and the right views go to onClick. */
    private View.OnClickListener titleBarListener;

    private final View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screens draw their own title bar, so the theme's action bar is removed.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;
        MyPreference pref = MyPreference.getInstance(this);
        preference = pref;
        preferences = pref;
        userPrefs = pref;
        userPreferences = pref;
        userPreference = pref;
        appPreferences = pref;
        appSettings = pref;
        sharedPrefs = pref;
        prefs = pref;
        myPreference = pref;
        userConfig = pref;
        dataSave = pref;
        session = pref;
        userSession = pref;
        userInfo = UserSession.getInstance(this);
        dataCache = CacheManager.getInstance(this);
        // Makes sure the activity tracker runs, so push dialogs can find the screen on top.
        ActivityStack.getInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * After every setContentView: a back button that nothing listens to yet goes back.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        bindBackIfUnbound();
    }

    /**
     * The back button goes back; subclasses that override onClick call this for the ids they do not
     * handle.
     */
    @Override
    public void onClick(View v) {
        if (v != null && v.getId() == R.id.imageButton_titleBarLeft) {
            onBackPressed();
        }
    }

    // ------------------------------------------------------------------ views

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public <T extends View> T getViewById(int id) {
        return findView(id);
    }

    public <T extends View> T findChildView(View parent, int id) {
        return findView(parent, id);
    }

    // ------------------------------------------------------------------ title bar

    /**
     * Shows the back button and connects the title bar: back goes to the listener set with
     * setTitleBarListener, or goes back; the right text and image go to that listener or onClick.
     */
    public void initTitleBar() {
        View left = findViewById(R.id.imageButton_titleBarLeft);
        if (left != null) {
            left.setVisibility(View.VISIBLE);
        }
        applyTitleBarListeners();
    }

    /** Same as showBackButton. */
    public void initTitleBarBack() {
        showBackButton();
    }

    /** Same as showBackButton. */
    public void initBackButton() {
        showBackButton();
    }

    /** Same as showBackButton. */
    public void showTitleBarLeft() {
        showBackButton();
    }

    /** Same as initTitleBar. */
    public void setupTitleBar() {
        initTitleBar();
    }

    /** Shows the back button, which then goes back. */
    public void showBackButton() {
        View left = findViewById(R.id.imageButton_titleBarLeft);
        if (left != null) {
            left.setVisibility(View.VISIBLE);
            left.setOnClickListener(titleBarListener != null ? titleBarListener : backListener);
        }
    }

    public void setTitleBarLeftVisible(boolean visible) {
        View left = findViewById(R.id.imageButton_titleBarLeft);
        if (left != null) {
            left.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The back button of the pay screens, which asks before cancelling. */
    public void setCancelButtonVisible(boolean visible) {
        setTitleBarLeftVisible(visible);
    }

    public void setTitleText(int resId) {
        setTitleText(getString(resId));
    }

    public void setTitleText(String title) {
        TextView titleView = findView(R.id.textView_titleBarTitle);
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        bindBackIfUnbound();
    }

    public void setTitleBarText(int resId) {
        setTitleText(resId);
    }

    public void setTitleBarText(String title) {
        setTitleText(title);
    }

    public void setTitleRes(int resId) {
        setTitleText(resId);
    }

    public void setTopTitleTxt(int resId) {
        setTitleText(resId);
    }

    public void setTitleBarRightText(int resId) {
        TextView right = findView(R.id.textView_titleBarRight);
        if (right != null) {
            right.setVisibility(View.VISIBLE);
            right.setText(resId);
            right.setOnClickListener(titleBarListener != null ? titleBarListener : this);
        }
    }

    /** Right text with a color resource. */
    public void setTitleBarRightText(int resId, int colorRes) {
        setTitleBarRightText(resId);
        TextView right = findView(R.id.textView_titleBarRight);
        if (right != null) {
            right.setTextColor(ContextCompat.getColor(this, colorRes));
        }
    }

    public void setRightText(int resId, int colorRes) {
        setTitleBarRightText(resId, colorRes);
    }

    public void setRightButtonImage(int drawableRes) {
        View right = findViewById(R.id.imageButton_titleBarRight);
        if (right != null) {
            right.setVisibility(View.VISIBLE);
            if (right instanceof ImageView) {
                ((ImageView) right).setImageResource(drawableRes);
            } else {
                right.setBackgroundResource(drawableRes);
            }
            right.setOnClickListener(titleBarListener != null ? titleBarListener : this);
        }
    }

    /** The title bar's back button, right text and right image then report to listener. */
    public void setTitleBarListener(View.OnClickListener listener) {
        titleBarListener = listener;
        applyTitleBarListeners();
    }

    public void setTitleBarClickListener(View.OnClickListener listener) {
        setTitleBarListener(listener);
    }

    private void applyTitleBarListeners() {
        View left = findViewById(R.id.imageButton_titleBarLeft);
        if (left != null) {
            left.setOnClickListener(titleBarListener != null ? titleBarListener : backListener);
        }
        View.OnClickListener rightListener = titleBarListener != null ? titleBarListener : this;
        View rightText = findViewById(R.id.textView_titleBarRight);
        if (rightText != null) {
            rightText.setOnClickListener(rightListener);
        }
        View rightImage = findViewById(R.id.imageButton_titleBarRight);
        if (rightImage != null) {
            rightImage.setOnClickListener(rightListener);
        }
    }

    private void bindBackIfUnbound() {
        View left = findViewById(R.id.imageButton_titleBarLeft);
        if (left != null && !left.hasOnClickListeners()) {
            left.setOnClickListener(titleBarListener != null ? titleBarListener : backListener);
        }
    }

    // ------------------------------------------------------------------ misc

    /** Runtime permissions are asked for from Android 6.0 on. */
    public boolean isPermissionRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Fills the area fields from the area list reply: province names in reply order, the city and
     * district names of each, their ids and the district zip codes. A province without cities or a
     * city without districts gets the one name "". The current names become the first of each.
     */
    protected void parseAreaData(ProvinceResponseEntity entity) {
        citiesByProvince.clear();
        districtsByCity.clear();
        zipCodesByDistrict.clear();
        provinceIds.clear();
        cityIds.clear();
        districtIds.clear();
        currentProvince = "";
        currentCity = "";
        currentDistrict = "";
        currentZipCode = "";
        List<String> provinces = new ArrayList<String>();
        if (entity != null && entity.getData() != null) {
            for (ProvinceResponseEntity.ProvinceEntity province : entity.getData()) {
                String provinceName = nonNull(province.getName());
                String provinceId = nonNull(province.getId());
                provinces.add(provinceName);
                provinceIds.put(provinceName, provinceId);
                List<ProvinceResponseEntity.CityEntity> cities = province.getCities();
                int cityCount = cities == null ? 0 : cities.size();
                String[] cityNames = cityCount == 0 ? new String[]{""} : new String[cityCount];
                for (int i = 0; i < cityCount; i++) {
                    ProvinceResponseEntity.CityEntity city = cities.get(i);
                    String cityName = nonNull(city.getName());
                    String cityId = nonNull(city.getId());
                    cityNames[i] = cityName;
                    cityIds.put(provinceId + cityName, cityId);
                    List<ProvinceResponseEntity.DistrictEntity> districts = city.getDistricts();
                    int districtCount = districts == null ? 0 : districts.size();
                    // An empty list gets one empty name, so the pickers always have an item.
                    String[] districtNames = districtCount == 0 ? new String[]{""} : new String[districtCount];
                    for (int j = 0; j < districtCount; j++) {
                        ProvinceResponseEntity.DistrictEntity district = districts.get(j);
                        String districtName = nonNull(district.getName());
                        districtNames[j] = districtName;
                        districtIds.put(cityId + districtName, nonNull(district.getId()));
                        zipCodesByDistrict.put(cityId + districtName, nonNull(district.getZipcode()));
                    }
                    districtsByCity.put(provinceId + cityName, districtNames);
                }
                citiesByProvince.put(provinceName, cityNames);
            }
        }
        provinceNames = provinces.toArray(new String[provinces.size()]);
        if (provinceNames.length > 0) {
            currentProvince = provinceNames[0];
            String[] cities = citiesByProvince.get(currentProvince);
            if (cities != null && cities.length > 0) {
                currentCity = cities[0];
                String cityKey = provinceIds.get(currentProvince) + currentCity;
                String[] districts = districtsByCity.get(cityKey);
                if (districts != null && districts.length > 0) {
                    currentDistrict = districts[0];
                    currentZipCode = nonNull(zipCodesByDistrict.get(cityIds.get(cityKey) + currentDistrict));
                }
            }
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
