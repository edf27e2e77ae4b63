/*
 * Booking screen for one service worker. It shows the worker's profile from the "data" extra and
 * collects contact name, phone, address and remark. submitOrder checks the inputs and builds a
 * ServicePostEntity, then posts its JSON twice: as is, and as a token made by PasswordEncoder, RSA
 * encryption with the public key from resources and URI encoding. A response with status "0" opens
 * the confirmation screen and closes this one. onCreate must run initViews before bindData and
 * setListeners, since initViews assigns the views and preference that the others use.
 */
package com.lorlatec.app.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlatec.R;
import com.lorlatec.app.ServiceDiscribeActivity;
import com.lorlatec.app.ServiceOrderOkActivity;
import com.lorlatec.entity.ServicePostEntity;
import com.lorlatec.entity.ServicePublicEntity;
import com.lorlatec.entity.StatusEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.PhoneUtils;
import com.lorlatec.utils.ActivityJsonParser;
import com.lorlatec.utils.PasswordEncoder;
import com.lorlatec.utils.RsaUtil;
import com.lorlatec.utils.Logger;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 *       家政订单页
 * 
 */
public class OrderServiceActivity extends Activity implements View.OnClickListener {

	/**
	 * Read from the "data" extra in onCreate; bindData and submitOrder use it without a null
	 * check, so the caller must supply it.
	 */
	private ServicePublicEntity servicePublicEntity;
	/** 头像 */
	private ImageView headImageView;
	/** 年龄 */
	private TextView ageView;
	/** 籍贯 */
	private TextView addressView;
	/** 姓名 */
	private TextView nameView;
	/** 价格 */
	private TextView priceView;
	/** 服务年限 */
	private TextView timeView;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions imageOptions;
	private String jijia;
	/** 返回键 */
	private ImageButton backButton;
	/** @see 添加的上门地址 */
	private EditText addressEdit;
	/** @see 提交订单中的联系人和手机号 */
	private EditText phoneEdit, nameEdit;
	/** @see 提交订单中的阿姨身份证号 */
	private TextView cardView;
	/** 标题 */
	private TextView titleView;
	/** 提交订单 */
	private Button submitButton;
	/** 宝姆信息 */
	private Button infoButton;
	/** 订单备注信息 */
	private EditText remarkEdit;
	private String title;
	/** 标题栏 */
	private LinearLayout topLayout;
	private ImageView yanImageView;
	/** 判断是否已付款，1是 */
	private String isPay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_service);
		StatusBarUtils.applyTransparent(this);
		servicePublicEntity = (ServicePublicEntity) getIntent()
				.getSerializableExtra("data");
		jijia = getIntent().getStringExtra("jijia");
		title = getIntent().getStringExtra("title");
		isPay = getIntent().getStringExtra("isPay");
		initViews();
		bindData();
		setListeners();
	}

	/**
	 * Assigned in initViews; submitOrder and the phone prefill read it, so they depend on
	 * initViews having run.
	 */
	private MyPreference preference;

	/**
	 * 初始化
	 * 
	 */
	public void initViews() {
		preference = MyPreference.getInstance(this);
		topLayout = (LinearLayout) findViewById(R.id.ll_order_service_top);
		// The head image shows the default icon while loading, for an empty URL and on failure; it
		// is cached in memory and on disc, and RGB_565 uses two bytes per pixel.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(
				R.drawable.default_icon_1)
				.showImageForEmptyUri(R.drawable.default_icon_1)
				.showImageOnFail(R.drawable.default_icon_1).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		nameView = (TextView) findViewById(R.id.tv_service_baomu_name);
		priceView = (TextView) findViewById(R.id.tv_service_baomu_price);
		ageView = (TextView) findViewById(R.id.tv_service_baomu_age);
		addressView = (TextView) findViewById(R.id.tv_service_baomu_address);
		timeView = (TextView) findViewById(R.id.tv_service_baomu_time);
		cardView = (TextView) findViewById(R.id.tv_service_baomu_card);
		headImageView = (ImageView) findViewById(R.id.iv_service_baomu_head);
		yanImageView = (ImageView) findViewById(R.id.iv_service_baomu_isyan);
		addressEdit = (EditText) findViewById(R.id.ed_order_service_address);
		submitButton = (Button) findViewById(R.id.btn_order_service_submit);
		infoButton = (Button) findViewById(R.id.btn_service_baomu_info);
		remarkEdit = (EditText) findViewById(R.id.ed_order_service_beizhu);
		nameEdit = (EditText) findViewById(R.id.ed_order_service_name);
		phoneEdit = (EditText) findViewById(R.id.ed_order_service_phone);
		titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		// The phone field starts with preference.getUserId(), which the user may edit before
		// submitting.
		phoneEdit.setText(preference.getUserId());
	}

	/**
	 * 绑定数据
	 * 
	 */
	public void bindData() {
		titleView.setText("预约" + title);
		imageLoader.displayImage(UrlData.SERVER_IMAGE_URL
				+ servicePublicEntity.getPicurl(), headImageView, imageOptions);
		addressView.setText(servicePublicEntity.getJiguan());
		// Age is set only when it is non-empty; otherwise the layout's own text remains.
		if (servicePublicEntity.getOld() != null
				&& !servicePublicEntity.getOld().equals("")) {
			ageView.setText(servicePublicEntity.getOld() + "岁");
		}
		nameView.setText(servicePublicEntity.getName());
		if (jijia != null) {
			priceView.setText(servicePublicEntity.getSalary());
		} else {
			priceView.setText(servicePublicEntity.getSalary());
		}
		// An empty number hides both the card text and the verification icon. Otherwise the number
		// must have at least six characters; it keeps the first 6 and last 4 with 8 asterisks
		// between, so an 18-character number stays 18 characters long.
		if (servicePublicEntity.getShenfenzheng().length() == 0
				|| servicePublicEntity.getShenfenzheng().equals("")) {
			cardView.setVisibility(View.GONE);
			yanImageView.setVisibility(View.GONE);
		} else {
			String shenfen = servicePublicEntity.getShenfenzheng();
			shenfen = shenfen.substring(0, 6) + "********"
					+ shenfen.substring(shenfen.length() - 4, shenfen.length());
			cardView.setText(shenfen);
		}
		// Service years are shown only when the value is non-empty.
		if (!servicePublicEntity.getYear().equals("")) {
			timeView.setText("服务年限:" + servicePublicEntity.getYear() + "年");
		}
		Logger.d(servicePublicEntity.getPingjia()
				+ "----------------------评价");
		// The info button shows only for review text that is non-blank after trimming; its click
		// passes that text on.
		if (servicePublicEntity.getPingjia() == null
				|| servicePublicEntity.getPingjia().trim().equals("")) {
			infoButton.setVisibility(View.GONE);
		} else {
			infoButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 提交订单
	 * 
	 */
	public void submitOrder() {
		// Checks run in order (name, phone, address, phone format), and the first failure shows a
		// toast and stops the submit.
		if (nameEdit.getText().toString().equals("")) {
			Toast.makeText(this, "请输入联系人", 2000).show();
		} else if (phoneEdit.getText().toString().equals("")) {
			Toast.makeText(this, "请输入联系电话", 2000).show();
		} else if (addressEdit.getText().toString().equals("")) {
			Toast.makeText(this, "请输地址", 2000).show();
		} else if (!PhoneUtils.isValidPhone(phoneEdit.getText().toString())) {
			Toast.makeText(this, "请输入正确的联系电话", 2000).show();
		} else {
			ServicePostEntity servicePostEntity = new ServicePostEntity();
			servicePostEntity.setAddress(addressEdit.getText().toString());
			servicePostEntity.setContent(remarkEdit.getText().toString());
			// The user's id goes into eid or nceid depending on isEidUser.
			if (preference.isEidUser()) {
				servicePostEntity.setEid(preference.getId()+"");
			} else {
				servicePostEntity.setNceid(preference.getId()+"");
			}
			servicePostEntity.setJzid(servicePublicEntity.getId());
			servicePostEntity.setMid(preference.getMid()+"");
			servicePostEntity.setName(nameEdit.getText().toString());
			if ("1".equals(isPay)) {
				servicePostEntity.setPrice(servicePublicEntity.getSalary());
			}
			servicePostEntity.setUserid(phoneEdit.getText().toString());
			// The same JSON is sent plainly as "data" and, encoded and encrypted, as "token".
			String iniUserString = ActivityJsonParser.toJson(servicePostEntity);
			String encodedData = PasswordEncoder.encode(iniUserString);
			String token = RsaUtil.encrypt(
					getString(R.string.rsa_public_key), encodedData);
			// Uri.encode escapes characters of the encrypted text that could not travel as-is in a
			// request parameter.
			token = Uri.encode(token);
			RequestParams params = HttpUtils.createParams(this);
			params.put("data", iniUserString);
			params.put("token", token);
			Logger.d(params.toString());
			HttpUtils.post(this, UrlData.JIAZHENG_SUBMIT_DINGDAN, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							Gson gson = new Gson();
							JsonParser jsonParser = new JsonParser();
							try {
								// The response is parsed into a StatusEntity; any other status
								// gives a toast, and parse errors end in the catch with no
								// message.
								StatusEntity state = gson.fromJson(
										(JsonObject) jsonParser.parse(content),
										StatusEntity.class);
								String status = state.getStatus();
								if (status.equals("0")) {
									Intent intent = new Intent(
											OrderServiceActivity.this,
											ServiceOrderOkActivity.class);
									// The confirmation screen gets the worker's peitime value, and
									// finish closes this form so Back does not return to it.
									intent.putExtra("data", servicePublicEntity
											.getPeitime());
									startActivity(intent);
									finish();
								} else {
									Toast.makeText(OrderServiceActivity.this,
											"订单提交失败", 2000).show();
								}
							} catch (Exception e) {

							}

						}

					});
		}
	}

	/**
	 * 绑定监听
	 * 
	 */
	public void setListeners() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		infoButton.setOnClickListener(this);
		topLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = null;
		switch (arg0.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.btn_service_baomu_info:
			// Opens the description screen with the worker's review text.
			intent = new Intent(this, ServiceDiscribeActivity.class);
			intent.putExtra("data", servicePublicEntity.getPingjia());
			startActivity(intent);
			break;
		case R.id.btn_order_service_submit:
			submitOrder();
			break;
		}
	}
}
