/*
 * Configures a device onto Wi-Fi through the UlinkNative library and then registers it with the
 * server. onCreate initialises the library with this phone's MAC, reads the expected MAC, password
 * and name from the Intent, and starts polling on mainHandler once per second while scanning is
 * true. Each poll also ticks timeoutHandler, which stops polling and offers a retry after 30
 * ticks. A device with a known encryption type is configured by key, checked, and posted to
 * haoen/devices, after a confirm dialog if its MAC differs from the expected one.
 */
package com.lorlatec.app.haoen;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.EstateApplication;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ulink.UlinkNative;
import com.ulink.UlinkConfig;
import com.ulink.UlinkPidInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class HaoEnWifiConnectActivity extends BaseActivity {
    @BindView(R.id.textView_titleBarTitle)
    TextView textViewTitleBarTitle;
    @BindView(R.id.haoen_connection_progress)
    ImageView haoenConnectionProgress;
    @BindView(R.id.haoen_device_connection_text)
    TextView haoenDeviceConnectionText;

    /**
     * Serves as the timeout code for showErrorDialog, outside the 0 to 8 library codes it handles,
     * and as the result code set after a successful bind.
     */
    public static final int SCAN_TIMEOUT_CODE = 1000;
    private HaoEnWifiConnectActivity self;
    private EstateApplication app;
    private UlinkConfig ulinkConfig;

    private AnimationDrawable connectionAnimation;

    /**
     * Empty defaults let readIntentExtras leave these unset without null checks in initViews and
     * bindDeviceToServer. macAddress must be uppercase hex without separators to match deviceMac.
     */
    private String macAddress = "";
    private String password = "";
    private String deviceName = "";

    private String deviceMac;
    private String encryptKey = null;
    private String ssid;
    /**
     * retryCount counts poll ticks toward the 30-tick timeout, and a retry resets it.
     * macMismatchConfirmed records that the user accepted a MAC mismatch, so the re-entered
     * bindDeviceToServer skips the dialog.
     */
    private int retryCount = 0;
    private boolean macMismatchConfirmed = false;

    Handler mainHandler;
    /**
     * scanning gates scanRunnable: while it is false, a run neither polls nor reposts itself,
     * which is how every stop path ends the loop.
     */
    private boolean scanning;
    /**
     * The what value that scanRunnable sends and timeoutHandler matches; both sides read this
     * field, so it stays 0 unless changed.
     */
    public int scanMessageId = 0;
    private HashMap<String, String> pidMap;

    // 定时器
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick from scanRunnable schedules one increment a second later. When the count
            // reaches exactly 30, polling stops and the timeout dialog appears; later pending
            // increments pass 30 without firing again until a retry resets the count to 0.
            if (msg.what == scanMessageId) {
                timeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryCount += 1;
                        if (retryCount == 30) {
                            scanning = false;
                            mainHandler.post(scanRunnable);
                            showErrorDialog(SCAN_TIMEOUT_CODE);
                        }
                    }
                }, 1000);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_connect_haoen);
        StatusBarUtils.applyStatusBar(this);
        ButterKnife.bind(this);
        self = this;
        // Order matters: readIntentExtras must precede initViews so deviceName is shown, and
        // initWifiState must precede startScan because it sets ssid and creates mainHandler.
        initUlink();
        readIntentExtras();
        initViews();
        initWifiState();
        startScan();
    }


    private void initUlink() {
        WifiManager wifiManager = (WifiManager) self.getApplicationContext().getSystemService(WIFI_SERVICE);
        // Padded with four leading zeros to 16 characters, for example aa:bb:cc:dd:ee:ff becomes
        // 0000aabbccddeeff.
        String macAddress = "0000" + wifiManager.getConnectionInfo().getMacAddress().replace(":", "");
        UlinkNative.ulinkInit(preferences.getUlinkInitKey(), macAddress);
    }

    private void readIntentExtras() {
        if (getIntent().hasExtra("mac")) {
            macAddress = getIntent().getStringExtra("mac");
            password = getIntent().getStringExtra("password");
            deviceName = getIntent().getStringExtra("device_name");
        }
    }

    private void initWifiState() {
        WifiManager wifiManager = (WifiManager) self.getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            ssid = wifiManager.getConnectionInfo().getSSID();
            // getSSID wraps a readable name in double quotes, so "Home" becomes Home; a value
            // without both quotes is kept as it is.
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, (ssid.length() - 1));
            }
        }
        // mainHandler, ulinkConfig and app are set even when Wi-Fi is off, because
        // OnClick_SmntStop and onDestroy post to mainHandler whether or not a scan started.
        mainHandler = new Handler();
        scanning = false;
        ulinkConfig = new UlinkConfig();
        app = (EstateApplication) self.getApplication();
    }

    private void initViews() {
        textViewTitleBarTitle.setText(R.string.haoen_connection_wait_title);
        initTitleBar();
        // The layout's default label stays when no name came in the Intent.
        if (!deviceName.equals("")) {
            haoenDeviceConnectionText.setText(deviceName);
        }
        // The ImageView's drawable must be an AnimationDrawable in the layout, or this cast
        // throws.
        connectionAnimation = (AnimationDrawable) haoenConnectionProgress.getDrawable();
        connectionAnimation.start();
    }

    private void startScan() {
        // ssid stays unset when Wi-Fi is disabled
        if (ssid != null && ssid.length() != 0) {
            // With no SSID nothing starts and no timeout ticks, so the screen keeps animating.
            // Otherwise the first poll runs after 1 ms and then reposts itself every 1000 ms.
            UlinkNative.readPidListInit(ssid, password);
            scanning = true;
            mainHandler.postDelayed(scanRunnable, 1);
        }
    }

    private final Runnable scanRunnable = new Runnable() {
        String encryptStatus;
        String pidMac;
        Integer encryptType;

        @Override
        public void run() {
            if (scanning) {
                // Reads at most 64 entries per poll; a null list skips straight to the timeout
                // tick and the next poll.
                ArrayList<UlinkPidInfo> pidlist = UlinkNative.readPidList(64);
                if (pidlist != null) {
                    for (int i = 0; i < pidlist.size(); i++) {
                        // MAC and PID each come in two parts formatted as eight uppercase hex
                        // digits. For example, parts 0x1 and 0xAABBCCDD give 00000001AABBCCDD, the
                        // 16-character form that configureDevice and bindDeviceToServer check.
                        deviceMac = String.format("%08X%08X", pidlist.get(i).getMacHigh(), pidlist.get(i).getMacLow());
                        pidMac = String.format("%08X%08X", pidlist.get(i).getPidHigh(), pidlist.get(i).getPidLow());
                        encryptType = pidlist.get(i).getEncryptType();
                        // Types 0 and 1 both lead to configureDevice; any other type only sets the
                        // status text, and that device is skipped.
                        if (encryptType == 0) {
                            encryptStatus = "未加密";
                            configureDevice();
                        } else if (encryptType == 1) {
                            encryptStatus = "已加密";
                            configureDevice();
                        } else {
                            encryptStatus = "未知加密类型";
                        }
                        // configureDevice stops scanning once the device passes its length check,
                        // so at most one device is configured per poll. A device rejected by that
                        // check lets the loop go on.
                        if (!scanning) {
                            break;
                        }
                    }
                }
                // Even when configureDevice stopped the scan during this run, one more tick is
                // sent and the run reposts itself once. That later run sees scanning false and
                // ends.
                timeoutHandler.sendEmptyMessage(scanMessageId);
                mainHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Stops polling and the library's listing, then configures the device using the stored encrypt
     * key. A nonzero library result opens showErrorDialog with that code, and confirming it closes
     * the activity.
     */
    private void configureDevice() {
        if (deviceMac.length() != 16) {
            ToastUtils.showToast(self, "Mac长度必须为16字节");
            return;
        }
        OnClick_SmntStop(null);
        UlinkNative pNative;
        byte[] bytes = new byte[16];
        pNative = app.ulinkNative;
        int retval = UlinkNative.ulinkOnlyKeyConfig(deviceMac, preferences.getHaoEnEncryptKey());
        if (retval != 0) {
            showErrorDialog(retval);
            return;
        } else {
            ToastUtils.showToast(self, "配置成功");
        }
        try {
            encryptKey = new String(bytes, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        verifyKeyAndConnect();
    }

    /**
     * Repeats the 16-character checks on deviceMac and encryptKey before announcing success and
     * handing on to bindDeviceToServer.
     */
    private void verifyKeyAndConnect() {
        if (deviceMac.length() != 16) {
            ToastUtils.showToast(self, "Mac长度必须为16字节");
            return;
        } else if (encryptKey.length() != 16) {
            ToastUtils.showToast(self, "Key长度必须为16字节");
            return;
        }
        OnClick_SmntStop(null);
        ToastUtils.showToast(self, "连接成功");
        bindDeviceToServer();
    }

    private void bindDeviceToServer() {
        // Example: an Intent mac of AABBCCDDEEFF matches a scanned 0000AABBCCDDEEFF. The
        // comparison is case sensitive, so a lowercase or absent mac shows the mismatch dialog.
        // Confirming sets the flag and re-enters this method to post; cancelling finishes the
        // activity.
        if (!macMismatchConfirmed && !("0000" + macAddress).equals(deviceMac)) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(self);
            confirmDialog.setTitleRes(R.string.title_tip);
            confirmDialog.setMessageRes(R.string.haoen_mac_different);
            confirmDialog.setButtons("取消", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == ConfirmDialog.BUTTON_RIGHT) {
                        macMismatchConfirmed = true;
                        bindDeviceToServer();
                    } else {
                        finish();
                    }
                }
            });
            confirmDialog.create().show();
            return;
        }
        StringEntity stringEntity = null;
        JSONObject jsonObject = new JSONObject();
        try {
            // The scanned deviceMac goes as barcode and the Intent MAC as macAddress, so after a
            // confirmed mismatch the two fields differ.
            jsonObject.put("barcode", deviceMac);
            jsonObject.put("macAddress", macAddress);
            jsonObject.put("type", "1");
            jsonObject.put("encryptKey", preferences.getHaoEnEncryptKey());
            stringEntity = new StringEntity(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils.postJson(true, self, com.lorlatec.entity.UrlData.SERVER_URL + "haoen/devices", stringEntity, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    // The id under result is stored before the dialog. If the reply lacks it, the
                    // JSONException is only logged and the success dialog still shows.
                    preferences.setHaoEnDeviceId(new JSONObject(s).getString("result"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ConfirmDialog confirmDialog = new ConfirmDialog(self);
                confirmDialog.setTitleRes(R.string.title_tip);
                confirmDialog.setMessage("添加成功");
                confirmDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(self, HaoEnSmartHomeActivity.class);
                        self.startActivity(intent);
                        // setResult before finish lets a caller that started this screen for a
                        // result receive SCAN_TIMEOUT_CODE as its result code.
                        self.setResult(SCAN_TIMEOUT_CODE);
                        self.finish();
                    }
                });
                confirmDialog.create().show();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showToast(self, "添加失败" + content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Maps a library return code or SCAN_TIMEOUT_CODE to a message; a code outside the cases
     * leaves the message empty. Only the timeout offers a retry, which resets retryCount and
     * restarts polling without calling readPidListInit again. Every other code closes the activity
     * on confirm.
     */
    private void showErrorDialog(int errorCode) {
        String error = "";
        switch (errorCode) {
            case 0:
                error = "改设备已经被加密，请长按按钮重置";
                break;
            case 1:
                error = "无效的devid";
                break;
            case 2:
                error = "设备不在线";
                break;
            case 3:
                error = "服务器不在线, 或者广域网络不通";
                break;
            case 4:
                error = "改设备已经被加密，请长按设备按钮重置";
                break;
            case 5:
                error = "配置服务器错误, 可能是模块网络不好或者flash写失败";
                break;
            case 6:
                error = "初始化密钥错误, 可能是模块网络不好";
                break;
            case 7:
                error = "没有找到设备, 可能是附近没有等待一键配置的设备";
                break;
            case 8:
                error = "错误的PID";
                break;
            case SCAN_TIMEOUT_CODE:
                error = "未能扫描到此设备，请检查设备是否连接或密码是否正确";
                break;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(self);
        confirmDialog.setTitleRes(R.string.title_tip);
        confirmDialog.setMessage(error);
        if (errorCode == SCAN_TIMEOUT_CODE) {
            confirmDialog.setButtons("取消", "重新尝试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == ConfirmDialog.BUTTON_RIGHT) {
                        retryCount = 0;
                        scanning = true;
                        mainHandler.post(scanRunnable);
                    } else if (which == ConfirmDialog.BUTTON_LEFT) {
                        finish();
                    }
                }
            });
        } else {
            confirmDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    self.finish();
                }
            });
        }
        confirmDialog.create().show();


    }

    /**
     * Clears scanning and posts one run, which sees the flag and exits, so the one-second loop
     * ends; it then tells the library to finish reading device lists.
     */
    public void OnClick_SmntStop(View view) {
        scanning = false;
        mainHandler.post(scanRunnable);
        UlinkNative.readPidListFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the library's listing when the screen goes away. mainHandler is always created in
        // onCreate, so this post has a handler to use.
        OnClick_SmntStop(null);
    }


}
