/*
 * Lists a member's questions to one service desk with their answers, and routes to asking,
 * following up and rating. deskId, from the extra "id", keys everything: it is sent as gov_id on
 * each load and passed to each screen opened from here. load() fills questionIds and the displayed
 * rows in the same order, so a tapped row's index finds its question id. Both are rebuilt on every
 * reply, and the list is reloaded whenever an opened screen returns or a new intent arrives.
 */
package com.lorlatec.app;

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
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线咨询：the member's questions to one service desk (extras "id", the desk, and "name", its
 * name) with their answers, from URL_ONLINE_CONSULTATION_LIST ({"status": "0", "list":
 * [{"id", "content", "reply"}]}). New questions go through OnlineRepairsActivity ("新增咨询"), a
 * question's follow-up too ("咨询详情");
 * the desk's service can be rated (RateServiceActivity). RateServiceActivity comes back here with
 * the extra "rateservice", and the list is read again.
 */
public class OnlineConsultationActivity extends InfoScreenActivity {

    /**
     * May be null when the extra is missing. load() then sends the text "null", because
     * String.valueOf turns a null object into that word.
     */
    private String deskId;
    /**
     * Runs parallel to the shown rows: entry i is the id of row i, counted after any header views.
     * load() keeps the two in step.
     */
    private final List<String> questionIds = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deskId = getIntent().getStringExtra("id");
        String name = getIntent().getStringExtra("name");
        // A missing or empty "name" falls back to the generic consultation title.
        setTitleText(name == null || name.length() == 0 ? getString(R.string.root_online_consultation) : name);
        addAction(getString(R.string.root_new_consultation), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OnlineConsultationActivity.this, OnlineRepairsActivity.class);
                intent.putExtra("flag", "新增咨询");
                intent.putExtra("gov_id", deskId);
                // Started for a result so that onActivityResult reloads the list when the question
                // screen closes, whatever its result code.
                startActivityForResult(intent, 0);
            }
        });
        addAction(getString(R.string.root_rate), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OnlineConsultationActivity.this, RateServiceActivity.class);
                // Not started for a result, so onActivityResult never fires for it. The reload
                // after a rating comes through onNewIntent instead.
                intent.putExtra("type", RateServiceActivity.TYPE_SHENGHUO_SERVICE);
                intent.putExtra("id", deskId);
                intent.putExtra("manage_id", deskId);
                startActivity(intent);
            }
        });
        // A question opens its detail, where a follow-up is asked (咨询详情, ZhuiWenUrl).
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by the header views. For example, with one header, position
                // 3 is question index 2. The range check ignores taps on headers and on rows
                // beyond the loaded ids.
                int index = position - listView.getHeaderViewsCount();
                if (index >= 0 && index < questionIds.size()) {
                    Intent intent = new Intent(OnlineConsultationActivity.this, OnlineRepairsActivity.class);
                    intent.putExtra("flag", "咨询详情");
                    intent.putExtra("cid", questionIds.get(index));
                    intent.putExtra("gov_id", deskId);
                    startActivityForResult(intent, 0);
                }
            }
        });
        load();
    }

    /**
     * Reloads on any new intent without reading its extras. getIntent() still returns the original
     * intent, so deskId is unchanged.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Back from a rating ("rateservice" = "ok").
        load();
    }

    /**
     * Every result, including a cancel, triggers a reload. Neither requestCode nor resultCode is
     * checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        load();
    }

    private void load() {
        RequestParams params = params();
        params.put("gov_id", String.valueOf(deskId));
        params.put("mid", "" + preference.getMemberId());
        request(UrlData.URL_ONLINE_CONSULTATION_LIST, params, new ReplyHandler() {
            @Override
            public void onReply(JsonObject reply) {
                // Cleared before refilling so ids never pile up across reloads. rows is a fresh
                // list that replaces the adapter wholesale.
                questionIds.clear();
                List<String> rows = new ArrayList<String>();
                JsonElement list = reply.get("list");
                if (list != null && list.isJsonArray()) {
                    for (JsonElement item : (JsonArray) list) {
                        // A non-object entry is skipped for both lists, which keeps the ids and
                        // the rows the same length.
                        if (!item.isJsonObject()) {
                            continue;
                        }
                        JsonObject question = item.getAsJsonObject();
                        questionIds.add(str(question, "id"));
                        String answer = str(question, "reply");
                        // An empty answer shows the waiting placeholder instead. For example,
                        // {"content":"A","reply":""} becomes 问：A on one line and 答：（待回复） on the
                        // next.
                        rows.add("问：" + str(question, "content") + "\n答：" + (answer.length() == 0 ? "（待回复）" : answer));
                    }
                }
                // An empty list shows the no-data message. When there are rows, the info text is
                // cleared.
                showInfo(rows.isEmpty() ? getString(R.string.root_no_data) : "");
                setListAdapter(new ArrayAdapter<String>(OnlineConsultationActivity.this,
                        android.R.layout.simple_list_item_1, rows));
            }
        });
    }
}
