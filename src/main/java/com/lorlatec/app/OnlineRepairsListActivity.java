/*
 * Lists the member's repair requests and routes each one to a follow-up or, when finished, to a
 * choice between follow-up and rating. load() fills repairIds, repairStates and the displayed rows
 * in the same order, one entry per object in "list". A tapped row's index therefore reads its id
 * and state from the two lists. Every screen opened here is started for a result, and any return
 * reloads the list.
 */
package com.lorlatec.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorlatec.R;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.DateUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的报修：the member's online repair requests from URL_ONLINE_REPAIRS_LIST ({"status": "0",
 * "list": [{"id", "content", "createtime", "state"}]}). A tap asks a follow-up question on the
 * request (OnlineRepairsActivity, "继续追问"), or on a finished one (已完成) rates it (评分); the button makes a new request ("在线报修").
 */
public class OnlineRepairsListActivity extends InfoScreenActivity {

    /**
     * Parallel to the rows: entry i is the id of row i, counted after header views. It is rebuilt
     * together with repairStates on every reply.
     */
    private final List<String> repairIds = new ArrayList<String>();
    /**
     * The raw "state" text of each request. Only the exact value "已完成" unlocks rating.
     */
    private final List<String> repairStates = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.root_online_repairs_list);
        addAction(getString(R.string.root_new_repair), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OnlineRepairsListActivity.this, OnlineRepairsActivity.class);
                intent.putExtra("flag", "在线报修");
                // Opened without "cid", which marks it as a new request rather than a follow-up on
                // an existing one.
                startActivityForResult(intent, 0);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views are subtracted first. For example, with no headers, position 0 is
                // repair index 0. Out-of-range indexes are ignored.
                int index = position - listView.getHeaderViewsCount();
                if (index >= 0 && index < repairIds.size()) {
                    // Declared final because the dialog's click listener below uses it after this
                    // method has returned.
                    final Intent intent = new Intent(OnlineRepairsListActivity.this, OnlineRepairsActivity.class);
                    intent.putExtra("flag", "继续追问");
                    intent.putExtra("cid", repairIds.get(index));
                    // Any state other than the exact "已完成", including an empty one, goes straight
                    // to the follow-up.
                    if (!"已完成".equals(repairStates.get(index))) {
                        startActivityForResult(intent, 0);
                        return;
                    }
                    // A finished repair is also rated (RateServiceActivity, TYPE_REPAIRS).
                    final Intent rate = new Intent(OnlineRepairsListActivity.this, RateServiceActivity.class);
                    rate.putExtra("type", RateServiceActivity.TYPE_REPAIRS);
                    rate.putExtra("id", repairIds.get(index));
                    new AlertDialog.Builder(OnlineRepairsListActivity.this)
                            .setItems(new String[]{"继续追问", "评分"}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The dialog's item 0 is the follow-up and item 1 is the
                                    // rating. Both are started for a result so the list reloads
                                    // afterwards.
                                    startActivityForResult(which == 0 ? intent : rate, 0);
                                }
                            }).show();
                }
            }
        });
        load();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any return, regardless of request or result code.
        load();
    }

    private void load() {
        RequestParams params = params();
        params.put("mid", "" + preference.getMemberId());
        request(UrlData.URL_ONLINE_REPAIRS_LIST, params, new ReplyHandler() {
            @Override
            public void onReply(JsonObject reply) {
                // Both lists are cleared before refilling so they stay the same length as the rows
                // built below.
                repairIds.clear();
                repairStates.clear();
                List<String> rows = new ArrayList<String>();
                JsonElement list = reply.get("list");
                if (list != null && list.isJsonArray()) {
                    for (JsonElement item : (JsonArray) list) {
                        // A non-object entry is skipped for ids, states and rows alike, keeping
                        // the three in step.
                        if (!item.isJsonObject()) {
                            continue;
                        }
                        JsonObject repair = item.getAsJsonObject();
                        repairIds.add(str(repair, "id"));
                        repairStates.add(str(repair, "state"));
                        String time;
                        try {
                            // "createtime" is parsed as a long before formatting. A missing or
                            // non-numeric value throws NumberFormatException, and the time is then
                            // left blank.
                            time = DateUtils.format(Long.parseLong(str(repair, "createtime")), "yyyy-MM-dd HH:mm");
                        } catch (NumberFormatException e) {
                            time = "";
                        }
                        // Each row is the content, then on the next line the time and state
                        // separated by two spaces.
                        rows.add(str(repair, "content") + "\n" + time + "  " + str(repair, "state"));
                    }
                }
                // An empty list shows the no-data message. When there are rows, the info text is
                // cleared.
                showInfo(rows.isEmpty() ? getString(R.string.root_no_data) : "");
                setListAdapter(new ArrayAdapter<String>(OnlineRepairsListActivity.this,
                        android.R.layout.simple_list_item_1, rows));
            }
        });
    }
}
