/*
 * Runs a screen of test buttons, each sending one request to the server endpoints under
 * UrlData.SERVER_URL plus a "haoen/" path. The login and register buttons post JSON on a new
 * thread through the blocking Apache client, then store the returned token in the inherited
 * session. Every later request reads that token back as a Bearer header, so one of those two calls
 * must succeed first. saveSecretKey stores an encrypt key that the device and part creation bodies
 * read from session. A QR scan result returns through onActivityResult into scanResult.
 */
package com.lorlatec.app.haoen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.entity.UrlData;
import com.lorlatec.app.CaptureCustomActivty;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.haoen.entity.EncryptKeyResponse;
import com.lorlatec.app.haoen.entity.UserInfoResponse;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.utils.JsonUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备管理验证
 */
public class HaoEnVerificationActivity extends BaseActivity {

	/**
	 * Looked up in initViews; initDefaultValues fills accountNumberPhone, passwordNumber and
	 * macAddress, and the macAddress text later feeds the barcode and macAddress values of device
	 * bodies.
	 */
	private TextView accountNumberPhone;
	private TextView passwordNumber;
	private TextView verificationCode;
	private TextView qrCodeText;
	private TextView macAddress;
	/**
	 * Holds the text of the last QR scan, set only in onActivityResult; it stays null until a scan
	 * returns RESULT_OK.
	 */
	private String scanResult;

	/**
	 * These id inputs are read at click time, trimmed and appended to a URL path, so an empty
	 * input sends the request to a path ending in a slash, such as haoen/devices/.
	 */
	private EditText deleteDeviceIdInput;
	private EditText addDeviceIdInput;
	private EditText accessoriesPartIdInput;

	/**
	 * Lets anonymous handlers and worker threads pass the activity to ToastUtils without
	 * qualifying this.
	 */
	private HaoEnVerificationActivity activity;

	/**
	 * initViews must run before initDefaultValues, because the latter writes into TextViews that
	 * only initViews looks up.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.hao_en_verification_activity);
		StatusBarUtils.setStatusBar(this);
		initViews();
		initDefaultValues();
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		// Assigned before any listener is registered, so the field is set before a click can reach
		// a handler that reads it.
		activity = this;

		accountNumberPhone = (TextView) findViewById(R.id.account_number_phone);
		passwordNumber = (TextView) findViewById(R.id.password_number);
		verificationCode = (TextView) findViewById(R.id.verification_code);
		qrCodeText = (TextView) findViewById(R.id.erweima_number);
		macAddress = (TextView) findViewById(R.id.mac_address);

		deleteDeviceIdInput = (EditText) findViewById(R.id.delete_device_hint_id);
		addDeviceIdInput = (EditText) findViewById(R.id.add_deviceID_parts);
		accessoriesPartIdInput = (EditText) findViewById(R.id.accessories_part_id);

		// The activity itself is the click listener for all fifteen buttons, so adding a button
		// needs both a registration here and a case in onClick.
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.login_login).setOnClickListener(this);
		findViewById(R.id.get_verification_code).setOnClickListener(this);
		findViewById(R.id.get_user_message).setOnClickListener(this);
		findViewById(R.id.get_secret_key).setOnClickListener(this);
		findViewById(R.id.new_increase_device).setOnClickListener(this);
		findViewById(R.id.scan_erweima).setOnClickListener(this);
		findViewById(R.id.device_list).setOnClickListener(this);
		findViewById(R.id.device_information).setOnClickListener(this);
		findViewById(R.id.delect_device_id).setOnClickListener(this);
		findViewById(R.id.add_device_parts).setOnClickListener(this);
		findViewById(R.id.accessories_list).setOnClickListener(this);
		findViewById(R.id.get_accessories_infomation).setOnClickListener(this);
		findViewById(R.id.delect_accessories_parts).setOnClickListener(this);
		findViewById(R.id.get_security_record).setOnClickListener(this);
	}

	/**
	 * 给控件设置初始值
	 */
	private void initDefaultValues() {
		// These values are only displayed; loginUser, registerUser and sendRegisterCode put their
		// own literal values in their requests and do not read these TextViews.
		accountNumberPhone.setText("13000000000");
		passwordNumber.setText("PASSWORD_PLACEHOLDER");
		// addDevice and addDevicePart prefix this text with four zeros to form the barcode, so
		// 0A1B2C3D4E5F becomes 00000A1B2C3D4E5F.
		macAddress.setText("0A1B2C3D4E5F");
	}

	@Override
	public void onClick(View v) {

		// Dispatches on the clicked view id; an id with no case falls to default and does nothing.
		switch (v.getId()) {
			/** 获取注册验证码 */
		case R.id.get_verification_code:
			sendRegisterCode();
			break;

			/** 登陆 */
		case R.id.login_login:
			loginUser();
			break;

			/** 注册 */
		case R.id.login:
			registerUser();
			break;

			/** 获取用户信息 */
		case R.id.get_user_message:
			getUserInfo();
			break;

			/** 获取密匙 */
		case R.id.get_secret_key:
			saveSecretKey();
			break;

			/** 扫描二维码 */
		case R.id.scan_erweima:
			// onActivityResult does not check this request code 291; it reads SCAN_RESULT whenever
			// resultCode is RESULT_OK.
			startActivityForResult(new Intent(this, CaptureCustomActivty.class), 291);
			break;

			/** 添加新设备 */
		case R.id.new_increase_device:
			addDevice();
			break;

			/** 设备列表 */
		case R.id.device_list:
			listDevices();
			break;

			/** 设备信息获取 */
		case R.id.device_information:
			getDeviceInfo();
			break;

			/** 删除设备 */
		case R.id.delect_device_id:
			deleteDevice();
			break;

			/** 添加设备配件 */
		case R.id.add_device_parts:
			addDevicePart();
			break;

			/** 设备配件信息列表 */
		case R.id.accessories_list:
			listAccessories();
			break;

			/** 删除设备配件 */
		case R.id.delect_accessories_parts:
			deleteAccessoriesPart();
			break;

			/** 获取配件信息 */
		case R.id.get_accessories_infomation:
			getAccessoriesInfo();
			break;

			/** 获取设备安防记录 */
		case R.id.get_security_record:
			getSecurityRecord();
			break;

		default:
			break;
		}
	}

	/**
	 * Fetches the first page of alarm records: each call builds a new AsyncHttpClient with the
	 * Bearer token and sends start=0 and limit=10 as query parameters. A success toasts the raw
	 * body and a failure toasts the error text.
	 */
	private void getSecurityRecord() {
		RequestParams params = new RequestParams();
		AsyncHttpClient client = new AsyncHttpClient();
		// This is the token saved by postLogin or postRegister.
		client.addHeader("Authorization", "Bearer " + session.getToken());
		client.addHeader("charset", "utf-8");
		client.addHeader("Content-Type", "application/json");

		params.put("start", "0");
		params.put("limit", "10");
		client.get(UrlData.SERVER_URL + "haoen/alarms", params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				// The loopj handler delivers callbacks on the thread that created it, here the
				// main thread, so showing a toast directly is allowed.
				ToastUtils.show(activity, arg1.toString());
			}

			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				ToastUtils.show(activity, data.toString());
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * Reads the trimmed id from accessoriesPartIdInput, so an input of " 7 " gives haoen/parts/7;
	 * params stays empty and adds no query string.
	 */
	private void getAccessoriesInfo() {
		String url = UrlData.SERVER_URL + "haoen/parts/" + accessoriesPartIdInput.getText().toString().trim();
		RequestParams params = new RequestParams();
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Authorization", "Bearer " + session.getToken());
		client.addHeader("charset", "utf-8");
		client.addHeader("Content-Type", "application/json");

		client.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				ToastUtils.show(activity, arg1.toString());
			}

			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				ToastUtils.show(activity, data.toString());
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * Sends DELETE to the same haoen/parts/{id} URL that getAccessoriesInfo reads, built from the
	 * same input, so both buttons act on one part id.
	 */
	private void deleteAccessoriesPart() {
		String url = UrlData.SERVER_URL + "haoen/parts/" + accessoriesPartIdInput.getText().toString().trim();
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Authorization", "Bearer " + session.getToken());
		client.addHeader("charset", "utf-8");
		client.addHeader("Content-Type", "application/json");
		client.delete(activity, url, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				ToastUtils.show(activity, data.toString());
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				ToastUtils.show(activity, arg1.toString());
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * Lists parts with the same fixed paging as the alarm and device lists; only the first ten,
	 * starting at zero, are requested.
	 */
	private void listAccessories() {
		RequestParams params = new RequestParams();
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Authorization", "Bearer " + session.getToken());
		client.addHeader("charset", "utf-8");
		client.addHeader("Content-Type", "application/json");

		params.put("start", "0");
		params.put("limit", "10");
		client.get(UrlData.SERVER_URL + "haoen/parts", params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				ToastUtils.show(activity, arg1.toString());
			}

			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				ToastUtils.show(activity, data.toString());
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * Posts a JSON body to haoen/parts through HttpUtils.postEntity, combining the barcode derived
	 * from the MAC field, the device id typed into addDeviceIdInput and the key stored by
	 * saveSecretKey.
	 */
	private void addDevicePart() {
		JSONObject jsonObject = new JSONObject();
		StringEntity stringEntity = null;
		try {
			jsonObject.put("barcode", "0000" + macAddress.getText().toString().trim());// 设备条形码
			jsonObject.put("deviceId", addDeviceIdInput.getText().toString().trim()); // 设备ID
			jsonObject.put("encryptKey", session.getEncryptKey());
			// If a put or the StringEntity constructor throws, the exception is only printed and
			// stringEntity stays null, which is then passed to postEntity as it is.
			stringEntity = new StringEntity(jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils.postEntity(true, this, UrlData.SERVER_URL + "haoen/parts", stringEntity, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				// The success toast is a fixed message; the response body is not read.
				ToastUtils.show(activity, "添加设备配件成功");
			}

			@Override
			public void onFailure(final Throwable arg0, final String arg1) {
				super.onFailure(arg0, arg1);
				ToastUtils.show(activity, arg1.toString());
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * Deletes haoen/devices/{id} using the trimmed text of deleteDeviceIdInput, and shows fixed
	 * success or failure messages rather than the server's text.
	 */
	private void deleteDevice() {
		String url = UrlData.SERVER_URL + "haoen/devices/" + deleteDeviceIdInput.getText().toString().trim();
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Authorization", "Bearer " + session.getToken());
		client.addHeader("charset", "utf-8");
		client.addHeader("Content-Type", "application/json");
		client.delete(activity, url, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				ToastUtils.show(activity, "删除成功");
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				ToastUtils.show(activity, "失败");
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * The device id 121 is part of the path literal here, not read from an input.
	 */
	private void getDeviceInfo() {
		RequestParams params = new RequestParams();
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Authorization", "Bearer " + session.getToken());
		client.addHeader("charset", "utf-8");
		client.addHeader("Content-Type", "application/json");

		client.get(UrlData.SERVER_URL + "haoen/devices/121", params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				ToastUtils.show(activity, arg1.toString());
			}

			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				ToastUtils.show(activity, data.toString());
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * Query parameters are filled before the client is built; the order does not matter because
	 * params is only handed over in the get call.
	 */
	private void listDevices() {
		RequestParams params = new RequestParams();
		params.put("start", "0");
		params.put("limit", "10");

		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Authorization", "Bearer " + session.getToken());
		client.addHeader("charset", "utf-8");
		client.addHeader("Content-Type", "application/json");
		client.get(UrlData.SERVER_URL + "haoen/devices", params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				ToastUtils.show(activity, arg1.toString());
			}

			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				ToastUtils.show(activity, data.toString());
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * Requests haoen/devices through HttpUtils.requestUrl and parses the reply as
	 * EncryptKeyResponse. addDevice, addDevicePart and createDeviceByQrCode later read the key
	 * saved here from session.
	 */
	private void saveSecretKey() {
		HttpUtils.requestUrl(true, this, UrlData.SERVER_URL + "haoen/devices", new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}

			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				EncryptKeyResponse keyResponse = JsonUtils.fromJson(data, EncryptKeyResponse.class);
				// A reply with no encryptKey leaves any previously saved key in place and shows no
				// toast.
				if (keyResponse.getEncryptKey() != null) {
					session.saveEncryptKey(keyResponse.getEncryptKey());
					ToastUtils.show(activity, "保存密匙成功");
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * Builds a body from the scanned code, a fixed MAC literal and the stored key. It then posts
	 * on a new thread, because postCreateRequest uses the blocking DefaultHttpClient, and Android
	 * rejects network calls on the main thread.
	 */
	private void createDeviceByQrCode() {
		final JSONObject jsonObject = new JSONObject();
		try {
			// Before any scan, scanResult is null, and org.json's put with a null value removes
			// the key, so the body would then lack jdQcode.
			jsonObject.put("jdQcode", scanResult); // 二维码
			jsonObject.put("macAddress", "0F1E2D3C4B5A"); // 设备Mac 地址
			jsonObject.put("encryptKey", session.getEncryptKey());
			new Thread(new Runnable() {

				@Override
				public void run() {
					postCreateRequest(UrlData.SERVER_URL + "haoen/devices", jsonObject);
				}
			}).start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on a worker thread and counts only status 201 as success. A reply body that is not
	 * valid JSON throws, lands in the catch below, and shows no toast at all.
	 */
	private void postCreateRequest(String url, JSONObject requestBody) {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		post.addHeader("Authorization", "Bearer " + session.getToken());
		post.addHeader("charset", "utf-8");
		try {
			StringEntity entity = new StringEntity(requestBody.toString());
			// Content type and encoding are set on the entity, because no Content-Type header is
			// added to the post itself.
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");
			post.setEntity(entity);
			final HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == 201) {
				String content = EntityUtils.toString(response.getEntity());
				final JSONObject jsonObject = new JSONObject(content);
				ToastUtils.show(activity, "创建成功");
			} else {
				ToastUtils.show(activity, "创建失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both barcode and macAddress come from the macAddress field, so 0A1B2C3D4E5F is sent as
	 * macAddress 0A1B2C3D4E5F and barcode 00000A1B2C3D4E5F, together with the stored encrypt key.
	 */
	private void addDevice() {
		JSONObject jsonObject = new JSONObject();
		StringEntity stringEntity = null;
		try {
			jsonObject.put("barcode", "0000" + macAddress.getText().toString().trim());// 设备条形码
			jsonObject.put("macAddress", macAddress.getText().toString().trim()); // 设备Mac 地址
			jsonObject.put("encryptKey", session.getEncryptKey());
			stringEntity = new StringEntity(jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils.postEntity(true, this, UrlData.SERVER_URL + "haoen/devices", stringEntity, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				ToastUtils.show(activity, "添加成功");
			}

			@Override
			public void onFailure(final Throwable arg0, final String arg1) {
				super.onFailure(arg0, arg1);
				ToastUtils.show(activity, "添加失败");
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * Sends only the Authorization header, then parses the reply body into UserInfoResponse.
	 */
	private void getUserInfo() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Authorization", "Bearer " + session.getToken());
		client.get(UrlData.SERVER_URL + "haoen/users/info", new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}

			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				UserInfoResponse userEntity = JsonUtils.fromJson(data, UserInfoResponse.class);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * Builds the login body from literal values, with deviceType "3". It posts on a new thread
	 * because postLogin blocks on the Apache client.
	 */
	private void loginUser() {
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("username", "13000000000");
			jsonObject.put("password", "PASSWORD_PLACEHOLDER");
			jsonObject.put("channelId", "channelId");
			jsonObject.put("deviceType", "3");
			new Thread(new Runnable() {

				@Override
				public void run() {
					postLogin(UrlData.SERVER_URL + "haoen/login", jsonObject);
				}
			}).start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Treats only status 200 as success and saves the "token" field into session. getString throws
	 * when the field is missing, which is caught below with no toast, and the finally block shuts
	 * the connection manager down on every path.
	 */
	private void postLogin(String url, JSONObject requestBody) {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		try {
			StringEntity entity = new StringEntity(requestBody.toString());
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");
			post.setEntity(entity);
			final HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {
				String content = EntityUtils.toString(response.getEntity());
				final JSONObject jsonObject = new JSONObject(content);
				String token = jsonObject.getString("token");
				session.saveToken(token);
				ToastUtils.show(activity, "登陆成功");
			} else {
				ToastUtils.show(activity, "登陆失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * The verification code is read without trimming, unlike the id inputs. It is the code the
	 * server sends after sendRegisterCode, so that button comes first.
	 */
	private void registerUser() {
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("username", "13000000000");
			jsonObject.put("password", "PASSWORD_PLACEHOLDER");
			jsonObject.put("vertifyCode", verificationCode.getText().toString());
			new Thread(new Runnable() {

				@Override
				public void run() {
					postRegister(UrlData.SERVER_URL + "haoen/register", jsonObject);
				}
			}).start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirrors postLogin but expects status 201. It also saves the returned token, so a successful
	 * registration leaves the session ready for the Bearer-authenticated calls.
	 */
	public void postRegister(String url, JSONObject requestBody) {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		try {
			StringEntity entity = new StringEntity(requestBody.toString());
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");
			post.setEntity(entity);
			final HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == 201) {
				String content = EntityUtils.toString(response.getEntity());
				final JSONObject jsonObject = new JSONObject(content);
				String token = jsonObject.getString("token");
				session.saveToken(token);
				ToastUtils.show(activity, "创建成功");
			} else {
				ToastUtils.show(activity, "创建失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Sends the literal phone number as the tel parameter through HttpUtils.requestWithParams, and
	 * toasts each callback stage, including onStart.
	 */
	private void sendRegisterCode() {
		RequestParams params = new RequestParams();
		params.put("tel", "13000000000");
		HttpUtils.requestWithParams(activity, UrlData.SERVER_URL + "haoen/registercode", params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				ToastUtils.show(activity, "onStart");
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				ToastUtils.show(activity, "failure");
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				ToastUtils.show(activity, "onSuccess");
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return is handled. Cancelling the scanner leaves scanResult and the
		// shown code unchanged.
		switch (resultCode) {
		case RESULT_OK:
			// Requires the returning intent to carry extras. The code is stored for
			// createDeviceByQrCode and shown in qrCodeText.
			scanResult = data.getExtras().getString("SCAN_RESULT");
			qrCodeText.setText(scanResult);
			break;

		default:
			break;
		}

	}

}
