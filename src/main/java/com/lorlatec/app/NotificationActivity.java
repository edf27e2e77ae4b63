/*
 * Shows the estate's notices in a list and opens a tapped notice in its detail screen. onCreate
 * builds the adapter with no rows, binds it to the list along with an empty view, and then calls
 * loadNotices. A successful reply replaces the adapter's rows. onItemClick reads a notice back
 * from that same adapter by position, so a tap only reaches rows that the last successful reply
 * supplied.
 */
package com.lorlatec.app;

import android.content.Intent;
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
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.adapter.CommonAdapter;
import com.lorlatec.utils.adapter.ViewHolder;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

/**
 * 物业信息公告：the notices of the user's estate (URL_NOTIFICATION_LIST, params mid, eid, userid),
 * newest first as the server sends them; a tap opens the notice with its reviews
 * (NotiFicationDetailNewActivity, extra "id").
 */
public class NotificationActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Created in onCreate before loadNotices runs, so the asynchronous reply always finds it set.
     * It is the only store of the loaded notices.
     */
    private CommonAdapter<Notice> noticeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        StatusBarUtils.setStatusBar(this);
        initTitleBar();
        setTitleText(R.string.menu_notification_title);

        ListView listView = findView(R.id.listView_menuList);
        listView.setEmptyView(findView(R.id.textView_menuEmpty));
        // Each row shows the title, then the type name and time separated by two spaces, then the
        // content. text() turns a missing type or time into "" so the middle line never reads
        // "null".
        noticeAdapter = new CommonAdapter<Notice>(this, null, R.layout.item_menu_row) {
            @Override
            public void convert(ViewHolder viewHolder, Notice notice) {
                ((TextView) viewHolder.getView(R.id.textView_menuRowTitle)).setText(notice.message_title);
                ((TextView) viewHolder.getView(R.id.textView_menuRowInfo)).setText(
                        text(notice.message_type_name) + "  " + text(notice.time));
                ((TextView) viewHolder.getView(R.id.textView_menuRowExtra)).setText(notice.message_content);
            }
        };
        listView.setAdapter(noticeAdapter);
        listView.setOnItemClickListener(this);

        // The list is fetched once per creation. Nothing in this screen reloads it.
        loadNotices();
    }

    private void loadNotices() {
        // Without a network the request is skipped with a toast. The list stays empty, so the
        // empty view shows.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.network_is_disabled);
            return;
        }
        HttpUtils.post(this, UrlData.URL_NOTIFICATION_LIST, HttpUtils.createParams(this),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        NoticeListResponse response = JsonUtils.fromJson(content, NoticeListResponse.class);
                        // Status "0" is success. A parsed reply with any other status shows the
                        // server's message. A body that parses to null falls back to the generic
                        // load-failed text.
                        if (response != null && "0".equals(response.getStatus())) {
                            noticeAdapter.setData(response.data);
                        } else if (response != null) {
                            ToastUtils.show(NotificationActivity.this, response.getMsg());
                        } else {
                            ToastUtils.show(NotificationActivity.this, R.string.menu_load_failed);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        ToastUtils.show(NotificationActivity.this, R.string.menu_load_failed);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter directly. No header views are added to this list, so no
        // offset is subtracted.
        Notice notice = noticeAdapter.getItem(position);
        Intent intent = new Intent(this, NotiFicationDetailNewActivity.class);
        // The detail screen gets the notice's id under the key "id". A notice without an id passes
        // null.
        intent.putExtra("id", notice.id);
        startActivity(intent);
    }

    /**
     * Null becomes "" and any other value is returned unchanged, so concatenated labels never
     * contain "null".
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    /** Reply of URL_NOTIFICATION_LIST: {status ("0" = ok), msg, data: [notice]}. */
    static class NoticeListResponse extends MessageResponseEntity {
        /**
         * Filled from the reply's "data" array. When "data" is absent it stays null and is handed
         * to setData as is.
         */
        ArrayList<Notice> data;
    }

    /** One notice; the keys are the ones of the home tab's notices. */
    static class Notice {
        String id;
        String message_type;
        String message_type_name;
        String message_title;
        String message_content;
        String time;
    }
}
