/*
 * Shows the businesses of one type and opens the dialer when one is tapped. onCreate reads the
 * title and the type, builds an adapter with no data and calls loadBusinesses. That method sends
 * the type with the common parameters, and the reply fills the adapter that onItemClick reads from
 * by position. No network, an error status, an unparseable body or a failed request each end in a
 * toast and leave the empty view showing.
 */
package com.lorlatec.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 商家列表：the businesses of one service kind near the estate, for the home options that have no
 * screen of their own and the local activities' categories. Extras "title" and "type" (both the
 * option's or category's name). Loads
 * URL_BUSINESS_LIST (params mid, eid, userid, type); a tap dials the business.
 */
public class BusinessListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Filled only by a successful reply; onItemClick reads its rows by position.
     */
    private CommonAdapter<Business> businessAdapter;
    /**
     * Not null after onCreate, so the request always carries a "type" parameter, sent as an empty
     * string when the extra was missing.
     */
    private String businessType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_list);
        StatusBarUtils.setStatusBar(this);

        String title = getIntent().getStringExtra("title");
        businessType = getIntent().getStringExtra("type");
        if (businessType == null) {
            businessType = "";
        }
        initTitleBar();
        // An empty or missing title falls back to menu_business_title.
        setTitleText(StringUtils.isEmpty(title) ? getString(R.string.menu_business_title) : title);

        ListView listView = findView(R.id.listView_menuList);
        listView.setEmptyView(findView(R.id.textView_menuEmpty));
        businessAdapter = new CommonAdapter<Business>(this, null, R.layout.item_menu_row) {
            @Override
            public void convert(ViewHolder viewHolder, Business business) {
                ((TextView) viewHolder.getView(R.id.textView_menuRowTitle)).setText(business.name);
                ((TextView) viewHolder.getView(R.id.textView_menuRowInfo)).setText(business.summary);
                ((TextView) viewHolder.getView(R.id.textView_menuRowExtra)).setText(
                        (business.address == null ? "" : business.address + "  ")
                                + (business.phone == null ? "" : business.phone));
            }
        };
        listView.setAdapter(businessAdapter);
        listView.setOnItemClickListener(this);

        loadBusinesses();
    }

    private void loadBusinesses() {
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.network_is_disabled);
            return;
        }
        RequestParams params = HttpUtils.createParams(this);
        // Added on top of createParams so the common parameters go with it.
        params.put("type", businessType);
        HttpUtils.post(this, UrlData.URL_BUSINESS_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                BusinessListResponse response = JsonUtils.fromJson(content, BusinessListResponse.class);
                // Status "0" replaces the adapter data, another status shows the server's msg, and
                // a null parse result shows the generic failure text.
                if (response != null && "0".equals(response.getStatus())) {
                    businessAdapter.setData(response.data);
                } else if (response != null) {
                    ToastUtils.show(BusinessListActivity.this, response.getMsg());
                } else {
                    ToastUtils.show(BusinessListActivity.this, R.string.menu_load_failed);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.show(BusinessListActivity.this, R.string.menu_load_failed);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Business business = businessAdapter.getItem(position);
        // With no phone there is nothing to dial, so a toast shows instead of the dialer.
        if (StringUtils.isEmpty(business.phone)) {
            ToastUtils.show(this, R.string.menu_no_phone);
            return;
        }
        try {
            // ACTION_DIAL only puts the number into the dialer without placing the call, so no
            // call permission is needed.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + business.phone)));
        } catch (ActivityNotFoundException e) {
            // When no app handles the dial intent, the number is shown as a toast so the user can
            // still read it.
            ToastUtils.show(this, business.phone);
        }
    }

    /** Reply of URL_BUSINESS_LIST: {status ("0" = ok), msg, data: [business]}. */
    static class BusinessListResponse extends MessageResponseEntity {
        ArrayList<Business> data;
    }

    /**
     * Gson fills these fields by name from each entry of data, and a field missing from the reply
     * stays null.
     */
    static class Business {
        String id;
        String type;
        String name;
        String summary;
        String address;
        String phone;
    }
}
