/*
 * Fetches the city services once when the screen is created and lists each as a row, then sends a
 * tap to the service's web page or to the dialer. The reply handler in loadServices fills
 * serviceAdapter, and onItemClick reads rows back from it by position, so onCreate builds the
 * adapter before loading.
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
import com.lorlatec.entity.WebIntentEntity;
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
 * 市民之家：the city services offered to the estate's residents (URL_CITIZEN_HOME_LIST, params mid,
 * eid, userid). Extra "title" (the menu item's name; empty = 市民之家). A tap opens the service's
 * page, or dials its phone when it has no page. The starters only open it for a logged-in user.
 */
public class CitizenHomeListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Empty until a successful reply; every row a tap can reach comes from loadServices.
     */
    private CommonAdapter<CitizenService> serviceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citizen_home_list);
        StatusBarUtils.setStatusBar(this);

        String title = getIntent().getStringExtra("title");
        initTitleBar();
        // A null or empty "title" extra falls back to the built-in title resource.
        setTitleText(StringUtils.isEmpty(title) ? getString(R.string.menu_citizen_home_title) : title);

        ListView listView = findView(R.id.listView_menuList);
        listView.setEmptyView(findView(R.id.textView_menuEmpty));
        // Each row shows the name, the summary and, when there is one, the phone on the third
        // line; an empty phone gives a blank third line.
        serviceAdapter = new CommonAdapter<CitizenService>(this, null, R.layout.item_menu_row) {
            @Override
            public void convert(ViewHolder viewHolder, CitizenService service) {
                ((TextView) viewHolder.getView(R.id.textView_menuRowTitle)).setText(service.name);
                ((TextView) viewHolder.getView(R.id.textView_menuRowInfo)).setText(service.summary);
                ((TextView) viewHolder.getView(R.id.textView_menuRowExtra)).setText(
                        StringUtils.isEmpty(service.phone) ? "" : service.phone);
            }
        };
        listView.setAdapter(serviceAdapter);
        listView.setOnItemClickListener(this);

        loadServices();
    }

    private void loadServices() {
        // Without a network nothing is sent and the list keeps its empty view, with only a toast
        // to explain it.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.network_is_disabled);
            return;
        }
        HttpUtils.post(this, UrlData.URL_CITIZEN_HOME_LIST, HttpUtils.createParams(this),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        // Branches on the parsed reply: status "0" fills the list, any other
                        // status shows the server's msg, and content that does not parse shows the
                        // generic load failure.
                        ServiceListResponse response = JsonUtils.fromJson(content, ServiceListResponse.class);
                        if (response != null && "0".equals(response.getStatus())) {
                            serviceAdapter.setData(response.data);
                        } else if (response != null) {
                            ToastUtils.show(CitizenHomeListActivity.this, response.getMsg());
                        } else {
                            ToastUtils.show(CitizenHomeListActivity.this, R.string.menu_load_failed);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // Transport and HTTP errors end here with the same generic message as an
                        // unparseable reply.
                        ToastUtils.show(CitizenHomeListActivity.this, R.string.menu_load_failed);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CitizenService service = serviceAdapter.getItem(position);
        // A page takes precedence over a phone: a service with both a url and a phone opens the
        // page, and only a service without a url dials.
        if (!StringUtils.isEmpty(service.url)) {
            Intent intent = new Intent(this, CommonWebViewActivity2.class);
            // The web screen is asked to hide its panel and gets the service's name as its title.
            intent.putExtra("isHidePanel", true);
            intent.putExtra("webIntentEntity", new WebIntentEntity(service.url, service.name));
            startActivity(intent);
        } else if (!StringUtils.isEmpty(service.phone)) {
            try {
                // ACTION_DIAL only fills the dialer with the number and does not place the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + service.phone)));
            } catch (ActivityNotFoundException e) {
                // When no app can handle dialing, the number is shown so the user can still read
                // it.
                ToastUtils.show(this, service.phone);
            }
        } else {
            ToastUtils.show(this, R.string.menu_no_phone);
        }
    }

    /** Reply of URL_CITIZEN_HOME_LIST: {status ("0" = ok), msg, data: [service]}. */
    static class ServiceListResponse extends MessageResponseEntity {
        ArrayList<CitizenService> data;
    }

    /**
     * One row of the reply; whether phone and url are empty decides what a tap does in
     * onItemClick.
     */
    static class CitizenService {
        String id;
        String name;
        String summary;
        String phone;
        /** A web page of the service (absolute), or empty. */
        String url;
    }
}
