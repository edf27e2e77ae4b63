/*
 * Collects a complaint text and a contact phone, checks both and the network on the device, then
 * posts them in one request. The submit button is locked with a "submitting" label from the
 * request's start callback to its finish callback, so repeated taps cannot send a second request
 * while one is pending. On success the screen closes. Otherwise the server's message or a general
 * failure toast is shown, and the typed text stays for another try.
 */
package com.lorlatec.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 物业投诉：a resident writes a complaint to the estate's property company and sends it
 * (URL_WUYE_COMPLAIN, params mid, eid, userid, content, phone; MessageResponseEntity, "0" = taken).
 * The phone starts as the user's own. The starters open it for owners only; it takes no extras.
 */
public class WuyeComplainActivity extends BaseActivity {

    private EditText contentInput;
    private EditText phoneInput;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuye_complain);
        StatusBarUtils.setStatusBar(this);
        initTitleBar();
        setTitleText(R.string.menu_complain_title);

        contentInput = findView(R.id.editText_complainContent);
        phoneInput = findView(R.id.editText_complainPhone);
        submitButton = findView(R.id.button_complainSubmit);
        String phone = preference.getPhone();
        // When no phone is stored, the user id is shown instead; it passes the phone check below
        // only if it is 7 to 12 digits.
        phoneInput.setText(StringUtils.isEmpty(phone) ? preference.getUserId() : phone);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_complainSubmit) {
            submitComplaint();
        } else {
            super.onClick(v);
        }
    }

    private void submitComplaint() {
        String content = contentInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        if (content.length() == 0) {
            ToastUtils.show(this, R.string.menu_complain_empty);
            return;
        }
        // The whole trimmed text must be 7 to 12 digits, since matches tests the entire string:
        // "0311123456" passes, while "+8613800000000" or "123-4567" is refused.
        if (!phone.matches("\\d{7,12}")) {
            ToastUtils.show(this, R.string.menu_complain_bad_phone);
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.network_is_disabled);
            return;
        }
        // Only content and phone are added here; the other parameters listed for this request come
        // from createParams.
        RequestParams params = HttpUtils.createParams(this);
        params.put("content", content);
        params.put("phone", phone);
        HttpUtils.post(this, UrlData.URL_WUYE_COMPLAIN, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Stays disabled until onFinish, which runs after either success or failure.
                submitButton.setEnabled(false);
                submitButton.setText(R.string.menu_complain_submitting);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MessageResponseEntity response = MessageResponseEntity.getInstance(content);
                // A parsed reply with a status other than "0" shows the server's own msg. A reply
                // that cannot be parsed gives null and falls back to the general failure text.
                if (response != null && "0".equals(response.getStatus())) {
                    ToastUtils.show(WuyeComplainActivity.this, R.string.menu_complain_done);
                    finish();
                } else if (response != null) {
                    ToastUtils.show(WuyeComplainActivity.this, response.getMsg());
                } else {
                    ToastUtils.show(WuyeComplainActivity.this, R.string.menu_load_failed);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.show(WuyeComplainActivity.this, R.string.menu_load_failed);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Restores the button on every outcome. After a success the activity is already
                // finishing, so this only matters after a failure.
                submitButton.setEnabled(true);
                submitButton.setText(R.string.menu_complain_submit);
            }
        });
    }
}
