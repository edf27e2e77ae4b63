/*
 * The send button drives one request, built from the typed text, the member ids and the post id
 * read in onCreate; blank text stops before any request is made. The answer decides how the screen
 * ends: status "0" closes it with a result, any other status shows the server message and keeps
 * the text, and a network failure shows a generic error.
 */
package com.lorlatec.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.entity.NotificationReviewResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 评论帖子: writes a review on a neighbourhood post (extras: the post's "id", "reviewOrReply" 0)
 * through ALL_REVIEW_URL with rvtype "tiezi"; status "0" returns RESULT_OK to the post list.
 */
public class TieziReviewActivity extends BaseActivity {

    private EditText contentEdit;
    /**
     * Read once in onCreate and used both as the request's "cid" and as the "id" handed back in
     * the result.
     */
    private String postId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiezi_review);
        initTitleBar();
        setTitleText(R.string.tiezi_review_title);
        postId = getIntent().getStringExtra("id");
        contentEdit = findView(R.id.editText_tiezi_review);
        findView(R.id.button_tiezi_review_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_tiezi_review_send) {
            sendReview();
        } else {
            super.onClick(v);
        }
    }

    private void sendReview() {
        String content = contentEdit.getText().toString().trim();
        // Trimming first means text made only of spaces counts as empty, so nothing is sent for
        // it.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showRes(this, R.string.tiezi_review_empty);
            return;
        }
        RequestParams params = HttpUtils.getRequestParams(this);
        // The member ids come from the preference object inherited from BaseActivity and are
        // turned into strings by the empty-string prefix.
        params.put("eid", "" + preference.getEid());
        params.put("mid", "" + preference.getMid());
        params.put("rvtype", "tiezi");
        params.put("cid", postId);
        params.put("content", content);
        HttpUtils.sendRequest(this, UrlData.ALL_REVIEW_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                NotificationReviewResponseEntity entity = NotificationReviewResponseEntity.getInstance(response);
                // When getInstance gives null the answer is ignored: no toast appears, and the
                // screen stays open with the text kept.
                if (entity == null) {
                    return;
                }
                if ("0".equals(entity.getStatus())) {
                    Intent data = new Intent();
                    data.putExtra("id", postId);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    ToastUtils.showText(TieziReviewActivity.this, entity.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showRes(TieziReviewActivity.this, R.string.network_is_error);
            }
        });
    }
}
