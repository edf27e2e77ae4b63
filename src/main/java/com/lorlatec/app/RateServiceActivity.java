/*
 * Lets the user pick a star rating and posts it to one of three server endpoints, chosen by the
 * "type" extra of the launching Intent. onCreate reads the "id" and "type" extras, then inflates
 * the views and wires the listeners. A submit click checks that a rating was given, shows the
 * loading dialog and calls one submit method. Each submit method builds request parameters, sends
 * them with HttpUtils, parses the reply into a StatusEntity and reacts to its status, and its
 * onFinish dismisses the dialog.
 */
package com.lorlatec.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlatec.R;
import com.lorlatec.entity.StatusEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.LoggerFactory;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.Logger;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 评价服务
 */
public class RateServiceActivity extends Activity implements View.OnClickListener {

	private ImageButton leftButton;
	private Button submitButton;
	private TextView titleTextView;
	private RatingBar ratingBar;
	private MyPreference preference;
	private LoadingDialog loadingDialog;
	/**
	 * Last value reported by the rating bar's change listener; this field, not the bar read at
	 * click time, is what every submit method sends. It stays 0 until the user touches the bar.
	 */
	private float rating;
	/**
	 * Value of the "id" extra; getStringExtra gives null when the launcher did not supply it.
	 */
	private String itemId;
	private Logger logger = LoggerFactory.getLogger();
	/**
	 * Picks the endpoint in onClick: TYPE_REPAIRS and TYPE_SHENGHUO_SERVICE get their own
	 * requests, and any other value, null included, falls through to submitServiceRating.
	 */
	private String serviceType;

	public static final String TYPE_REPAIRS = "type_repairs";//报修评分
	public static final String TYPE_SHENGHUO_SERVICE = "type_shenghuo_service";//市民之家客服评价

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rate_service);
		StatusBarUtils.setStatusBar(RateServiceActivity.this);
		itemId = getIntent().getStringExtra("id");
		try {
			serviceType = getIntent().getStringExtra("type");
			if (serviceType == null) {
				logger.info((Object) "type is null");
			} else {
				logger.info((Object) ("type:" + serviceType));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();
		bindListeners();
	}

	public void initViews() {
		preference = MyPreference.getInstance(this);
		loadingDialog = new LoadingDialog(this);
		leftButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		submitButton = (Button) findViewById(R.id.btn_rate_service_submit);
		titleTextView = (TextView) findViewById(R.id.textView_titleBarTitle);
		ratingBar = (RatingBar) findViewById(R.id.rb_rate_service);
		titleTextView.setText("评分");
	}
 
	public void bindListeners() {
		leftButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// The listener only stores the new value; nothing is sent until the submit button is
		// pressed.
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
				rating = v;
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.imageButton_titleBarLeft:
				finish();
				break;
			case R.id.btn_rate_service_submit:
				// A value of 0 means no star is selected, so an untouched bar is rejected here
				// before any request or dialog is shown.
				float myfen = ratingBar.getRating();
				if (myfen == 0) {
					ToastUtils.show(RateServiceActivity.this, getString(R.string.please_give_a_mark));
				} else {
					// Shown before dispatch; the onFinish of whichever request is sent dismisses
					// it.
					loadingDialog.show();
					// The null checks route a missing type to the last branch; for example
					// "type_repairs" goes to submitRepairRating, while null or an unknown type
					// goes to submitServiceRating.
					if (serviceType != null && serviceType.equals(TYPE_REPAIRS)) {
						submitRepairRating();
					}else if(serviceType != null && serviceType.equals(TYPE_SHENGHUO_SERVICE)){
						submitGovRating();
					}
					else {
						submitServiceRating();
					}
				}
				break;
			default:
				break;
		}
	}

	//请求数据
	public void submitGovRating() {
		logger.info((Object) "市民之家客服评价");
		RequestParams requestParams = HttpUtils.createParams(RateServiceActivity.this);
		// gmid is read again from the "manage_id" extra rather than from itemId; itemId is only
		// logged here.
		requestParams.put("gmid", getIntent().getStringExtra("manage_id"));
		// Concatenating the float with "" sends text such as "4.0" or "3.5".
		requestParams.put("pingfen", rating + "");
		Logger.debug("参数id：" + itemId + "gmid:" + getIntent().getStringExtra("manage_id") + "pingfen:" + rating);
		HttpUtils.send(RateServiceActivity.this, UrlData.GovmentPingfenUrl, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess( String content) {
				super.onSuccess(content);
				try {
					// An exception from parsing, or from a null status in the equals calls below,
					// is caught and printed, and no toast is shown.
					StatusEntity statusEntity = new Gson().fromJson((JsonObject) new JsonParser().parse(content), StatusEntity.class);
					 if (statusEntity.getStatus().equals("0")) {
						 ToastUtils.show(RateServiceActivity.this ,"评分成功" ,0);
						 Intent intent =new Intent(RateServiceActivity.this, OnlineConsultationActivity.class);
						 intent.putExtra("rateservice","ok");
						 // CLEAR_TOP removes the activities above an existing
						 // OnlineConsultationActivity, this one included, and hands it the
						 // "rateservice" extra; this path does not call finish itself.
						 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						 startActivity(intent);   //打开上面的intent


					}else if (statusEntity.getStatus().equals("402")){
						 Toast.makeText(RateServiceActivity.this, "不能重复评分", 2000).show();
						 RateServiceActivity.this.finish();
					}else {
						Toast.makeText(RateServiceActivity.this,"评分失败",2000).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Called after both success and failure, so the dialog is dismissed whatever the
				// outcome.
				loadingDialog.dismiss();
			}
		});
	}

	//报修评分
	public void submitRepairRating() {
		logger.info((Object) "报修评分");
		RequestParams requestParams = HttpUtils.createParams(RateServiceActivity.this);
		// The repair endpoint takes the item id under "id" and the rating under "grade", not
		// "pingfen".
		requestParams.put("id", itemId);
		requestParams.put("grade", rating + "");
		logger.info((Object) ("参数id：" + itemId));
		logger.info((Object) ("grade:" + rating));
		HttpUtils.send(RateServiceActivity.this, UrlData.PING_FEN_URL, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess( String content) {
				super.onSuccess(content);
				try {
				StatusEntity statusEntity = new Gson().fromJson((JsonObject) new JsonParser().parse(content), StatusEntity.class);
				 if (statusEntity.getStatus().equals("0")) {
					ToastUtils.show(RateServiceActivity.this,"评分成功",0);
					Intent intent = new Intent();
					intent.putExtra("ret", 1);
					// Only the success path hands result code 2 with "ret" = 1 to a caller that
					// started this screen for a result.
					setResult(2, intent);
					finish();
				}else if (statusEntity.getStatus().equals("402")){
					 Toast.makeText(RateServiceActivity.this, "不可重复评分", 2000).show();
					 RateServiceActivity.this.finish();
				}else {
					Toast.makeText(RateServiceActivity.this,"评分失败",2000).show();
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				loadingDialog.dismiss();
			}
		});
	}

	public void submitServiceRating() {
		RequestParams requestParams = HttpUtils.createParams(RateServiceActivity.this);
		// The member id comes from MyPreference and is turned into text; manage_id here is itemId,
		// not the "manage_id" extra used by submitGovRating.
		requestParams.put("mid", preference.getMid() + "");
		requestParams.put("manage_id", itemId);
		requestParams.put("pingfen", rating + "");
		Logger.debug(requestParams.toString());
		HttpUtils.send(RateServiceActivity.this, UrlData.RATESERVICE, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
				StatusEntity statusEntity = new Gson().fromJson((JsonObject) new JsonParser().parse(content), StatusEntity.class);
				 // On success this path just shows the toast and finishes, with no result set and
				 // no new screen opened.
				 if (statusEntity.getStatus().equals("0")) {
					 Toast.makeText(RateServiceActivity.this, "评分成功", 2000).show();
					 RateServiceActivity.this.finish();
				}else if (statusEntity.getStatus().equals("402")){
					 Toast.makeText(RateServiceActivity.this, "不可重复评分", 2000).show();
					 RateServiceActivity.this.finish();
				}else {
					Toast.makeText(RateServiceActivity.this,"评分失败",2000).show();
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				loadingDialog.dismiss();
			}
		});
	}

}
