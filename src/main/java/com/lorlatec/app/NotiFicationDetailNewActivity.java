/*
 * Loads one notice by the "id" extra and shows its title, time and content as the header text,
 * with a single action button that also shows the review count. The button exists before the reply
 * and reads "0" until load fills reviewCount; tapping it opens the review list with the current
 * count, and coming back from that list always calls load again.
 */
package com.lorlatec.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.lorlatec.R;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.DateUtils;
import com.loopj.android.http.RequestParams;

/**
 * 通知详情：one estate notice (extra "id") from URL_NOTIFICATION_DETAIL ({"status": "0", "title",
 * "content", "createtime" (epoch seconds), "reviewCount"}), with a button to its reviews
 * (AllReviewListNewPageActivity, review type "inform").
 */
public class NotiFicationDetailNewActivity extends InfoScreenActivity {

    private String noticeId;
    /**
     * Stays the text "0" until a reply names another count; it travels to the review list as text,
     * not a number.
     */
    private String reviewCount = "0";
    private Button reviewButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.root_notice_detail);
        noticeId = getIntent().getStringExtra("id");
        reviewButton = addAction(getString(R.string.root_reviews_count, reviewCount), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NotiFicationDetailNewActivity.this, AllReviewListNewPageActivity.class);
                intent.putExtra("id", noticeId);
                intent.putExtra("rvtype", "inform");
                intent.putExtra("totalReviewCount", reviewCount);
                startActivityForResult(intent, 0);
            }
        });
        load();
    }

    private void load() {
        RequestParams params = params();
        params.put("id", String.valueOf(noticeId));
        request(UrlData.URL_NOTIFICATION_DETAIL, params, new ReplyHandler() {
            @Override
            public void onReply(JsonObject reply) {
                String time = "";
                try {
                    time = DateUtils.format(Long.parseLong(str(reply, "createtime")), "yyyy-MM-dd HH:mm");
                } catch (NumberFormatException e) {
                    // A non-numeric createtime is shown as is, and an absent one as the empty
                    // string.
                    time = str(reply, "createtime");
                }
                showInfo(str(reply, "title") + "\n" + time + "\n\n" + str(reply, "content"));
                // An empty or absent reviewCount falls back to "0", so the button never shows a
                // blank count.
                reviewCount = str(reply, "reviewCount").length() == 0 ? "0" : str(reply, "reviewCount");
                reviewButton.setText(getString(R.string.root_reviews_count, reviewCount));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not checked, so any return from the review list, even a
        // cancelled one, triggers the reload.
        super.onActivityResult(requestCode, resultCode, data);
        // The review list hands back its count; reloading shows it as the server has it.
        load();
    }
}
