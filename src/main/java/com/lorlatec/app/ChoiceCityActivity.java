/*
 * Loads the cities that have estates, lets the user pick one, and then either returns it or moves
 * on to estate selection. onCreate wires up the list and sends the request, and onSuccess parses
 * the reply into cities. That list feeds both the names in the adapter and the position lookup on
 * click, so a row and its city stay in the same order. Parsing lives in a static method that
 * ChoiceEstateActivity reuses for the same reply.
 */
package com.lorlatec.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市: the cities that have estates (UrlData.URL_CITY_LIST). Started for a result (by
 * ChoiceEstateActivity) it returns "city_id" and "city_name"; started plainly (by the quick login,
 * with "flag") it goes on to ChoiceEstateActivity with the city and the flag.
 *
 * Reply: {"status":"0","msg":"","list":[{"id":"1","name":"深圳"}]}
 */
public class ChoiceCityActivity extends BaseActivity implements View.OnClickListener, RequestCallback {

    /**
     * Tags the only request this screen sends, so the callbacks do not need to branch on it.
     */
    private static final int CITY_LIST_REQUEST = 0x0C17;

    private ListView cityListView;
    private TextView emptyText;
    private RequestManager requestManager;
    /**
     * Kept in the same order as the adapter's names, so a row's position indexes it directly.
     */
    private final List<City> cities = new ArrayList<City>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_city);

        ImageButton backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        backButton.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
        titleText.setText(R.string.start_choose_city);

        emptyText = (TextView) findViewById(R.id.textView_city_empty);
        cityListView = (ListView) findViewById(R.id.listView_city);
        // The empty view also carries status text: loading, no cities, or an error.
        cityListView.setEmptyView(emptyText);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCityChosen(cities.get(position));
            }
        });

        requestCities();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still in flight so no callback touches the views after the screen is
        // gone.
        if (requestManager != null) {
            requestManager.cancel();
        }
    }

    private void requestCities() {
        // Shown in the empty view until a reply arrives.
        emptyText.setText(R.string.start_loading);
        HttpRequest request = new HttpRequest(UrlData.URL_CITY_LIST, HttpUtils.createParams(this));
        request.setRequestCode(CITY_LIST_REQUEST);
        requestManager = new RequestManager(this, this);
        requestManager.send(request);
    }

    private void onCityChosen(City city) {
        if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putExtra("city_id", city.id);
            data.putExtra("city_name", city.name);
            setResult(RESULT_OK, data);
        } else {
            Intent intent = new Intent(this, ChoiceEstateActivity.class);
            intent.putExtra("city_id", city.id);
            intent.putExtra("city_name", city.name);
            intent.putExtra("flag", getIntent().getStringExtra("flag"));
            WelcomeActivity.copyLaunchExtras(getIntent(), intent);
            startActivity(intent);
        }
        // Both paths close this screen, so going back from the estate screen does not return here.
        finish();
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, String content) {
        CityListResponse response = parse(content);
        // Cleared before refilling, so a failed reply leaves an empty list rather than the old
        // cities.
        cities.clear();
        if (response != null && "0".equals(response.status) && response.list != null) {
            cities.addAll(response.list);
            // Set on success too; it only shows when the list turns out to be empty.
            emptyText.setText(R.string.start_no_city);
        } else {
            // Uses the server's msg when it is non-empty, and otherwise the generic failure text.
            emptyText.setText(response != null && response.msg != null && !"".equals(response.msg)
                    ? response.msg : getString(R.string.start_load_failed));
        }
        List<String> names = new ArrayList<String>();
        for (City city : cities) {
            names.add(city.name);
        }
        // A new adapter is built for each reply from the current names.
        cityListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onFailure(HttpRequest httpRequest, String message) {
        emptyText.setText(R.string.start_load_failed);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageButton_titleBarLeft) {
            finish();
        }
    }

    /**
     * Returns null for malformed JSON, and callers treat that the same as a failed reply.
     */
    static CityListResponse parse(String content) {
        try {
            return new Gson().fromJson(content, CityListResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** One city of the list. */
    public static class City {
        public String id;
        public String name;
    }

    /** The reply of UrlData.URL_CITY_LIST. */
    public static class CityListResponse {
        public String status;
        public String msg;
        public List<City> list;
    }
}
