/*
 * Lists camera brands fetched from the server and sends the user into the setup path for the
 * tapped brand. The brand's id picks the path: TYPE_PUSHUNDA opens PushundaCameraActivity and
 * closes this screen, while TYPE_CAMERA initializes the EzvizAPI SDK and requests an access token.
 * The token reply either stores the token and opens the capture screen, starts SMS verification
 * through CameraAuthHelper, or shows a toast, and the auth and verify callbacks then request the
 * token again. A loading dialog covers the brand-list request from its start to its finish.
 */
package com.lorlatec.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorlatec.R;
import com.lorlatec.app.CaptureCustomActivty;
import com.lorlatec.app.EstateApplication;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.home.entity.CameraDeviceEntity;
import com.lorlatec.app.home.entity.CameraDeviceResponseEntity;
import com.lorlatec.app.home.entity.CustomExceptionHandler;
import com.lorlatec.device.cam.PushundaCameraActivity;
import com.lorlatec.device.cam2.ezviz.CameraAuthHelper;
import com.lorlatec.device.cam2.ezviz.CameraAuthListener;
import com.lorlatec.device.cam2.ezviz.CameraUrls;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.StatisticsUtils;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.videogo.openapi.EzvizAPI;
import com.videogo.util.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹出的界面切换成添加摄像头列表界面
 * 
 */
public class AddCameraDeviceListActivity extends BaseActivity
		implements AdapterView.OnItemClickListener, CameraAuthHelper.Callback, CameraAuthListener.ResultListener {

	/**
	 * Brand ids from the list reply, compared as strings in onItemClick.
	 */
	public static final String TYPE_CAMERA = "1";
	public static final String TYPE_PUSHUNDA = "2";

	/**
	 * Sent to the capture screen as its intent_type extra.
	 */
	public static final int CAPTURE_REQUEST_CODE = 0x3333;

	private CameraDeviceAdapter adapter;
	private ListView deviceListView;
	private AddCameraDeviceListActivity self = this;
	private EzvizAPI ezvizApi;
	private LoadingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcameradevicelist);
		StatusBarUtils.setStatusBar(this);
		initViews();
		loadCameraList();

	}

	/**
	 * 加载摄像头列表
	 */
	private void loadCameraList() {
		// The dialog is created on the first start and reused; onFinish dismisses it after both
		// success and failure.
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(self);
				}
				loadingDialog.show();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastUtils.show(self, R.string.get_data_error);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				CameraDeviceResponseEntity deviceResponseEntity = JsonUtils.fromJson(content,
						CameraDeviceResponseEntity.class);
				// Code 200 fills the list, 401 means no brand is available and shows a toast, and
				// any other code leaves the list as it was.
				if (200 == deviceResponseEntity.getCode()) {
					ArrayList<CameraDeviceEntity> devices = deviceResponseEntity.getData();
					showCameraList(devices);
				}
				if (401 == deviceResponseEntity.getCode()) {
					ToastUtils.showText(self, "目前还没有合作的摄像头品牌");
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				loadingDialog.dismiss();
			}
		};
		HttpUtils.request(self, CameraUrls.BRAND_LIST_URL, handler);
	}

	/**
	 * 展示摄像头列表
	 * @param list
	 */
	private void showCameraList(ArrayList<CameraDeviceEntity> list) {
		// A null device list leaves the adapter unset, so item clicks are ignored.
		if(list != null){
			adapter = new CameraDeviceAdapter(list, self);
			deviceListView.setAdapter(adapter);
		}
	}

	/**
	 * 初始化UI
	 */
	private void initViews() {
		setTitleText("摄像头品牌");
		initTitleBar();
		deviceListView = findView(R.id.listView_device);
		deviceListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (adapter != null) {
			CameraDeviceEntity device = adapter.getDevice(position);
			if(device!=null){
				switch (device.getId()) {
					case TYPE_PUSHUNDA:
						StatisticsUtils.onEvent(AddCameraDeviceListActivity.this, "V50_Sweep", "0");
						Intent intent = new Intent();
						intent.setClass(AddCameraDeviceListActivity.this, PushundaCameraActivity.class);
						intent.setAction("AddCameraDeviceListActivity");
						startActivity(intent);
						finish();
						break;
					case TYPE_CAMERA:
						// 萤石品牌摄像头
						StatisticsUtils.onEvent(AddCameraDeviceListActivity.this, "V50_Camera", "0");
						initEzvizSdk();
						break;

					default:
						break;
				}
			}
		}
	}

	/**
	 * 萤石SDK初始化
	 */
	protected void initEzvizSdk() {
		// The SDK is initialized with the application context on each tap of this brand, before
		// the token is fetched; the handler set below replaces the process-wide default for
		// uncaught exceptions on every thread.
		EzvizAPI.init(EstateApplication.getInstance(),CameraUrls.APP_KEY);
		EzvizAPI.getInstance().setServerUrl(CameraUrls.API_URL, CameraUrls.AUTH_URL);
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));

		ezvizApi = EzvizAPI.getInstance();
		fetchAccessToken();
	}

	@Override
	public void onAuthResult(int type) {
		// Only auth result 0 retries the token request; other values end the flow here.
		if (type == 0) {
			fetchAccessToken();
		}
	}

	/**
	 * Posts the member id and user id, and the reply's code field decides the next step. "200"
	 * means msg holds the token, which is given to the SDK before the capture screen starts and
	 * this screen closes. "300" hands the whole reply to SMS verification. Any other non-empty
	 * code shows a verifying notice, and unparsable JSON or a missing key shows a failure toast.
	 */
	public void fetchAccessToken() {
		RequestParams params = HttpUtils.createRequestParams(this);
		String mid = String.valueOf(userPreferences.getMid());
		String userid = userPreferences.getUserId();
		LogUtils.debug("CommunityStewardActivity类mid===>", mid + "userid==>" + userid);
		params.put("mid", mid);
		params.put("userid", userid);

		HttpUtils.requestWithParams(self, CameraUrls.ACCESS_TOKEN_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject object = new JSONObject(content);
					String code = object.getString("code");
					LogUtils.debug("MyIntelligentDeviceActivity类code===>", code);
					if (!StringUtils.isEmpty(code)) {
						if (String.valueOf(200).equals(code)) {
							String msg = object.getString("msg");
							ezvizApi.setAccessToken(msg);
							Intent intent = new Intent(self, CaptureCustomActivty.class);
							intent.putExtra("intent_type", CAPTURE_REQUEST_CODE);
							startActivity(intent);
							finish();
						} else if (String.valueOf(300).equals(code)) {
							CameraAuthHelper.startSmsVerify(self, self, userPreferences.getUserId(), userPreferences.getUserId(), content);
						} else {
							ToastUtils.show(self, R.string.open_ys_verifying);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.show(self, R.string.get_data_failure);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastUtils.show(self, R.string.get_data_failure);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	@Override
	public void onSmsSent() {
		Utils.showToast(self, "短信发送成功");
	}

	@Override
	public void onVerifyResult(int code, int msg) {
		// Every verification result, whatever its code, requests the token again.
		fetchAccessToken();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
