/*
 * Lets the user enter a device name, a 12-character device address and the Wi-Fi password,
 * prefilled from a scanned "remark" extra and the phone's current network name, then hands
 * address, password and network name to HaoEnWifiConnectActivity. On creation it reads the extra,
 * fills the views and asks the server for the server address and encryption key, storing both in
 * preferences. The confirm button refuses to proceed until a server address is stored, so that
 * request must have succeeded on this or an earlier run. A result code of 1000 from the connect
 * screen closes this screen as well.
 */
package com.lorlatec.app.haoen;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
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
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 设备扫描绑定界面
 */
public class HaoEnScanBoundDeviceActivity extends BaseActivity {

    @BindView(R.id.imageButton_titleBarLeft) ImageButton imageButtonTitleBarLeft;
    @BindView(R.id.textView_titleBarTitle) TextView textView_titleBarTitle;
    @BindView(R.id.haoen_scan_device_name) EditText haoenScanDeviceName;
    @BindView(R.id.haoen_scan_device_mac) EditText haoenScanDeviceMac;
    @BindView(R.id.haoen_scan_wifi_name) TextView haoenScanWifiName;
    @BindView(R.id.haoen_scan_wifi_password) EditText haoenScanWifiPassword;
    @BindView(R.id.btn_repair_queren) Button btnRepairQueren;

    /**
     * Defaults to an empty string so the prefix checks in initViews work when no extra was passed.
     */
    private String remark = "";
    /**
     * Set only when Wi-Fi is enabled; it is the value passed on as the "device_name" extra.
     */
    private String wifiSsid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_bound_haoen);
        StatusBarUtils.setStatusBar(this);
        // Must run before initViews, which writes to the bound views; readRemarkExtra also
        // precedes initViews so the address field sees the extra.
        ButterKnife.bind(this);
        readRemarkExtra();
        initViews();
        // The request runs asynchronously, so the screen is usable before it completes.
        syncEncryptKey();
    }

    /**
     * 从服务器端获取密匙
     */
    private void loadEncryptKey() {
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
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                EncryptKeyResponse response = JsonUtils.fromJson(content, EncryptKeyResponse.class);
                if(response.getKey() != null) {
                    preferences.setEncryptKey(response.getKey());
                    ToastUtils.showText(getApplicationContext(), "保存密匙成功");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 获取并保存服务器地址与密匙
     */
    private void syncEncryptKey() {
        // Stores the server address and key only when the response carries a server; a response
        // with a server but no key stores a null key. Failures go to the base handler and show no
        // message.
        HttpUtils.get(true, HaoEnScanBoundDeviceActivity.this, UrlData.SERVER_URL + "haoen/devices/encrypt", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                EncryptKeyResponse response = JsonUtils.fromJson(content, EncryptKeyResponse.class);
                if(response.getServer() != null) {
                    preferences.setServerAddress(response.getServer());
                    preferences.setEncryptKey(response.getKey());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void readRemarkExtra() {
        if(getIntent().hasExtra("remark")) {
            remark = getIntent().getStringExtra("remark");
        }
    }

    private void initViews() {
        textView_titleBarTitle.setText(R.string.auto_wifi_title_add_device);
        // A remark beginning with "http" or "www" is taken as a link rather than an address, so
        // the field is left blank; any other text, for example a 12-character code, is copied in
        // as is.
        if(remark.startsWith("http") || remark.startsWith("www")) {
            haoenScanDeviceMac.setText("");
        } else {
            haoenScanDeviceMac.setText(remark);
        }

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            // Android returns the SSID wrapped in double quotes when it is a readable name, so
            // "\"Office\"" becomes Office; an SSID without both quotes is kept unchanged.
            wifiSsid = wifiManager.getConnectionInfo().getSSID();
            if(wifiSsid.startsWith("\"") && wifiSsid.endsWith("\"")) {
                wifiSsid = wifiSsid.substring(1, wifiSsid.length()-1);
            }
            haoenScanWifiName.setText(wifiSsid);
        } else {
            // Without Wi-Fi the screen cannot continue: either button finishes it, the right one
            // after opening the system settings.
            ConfirmDialog confirmDialog = new ConfirmDialog(HaoEnScanBoundDeviceActivity.this);
            confirmDialog.setTitleText(R.string.title_tip);
            confirmDialog.setMessageText(R.string.please_open_wifi_network);
            confirmDialog.setButtons("取消", "设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == ConfirmDialog.BUTTON_LEFT) {
                        HaoEnScanBoundDeviceActivity.this.finish();
                    }
                    if (which == ConfirmDialog.BUTTON_RIGHT) {
                        // 进入手机中的wifi设置界面
                        if (android.os.Build.VERSION.SDK_INT > 10) {
                            startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                        } else {
                            startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                        }
                        HaoEnScanBoundDeviceActivity.this.finish();
                    }
                }
            });
            confirmDialog.build().show();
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
                String deviceName = haoenScanDeviceName.getText().toString().trim();
                String deviceMac = haoenScanDeviceMac.getText().toString().trim();
                String deviceWifiPwd = haoenScanWifiPassword.getText().toString().trim();
                // Checks run in order and only the first failing one shows a toast: empty name,
                // address not exactly 12 characters after trimming (11 or 13 both fail), empty
                // password, then no stored server address.
                if(deviceName.length() == 0) {
                    ToastUtils.showResource(HaoEnScanBoundDeviceActivity.this, R.string.haoen_input_device_name);
                } else if(deviceMac.length() != 12) {
                    ToastUtils.showResource(HaoEnScanBoundDeviceActivity.this, R.string.haoen_input_device_mac);
                } else if(deviceWifiPwd.length() == 0) {
                    ToastUtils.showResource(HaoEnScanBoundDeviceActivity.this, R.string.please_input_cardpwd);
                } else if(preferences.getServerAddress().equals("")) {
                    ToastUtils.showResource(HaoEnScanBoundDeviceActivity.this, R.string.haoen_get_server);
                } else {
                    Intent intent = new Intent(HaoEnScanBoundDeviceActivity.this, HaoEnWifiConnectActivity.class);
                    // The extras re-read and trim the fields rather than reuse the locals, which
                    // gives the same values.
                    intent.putExtra("mac", haoenScanDeviceMac.getText().toString().trim());
                    intent.putExtra("password", haoenScanWifiPassword.getText().toString().trim());
                    intent.putExtra("device_name", wifiSsid);
                    // Request code 0 is not checked in onActivityResult; only the result code
                    // decides what happens.
                    startActivityForResult(intent, 0);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 1000 closes this screen; any other result, including a cancel, leaves
        // the form open for another try.
        if(resultCode == 1000) {
            finish();
        }
    }
}
