/*
 * Builds a visitor pass screen: the resident picks a building unit and fills in address, room,
 * inviter, phone, visit count and a date, and the activity renders these onto a card and a 200×200
 * QR code that can be shared as an image. On start it fetches the resident's building units. A
 * single unit is filled in directly; several are offered through a list picker whose callback sets
 * selectedRoomId. Generating a pass either encodes the card text locally or, for a logged-in user,
 * posts room id, count and expiry to the server and encodes the returned code. The date arrives
 * through onActivityResult, and a broadcast receiver registered in onCreate and unregistered in
 * onDestroy can overwrite the community address.
 */
package com.lorlatec.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.home.entity.ListEntity;
import com.lorlatec.app.home.entity.ListResponseEntity;
import com.lorlatec.entity.ErWeiMaEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.DateUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.ShareHelper;
import com.lorlatec.utils.Logger;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.dialog.ListPickerDialog;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Hashtable;

public class FangKeTongXingActivity extends BaseActivity implements ListPickerDialog.ListPickerListener{

	/** 通行次数 */
	private EditText countInput;

	/** 地址一地图 */
	private ImageView mapImage;
	/** 楼栋单元号 文本*/
	private TextView buildingUnitInput;
	/** 楼栋单元指示图 */
	private ImageView buildingUnitArrow;
	/** 楼栋单元布局 */
	private LinearLayout buildingUnitLayout;

	private LoadingDialog loadingDialog;
	private LinearLayout dateLayout;
	private LinearLayout countLayout;
	private LinearLayout cardLayout;

	/** 生成的二维码图片 */
	private Bitmap qrBitmap = null;

	/** 实际有效期(时间戳) */
	long validUntil;

	/**
	 * Parallel lists filled by applyBuildingUnits, so index i of the labels matches index i of the
	 * ids; they stay null when the server returned a single unit or no list.
	 */
	private ArrayList<String> buildingUnitLabels, buildingUnitIds;

	/** 服务端返回数据 */
	private ArrayList<ListEntity> listEntities;

	/** 最后计算出来的 住宅单元的ID */
	private String selectedRoomId = "";

	/** 选取日期的 Request Code */
	public static final int REQUEST_DATE_SELECT = 3903;
	public static final int DEFAULT_PICK_MODE = 1;
	private TextView dateText;
	private TextView timeText;//时间
	private TextView countText;//次数
	private TextView addressText;//地址
	private TextView buildingUnitDisplay;//楼栋单元
	private TextView floorText;//房号
	private TextView visitText;//邀请人
	private TextView phoneText;//手机号
	private EditText roomInput;//房号
	private EditText phoneInput;//手机号
	private EditText communityInput;//小区地址
	private EditText inviterInput;//邀请人
	private ImageView qrImage;//二维码图片
	private Button generateButton;//生成二维码
	private Button shareButton;//分享
	private ImageButton backButton;
	private TextView titleText;
	private TextView historyButton;
	
	private AddressReceiver addressReceiver;
	/**
	 * Null unless the latest server request returned status "0"; buildShareText appends it to the
	 * shared text only in that case.
	 */
	private String verifyCode = null;
	private TextView verifyCodeLabel;
	private TextView verifyCodeText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view must be set before initViews looks up views, and views must exist
		// before bindListeners attaches to them. Units are loaded only when a network is
		// available; otherwise the picker stays empty until the activity is recreated.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mine_erweima);
		StatusBarUtils.setStatusBar(this);
		loadingDialog = new LoadingDialog(this);
		initViews();
		initTitleBar();
		bindListeners();
		registerAddressReceiver();
		if (!NetworkUtils2.isConnected(this)) {
			ToastUtils.show(this, R.string.network_is_disabled);
		} else {
			loadBuildingUnits();
		}

	}

	public void initViews() {
		addressReceiver = new AddressReceiver();
		verifyCodeLabel = findView(R.id.tv_erweima_card_yanzhengma_text);
		mapImage = findView(R.id.iv_map);
		cardLayout = findView(R.id.ll_card);
		countText = findView(R.id.tv_erweima_card_count);
		floorText = findView(R.id.tv_erweima_card_flor);
		phoneText = findView(R.id.tv_erweima_card_phone);
		timeText = findView(R.id.tv_erweima_card_time);
		addressText = findView(R.id.tv_erweima_card_address);
		verifyCodeText = findView(R.id.tv_erweima_card_yanzhengma);
		visitText = findView(R.id.tv_erweima_card_baifang);
		roomInput = findView(R.id.ed_erweima_fanghao);
		phoneInput = findView(R.id.ed_erweima_phone);
		communityInput = findView(R.id.ed_erweima_xiaoqu);
		inviterInput = findView(R.id.ed_erweima_yaoqingren);
		backButton = findView(R.id.imageButton_titleBarLeft);
		historyButton = findView(R.id.textView_titleBarRight);
		titleText = findView(R.id.textView_titleBarTitle);
		dateText = findView(R.id.tv_erweima_date);

		countInput = findView(R.id.tv_erweima_count);

		qrImage = findView(R.id.iv_erweima);

		shareButton = findView(R.id.btn_erweima_fenxiang);
		generateButton = findView(R.id.btn_erweima_shengcheng);

		dateLayout = findView(R.id.ll_erweima_date);
		countLayout = findView(R.id.ll_erweima_count);

		buildingUnitInput = findView(R.id.textView_buildingUnits);
		buildingUnitArrow = findView(R.id.imageView_select_buildingUnit);
		buildingUnitDisplay = findView(R.id.textview_buildingUnit);
		buildingUnitLayout = findView(R.id.linearLayout_buildingUnit);
		// Routes taps on the unit row to this activity's onClick, which opens the picker.
		buildingUnitLayout.setOnClickListener(this);
		// Community and phone fields are prefilled from the user session and can still be edited
		// before generating.
		communityInput.setText(userSession.getCommunityName());
		phoneInput.setText(userSession.getUserId());


	}

	@Override
	public void initTitleBar() {
		historyButton.setVisibility(View.VISIBLE);
		historyButton.setTextColor(getResources().getColor(R.color.common_text_gray_dark));
		historyButton.setText("历史");
		titleText.setVisibility(View.VISIBLE);
		// Any exception while reading the "title" extra is only printed, so the title bar still
		// shows.
		try {
			titleText.setText(getIntent().getStringExtra("title"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 请求住宅、楼栋单元类别信息 */
	private void loadBuildingUnits() {
		// Posts the estate and user ids. The loading dialog is shown in onStart and dismissed in
		// both onFailure and onFinish, so it closes whatever the outcome.
		RequestParams params = HttpUtils.createParams(this);
		params.put("eid", userSession.getEstateId());
		params.put("userid", userSession.getUserId());
		HttpUtils.post(this, UrlData.URL_GET_ESTATE_ROOM, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						loadingDialog.show();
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

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtils.debug("--获取楼栋单元列表--", content);
						ListResponseEntity response = ListResponseEntity.getIntance(content);
							// Status "0" applies the list and "401" shows the room message. Any
							// other status is ignored silently, while an unparsable body (null
							// entity) shows the generic error.
							if (response != null) {
								if ("0".equals(response
										.getStatus())) {
									applyBuildingUnits(response.getList());
								} else if ("401"
										.equals(response.getStatus())) {
									ToastUtils.show(FangKeTongXingActivity.this,
											R.string.get_data_room);

								}
							} else {
								ToastUtils.show(FangKeTongXingActivity.this,
										R.string.get_data_error);
							}
					}
				});

	}

	private void applyBuildingUnits(ArrayList<ListEntity> list) {
		// A null list changes nothing, so the row's onClick later reports that no unit is
		// available. An empty list takes the multi-unit branch and yields empty picker lists.
		if (list != null) {
			if (list.size() == 1) {
				// 1 只有一栋楼
				ListEntity ent = list.get(0);
				// With exactly one unit there is nothing to choose: its id is used directly, and
				// the arrow is hidden and the row made unclickable so the picker cannot open.
				selectedRoomId = ent.getId();
				buildingUnitInput.setText(ent.getBalcony());
				roomInput.setText(ent.getAddress());
				buildingUnitArrow.setVisibility(View.GONE);
				buildingUnitLayout.setClickable(false);
			} else {
				ArrayList<String> labels = new ArrayList<String>();
				ArrayList<String> ids = new ArrayList<String>();
				for (ListEntity ent : list) {
					// Each label joins the unit and room with a single space; onListItemSelected
					// later splits on that space to get the two fields back.
					labels.add(ent.getBalcony() + " " + ent.getAddress());
					ids.add(ent.getId());
				}
				buildingUnitLabels = labels;
				buildingUnitIds = ids;
				listEntities = list;

			}
		}
	}

	/** 显示选择房间对话框 */
	private void showBuildingUnitDialog(ArrayList<String> labels,
			int currentIndex) {
		if (labels == null) {
			labels = new ArrayList<String>();
		}
		// The screen size is handed to the picker dialog, which is anchored to the bottom of the
		// window with the custom animation style.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		ListPickerDialog dialog = new ListPickerDialog(
				FangKeTongXingActivity.this, FangKeTongXingActivity.this,
				screenWidth, screenHeight, labels, currentIndex);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogstyle);
		dialog.setCancelable(true);
		dialog.show();
	}

	@Override
	public void onListItemSelected(int index, int tag) {
		// Callback from ListPickerDialog, whose listener is this activity; index is looked up in
		// both parallel lists, so it must be within their bounds.
		String label = buildingUnitLabels.get(index);
		selectedRoomId = buildingUnitIds.get(index);
		LogUtils.debug("-访客房间号id-", selectedRoomId);
		if (!label.equals("")) {
			// For a label "A B" the unit field gets "A" and the room field "B"; a label without a
			// space fills both fields with the whole text. A label made only of spaces splits into
			// an empty array and gets the format toast.
			String[] array = label.split(" ");
			if (array.length == 1) {
				buildingUnitInput.setText(array[0]);
				roomInput.setText(array[0]);
			} else if (array.length >= 2) {
				buildingUnitInput.setText(array[0]);
				roomInput.setText(array[1]);
			} else {
				ToastUtils.show(this, "所选楼栋单元格式不正确！");
			}
		}
	}

	/** activity return 数据 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_DATE_SELECT && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				// The extra is in milliseconds: the display text is formatted from seconds, and
				// validUntil adds one day before converting. For example, 1,000,000,000,000 ms
				// gives (86,400,000 + 1,000,000,000,000) / 1000 = 1,000,086,400 seconds.
				String dateStr = DateUtils.format(data.getLongExtra("date_to_long", 0) / 1000);
				dateText.setText(dateStr);
				long day = 86400*1000;
				validUntil = (day+ data.getLongExtra("date_to_long", 0)) / 1000;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every request code, so the share library's single sign-on callbacks still reach
		// it after a share authorization.
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		
	}

	public void bindListeners() {
		mapImage.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FangKeTongXingActivity.this,MapActivity.class);
				intent.putExtra("type", "fangke");
				startActivity(intent);
			}});
		
		shareButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sharing needs a generated QR code. The whole card layout, not just the QR image,
				// is captured into a bitmap and shared with the text from buildShareText.
				if (qrBitmap != null) {
					Bitmap shareBitmap = captureView(cardLayout);
					if (shareBitmap == null) {
						ToastUtils.show(FangKeTongXingActivity.this, "生成通行证失败");
					} else {

						ShareHelper.shareToAllPlatforms(shareService, FangKeTongXingActivity.this, buildShareText(), shareTitle, shareBitmap);
					}
				} else {
					ToastUtils.show(FangKeTongXingActivity.this, "请先生成二维码");
				}

			}
		});

		
		historyButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 历史
				Intent intent = new Intent(FangKeTongXingActivity.this,
						LishiFangKeActivity.class);
				startActivity(intent);
			}
		});

		dateLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 选择时间
				Intent intent = new Intent(FangKeTongXingActivity.this,
						DateSelectActivity.class);
				// The result comes back through onActivityResult, matched on REQUEST_DATE_SELECT.
				startActivityForResult(intent, REQUEST_DATE_SELECT);

			}
		});

		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		generateButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 生成二维码
				try {
					// Checks run in order and the first empty field stops with its own toast, so
					// only one problem is reported per tap.
					if (communityInput.getText().toString().equals("")) {
						ToastUtils.show(FangKeTongXingActivity.this,"请填写正确的小区地址");
					} else if (buildingUnitInput.getText().toString().equals("")) {
						ToastUtils
								.show(FangKeTongXingActivity.this, "请选择楼栋单元");
					} else if (roomInput.getText().toString().equals("")) {
						ToastUtils
								.show(FangKeTongXingActivity.this, "请填写正确的房号");
					}
					else if (inviterInput.getText().toString().equals("")) {
						ToastUtils
								.show(FangKeTongXingActivity.this, "请填写正确的邀请人");
					} else if (phoneInput.getText().toString().equals("")) {
						ToastUtils.show(FangKeTongXingActivity.this,
								"请填写正确的手机号码");
					} else if (countInput.getText().toString().equals("")) {
						ToastUtils.show(FangKeTongXingActivity.this,
								"请输入正确的次数");
					} else if (Integer.parseInt(countInput.getText().toString()) <= 0) {
						ToastUtils
								.show(FangKeTongXingActivity.this, "输入的次数必须大于0");
					} else if (dateText.getText().toString().equals("")) {
						ToastUtils.show(FangKeTongXingActivity.this,
								"请选择正确的日期");
					} else {
						// The card's text views are filled before generateVisitorPass, because
						// both the local QR text and the share text are read back from these
						// views.
						timeText.setText(dateText.getText().toString());
						countText.setText(countInput.getText().toString());
						addressText.setText("小区："
								+ communityInput.getText().toString());
						buildingUnitDisplay.setText("楼栋单元："
								+ buildingUnitInput.getText().toString());
						floorText.setText("房号："
								+ roomInput.getText().toString());
						visitText.setText("邀请人："
								+ inviterInput.getText().toString());
						phoneText.setText("手机号："
								+ phoneInput.getText().toString());

							generateVisitorPass();
						
					}
				} catch (Exception e) {
					errorHandler.handle(e);
				}
			}
		});
	}
	
	private String buildShareText() {
		// The same five card lines as the local QR text; the server's verification code is
		// appended only when one was received.
		if (verifyCode != null) {
			return "我要拜访\n" + addressText.getText().toString().trim() + "\n" + buildingUnitDisplay.getText().toString().trim() + "\n" + floorText.getText().toString().trim() + "\n" + visitText.getText().toString().trim() + "\n" + phoneText.getText().toString().trim() + "验证码：" + verifyCode;
		} else {
			return "我要拜访\n" + addressText.getText().toString().trim() + "\n" + buildingUnitDisplay.getText().toString().trim() + "\n" + floorText.getText().toString().trim() + "\n" + visitText.getText().toString().trim() + "\n" + phoneText.getText().toString().trim();
		}
	}
	
	final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
	private final String shareTitle = "访客通行证";
	public void generateVisitorPass() {
		// Cleared first so a failed or non-"0" server reply does not leave an earlier code in the
		// share text.
		verifyCode = null;
		// Without a login no request is made: the QR holds the card text and the verification-code
		// label is hidden.
		if (!userSession.isLoggedIn()) {
			verifyCodeLabel.setVisibility(View.GONE);
			String str = "我要拜访\n" + addressText.getText().toString().trim() + "\n" + buildingUnitDisplay.getText().toString().trim() + "\n" + floorText.getText().toString().trim() + "\n" + visitText.getText().toString().trim() + "\n" + phoneText.getText().toString().trim();
			LogUtils.debug("-访客通行str-", str);
			drawQrCode(str);
		} else {
			RequestParams params = HttpUtils.createParams(this);
			params.put("mid", "" + userSession.getMemberId());//所属会员号
			params.put("userid", "" + userSession.getUserId());//用户Id
			// Needs selectedRoomId and validUntil to be set already, through the picker or
			// single-unit path and the date screen respectively.
			params.put("msgid", selectedRoomId);
			params.put("num", countInput.getText().toString());//通行次数
			params.put("offtime", "" + validUntil);
			params.put("eid", "" + userSession.getEnterpriseId());
			Logger.log(params.toString());
			HttpUtils.post(this, UrlData.FangKeErWeiMa, params, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
					loadingDialog.show();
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

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);

					try {
						LogUtils.debug("访客通行Json==============", content);
						Gson gson = new Gson();
						JsonObject element = (JsonObject) new JsonParser().parse(content);
						if (element != null) {
							ErWeiMaEntity erweimaEntity = gson.fromJson(element, ErWeiMaEntity.class);
							// Status "0" shows the returned code and encodes it into the QR. Any
							// other status falls back to encoding the card text. An HTTP failure
							// only closes the dialog and draws no new QR.
							if (erweimaEntity.getStatus().equals("0")) {
								verifyCodeLabel.setVisibility(View.VISIBLE);
								verifyCodeText.setText(erweimaEntity.getCode());
								drawQrCode(erweimaEntity.getCode());
								verifyCode = erweimaEntity.getCode();
							} else {
								verifyCodeLabel.setVisibility(View.GONE);
								String str = "我要拜访\n"
										+ addressText.getText().toString().trim() + "\n"
										+ buildingUnitDisplay.getText().toString().trim() + "\n"
										+ floorText.getText().toString().trim() + "\n"
										+ visitText.getText().toString().trim() + "\n"
										+ phoneText.getText().toString().trim();
								drawQrCode(str);
							}
						}

					} catch (Exception e) {
						errorHandler.handle(e);
					}
				}
			});
		}
	}
    
    /**
     * 生成二维码
     * @param qrString
     */
    private void drawQrCode(String qrString){
    	try {

			QRCodeWriter writer = new QRCodeWriter();
			writer.encode(qrString,com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
			
			Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
			// The UTF-8 character set hint lets the Chinese card text encode into the QR matrix.
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix bitMatrix = new QRCodeWriter().encode(qrString,com.google.zxing.BarcodeFormat.QR_CODE, 200, 200, hst);
			// Row-major buffer for a 200×200 image: module (x, y) goes to index y * 200 + x, so
			// (5, 2) lands at 405.
			int[] pixels = new int[200 * 200];// 定义一个数组
			for (int y = 0; y < 200; y++) {// 遍历二维码的行
				for (int x = 0; x < 200; x++) {// 遍历每行的列
					// 判读判断矩阵中某个点为true,设置颜色为黑色,否则为白色
					if (bitMatrix.get(x, y)) {
						pixels[y * 200 + x] = 0xff000000;// 设置颜色为黑色
					} else {
						pixels[y * 200 + x] = 0xffffffff;// 设置颜色为白色
					}
				}
			}
			// Assigning qrBitmap here is what unlocks the share button. On a WriterException it
			// keeps its previous value, and the old QR stays on screen.
			qrBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
			qrBitmap.setPixels(pixels, 0, 200, 0, 0, 200, 200);
			qrImage.setImageBitmap(qrBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
    	
    }
    
    private Bitmap captureView(View v) { 
        v.clearFocus(); 
        v.setPressed(false); 

        // The view's caching flag and background colour are saved here and restored at the end, so
        // the capture leaves the view as it found it.
        boolean willNotCache = v.willNotCacheDrawing(); 
        v.setWillNotCacheDrawing(false); 
        int color = v.getDrawingCacheBackgroundColor(); 
        v.setDrawingCacheBackgroundColor(0); 
        // A cache built with a different background colour is dropped so the rebuilt one uses
        // colour 0.
        if (color != 0) { 
            v.destroyDrawingCache(); 
        } 
        v.buildDrawingCache(); 
        Bitmap cacheBitmap = v.getDrawingCache(); 
        // The drawing cache can be null, for example for a view with no size yet; the caller then
        // shows the failure toast.
        if (cacheBitmap == null) { 
            return null; 
        } 

        // The bitmap is derived before destroyDrawingCache releases the cache it comes from.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap); 

        v.destroyDrawingCache(); 
        v.setWillNotCacheDrawing(willNotCache); 
        v.setDrawingCacheBackgroundColor(color); 

        return bitmap; 
    } 
    
    public void registerAddressReceiver() {
        IntentFilter filter = new IntentFilter();
        // Must match the action checked in AddressReceiver.onReceive; the receiver is unregistered
        // in onDestroy.
        filter.addAction("com.estate.service.fangke.getaddress");
        registerReceiver(addressReceiver, filter);
	}

    @Override
	protected void onDestroy() {
		super.onDestroy();
        unregisterReceiver(addressReceiver);
	}

	class AddressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	// Only this action is handled; the "map" extra replaces the community address field.
        	if (intent.getAction().equals("com.estate.service.fangke.getaddress")){
                String address = intent
                        .getStringExtra("map");
                communityInput.setText(address);
        	}
        }
    }
	
	@Override
	public void onClick(View v) {
		// Only the building unit row is handled. The network is checked on each tap, although the
		// picker uses lists loaded earlier.
		switch (v.getId()) {
		case R.id.linearLayout_buildingUnit: {
			// 点住宅的楼栋单元时，先检查网络
			if (!NetworkUtils2.isConnected(this)) {
				ToastUtils.show(this, R.string.network_is_disabled);
			} else {
				if (buildingUnitLabels != null) {
					// DEFAULT_PICK_MODE is passed as the picker's current index.
					showBuildingUnitDialog(buildingUnitLabels,
							DEFAULT_PICK_MODE);
				} else {
					ToastUtils.show(this, "没有可选楼栋单元");
				}
			}
			break;
		}

		default:
			break;
		}

	}
}
