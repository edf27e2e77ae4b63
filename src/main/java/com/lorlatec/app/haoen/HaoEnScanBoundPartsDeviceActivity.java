/*
 * Registers an accessory with the server from a scanned code. Confirm fetches an encryption key,
 * then posts the code, the stored device id and that key, then renames the new part with the
 * entered name, using the id the server returns. Each step starts only from the previous step's
 * success callback, and the key is stored in preferences before the post reads it back. After the
 * rename succeeds the screen broadcasts "add_parts_success" and closes; a failing step shows the
 * server's text, or a fixed message when none came, and ends the chain.
 */
package com.lorlatec.app.haoen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatec.R;
import com.lorlatec.entity.UrlData;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.haoen.entity.EncryptKeyResponse;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备配件扫描绑定界面
 */
public class HaoEnScanBoundPartsDeviceActivity extends BaseActivity {

    @BindView(R.id.imageButton_titleBarLeft) ImageButton imageButtonTitleBarLeft;
    @BindView(R.id.textView_titleBarTitle) TextView textViewTitleBarTitle;
    @BindView(R.id.haoen_scan_device_name) EditText haoenScanDeviceName;
    @BindView(R.id.haoen_scan_device_mac) EditText haoenScanDeviceMac;
    @BindView(R.id.haoen_scan_wifi_name) TextView haoenScanWifiName;
    @BindView(R.id.btn_repair_queren) Button btnRepairQueren;

    /**
     * Shared by the register and rename requests: created at the first onStart and reused, shown
     * at each start and dismissed at each finish.
     */
    private LoadingDialog loadingDialog;
    /**
     * Holds this activity so the anonymous callbacks can use it as a Context.
     */
    private HaoEnScanBoundPartsDeviceActivity activity;

    /**
     * Defaults to an empty string so the prefix checks in initViews work when no extra was passed.
     */
    private String remark = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_bound_parts_haoen);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.bind(this);
        activity = this;
        readRemarkExtra();
        initViews();
    }

    private void readRemarkExtra() {
        if(getIntent().hasExtra("remark")) {
            remark = getIntent().getStringExtra("remark");
        }
    }

    private void initViews() {
        textViewTitleBarTitle.setText(R.string.auto_wifi_title_add_device);
        // The address field gets the remark unless it starts with "http" or "www", in which case
        // it stays blank for manual entry.
        if(remark.startsWith("http") || remark.startsWith("www")) {
            haoenScanDeviceMac.setText("");
        } else {
            haoenScanDeviceMac.setText(remark);
        }
    }

    @Override
    @OnClick({R.id.imageButton_titleBarLeft, R.id.btn_repair_queren})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.btn_repair_queren:
                // EditText.length() counts the untrimmed text, so only a completely empty field is
                // refused here; registerDevice sends the trimmed value.
                if(haoenScanDeviceMac.length() == 0) {
                    ToastUtils.showResource(activity, R.string.input_serial_number);
                } else {
                    fetchEncryptKey();
                }
                break;
        }
    }

    /**
     * 拉取密匙
     */
    private void fetchEncryptKey() {
        AsyncHttpClient client = new AsyncHttpClient();
        // 添加用户的token
        client.addHeader("Authorization", "Bearer " + preferences.getToken());
        client.get(UrlData.SERVER_URL + "haoen/devices/encrypt", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showText(activity, content != null ? content : "获取密钥失败");
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                EncryptKeyResponse response = JsonUtils.fromJson(content, EncryptKeyResponse.class);
                // With no key in the reply the chain stops here without any message, and nothing
                // is registered.
                if(response.getKey() != null) {
                    // Stored before registerDevice runs, because registerDevice reads the key from
                    // preferences and not from this response.
                    preferences.setEncryptKey(response.getKey());
                    registerDevice();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 向服务器添加配件
     */
    private void registerDevice() {
        JSONObject sendJson = new JSONObject();
        StringEntity se = null;
        try {
            // "barcode" gets the trimmed scanned code and "deviceId" the device id held in
            // preferences.
            sendJson.put("barcode", haoenScanDeviceMac.getText().toString().trim());
            sendJson.put("deviceId", preferences.getDeviceId());
            sendJson.put("encryptKey", preferences.getEncryptKey());
            se = new StringEntity(sendJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils.post(true, HaoEnScanBoundPartsDeviceActivity.this, UrlData.SERVER_URL + "haoen/parts", se, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(activity);
                }
                loadingDialog.show();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                ToastUtils.showText(activity, "添加设备配件成功");
                String partId = "";
                try {
                    JSONObject object = new JSONObject(content);
                    // The response's "result" string becomes the part id; if the body is not JSON
                    // or lacks that key, partId stays empty and the rename still runs.
                    partId = object.getString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The name is read from the form only now, after registration, so an edit made
                // while the request ran is used.
                configurePart(haoenScanDeviceName.getText().toString().trim(), partId);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showText(activity, content != null ? content : "添加设备配件失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 配置配件
     * @param name 配件名称
     * @param partId 配件id
     */
    private void configurePart(String name, String partId) {
        // The part id forms the last path segment, so an id of 42 gives ".../haoen/parts/42".
        String url = UrlData.SERVER_URL + "haoen/parts/"+partId;
        JSONObject sendJson = new JSONObject();
        StringEntity se = null;
        try {
            sendJson.put("name", name);
            // Encodes the body as UTF-8 so a non-ASCII name keeps its characters.
            se =  new StringEntity(sendJson.toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils.put(true, activity, url, se, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(activity);
                }
                loadingDialog.show();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                ToastUtils.showText(activity, "配置配件成功");
                // The broadcast goes out before finish, so listeners learn of the new part even
                // though this screen then closes.
                sendPartsSuccessBroadcast();
                finish();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showText(activity, content != null ? content : "配置配件失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 发送添加配件成功的广播
     */
    private void sendPartsSuccessBroadcast() {
        Intent intent = new Intent();
        // Any receiver registered for the action "add_parts_success" gets it; the intent carries
        // no extras.
        intent.setAction("add_parts_success");
        activity.sendBroadcast(intent);
    }
}
