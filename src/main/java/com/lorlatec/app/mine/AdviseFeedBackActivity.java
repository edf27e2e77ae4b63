/*
 * Collects up to 200 characters of feedback, with emoticons, and posts it to the feedback URL
 * together with the stored user's id, sex, nickname and the app version. initViews wires the title
 * bar, word counter, text field and emoticon grid, and afterTextChanged keeps the counter in step
 * with each edit. submitFeedback sends the request, shows a loading dialog for its duration and
 * closes the screen only when the server replies with status "0".
 */
package com.lorlatec.app.mine;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.BaseReviewActivity;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.TextFormatter;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 意见反馈界面
 */
public class AdviseFeedBackActivity extends BaseReviewActivity {

    @Override
    protected void setTitleText(TextView tv) {
        tv.setText(R.string.advise_feedback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentEditText is assigned in initViews, so this cap only takes effect if that has run
        // by the time super.onCreate returns; the filter also truncates pasted or inserted text
        // beyond 200 characters.
        contentEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
    }

    @Override
    public void initViews() {
        TextView publish = findView(R.id.textView_titleBarRight);
        publish.setText(R.string.btn_publish);
        publish.setVisibility(View.VISIBLE);
        publish.setOnClickListener(this);

        ImageButton leftButton = findView(R.id.imageButton_titleBarLeft);
        leftButton.setOnClickListener(this);

        TextView centerTextView = findView(R.id.textView_titleBarTitle);
        setTitleText(centerTextView);

        wordCountView = findView(R.id.textView_wordCount);
        contentEditText = findView(R.id.editText_reviewContent);
        contentEditText.addTextChangedListener(this);
        contentEditText.setOnClickListener(this);

        Button faceButton = findView(R.id.button_face);
        faceButton.setOnClickListener(this);

        emoticonGrid = (GridView) findViewById(R.id.emoticonGridView);
        emoticonGrid.setTag(false);
        emoticonGrid.setAdapter(createEmoticonAdapter(emoticonNames, emoticonImages));
        emoticonGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextFormatter formatter = new TextFormatter(AdviseFeedBackActivity.this);
                try {
                    // Wrapping the name in square brackets gives the token form that
                    // parseEmoticons turns into styled text; if parsing or insertion throws, the
                    // tap is ignored apart from the stack trace.
                    CharSequence text = formatter.parseEmoticons("[" + emoticonNames[position] + "]");
                    int index = contentEditText.getSelectionStart();
                    Editable editable = contentEditText.getEditableText();
                    // getSelectionStart is -1 when there is no cursor, and equals the length when
                    // the cursor is at the end; both cases fall through to append, so only a
                    // cursor strictly inside the text inserts in place.
                    if (index >= 0 && index < editable.length()) {
                        editable.insert(index, text);
                    } else {
                        contentEditText.append(text);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This check trims the text, unlike the counter, so trailing spaces do not count
                // toward the limit warning.
                if (contentEditText.getText().toString().trim().length() >= 200) {
                    ToastUtils.show(AdviseFeedBackActivity.this, R.string.input_limit_tip_200);
                }
            }
        });

        feedbackDialog = new LoadingDialog(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This is the current length, not a remainder: typing 37 characters gives 37.
        int difference = s.toString().length();
        // Lengths over 200 leave the counter unchanged; the length filter normally keeps the text
        // from exceeding that.
        if (difference <= 200) {
            String wordNumberTip = getResources().getString(R.string.input_word_number_tip);
            // Every "0" character in the tip string is replaced by the count, so the resource must
            // contain exactly the placeholder "0" and no other zeros.
            wordCountView.setText(wordNumberTip.replace("0", difference + ""));
        }
    }

    @Override
    protected void submitFeedback(String content) {
        // 请求服务器，发送意见反馈
        MyPreference pf = MyPreference.getInstance(this);
        RequestParams params = HttpUtils.createParams(this);
        params.put("eid", pf.getEid() + "");
        params.put("userid", pf.getUserId());
        params.put("sex", pf.getSex());
        params.put("nickname", pf.getNickname());
        params.put("version", getVersionName());
        params.put("content", content);

        // The request parameters come from HttpUtils.createParams plus the stored profile, so a
        // logged-out profile sends whatever defaults MyPreference returns.
        HttpUtils.sendRequest(this, UrlData.SEND_ADVISE_FEEDBACK_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                feedbackDialog.show();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MessageResponseEntity response = MessageResponseEntity.getInstance(content);
                // Any reply that cannot be parsed, or whose status is not "0", leaves the screen
                // open with no message; the dialog is still closed by onFinish.
                if (response != null && "0".equals(response.getStatus())) {
                    ToastUtils.show(AdviseFeedBackActivity.this, "反馈成功");
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // onFinish also dismisses the dialog after a failure, so the dialog is dismissed
                // twice on that path.
                feedbackDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                feedbackDialog.dismiss();
            }
        });
    }

    /**
     * 获取当前版本
     */
    public String getVersionName() {
        // "0" is returned if the package lookup fails, so the server always gets a version value.
        String versionName = "0";
        try {
            // ---get the package info---
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
