/*
 * Shows a form for adding or editing a service address, loads the full province, city and district
 * list from the server at start, and posts the form to the save endpoint. The intent's type extra
 * picks the mode: TYPE_MODIFY fills the fields, area names and ids from extras and sends
 * address_id with the save, while any other value starts empty. Every text change re-runs
 * checkFormValid, which enables the save button only when name, a valid phone, an area and a
 * street address are all present. The area comes from a popup of three linked wheels that write
 * the current* fields, and only its OK button copies them into the province, city and district
 * values that saveAddress sends. Both requests share one RequestManager and return through
 * onRequestSuccess or onRequestFailure, told apart by their request ids.
 */
package com.lorlatec.app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.home.entity.ProvinceResponseEntity;
import com.lorlatec.app.shopping.entity.InfoResponseEntity;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.PhoneValidator;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.wheelview.OnWheelChangedListener;
import com.lorlatec.widget.wheelview.WheelView;
import com.lorlatec.widget.wheelview.adapters.ArrayWheelAdapter;
import com.loopj.android.http.RequestParams;

public class AddAddressOfServiceActivity extends BaseActivity implements
        TextWatcher, View.OnClickListener, RequestCallback,OnWheelChangedListener {

    /**
     * Request ids set on each HttpRequest so the shared callbacks can tell a save reply (12) from
     * an area-list reply (13); the two values must stay distinct.
     */
    private final int SAVE_ADDRESS_REQUEST = 12;
    private final int AREA_LIST_REQUEST = 13;

    /**
     * Boolean intent extra; when true, a successful save also stores the address in
     * userPreferences even if it is not marked default.
     */
    public static final String IS_FIRST_FLAG_KEY = "IS_FIRST";

    /**
     * Value of the type extra that switches the screen into edit mode; any other value means a new
     * address.
     */
    public static final String TYPE_MODIFY = "2";

    @BindView(R.id.editText_name)
    EditText editTextName;
    @BindView(R.id.editText_phone)
    EditText editTextPhone;
    @BindView(R.id.relativeLayout_select_area)
    RelativeLayout relativeLayoutSelectArea;
    @BindView(R.id.textView_area)
    TextView tvArea;
    @BindView(R.id.editText_address)
    EditText editTextAddress;
    @BindView(R.id.button_save)
    Button buttonSave;
    @BindView(R.id.rl_set_default)
    RelativeLayout rlSetDefault;
    @BindView(R.id.tv_default)
    TextView tvDefault;

    private RequestManager requestManager;
    private Activity activity;
    /**
     * Parsed area list; showAreaPicker reads its status, and each popup replaces it with a fresh
     * parse of provinceJson.
     */
    private ProvinceResponseEntity provinceEntity = null;
    private PhoneValidator validator;

    private String name;
    private String phone;
    private String address;
    private String type;
    private String addressId;
    /**
     * "1" when the address is to be the default, "0" otherwise; it is sent to the server as
     * is_use.
     */
    private String isDefault = "0";

    private boolean isFirst;

    /**
     * Area names and ids chosen for the form; in edit mode they start from the intent, and the
     * picker's OK button overwrites them. The ids go to the server, the names to userPreferences.
     */
    private String province;
    private String city;
    private String district;
    private String provinceId;
    private String cityId;
    private String districtId;
    /** The ids of the wheels' current area. Only OK copies them to the ids above. */
    private String currentProvinceId;
    private String currentCityId;
    private String currentDistrictId;

    /**
     * Assigned by each AreaPickerPopup and read by the wheel update methods, so those methods can
     * only run once a popup has been built.
     */
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;
    /**
     * Raw area-list JSON, kept only after a reply with status 200; otherwise it stays empty, and
     * the popup parses it again each time it opens.
     */
    private String provinceJson = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address_of_service);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.bind(this);
        activity = this;
        // initData must run after ButterKnife.bind, because it writes into the bound views.
        initData();
        // The area list is fetched once here and not again on restart; the picker depends on this
        // reply.
        requestAreaList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops requests still in flight on the shared manager when the screen is destroyed.
        if (requestManager != null) {
            requestManager.cancelAll();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-inflating the layout replaces every view, so the views are bound again and initData
        // re-reads the intent, refilling the fields and registering the listeners on the new
        // views.
        setContentView(R.layout.activity_add_address_of_service);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        initTitleBar();
        String titleContent;
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        isFirst = intent.getBooleanExtra(IS_FIRST_FLAG_KEY, false);
        // In edit mode the save button is enabled at once, because the fields are prefilled before
        // the watchers below are registered and so never trigger validation.
        if (type.equals(TYPE_MODIFY)) {
            titleContent = getString(R.string.modification_address);
            addressId = intent.getStringExtra("id");
            editTextName.setText(intent.getStringExtra("name"));
            editTextPhone.setText(intent.getStringExtra("phone"));
            editTextAddress.setText(intent.getStringExtra("address"));
            province = intent.getStringExtra("sheng");
            city = intent.getStringExtra("shi");
            district = intent.getStringExtra("qu");
            provinceId = intent.getStringExtra("sheng_ID");
            cityId = intent.getStringExtra("shi_ID");
            districtId = intent.getStringExtra("qu_ID");
            // The area label is filled only when a non-empty province name came with the intent;
            // otherwise it stays as laid out.
            if (!province.equals("")) {
                tvArea.setText(province + " " + city + " " + district);
            }

            // The DATA_KEY extra carries the stored default flag, and "1" shows the
            // already-default text.
            isDefault = intent.getStringExtra("DATA_KEY");
            if (isDefault.equals("1")) {
                tvDefault.setText(R.string.has_been_set_to_the_default_address);
            }
            buttonSave.setEnabled(true);
        } else {
            titleContent = getString(R.string.add_address);
            isDefault = "0";
        }
        setTitleText(titleContent);
        buttonSave.setOnClickListener(this);
        relativeLayoutSelectArea.setOnClickListener(this);
        rlSetDefault.setOnClickListener(this);
        editTextPhone.addTextChangedListener(this);
        editTextAddress.addTextChangedListener(this);
        editTextName.addTextChangedListener(this);
        // The area label is watched too, so choosing an area in the popup re-runs validation.
        tvArea.addTextChangedListener(this);

    }

    private void saveUserInfo() {
        // Only a default address, or the first one when IS_FIRST was set, becomes the stored
        // shopping address; names are stored here, not ids.
        if ("1".equals(isDefault) || isFirst) {
            userPreferences.setShoppingName(name);
            userPreferences.setShoppingPhone(phone);
            userPreferences.setShoppingAddress(address);
            userPreferences.putString("shopping_province", province);
            userPreferences.putString("shopping_city", city);
            userPreferences.putString("shopping_area", district);
        }
    }

    private void sendRequest(RequestParams params, String url, int requestId) {
        // The manager is created on first use and reused for every later request, with this
        // activity as its callback.
        if (requestManager == null) {
            requestManager = new RequestManager(activity, this);
        }
        HttpRequest request = new HttpRequest(url, params);
        request.setRequestId(requestId);
        requestManager.execute(request);
    }


    private void requestAreaList() {
        sendRequest(HttpUtils.createRequestParams(activity), UrlData.URL_ALL_AREA_LIST,
                AREA_LIST_REQUEST);
    }


    /**
     * Sends the name, phone and address that checkFormValid has just trimmed, plus the area ids
     * chosen in the picker; address_id is added only in edit mode.
     */
    private void saveAddress(String name, String phone, String address) {
        RequestParams params = HttpUtils.createRequestParams(activity);
        params.put("mid", "" + userPreferences.getMid());
        params.put("name", name);
        params.put("phone", phone);
        params.put("address", address);
        params.put("province_id", provinceId);
        params.put("city_id", cityId);
        params.put("area_id", districtId);
        params.put("is_use", isDefault);
        if (type.equals(TYPE_MODIFY)) {
            params.put("address_id", addressId);
        }
        sendRequest(params, UrlData.URL_SAVE_ADDRESS, SAVE_ADDRESS_REQUEST);
    }

    @Override
    public void onRequestFailure(HttpRequest request, String entity) {
        // Both requests fail with the same busy-network toast, and the form stays open.
        switch (request.getRequestId()) {
            case SAVE_ADDRESS_REQUEST:
                ToastUtils.show(activity, R.string.network_is_busy);
                break;
            case AREA_LIST_REQUEST:
                ToastUtils.show(activity, R.string.network_is_busy);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String entity) {
        switch (request.getRequestId()) {
            case SAVE_ADDRESS_REQUEST:
                handleSaveResponse(entity);
                break;
            case AREA_LIST_REQUEST:
                handleAreaListResponse(entity);
                break;
            default:
                break;
        }
    }

    private void handleAreaListResponse(String entity) {
        LogUtils.debug("--\u7701\u5e02\u533a--", "internet data");
        // The JSON is kept for the popup only when the status is 200, but provinceEntity keeps
        // whatever was parsed, so showAreaPicker can still report a non-200 reply.
        provinceEntity = ProvinceResponseEntity.getIntance(entity);
        if (provinceEntity != null) {
            if ("200".equals(provinceEntity.getStatus())) {
                provinceJson = entity;
            }
        }
    }

    private void handleSaveResponse(String entity) {
        InfoResponseEntity responseEntity = InfoResponseEntity
                .getInstance(entity);
        // On status 200 the default or first address is stored, the caller gets result code 0 with
        // isRefresh true, and the screen closes; any other status shows the server's info and
        // leaves the form open, and a null parse does nothing.
        if (responseEntity != null) {
            if ("200".equals(responseEntity.getStatus())) {
                saveUserInfo();
                Intent intent = new Intent();
                intent.putExtra("isRefresh", true);
                setResult(0, intent);
                ToastUtils.showText(activity, "" + responseEntity.getInfo());
                finish();
            } else {
                ToastUtils.showText(activity, "" + responseEntity.getInfo());
            }
        }
    }

    private void bindAreaData(ProvinceResponseEntity provinceEntity) {
        // parseAreaData runs before provinceNames is handed to the adapter. The updateCityWheel
        // call selects the first city and, through updateDistrictWheel, the first district, so the
        // current* fields hold a full area even if OK is pressed without scrolling.
        parseAreaData(provinceEntity);
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
                provinceNames));

        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);
        updateCityWheel();
        updateDistrictWheel();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == provinceWheel) {
            updateCityWheel();
        } else if (wheel == cityWheel) {
            updateDistrictWheel();
        } else if (wheel == districtWheel) {
            // Lookups use concatenated keys: districts by province id plus city name, district ids
            // by city id plus district name. For example, province id "11" and city "A" give the
            // key "11A".
            currentDistrict = districtsByCity.get(currentProvinceId + currentCity)[newValue];
            currentZipCode = zipCodesByDistrict.get(currentCityId + currentDistrict);
            currentDistrictId = districtIds.get(currentCityId + currentDistrict);
        }
    }

    private void updateCityWheel() {
        // Reads the selected province, resolves its id by name and loads its cities; a province
        // with no city list gets one blank entry so the wheel has an item. The city wheel goes
        // back to its first item before districts are rebuilt.
        int pCurrentIndex = provinceWheel.getCurrentItem();
        currentProvince = provinceNames[pCurrentIndex];
        currentProvinceId = provinceIds.get(currentProvince);

        String[] citiesStringArray = citiesByProvince.get(currentProvince);
        if (citiesStringArray == null) {
            citiesStringArray = new String[]{""};
        }
        cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
                citiesStringArray));
        cityWheel.setCurrentItem(0);
        updateDistrictWheel();
    }

    private void updateDistrictWheel() {
        int pCurrentIndex = cityWheel.getCurrentItem();

        currentCity = citiesByProvince.get(currentProvince)[pCurrentIndex];
        // City ids are keyed by province id plus city name, so the same city name under two
        // provinces can map to two different ids.
        currentCityId = cityIds.get(currentProvinceId + currentCity);
        String[] districtStringArray = districtsByCity.get(currentProvinceId + currentCity);
        if (districtStringArray == null) {
            // A blank entry keeps index 0 valid for the lines below when a city has no districts;
            // the id lookup then uses the city id plus an empty name as its key.
            districtStringArray = new String[]{""};
        }
        districtWheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
                districtStringArray));
        // The first district is selected after every city change, and currentDistrictId follows it.
        districtWheel.setCurrentItem(0);
        currentDistrict = districtStringArray[0];
        currentDistrictId = districtIds.get(currentCityId + currentDistrict);
    }


    private void showAreaPicker() {
        // The picker opens only when the area list parsed and reported status 200; a null or
        // failed parse shows a toast instead.
        if (provinceEntity == null) {
            ToastUtils.showText(this, "省市区数据获取失败");
        } else if (provinceEntity.getStatus().equals("200")) {
            new AreaPickerPopup(this, tvArea);
        } else {
            ToastUtils.showText(this, "省市区数据获取失败");
        }
    }

    /**
     * Also stores the trimmed name, address and phone in the fields that saveAddress and
     * saveUserInfo read, so it must run before a save. Name and phone must be non-empty, the phone
     * must pass PhoneValidator, and the area label and address must be non-empty; for example, a
     * valid name and phone with an empty address returns false.
     */
    private boolean checkFormValid() {
        name = editTextName.getText().toString().trim();
        address = editTextAddress.getText().toString().trim();
        phone = editTextPhone.getText().toString().trim();
        boolean isVaild = false;
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(phone)) {
            return false;
        }
        // The validator is created once and reused.
        if (validator == null) {
            validator = new PhoneValidator();
        }
        if (validator.isValidPhone(phone) &&
                !StringUtils.isEmpty(tvArea.getText().toString().trim())
                && !StringUtils.isEmpty(address)) {
            isVaild = true;
        }
        return isVaild;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the picker opens, before a save and before closing; the
        // default row leaves it showing.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        switch (v.getId()) {

            case R.id.relativeLayout_select_area:
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                showAreaPicker();
                break;
            case R.id.button_save:
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (checkFormValid()) {
                    saveAddress(name, phone, address);
                }
                break;
            case R.id.rl_set_default:
                // Setting the default requires a valid form; once isDefault is "1" a further tap
                // only shows a toast, and this handler never sets it back to "0".
                if (checkFormValid()) {
                    if (isDefault.equals("1")) {
                        ToastUtils.show(activity, R.string.has_been_set_to_the_default_address);
                        return;
                    }
                    tvDefault.setText(R.string.has_been_set_to_the_default_address);
                    isDefault = "1";
                }
                break;
            case R.id.imageButton_titleBarLeft:
                // Closes without saving and without setting a result.
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                finish();
                break;
            default:
                break;
        }
    }

    // 弹出城市选择框
    public class AreaPickerPopup extends PopupWindow {

        /**
         * Builds and shows the picker at once: it assigns the activity's three wheel fields with
         * the activity as their change listener, re-parses provinceJson and fills the wheels when
         * that parse is not null. Cancel dismisses without touching the form.
         */
        public AreaPickerPopup(final Context context, View parent) {
            super(parent);
            final View view = View.inflate(context, R.layout.item_area_select,
                    null);
            RelativeLayout relativeLayoutAreaPicker = (RelativeLayout) view
                    .findViewById(R.id.relativeLayout_area_picker);
            Button buttonCancel = (Button) view
                    .findViewById(R.id.button_cancel);
            LinearLayout ll_parent = findChildView(view, R.id.ll_parent);
            ll_parent.setBackgroundResource(R.color.common_bg);
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            Button buttonOk = (Button) view
                    .findViewById(R.id.button_ok);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK copies the current names and their ids into the form; Cancel keeps the
                    // form's area as it was.
                    tvArea.setText(currentProvince + " " + currentCity + " "
                            + currentDistrict);
                    province = currentProvince;
                    city = currentCity;
                    district = currentDistrict;
                    provinceId = currentProvinceId;
                    cityId = currentCityId;
                    districtId = currentDistrictId;
                    dismiss();
                }
            });

            provinceWheel = (WheelView) view.findViewById(R.id.id_province);
            cityWheel = (WheelView) view.findViewById(R.id.id_city);
            districtWheel = (WheelView) view.findViewById(R.id.id_district);
            provinceWheel.addChangingListener(AddAddressOfServiceActivity.this);
            cityWheel.addChangingListener(AddAddressOfServiceActivity.this);
            districtWheel.addChangingListener(AddAddressOfServiceActivity.this);
            // provinceJson is empty unless the list load returned 200, but showAreaPicker opens
            // the popup only after such a reply.
            provinceEntity = ProvinceResponseEntity.getIntance(provinceJson);
            if (provinceEntity != null) {
                    bindAreaData(provinceEntity);
            }
            setAnimationStyle(R.style.dialogstyle);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable together with focus and outside touch lets a tap outside or
            // the back key dismiss the popup.
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            // Full-window size with bottom gravity makes the popup cover the window, anchored at
            // its bottom edge.
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit of the name, phone, address or area label; invalid input disables
        // save again, even in edit mode.
        if (checkFormValid()) {
            buttonSave.setEnabled(true);
        } else {
            buttonSave.setEnabled(false);
        }
    }
}
