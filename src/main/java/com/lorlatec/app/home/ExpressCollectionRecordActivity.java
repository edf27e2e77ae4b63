/*
 * Lists the member's held parcels, one two-line row each. loadRecords posts to URL_EXPRESS_RECORD,
 * and a parsed reply with status "0" goes to showRecords, which rebuilds the rows list in place
 * and notifies the SimpleAdapter that reads it. Another status shows the server's msg, while an
 * unparseable reply or a failed request shows the generic failure toast. The list loads only when
 * the screen is created.
 */
package com.lorlatec.app.home;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快递代收记录：the parcels the property office holds or held for the member (URL_EXPRESS_RECORD):
 * company, number and arrival, and the pick-up code while waiting or the time it was taken.
 */
public class ExpressCollectionRecordActivity extends BaseActivity {

    /**
     * Backing list of the SimpleAdapter, cleared and refilled in place; each map has "parcel" for
     * the first line and "state" for the second.
     */
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_collection_record);
        setTitleText(R.string.menu_home_express_title);

        ListView listView = findView(R.id.listView_menuHome);
        listView.setEmptyView(findView(R.id.textView_menuHomeEmpty));
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"parcel", "state"}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        loadRecords();
    }

    private void loadRecords() {
        // Without network the list stays empty and the empty view shows, since this is the only
        // load.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.network_is_disabled);
            return;
        }
        HttpUtils.post(this, UrlData.URL_EXPRESS_RECORD, HttpUtils.createParams(this), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                RecordsReply reply = JsonUtils.fromJson(content, RecordsReply.class);
                if (reply == null) {
                    ToastUtils.show(ExpressCollectionRecordActivity.this, R.string.get_data_failure);
                } else if (!"0".equals(reply.getStatus())) {
                    ToastUtils.show(ExpressCollectionRecordActivity.this, reply.getMsg());
                } else {
                    showRecords(reply.data);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.show(ExpressCollectionRecordActivity.this, R.string.get_data_failure);
            }
        });
    }

    private void showRecords(ArrayList<Record> records) {
        rows.clear();
        // A null data list still clears the rows, so the empty view shows.
        if (records != null) {
            for (Record record : records) {
                Map<String, String> row = new HashMap<String, String>();
                // Company, number and arrival time fill the arrival string's format arguments, in
                // that order.
                row.put("parcel", getString(R.string.menu_home_express_arrived, record.company,
                        record.number, record.arrive_time));
                // Only status "1" counts as taken and shows get_time. Every other value, including
                // null, is treated as waiting and shows the pick-up code.
                row.put("state", "1".equals(record.status)
                        ? getString(R.string.menu_home_express_taken, record.get_time)
                        : getString(R.string.menu_home_express_waiting, record.code));
                rows.add(row);
            }
        }
        // Because the adapter reads rows directly, this notify call is what makes it redraw after
        // the refill.
        adapter.notifyDataSetChanged();
    }

    /** Reply to URL_EXPRESS_RECORD. */
    static class RecordsReply extends MessageResponseEntity {
        ArrayList<Record> data;
    }

    /** One parcel; status "0" waiting at the office, "1" taken. */
    static class Record {
        String company;
        String number;
        String arrive_time;
        String code;
        String status;
        String get_time;
    }
}
