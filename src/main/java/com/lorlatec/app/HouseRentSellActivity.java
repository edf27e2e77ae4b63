/*
 * Fetches the estate's house offers once and keeps them in allHouses. The list then shows a
 * filtered copy chosen by the radio group. The network reply replaces allHouses and calls
 * showCheckedKind. A change of radio button calls showCheckedKind again on the stored list, with
 * no new request. Tapping a row opens the dialer for that house's phone number.
 */
package com.lorlatec.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.adapter.CommonAdapter;
import com.lorlatec.utils.adapter.ViewHolder;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

/**
 * 房屋租售：houses of the estate offered for rent or for sale (URL_HOUSE_RENT_SELL, params mid, eid,
 * userid), with a switch between all, rent ("出租") and sale ("出售"). Extra "title" (the menu
 * item's name; empty = 房屋租售). A tap dials the contact.
 */
public class HouseRentSellActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Built with no data and filled only through setData in showCheckedKind.
     */
    private CommonAdapter<House> houseAdapter;
    /** Every house of the last reply; the list shows the ones of the checked kind. */
    private ArrayList<House> allHouses = new ArrayList<House>();
    private RadioGroup kindGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_rent_sell);
        StatusBarUtils.setStatusBar(this);

        String title = getIntent().getStringExtra("title");
        initTitleBar();
        setTitleText(StringUtils.isEmpty(title) ? getString(R.string.menu_house_rent_sell_title) : title);

        kindGroup = findView(R.id.radioGroup_houseKind);
        kindGroup.setOnCheckedChangeListener(this);

        ListView listView = findView(R.id.listView_menuList);
        listView.setEmptyView(findView(R.id.textView_menuEmpty));
        // Null fields are shown as empty text through text(), so a row never reads "null".
        houseAdapter = new CommonAdapter<House>(this, null, R.layout.item_menu_row) {
            @Override
            public void convert(ViewHolder viewHolder, House house) {
                ((TextView) viewHolder.getView(R.id.textView_menuRowTitle)).setText(
                        "[" + text(house.kind) + "] " + text(house.title));
                ((TextView) viewHolder.getView(R.id.textView_menuRowInfo)).setText(
                        text(house.area) + "  " + text(house.price));
                ((TextView) viewHolder.getView(R.id.textView_menuRowExtra)).setText(
                        text(house.contact) + "  " + text(house.phone) + "  " + text(house.time));
            }
        };
        listView.setAdapter(houseAdapter);
        listView.setOnItemClickListener(this);

        loadHouses();
    }

    private void loadHouses() {
        // Without a network connection nothing is requested. allHouses stays empty and the list
        // shows its empty view.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.network_is_disabled);
            return;
        }
        HttpUtils.post(this, UrlData.URL_HOUSE_RENT_SELL, HttpUtils.createParams(this),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        // A reply that JsonUtils cannot turn into a HouseListResponse comes back
                        // null and ends in the generic load-failed toast.
                        HouseListResponse response = JsonUtils.fromJson(content, HouseListResponse.class);
                        if (response != null && "0".equals(response.getStatus())) {
                            // A missing data array becomes an empty list, so the filter loop in
                            // showCheckedKind never meets null.
                            allHouses = response.data == null ? new ArrayList<House>() : response.data;
                            showCheckedKind();
                        } else if (response != null) {
                            // A parsed reply whose status is not "0" shows the server's own msg
                            // and leaves the shown list unchanged.
                            ToastUtils.show(HouseRentSellActivity.this, response.getMsg());
                        } else {
                            ToastUtils.show(HouseRentSellActivity.this, R.string.menu_load_failed);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        ToastUtils.show(HouseRentSellActivity.this, R.string.menu_load_failed);
                    }
                });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        showCheckedKind();
    }

    private void showCheckedKind() {
        // Any checked id other than rent or sell, including -1 when nothing is checked, leaves
        // kind null, and every house is shown.
        int checked = kindGroup.getCheckedRadioButtonId();
        String kind = null;
        if (checked == R.id.radioButton_houseRent) {
            // Matching uses the string resource's text, so the resource must equal the reply's
            // kind exactly. With rent checked and kinds [出租, 出售, 出租], two houses are shown.
            kind = getString(R.string.menu_house_rent);
        } else if (checked == R.id.radioButton_houseSell) {
            kind = getString(R.string.menu_house_sell);
        }
        ArrayList<House> shown = new ArrayList<House>();
        for (House house : allHouses) {
            if (kind == null || kind.equals(house.kind)) {
                shown.add(house);
            }
        }
        // A fresh list each time, so allHouses keeps every house for the next switch.
        houseAdapter.setData(shown);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        House house = houseAdapter.getItem(position);
        // Houses with an empty or missing phone only show a toast.
        if (StringUtils.isEmpty(house.phone)) {
            ToastUtils.show(this, R.string.menu_no_phone);
            return;
        }
        try {
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + house.phone)));
        } catch (ActivityNotFoundException e) {
            // When no app handles dialing, the number is shown as a toast.
            ToastUtils.show(this, house.phone);
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /** Reply of URL_HOUSE_RENT_SELL: {status ("0" = ok), msg, data: [house]}. */
    static class HouseListResponse extends MessageResponseEntity {
        ArrayList<House> data;
    }

    /**
     * Fields are filled from the reply by JsonUtils and may be null.
     */
    static class House {
        String id;
        /** "出租" or "出售". */
        String kind;
        String title;
        String area;
        String price;
        String contact;
        String phone;
        String time;
    }
}
