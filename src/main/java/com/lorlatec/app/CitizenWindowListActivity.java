/*
 * Fetches the nearby service windows once on create and lists each as name, address, then hours
 * and phone on one line; tapping a row opens the dialer with that window's number. The reply
 * handler of loadWindows fills windowAdapter, and onItemClick reads it back by position, so the
 * adapter must exist before loadWindows runs.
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

import java.util.ArrayList;

/**
 * 市民窗口：the public service windows near the estate (URL_CITIZEN_WINDOW_LIST, params mid, eid,
 * userid): name, address, opening hours and phone. Extra "title" (the menu item's name; empty =
 * 市民窗口). A tap dials the window's phone.
 */
public class CitizenWindowListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private CommonAdapter<CitizenWindow> windowAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citizen_window_list);
        StatusBarUtils.setStatusBar(this);

        String title = getIntent().getStringExtra("title");
        initTitleBar();
        // A null or empty "title" extra falls back to the built-in window title.
        setTitleText(StringUtils.isEmpty(title) ? getString(R.string.menu_citizen_window_title) : title);

        ListView listView = findView(R.id.listView_menuList);
        listView.setEmptyView(findView(R.id.textView_menuEmpty));
        // The third line joins hours and phone with two spaces and drops either part when it is
        // null. Hours "9-17" and phone "12345" give "9-17  12345". Hours alone give "9-17  ",
        // trailing spaces included.
        windowAdapter = new CommonAdapter<CitizenWindow>(this, null, R.layout.item_menu_row) {
            @Override
            public void convert(ViewHolder viewHolder, CitizenWindow window) {
                ((TextView) viewHolder.getView(R.id.textView_menuRowTitle)).setText(window.name);
                ((TextView) viewHolder.getView(R.id.textView_menuRowInfo)).setText(window.address);
                ((TextView) viewHolder.getView(R.id.textView_menuRowExtra)).setText(
                        (window.hours == null ? "" : window.hours + "  ") + (window.phone == null ? "" : window.phone));
            }
        };
        listView.setAdapter(windowAdapter);
        listView.setOnItemClickListener(this);

        loadWindows();
    }

    private void loadWindows() {
        // With no network the request is skipped and the list keeps its empty view.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.network_is_disabled);
            return;
        }
        HttpUtils.post(this, UrlData.URL_CITIZEN_WINDOW_LIST, HttpUtils.createParams(this),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        // Status "0" replaces the rows with data; another status shows the
                        // server's msg; content that does not parse shows the generic failure.
                        WindowListResponse response = JsonUtils.fromJson(content, WindowListResponse.class);
                        if (response != null && "0".equals(response.getStatus())) {
                            windowAdapter.setData(response.data);
                        } else if (response != null) {
                            ToastUtils.show(CitizenWindowListActivity.this, response.getMsg());
                        } else {
                            ToastUtils.show(CitizenWindowListActivity.this, R.string.menu_load_failed);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // Network and HTTP errors share the generic failure text with an
                        // unparseable reply, and the list is left as it was.
                        ToastUtils.show(CitizenWindowListActivity.this, R.string.menu_load_failed);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CitizenWindow window = windowAdapter.getItem(position);
        // isEmpty catches both a null and an empty phone, so a window without a number gets a
        // toast instead of an empty dial.
        if (StringUtils.isEmpty(window.phone)) {
            ToastUtils.show(this, R.string.menu_no_phone);
            return;
        }
        try {
            // ACTION_DIAL fills the dialer with the number and leaves placing the call to the
            // user.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + window.phone)));
        } catch (ActivityNotFoundException e) {
            // Without an app for dialing, the number is shown in a toast.
            ToastUtils.show(this, window.phone);
        }
    }

    /** Reply of URL_CITIZEN_WINDOW_LIST: {status ("0" = ok), msg, data: [window]}. */
    static class WindowListResponse extends MessageResponseEntity {
        ArrayList<CitizenWindow> data;
    }

    /**
     * One window from the reply's data array; hours and phone may be missing, and both the row
     * text and the tap allow for that.
     */
    static class CitizenWindow {
        String id;
        String name;
        String address;
        String hours;
        String phone;
    }
}
