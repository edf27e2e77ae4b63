package com.lorlatec.app;

import android.content.Intent;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.entity.NotificationReviewResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Writes a review of a notice, or a reply to one of its reviews. Extras: "reviewOrReply" (0 a
 * review, 1 a reply), "rvtype" (the kind of item, e.g. "inform"), "cid" (the item's id) and, for a
 * reply, "nickname" (whom it answers, put before the text). Sent to ALL_REVIEW_URL; on success
 * the result (code 0) carries "successReview" and the screen closes.
 */
public class NotificationReviewActivity extends BaseReviewActivity {

    @Override
    protected void setTitleText(TextView tv) {
        tv.setText(R.string.root_reviews);
    }

    @Override
    protected void submitFeedback(String content) {
        Intent intent = getIntent();
        RequestParams params = HttpUtils.createParams(this);
        params.put("eid", "" + preference.getEid());
        params.put("mid", "" + preference.getMid());
        params.put("rvtype", String.valueOf(intent.getStringExtra("rvtype")));
        params.put("cid", String.valueOf(intent.getStringExtra("cid")));
        String nickname = intent.getStringExtra("nickname");
        if (intent.getIntExtra("reviewOrReply", 0) == 1 && nickname != null) {
            content = getString(R.string.reply_prefix).replace("*", nickname) + content;
        }
        params.put("content", content);
        HttpUtils.post(this, UrlData.ALL_REVIEW_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                feedbackDialog.show();
            }

            @Override
            public void onSuccess(String reply) {
                NotificationReviewResponseEntity entity = NotificationReviewResponseEntity.getInstance(reply);
                if (entity == null) {
                    ToastUtils.show(NotificationReviewActivity.this, R.string.get_data_error);
                    return;
                }
                ToastUtils.show(NotificationReviewActivity.this, entity.getMsg());
                if ("0".equals(entity.getStatus())) {
                    Intent data = new Intent();
                    data.putExtra("successReview", "successReview");
                    setResult(0, data);
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable error, String reply) {
                ToastUtils.show(NotificationReviewActivity.this, R.string.get_data_failure);
            }

            @Override
            public void onFinish() {
                feedbackDialog.dismiss();
            }
        });
    }
}
