/*
 * Lets the user bind a device serial number and password to the member account, or unbind it when
 * the intent carries an "unwrap" extra. The extra's value is stored in action, which decides the
 * title, the button label, the prefilled serial, the binding flag sent, and what a successful
 * reply does. A submit click goes through checkAndCommit for network and empty-field checks, then
 * submitBinding posts the form through RequestManager with this activity as the callback.
 * handleResponse parses the reply. On status "200" it clears or saves the serial and password in
 * userPrefs, starts the next screen and finishes.
 */
package com.lorlatec.app.ohh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.loopj.android.http.RequestParams;

/**
 * 绑定或解绑设备序列号
 */

public class OhhBoundOhhDeviceActivity extends BaseActivity implements RequestCallback {

    @BindView(R.id.imageButton_titleBarLeft)
    ImageButton imageButtonTitleBarLeft;
    @BindView(R.id.textView_titleBarTitle)
    TextView textViewTitleBarTitle;
    @BindView(R.id.loadingView)
    LinearLayout loadingview;
    @BindView(R.id.input_buind_serial_number)
    EditText inputBuindSerialNumber;
    @BindView(R.id.input_buind_serial_password)
    EditText inputBuindSerialPassword;
    @BindView(R.id.btn_commit_bind)
    Button btnCommitBind;

    private OhhBoundOhhDeviceActivity activity;
    /**
     * Holds the "unwrap" extra's value; the request flag and the success handling take the unbind
     * path only when it equals "unwrap", otherwise they bind.
     */
    private String action = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_ohh_device);
        StatusBarUtils.applyStatusBar(this);
        activity = this;
        // Binding has to follow setContentView because the views are found in the inflated layout,
        // and initViews writes to them right after.
        ButterKnife.bind(activity);
        initViews();
    }

    private void initViews() {
        if (getIntent().hasExtra("unwrap")) {
            action = getIntent().getStringExtra("unwrap");
            // Unbind mode relabels the title and button and copies a non-empty stored serial into
            // the field, so only the password must be typed; bind mode keeps the layout's button
            // label and an empty field.
            textViewTitleBarTitle.setText(R.string.unbind_device_serial_number);
            btnCommitBind.setText(R.string.unbind_device);
            if (!userPrefs.getSerialNumber().isEmpty()) {
                inputBuindSerialNumber.setText(userPrefs.getSerialNumber());
            }
        } else {

            textViewTitleBarTitle.setText(R.string.bind_device_serial_number);

        }
    }

    @Override
    @OnClick({R.id.imageButton_titleBarLeft, R.id.btn_commit_bind})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.btn_commit_bind:
                checkAndCommit();
                break;

            default:
                break;
        }
    }

    /**
     * Checks run in order (network, serial, password), and only the first one that fails shows a
     * toast; nothing is sent unless all pass.
     */
    private void checkAndCommit() {
        if (!NetworkUtils2.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, R.string.network_is_disabled);
            return;
        }
        if (inputBuindSerialNumber.getText().length() == 0) {
            ToastUtils.show(activity, "\u8bf7\u8f93\u5165\u5e8f\u5217\u53f7");
        } else if (inputBuindSerialPassword.getText().length() == 0) {
            ToastUtils.show(activity, "\u8bf7\u8f93\u5165\u5bc6\u7801");
        } else {// 提交绑定或解绑
            submitBinding();
        }
    }

    private void submitBinding() {
        RequestManager requestManager = new RequestManager(activity, this);
        RequestParams params = HttpUtils.createParams(activity);
        // The member id is concatenated with "" to turn it into a string parameter, and both typed
        // fields are trimmed before sending, so " AB12 " goes out as "AB12".
        params.put("mid", userPrefs.getMemberId() + "");
        params.put("sid", inputBuindSerialNumber.getText().toString().trim());
        params.put("password", inputBuindSerialPassword.getText().toString().trim());
        // The server is told the direction with a flag: "0" for unbinding, "1" for binding.
        if (action.equals("unwrap"))
            params.put("binding", "0");
        else
            params.put("binding", "1");

        // Because this activity was passed to RequestManager, the reply comes back through
        // onRequestSuccess or onRequestFailed below.
        requestManager.execute(new HttpRequest(UrlData.OHH_BUILD_SERIAL_PASSWORD, params));
    }

    @Override
    public void onRequestFailed(HttpRequest request, String result) {
        // Every failure shows the same message; the result text is not inspected.
        ToastUtils.show(activity, R.string.failure_to_commit);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) {
        handleResponse(result);
    }

    private void handleResponse(String responseText) {
        MessageResponseEntity entity = JsonUtils.fromJson(responseText, MessageResponseEntity.class);
        // A reply that does not parse into an entity is ignored without a message, and a status
        // other than "200" shows the server's own msg text.
        if (entity != null) {
            if (entity.getStatus().equals("200")) {
                if (action.equals("unwrap")) {
                    // A successful unbind wipes the stored serial and password, reopens this
                    // screen without the extra so it starts in bind mode, and sends the close
                    // broadcast.
                    userPrefs.setSerialNumber("");
                    userPrefs.setOhhPassword("");
                    ToastUtils.show(activity, R.string.unbind_device_success);
                    Intent intent = new Intent(this, OhhBoundOhhDeviceActivity.class);
                    startActivity(intent);
                    sendRefreshBroadcast();
                    finish();
                } else {
                    // A successful bind saves the trimmed field values as they read when the reply
                    // arrives, then moves to OhhSmartHomeActivity.
                    userPrefs.setSerialNumber(inputBuindSerialNumber.getText().toString().trim());
                    userPrefs.setOhhPassword(inputBuindSerialPassword.getText().toString().trim());
                    startActivity(new Intent(this, OhhSmartHomeActivity.class));
                }
                finish();
            } else {
                ToastUtils.show(activity, entity.getMsg());
            }
        }
    }

    /**
     * 发送广播通知OhhSortEditSettingActivity
     */
    private void sendRefreshBroadcast() {
        // The intent carries only the action string OhhSortEditSettingActivity.closeAction and no
        // extras, so a receiver registered for that action is notified.
        Intent intent = new Intent();
        intent.setAction(OhhSortEditSettingActivity.closeAction);
        activity.sendBroadcast(intent);
    }
}
