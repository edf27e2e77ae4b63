/*
 * Signs a user in by phone number plus SMS or voice verification code, or through WeChat or QQ
 * OAuth. On the phone path, requestAuthCode locks the code button for a 60-second countdown and
 * posts the number. loginFast then posts the number and code; on status "0" it hands the returned
 * userid and password to loginWithCredentials, which saves the estate, member and area data into
 * MyPreference and UserSession and opens the home screen. The WeChat and QQ paths fetch a profile
 * and download the avatar on a worker thread. A Handler saves the avatar as a temporary JPEG and
 * uploads it with the profile, then routes to home or to ThirdPartyLoginCheckActivity depending on
 * whether the returned userid is empty. The countingDown flag is shared by the countdown timer and
 * the text watcher so typing cannot re-enable the code button mid-countdown.
 */
package com.lorlatec.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.entity.LogAreaEntity;
import com.lorlatec.entity.LogEstateEntity;
import com.lorlatec.entity.LogMemberEntity;
import com.lorlatec.entity.LoginMemberResponseEntity;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.MsgEntity;
import com.lorlatec.entity.QQUserInfoEntity;
import com.lorlatec.entity.QQWeiXinLogEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.LoggerFactory;
import com.lorlatec.utils.PasswordEncoder;
import com.lorlatec.utils.UserSession;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.RsaUtil;
import com.lorlatec.utils.PhoneValidator;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.StatisticsUtils;
import com.lorlatec.utils.Logger;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoginFastActivity extends BaseActivity implements TextWatcher {

	/** 标题栏 */
	private TextView titleText;
	/**
	 * Title-bar right link; a click replaces this screen with the password LoginActivity.
	 */
	private TextView titleRightText;

	/** 手机号 */
	private EditText phoneEdit;
	/** 验证码按钮 */
	private Button authCodeButton;
	/** 验证码 */
	private EditText codeEdit;
	/** 语音验证码 */
	private TextView voiceCodeText;
	/** 登录 */
	private Button loginButton;

	/**
	 * Terms text under the form; a click opens DealActivity.
	 */
	private TextView descText;

	/** 微信登录 */
	private ImageButton weixinButton;
	/** QQ登录 */
	private ImageButton qqButton;

	/**
	 * WeChat handler rebuilt by initWeixinShare before every WeChat login, so OAuth always runs
	 * with the current wxAppId and wxAppSecret.
	 */
	com.umeng.socialize.weixin.controller.UMWXHandler weixinHandler;

	/**
	 * One dialog shared by every request on this screen: most handlers show it in onStart and
	 * dismiss it in onFinish or on an error path.
	 */
	private LoadingDialog loadingDialog;

	DisplayImageOptions displayOptions;
	/**
	 * WeChat app credentials handed to UMWXHandler in initWeixinShare.
	 */
	String wxAppId = "";
	String wxAppSecret = "";
	/**
	 * QQ SDK instance created in initViews and used by the QQ button to start login with scope
	 * "all".
	 */
	private Tencent tencent;
	private IWXAPI wxApi;
	/**
	 * Device identifiers read once in initViews.
	 */
	private String androidId;
	private String osVersion;
	/**
	 * Preference singleton that receives every field parsed from a successful login response.
	 */
	private MyPreference preference;
	/**
	 * Shared image loader; its loadImageSync blocks, so the avatar handlers call it only from
	 * worker threads.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Logger logger = LoggerFactory.getLogger();
	/**
	 * Third-party identity (WeChat unionid or QQ openid), set just before the upload and passed on
	 * by goToThirdPartyCheck.
	 */
	private String thirdPartyId = "";

	/**
	 * Social service that runs WeChat OAuth and then fetches the WeChat platform profile.
	 */
	UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.login");
	boolean shareEnabled = true;
	/**
	 * Session store that receives uid, eid and hid from member data.
	 */
	private UserSession userInfoStore;

	/**
	 * Created lazily by isPhoneValid and reused afterwards.
	 */
	private PhoneValidator phoneChecker;
	/**
	 * True from startResendCountdown until ResendTimer.onFinish. While set, no second timer starts
	 * and onTextChanged leaves the code button disabled.
	 */
	private boolean countingDown = false;
	/**
	 * Set when the launching intent carries flag "mine" in any letter case; forwarded to the
	 * post-login routing methods.
	 */
	private boolean fromMine;

	/**
	 * Temporary avatar files written before a third-party upload and deleted in that upload's
	 * onFinish, whatever the outcome.
	 */
	private File wxAvatarFile;
	private File qqAvatarFile;

	private String pendingFlag;

	/** The views LogFastActivity_ViewBinding binds (same ids as above; this screen was also named LogFastActivity). */
	EditText editTextPhone, editTextAuthcode;
	TextView textViewVoiceCode, textViewDesc;
	Button buttonLogin, buttonGetAuthcode;
	ImageButton imageButtonWeixinLogin, imageButtonQqLogin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Base setup must run before setContentView and before any view lookups in initViews.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fast_login);

		// A missing extra gives null and leaves fromMine false; equalsIgnoreCase also accepts
		// "MINE" or "Mine".
		String from = getIntent().getStringExtra("flag");
		if (from != null && from.equalsIgnoreCase("mine")) {
			fromMine = true;
		}

		// Created before initViews so that any callback started from the views can already use the
		// dialog.
		loadingDialog = new LoadingDialog(this);

		initViews();
	}

	/**
	 * Creates the QQ and WeChat SDK objects, reads device info, resets two preference codes, binds
	 * every view and registers this activity as the click listener and text watcher.
	 */
	public void initViews() {

		// Back arrow in the title bar; onClick handles it by finishing this screen.
		findViewById(R.id.imageButton_titleBarLeft).setOnClickListener(this);

		tencent = Tencent.createInstance("", this);
		wxApi = WXAPIFactory.createWXAPI(this, "", true);
		wxApi.registerApp("");

		osVersion = Build.VERSION.RELEASE;
		androidId = Settings.Secure.getString(this.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		preference = MyPreference.getInstance(this);
		// Login type code and guide type code are set to 1 every time this screen is built,
		// whatever they held before.
		preference.setLoginTypeCode(1);
		preference.setGuideTypeCode(1);
		userInfoStore = UserSession.getInstance(this);

		// findView comes from BaseActivity and returns the typed view directly.
		titleText = findView(R.id.textView_titleBarTitle);
		titleText.setText("手机快速登录");
		
		titleRightText = findView(R.id.textView_titleBarRight);
		titleRightText.setText("密码登录");
		titleRightText.setVisibility(View.VISIBLE);
		titleRightText.setOnClickListener(this);

		phoneEdit = findView(R.id.editText_phone);

		authCodeButton = findView(R.id.button_get_authcode);
		authCodeButton.setText(R.string.start_get_code);
		authCodeButton.setOnClickListener(this);
		codeEdit = findView(R.id.editText_authcode);

		voiceCodeText = findView(R.id.textView_voice_code);
		voiceCodeText.setOnClickListener(this);

		loginButton = findView(R.id.button_login);
		loginButton.setOnClickListener(this);

		descText = findView(R.id.textView_desc);
		descText.setText(Html.fromHtml("未注册邻悦汇账号的手机号，且代表您已同意" + "<font color='#646464'>《邻悦汇服务条款》</font>"));
		descText.setOnClickListener(this);

		weixinButton = findView(R.id.imageButton_weixin_login);
		weixinButton.setOnClickListener(this);

		qqButton = findView(R.id.imageButton_qq_login);
		qqButton.setOnClickListener(this);

		// Both fields share this activity as TextWatcher, so onTextChanged recomputes both buttons
		// whenever either field changes.
		codeEdit.addTextChangedListener(this);
		phoneEdit.addTextChangedListener(this);

	}

	/**
	 * 获取验证码
	 */
	public void requestAuthCode() {
		// Length is checked before the validator, so for example a 10-digit entry stops here with
		// the first toast and never reaches isPhoneValid.
		if (phoneEdit.getText().toString().trim().length() != 11) {
			ToastUtils.show(LoginFastActivity.this, "请输入正确的手机号码");
			return;
		}
		// 判断手机号是否合法
		if (!isPhoneValid(phoneEdit.getText().toString().trim())) {
			ToastUtils.show(LoginFastActivity.this,
					R.string.phone_input_tip2);
			return;
		}
		// The countdown starts before the request is sent: 60000 ms locks the button for one
		// minute whether or not the request succeeds.
		startResendCountdown(1000 * 60);

		RequestParams params = HttpUtils.getRequestParams(this);
		// JSON payload with an empty mid and the phone number concatenated directly as the phone
		// value.
		String dataJson = "{" + "\"mid\":" + "\"" + "" + "\"" + ","
				+ "\"phone\":" + phoneEdit.getText().toString().trim() + "}";
		// The payload is encoded, RSA-encrypted with the bundled public key, then URI-encoded so
		// it can travel as the token form field next to the plain data.
		String data = PasswordEncoder.encode(dataJson);
		String publicKey = RsaUtil.encrypt(
				getString(R.string.rsa_public_key),
				data);
		publicKey = Uri.encode(publicKey);

		params.put("data", dataJson);
		params.put("token", publicKey);

		LogUtils.debug("data", dataJson);
		LogUtils.debug("token", publicKey);
		// The response is only logged; this request shows no dialog and no result toast.
		HttpUtils.post(LoginFastActivity.this,
				UrlData.REG_GET_CODE_V5, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFinish() {
						super.onFinish();

					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Logger.debug(content);
					}
				});
	}

	/**
	 * 验证手机号的合法性
	 */
	public boolean isPhoneValid(String phoneStr) {
		// Lazy creation: the validator is built on first use and kept for later checks.
		if (phoneChecker == null) {
			phoneChecker = new PhoneValidator();
		}

		return phoneChecker.isValid(phoneStr);
	}

	/**
	 * 验证码重发计时器
	 */
	public void startResendCountdown(long totalSeconds) {
		// A call made while a countdown is running does nothing, so repeated taps cannot stack
		// timers.
		if (!countingDown) {
			countingDown = true;
			// The argument is passed to CountDownTimer as milliseconds, with one tick per second;
			// 60000 from requestAuthCode gives about 60 ticks.
			ResendTimer timer = new ResendTimer(totalSeconds, 1000);
			timer.start();

			// The button stays disabled until ResendTimer.onFinish re-enables it.
			authCodeButton.setEnabled(false);
		}
	}

	/**
	 * 重新发送验证码定时器
	 */
	class ResendTimer extends CountDownTimer {

		/**
		 * Counts down on the main thread through CountDownTimer and updates the code button text
		 * on every tick.
		 */
		public ResendTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Clearing the flag hands the code button back to onTextChanged for later edits.
			countingDown = false;
			authCodeButton.setText(R.string.start_get_code);
			authCodeButton.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Converts remaining milliseconds to whole seconds and pads single digits: 9400 ms
			// gives 9 and text with "09", while 45200 ms gives 45.
			long second = millisUntilFinished / 1000;
			if (second <= 9) {
				String val = getString(R.string.resend, "0" + second);
				authCodeButton.setText(val);
			} else {
				String val = getString(R.string.resend, "" + second);
				authCodeButton.setText(val);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Dispatches every click registered in initViews by view id.
		switch (view.getId()) {
		case R.id.textView_titleBarRight:
			// Opens password login and finishes this screen, so Back does not return here.
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			break;
		case R.id.button_get_authcode:
			requestAuthCode();
			break;
		case R.id.textView_desc:
			startActivity(new Intent(this, DealActivity.class));
			break;
		case R.id.textView_voice_code:
			requestVoiceCode();
			break;
		case R.id.button_login:
			loginFast();
			break;
		case R.id.imageButton_weixin_login:

			// WeChat login needs a location. If both the mall name and the estate name are null or
			// empty, the user is sent to pick a city, with flag "weixinlog", and login stops here.
			if ((preference.getMallName() == null || preference.getMallName()
					.equals(""))
					&& (preference.getEstateName() == null || preference.getEstateName()
							.equals(""))) {
				Intent intent = new Intent(this, ChoiceCityActivity.class);
				intent.putExtra("flag", "weixinlog");
				startActivity(intent);
				return;
			}

			// No network means no OAuth attempt; a toast explains and the branch ends.
			if (!NetworkUtils2.isNetworkAvailable(this)) {
				ToastUtils.show(LoginFastActivity.this, R.string.network_is_disabled);
				return;
			}

			// The WeChat handler must be registered with the SDK before doOauthVerify runs.
			initWeixinShare();
			// Two steps: OAuth verification, then on completion a platform-info request whose
			// profile map feeds handleWeixinUserInfo.
			shareService.doOauthVerify(LoginFastActivity.this,
					SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {

						@Override
						public void onStart(SHARE_MEDIA arg0) {
							loadingDialog.show();
							System.out.println("onStart===================");
						}

						@Override
						public void onComplete(Bundle arg0,
								SHARE_MEDIA arg1) {
							System.out.println("onStart===================");
							shareService.getPlatformInfo(
									LoginFastActivity.this,
									SHARE_MEDIA.WEIXIN,
									new SocializeListeners.UMDataListener() {

										@Override
										public void onStart() {
											loadingDialog.show();
										}

										@Override
										public void onComplete(
												int arg0,
												Map<String, Object> allData) {
											System.out.println("complete===================");
											// Only status 200 with a non-null map continues.
											// handleWeixinUserInfo then keeps the dialog until its
											// upload finishes, while every other outcome dismisses
											// it here.
											if (arg0 == 200
													&& allData != null) {
												handleWeixinUserInfo(allData);

											} else {
												loadingDialog.dismiss();
												ToastUtils.show(LoginFastActivity.this, "");
											}

										}
									});
						}

						@Override
						public void onError(
								SocializeException arg0,
								SHARE_MEDIA plat) {
							// Both error and cancel close the dialog opened in onStart.
							loadingDialog.dismiss();
							ToastUtils.show(LoginFastActivity.this, "");
						}

						@Override
						public void onCancel(SHARE_MEDIA arg0) {
							loadingDialog.dismiss();
							ToastUtils.show(LoginFastActivity.this, "");
						}
					});

			break;
		case R.id.imageButton_qq_login:

			// QQ login has the same location requirement; it redirects with flag "qqlog" instead.
			if ((preference.getMallName() == null || preference.getMallName()
					.equals(""))
					&& (preference.getEstateName() == null || preference.getEstateName()
							.equals(""))) {
				Intent intent = new Intent(this, ChoiceCityActivity.class);
				intent.putExtra("flag", "qqlog");
				startActivity(intent);
				return;
			}

			IUiListener listener = new IUiListener() {
				@Override
				public void onCancel() {
				}

				@Override
				public void onComplete(Object arg0) {

					// The QQ SDK delivers a JSONObject here. getString throws JSONException when
					// either key is absent, and the catch swallows it, so fetchQqUserInfo runs
					// only when both openid and access_token exist.
					JSONObject obj = (JSONObject) arg0;
					try {
						Logger.debug("" + obj.optString("openid"));
						if (obj.getString("openid") != null
								&& obj.getString("access_token") != null) {
							fetchQqUserInfo(obj.getString("access_token"),
									obj.getString("openid"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(UiError arg0) {
					Toast.makeText(LoginFastActivity.this, "", Toast.LENGTH_SHORT)
							.show();
				}
			};

			// Starts QQ authorization for scope "all"; the listener above receives the result.
			tencent.login(LoginFastActivity.this, "all", listener);

			break;
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Both fields are re-read on each change. An 11-character phone with a 4-character code
		// enables login; the same phone with 3 characters disables it. The code button follows
		// only the phone length, and only when no countdown is running.
		String phoneNum = phoneEdit.getText().toString().trim();
		String authCode = codeEdit.getText().toString().trim();
		if (phoneNum.length() == 11) {

			if (authCode.length() == 4) {
				loginButton.setEnabled(true);
			} else {
				loginButton.setEnabled(false);
			}

			if (!countingDown) {
				authCodeButton.setEnabled(true);
			}

		} else {

			if (!countingDown) {
				authCodeButton.setEnabled(false);
			}

			loginButton.setEnabled(false);

		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * 请求语音验证码
	 */
	public void requestVoiceCode() {
		// 如果手机号码没输入，则提示输入手机号码
		if (phoneEdit.getText().toString().trim().length() != 11) {
			ToastUtils.show(LoginFastActivity.this,
					R.string.hint_input_phone);
			return;
		}
		// 判断手机号是否合法
		if (!isPhoneValid(phoneEdit.getText().toString().trim())) {
			ToastUtils.show(LoginFastActivity.this,
					R.string.phone_input_tip2);
			return;
		}
		// Unlike the SMS request, the voice request posts mid and phone as plain form fields with
		// no token, and it starts no countdown.
		RequestParams params = HttpUtils.getRequestParams(this);
		params.put("mid", "");
		params.put("phone", phoneEdit.getText().toString().trim());
		Logger.debug(params.toString());
		HttpUtils.post(LoginFastActivity.this,
				UrlData.REG_GET_VOICE_CODE, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						loadingDialog.show();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ToastUtils.show(LoginFastActivity.this,
								R.string.hint_for_failue_please_try_again, Toast.LENGTH_LONG);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						loadingDialog.dismiss();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						MessageResponseEntity response = MessageResponseEntity.getInstance(content);
						// Only a parsed response with status "0" counts as sent; a null parse or
						// any other status shows the retry toast.
						if (response != null && "0".equals(response.getStatus())) {
							loadingDialog.dismiss();
							ToastUtils.show(LoginFastActivity.this,
									R.string.hint_to_be_successful_please_refer_to_the_phone, Toast.LENGTH_LONG);
						} else {
							ToastUtils.show(LoginFastActivity.this,
									R.string.hint_for_failue_please_try_again, Toast.LENGTH_LONG);
						}
					}

				});
	}

	// 前往首页
	public void gotoHomePage() {
		// FLAG_ACTIVITY_CLEAR_TOP reuses a FrameActivity already in the task and removes the
		// activities above it; "tab_home" selects the home tab.
		Intent intent = new Intent(LoginFastActivity.this, FrameActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("tag", "tab_home");
		startActivity(intent);
		finish();
	}

	/**
	 * Second step of phone login: posts the userid and password returned by loginFast to the login
	 * endpoint, then stores estate, member and area data before going home.
	 */
	public void loginWithCredentials(String username, final String password) {
		// Login-specific base parameters, unlike the general ones used by the code and fast-login
		// requests.
		RequestParams params = HttpUtils.getLoginRequestParams(this);
		params.put("userid", username);

		params.put("password", password);
		params.put("pid", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
		params.put("phonetype", "android");
		params.put("version", Build.VERSION.RELEASE);
		params.put("", "1");

		HttpUtils.post(LoginFastActivity.this, UrlData.DO_LOG,
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						loadingDialog.show();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						loadingDialog.dismiss();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// A response that does not parse into a status entity shows only a toast;
						// nothing is saved.
						final MessageResponseEntity response = MessageResponseEntity.getInstance(content);
						if (response == null) {
							ToastUtils.show(LoginFastActivity.this, "");
						} else {
							LogUtils.debug("", content);
							StatisticsUtils.onEvent(LoginFastActivity.this, "V45_login_btn", "0");

							try {
								Gson gson = new Gson();
								JsonParser parser = new JsonParser();
								// The body is parsed twice: a Gson tree maps the sections to
								// entities, and an org.json object provides isNull checks for each
								// section.
								JsonObject object = (JsonObject) parser
										.parse(content);
								MsgEntity msgEntity = gson.fromJson(object,
										MsgEntity.class);
								if (msgEntity.getStatus().equals("0")) {
									JSONTokener jsonParser = new JSONTokener(
											content);
									JSONObject jsonObject = (JSONObject) jsonParser
											.nextValue();

									// An "estate" section means a partner estate: its full details
									// are stored and the cooperative flag is set to true.
									if (jsonObject != null
											&& !jsonObject.isNull("estate")) {

										JsonObject jsonObject2 = object
												.getAsJsonObject("estate");
										LogEstateEntity estateEntity = gson
												.fromJson(jsonObject2,
														LogEstateEntity.class);
										Logger.debug(estateEntity.toString());
										preference.setOnSquare(estateEntity
												.getOn_square());
										preference.setCompany(estateEntity
												.getCompany());

										// parseInt needs a plain decimal id; NumberFormatException
										// is not the JSONException caught at the end.
										preference.setEstateId(Integer
												.parseInt(estateEntity.getId()));
										logger.info(Integer.parseInt(estateEntity
												.getId()) + "");
										preference.setEstateMComface(estateEntity
												.getM_comface());
										preference.setEstateSComface(estateEntity
												.getS_comface());
										preference.setRegcode(estateEntity.getRegcode());
										preference.setEstateTel(estateEntity.getTel());
										preference.setCity(estateEntity.getCity());
										preference.setEstateName(estateEntity.getName());
										preference
												.setLng(estateEntity.getLng());
										preference.setLat(estateEntity.getLat());
										preference.setCooperativeEstate(true);
										logger.info("所在的小区是合作小区");
										preference.setIsJzy(estateEntity
												.getIs_jzy());
										preference.setOrgId(estateEntity
												.getOrgID());
										LogUtils.debug(
												"LogActivity类保存明峰小区信息网络获取的Is_jzy===>",
												estateEntity.getIs_jzy() + "小区的Ename名字=====》"
														+ estateEntity.getName()
														+ "网络获取的OrgID=====》"
														+ estateEntity.getOrgID()
														+ MyPreference.getStoredIsJzy()
														+ "=pre保存的ORGID=======》"
														+ MyPreference.getStoredOrgId());

									}

									// An "ncestate" section stores a non-partner estate. Running
									// after the estate block, it overwrites the city, id, name and
									// coordinates and sets the cooperative flag to false.
									if (!jsonObject.isNull("ncestate")) {
										JsonObject ncjsonObject2 = object
												.getAsJsonObject("ncestate");
										LogEstateEntity estateEntity = gson
												.fromJson(ncjsonObject2,
														LogEstateEntity.class);
										preference.setCity(estateEntity.getCity());
										preference
												.setEstateId(Integer.parseInt(estateEntity
														.getId()));
										preference.setEstateName(estateEntity.getName());
										preference
												.setLng(estateEntity.getLng());
										preference.setLat(estateEntity.getLat());
										preference.setCooperativeEstate(false);
										Logger.debug("所在的小区非合作小区");

									}

									// Member data also stores the password argument, since the
									// response itself is not read for it.
									if (!jsonObject.isNull("member")) {
										JsonObject jsonObject3 = object
												.getAsJsonObject("member");
										LogMemberEntity memberEntity = gson
												.fromJson(jsonObject3,
														LogMemberEntity.class);
										Logger.debug(memberEntity.toString());
										preference.setUserId(memberEntity
												.getUserid());// 用户名保存起来
										// 保存登录密码
										preference.setPassword(password);

										preference.setSnsid(memberEntity
												.getSnsid());
										Logger.debug("" + memberEntity.getSnsid());
										preference.setMid(Integer
												.parseInt(memberEntity.getId()));// 保存MID
										Logger.debug(Integer.parseInt(memberEntity
												.getId()) + "");
										preference.setNickname(memberEntity
												.getNickname()); // 用户昵称
										preference.setName(memberEntity.getName()); // 用户姓名
										preference.setComface(memberEntity
												.getM_comface()); // 用户头像
										preference.setSmallComface(memberEntity
												.getS_comface()); // 用户的小头像
										preference.setAddress(memberEntity
												.getAddress()); // 用户地址
										preference.setBalcony(memberEntity
										.getBalcony());
										preference.setCureid(memberEntity
												.getCureid());
										preference.setSex(memberEntity.getSex()); // sex性别
										preference.setIsshield(memberEntity
												.getIsshield());
										// The estate id is overwritten once more with the member's
										// cureid, so when a member section exists the final estate
										// id comes from cureid.
										preference
												.setEstateId(Integer.valueOf(
														memberEntity.getCureid())
														.intValue());
										userInfoStore.setUid(memberEntity
												.getUid());
										userInfoStore.setEid(memberEntity
												.getEid());
										LogUtils.debug("-loging_eid-",
												memberEntity.getEid());
										userInfoStore.setHid(memberEntity
												.getHid());
										LogUtils.debug("",
												"mEntity.getEid()===>"
														+ memberEntity
																.getEid()
														+ "=======>mEntity.getUid()===>"
														+ memberEntity
																.getUid()
														+ "=======>mEntity.getHid()===>"
														+ memberEntity
																.getHid());
										String Uid = userInfoStore.getUid();
										String Eid = userInfoStore.getEid();
										String Hid = userInfoStore.getHid();
										LogUtils.debug("", "Uid=" + Uid + ""
												+ Eid + "" + Hid + "" + "=======>"
												+ MyPreference.getStoredOrgId());
									}
									// Area names are joined with a trailing comma, so areas "A"
									// and "B" are stored as "A,B,".
									JsonArray array = object
											.getAsJsonArray("");
									StringBuilder stringBuilder = new StringBuilder();
									if (array != null && array.size() != 0) {
										for (int i = 0; i < array.size(); i++) {
											LogAreaEntity areaEntity = gson
													.fromJson(
															array.get(i),
															LogAreaEntity.class);

											String aname = areaEntity
													.getName();
											stringBuilder.append(aname
													+ ",");
										}
									}
									Logger.debug(stringBuilder.toString());
									if (stringBuilder.toString() != null
											&& !stringBuilder.toString()
													.equals("")) {
										preference
												.setAreaNames(stringBuilder
														.toString());// 保存区域名字
									} else {
										preference.setAreaNames("");// 保存区域名字
									}

									// Marks this session as a local (phone) login before opening
									// the home tab.
									preference
											.setLoginType(MyPreference.LoginType.LOCAL);
									gotoHomePage();
									finish();

								} else {
									// A non-zero status shows the server's own message and keeps
									// the user on this screen.
									Toast.makeText(LoginFastActivity.this,
											msgEntity.getMsg(),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 手机快速登录
	 */
	public void loginFast() {
		
		// Validation order: length, then format, then a non-empty code; each failure shows a toast
		// and sends nothing.
		if(phoneEdit.getText().toString().trim().length() != 11){
			ToastUtils.show(this, "请输入正确的手机号码");
			return;
		}
		
		// 判断手机号是否合法
		if (!isPhoneValid(phoneEdit.getText().toString().trim())) {
			ToastUtils.show(LoginFastActivity.this,
					R.string.phone_input_tip2);
			return;
		}
		
		if(codeEdit.getText().toString().trim().equals("") || codeEdit.getText().toString().trim().length() == 0){
			ToastUtils.show(LoginFastActivity.this, "");
			return;
		}
		
		// Location fields go out empty on this path.
		RequestParams params = HttpUtils.getRequestParams(this);
		params.put("userid", phoneEdit.getText().toString().trim());
		params.put("phonecode", codeEdit.getText().toString().trim());
		params.put("nc_name", "");
		params.put("nc_city", "");
		params.put("lng", "");
		params.put("lat", "");
		params.put("recommend", "");
		HttpUtils.post(this, UrlData.URL_LOGIN_FAST, params, new AsyncHttpResponseHandler(){
			
			@Override
			public void onFinish() {
				super.onFinish();
				loadingDialog.dismiss();
			}
			@Override
			public void onStart() {
				super.onStart();
				loadingDialog.show();
			}
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				
				LogUtils.debug("-json-", content);
				LoginMemberResponseEntity response = LoginMemberResponseEntity.getInstance(content);
				if (response != null) {
					if ("0".equals(response.getStatus())) {
						// Status "0" carries member credentials, and the real login is completed
						// by a second request. A null response shows nothing, and onFinish closes
						// the dialog.
						loginWithCredentials(response.getMember().getUserid(), response.getMember().getPassword());
					}else {
						ToastUtils.show(LoginFastActivity.this, response.getMsg());
					}
				}
				
			}
			
			
		});
		
		
		
	}

	/**
	 * Registers WeChat with the social SDK for OAuth, with token refresh disabled.
	 */
	private void initWeixinShare() {

		weixinHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(this, wxAppId,
				wxAppSecret);
		weixinHandler.setRefreshTokenAvailable(false);
		weixinHandler.addToSocialSDK();

	}

	/**
	 * 获取设备ID
	 */
	public String getDeviceId3() {
		// Reads the telephony device id, which the platform guards with the phone-state
		// permission; both avatar uploads send it as pid.
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * 获取versionName
	 */
	public String getAppVersionName() throws Exception {
		// A missing package info propagates as an exception; callers catch it and then send no
		// version field.
		String versionName = "";
		String packageName = this.getPackageName();
		PackageInfo packInfo = this.getPackageManager().getPackageInfo(
				packageName, 0);
		versionName = packInfo.versionName;
		return versionName;
	}

	/**
	 * Formats the current time with the pattern and appends ".jpg"; both avatar handlers use the
	 * result as the temporary upload file name.
	 */
	public static String createImageFileName() {
		Date d = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("");
		return fmt.format(d) + ".jpg";
	}

	// 转向第三方登录时的注册页面
	public void goToThirdPartyCheck(boolean toMine) {
		// Marks the user logged in before opening the third-party check screen with thirdPartyId,
		// then finishes this screen.
		preference.setLoggedIn(true);
		Intent intent = new Intent(this, ThirdPartyLoginCheckActivity.class);
		intent.putExtra("", thirdPartyId);
		startActivity(intent);
		finish();
	}

	// 登录成功后去首页
	public void finishLoginAndGoHome(boolean toMine) {
		// Marks the user logged in and opens the home tab before syncing the push client id.
		preference.setLoggedIn(true);
		Intent intent = new Intent(this, FrameActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("tag", "tab_home");
		startActivity(intent);
		finish();

		// 此处需要关联clientid，userid
		logger.info("关联clientId，userid");
		// finish() only schedules teardown, so the sync below still runs, but only when a
		// non-empty client id is stored.
		if ((preference.getClientId() != null)
				&& (!preference.getClientId().equals(""))) {
			syncClientId(preference.getClientId());
		}

	}

	// 关联clientId，userid
	public void syncClientId(String clientid) {

		// A mid of 0 means no member id is stored yet, so there is nothing to link to and no
		// request is sent.
		if (preference.getMid() == 0)
			return;
		RequestParams params = HttpUtils.getRequestParams(this);
		params.put("mid", "" + (preference.getMid()));
		params.put("userid", preference.getUserId());
		params.put("clientid", clientid);

		// The response is only logged; failure and finish change no state.
		HttpUtils.post(LoginFastActivity.this, UrlData.SYN_CLIENTID, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						logger.info(content + "");

						try {
							JSONObject object = new JSONObject(content);
							if (object.getString("status").equals("0")) {
								logger.info("");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

				});
	}

	/**
	 * Downloads the WeChat avatar on a worker thread. The Handler then writes it to a temporary
	 * JPEG and uploads it with the profile to the third-party login endpoint, and the reply is
	 * stored and routed.
	 */
	public void handleWeixinUserInfo(final Map<String, Object> user) {
		// Avatar URL from the profile map; the worker thread replaces null with an empty string
		// before loading.
		final String avatarUrl = (String) user.get("headimgurl");
		// The Handler is bound to the looper of the calling thread, so the file writing, request
		// and callbacks below run there, not on the download thread.
		final Handler wxInfoHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// arg1 1 tags a WeChat avatar message.
				if (msg.arg1 == 1) {
					Bitmap b = (Bitmap) msg.obj;
					Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
					FileOutputStream stream = null;
					try {
						// The avatar is saved at the root of external storage under a time-based
						// name.
						String fileName = createImageFileName();
						wxAvatarFile = new File(
								Environment.getExternalStorageDirectory(),
								fileName);
						stream = new FileOutputStream(wxAvatarFile);
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
					// A failed download (null bitmap) or an unopened stream skips compression, but
					// the request below is still built.
					if (b != null && stream != null) {
						b.compress(format, 100, stream);
					}

					String nickname = (String) user.get("nickname");
					String sexStr = "" + (Integer) user.get("");
					String unionId = (String) user.get("unionid");
					String openId = (String) user.get("openid");

					RequestParams params = HttpUtils
							.getLoginRequestParams(LoginFastActivity.this);
					params.put("nickname", nickname == null ? "" : nickname);
					try {
						// Putting a File throws FileNotFoundException when the file is missing;
						// the exception is printed and no comface field is added.
						params.put("comface", wxAvatarFile);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					params.put("", "1".equals(sexStr) ? "" : "");
					params.put("weitype", "");
					params.put("", unionId == null ? "" : unionId);
					// The WeChat unionid becomes thirdPartyId, with null mapped to an empty
					// string.
					thirdPartyId = unionId == null ? "" : unionId;

					params.put("openid", openId == null ? "" : openId);
					params.put("", "");
					params.put("pid", getDeviceId3());
					params.put("phonetype", "android");

					logger.info((""
							+ (preference.getInviteCode())));

					try {
						params.put("version", "android" + getAppVersionName());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 首次登录时，此处采用当前所在的小区的名字和id信息

					if ((preference.getMallName() != null)
							&& (!preference.getMallName().equals(""))) {
						params.put("nc_name", preference.getMallName());
						params.put("nc_city", preference.getMallCity());
						params.put("lng", preference.getMallLng());
						params.put("lat", preference.getMallLat());
					} else {
						params.put("nc_name", preference.getEstateName());
						params.put("nc_city", preference.getCity());
						params.put("lng", preference.getLng());
						params.put("lat", preference.getLat());
					}

					logger.info(("" + params.toString()));

					HttpUtils.post(LoginFastActivity.this, UrlData.QQ_WEIXIN_LOG,
							params, new AsyncHttpResponseHandler() {

								@Override
								public void onFailure(Throwable error,
										String content) {
									super.onFailure(error, content);
									loadingDialog.dismiss();
									ToastUtils.show(LoginFastActivity.this,
											"");
								}

								@Override
								public void onStart() {
									super.onStart();

								}

								@Override
								public void onFinish() {
									super.onFinish();
									if (loadingDialog != null) {
										loadingDialog.dismiss();
									}

									if (wxAvatarFile != null) {
										wxAvatarFile.delete();
									}

								}

								@Override
								public void onSuccess(String content) {
									super.onSuccess(content);
									StatisticsUtils.onEvent(LoginFastActivity.this, "V45_login_wechat_btn", "0");

									try {
										JSONObject object = new JSONObject(
												content);
										// Area names are joined with a leading comma here: areas
										// "A" and "B" are stored as ",A,B".
										if (object.getString("status").equals(
												"0")) {
											String areajson = object
													.getString("");
											JSONArray array = new JSONArray(
													areajson);
											String name = "";

											for (int i = 0; i < array.length(); i++) {
												name = name
														+ ","
														+ array.getJSONObject(i)
																.getString(
																		"name");
											}
											preference
													.setAreaNames(name);// 保存区域名字
										}
									} catch (JSONException e1) {
										e1.printStackTrace();
									}

									Gson gson = new Gson();

									// The second parse maps the whole reply to the login entity.
									// Any exception in this block is swallowed, so bad data ends
									// the flow silently, with the dialog already closed by
									// onFinish.
									try {

										JsonParser parser = new JsonParser();
										JsonObject object = (JsonObject) parser
												.parse(content);
										QQWeiXinLogEntity qqWeiXinLogEntity = gson
												.fromJson(object,
														QQWeiXinLogEntity.class);

										if (qqWeiXinLogEntity.getStatus()
												.equals("0")) {
											// Member and estate fields are saved only when both
											// sections are present; otherwise a toast is shown.
											if ((qqWeiXinLogEntity.getEstate() != null)
													&& (qqWeiXinLogEntity
															.getMember() != null)) {
												preference
														.setSnsid(qqWeiXinLogEntity
																.getMember()
																.getSnsid());
												preference
														.setWeiid(qqWeiXinLogEntity
																.getMember()
																.getWeiid());// 第三方id属性
												preference
														.setMid(Integer
																.parseInt(qqWeiXinLogEntity
																		.getMember()
																		.getId()));// 保存MID
												preference.setNickname(qqWeiXinLogEntity
														.getMember()
														.getNickname());// 用户昵称
												preference.setComface(qqWeiXinLogEntity
														.getMember()
														.getM_comface());// 用户头像
												preference.setSmallComface(qqWeiXinLogEntity
														.getMember()
														.getS_comface());// 保存用户的缩小的头像
												preference.setSex(qqWeiXinLogEntity
														.getMember().getSex()); // 保存性别
												preference.setPid(qqWeiXinLogEntity
														.getMember().getPid());// 保存注册的Pid
												preference
														.setPhonetype(qqWeiXinLogEntity
																.getMember()
																.getPhonetype());// 保存注册的手机类型
												preference
														.setVersion(qqWeiXinLogEntity
																.getMember()
																.getVersion());// 保存注册的版本
												preference.setUserId(qqWeiXinLogEntity
														.getMember()
														.getUserid());// 用户名保存起来
												preference
														.setEstateId(Integer
																.parseInt(qqWeiXinLogEntity
																		.getEstate()
																		.getId()));// 保存小区ID
												preference.setEstateName(qqWeiXinLogEntity
														.getEstate().getName());// 保存小区名字
												preference
														.setCity(qqWeiXinLogEntity
																.getEstate()
																.getCity());// 保存所在城市名字
												preference
														.setLat(qqWeiXinLogEntity
																.getEstate()
																.getLat());// 保存小区Lat
												preference
														.setLng(qqWeiXinLogEntity
																.getEstate()
																.getLng());// 保存小区Lng
												preference
														.setEstateTel(qqWeiXinLogEntity
																.getEstate()
																.getTel());// 保存小区电话
												preference
														.setPassword(qqWeiXinLogEntity
																.getMember()
																.getPassword());// 保存密码
												preference
														.setIsshield(qqWeiXinLogEntity
																.getMember()
																.getIsshield());
												preference
														.setCureid(qqWeiXinLogEntity
																.getMember()
																.getCureid());
												preference
														.setIsJzy(qqWeiXinLogEntity
																.getEstate()
																.getIs_jzy());
												preference
														.setOrgId(qqWeiXinLogEntity
																.getEstate()
																.getOrgID());
												userInfoStore
														.setUid(qqWeiXinLogEntity
																.getMember()
																.getUid());
												userInfoStore
														.setEid(qqWeiXinLogEntity
																.getMember()
																.getEid());
												userInfoStore
														.setHid(qqWeiXinLogEntity
																.getMember()
																.getHid());
												preference.setCooperativeEstate(true);

												preference
														.setLoginType(MyPreference.LoginType.WET_CHAT);

												// A non-empty userid means the account is complete
												// and goes home. An empty one goes to the
												// third-party check screen, and fromMine does not
												// change the target.
												if (!qqWeiXinLogEntity
														.getMember()
														.getUserid().equals("")) {
													finishLoginAndGoHome(fromMine);
												} else {
													// 转向注册界面
													if (!fromMine) {
														goToThirdPartyCheck(false);
													} else {
														goToThirdPartyCheck(true);
													}
												}
												finish();
											} else {
												Toast.makeText(
														LoginFastActivity.this,
														"",
														Toast.LENGTH_SHORT)
														.show();
											}
										} else {
											Toast.makeText(LoginFastActivity.this,
													"", Toast.LENGTH_SHORT)
													.show();
										}

									} catch (Exception e) {
									}

								}
							});

				}
			}
		};

		// loadImageSync blocks, so the download runs on a new thread and posts the bitmap,
		// possibly null, to the Handler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				Bitmap b = imageLoader
						.loadImageSync(avatarUrl == null ? "" : avatarUrl);
				msg.arg1 = 1;
				msg.obj = b;
				wxInfoHandler.sendMessage(msg);
			}
		}).start();

	}

	public void fetchQqUserInfo(String accessToken, String openId) {

		// Builds the QQ Graph get_user_info request from the access token, the consumer key and
		// the openid.
		String url = "https://graph.qq.com/user/get_user_info" + "?"
				+ "access_token" + "=" + accessToken + "&"
				+ "oauth_consumer_key" + "=" + "YOUR_QQ_APP_ID" + "&" + "openid"
				+ "=" + openId;

		// 日志中不输出access_token
		Logger.debug("url============https://graph.qq.com/user/get_user_info?access_token=***"
				+ "&oauth_consumer_key=YOUR_QQ_APP_ID&openid=" + openId);

		HttpUtils.get(LoginFastActivity.this, url,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog.show();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}

					@Override
					public void onSuccess(String arg) {
						super.onSuccess(arg);

						Gson gson = new Gson();
						JsonParser parser = new JsonParser();
						// The reply is cast to a JSON object and mapped to the profile entity;
						// openId is forwarded because the profile itself does not carry it.
						JsonObject object = (JsonObject) parser.parse(arg);
						QQUserInfoEntity qqUserInfoEntity = gson.fromJson(
								object, QQUserInfoEntity.class);

						handleQqUserInfo(qqUserInfoEntity, openId);
					}
				});

	}

	/**
	 * QQ counterpart of handleWeixinUserInfo: downloads the figureurl_qq_2 avatar off the main
	 * thread, saves it, uploads it with the profile, then stores and routes the reply the same
	 * way.
	 */
	public void handleQqUserInfo(final QQUserInfoEntity userInfo,
			final String openId) {

		Logger.debug("");

		final Handler qqInfoHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// arg1 0 tags a QQ avatar message.
				if (msg.arg1 == 0) {
					// 保存头像
					Bitmap b = (Bitmap) msg.obj;
					Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
					FileOutputStream stream = null;
					try {
						String fileName = createImageFileName();
						qqAvatarFile = new File(
								Environment.getExternalStorageDirectory(),
								fileName);
						stream = new FileOutputStream(qqAvatarFile);
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
					try {
						// Wrapped in a broad catch because the bitmap or the stream may be null
						// when the download or file open failed.
						b.compress(format, 100, stream);
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					RequestParams params = HttpUtils
							.getLoginRequestParams(LoginFastActivity.this);
					params.put("nickname", userInfo.getNickname());
					try {
						params.put("comface", qqAvatarFile);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					// The QQ gender string is sent unchanged, whereas the WeChat path maps a
					// numeric value first.
					params.put("", userInfo.getGender()); // 性别
					params.put("weitype", "QQ");
					params.put("", openId);
					// On this path thirdPartyId is the QQ openid.
					thirdPartyId = openId;
					params.put("", "");
					params.put("pid", getDeviceId3());
					params.put("phonetype", "android");

					try {
						params.put("version", "android" + getAppVersionName());
					} catch (Exception e) {
						e.printStackTrace();
					}

					// 首次登录时，此处采用当前所在的小区的名字和id信息

					if ((preference.getMallName() != null)
							&& (!preference.getMallName().equals(""))) {
						params.put("nc_name", preference.getMallName());// 保存美丽的商城名字
						params.put("nc_city", preference.getMallCity());// 保存美丽商城的城市
						params.put("lng", preference.getMallLng());
						params.put("lat", preference.getMallLat());
					} else {
						params.put("nc_name", preference.getEstateName());// 保存小区名字
						params.put("nc_city", preference.getCity());// 保存所在城市的名字
						params.put("lng", preference.getLng());
						params.put("lat", preference.getLat());

					}

					Logger.debug("e Name:" + preference.getEstateName());
					Logger.debug("e city:" + preference.getCity());

					logger.info(("" + params.toString()));

					HttpUtils.post(LoginFastActivity.this, UrlData.QQ_WEIXIN_LOG,
							params, new AsyncHttpResponseHandler() {

								@Override
								public void onStart() {
									super.onStart();
									// Unlike the WeChat upload, this request shows the dialog
									// itself when it starts.
									loadingDialog.show();
								}

								@Override
								public void onFinish() {
									super.onFinish();
									if (loadingDialog != null) {
										loadingDialog.dismiss();
									}

									if (qqAvatarFile != null) {
										qqAvatarFile.delete();
									}
								}

								@Override
								public void onSuccess(String content) {
									super.onSuccess(content);

									StatisticsUtils.onEvent(LoginFastActivity.this, "V45_login_qq_btn", "0");

									try {
										JSONObject object = new JSONObject(
												content);
										// Area names use the same leading-comma join as the WeChat
										// reply.
										if (object.getString("status").equals(
												"0")) {

											String areajson = object
													.getString("");
											JSONArray array = new JSONArray(
													areajson);
											String name = "";

											for (int i = 0; i < array.length(); i++) {
												name = name
														+ ","
														+ array.getJSONObject(i)
																.getString(
																		"name");
											}
											preference
													.setAreaNames(name);// 保存区域名字
										}

									} catch (JSONException e1) {
										e1.printStackTrace();
									}

									Gson gson = new Gson();
									try {
										// 解析
										JsonParser parser = new JsonParser();
										JsonObject object = (JsonObject) parser
												.parse(content);
										QQWeiXinLogEntity qqWeiXinLogEntity = gson
												.fromJson(object,
														QQWeiXinLogEntity.class);
										// Same two-section requirement as the WeChat path; a
										// missing estate or member gives a toast and stores
										// nothing.
										if (qqWeiXinLogEntity.getStatus()
												.equals("0")) {
											if ((qqWeiXinLogEntity.getEstate() != null)
													&& (qqWeiXinLogEntity
															.getMember() != null)) {
												// 保存信息

												preference
														.setWeiid(qqWeiXinLogEntity
																.getMember()
																.getWeiid());// 保存第三方属性id
												preference
														.setSnsid(qqWeiXinLogEntity
																.getMember()
																.getSnsid());
												preference
														.setMid(Integer
																.parseInt(qqWeiXinLogEntity
																		.getMember()
																		.getId()));// 保存MID
												preference.setNickname(qqWeiXinLogEntity
														.getMember()
														.getNickname());// 用户昵称
												preference.setComface(qqWeiXinLogEntity
														.getMember()
														.getM_comface());// 用户头像
												preference.setSmallComface(qqWeiXinLogEntity
														.getMember()
														.getS_comface());// 保存用户的缩小的头像
												preference.setSex(qqWeiXinLogEntity
														.getMember().getSex()); // 保存性别

												preference.setPid(qqWeiXinLogEntity
														.getMember().getPid());// 保存注册的Pid
												preference
														.setPhonetype(qqWeiXinLogEntity
																.getMember()
																.getPhonetype());// 保存注册的手机类型
												preference
														.setVersion(qqWeiXinLogEntity
																.getMember()
																.getVersion());// 保存注册的版本
												preference.setUserId(qqWeiXinLogEntity
														.getMember()
														.getUserid());// 用户名保存起来

												preference
														.setEstateId(Integer
																.parseInt(qqWeiXinLogEntity
																		.getEstate()
																		.getId()));// 保存小区ID
												preference.setEstateName(qqWeiXinLogEntity
														.getEstate().getName());// 保存小区名字

												logger.info("" + qqWeiXinLogEntity
														.getEstate().getName());
												preference
														.setCity(qqWeiXinLogEntity
																.getEstate()
																.getCity());// 保存所在城市名字
												preference
														.setLat(qqWeiXinLogEntity
																.getEstate()
																.getLat());// 保存小区Lat
												preference
														.setLng(qqWeiXinLogEntity
																.getEstate()
																.getLng());// 保存小区Lng
												preference
														.setEstateTel(qqWeiXinLogEntity
																.getEstate()
																.getTel());// 保存小区电话
												// 保存密码
												preference
														.setPassword(qqWeiXinLogEntity
																.getMember()
																.getPassword());
												// 日志中不输出密码
												logger.info("");
												preference.setCooperativeEstate(true);
												// 保存是否注册登录方式qq登录
												preference.setLoginType(MyPreference.LoginType.QQ);
												preference
														.setIsshield(qqWeiXinLogEntity
																.getMember()
																.getIsshield());
												preference
														.setCureid(qqWeiXinLogEntity
																.getMember()
																.getCureid());
												preference
														.setIsJzy(qqWeiXinLogEntity
																.getEstate()
																.getIs_jzy());
												preference
														.setOrgId(qqWeiXinLogEntity
																.getEstate()
																.getOrgID());
												userInfoStore
														.setUid(qqWeiXinLogEntity
																.getMember()
																.getUid());
												userInfoStore
														.setEid(qqWeiXinLogEntity
																.getMember()
																.getEid());
												userInfoStore
														.setHid(qqWeiXinLogEntity
																.getMember()
																.getHid());

												// The same routing rule as WeChat: a non-empty
												// userid goes home, and an empty one goes to the
												// third-party check screen.
												if (!qqWeiXinLogEntity
														.getMember()
														.getUserid().equals("")) {
													finishLoginAndGoHome(fromMine);
												} else {
													// 转向注册界面
													if (!fromMine) {
														goToThirdPartyCheck(false);
													} else {
														goToThirdPartyCheck(true);
													}
												}

												ToastUtils.show(LoginFastActivity.this, "");
												finish();
											} else {
												Toast.makeText(
														LoginFastActivity.this,
														"",
														Toast.LENGTH_SHORT)
														.show();
											}
										} else {

											Toast.makeText(LoginFastActivity.this,
													"", Toast.LENGTH_SHORT)
													.show();
										}

									} catch (Exception e) {
									}

								}
							});

				}
			}
		};

		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				// The avatar comes from the figureurl_qq_2 field of the fetched profile.
				Bitmap b = imageLoader.loadImageSync(userInfo
						.getFigureurl_qq_2());
				msg.arg1 = 0;
				msg.obj = b;
				qqInfoHandler.sendMessage(msg);
			}
		}).start();

	}
}
