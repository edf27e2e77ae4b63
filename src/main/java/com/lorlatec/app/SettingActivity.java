/*
 * Drives the settings screen: each tappable row is routed through a single onClick switch to
 * another screen, an upgrade check, a cache clear or a logout confirmation. The cache size is read
 * when the views are set up and again after a clear, and the label "0M" is shown whenever reading
 * it throws. Confirmed logout wipes stored preferences, the session, cached credentials, push
 * registration and door-device data but keeps two display flags, then opens the login screen and
 * closes this one. Holding the About Us row for ten seconds opens an input dialog that saves a
 * server address. onTouch and the delayed runnable coordinate through the isPressing flag, and the
 * loading dialog is shared by the cache clear and checkUpdate.
 */
package com.lorlatec.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.home.SmartHomeSettingActivity;
import com.lorlatec.app.mine.AboutUsActivity;
import com.lorlatec.app.mine.AccountSecurityActivity;
import com.lorlatec.app.mine.AdviseFeedBackActivity;
import com.lorlatec.device.door.AutoOpenDoorService;
import com.lorlatec.device.door.util.DoorDataManager;
import com.lorlatec.entity.UrlData;
import com.lorlatec.entity.WebIntentEntity;
import com.lorlatec.jpush.PushManager;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.LoginUtil;
import com.lorlatec.utils.UserSession;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.StatisticsUtils;
import com.lorlatec.utils.CacheManager;
import com.lorlatec.utils.AppDataCleaner;
import com.lorlatec.utils.CacheUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.lorlatec.widget.dialog.InputDialog;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.tencent.bugly.beta.Beta;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener{

    private Button logoutButton;
    UMSocialService umSocialService = UMServiceFactory.getUMSocialService("com.umeng.login");
    private TextView versionText;
    private TextView cacheSizeText;
    private ConfirmDialog logoutDialog;
    private LoadingDialog progressDialog;
    /**
     * Set in onCreate before initViews, which reads login state from it; the logout dialog also
     * clears values through it and then restores two of them.
     */
    private MyPreference preference;

    /**
     * Written only by stopDoorService, which stores the auto-open flag it has just read.
     */
    private boolean doorServiceEnabled;
    /**
     * True from ACTION_DOWN on the About Us row until ACTION_UP or ACTION_CANCEL. The delayed long-press runnable
     * checks it before opening the server address dialog.
     */
    private boolean isPressing;
    /**
     * onTouch posts this on ACTION_DOWN with a 10000 ms delay and removes it on ACTION_UP or
     * ACTION_CANCEL, so it normally runs only when the finger stays down for the full ten seconds.
     * The isPressing check is a second guard, so the dialog opens only while a press is still
     * active.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPressing) {
                InputDialog inputDialog = new InputDialog(SettingActivity.this);
                inputDialog.setTitle(getString(R.string.ip_address));
                inputDialog.setInputType(32);
                // The field starts with a scheme prefix for the user to complete, and the text is
                // saved as typed, with no checks.
                inputDialog.setInputText("http://");
                inputDialog.setButtons(R.string.cancel, R.string.sure, new InputDialog.InputConfirmListener() {
                    @Override
                    public void onClick(Dialog dialog, int id, String inputText) {
                        // Only a button reported with id 2 saves the address; any other id writes
                        // nothing.
                        if (id == 2) {
                            MyPreference.getInstance(SettingActivity.this).setServerAddress(inputText);
                        }
                    }
                });
                inputDialog.create().show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        StatusBarUtils.setStatusBar(SettingActivity.this);
        // Must be assigned before initViews, which uses it to decide how the logout button looks
        // and whether it reacts at all.
        preference = MyPreference.getInstance(this);

        initViews();
    }

    private void initViews() {
        ((TextView) findView(R.id.textView_titleBarTitle)).setText(R.string.setting);
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);

        logoutButton = findView(R.id.button_logout);
        // A null preference counts as logged out. When logged out, the button gets a transparent
        // background and no click listener, so tapping it does nothing; when logged in, it is
        // styled yellow and routed to onClick.
        boolean logout = (preference == null || !preference.isLogin());
        if (logout) {
            logoutButton.setBackgroundResource(R.drawable.selector_common_transparent);
        } else {
            logoutButton.setBackgroundResource(R.drawable.button_yellow_selector);
            logoutButton.setOnClickListener(this);
        }

        View aboutUsView = findView(R.id.linearLayout_aboutUs);
        aboutUsView.setOnClickListener(this);
        // The About Us row gets both listeners: onTouch starts the hidden long-press timer but
        // returns false, so an ordinary tap still reaches onClick and opens AboutUsActivity.
        aboutUsView.setOnTouchListener(this);
        findView(R.id.linearLayout_account_security).setOnClickListener(this);
        findView(R.id.linearLayout_message_remind).setOnClickListener(this);
        findView(R.id.linearLayout_intelligent_device).setOnClickListener(this);
        findView(R.id.linearLayout_clear_cache).setOnClickListener(this);
        findView(R.id.linearLayout_to_evaluate).setOnClickListener(this);
        findView(R.id.linearLayout_function_guide).setOnClickListener(this);
        findView(R.id.linearLayout_messagePush).setOnClickListener(this);
        findView(R.id.linearLayout_checkNewVersion).setOnClickListener(this);
        findView(R.id.linearLayout_adviseFeedBack).setOnClickListener(this);
        findView(R.id.ll_user_agreement).setOnClickListener(this);
        findView(R.id.ll_private_agreement).setOnClickListener(this);

        versionText = findView(R.id.textView_version);
        cacheSizeText = findView(R.id.textView_cache_size);
        // If measuring the cache throws, the fixed label "0M" is shown instead.
        try {
            String sizeStr = CacheUtils.getCacheSize(this);
            cacheSizeText.setText(sizeStr);
        } catch (Exception e) {
            cacheSizeText.setText("0M");
        }
    }




    @Override
    public void onClick(View v) {
        // One empty Intent is made on every click; the branches that open a screen give it a
        // target class, and the other branches ignore it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;

            case R.id.button_logout: //注销
                // Logout and account security go ahead only when LoginUtil.needLogin returns
                // false.
                if(!LoginUtil.needLogin(this)){
                    showLogoutDialog();
                }
                break;

            case R.id.linearLayout_account_security:
                if(!LoginUtil.needLogin(this)){
                    intent.setClass(this, AccountSecurityActivity.class);
                    startActivity(intent);
                }
                break;

            // Both the message remind row and the message push row open
            // MessagePushSettingActivity.
            case R.id.linearLayout_message_remind: //消息提醒
                intent.setClass(this, MessagePushSettingActivity.class);
                startActivity(intent);
                break;

            case R.id.linearLayout_intelligent_device: //智能设备
                intent.setClass(this, SmartHomeSettingActivity.class);
                startActivity(intent);
                break;

            case R.id.linearLayout_messagePush: //消息推送
                intent.setClass(this, MessagePushSettingActivity.class);
                startActivity(intent);
                break;

            case R.id.linearLayout_checkNewVersion: //检查新版本更新
                // The upgrade check from this row is handed to the Bugly Beta SDK rather than to
                // checkUpdate.
                Beta.checkUpgrade();
                break;

            case R.id.linearLayout_adviseFeedBack: //意见反馈
                intent.setClass(this, AdviseFeedBackActivity.class);
                startActivity(intent);
                break;
            // This row opens the same feedback screen as the advise feedback row.
            case R.id.linearLayout_to_evaluate: //去评价
                intent.setClass(this, AdviseFeedBackActivity.class);
                startActivity(intent);
                break;

            case R.id.linearLayout_function_guide: //功能引导
                // GuideActivity receives the extra tag "1". This screen then finishes, so leaving
                // the guide does not return to settings.
                intent.setClass(this, GuideActivity.class);
                intent.putExtra("tag", "1");
                startActivity(intent);
                finish();
                break;
            case R.id.ll_user_agreement: //用户服务协议
                // Each agreement row wraps a URL and a title in a WebIntentEntity and opens
                // CommonWebViewActivity2 with isHidePanel set to true.
                WebIntentEntity saIntentEntity = new WebIntentEntity(UrlData.URL_FUWUXIEYI, getString(R.string.title_service_agreement));
                Intent saIntent = new Intent(this, CommonWebViewActivity2.class);
                saIntent.putExtra("webIntentEntity", saIntentEntity);
                saIntent.putExtra("isHidePanel", true);
                startActivity(saIntent);
                break;
            case R.id.ll_private_agreement: //用户服务协议
                WebIntentEntity spIntentEntity = new WebIntentEntity(UrlData.URL_FUWUXIEYI, getString(R.string.title_service_agreement));
                Intent spIntent = new Intent(this, CommonWebViewActivity2.class);
                spIntent.putExtra("webIntentEntity", spIntentEntity);
                spIntent.putExtra("isHidePanel", true);
                startActivity(spIntent);
                break;
            case R.id.linearLayout_aboutUs://关于我们
                intent.setClass(this, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.linearLayout_clear_cache: //清除缓存
                // The no-argument Handler binds to the looper of the thread running onClick, which
                // is the UI thread. So the clear, the size refresh and the toast all run there,
                // one second after the loading dialog appears.
                Handler mHandler = new Handler(){
                    @Override
                    public void handleMessage(android.os.Message msg) {
                        // A failed clear is ignored. The size is read again either way, so the
                        // label shows whatever remains, or "0M" if reading throws, and the success
                        // toast is shown in every case.
                        try {
                            CacheUtils.clearCache(SettingActivity.this);
                        } catch (Exception e) { }
                        try {
                            String sizeStr = CacheUtils.getCacheSize(SettingActivity.this);
                            cacheSizeText.setText(sizeStr);
                        } catch (Exception e) {
                            cacheSizeText.setText("0M");
                        }
                        if(progressDialog != null) {
                            progressDialog.dismiss();
                        }
						ToastUtils.show(SettingActivity.this, R.string.clear_cache_success);
                    };
                };
                // Created lazily and kept, so later clears and checkUpdate reuse the same dialog
                // instance.
                if(progressDialog == null) {
                    progressDialog = new LoadingDialog(this);
                }
                progressDialog.show();
                // handleMessage never looks at the message's what value of 1; only the 1000 ms
                // delay matters.
                mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 1000);
                break;

        }
    }

    /**
     * 弹出注销对话框
     */
    private void showLogoutDialog() {
        // The dialog and its listener are built once and kept in the field, so later taps on
        // logout only call create().show() again.
        if(logoutDialog == null) {
            logoutDialog = new ConfirmDialog(SettingActivity.this);
            logoutDialog.setTitle(R.string.title_tip);
            logoutDialog.setMessage(R.string.logout_message);
            logoutDialog.setButtons(R.string.no, R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the right-hand "yes" button logs out; the left button triggers nothing
                    // here.
                    if (which == ConfirmDialog.BUTTON_RIGHT) {
                        try {
                            // These two flags are read before clearAll and written back after it,
                            // so they survive logout as 0 or 1. For example, a stored 2 is
                            // non-zero, becomes true and is restored as 1.
                            boolean isOpenPattern = (preference.getOpenPattern() == 0) ? false : true;
                            boolean isOpenDegreeGuide = (preference.getOpenDegreeGuide() == 0) ? false : true;

                            preference.clearAll();
                            UserSession.getInstance(SettingActivity.this).clear();
                            preference.setOpenDegreeGuide(isOpenDegreeGuide ? 1 : 0);
                            preference.setOpenPattern(isOpenPattern ? 1 : 0);

                            //异步清除缓存
                            new Thread() {
                                @Override
                                public void run() {
                                    // App data is cleared on a new thread, so the dialog callback
                                    // does not block. The steps after this run without waiting for
                                    // it to finish.
                                    AppDataCleaner.clearAppData(SettingActivity.this);
                                }
                            }.start();
                            // The cached user and token are overwritten with empty strings.
                            CacheManager.getInstance(SettingActivity.this).setCachedUser("");
                            CacheManager.getInstance(SettingActivity.this).setCachedToken("");
                            //清理本机推送
                            PushManager.getInstance(SettingActivity.this).clearPush();
                            //清除设备相关
                            DoorDataManager.getInstance(SettingActivity.this).setDeviceName("");
                            // Device name, address and key are each reset to an empty string, so
                            // no paired door device remains in storage.
                            DoorDataManager.getInstance(SettingActivity.this).setDeviceAddress("");
                            DoorDataManager.getInstance(SettingActivity.this).setDeviceKey("");

                            // The login screen is started before this activity finishes. The door
                            // service is stopped next, and a broadcast with action
                            // com.action.all.refresh and tag tab_home goes out to receivers of
                            // that action.
                            Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                            startActivity(intent);
                            stopDoorService();

                            Intent ni = new Intent();
                            ni.putExtra("tag", "tab_home");
                            ni.setAction("com.action.all.refresh");
                            sendBroadcast(ni);
                            finish();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        logoutDialog.create().show();
    }


    private void stopDoorService(){
        // If auto-open is on, the service is stopped and the flag is written as the negation of
        // true, so it reads as off afterwards. If it is already off, nothing is changed.
        doorServiceEnabled = DoorDataManager.getInstance(SettingActivity.this).isAutoOpenEnabled();
        if(doorServiceEnabled) {
            stopService(new Intent(SettingActivity.this, AutoOpenDoorService.class));
            DoorDataManager.getInstance(this).setAutoOpenEnabled(!doorServiceEnabled);
        }
    }


    /**
     * Without network, only a toast is shown. With network, the shared loading dialog is shown,
     * the automatic popup is turned off and a listener is registered before
     * StatisticsUtils.requestUpdate is called. The listener dismisses the dialog and then maps
     * code 0 to the update dialog, 1 to the newest-version label and 3 to a timeout toast. Any
     * other code only dismisses the dialog.
     */
    private void checkUpdate() {
        if(NetworkUtils2.isNetworkAvailable(this)) {
            if(progressDialog == null) {
                progressDialog = new LoadingDialog(this);
            }
            progressDialog.show();
            UmengUpdateAgent.setUpdateAutoPopup(false);
            UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                @Override
                public void onUpdateReturned(int code, UpdateResponse updateInfo) {
                    if(progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    switch (code) {
                        case 0:
                            UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateInfo);
                            break;
                        case 1:
                            versionText.setText(R.string.is_newest_version);
                            break;
                        case 3:
                            ToastUtils.show(SettingActivity.this, R.string.connect_timeout);
                            break;
                    }
                }
            });
            StatisticsUtils.requestUpdate(this);
        } else {
            ToastUtils.show(SettingActivity.this, R.string.network_is_disabled);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are both reported to StatisticsUtils, so each visible period is framed
        // by a pair of calls.
        StatisticsUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtils.onPause(this);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // An ACTION_DOWN that arrives while a press is already tracked is consumed by returning
        // true, so no second timer is posted. Every other event returns false, so the view's own
        // click handling still runs.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(!isPressing){
                    isPressing = true;
                    v.postDelayed(longPressRunnable, 10000);
                } else {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing or cancelling before ten seconds clears the flag and removes the
                // pending runnable, so the address dialog never opens for a short tap.
                isPressing = false;
                v.removeCallbacks(longPressRunnable);
                break;
        }
        return false;
    }
}
