package com.lorlatec.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorlatec.R;
import com.lorlatec.entity.UrlData;
import com.loopj.android.http.RequestParams;

/**
 * 在线咨询：the member's questions to one service desk (extras "id", the desk, and "name", its
 * name) with their answers, from URL_ONLINE_CONSULTATION_LIST ({"status": "0", "list":
 * [{"id", "content", "reply"}]}). New questions go through OnlineRepairsActivity ("新增咨询");
 * the desk's service can be rated (RateServiceActivity). RateServiceActivity comes back here with
 * the extra "rateservice", and the list is read again.
 */
public class OnlineConsultationActivity extends InfoScreenActivity {

    private String deskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deskId = getIntent().getStringExtra("id");
        String name = getIntent().getStringExtra("name");
        setTitleText(name == null || name.length() == 0 ? getString(R.string.root_online_consultation) : name);
        addAction(getString(R.string.root_new_consultation), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OnlineConsultationActivity.this, OnlineRepairsActivity.class);
                intent.putExtra("flag", "新增咨询");
                intent.putExtra("gov_id", deskId);
                startActivityForResult(intent, 0);
            }
        });
        addAction(getString(R.string.root_rate), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OnlineConsultationActivity.this, RateServiceActivity.class);
                intent.putExtra("type", RateServiceActivity.TYPE_SHENGHUO_SERVICE);
                intent.putExtra("id", deskId);
                intent.putExtra("manage_id", deskId);
                startActivity(intent);
            }
        });
        load();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Back from a rating ("rateservice" = "ok").
        load();
    }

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
                StringBuilder text = new StringBuilder();
                JsonElement list = reply.get("list");
                if (list != null && list.isJsonArray()) {
                    for (JsonElement item : (JsonArray) list) {
                        if (!item.isJsonObject()) {
                            continue;
                        }
                        JsonObject question = item.getAsJsonObject();
                        text.append("问：").append(str(question, "content")).append('\n');
                        String answer = str(question, "reply");
                        text.append("答：").append(answer.length() == 0 ? "（待回复）" : answer).append("\n\n");
                    }
                }
                showInfo(text.length() == 0 ? getString(R.string.root_no_data) : text);
            }
        });
    }
}
