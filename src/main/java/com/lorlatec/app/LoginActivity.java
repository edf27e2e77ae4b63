/*
 * Signs a user in through one of three routes: phone number and password, QQ, or WeChat. Every
 * server reply comes back through the RequestCallback methods onSuccess and onFailure, which pick
 * a handler by the request code of the HttpRequest. For the QQ route, the Tencent SDK login yields
 * an openid and a token, a GET fetches the user profile, a background thread downloads the avatar,
 * and ImageHandler hands the bitmap back. The avatar is then written as a JPEG and posted with
 * profile and community data to UrlData.QQ_WEIXIN_LOG. WeChat follows the same download, save and
 * post steps through the Umeng social SDK. Fields such as qqOpenId, qqUserInfo, wxUserInfo and
 * weiId carry data between these asynchronous steps, so each step depends on the one before it
 * having run.
 */
package com.lorlatec.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.LoginResponseEntity;
import com.lorlatec.entity.QQUserInfoEntity;
import com.lorlatec.entity.QQWeiXinLogEntity;
import com.lorlatec.entity.QQWeiXinPicture;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.LoginUtil;
import com.lorlatec.utils.PasswordEncoder;
import com.lorlatec.utils.UserSession;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.TimeFormatUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.StatisticsUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * LoginActivity 登录界面activity
 *
 * 密码加密后进行登录的操作
 */
public class LoginActivity extends BaseActivity implements RequestCallback {

    /**
     * Request code for the password-reset flow that onClick starts on Reg2Activity with flag
     * "modify". onActivityResult matches this code to copy the returned phone number into the
     * phone field.
     */
    private static final int RESET_PWD_REQUEST = 0x0333;

    @BindView(R.id.editText_username)
    EditText edPhone;
    @BindView(R.id.ed_log_password)
    EditText edPassword;
    @BindView(R.id.btn_log)
    Button btnLog;

    @BindView(R.id.textView_forgetPwd)
    TextView tvLosePwd;

    @BindView(R.id.textViewRegister)
    TextView tvRegister;//用户注册
    @BindView(R.id.btn_qq_login)
    ImageButton btnQQLog;//qq登录
    @BindView(R.id.btn_weixin_login)
    ImageButton btnWeiXinLog;//微信登录
    /**
     * Always the same object as this. It is kept so the anonymous SDK listeners can use it as the
     * Context for dialogs, toasts and intents.
     */
    private Activity activity;
    private LoadingDialog loadingDialog;
    private UserSession sessionManager;
    /**
     * Set to true only when the launching intent's "flag" extra equals "mine", ignoring case. It
     * is passed to navigateToMain and navigateThirdPartyCheck from the QQ and WeChat reply
     * handlers.
     */
    private boolean fromMine;
    /**
     * Replaced by a new RequestManager on every postRequest call. onDestroy can therefore cancel
     * only the most recent one, and account logins sent through LoginUtil.requestLog never set it.
     */
    private RequestManager executor;
    private HttpRequest request;
    //*******************************腾讯相关********************************************
    private final static int QQ_HEAD_WHAT = 0x212;
    private final static int WX_HEAD_WHAT = 0x213;
    /**
     * These codes must differ from each other and from LoginUtil.LOG_REQUEST_CODE. onSuccess and
     * onFailure use them all as switch case labels, and a duplicate value would not compile.
     * QQ_INFO_REQUEST is also the only code that makes postRequest send a GET.
     */
    private static final int QQ_INFO_REQUEST = 0x121;// 获取qq用户信息请求码
    private static final int QQ_LOGIN_REQUEST = 0x122;//向服务器提交qq登录数据
    private static final int WX_LOGIN_REQUEST = 0x123;

    //********************************QQ登录***********************************
    private Tencent tencent;
    /**
     * Stored in requestQqUserInfo before the profile request goes out. saveQqHead later posts it
     * as "weiid", and the "403" branch of disposeQQLoginData caches it.
     */
    private String qqOpenId;

    /**
     * Parsed in disposeGetQQInfo from the QQ profile reply. Its nickname and gender are read again
     * in saveQqHead and in the "403" branch.
     */
    private QQUserInfoEntity qqUserInfo;
    //************************************微信登录***********************************************
    private IWXAPI wxApi;
    private UMSocialService socialService;
    private com.umeng.socialize.weixin.controller.UMWXHandler weixinAuth;
    private String osVersion;
    private String androidId;
    /**
     * The map delivered by Umeng getPlatformInfo with status 200. saveWxHead and
     * disposeWXLoginData read the keys "nickname", "sex", "openid" and "unionid" from it.
     */
    private Map<String, Object> wxUserInfo;
    private ImageLoader imageLoader;
    /**
     * Created lazily with the no-argument Handler constructor. It therefore binds to the looper of
     * whichever thread first creates it, and handleMessage runs on that thread.
     */
    private ImageHandler handler;
    /**
     * The third-party id forwarded to ThirdPartyLoginCheckNewActivity. It stays empty until
     * saveQqHead or saveWxHead sets it to the QQ openid or the WeChat unionid.
     */
    private String weiId = "";
    /**
     * Temporary avatar JPEGs written to the root of external storage. They are deleted once the
     * server replies to the QQ or WeChat login post, whether it succeeded or failed.
     */
    private File qqHeadFile;
    private File wxHeadFile;
    /**
     * Timing values that are only logged. loginStartTime is set only in loginWithAccount.
     */
    private long loginStartTime;
    private long loginEndTime;
    private long mainStartTime;
    private long mainDuration;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The views bound by ButterKnife stay null until this call, so bind must run before
        // bindListeners attaches click listeners to them.
        ButterKnife.bind(this);
        bindListeners();
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Tencent SDK first so that the IUiListener passed to
        // tencent.login receives the QQ authorization result. The switch below then handles this
        // screen's own codes.
        tencent.onActivityResult(requestCode, resultCode, data);

        String forgetPhone;
        switch (requestCode) {

            case RESET_PWD_REQUEST:
                // When the reset screen returns no data intent, the phone field is set to an empty
                // string. In both cases the password field is cleared.
                forgetPhone = data != null ? data.getStringExtra("DATA_KEY") : "";

                edPhone.setText(forgetPhone);
                edPassword.setText("");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The executor stays null if no request has gone through postRequest, for example when
        // only account login was used.
        if (executor != null) {
            executor.cancel();
        }
    }

    private void init() {
        activity = this;
        sessionManager = UserSession.getInstance(activity);
        userPrefs.setLoginFlag(1);
        userPrefs.setLoginState(1);
        imageLoader = ImageLoader.getInstance();
        // Only the "mine" value of this extra changes behaviour. A missing extra leaves fromMine
        // false.
        String fr_flag = getIntent().getStringExtra("flag");
        if (fr_flag != null) {
            if (fr_flag.equalsIgnoreCase("mine")) {
                fromMine = true;
            }
        }
        // This service runs the WeChat OAuth and profile calls in weixinLogin. Those calls only
        // reach WeChat after the UMWXHandler below has been added to the SDK.
        socialService = UMServiceFactory.getUMSocialService("com.umeng.login");// 初始化SocialSDK
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        //注册到微信
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", true);
        // 将该app注册到微信
        wxApi.registerApp("YOUR_WX_APP_ID");
        // 获取设备信息
        osVersion = android.os.Build.VERSION.RELEASE;
        // 获取androidid
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // 设置微信平台的登录密钥
        String appId = getString(R.string.app_id);
        String appSecret = getString(R.string.app_secret);
        // The WeChat handler is built from the app_id and app_secret string resources and added to
        // the social SDK here. weixinLogin builds and adds it again before each attempt.
        weixinAuth = new com.umeng.socialize.weixin.controller.UMWXHandler(this, appId, appSecret);
        weixinAuth.setRefreshTokenAvailable(false);
        weixinAuth.addToSocialSDK();
    }

    private void bindListeners() {
        // Each clickable view uses this activity as its listener, so every click ends up in
        // onClick, which switches on the view id.
        findView(R.id.tv_rapid_login).setOnClickListener(this);// 快捷登录
        findView(R.id.textViewRegister).setOnClickListener(this);//用户注册
        //===============腾讯=================================================
        btnQQLog.setOnClickListener(this);// QQ登录
        btnWeiXinLog.setOnClickListener(this);// 微信登录
        btnLog.setOnClickListener(this);
        tvLosePwd.setOnClickListener(this);
    }

    //==============================腾讯登录================================================================
    private void qqLogin() {
        // A community must be known before a QQ login can go ahead. If both the current and the
        // shared community names are empty, the user is sent to ChoiceEstateActivity with flag
        // "qqlog" and no login is attempted.
        String communityName = userPrefs.getCommunityName();

        String sharedCommityName = userPrefs.getSharedCommunityName();

        if (StringUtils.isEmpty(communityName)
                && StringUtils.isEmpty(sharedCommityName)) {
            // goto estate list page
            Intent intent = new Intent(activity, ChoiceEstateActivity.class);
            intent.putExtra("flag", "qqlog");
            startActivity(intent);

        } else {
            // Connectivity is checked before the loading dialog is shown, so an offline tap shows
            // only a toast.
            if (!NetworkUtils2.isNetworkAvailable(activity)) {
                ToastUtils.show(activity, R.string.network_is_disabled);
                return;
            }
            showLoading();

            IUiListener loginListener = new IUiListener() {

                @Override
                public void onCancel() {
                    dismissLoading();
                }

                @Override
                public void onError(UiError e) {
                    dismissLoading();
                    Toast.makeText(activity, R.string.authorization_failed, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete(Object response) {
                    // The Tencent SDK delivers a JSONObject. getString throws JSONException when
                    // "openid" or "access_token" is missing, and the catch below then closes the
                    // dialog.
                    JSONObject msg = (JSONObject) response;
                    try {
                        logger.info("qqlogjson======" + msg.toString());
                        String opendId = msg.getString("openid");
                        String accessToken = msg.getString("access_token");
                        if (opendId == null || accessToken == null) {
                            dismissLoading();
                            return;
                        }
                        // 开始请求qq用户信息接口，获取qq头像
                        requestQqUserInfo(accessToken, opendId);

                    } catch (JSONException e) {
                        dismissLoading();
                        e.printStackTrace();
                    }
                }
            };
            // Starts the Tencent authorization with the "all" scope. The outcome arrives in one of
            // the three listener methods above.
            tencent.login(activity, "all", loginListener);
        }

    }

    /**
     * 向qq发送opendid和token，请求qq用户的信息， 包括头像url，昵称，性别
     *
     * @param access_token
     * @param openid
     */
    public void requestQqUserInfo(String access_token, String openid) {
        // Builds the profile query string from the token, the app key and the openid. The openid
        // is saved in qqOpenId so the later login post can send it.
        String str = "https://graph.qq.com/user/get_user_info?access_token=" + access_token
                + "&oauth_consumer_key=" + "YOUR_QQ_APP_ID" + "&openid=" + openid;

        logger.info("getqqInfo ------------ url============" + str);
        qqOpenId = openid;
        // Because the code is QQ_INFO_REQUEST, postRequest sends this as a GET with empty params.
        // The reply comes back to disposeGetQQInfo.
        postRequest(str, new RequestParams(), QQ_INFO_REQUEST, false);
    }

    //=====================================微信登录===============================================================

    private void weixinLogin() {
        String communityName = userPrefs.getCommunityName();
        String sharedCommityName = userPrefs.getSharedCommunityName();
        // Same community rule as qqLogin. With no community, the user goes to ChoiceEstateActivity
        // with flag "weixinlog" instead.
        if (StringUtils.isEmpty(communityName)
                && StringUtils.isEmpty(sharedCommityName)) {
            // goto estate list page
            Intent intent = new Intent(activity, ChoiceEstateActivity.class);
            intent.putExtra("flag", "weixinlog");//表明为微信用户
            startActivity(intent);

        } else {
            if (!NetworkUtils2.isNetworkAvailable(this)) {
                ToastUtils.show(this, R.string.network_is_disabled);
                return;
            }

            String appId = getString(R.string.app_id);
            String appSecret = getString(R.string.app_secret);
            // The UMWXHandler is rebuilt and added again before each attempt. isClientInstalled is
            // then asked of the handler that was just registered.
            weixinAuth = new com.umeng.socialize.weixin.controller.UMWXHandler(this, appId, appSecret);
            weixinAuth.setRefreshTokenAvailable(false);
            weixinAuth.addToSocialSDK();

            if (!weixinAuth.isClientInstalled()) {
                ToastUtils.show(this, "请先安装微信");
            } else {
                // The OAuth step runs first. Its onComplete then calls getPlatformInfo, and only a
                // status of 200 with a non-null map moves on to downloading the avatar. Any other
                // reply ends with a failure toast.
                socialService.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {

                    @Override
                    public void onStart(SHARE_MEDIA arg0) {
                        // Creating the dialog here is redundant with showLoading, which also
                        // creates it lazily.
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialog(activity);
                        }
                        showLoading();
                        System.out.println("onStart===================");
                    }

                    @Override
                    public void onError(SocializeException arg0, SHARE_MEDIA arg1) {
                        dismissLoading();
                        ToastUtils.show(activity, R.string.login_error);

                    }

                    @Override
                    public void onComplete(Bundle arg0, SHARE_MEDIA arg1) {
                        System.out.println("onStart===================");
                        socialService.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onComplete(int status, Map<String, Object> map) {
                                System.out.println("complete===================");
                                if (status == 200 && map != null) {
                                    wxUserInfo = map;
                                    downloadWxHead(map);

                                } else {
                                    dismissLoading();
                                    ToastUtils.show(activity, R.string.login_failure);
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA arg0) {
                        dismissLoading();
                        ToastUtils.show(activity, R.string.login_hes_lift);

                    }
                });
            }
        }

    }

    private void downloadWxHead(Map<String, Object> map) {
        // Reads the avatar URL from the "headimgurl" key. A missing URL becomes an empty string,
        // so the loader thread still runs and still posts a message.
        String imageUrl = (String) map.get("headimgurl");
        if (handler == null) {
            handler = new ImageHandler();
        }
        HeadImageLoader loader = new HeadImageLoader(imageUrl == null ? "" : imageUrl, WX_HEAD_WHAT);
        new Thread(loader).start();
    }

    /**
     * Runs on the looper of the thread that created the handler. Writing the avatar file and
     * starting the login post both happen there, not on the download thread.
     */
    class ImageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case QQ_HEAD_WHAT:
                    saveQqHead(msg);
                    break;

                case WX_HEAD_WHAT:
                    saveWxHead(msg);
                    break;
            }
        }
    }

    //=====================================公共部分===============================================================
    class HeadImageLoader implements Runnable {

        /**
         * The URL to load and the message code to tag the bitmap with. The code decides whether
         * the bitmap goes down the QQ or the WeChat save path.
         */
        private String imageUrl;
        private int what;

        public HeadImageLoader(String imageUrl, int what) {
            this.imageUrl = imageUrl;
            this.what = what;
        }

        @Override
        public void run() {
            Message msg = new Message();
            // loadImageSync blocks until the image is loaded, which is why this runs on its own
            // Thread. The bitmap it returns can be null, and null is posted as is.
            Bitmap bm = imageLoader.loadImageSync(imageUrl);
            msg.what = what;
            msg.obj = bm;
            logger.info("run ------------------- " + what);
            handler.sendMessage(msg);
        }
    }

    /**
     * 显示加载对话框
     */
    private void showLoading() {
        // The dialog is created on first use. It is shown only when it is not already visible and
        // the activity is not finishing, so repeated calls do not stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        if (!loadingDialog.isShowing() && !activity.isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏加载数据信息
     */
    private void dismissLoading() {
        // Safe to call when no dialog has ever been created or when it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 发起请求的公共方法
     *
     * @param: [url, params, flag, isCustomHost]
     * @return: void
     */
    public void postRequest(String url, RequestParams params, int flag, boolean isCustomHost) {
        // Each call builds a new HttpRequest and RequestManager. The request code travels with the
        // request so onSuccess and onFailure can route the reply.
        request = new HttpRequest(url, params, isCustomHost);
        request.setRequestCode(flag);
        executor = new RequestManager(activity, this);
        if (flag == QQ_INFO_REQUEST) {
            executor.doGet(request);
        } else {
            executor.doPost(request);
        }
    }

    @Override
    public void onFailure(HttpRequest httpRequest, String message) {
        // Each known code closes the dialog and shows a failure toast. The QQ and WeChat login
        // posts also delete their temporary avatar file, while unknown codes are ignored.
        switch (httpRequest.getRequestCode()) {
            case QQ_INFO_REQUEST:
                dismissLoading();
                ToastUtils.show(activity, R.string.login_failure);
                break;
            case QQ_LOGIN_REQUEST:
                dismissLoading();
                logger.info("--------------------- qq login failed -------------------------");
                ToastUtils.show(activity, R.string.login_failure);
                if (qqHeadFile != null) {
                    qqHeadFile.delete();
                }
                break;
            case WX_LOGIN_REQUEST:
                if (wxHeadFile != null) {
                    wxHeadFile.delete();
                }
                dismissLoading();
                ToastUtils.show(activity, R.string.login_failure);
                break;
            case LoginUtil.LOG_REQUEST_CODE:// 账号登录请求码
                dismissLoading();
                ToastUtils.show(activity, R.string.login_failure);
                break;
        }

    }

    @Override
    public void onSuccess(HttpRequest httpRequest, String msg) {
        // Dispatches each reply to the handler for the step that sent it. The profile fetch leads
        // to the avatar download, and the login posts lead to saving state and leaving the screen.
        switch (httpRequest.getRequestCode()) {
            case QQ_INFO_REQUEST:
                disposeGetQQInfo(msg);
                break;
            case QQ_LOGIN_REQUEST:
                disposeQQLoginData(msg);
                break;
            case WX_LOGIN_REQUEST:
                disposeWXLoginData(msg);
                break;
            case LoginUtil.LOG_REQUEST_CODE:// 账号登录请求码
                parseLogInResult(msg);
                break;
        }
    }

    private void disposeGetQQInfo(String msg) {
        // An empty reply body does nothing here: no avatar download starts and the loading dialog
        // stays up.
        if (!StringUtils.isEmpty(msg)) {
            if (handler == null) {
                handler = new ImageHandler();
            }
            logger.info("disposeGetQQInfo ---------------- " + msg);
            qqUserInfo = JsonUtils.fromJson(msg, QQUserInfoEntity.class);
            // 开线程下载qq头像
            String imageUrl = qqUserInfo.getFigureurl_qq_2();
            HeadImageLoader loader = new HeadImageLoader(imageUrl == null ? "" : imageUrl, QQ_HEAD_WHAT);
            new Thread(loader).start();
        }
    }

    /**
     * 处理qq登录返回的信息
     */
    private void disposeQQLoginData(String msg) {
        logger.info("disposeQQLoginData" + msg);
        // The avatar has already been uploaded with the post, so the local copy is removed before
        // the reply is looked at.
        if (qqHeadFile != null) {
            qqHeadFile.delete();
        }
        StatisticsUtils.onEvent(activity, "V45_login_qq_btn", "0");
        try {
            JSONObject json = new JSONObject(msg);
            String status = json.getString("status");
            // The "qu" value is a string holding a JSON array, so it is parsed a second time. The
            // names are joined with a leading comma; for example, entries named A and B give
            // ",A,B".
            if (status.equals("0")) {
                String quString = json.getString("qu");

                JSONArray jsonarray = new JSONArray(quString);
                String names = "";
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                    names = names + "," + jsonobject1.getString("name");
                }

                userPrefs.setQuNames(names);
            }


            com.google.gson.Gson gson = new com.google.gson.Gson();

            // The same JSON tree is bound to two entity classes. QQWeiXinLogEntity supplies the
            // status, member and estate, and QQWeiXinPicture supplies img for the new-user branch.
            JsonObject jsontree = (JsonObject) new JsonParser().parse(msg);
            QQWeiXinLogEntity data = gson.fromJson(jsontree, QQWeiXinLogEntity.class);
            QQWeiXinPicture qqpictuere = gson.fromJson(jsontree, QQWeiXinPicture.class);
            // With status "0", state is saved only when both estate and member are present. If
            // either is missing, nothing else happens here and the dialog stays up.
            if (data.getStatus().equals("0")) {
                if (data.getEstate() != null && data.getMember() != null) {
                    userPrefs.setWeiId(data.getMember().getWeiid());//第三方id
                    userPrefs.setSnsId(data.getMember().getSnsid());
                    // parseInt throws NumberFormatException for a non-numeric id. The generic
                    // catch below then closes the dialog, and state already written stays written.
                    userPrefs.setMemberId(Integer.parseInt(data.getMember().getId()));//id
                    userPrefs.setNickname(data.getMember().getNickname());//用户名
                    userPrefs.setMComface(data.getMember().getM_comface());//大头像地址
                    userPrefs.setSComface(data.getMember().getS_comface());//小头像地址
                    userPrefs.setSex(data.getMember().getSex());// 用户性别
                    userPrefs.setPid(data.getMember().getPid());
                    userPrefs.setPhoneType(data.getMember().getPhonetype());//手机型号
                    userPrefs.setVersion(data.getMember().getVersion());//app版本号
                    userPrefs.setUserId(data.getMember().getUserid());
                    //======================楼盘信息=========================
                    userPrefs.setEstateId(Integer.parseInt(data.getEstate().getId()));// 项目id
                    userPrefs.setEstateName(data.getEstate().getName());//项目名称
                    userPrefs.setCity(data.getEstate().getCity());//城市
                    userPrefs.setLat(data.getEstate().getLat());//纬度
                    userPrefs.setLng(data.getEstate().getLng());//经度
                    userPrefs.setEstateTel(data.getEstate().getTel());//楼盘电话
                    userPrefs.setPassword(data.getMember().getPassword());
                    userPrefs.setThirdPartyLogin(true);
                    userPrefs.setLoginType(MyPreference.LoginType.QQ);
                    userPrefs.setWeiType(data.getMember().getWeitype());
                    userPrefs.setIsShield(data.getMember().getIsshield());
                    userPrefs.setCureId(data.getMember().getCureid());
                    userPrefs.setIsJzy(data.getEstate().getIs_jzy());
                    //楼盘组织机构id存到sp中
                    userPrefs.setOrgId(data.getEstate().getOrgID());

                    // The user, estate and house ids go to the UserSession singleton, separate
                    // from the MyPreference store userPrefs.
                    sessionManager.setUid(data.getMember().getUid());//用户uid
                    sessionManager.setEid(data.getMember().getEid());
                    sessionManager.setHid(data.getMember().getHid());

                    navigateToMain(fromMine);
                }
            } else if (data.getStatus().equals("403")) {
                //新用户，跳到第三方登录保护界面
                userPrefs.setCacheComface(qqpictuere.getImg().getComface());
                //保存头像图片地址
                userPrefs.setCacheMComface(qqpictuere.getImg().getM_comface());
                //保存头像图片地址
                userPrefs.setCacheSComface(qqpictuere.getImg().getS_comface());
                userPrefs.setWeiId(qqOpenId);
                userPrefs.setWeiType("QQ");
                // Copies the value from userPrefs.getEid into the estate id so the check screen
                // sees the currently selected estate.
                userPrefs.setEstateId(userPrefs.getEid());
                userPrefs.setCacheNickname(qqUserInfo.getNickname());
                userPrefs.setCacheUserName(qqUserInfo.getNickname());
                userPrefs.setSex(qqUserInfo.getGender());
                userPrefs.setPhoneType("android");
                navigateThirdPartyCheck(fromMine);
            } else {
                dismissLoading();
                Toast.makeText(activity, R.string.login_failure,
                        Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            dismissLoading();
            e.printStackTrace();
        } catch (Exception e) {
            dismissLoading();
            e.printStackTrace();

        }
    }

    private void disposeWXLoginData(String msg) {
        if (wxHeadFile != null) {
            wxHeadFile.delete();
        }
        StatisticsUtils.onEvent(activity, "V45_login_wechat_btn", "0");
        // Concatenation turns a missing "sex" into the string "null". Later only "1" is mapped to
        // the man string, and every other value becomes the woman string.
        String nickname = (String) wxUserInfo.get("nickname");// 昵称
        String sex = wxUserInfo.get("sex") + "";// 性别

        String openId = (String) wxUserInfo.get("openid");// 客户端ID
        String unionId = (String) wxUserInfo.get("unionid");// 身份id
        try {
            JSONObject json = new JSONObject(msg);
            String status = json.getString("status");
            // Same handling of the "qu" list as in disposeQQLoginData.
            if (status.equals("0")) {
                String quString = json.getString("qu");

                JSONArray jsonarray = new JSONArray(quString);
                String names = "";
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                    names = names + "," + jsonobject1.getString("name");
                }

                userPrefs.setQuNames(names);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            dismissLoading();
        }
        Gson gson = new Gson();

        try {
            JsonObject jsontree = (JsonObject) new JsonParser().parse(msg);
            QQWeiXinLogEntity data = gson.fromJson(jsontree, QQWeiXinLogEntity.class);
            QQWeiXinPicture qqpictuere = gson.fromJson(jsontree, QQWeiXinPicture.class);
            LogUtils.debug("==json==", jsontree.toString());

            if (data.getStatus().equals("0")) {
                // Unlike the QQ path, a status "0" reply without estate or member data shows a
                // failure toast here.
                if (data.getEstate() != null && data.getMember() != null) {

                    // 需要保存用户相关信息
                    userPrefs.setSnsId(data.getMember().getSnsid());
                    userPrefs.setWeiId(data.getMember().getWeiid());//第三方id
                    userPrefs.setMemberId(Integer.parseInt(data.getMember().getId()));//id
                    userPrefs.setNickname(data.getMember().getNickname());//用户名
                    userPrefs.setMComface(data.getMember().getM_comface());//大头像地址
                    userPrefs.setSComface(data.getMember().getS_comface());//小头像地址
                    userPrefs.setSex(data.getMember().getSex());// 用户性别
                    userPrefs.setPid(data.getMember().getPid());
                    userPrefs.setPhoneType(data.getMember().getPhonetype());//手机型号
                    userPrefs.setVersion(data.getMember().getVersion());//app版本号
                    userPrefs.setUserId(data.getMember().getUserid());
                    //=====================楼盘信息=========================
                    userPrefs.setEstateId(Integer.parseInt(data.getEstate().getId()));// 项目id
                    userPrefs.setEstateName(data.getEstate().getName());//项目名称
                    userPrefs.setCity(data.getEstate().getCity());//城市
                    userPrefs.setLat(data.getEstate().getLat());//纬度
                    userPrefs.setLng(data.getEstate().getLng());//经度
                    userPrefs.setEstateTel(data.getEstate().getTel());//楼盘电话
                    userPrefs.setPassword(data.getMember().getPassword());
                    userPrefs.setWeiType(data.getMember().getWeitype());
                    userPrefs.setIsShield(data.getMember().getIsshield());
                    userPrefs.setCureId(data.getMember().getCureid());
                    userPrefs.setIsJzy(data.getEstate().getIs_jzy());
                    userPrefs.setOrgId(data.getEstate().getOrgID());

                    sessionManager.setUid(data.getMember().getUid());//用户uid
                    sessionManager.setEid(data.getMember().getEid());
                    sessionManager.setHid(data.getMember().getHid());
                    userPrefs.setThirdPartyLogin(true);
                    userPrefs.setLoginType(MyPreference.LoginType.WET_CHAT);

                    navigateToMain(fromMine);
                } else {
                    dismissLoading();
                    Toast.makeText(activity, R.string.login_failure, Toast.LENGTH_SHORT).show();
                }

            } else if (data.getStatus().equals("403")) {
                //新用户，跳到第三方登录保护界面
                userPrefs.setCacheComface(qqpictuere.getImg().getComface());
                //保存头像图片地址
                userPrefs.setCacheMComface(qqpictuere.getImg().getM_comface());
                //保存头像图片地址
                userPrefs.setCacheSComface(qqpictuere.getImg().getS_comface());
                // New WeChat users are cached with the unionid as their third-party id. The user
                // name comes from HttpUtils.getDefaultUserName, not from the WeChat nickname.
                userPrefs.setWeiId(unionId);
                userPrefs.setWeiType("weixin");
                userPrefs.setEstateId(userPrefs.getEid());
                userPrefs.setCacheNickname(nickname);
                userPrefs.setCacheUserName(HttpUtils.getDefaultUserName(activity));
                userPrefs.setSex("1".equals(sex) ? getString(R.string.man) : getString(R.string.woman));
                userPrefs.setPhoneType("android");

                navigateThirdPartyCheck(fromMine);
            } else {
                dismissLoading();
                Toast.makeText(activity, R.string.login_failure, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            dismissLoading();
            Toast.makeText(getApplicationContext(), R.string.login_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 处理登录逻辑
     */
    private void parseLogInResult(String msg) {
        // An empty body only closes the dialog, with no toast and no statistics event.
        if (StringUtils.isEmpty(msg)) {
            dismissLoading();
        } else {
            StatisticsUtils.onEvent(activity, "V45_login_btn", "0");
            LoginResponseEntity entity = JsonUtils.fromJson(msg,
                    LoginResponseEntity.class);
            // A null entity or a status other than "0" shows the server's msg when an entity
            // exists, and the generic failure text otherwise.
            if (entity != null && entity.getStatus().equals("0")) {
                loginEndTime = System.currentTimeMillis();
                LogUtils.debug("登录结束", loginEndTime + "");
                LogUtils.debug("登录耗时", (loginEndTime - loginStartTime) + "");
                // The password is read again from the field and encoded the same way as in
                // loginWithAccount; saveLoginInfo gets the typed phone, the password is kept encoded.
                String eidwd = edPassword.getText().toString().trim();
                //将密码加密
                eidwd = PasswordEncoder.encode(eidwd);
                // The entity and the trimmed phone are handed to LoginUtil.saveLoginInfo. Its
                // false result is treated as a login failure, and nothing is stored in that case.
                if (LoginUtil.saveLoginInfo(activity, entity, edPhone.getText().toString().trim())) {
                    userPrefs.setPassword(eidwd);
                    userPrefs.setLoginType(MyPreference.LoginType.LOCAL);
                    // Always passes true, whatever fromMine holds.
                    navigateToMain(true);
                } else {
                    dismissLoading();
                    ToastUtils.show(activity, R.string.login_failure);
                }
            } else {
                dismissLoading();
                if (entity != null) {
                    ToastUtils.show(activity, entity.getMsg());
                } else {
                    ToastUtils.show(activity, R.string.login_failure);
                }

            }
        }
    }

    public void navigateToMain(boolean isfrommine) {
        logger.info("------------------- toMains ---------------------- ");

        // The user is marked as logged in before FrameActivity opens. FLAG_ACTIVITY_CLEAR_TOP with
        // tag "tab_home" opens the home tab, and finish removes this screen from the back stack.
        userPrefs.setLoggedIn(true);

        dismissLoading();
        Intent intent = new Intent(activity, FrameActivity.class);
        intent.putExtra("is_login", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tag", "tab_home");
        startActivity(intent);
        mainStartTime = System.currentTimeMillis();
        // For QQ and WeChat logins loginStartTime is still zero, so this difference is only useful
        // after an account login.
        mainDuration = (mainStartTime - loginStartTime);
        LogUtils.debug("登录主页", mainStartTime + "");
        LogUtils.debug("登录主页耗时", mainDuration + "");
        finish();
    }


    /**
     * Also marks the user as logged in, then passes weiId to the check screen. It does not call
     * finish, so this activity stays on the stack.
     */
    public void navigateThirdPartyCheck(boolean isfrommine) {
        dismissLoading();
        userPrefs.setLoggedIn(true);
        Intent intent = new Intent(activity, ThirdPartyLoginCheckNewActivity.class);
        intent.putExtra("weiid", weiId);
        startActivity(intent);
    }

    /**
     * Compresses the downloaded bitmap to a JPEG at quality 100, then posts it as "comface" with
     * the QQ profile and the community data. A null bitmap throws here and ends in the generic
     * catch, which closes the dialog.
     */
    private void saveQqHead(Message msg) {

        try {
            Bitmap bm = (Bitmap) msg.obj;
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            String fileName = TimeFormatUtils.currentDateString() + ".jpg";
            // The file name comes from TimeFormatUtils.currentDateString, so two saves that get
            // the same string write to the same file in the external storage root.
            qqHeadFile = new File(Environment.getExternalStorageDirectory() + "/" + fileName);
            logger.info("-------- login qqheadimageFile----- " + qqHeadFile + " -- fileName " + fileName);
            // 将图片变成文件
            FileOutputStream fos = new FileOutputStream(qqHeadFile);
            bm.compress(format, 100, fos);

            RequestParams params = HttpUtils.getCommonParams(activity);
            params.put("nickname", qqUserInfo.getNickname());
            params.put("comface", qqHeadFile);
            params.put("sex", qqUserInfo.getGender());
            params.put("weitype", "QQ");
            params.put("weiid", qqOpenId);
            // Kept in weiId so navigateThirdPartyCheck can forward it if the server answers "403".
            weiId = qqOpenId;
            params.put("eid", userPrefs.getEid() + "");

            // Prefers the current community. Only when its name is null or empty are the shared
            // community's name, city and coordinates sent instead.
            if (userPrefs.getCommunityName() == null || userPrefs.getCommunityName().equals("")) {
                params.put("nc_name", userPrefs.getSharedCommunityName());
                params.put("nc_city", userPrefs.getSharedCity());
                params.put("lng", userPrefs.getSharedLng());
                params.put("lat", userPrefs.getSharedLat());
            } else {
                params.put("nc_name", userPrefs.getCommunityName());
                params.put("nc_city", userPrefs.getCommunityCity());
                params.put("lng", userPrefs.getCommunityLng());
                params.put("lat", userPrefs.getCommunityLat());
            }


            logger.info("QQ登录上传的参数 ---------------- " + params.toString());
            // The reply comes back under QQ_LOGIN_REQUEST and is handled by disposeQQLoginData, or
            // by onFailure on error.
            postRequest(UrlData.QQ_WEIXIN_LOG, params, QQ_LOGIN_REQUEST, false);
        } catch (FileNotFoundException e) {
            logger.error(e);
            dismissLoading();
            e.printStackTrace();
        } catch (Exception e) {
            dismissLoading();
            logger.error(e);
            e.printStackTrace();
        }
    }

    /**
     * Unlike saveQqHead, a failure to open the file does not stop this method. The bitmap is
     * written only when both it and the stream exist, and the post below is still sent.
     */
    private void saveWxHead(Message msg) {
        Bitmap bm = (Bitmap) msg.obj;
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        FileOutputStream fos = null;

        try {
            String fileName = TimeFormatUtils.currentDateString() + ".jpg";
            wxHeadFile = new File(Environment.getExternalStorageDirectory() + "/" + fileName);
            fos = new FileOutputStream(wxHeadFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            dismissLoading();
        }
        if (bm != null && fos != null) {
            bm.compress(format, 100, fos);
        }

        String nickname = (String) wxUserInfo.get("nickname");// 昵称
        String sex = wxUserInfo.get("sex") + "";// 性别
        String unionId = (String) wxUserInfo.get("unionid");// 身份id
        String openId = (String) wxUserInfo.get("openid");// 客户端ID

        RequestParams params = HttpUtils.getCommonParams(activity);
        params.put("nickname", nickname == null ? "" : nickname);
        try {
            // RequestParams.put with a File throws FileNotFoundException when the file is absent.
            // The dialog is closed, but the request is still posted without an avatar.
            params.put("comface", wxHeadFile);
        } catch (FileNotFoundException e) {
            dismissLoading();
            e.printStackTrace();
        }
        params.put("sex", "1".equals(sex) ? getString(R.string.man) : getString(R.string.woman));
        params.put("weitype", "weixin");
        // Null WeChat ids are sent as empty strings, and weiId gets the same unionid for the check
        // screen.
        params.put("weiid", unionId == null ? "" : unionId);
        params.put("openid", openId == null ? "" : openId);
        weiId = unionId == null ? "" : unionId;
        params.put("eid", userPrefs.getEid() + "");
        if (userPrefs.getCommunityName() == null || userPrefs.getCommunityName().equals("")) {
            params.put("nc_name", userPrefs.getSharedCommunityName());
            params.put("nc_city", userPrefs.getSharedCity());
            params.put("lng", userPrefs.getSharedLng());
            params.put("lat", userPrefs.getSharedLat());
        } else {
            params.put("nc_name", userPrefs.getCommunityName());
            params.put("nc_city", userPrefs.getCommunityCity());
            params.put("lng", userPrefs.getCommunityLng());
            params.put("lat", userPrefs.getCommunityLat());
        }
        LogUtils.debug("微信登录上传的参数", params.toString());
        // The reply comes back under WX_LOGIN_REQUEST and is handled by disposeWXLoginData.
        postRequest(UrlData.QQ_WEIXIN_LOG, params, WX_LOGIN_REQUEST, false);
    }


    /**
     * 以正常方式登录
     */
    private void loginWithAccount() {

        String username = edPhone.getText().toString().trim();
        String password = edPassword.getText().toString().trim();

        // Checks the username first and then the password, both trimmed, so only the first empty
        // field is reported.
        if (StringUtils.isEmpty(username)) {
            Toast.makeText(activity, R.string.please_enter_the_correct_username, Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(password)) {
            Toast.makeText(activity, R.string.please_enter_the_correct_password, Toast.LENGTH_SHORT).show();
        } else {

            if (!NetworkUtils2.isNetworkAvailable(activity)) {
                ToastUtils.show(activity, R.string.network_is_disabled);
                return;
            }

            showLoading();
            String eidwd = edPassword.getText().toString().trim();


            //将密码加密
            eidwd = PasswordEncoder.encode(eidwd);
            loginStartTime = System.currentTimeMillis();
            LogUtils.debug("登录开始", loginStartTime + "");
            RequestParams params = HttpUtils.getCommonParams(activity);
            params.put("userid", username);
            params.put("password", eidwd);
            // The reply arrives through this activity's RequestCallback methods. onSuccess and
            // onFailure handle it under LoginUtil.LOG_REQUEST_CODE.
            LoginUtil.requestLog(activity, false, params, this);
        }
    }


    @Override
    public void onClick(View v) {
        // BaseActivity's onClick runs first, then the click is routed by view id. The
        // forgot-password entry uses startActivityForResult so that onActivityResult can fill in
        // the phone number.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_rapid_login://快捷登录
                intent = new Intent(activity, LoginFastActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_log:
                loginWithAccount();
                break;
            case R.id.textViewRegister:
                intent = new Intent(activity, Reg2Activity.class);
                intent.putExtra("flag", "reg");
                startActivity(intent);

                break;

            case R.id.textView_forgetPwd:
                intent = new Intent(activity, Reg2Activity.class);
                intent.putExtra("flag", "modify");
                startActivityForResult(intent, RESET_PWD_REQUEST);
                break;
            case R.id.btn_weixin_login://微信登录
                weixinLogin();
                break;
            case R.id.btn_qq_login:// qq登录
                qqLogin();
                break;
        }
    }
}
