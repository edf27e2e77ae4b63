/*
 * Shows one activity's details as text and lets the member mark interest in it or apply for it,
 * then reports back which of the two succeeded. onCreate reads the id and title from the intent,
 * adds the two actions and loads the detail. Each action, after a login check, posts the join
 * request; on reply it records its flag, shows the server's message and reloads the detail so the
 * counts refresh. finish always returns RESULT_OK with both flags, so the opener gets a result
 * even when nothing changed.
 */
package com.lorlatec.app.neighbor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.lorlatec.R;
import com.lorlatec.app.InfoScreenActivity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.LoginUtil;
import com.lorlatec.utils.ToastUtils;
import com.loopj.android.http.RequestParams;

/**
 * 活动详情：one local activity (extras "id" and "type", the kind shown as the title) from
 * URL_ACTIVITY_DETAIL ({"status": "0", "title", "address", "time", "content", "peopleInterest",
 * "peopleApply"}). The member can mark interest or apply (URL_ACTIVITY_JOIN, "action" "interest"
 * or "apply"); the result tells the opener which of the two succeeded here (booleans
 * "tagInterest" and "tagApply"), so it can raise its counts.
 */
public class ActivityDetailActivity extends InfoScreenActivity {

    private String activityId;
    private boolean tagInterest;
    /**
     * Both flags only ever turn true here; joining again with the same action leaves them true.
     */
    private boolean tagApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityId = getIntent().getStringExtra("id");
        String type = getIntent().getStringExtra("type");
        // A null or empty type falls back to the generic detail title.
        setTitleText(type == null || type.length() == 0 ? getString(R.string.root_activity_detail) : type);
        addAction(getString(R.string.root_interest), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                join("interest");
            }
        });
        addAction(getString(R.string.root_apply), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                join("apply");
            }
        });
        load();
    }

    private void load() {
        RequestParams params = params();
        // String.valueOf turns a missing id into the text "null" rather than throwing.
        params.put("id", String.valueOf(activityId));
        params.put("mid", "" + preference.getMemberId());
        request(UrlData.URL_ACTIVITY_DETAIL, params, new ReplyHandler() {
            @Override
            public void onReply(JsonObject reply) {
                // The detail is shown as one block: title, time, place, the interest and apply
                // counts, then the content.
                showInfo(str(reply, "title") + "\n\n时间：" + str(reply, "time") + "\n地点：" + str(reply, "address")
                        + "\n" + str(reply, "peopleInterest") + "人感兴趣  " + str(reply, "peopleApply") + "人报名\n\n"
                        + str(reply, "content"));
            }
        });
    }

    private void join(final String action) {
        // When needLogin returns true, no request is sent.
        if (LoginUtil.needLogin(this)) {
            return;
        }
        RequestParams params = params();
        params.put("id", String.valueOf(activityId));
        params.put("mid", "" + preference.getMemberId());
        params.put("action", action);
        request(UrlData.URL_ACTIVITY_JOIN, params, new ReplyHandler() {
            @Override
            public void onReply(JsonObject reply) {
                // Any action other than "apply" counts as interest.
                if ("apply".equals(action)) {
                    tagApply = true;
                } else {
                    tagInterest = true;
                }
                ToastUtils.show(ActivityDetailActivity.this, str(reply, "msg"));
                // Reloading after a successful join fetches the updated counts.
                load();
            }
        });
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("tagInterest", tagInterest);
        data.putExtra("tagApply", tagApply);
        setResult(RESULT_OK, data);
        super.finish();
    }
}
