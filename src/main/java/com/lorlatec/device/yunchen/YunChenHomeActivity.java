/*
 * Runs the weighing-scale home screen: it loads the user's profile from the server, shows the last
 * stored measurement, then finds, connects to and talks with the scale over Bluetooth.
 * fetchUserInfo checks that height, weight, waist and hip are filled in, caches the profile under
 * key "1" and starts a discovery loop that restarts every 3 s. When a device with the expected
 * name is found, the loop stops, MyService is bound and gattUpdateReceiver listens for its
 * connection and data broadcasts. On connect, an 8-byte profile packet goes out every second. A
 * full data record is parsed into YCHomeDataEntity, shown through showResults, and offered for
 * saving. Bluetooth is then released, and scanning is scheduled to start again 8 s later.
 */
package com.lorlatec.device.yunchen;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.device.bloodpressure.entity.UserInfoEntity;
import com.lorlatec.device.bloodpressure.entity.UserInfoResponseEntity;
import com.lorlatec.device.yunchen.entity.YCHomeDataEntity;
import com.lorlatec.device.yunchen.entity.YCHomeDataResponseEntity;
import com.lorlatec.device.yunchen.util.YCProgressView;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.CacheManager;
import com.lorlatec.utils.CircularImage;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.LoginUtil;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 云辰智能体重秤 - 首页
 */
public class YunChenHomeActivity extends BaseActivity {

    /** 请求码 - 个人资料信息 */
    private static final int PERSONAL_DATA_REQUEST_CODE = 1;
    /**
     * Same value as PERSONAL_DATA_REQUEST_CODE; onActivityResult and the two
     * startActivityForResult calls in this class switch on the private constant, not this one.
     */
    public final static int REQUEST_PERSONAL_DATA = 1;

    /** 请求开启蓝牙 */
    private static final int ENABLE_BLUETOOTH_REQUEST_CODE = 2;

    /** 用户信息 */
    UserInfoResponseEntity userInfo;

    /** 个人资料信息确认对话框 */
    private ConfirmDialog infoDialog;
    /** 测量结果对话框 */
    private ConfirmDialog resultDialog;

    /** 加载对话框 */
    private LoadingDialog loadingDialog;

    /** 头像 */
    private CircularImage avatarImage;
    /** 名字 */
    private TextView nameText;

    /** 体重进度界面 */
    private YCProgressView progressView;

    /** BMI位置图 */
    private ImageView positionImage1;
    /**
     * showResults makes exactly one of the three position markers visible, picked by BMI band:
     * below 18.5, above 24, or anything in between.
     */
    private ImageView positionImage2;
    private ImageView positionImage3;

    /** BMI */
    private TextView headerBmiText;

    /** 信息标题布局 */
    private LinearLayout infoTitleLayout;
    /** 信息详情布局 */
    private LinearLayout infoDetailLayout;

    // 标题栏
    /** 参考项目数量文本 */
    private TextView headerNumText1;
    /** 异常项目数量文本 */
    private TextView abnormalCountText;
    // 正文
    // 0
    /** 0-单元格0文本 */
    private TextView cell00Text;
    /** BMI参考范围文本 */
    private TextView bmiRangeText;
    /** BMI数值文本 */
    private TextView bmiValueText;
    /** BMI状态文本 */
    private TextView bmiStatusText;
    // 1
    /** 1-单元格0文本 */
    private TextView cell10Text;
    /** 脂肪参考范围文本 */
    private TextView fatRangeText;
    /** 脂肪数值文本 */
    private TextView fatValueText;
    /** 脂肪状态文本 */
    private TextView fatStatusText;
    // 2
    /** 2-单元格0文本 */
    private TextView cell20Text;
    /** 水分参考范围文本 */
    private TextView waterRangeText;
    /** 水分数值文本 */
    private TextView waterValueText;
    /** 水分状态文本 */
    private TextView waterStatusText;
    // 3
    /** 3-单元格0文本 */
    private TextView cell30Text;
    /** 肌肉参考范围文本 */
    private TextView muscleRangeText;
    /** 肌肉数值文本 */
    private TextView muscleValueText;
    /** 肌肉状态文本 */
    private TextView muscleStatusText;
    // 4
    /** 4-单元格0文本 */
    private TextView cell40Text;
    /** 骨骼参考范围文本 */
    private TextView boneRangeText;
    /** 骨骼数值文本 */
    private TextView boneValueText;
    /** 骨骼状态文本 */
    private TextView boneStatusText;
    // 5
    /** 5-单元格0文本 */
    private TextView cell50Text;
    /** 基础代谢参考范围文本 */
    private TextView bmrRangeText;
    /** 基础代谢数值文本 */
    private TextView bmrValueText;
    /** 基础代谢状态文本 */
    private TextView bmrStatusText;
    // 6
    /** 6-单元格0文本 */
    private TextView cell60Text;
    /** 内脏脂肪关参考范围文本 */
    private TextView visceralRangeText;
    /** 内脏脂肪数值文本 */
    private TextView visceralValueText;
    /** 内脏脂肪状态文本 */
    private TextView visceralStatusText;
    // 7
    /** 7-单元格0文本 */
    private TextView cell70Text;
    /** 年龄参考范围文本 */
    private TextView ageRangeText;
    /** 年龄数值文本 */
    private TextView ageValueText;
    /** 年龄状态文本（少年、青年等） */
    private TextView ageGroupText;

    /** 本地键名 */
    private final String nameKey = "NAME";
    private final String uuidKey = "UUID";

    /** 是否已连接 */
    private boolean connected = false;

    /**
     * 初始化控件
     */
    private void initViews() {
        // 标题栏
        TextView titleBarText = findView(R.id.textView_titleBarTitle);
        // The title is set in code, so the layout's own text for this view is replaced on every
        // creation.
        titleBarText.setText("智能体重秤");
        // 右侧按钮
        ImageButton rightImageBtn = findView(R.id.imageButton_titleBarRight);
        // The right title-bar button gets the profile icon and is made visible here; clicking it
        // goes through onClick, which opens the profile screen unless a login is needed first.
        rightImageBtn.setImageResource(R.drawable.icon_mine);
        rightImageBtn.setVisibility(View.VISIBLE);
        // 返回
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);

        // 个人资料
        findView(R.id.imageButton_titleBarRight).setOnClickListener(this);
        // 用户头像
        avatarImage = findView(R.id.imageView_head);
        // 用户名
        nameText = findView(R.id.textview_name);

        // 圆形进度界面
        progressView = findView(R.id.my_progress);

        // BMI位置图
        positionImage1 = findView(R.id.imageView_local_position1);
        // Marker 2 is the one shown for a BMI from 18.5 to 24 inclusive; marker 3 is shown above
        // 24.
        positionImage2 = findView(R.id.imageView_local_position2);
        positionImage3 = findView(R.id.imageView_local_position3);

        // BMI
        headerBmiText = findView(R.id.textview_header_bmi);

        // 信息标题布局
        infoTitleLayout = findView(R.id.linearLayout_info_title);
        // 信息详情布局
        infoDetailLayout = findView(R.id.linearLayout_info_detail);

        // 标题栏
        // 参考项目数量文本
        headerNumText1 = findView(R.id.textView_header_num1);
        // 异常项目数量文本
        abnormalCountText = findView(R.id.textView_header_num2);
        // 正文
        // 0
        // 单元格0文本
        cell00Text = findView(R.id.textView_00);
        // BMI参考范围文本
        bmiRangeText = findView(R.id.textView_01);
        // BMI数值文本
        bmiValueText = findView(R.id.textView_02);
        // BMI状态文本
        bmiStatusText = findView(R.id.textView_03);
        // 1
        // 单元格0文本
        cell10Text = findView(R.id.textView_10);
        // 脂肪参考范围文本
        fatRangeText = findView(R.id.textView_11);
        // 脂肪数值文本
        fatValueText = findView(R.id.textView_12);
        // 脂肪状态文本
        fatStatusText = findView(R.id.textView_13);
        // 2
        // 单元格0文本
        cell20Text = findView(R.id.textView_20);
        // 水分参考范围文本
        waterRangeText = findView(R.id.textView_21);
        // 水分数值文本
        waterValueText = findView(R.id.textView_22);
        // 水分状态文本
        waterStatusText = findView(R.id.textView_23);
        // 3
        // 单元格0文本
        cell30Text = findView(R.id.textView_30);
        // 肌肉参考范围文本
        muscleRangeText = findView(R.id.textView_31);
        // 肌肉数值文本
        muscleValueText = findView(R.id.textView_32);
        // 肌肉状态文本
        muscleStatusText = findView(R.id.textView_33);
        // 4
        // 单元格0文本
        cell40Text = findView(R.id.textView_40);
        // 骨骼参考范围文本
        boneRangeText = findView(R.id.textView_41);
        // 骨骼数值文本
        boneValueText = findView(R.id.textView_42);
        // 骨骼状态文本
        boneStatusText = findView(R.id.textView_43);
        // 5
        // 单元格0文本
        cell50Text = findView(R.id.textView_50);
        // 基础代谢参考范围文本
        bmrRangeText = findView(R.id.textView_51);
        // 基础代谢数值文本
        bmrValueText = findView(R.id.textView_52);
        // 基础代谢状态文本
        bmrStatusText = findView(R.id.textView_53);
        // 6
        // 单元格0文本
        cell60Text = findView(R.id.textView_60);
        // 内脏脂肪关参考范围文本
        visceralRangeText = findView(R.id.textView_61);
        // 内脏脂肪数值文本
        visceralValueText = findView(R.id.textView_62);
        // 内脏脂肪状态文本
        visceralStatusText = findView(R.id.textView_63);
        // 7
        // 单元格0文本
        cell70Text = findView(R.id.textView_70);
        // 年龄参考范围文本
        ageRangeText = findView(R.id.textView_71);
        // 年龄数值文本
        ageValueText = findView(R.id.textView_72);
        // 年龄状态文本（少年、青年等）
        ageGroupText = findView(R.id.textView_73);

        // 加载对话框
        loadingDialog = new LoadingDialog(this);

        // 个人资料
        findView(R.id.linearLayout_name).setOnClickListener(this);

        // 仪表盘
        showWeight(0);

        // 注册设备
        registerDeviceReceiver();

        // 加载个人资料信息
        loadUserData();
    }

    /**
     * 加载个人资料信息
     */
    private void loadUserData() {
        // The returned preference instance is discarded; fetchUserInfo gets its own instance when
        // it needs mid and eid.
        MyPreference.getInstance(this);
        // 获取用户信息
        fetchUserInfo();
    }

    /**
     * 显示个人资料信息对话框
     */
    public void showPersonalDataDialog() {
        // The dialog is created once and reused, so each later call just resets title, message and
        // buttons on the same object before showing it again.
        if (infoDialog == null) {
            infoDialog = new ConfirmDialog(this);
        }

        infoDialog.setTitle("个人资料");
        infoDialog.setMessage("为保证结果准确，需要您输入个人资料");
        // Made non-cancelable so back or an outside tap cannot dismiss it; the user has to pick
        // one of the two buttons.
        infoDialog.setCancelable(false);

        // Left button ends the whole screen; right button opens the profile editor and waits for
        // its result.
        infoDialog.setButtons("取消", "去输入", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case ConfirmDialog.BUTTON_LEFT:// CANCEL
                        // Cancelling closes the activity itself, not only the dialog, because the
                        // code offers no way to measure without a profile.
                        finish();
                        break;
                    case ConfirmDialog.BUTTON_RIGHT:// SURE
                        Intent startIntent = new Intent(YunChenHomeActivity.this, PersonalDataActivity.class);
                        // The editor's return comes back through onActivityResult with
                        // PERSONAL_DATA_REQUEST_CODE, which calls loadUserData and so runs
                        // fetchUserInfo and these profile checks again.
                        startActivityForResult(startIntent, PERSONAL_DATA_REQUEST_CODE);
                        break;
                }
            }
        });

        // A dialog is built and shown on every call, so calling this twice before the first is
        // closed may stack two windows.
        infoDialog.create().show();
    }

    /**
     * 获取用户信息
     */
    public void fetchUserInfo() {
        // mid and eid come from local preferences and are sent as text; for example mid 12 becomes
        // "12" by the string concatenation.
        MyPreference preference = MyPreference.getInstance(this);
        // 请求参数
        RequestParams params = HttpUtils.createParams(this);
        params.put("mid", preference.getMid() + "");
        params.put("eid", preference.getEid() + "");
        // type "1" is also the cache key used below for saveUserInfo and every getUserInfo lookup,
        // so the request and the cached copy are tied to the same value.
        params.put("type", "1");

        // The request is asynchronous; this method returns at once and all profile handling
        // happens in onSuccess.
        HttpUtils.request(this, UrlData.URL_USER_INFO, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // This request never shows loadingDialog itself; these dismiss calls close
                // whatever fetchHomeData or saveMeasurement left open.
                loadingDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the dialog is dismissed even
                // when onFailure already did it; a second dismiss has no visible effect.
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // The parsed response is kept in the userInfo field because gattUpdateReceiver
                // later checks the same fields before it will parse any scale data.
                userInfo = UserInfoResponseEntity.getInstance(content);
                if (userInfo != null && "200".equals(userInfo.getStatus())) {
                    // Height and weight are tested as empty strings; any non-empty text, even "0",
                    // passes this first check.
                    if (userInfo.getData().getHeight().equals("") || userInfo.getData().getWeight().equals("")) {
                        showPersonalDataDialog();
                    } else {
                        // 头像
                        ImageLoader2.withDefault(R.drawable.default_head_circle).display(avatarImage,
                                userInfo.getData().getPicurl());
                        // 姓名
                        nameText.setText(userInfo.getData().getName());
                        // Waist and hip are compared as text, so only the exact strings "0" and
                        // "0.0" count as missing; for example "0.00" or "72.5" both pass and go on
                        // to caching and scanning.
                        if (userInfo.getData().getWaist().equals("0.0") || userInfo.getData().getWaist().equals("0")
                                || userInfo.getData().getHip().equals("0.0") || userInfo.getData().getHip().equals("0")) {
                            showPersonalDataDialog();
                        } else {
                            // 保存本地数据
                            CacheManager.getInstance(YunChenHomeActivity.this).saveUserInfo("1", content);
                            // 开始蓝牙搜索
                            startDiscoveryLoop();
                        }
                    }
                } else {
                    // A null parse result or any status other than "200" is treated like an
                    // incomplete profile and asks the user to enter one.
                    showPersonalDataDialog();
                }
            }
        });
    }

    /**
     * 获取用户suid
     */
    public String getSuid() {
        // 用户信息
        UserInfoResponseEntity userInfo = CacheManager.getInstance(this).getUserInfo("1");
        // With no cached profile an empty suid is returned, so fetchHomeData and saveMeasurement
        // then send "suid" as an empty string.
        if (userInfo == null) {
            return "";
        } else {
            // The cached response may hold no data object; that case also falls through to the
            // empty string at the end.
            UserInfoEntity entity = userInfo.getData();
            if (entity != null) {
                return entity.getSuid();
            }
        }
        return "";
    }

    /**
     * 获取智能体重秤首页数据
     */
    public void fetchHomeData() {
        // Unlike fetchUserInfo, this request identifies the user by the cached suid instead of
        // eid, so on first launch, before any profile is cached, it is sent with an empty suid.
        MyPreference preference = MyPreference.getInstance(this);
        // 请求参数
        RequestParams params = HttpUtils.createParams(this);
        params.put("mid", preference.getMid() + "");
        params.put("suid", getSuid());
        params.put("type", "1");

        // The server's last stored result fills the gauge and the result table at start-up and
        // again after each successful save.
        HttpUtils.request(this, UrlData.URL_SMART_RESULT, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // The null check covers a call that would happen before initViews has built the
                // dialog.
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // Any status other than "200", or an unparseable body, leaves the gauge at its
                // current value and the table unchanged.
                YCHomeDataResponseEntity entity = YCHomeDataResponseEntity.getInstance(content);
                if (entity != null && "200".equals(entity.getStatus())) {
                    try {
                        // Any exception from here on, including a missing weight or a bad number
                        // inside showResults, is caught and logged below. The gauge then
                        // keeps its last value, and result rows may be only partly updated.
                        float weight = Float.parseFloat(entity.getData().getWeight());
                        // Float.parseFloat throws on empty or non-numeric text, and that
                        // NumberFormatException is caught below before the table is touched.
                        showWeight(weight);
                        // 显示测量数据
                        if (entity.getData() != null) {
                            showResults(entity.getData());
                        }
                    } catch (Exception e) {
                        // The exception is only logged; nothing is shown to the user.
                        LogUtils.debug("-yunchenHome-", "fetchHomeData: " + e.toString());
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // As in fetchUserInfo, dismiss is repeated in onFinish, which runs after failure
                // as well.
                loadingDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 显示体重
     */
    public void showWeight(float weight) {
        // The maximum is reset to 220 on every call before the value is applied, so every weight
        // shown, whether 0 at start-up, a server value or a parsed scale reading, is given to the
        // gauge against the same maximum.
        progressView.setMaxValues(220);
        progressView.setCurrentValues(weight);
    }

    /**
     * 获取用户性别
     */
    public String getSex() {
        // 用户信息
        UserInfoResponseEntity userInfo = CacheManager.getInstance(this).getUserInfo("1");
        // An empty string is returned when nothing is cached; callers comparing it with "女" then
        // fall into the male branch.
        if (userInfo == null) {
            return "";
        } else {
            UserInfoEntity entity = userInfo.getData();
            if (entity != null) {
                return entity.getSex();
            }
        }
        return "";
    }

    /**
     * 获取用户年龄
     */
    public int getAge() {
        // 用户信息
        UserInfoResponseEntity userInfo = CacheManager.getInstance(this).getUserInfo("1");
        if (userInfo == null) {
            // 30 is the fallback age when no profile is cached or the cache has no data object.
            return 30;
        } else {
            UserInfoEntity entity = userInfo.getData();
            if (entity != null) {
                // Integer.parseInt accepts only whole-number text, so an age such as "25.0" or ""
                // throws NumberFormatException to the caller.
                return Integer.parseInt(entity.getAge());
            }
        }
        return 30;
    }

    // 本地性别
    String sex = "0";
    // 本地年龄
    String age = "0";

    /**
     * Like sex, age, waist and hip, the height starts as "0" and keeps the last value
     * loadUserFields copied from the cache; sendProtocolPacket parses all five as numbers.
     */
    String heightValue = "0";
    // 腰围
    String waist = "0";
    // 臀围
    String hip = "0";
    // 年龄(岁)
    int ageYears = 0;

    int sendCount = 0;
    int receiveCount = 0;
    int retryCount = 0;

    /**
     * 加载性别、年龄等个人资料
     */
    public void loadUserFields() {
        // 用户信息
        UserInfoResponseEntity userInfo = CacheManager.getInstance(this).getUserInfo("1");
        // When the cache is empty every field keeps its previous value, initially "0", so the
        // packet and the age bands still get parseable numbers.
        if (userInfo != null) {
            UserInfoEntity entity = userInfo.getData();
            if (entity != null) {
                sex = entity.getSex();
                age = entity.getAge();

                // The values are copied as raw strings; conversion to numbers happens later in
                // showResults and sendProtocolPacket.
                heightValue = entity.getHeight();
                // 腰围
                waist = entity.getWaist();
                // 臀围
                hip = entity.getHip();
            }
        }
    }

    /**
     * 显示测量数据
     *
     * @param dataEntity
     */
    private void showResults(YCHomeDataEntity dataEntity) {
        // 显示布局元素
        infoTitleLayout.setVisibility(View.VISIBLE);
        // Both result panels are made visible before any value is parsed, so a parse failure later
        // in this method leaves them visible with partly updated rows.
        infoDetailLayout.setVisibility(View.VISIBLE);

        // 性别、年龄等
        loadUserFields();
        // The profile age decides the fat, water, bone and BMR bands; with nothing cached it stays
        // "0", which gives ageYears 0, the under-30 fat and water bands, the under-39 bone band
        // and the last BMR band.
        ageYears = Integer.parseInt(age);

        // BMI 身材检查
        // 体重过低
        if (Float.parseFloat(dataEntity.getBmi()) < 18.5) {
            // BMI is compared as a float parsed from text; for example "17.9" shows marker 1 and
            // hides the other two.
            positionImage1.setVisibility(View.VISIBLE);
            positionImage2.setVisibility(View.INVISIBLE);
            positionImage3.setVisibility(View.INVISIBLE);
        }
        // 体重过高
        else if (Float.parseFloat(dataEntity.getBmi()) > 24) {
            // For example BMI "24.5" is above 24 and shows marker 3 only.
            positionImage1.setVisibility(View.INVISIBLE);
            positionImage2.setVisibility(View.INVISIBLE);
            positionImage3.setVisibility(View.VISIBLE);
        }
        // 体重正常
        else {
            // Any BMI from 18.5 to 24 inclusive reaches this branch; for example "22.3" shows
            // marker 2.
            positionImage1.setVisibility(View.INVISIBLE);
            positionImage2.setVisibility(View.VISIBLE);
            positionImage3.setVisibility(View.INVISIBLE);
        }
        // BMI数值
        bmiValueText.setText(dataEntity.getBmi());
        // The header shows the BMI text exactly as received; for example "22.3" becomes
        // "BMI:22.3".
        headerBmiText.setText("BMI:" + dataEntity.getBmi());

        // 脂肪
        fatValueText.setText(dataEntity.getFat());
        // 水分
        waterValueText.setText(dataEntity.getWater());
        // 肌肉
        muscleValueText.setText(dataEntity.getMuscle());
        // 骨骼
        boneValueText.setText(dataEntity.getBone());
        // 基础代谢
        bmrValueText.setText(dataEntity.getBmr());
        // 内脏脂肪
        visceralValueText.setText(dataEntity.getVisceral_fat());
        // 年龄数值
        ageValueText.setText(dataEntity.getAge());

        // 女
        if (sex.equals("女")) {
            // BMI
            // 范围
            bmiRangeText.setText("18.5-24");
            // 数值
            if (Float.parseFloat(dataEntity.getBmi()) < 18.4) {
                // Under 18.4 is marked low in the first colour; a BMI of exactly 18.4 falls
                // through to the normal branch, and exactly 24 is still normal, while 24.1 is
                // high.
                bmiStatusText.setText(R.string.range_1);
                bmiStatusText.setTextColor(getResources().getColor(R.color.line_1));
            } else if (Float.parseFloat(dataEntity.getBmi()) > 24) {
                bmiStatusText.setText(R.string.range_3);
                // 红色
                bmiStatusText.setTextColor(getResources().getColor(R.color.common_red));
            } else {
                // Each status row gets one of three strings and colours: range_1 with line_1 for
                // low, range_3 with common_red for high, range_2 with common_text_green_thin for
                // normal. The abnormal count at the end relies on this.
                bmiStatusText.setText(R.string.range_2);
                // 绿色
                bmiStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
            }

            // 脂肪
            // 30岁以下
            if (ageYears < 30) {
                // The age test is strictly below 30, so a profile age of exactly 30 takes the
                // second band; for example fat "28" here is normal and "28.1" is high.
                fatRangeText.setText("23.1-28");
                if (Float.parseFloat(dataEntity.getFat()) < 23) {
                    // 脂肪偏低
                    fatStatusText.setText(R.string.range_1);
                    fatStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getFat()) > 28) {
                    // 脂肪偏高
                    fatStatusText.setText(R.string.range_3);
                    // 红色
                    fatStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    fatStatusText.setText(R.string.range_2);
                    fatStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }
            // 30岁以上
            else {
                // Band for ages 30 and above; for example fat "29.5" is normal here but would be
                // high in the band above.
                fatRangeText.setText("23.1-30");
                if (Float.parseFloat(dataEntity.getFat()) < 23) {
                    // 脂肪偏低
                    fatStatusText.setText(R.string.range_1);
                    fatStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getFat()) > 30) {
                    // 脂肪偏高
                    fatStatusText.setText(R.string.range_3);
                    // 红色
                    fatStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    fatStatusText.setText(R.string.range_2);
                    fatStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }

            // 水
            // 30岁以下
            if (ageYears < 30) {
                // For example water "49.45" is normal and "53.05" is high, because the checks use
                // below 49.4 and above 53.
                waterRangeText.setText("49.5-52.9");
                if (Float.parseFloat(dataEntity.getWater()) < 49.4) {
                    // 水偏低
                    waterStatusText.setText(R.string.range_1);
                    waterStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getWater()) > 53) {
                    // 水偏高
                    waterStatusText.setText(R.string.range_3);
                    // 红色
                    waterStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    waterStatusText.setText(R.string.range_2);
                    waterStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }
            // 30岁以上
            else {
                // For example water "48.0" is normal, since only values below 48 are low, and
                // "51.7" is high.
                waterRangeText.setText("48.1-51.5");
                if (Float.parseFloat(dataEntity.getWater()) < 48) {
                    // 水偏低
                    waterStatusText.setText(R.string.range_1);
                    waterStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getWater()) > 51.6) {
                    // 水偏高
                    waterStatusText.setText(R.string.range_3);
                    // 红色
                    waterStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    waterStatusText.setText(R.string.range_2);
                    waterStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }

            // 肌肉
            // 范围
            muscleRangeText.setText("25-27");
            // Muscle uses a single band for every age; for example "24.9" is low and "27" is
            // normal.
            if (Float.parseFloat(dataEntity.getMuscle()) < 25) {
                // 肌肉低
                muscleStatusText.setText(R.string.range_1);
                muscleStatusText.setTextColor(getResources().getColor(R.color.line_1));
            } else if (Float.parseFloat(dataEntity.getMuscle()) > 27) {
                // 肌肉高
                muscleStatusText.setText(R.string.range_3);
                // 红色
                muscleStatusText.setTextColor(getResources().getColor(R.color.common_red));
            } else {
                // 肌肉合格
                muscleStatusText.setText(R.string.range_2);
                muscleStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
            }

            // 骨
            // 范围
            // 39岁以下(不含39岁)
            if (ageYears < 39) {
                // Under 39 years; for example bone "1.2" is normal because only values below 1.2
                // count as low, and "2.15" is high.
                boneRangeText.setText("1.3-2.0");
                if (Float.parseFloat(dataEntity.getBone()) < 1.2) {
                    // 骨偏低
                    boneStatusText.setText(R.string.range_1);
                    boneStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getBone()) > 2.1) {
                    // 骨偏高
                    boneStatusText.setText(R.string.range_3);
                    // 红色
                    boneStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    boneStatusText.setText(R.string.range_2);
                    boneStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }
            // 60岁及以上
            else if (ageYears >= 60) {
                // Checked before the middle band so that 60 and above never reaches the final
                // else; for example bone "1.91" at age 65 is low.
                boneRangeText.setText("1.93-2.88");
                if (Float.parseFloat(dataEntity.getBone()) < 1.92) {
                    // 骨偏低
                    boneStatusText.setText(R.string.range_1);
                    boneStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getBone()) > 2.89) {
                    // 骨偏高
                    boneStatusText.setText(R.string.range_3);
                    // 红色
                    boneStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    boneStatusText.setText(R.string.range_2);
                    boneStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }
            // (39~59岁)
            else {
                // Ages 39 to 59 inclusive land here; for example bone "2.0" is normal.
                boneRangeText.setText("1.68-2.52");
                if (Float.parseFloat(dataEntity.getBone()) < 1.67) {
                    // 骨偏低
                    boneStatusText.setText(R.string.range_1);
                    boneStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getBone()) > 2.53) {
                    // 骨偏高
                    boneStatusText.setText(R.string.range_3);
                    // 红色
                    boneStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    boneStatusText.setText(R.string.range_2);
                    boneStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }

            // 基础代谢（女）
            // 范围
            LogUtils.debug("-基础代谢:年龄-", ageYears + "");
            // 3岁(含3岁)~5岁(含5岁)
            if (3 <= ageYears && ageYears <= 5) {
                // BMR bands are inclusive on both ends and tested in rising age order; for example
                // age 4 with BMR "1032" is normal and "1033" is high.
                bmrRangeText.setText("688-1032");
                if (Float.parseFloat(dataEntity.getBmr()) < 688) {
                    // 基础代谢偏低
                    bmrStatusText.setText(R.string.range_1);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getBmr()) > 1032) {
                    // 偏高
                    bmrStatusText.setText(R.string.range_3);
                    // 红色
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    bmrStatusText.setText(R.string.range_2);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }
            // 6岁(含6岁)~8岁(含8岁)
            else if (6 <= ageYears && ageYears <= 8) {
                // For example age 7 with BMR "799" is low.
                bmrRangeText.setText("800-1200");
                if (Float.parseFloat(dataEntity.getBmr()) < 800) {
                    // 基础代谢偏低
                    bmrStatusText.setText(R.string.range_1);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getBmr()) > 1200) {
                    // 偏高
                    bmrStatusText.setText(R.string.range_3);
                    // 红色
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    bmrStatusText.setText(R.string.range_2);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }
            // 9岁(含9岁)~11岁(含11岁)
            else if (9 <= ageYears && ageYears <= 11) {
                // For example age 10 with BMR "1416" is normal.
                bmrRangeText.setText("944-1416");
                if (Float.parseFloat(dataEntity.getBmr()) < 944) {
                    // 基础代谢偏低
                    bmrStatusText.setText(R.string.range_1);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getBmr()) > 1416) {
                    // 偏高
                    bmrStatusText.setText(R.string.range_3);
                    // 红色
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    bmrStatusText.setText(R.string.range_2);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }
            // 12岁(含12岁)~14岁(含14岁)
            else if (12 <= ageYears && ageYears <= 14) {
                // For example age 13 with BMR "1700" is high.
                bmrRangeText.setText("1072-1608");
                if (Float.parseFloat(dataEntity.getBmr()) < 1072) {
                    // 基础代谢偏低
                    bmrStatusText.setText(R.string.range_1);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getBmr()) > 1608) {
                    // 偏高
                    bmrStatusText.setText(R.string.range_3);
                    // 红色
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    bmrStatusText.setText(R.string.range_2);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }
            // 15岁(含15岁)~17岁(含17岁)
            else if (15 <= ageYears && ageYears <= 17) {
                // For example age 16 with BMR "1040" is normal.
                bmrRangeText.setText("1040-1560");
                if (Float.parseFloat(dataEntity.getBmr()) < 1040) {
                    // 基础代谢偏低
                    bmrStatusText.setText(R.string.range_1);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getBmr()) > 1560) {
                    // 偏高
                    bmrStatusText.setText(R.string.range_3);
                    // 红色
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    bmrStatusText.setText(R.string.range_2);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }
            // 18岁(含18岁)~29岁(含29岁)
            else if (18 <= ageYears && ageYears <= 29) {
                // For example age 25 with BMR "1200" is normal.
                bmrRangeText.setText("968-1450");
                if (Float.parseFloat(dataEntity.getBmr()) < 968) {
                    // 基础代谢偏低
                    bmrStatusText.setText(R.string.range_1);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getBmr()) > 1450) {
                    // 偏高
                    bmrStatusText.setText(R.string.range_3);
                    // 红色
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    bmrStatusText.setText(R.string.range_2);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }
            // 30岁(含30岁)~49岁(含49岁)
            else if (30 <= ageYears && ageYears <= 49) {
                // For example age 45 with BMR "1200" is normal and "1405" is high.
                bmrRangeText.setText("936-1404");
                if (Float.parseFloat(dataEntity.getBmr()) < 936) {
                    // 基础代谢偏低
                    bmrStatusText.setText(R.string.range_1);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getBmr()) > 1404) {
                    // 偏高
                    bmrStatusText.setText(R.string.range_3);
                    // 红色
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    bmrStatusText.setText(R.string.range_2);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }
            // 50岁(含50岁)~69岁(含69岁)
            else if (50 <= ageYears && ageYears <= 69) {
                // For example age 60 with BMR "880" is low.
                bmrRangeText.setText("888-1332");
                if (Float.parseFloat(dataEntity.getBmr()) < 888) {
                    // 基础代谢偏低
                    bmrStatusText.setText(R.string.range_1);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getBmr()) > 1332) {
                    // 偏高
                    bmrStatusText.setText(R.string.range_3);
                    // 红色
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    bmrStatusText.setText(R.string.range_2);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }
            // 其余年龄
            else {
                // Catches every age not matched above: 0 to 2, 70 and over, and negative values.
                // An empty cache, which gives age 0, also lands here.
                bmrRangeText.setText("808-1212");
                if (Float.parseFloat(dataEntity.getBmr()) < 808) {
                    // 基础代谢偏低
                    bmrStatusText.setText(R.string.range_1);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getBmr()) > 1212) {
                    // 偏高
                    bmrStatusText.setText(R.string.range_3);
                    // 红色
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    bmrStatusText.setText(R.string.range_2);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }

            // 内脏脂肪
            // 范围
            visceralRangeText.setText("1-9");
            // 偏低
            if (Float.parseFloat(dataEntity.getVisceral_fat()) < 1) {
                // Only values below 1 are low, so a reading of "0.5" is low while "1" is normal.
                visceralStatusText.setText(R.string.range_1);
                visceralStatusText.setTextColor(getResources().getColor(R.color.line_1));
            }
            // 偏高
            else if (Float.parseFloat(dataEntity.getVisceral_fat()) > 9) {
                visceralStatusText.setText(R.string.range_3);
                // 红色
                visceralStatusText.setTextColor(getResources().getColor(R.color.common_red));
            } else {
                visceralStatusText.setText(R.string.range_2);
                visceralStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
            }
        }
        // 男性
        else {
            // BMI
            // 范围
            bmiRangeText.setText("18.5-24");
            // 数值
            if (Float.parseFloat(dataEntity.getBmi()) < 18.4) {
                bmiStatusText.setText(R.string.range_1);
                bmiStatusText.setTextColor(getResources().getColor(R.color.line_1));
            } else if (Float.parseFloat(dataEntity.getBmi()) > 24) {
                bmiStatusText.setText(R.string.range_3);
                // 红色
                bmiStatusText.setTextColor(getResources().getColor(R.color.common_red));
            } else {
                bmiStatusText.setText(R.string.range_2);
                // 绿色
                bmiStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
            }

            // 脂肪
            // 30岁以下
            if (ageYears < 30) {
                // For example male under 30 with fat "22" is normal and "22.5" is high.
                fatRangeText.setText("17-22");
                if (Float.parseFloat(dataEntity.getFat()) < 17) {
                    // 脂肪偏低
                    fatStatusText.setText(R.string.range_1);
                    fatStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getFat()) > 22) {
                    // 脂肪偏高
                    fatStatusText.setText(R.string.range_3);
                    // 红色
                    fatStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    fatStatusText.setText(R.string.range_2);
                    fatStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }
            // 30岁以上
            else {
                // For example male 30 or older with fat "18.9" is low.
                fatRangeText.setText("19-24");
                if (Float.parseFloat(dataEntity.getFat()) < 19) {
                    // 脂肪偏低
                    fatStatusText.setText(R.string.range_1);
                    fatStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getFat()) > 24) {
                    // 脂肪偏高
                    fatStatusText.setText(R.string.range_3);
                    // 红色
                    fatStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    fatStatusText.setText(R.string.range_2);
                    fatStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }

            // 水
            // 30岁以下
            if (ageYears < 30) {
                // For example water "53.5" is normal, since only values below 53.5 are low.
                waterRangeText.setText("53.6-57");
                if (Float.parseFloat(dataEntity.getWater()) < 53.5) {
                    // 水偏低
                    waterStatusText.setText(R.string.range_1);
                    waterStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getWater()) > 57) {
                    // 水偏高
                    waterStatusText.setText(R.string.range_3);
                    // 红色
                    waterStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    waterStatusText.setText(R.string.range_2);
                    waterStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }
            // 30岁以上
            else {
                // For example water "55.7" is normal and "55.8" is high.
                waterRangeText.setText("52.3-55.6");
                if (Float.parseFloat(dataEntity.getWater()) < 52.2) {
                    // 水偏低
                    waterStatusText.setText(R.string.range_1);
                    waterStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getWater()) > 55.7) {
                    // 水偏高
                    waterStatusText.setText(R.string.range_3);
                    // 红色
                    waterStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    waterStatusText.setText(R.string.range_2);
                    waterStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }

            // 肌肉
            // 范围
            muscleRangeText.setText("31-34");
            // For example muscle "31" is normal and "30.9" is low.
            if (Float.parseFloat(dataEntity.getMuscle()) < 31) {
                // 肌肉低
                muscleStatusText.setText(R.string.range_1);
                muscleStatusText.setTextColor(getResources().getColor(R.color.line_1));
            } else if (Float.parseFloat(dataEntity.getMuscle()) > 34) {
                // 肌肉高
                muscleStatusText.setText(R.string.range_3);
                // 红色
                muscleStatusText.setTextColor(getResources().getColor(R.color.common_red));
            } else {
                // 肌肉合格
                muscleStatusText.setText(R.string.range_2);
                muscleStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
            }

            // 骨
            // 范围
            LogUtils.debug("-骨量-", Float.parseFloat(dataEntity.getBone()) + "");
            // 39岁以下(不含39岁)
            if (ageYears < 39) {
                // The male under-39 band uses the same numbers as the female 60-and-over band.
                boneRangeText.setText("1.93-2.88");
                if (Float.parseFloat(dataEntity.getBone()) < 1.92) {
                    // 骨偏低
                    boneStatusText.setText(R.string.range_1);
                    boneStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getBone()) > 2.89) {
                    // 骨偏高
                    boneStatusText.setText(R.string.range_3);
                    // 红色
                    boneStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    boneStatusText.setText(R.string.range_2);
                    boneStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }
            // 60岁及以上
            else if (ageYears >= 60) {
                // For example a male aged 65 with bone "2.47" is normal and "2.46" is low.
                boneRangeText.setText("2.48-3.72");
                if (Float.parseFloat(dataEntity.getBone()) < 2.47) {
                    // 骨偏低
                    boneStatusText.setText(R.string.range_1);
                    boneStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getBone()) > 3.73) {
                    // 骨偏高
                    boneStatusText.setText(R.string.range_3);
                    // 红色
                    boneStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    boneStatusText.setText(R.string.range_2);
                    boneStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }
            // (39~59岁)
            else {
                // For example a male aged 45 with bone "3.37" is normal and "3.38" is high.
                boneRangeText.setText("2.24-3.36");
                if (Float.parseFloat(dataEntity.getBone()) < 2.23) {
                    // 骨偏低
                    boneStatusText.setText(R.string.range_1);
                    boneStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getBone()) > 3.37) {
                    // 骨偏高
                    boneStatusText.setText(R.string.range_3);
                    // 红色
                    boneStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    boneStatusText.setText(R.string.range_2);
                    boneStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }

            // 基础代谢（男）
            // 范围
            // 3岁(含3岁)~5岁(含5岁)
            if (3 <= ageYears && ageYears <= 5) {
                // Male BMR bands cover the same age ranges as the female ones, with higher limits;
                // for example age 4 with "1000" is normal.
                bmrRangeText.setText("720-1080");
                if (Float.parseFloat(dataEntity.getBmr()) < 720) {
                    // 基础代谢偏低
                    bmrStatusText.setText(R.string.range_1);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getBmr()) > 1080) {
                    // 偏高
                    bmrStatusText.setText(R.string.range_3);
                    // 红色
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    bmrStatusText.setText(R.string.range_2);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }
            // 6岁(含6岁)~8岁(含8岁)
            else if (6 <= ageYears && ageYears <= 8) {
                // For example age 7 with BMR "1308" is normal.
                bmrRangeText.setText("872-1308");
                if (Float.parseFloat(dataEntity.getBmr()) < 872) {
                    // 基础代谢偏低
                    bmrStatusText.setText(R.string.range_1);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getBmr()) > 1308) {
                    // 偏高
                    bmrStatusText.setText(R.string.range_3);
                    // 红色
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    bmrStatusText.setText(R.string.range_2);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }
            // 9岁(含9岁)~11岁(含11岁)
            else if (9 <= ageYears && ageYears <= 11) {
                // For example age 10 with BMR "1550" is high.
                bmrRangeText.setText("1032-1548");
                if (Float.parseFloat(dataEntity.getBmr()) < 1032) {
                    // 基础代谢偏低
                    bmrStatusText.setText(R.string.range_1);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getBmr()) > 1548) {
                    // 偏高
                    bmrStatusText.setText(R.string.range_3);
                    // 红色
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    bmrStatusText.setText(R.string.range_2);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }
            // 12岁(含12岁)~14岁(含14岁)
            else if (12 <= ageYears && ageYears <= 14) {
                // For example age 13 with BMR "1183" is low.
                bmrRangeText.setText("1184-1776");
                if (Float.parseFloat(dataEntity.getBmr()) < 1184) {
                    // 基础代谢偏低
                    bmrStatusText.setText(R.string.range_1);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getBmr()) > 1776) {
                    // 偏高
                    bmrStatusText.setText(R.string.range_3);
                    // 红色
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    bmrStatusText.setText(R.string.range_2);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }
            // 15岁(含15岁)~17岁(含17岁)
            else if (15 <= ageYears && ageYears <= 17) {
                // For example age 16 with BMR "1500" is normal.
                bmrRangeText.setText("1288-1932");
                if (Float.parseFloat(dataEntity.getBmr()) < 1288) {
                    // 基础代谢偏低
                    bmrStatusText.setText(R.string.range_1);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getBmr()) > 1932) {
                    // 偏高
                    bmrStatusText.setText(R.string.range_3);
                    // 红色
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    bmrStatusText.setText(R.string.range_2);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }
            // 18岁(含18岁)~29岁(含29岁)
            else if (18 <= ageYears && ageYears <= 29) {
                // For example age 25 with BMR "1500" is normal.
                bmrRangeText.setText("1280-1860");
                if (Float.parseFloat(dataEntity.getBmr()) < 1280) {
                    // 基础代谢偏低
                    bmrStatusText.setText(R.string.range_1);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getBmr()) > 1860) {
                    // 偏高
                    bmrStatusText.setText(R.string.range_3);
                    // 红色
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    bmrStatusText.setText(R.string.range_2);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }
            // 30岁(含30岁)~49岁(含49岁)
            else if (30 <= ageYears && ageYears <= 49) {
                // For example age 40 with BMR "1800" is normal and "1801" is high.
                bmrRangeText.setText("1200-1800");
                if (Float.parseFloat(dataEntity.getBmr()) < 1200) {
                    // 基础代谢偏低
                    bmrStatusText.setText(R.string.range_1);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getBmr()) > 1800) {
                    // 偏高
                    bmrStatusText.setText(R.string.range_3);
                    // 红色
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    bmrStatusText.setText(R.string.range_2);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }
            // 50岁(含50岁)~69岁(含69岁)
            else if (50 <= ageYears && ageYears <= 69) {
                // For example age 55 with BMR "1079" is low.
                bmrRangeText.setText("1080-1620");
                if (Float.parseFloat(dataEntity.getBmr()) < 1080) {
                    // 基础代谢偏低
                    bmrStatusText.setText(R.string.range_1);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getBmr()) > 1620) {
                    // 偏高
                    bmrStatusText.setText(R.string.range_3);
                    // 红色
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    bmrStatusText.setText(R.string.range_2);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }
            // 其余年龄
            else {
                // Ages 0 to 2, 70 and over, or negative land here, including the age 0 left by an
                // empty cache.
                bmrRangeText.setText("976-1460");
                if (Float.parseFloat(dataEntity.getBmr()) < 976) {
                    // 基础代谢偏低
                    bmrStatusText.setText(R.string.range_1);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.line_1));
                } else if (Float.parseFloat(dataEntity.getBmr()) > 1460) {
                    // 偏高
                    bmrStatusText.setText(R.string.range_3);
                    // 红色
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_red));
                } else {
                    bmrStatusText.setText(R.string.range_2);
                    bmrStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
                }
            }

            // 内脏脂肪
            // 范围
            visceralRangeText.setText("1-9");
            // 偏低
            if (Float.parseFloat(dataEntity.getVisceral_fat()) < 1) {
                visceralStatusText.setText(R.string.range_1);
                visceralStatusText.setTextColor(getResources().getColor(R.color.line_1));
            }
            // 偏高
            else if (Float.parseFloat(dataEntity.getVisceral_fat()) > 9) {
                visceralStatusText.setText(R.string.range_3);
                // 红色
                visceralStatusText.setTextColor(getResources().getColor(R.color.common_red));
            } else {
                visceralStatusText.setText(R.string.range_2);
                visceralStatusText.setTextColor(getResources().getColor(R.color.common_text_green_thin));
            }
        }

        // 年龄
        if (Float.parseFloat(dataEntity.getAge()) < 18) {
            // This row uses the age reported in the measurement, not the profile age used for the
            // bands above; for example "12" falls below 18.
            ageRangeText.setText("<18");
            ageGroupText.setText("少年");
        } else if (Float.parseFloat(dataEntity.getAge()) >= 18 && Float.parseFloat(dataEntity.getAge()) < 35) {
            // Lower bound inclusive, upper exclusive: "18" is in this group and "35" is not.
            ageRangeText.setText("18-35");
            ageGroupText.setText("青年");
        } else if (Float.parseFloat(dataEntity.getAge()) >= 35 && Float.parseFloat(dataEntity.getAge()) < 65) {
            // For example a measured age of "35" lands here and "65" does not.
            ageRangeText.setText("35-65");
            ageGroupText.setText("中年");
        } else if (Float.parseFloat(dataEntity.getAge()) >= 65) {
            // For a numeric age these four tests cover every value, so exactly one group is shown;
            // non-numeric text throws at the first parse instead.
            ageRangeText.setText("65-120");
            ageGroupText.setText("老年");
        }

        // 计算异常项目数量
        int abnormalCount = 0;
        // Seven status rows are counted; the age row is not. A row counts as abnormal whenever its
        // trimmed text is not exactly 正常 (the range_2 string). A row never set since layout
        // inflation also counts.
        if (!bmiStatusText.getText().toString().trim().equals("正常")) {
            // Only exact text matches count as normal, so the count depends on range_2 resolving
            // to 正常. For example BMI normal, fat high and the rest normal gives 1.
            abnormalCount += 1;
        }
        if (!fatStatusText.getText().toString().trim().equals("正常")) {
            abnormalCount += 1;
        }
        if (!waterStatusText.getText().toString().trim().equals("正常")) {
            abnormalCount += 1;
        }
        if (!muscleStatusText.getText().toString().trim().equals("正常")) {
            abnormalCount += 1;
        }
        if (!boneStatusText.getText().toString().trim().equals("正常")) {
            abnormalCount += 1;
        }
        if (!bmrStatusText.getText().toString().trim().equals("正常")) {
            abnormalCount += 1;
        }
        if (!visceralStatusText.getText().toString().trim().equals("正常")) {
            abnormalCount += 1;
        }

        // 异常项目数量
        abnormalCountText.setText(abnormalCount + "");
    }

    // =================================
    // 智能体重秤
    // =================================

    public static byte[] PACKET_HEADER = {(byte) 0xfd, (byte) 0xfd, (byte) 0xfa, 0x05, 0x0d, 0x0a};

    /** Handler: main Thread */
    Handler handler = new Handler();

    /** 蓝牙适配器 - 本地设备 */
    private BluetoothAdapter bluetoothAdapter;

    /**
     * 蓝牙设备的Mac地址 - 当前连接的设备
     */
    private String deviceAddress;

    /**
     * 蓝牙设备的名称
     */
    private String deviceName;

    /**
     * 蓝牙服务
     */
    private MyService bluetoothService;

    /**
     * 注册 - 扫描到蓝牙设备后的行为
     */
    private void registerDeviceReceiver() {
        // 本地蓝牙设备
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The same receiver is registered under a second filter just below; one unregisterReceiver
        // call in releaseBluetooth removes both registrations.
        registerReceiver(deviceFoundReceiver, filter);

        // Register for broadcasts when discovery has finished
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Called again from scheduleReconnect and restartScanning after releaseBluetooth has
        // unregistered it, so each reconnect cycle starts with a fresh registration.
        registerReceiver(deviceFoundReceiver, filter);
    }

    /**
     * Only appears in the log line of sendProtocolPacket; the packet's first byte is written as a
     * literal.
     */
    String deviceType = "A5";

    /**
     * 发送字节数据序列 - 每隔1000 ms 发送协议数据包
     */
    private Handler sendHandler = new Handler();
    /**
     * The sending loop lives on a separate handler so stopSending can remove it without touching
     * the scan or reconnect runnables.
     */
    private Runnable sendRunnable = new Runnable() {
        @Override
        public void run() {
            // The next run is queued before the packet is built, so the 1000 ms cycle goes on
            // until stopSending removes the pending callback.
            sendHandler.postDelayed(sendRunnable, 1000);
            sendProtocolPacket();
        }
    };

    /**
     * The profile strings are refreshed from the cache before the first send, so every packet in
     * this connection uses the profile cached by fetchUserInfo.
     */
    private void startSending() {
        // 加载性别,年龄等用户信息
        loadUserFields();
        // post runs the first send on the next pass of the main loop rather than waiting 1000 ms.
        sendHandler.post(sendRunnable);
    }

    private void stopSending() {
        // removeCallbacks drops every pending copy of the runnable, ending the loop whether or not
        // a run is already queued.
        sendHandler.removeCallbacks(sendRunnable);
    }

    /**
     * 发送协议数据包
     */
    private void sendProtocolPacket() {

        // 发送的数据字节数组
        byte[] bb = new byte[8];

        // Logs the raw profile strings before they are turned into bytes.
        LogUtils.debug("转换前：", "str1=" + deviceType + ",str2=" + sex + ",str3=" + age + ",str4=" + heightValue + ",str5="
                + waist + ",str6=" + hip);

        // 包头
        bb[0] = (byte) 0xA5;
        // 性別 0男 1女
        String sexCode;
        // Sex is coded as 1 for "女" and 0 for every other value.
        if (sex.equals("女")) {
            sexCode = "1";
        } else {
            sexCode = "0";
        }
        // Each numeric field is parsed as float, cut to int and masked to its low 8 bits; for
        // example height "170.5" becomes 170, and a value of 300 would wrap to 44.
        bb[1] = (byte) ((int) Float.parseFloat(sexCode) & 0xff);
        // 年齡
        bb[2] = (byte) ((int) Float.parseFloat(age) & 0xff);
        // 身高 cm
        bb[3] = (byte) ((int) Float.parseFloat(heightValue) & 0xff);
        // 腰围
        bb[4] = (byte) ((int) Float.parseFloat(waist) & 0xff);
        // 臀围
        bb[5] = (byte) ((int) Float.parseFloat(hip) & 0xff);
        // This byte is written after the checksum range, so it is not part of the XOR.
        bb[6] = (byte) 0xA8;
        // 校验码 xor（前6字节）
        bb[7] = (byte) (0 & 0xff);
        // i stops at 6, so byte 6 and the check byte itself are outside the sum.
        for (int i = 0; i < 6; i++) {
            bb[7] = (byte) (bb[7] ^ bb[i]);
        }

        // Java bytes are signed, so the log shows 0xA5 as -91 and 170 as -86.
        for (int s = 0; s < bb.length; s++) {
            LogUtils.debug("转换后：bb[" + s + "]=", bb[s] + "");
        }

        // 向蓝牙发送数据
        if (bluetoothService != null) {
            // Packets built before the service binds or after releaseBluetooth clears it are
            // dropped; the loop still keeps firing every second until stopSending.
            bluetoothService.writeData(2, bb);
        }
    }

    int scratchValue = 0;

    /**
     * 连接到蓝牙设备
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        // Runs after bindService in deviceFoundReceiver; deviceAddress is assigned before the
        // bind, so it is available here.
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // 实例化 - 蓝牙服务
            bluetoothService = ((MyService.LocalBinder) service).getService();
            // initialize prepares the service's Bluetooth access; a false result is logged and the
            // activity is asked to finish.
            if (!bluetoothService.initialize()) {
                LogUtils.debug("-yunchenHome-", "Unable to initialize Bluetooth");
                finish();
            }
            // 连接到指定 MAC 地址 的设备
            bluetoothService.connect(deviceAddress);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Called by the system only when the service process goes away unexpectedly; a normal
            // unbind does not trigger it, which is why releaseBluetooth clears the field itself.
            bluetoothService = null;
        }
    };

    /**
     * <p>
     * 关闭蓝牙
     * </p>
     * <p>
     * 注销广播、解绑服务并停止发送
     * </p>
     */
    private void releaseBluetooth() {
        // Each release step has its own try so a failure in one, such as unregistering a receiver
        // that was never registered, which throws IllegalArgumentException, does not skip the
        // rest.
        try {
            this.unregisterReceiver(gattUpdateReceiver);
        } catch (Exception e) {
            LogUtils.debug("-异常-", "unregisterReceiver(mGattUpdateReceiver);");
        }

        try {
            // Unbinding a connection that was never bound also throws; it is only logged so the
            // remaining steps still run.
            this.unbindService(serviceConnection);
        } catch (Exception e) {
            LogUtils.debug("-异常-", "unbindService(mServiceConnection);");
        }

        try {
            // This removes both filters registered by registerDeviceReceiver; scheduleReconnect
            // registers them again.
            this.unregisterReceiver(deviceFoundReceiver);
        } catch (Exception e) {
            LogUtils.debug("-异常-", "this.unregisterReceiver(mReceiver);");
        }

        // Stops the one-second packet loop so nothing is written to a service that is about to be
        // cleared.
        stopSending();

        // Cleared directly because onServiceDisconnected does not run after an ordinary unbind;
        // onResume and sendProtocolPacket test this field.
        bluetoothService = null;
    }

    /**
     * 延时后重新启动 - 搜寻蓝牙设备
     */
    private void scheduleReconnect(int delayTime) {
        // Used after a disconnect and after the save dialog: it waits delayTime ms, then
        // re-registers the discovery receiver and restarts the scan loop, both of which
        // releaseBluetooth had undone.
        handler.postDelayed(new Runnable() {
            public void run() {
                // 注册 - 扫描到蓝牙设备后的行为
                registerDeviceReceiver();
                // 开启循环搜寻
                startDiscoveryLoop();
            }
        }, delayTime);
    }

    /**
     * 再次搜寻蓝牙
     */
    private void restartScanning() {
        // Same steps as scheduleReconnect, run at once instead of after a delay.
        registerDeviceReceiver();
        startDiscoveryLoop();
    }

    /**
     * 不间断循环搜寻蓝牙设备
     */
    private Handler scanHandler = new Handler();
    /**
     * Scanning repeats on its own handler so stopDiscovery can cancel just this loop.
     */
    private Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {

            // Queues the next pass first, then restarts discovery, giving a fresh 3000 ms
            // discovery window each pass until a matching device stops the loop.
            scanHandler.postDelayed(scanRunnable, 3000);
            scanForDevices();

        }
    };

    private void startDiscoveryLoop() {
        // post starts the first pass on the next main-loop turn; each pass then schedules the
        // next.
        scanHandler.post(scanRunnable);
    }

    /**
     * 扫描到一个蓝牙设备后的行为
     */
    private final BroadcastReceiver deviceFoundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both registered filters deliver to this receiver, so the action decides which branch
            // runs.
            String action = intent.getAction();

            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // 蓝牙设备
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // 云辰体重秤
                if ("YunChen".equals(device.getName())) {
                    // 停止扫描蓝牙
                    stopDiscovery();

                    LogUtils.debug("找到目标设备", device.getName() + ":" + device.getAddress());

                    // An empty address leaves the device unused; scanning has already stopped, so
                    // nothing restarts it until another path calls scheduleReconnect.
                    if (device != null && !device.getAddress().equals("")) {
                        // 连接地址
                        deviceAddress = device.getAddress();
                        // The name is stored alongside the address; the connect path reads only
                        // deviceAddress.
                        deviceName = device.getName();
                        // 绑定服务
                        Intent startServiceIntent = new Intent(YunChenHomeActivity.this, MyService.class);
                        // BIND_AUTO_CREATE creates the service if needed;
                        // serviceConnection.onServiceConnected then initializes it and connects to
                        // deviceAddress.
                        YunChenHomeActivity.this.bindService(startServiceIntent, serviceConnection, BIND_AUTO_CREATE);

                        // The GATT receiver is registered right after binding so it is listening
                        // before the service sends connection or data broadcasts.
                        registerReceiver(gattUpdateReceiver, buildGattFilter());
                    }
                }
            }
            // When discovery is finished
            else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {

            }
        }
    };

    /**
     * 停止搜寻蓝牙设备
     */
    private void stopDiscovery() {
        // 停止搜寻其他设备
        if (bluetoothAdapter.isDiscovering()) {
            // cancelDiscovery is called only while a discovery is running.
            bluetoothAdapter.cancelDiscovery();
        }
        // 停止循环重启
        if (scanHandler != null) {
            // Removes any pending scan pass so the loop does not start discovery again.
            scanHandler.removeCallbacks(scanRunnable);
        }
    }

    /**
     * 开始搜寻
     */
    private void scanForDevices() {
        // If we're already discovering, stop it
        if (bluetoothAdapter.isDiscovering()) {
            // A running discovery is cancelled first so each pass starts a fresh one.
            bluetoothAdapter.cancelDiscovery();
        }
        // 开始搜寻本地的蓝牙设备
        bluetoothAdapter.startDiscovery();
    }

    /**
     * 广播接收器 - 蓝牙服务
     */
    private final BroadcastReceiver gattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The four actions handled here are the ones listed in buildGattFilter.
            final String action = intent.getAction();
            // 蓝牙已连接
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                // 修改连接标志
                connected = true;

                LogUtils.debug("-蓝牙状态-", "蓝牙设备已连接");
                ToastUtils.show(context, "蓝牙连接中...");
                // 开始定时发送
                startSending();
            }
            // 蓝牙是否断开
            else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                // 修改连接标志
                connected = false;

                // On disconnect everything bound or registered for this connection is released,
                // then discovery is scheduled to start again after 8000 ms.
                LogUtils.debug("-蓝牙状态-", "连接已关闭");
                // 释放蓝牙资源
                releaseBluetooth();
                // 异常后 - 重新启动定时器
                scheduleReconnect(8000);
            }
            // 可获取蓝牙服务的UUID
            else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // The service list is only handed to a method that logs; any exception, for
                // example when bluetoothService has already been cleared, is swallowed.
                try {
                    displayGattServices(bluetoothService.getSupportedGattServices());
                } catch (Exception e) {

                }
            }
            // 可获取蓝牙服务数据
            else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                // Data is parsed only when the extra is present and the stored profile passes the
                // same checks fetchUserInfo used: status "200", non-empty height and weight, and
                // waist and hip not "0" or "0.0".
                if (intent.hasExtra("com.example.bluetooth.le.EXTRA_DATA")) {
                    if (userInfo != null && "200".equals(userInfo.getStatus())) {

                        if (!userInfo.getData().getHeight().equals("") && !userInfo.getData().getWeight().equals("")) {
                            if (!userInfo.getData().getWaist().equals("0.0")
                                    && !userInfo.getData().getWaist().equals("0")
                                    && !userInfo.getData().getHip().equals("0.0")
                                    && !userInfo.getData().getHip().equals("0")) {
                                // The extra holds the measurement as space-separated hex tokens;
                                // parseMeasurement splits and decodes them.
                                parseMeasurement(intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA"));
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * 服务发现后的处理（仅输出日志）
     *
     * @param gattServices
     */
    private void displayGattServices(List<BluetoothGattService> gattServices) {
        // Only logs that services were found; no characteristic is looked up here.
        LogUtils.debug("-获取uuid-", "-displayGattServices()执行-");
    }

    /** 返回指定的ACTION列表 */
    private static IntentFilter buildGattFilter() {
        // The action strings must match exactly the ones the service broadcasts, or
        // gattUpdateReceiver never runs.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    /**
     * 显示蓝牙服务返回数据
     */
    private void showReceivedData(String data) {
        // A null string does nothing; otherwise the text goes to standard output and a toast.
        if (data != null) {
            System.out.println("--返回显示DATA--" + data);

            ToastUtils.show(this, data);
        }
    }

    // 身高
    public float getCachedHeightCm() {
        // 用户信息
        UserInfoResponseEntity userInfo = CacheManager.getInstance(this).getUserInfo("1");
        // Returns 0 when nothing is cached; parseMeasurement then divides by zero squared in float
        // arithmetic, which yields infinity rather than an exception.
        if (userInfo == null) {
            return 0;
        } else {
            UserInfoEntity entity = userInfo.getData();
            if (entity != null) {
                // Float.parseFloat throws on empty or non-numeric height text, so the cached
                // height must be a number.
                return Float.parseFloat(entity.getHeight());
            }
        }
        return 0;
    }

    /**
     * Weight in kilograms, derived from rawWeight divided by 100 in parseMeasurement.
     */
    float weightKg;
    // 身高(人)
    float heightCm;
    // 体重bmi
    float bmi = 0;

    // 体脂肪率
    float rawFat;
    // 基础代射
    float rawBmr;
    // 水分
    float rawWater;
    // 肌肉
    float rawMuscle;
    // 骨量
    float rawBone;
    // 内脏脂肪
    float rawVisceralFat;
    // 体型年龄
    int rawAge;
    // 体重
    int rawWeight;

    /**
     * 解析体检数据
     */
    private void parseMeasurement(String data) {
        // Null or empty data is ignored. Otherwise a full record, type "01" in token 1, needs at
        // least 18 tokens, since tokens up to index 17 are read.
        if (data != null && data.length() > 0) {
            // 根据蓝牙返回的值 进行获取内容
            String[] dataArr = data.split(" ");

            // 取体重2位
            rawWeight = Integer.valueOf(dataArr[2] + dataArr[3], 16);

            // 取体重KG
            weightKg = (float) rawWeight / 100;
            // 仪表盘展示重量
            showWeight(weightKg);
            // Height comes from the cached profile, not from the scale.
            heightCm = getCachedHeightCm();
            // 体重指数
            bmi = (weightKg / (heightCm * heightCm) * 10000);

            // 小数点一位
            bmi = (float) Math.round(bmi * 10) / 10;

            // 展示在上方
            headerBmiText.setText("BMI:" + bmi);

            // 具体值
            if (dataArr[1].equals("01")) {
                // 脂肪率
                rawFat = Integer.valueOf(dataArr[4] + dataArr[5], 16);
                // 基础代射
                rawBmr = Integer.valueOf(dataArr[14] + dataArr[15], 16);
                // 体内水分
                rawWater = Integer.valueOf(dataArr[8] + dataArr[9], 16);
                // 肌肉
                rawMuscle = Integer.valueOf(dataArr[10] + dataArr[11], 16);
                // 骨量
                rawBone = Integer.valueOf(dataArr[12] + dataArr[13], 16);
                // 内脏脂肪
                rawVisceralFat = Integer.valueOf(dataArr[16], 16);
                // 体型年龄
                rawAge = Integer.valueOf(dataArr[17], 16);

                // UI上获取后填充值
                YCHomeDataEntity entity = new YCHomeDataEntity();
                // The values are stored as strings because showResults and saveMeasurement both
                // take text.
                entity.setBmi("" + bmi);
                // rawFat is a float, so the division keeps the decimal: 230 becomes "23.0". Water,
                // muscle and bone are handled the same way.
                entity.setFat("" + rawFat / 10);
                entity.setWater("" + rawWater / 10);
                entity.setMuscle("" + rawMuscle / 10);
                entity.setBone("" + rawBone / 10);
                // BMR, visceral fat and age are not divided; as floats, BMR 1500 becomes "1500.0",
                // while the int age 28 becomes "28".
                entity.setBmr("" + rawBmr);
                entity.setVisceral_fat("" + rawVisceralFat);
                entity.setAge("" + rawAge);

                // The table is refreshed from the decoded values first, so the reading is visible
                // behind the save dialog.
                showResults(entity);

                // 显示需要保存的对话框
                showSaveDialog(entity, weightKg);

            }
        }
    }

    /**
     * Bluetooth is released first, so the packet loop stops and no further reading arrives while
     * the dialog is open.
     */
    public void showSaveDialog(final YCHomeDataEntity entity, final float weight) {
        // 关闭蓝牙
        releaseBluetooth();

        // Reused like infoDialog: created once, then reconfigured and shown again for each
        // reading.
        if (resultDialog == null) {
            resultDialog = new ConfirmDialog(this);
        }

        resultDialog.setTitle("测量结果");
        resultDialog.setMessage("是否保存该次测量结果？");
        // Not cancelable, so the user must choose; both buttons lead to a new scan 8000 ms later.
        resultDialog.setCancelable(false);

        resultDialog.setButtons("取消", "保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case ConfirmDialog.BUTTON_LEFT:// CANCEL
                        // 循环 重启 扫描蓝牙设备
                        scheduleReconnect(8000);
                        break;
                    case ConfirmDialog.BUTTON_RIGHT:// SURE
                        // The save request is asynchronous, so the reconnect is scheduled at once
                        // rather than after the server answers.
                        try {
                            // 保存测量值
                            saveMeasurement(entity, weight);
                            // 循环 重启 扫描蓝牙设备
                            scheduleReconnect(8000);
                        } catch (Exception e) {
                            // 循环 重启 扫描蓝牙设备
                            scheduleReconnect(8000);
                        }
                        break;
                }
            }
        });

        resultDialog.create().show();
    }

    /**
     * 保存测量数据
     */
    protected void saveMeasurement(YCHomeDataEntity entity, float weight) {
        // 请求参数
        RequestParams params = HttpUtils.createParams(this);
        // type "1" matches the type used when the profile and home data are fetched.
        params.put("type", "1");
        params.put("suid", getSuid());
        // The blood-pressure and pulse fields are sent as empty strings with this record.
        params.put("sbp", "");
        params.put("dbp", "");
        params.put("pulse", "");

        // The weight goes as float text, for example 67.0f becomes "67.0"; the other values use
        // the strings built in parseMeasurement.
        params.put("weight", weight + "");
        params.put("bmi", entity.getBmi());
        params.put("fat", entity.getFat());
        params.put("water", entity.getWater());
        params.put("muscle", entity.getMuscle());
        params.put("bone", entity.getBone());
        params.put("bmr", entity.getBmr());
        params.put("age", entity.getAge());
        params.put("visceral_fat", entity.getVisceral_fat());

        HttpUtils.request(this, UrlData.URL_SAVE_RESULT, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog is shown at start and closed in onFailure and onFinish.
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MessageResponseEntity responseEntity = MessageResponseEntity.getInstance(content);
                if (responseEntity != null) {
                    // On "200" the server message is shown and fetchHomeData reloads the table
                    // from the server, replacing the values parsed on the device.
                    if ("200".equals(responseEntity.getStatus())) {
                        ToastUtils.show(YunChenHomeActivity.this, responseEntity.getMsg());
                        // 刷新页面
                        fetchHomeData();
                    } else {
                        // A non-200 status only shows the server's message; the locally shown
                        // reading stays on screen.
                        ToastUtils.show(YunChenHomeActivity.this, responseEntity.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                loadingDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }
        });
    }

    // 界面创建，加载数据
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since every findView call looks up views in it.
        setContentView(R.layout.activity_yun_chen_home);
        // 状态栏
        StatusBarUtils.apply(this);

        // 初始化控件
        initViews();

        // 获取首页数据
        fetchHomeData();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.debug("-onStart-", "++ ON START ++");

        // Asks the system to turn Bluetooth on each time the screen starts while the adapter is
        // off.
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, ENABLE_BLUETOOTH_REQUEST_CODE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the service is still bound, for example when returning from the profile screen, it
        // reconnects to the last address and logs whether the request was accepted.
        if (bluetoothService != null) {
            LogUtils.info("-yunchenhome-", "Connect request result=" + bluetoothService.connect(deviceAddress));

        }
    }

    // 关闭蓝牙，关闭服务
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending reconnect runnables are removed first, so a delayed scheduleReconnect cannot
        // re-register receivers or restart scanning after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        // Cancels discovery and the 3 s loop, which releaseBluetooth does not touch.
        stopDiscovery();
        // Unregisters both receivers, unbinds the service and stops sending, each step guarded
        // against an earlier release.
        releaseBluetooth();
    }

    // 个人资料页面返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked, so returning from the profile screen by cancel also
        // reloads the profile.
        switch (requestCode) {
            // 获取个人资料
            case PERSONAL_DATA_REQUEST_CODE:
                try {
                    // 加载个人资料信息
                    loadUserData();
                } catch (Exception e) {
                    // Any exception is shown as a toast instead of ending the activity.
                    ToastUtils.show(this, "Exception:" + e.toString());
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.imageButton_titleBarLeft:
                // The left title-bar button closes the screen; onDestroy then releases Bluetooth.
                finish();
                break;
            // 个人信息
            case R.id.imageButton_titleBarRight:
                // The profile screen opens only when needLogin returns false.
                if (!LoginUtil.needLogin(YunChenHomeActivity.this)) {
                    Intent startIntent = new Intent(this, PersonalDataActivity.class);
                    startActivityForResult(startIntent, PERSONAL_DATA_REQUEST_CODE);
                }
                break;
            // Tapping the name row opens YCDataCenterActivity without waiting for a result.
            case R.id.linearLayout_name:
                Intent newIntent = new Intent(YunChenHomeActivity.this, YCDataCenterActivity.class);
                startActivity(newIntent);
                break;
        }
    }
}
