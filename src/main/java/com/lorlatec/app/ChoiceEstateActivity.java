/*
 * Works out the city, loads that city's estates, and saves the estate the user picks. onCreate
 * gets the city in one of three ways: from the extras, from the stored name looked up by a
 * city-list request, or from ChoiceCityActivity for a result. Each path ends in requestEstates
 * once an id is known. Both HTTP requests share one RequestManager and one onSuccess, which tells
 * them apart by request code. The estates list backs both the adapter and the click position, and
 * saveEstate is static and takes its preference as an argument, so it uses none of this screen's
 * state.
 */
package com.lorlatec.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.entity.StaticData;
import com.lorlatec.entity.UrlData;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.MyPreference;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择小区: the estates of a city (UrlData.URL_ESTATE_LIST, params city_id and an optional
 * keyword). The city comes from the extras "city_id"/"city_name", else from the stored city name
 * (looked up in UrlData.URL_CITY_LIST), else the user picks one in ChoiceCityActivity; the city
 * name at the top right changes it.
 *
 * Picking an estate stores it in MyPreference. With "flag" qqlog/weixinlog (started by a login
 * screen) the screen then closes, back to that login; otherwise the main screen opens (home tab,
 * or the "tag" the push receivers passed on).
 *
 * Reply: {"status":"0","msg":"","list":[{"id":"12","name":"...","city":"深圳","address":"...",
 * "lat":"22.54","lng":"114.05","tel":"0755-..."}]}
 */
public class ChoiceEstateActivity extends BaseActivity implements View.OnClickListener, RequestCallback {

    /**
     * Activity-result code for ChoiceCityActivity; the next two codes tag the HTTP requests for
     * onSuccess.
     */
    private static final int CITY_REQUEST = 0x0E51;
    private static final int CITY_LIST_REQUEST = 0x0E52;
    private static final int ESTATE_LIST_REQUEST = 0x0E53;

    private TextView cityText;
    private EditText keywordEdit;
    private ListView estateListView;
    private TextView emptyText;

    private MyPreference preference;
    private RequestManager requestManager;
    /**
     * Null or empty until a city is settled. The search button and onActivityResult check it to
     * see whether any city exists yet.
     */
    private String cityId;
    private String cityName;
    /**
     * Kept in the adapter's order, so a row position indexes it directly.
     */
    private final List<Estate> estates = new ArrayList<Estate>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_estate);
        preference = MyPreference.getInstance(this);

        ImageButton backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        backButton.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
        titleText.setText(R.string.start_choose_estate);
        cityText = (TextView) findViewById(R.id.textView_titleBarRight);
        cityText.setOnClickListener(this);

        keywordEdit = (EditText) findViewById(R.id.editText_estate_keyword);
        Button searchButton = (Button) findViewById(R.id.button_estate_search);
        searchButton.setOnClickListener(this);

        emptyText = (TextView) findViewById(R.id.textView_estate_empty);
        estateListView = (ListView) findViewById(R.id.listView_estate);
        estateListView.setEmptyView(emptyText);
        estateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onEstateChosen(estates.get(position));
            }
        });

        // Created before any branch below can send a request.
        requestManager = new RequestManager(this, this);
        cityId = getIntent().getStringExtra("city_id");
        cityName = getIntent().getStringExtra("city_name");
        // An id from the extras is used as it is; if the name is missing, showCity shows the
        // choose-city label instead.
        if (cityId != null && !"".equals(cityId)) {
            showCity();
            requestEstates();
        } else if (preference.getCity() != null && !"".equals(preference.getCity())) {
            // Only the city's name is stored: find its id in the city list.
            cityName = preference.getCity();
            showCity();
            // The stored name is matched in onSuccess, and when nothing matches the user is sent
            // to ChoiceCityActivity.
            send(UrlData.URL_CITY_LIST, HttpUtils.createParams(this), CITY_LIST_REQUEST);
        } else {
            // With no city at all, the user is asked for one first; cancelling there closes this
            // screen too.
            chooseCity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestManager != null) {
            requestManager.cancel();
        }
    }

    private void showCity() {
        // A null or empty name shows the choose-city label, so the button still reads as a prompt.
        cityText.setText(cityName == null || "".equals(cityName) ? getString(R.string.start_choose_city) : cityName);
    }

    private void chooseCity() {
        startActivityForResult(new Intent(this, ChoiceCityActivity.class), CITY_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the city picker's result is handled here.
        if (requestCode != CITY_REQUEST) {
            return;
        }
        // A picked city replaces the current one and reloads the estates. A cancel keeps the
        // current city when there is one.
        if (resultCode == RESULT_OK && data != null) {
            cityId = data.getStringExtra("city_id");
            cityName = data.getStringExtra("city_name");
            showCity();
            requestEstates();
        } else if (cityId == null || "".equals(cityId)) {
            // No city at all: nothing to choose from.
            finish();
        }
    }

    private void requestEstates() {
        RequestParams params = HttpUtils.createParams(this);
        params.put("city_id", cityId);
        // A blank or all-space keyword is left out, so the server returns the whole city.
        String keyword = keywordEdit.getText().toString().trim();
        if (!"".equals(keyword)) {
            params.put("keyword", keyword);
        }
        send(UrlData.URL_ESTATE_LIST, params, ESTATE_LIST_REQUEST);
    }

    private void send(String url, RequestParams params, int requestCode) {
        // Each request shows the loading text in the empty view until its reply arrives.
        emptyText.setText(R.string.start_loading);
        HttpRequest request = new HttpRequest(url, params);
        request.setRequestCode(requestCode);
        requestManager.send(request);
    }

    private void onEstateChosen(Estate estate) {
        // Saved before either branch, so the login screen or the main screen reads the new estate.
        saveEstate(preference, estate, cityName);
        String flag = getIntent().getStringExtra("flag");
        if ("qqlog".equals(flag) || "weixinlog".equals(flag)) {
            // Back to the login screen that asked for an estate.
            setResult(RESULT_OK);
            finish();
            return;
        }
        Intent intent = new Intent(this, FrameActivity.class);
        // If a FrameActivity is already in the task, the screens above it are closed rather than a
        // second main screen being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Put before copyLaunchExtras, so a "tag" copied in afterwards under the same key would
        // replace the home tab.
        intent.putExtra("tag", StaticData.TAB_HOME);
        WelcomeActivity.copyLaunchExtras(getIntent(), intent);
        startActivity(intent);
        finish();
    }

    /**
     * Stores the chosen estate as the current one: its id, name, city, position and phone; the
     * first estate choice is then made.
     */
    public static void saveEstate(MyPreference preference, Estate estate, String cityName) {
        // Stays 0 when the id is null or not a number, for example "12a", and 0 is then stored as
        // both estate ids.
        int id = 0;
        try {
            id = Integer.parseInt(estate.id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        preference.setEstateId(id);
        preference.setCurrentEstateId(id);
        preference.setEstateName(estate.name);
        preference.setCurrentEstateName(estate.name);
        // The estate's own city wins; an empty one falls back to the chosen city name, and an
        // empty string is stored when both are missing.
        String city = estate.city != null && !"".equals(estate.city) ? estate.city : cityName;
        preference.setCity(city == null ? "" : city);
        // Null coordinates and phone are stored as empty strings.
        preference.setLat(estate.lat == null ? "" : estate.lat);
        preference.setLng(estate.lng == null ? "" : estate.lng);
        preference.setEstateTel(estate.tel == null ? "" : estate.tel);
        // Records that an estate has now been chosen.
        preference.setFirstSelectCommunity(false);
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, String content) {
        switch (httpRequest.getRequestCode()) {
            case CITY_LIST_REQUEST: {
                ChoiceCityActivity.CityListResponse response = ChoiceCityActivity.parse(content);
                if (response != null && response.list != null) {
                    for (ChoiceCityActivity.City city : response.list) {
                        // Exact, case-sensitive match on the stored name; the first match supplies
                        // the id and its estates are requested.
                        if (city.name != null && city.name.equals(cityName)) {
                            cityId = city.id;
                            requestEstates();
                            return;
                        }
                    }
                }
                // Clears the loading text before handing over to the city picker.
                emptyText.setText("");
                chooseCity();
                break;
            }
            case ESTATE_LIST_REQUEST: {
                // A parse error leaves this null, and it is then handled like an error status.
                EstateListResponse response = null;
                try {
                    response = new Gson().fromJson(content, EstateListResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared first, so a failed reply empties the list rather than leaving the
                // previous city's estates.
                estates.clear();
                if (response != null && "0".equals(response.status) && response.list != null) {
                    estates.addAll(response.list);
                    // Set on success too; it only shows when the city has no estates.
                    emptyText.setText(R.string.start_no_estate);
                } else {
                    emptyText.setText(response != null && response.msg != null && !"".equals(response.msg)
                            ? response.msg : getString(R.string.start_load_failed));
                }
                List<String> names = new ArrayList<String>();
                for (Estate estate : estates) {
                    // A row shows the name, with the address on a second line when it is
                    // non-empty, e.g. "Garden\nNo. 1 Road".
                    names.add(estate.address == null || "".equals(estate.address)
                            ? estate.name : estate.name + "\n" + estate.address);
                }
                estateListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
                break;
            }
        }
    }

    @Override
    public void onFailure(HttpRequest httpRequest, String message) {
        // A failure of either request only shows text, so a failed city lookup does not open the
        // city picker.
        emptyText.setText(R.string.start_load_failed);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.textView_titleBarRight:
                chooseCity();
                break;
            case R.id.button_estate_search:
                // Without a city id the search opens the picker instead of sending a request with
                // no city.
                if (cityId == null || "".equals(cityId)) {
                    chooseCity();
                } else {
                    requestEstates();
                }
                break;
        }
    }

    /** One estate of the list. */
    public static class Estate {
        /**
         * Kept as strings as they arrive; only saveEstate turns id into an int.
         */
        public String id;
        public String name;
        public String city;
        public String address;
        public String lat;
        public String lng;
        public String tel;
    }

    /** The reply of UrlData.URL_ESTATE_LIST. */
    public static class EstateListResponse {
        public String status;
        public String msg;
        public List<Estate> list;
    }
}
