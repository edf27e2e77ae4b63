/*
 * Lets the user rate a purchased item and its shop, write a review, attach up to three photos and
 * post it all to the order evaluation endpoint. Item and order details arrive as intent extras
 * read in initViews, while three seek bars, a rating bar, an anonymity toggle and the review text
 * collect the input. Selected photos live in the static PictureSelection lists, which outlive this
 * screen, so they are cleared when it opens and closes, and a broadcast receiver redraws the grid
 * when they change. buildRequestParams reads the UI state back at submit time, and the server
 * reply decides whether the screen finishes.
 */
package com.lorlatec.app.shopping;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.adapter.EvaluatePhotoAdapter;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.shopping.entity.InfoResponseEntity;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.GrapeGridview;
import com.lorlatec.widget.picture.AlbumActivity;
import com.lorlatec.widget.picture.ImageCache;
import com.lorlatec.widget.picture.PhotoActivity;
import com.lorlatec.widget.picture.PictureSelection;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @描述 商品评价界面
 */
public class TescoOrderEvaluateActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, RequestCallback {

	/**
	 * Points at this instance so anonymous listeners and helpers can pass the activity as a
	 * context.
	 */
	private TescoOrderEvaluateActivity activity;
	/**
	 * Capped at MAX_PHOTOS and redrawn through update() whenever the shared selection changes.
	 */
	private EvaluatePhotoAdapter photoAdapter;             // 照片适配器

	@BindView(R.id.textView_evaluateContentTop)
	TextView tvTopHint;           // 描述内容提示
	@BindView(R.id.textView_store)
	TextView tvShopName;          // 店铺名称
	@BindView(R.id.seekBar_serviceValue)
	SeekBar sbServiceValue;       // 服务态度值
	@BindView(R.id.textView_serviceValue)
	TextView tvServiceValue;      // 服务态度得分值
	@BindView(R.id.seekBar_sendoutValue)
	SeekBar sbSendoutValue;       // 发货速度值
	@BindView(R.id.textView_sendoutValue)
	TextView tvSendoutValue;      // 发货速度得分值
	@BindView(R.id.seekBar_descriptionValue)
	SeekBar sbDescriptionValue;   // 描述相符值
	@BindView(R.id.textView_descriptionValue)
	TextView tvDescriptionValue;  // 描述相符得分值
	@BindView(R.id.linearLayout_storeSatisfaction)
	LinearLayout linearLayoutStoreSatisfaction;  // 店铺满意度布局
	@BindView(R.id.imageView_commodity)
	ImageView ivGoodsLogo;       // 商品logo
	@BindView(R.id.textView_commodityName)
	TextView tvGoodsName;          // 商品名称
	@BindView(R.id.textView_commodityPrice)
	TextView tvGoodsPrice;         // 商品评价价格
	@BindView(R.id.textView_commodityCount)
	TextView tvGoodsCount;         // 商品评价数量
	@BindView(R.id.textView_satisfaction)
	TextView tvSatisfaction;      // 商品满意度记分提示
	@BindView(R.id.ratingBar_satisfaction)
	RatingBar rbSatisfaction;        // 商品满意度记分条
	@BindView(R.id.editText_evaluateContentBottom)
	EditText etEvaluate;           // 评价内容编辑区域
	@BindView(R.id.noScrollgridview)
	GrapeGridview noScrollGridview;  // 评价照片GridView
	@BindView(R.id.imageView_evaluateCheck)
	ImageView ivEvaluateCheck;   // 是否匿名评价状态图片
	@BindView(R.id.relativeLayout_doorToPay)
	RelativeLayout rlToPay;
	@BindView(R.id.button_commitEvaluate)
	Button btCommit;          // 提交评价信息
	@BindView(R.id.scrollView_evaluate)
	ScrollView svEvaluate;

	/**
	 * Toggled by the check image and sent as anonymous=1 or 0.
	 */
	private boolean isAnonymous;
	/**
	 * Set when a request is sent and cleared by onError or onSuccess; submitEvaluate ignores
	 * commit taps while it is set, so only one review request is in flight at a time.
	 */
	private boolean isSubmitting;
	/**
	 * Broadcast action that makes PictureReceiver redraw the photo grid.
	 */
	public static final String PICTURE_ACTION = "com.estate.ui.picture";
	
	
	/**
	 * Latest rating bar value; it stays 5 and is sent as 5.0 if the user never touches the rating
	 * bar.
	 */
	private float goodsSatisfaction = 5;
	
	/**
	 * Limits both the adapter and photos added from the camera.
	 */
	private final int MAX_PHOTOS = 3;
	private PictureReceiver pictureReceiver;
	
	
	private static final int REQUEST_IMAGE_CAPTURE = 1;
	/**
	 * Set in takePicture before the camera starts and read back in onActivityResult, so it names
	 * the most recent capture.
	 */
	private String capturedImagePath = "";
	
	/**
	 * Created on the first submit and reused for later ones.
	 */
	private RequestManager requestSender;
	/**
	 * Copied from intent extras in initViews; a missing extra stays null.
	 */
	private String categoryId;
	private String shopId;
	private String goodsId;
	private String orderId;
	public static final String GOODS_ID_EXTRA = "goods_id";
	public static final String GOODS_NAME_EXTRA = "goods_name";
	public static final String GOODS_LOGO_EXTRA = "goods_logo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tesco_order_evaluate);
		StatusBarUtils.setTranslucent(this);
		// Binding must come before initViews, which uses the bound views; the shared selection is
		// cleared before the receiver starts listening so the grid starts empty.
		ButterKnife.bind(this);
		activity = this;
		initViews();
		setListeners();
		clearPictureSelection();
		registerPictureReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pictureReceiver != null) {
			unregisterReceiver(pictureReceiver);
		}
		// Leaves the static selection empty for the next screen that uses it.
		clearPictureSelection();
	}
	
	private void registerPictureReceiver() {
		pictureReceiver = new PictureReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(PICTURE_ACTION);
        // Registered in onCreate and unregistered in onDestroy, so it listens only while this
        // screen exists.
        registerReceiver(pictureReceiver, filter);
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		// Fills the header from extras such as shopName, nums and pay_price; the price line is the
		// price label, a full-width colon, the currency text and the raw extra, and the logo URL
		// is the server image base followed by the logo extra.
		setTitleText(R.string.evaluate_order);
		initTitleBar();
		// 设置商品名称
		Intent intent = getIntent();
		tvShopName.setText(intent.getStringExtra("shopName")); // 设置店铺名称
		tvGoodsName.setText(intent.getStringExtra(GOODS_NAME_EXTRA));
		tvGoodsCount.setText(getString(R.string.count_piece, intent.getStringExtra("nums")));
		// 设置商品价格内容
		String price = getString(R.string.pirce);
		String yuan = getString(R.string.yuan);
		tvGoodsPrice.setText(price + "：" + yuan + intent.getStringExtra("pay_price"));
		ImageLoader2.getInstance().display(ivGoodsLogo, UrlData.SERVER_IMAGE_URL + intent.getStringExtra(GOODS_LOGO_EXTRA));
		
		// Keeps the scroll view's children from taking focus so the review box does not grab focus
		// and raise the keyboard on open; tapping the box lifts this in onClick.
		svEvaluate.setDescendantFocusability(ScrollView.FOCUS_BLOCK_DESCENDANTS);
		photoAdapter = new EvaluatePhotoAdapter(activity);
		photoAdapter.setMaxCount(MAX_PHOTOS);
        // 设置GridView适配器
        noScrollGridview.setAdapter(photoAdapter);
        photoAdapter.update();

		// 设置服务态度，发货速度，描述相符度
		sbDescriptionValue.setOnSeekBarChangeListener(this);
		sbServiceValue.setOnSeekBarChangeListener(this);
		sbSendoutValue.setOnSeekBarChangeListener(this);
		// Clicks on these three views are handled in onClick below.
		ivEvaluateCheck.setOnClickListener(this);
		etEvaluate.setOnClickListener(this);
		btCommit.setOnClickListener(this);
		
		categoryId = intent.getStringExtra("cid");
		shopId = intent.getStringExtra("shop_id");
		goodsId = intent.getStringExtra(GOODS_ID_EXTRA);
		orderId = intent.getStringExtra("orderid");
	}

	/**
	 * Blank or whitespace-only text shows a toast and blocks submission.
	 */
	private boolean checkEvaluateContent() {
		if(StringUtils.isEmpty(etEvaluate.getText().toString().trim())) {
			ToastUtils.show(activity, R.string.please_entier_the_evaluation_content);
			return false;
		}
		return true;
	}
	
	private void submitEvaluate() {
		if (isSubmitting) {
			return;
		}
		// Parameters reflect the UI at tap time; the send is asynchronous and its outcome arrives
		// in onError or onSuccess.
		RequestParams params = buildRequestParams();
        HttpRequest httpRequest = new HttpRequest(UrlData.URL_TESCO_ORDER_EVALUATE, params);
        if (requestSender == null) {
            requestSender = new RequestManager(activity, this);
        }
        isSubmitting = true;
        requestSender.send(httpRequest);
	}
	
	private RequestParams buildRequestParams() {
		RequestParams params = HttpUtils.getParams(activity);
        // 设置照片内容
        int size = PictureSelection.paths.size();
        for (int i = 0; i < size; i++) {
        	if(i < 5) {
        		try {
        			String imageName = PictureSelection.paths.get(i);
        			imageName = imageName.substring(imageName.lastIndexOf("/") + 1, imageName.lastIndexOf("."));
        			imageName = imageName + ".JPEG";
        			File file = new File(ImageCache.CACHE_DIR + imageName);
        			params.put("pic" + (i + 1), file);
        		} catch(Exception e) {
        			logger.e("this is TescoOrderEvaluateActivty getRequestParams Exception" + e.toString());
        		}
        	}
        }
     
        // 设置服务器需要的相关参数
        // 是否匿名
        params.put("anonymous", isAnonymous ? "1" : "0");
        params.put("commentwords", etEvaluate.getText().toString().trim());
        // 得分文字去掉末尾一个字符
        String descriptionValue = tvDescriptionValue.getText().toString().trim();
        // Each score label is read back with its last character dropped, which relies on the
        // get_score text from onProgressChanged ending in exactly one character after the number;
        // e.g. a label of 80 plus one suffix character sends 80.
        descriptionValue = descriptionValue.substring(0, descriptionValue.length() - 1);
        String sendoutValue = tvSendoutValue.getText().toString().trim();
        sendoutValue = sendoutValue.substring(0, sendoutValue.length() - 1);
        String serviceValue = tvServiceValue.getText().toString().trim();
        serviceValue = serviceValue.substring(0, serviceValue.length() - 1);
        params.put("servicescore", serviceValue);
        params.put("speedscore", sendoutValue);
        params.put("descscore", descriptionValue);
        // 商品满意度
        params.put("goodssatisfy", "" + goodsSatisfaction);
        params.put("mid", "" + userInfo.getUid());  
        // String concatenation turns a missing extra into the text null.
        params.put("shop_id", "" + shopId);
        params.put("cid", "" + categoryId);
        params.put("goods_id", "" + goodsId);
        params.put("order_detail_id", orderId);
        return params;
	}

	@Override
	public void onError(HttpRequest request, String error) {
		// Clears the guard so the user can tap commit again after a failed send.
		isSubmitting = false;
		ToastUtils.show(activity, error);
	}

	@Override
	public void onSuccess(HttpRequest request, String result) {
		isSubmitting = false;
		handleResponse(result);
	}
	
	private void handleResponse(String result) {
		// A null parse result shows nothing. On status 200 the screen returns isRefresh=true with
		// result code 0 and finishes; the server's info text is shown as a toast whatever the
		// status.
		InfoResponseEntity response = InfoResponseEntity.getInstance(result);
        if (response != null) {
            if (response.getStatus().equals("200")) {
                Intent intent = new Intent();
                intent.putExtra("isRefresh", true);
                setResult(0, intent);
                finish();
            }
            ToastUtils.show(activity, response.getInfo());
        }
	}
	
	/**
	 * 设置监听器
	 */
	private void setListeners() {
		// 设置商品满意度监听
		rbSatisfaction.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The rating is stored for submission, and its whole part is cut from the float
				// text for the hint, e.g. 4.0 gives 4 and 3.5 gives 3; 5 uses the great text, 0 or
				// 1 the complaint text, any other value the more-satisfactory text.
				goodsSatisfaction = rating;
				String satisfaction = goodsSatisfaction + "";
				if (goodsSatisfaction == 5) {
					tvSatisfaction.setText(getString(R.string.great_satisfaction, satisfaction.substring(0, satisfaction.lastIndexOf("."))));
				} else if (goodsSatisfaction == 1 || goodsSatisfaction == 0) {
					tvSatisfaction.setText(getString(R.string.yawp, satisfaction.substring(0, satisfaction.lastIndexOf("."))));
				} else {
					tvSatisfaction.setText(getString(R.string.more_satisfactory, satisfaction.substring(0, satisfaction.lastIndexOf("."))));
				}
			}
		});
		noScrollGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // The cell just past the last selected photo is the add cell; with two photos,
                // index 2 opens the picker while 0 and 1 open PhotoActivity with that index.
                if (index == PictureSelection.paths.size()) {
                	// 点击添加照片选项
                	showPhotoPickerDialog();
                } else {
                    // 点击预览某张照片
                    Intent intent = new Intent(activity, PhotoActivity.class);
                    intent.putExtra("id", index);
                    startActivity(intent);
                }
            }
        });
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first; the cases below handle this screen's own views.
		super.onClick(v);
		switch (v.getId()) {
		 case R.id.editText_evaluateContentBottom:
			 // Allows focus again, then focuses the box and opens the keyboard on it.
			 svEvaluate.setDescendantFocusability(ScrollView.FOCUS_AFTER_DESCENDANTS);
			 // 自动跳到内容输入位置
			 etEvaluate.requestFocus();
             InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
             inputManager.showSoftInput(etEvaluate, 0);
			break;
		case R.id.imageView_evaluateCheck:
			// Swaps the check image and flips the flag together so the picture matches the value
			// that will be sent.
			if(isAnonymous) {
				ivEvaluateCheck.setBackgroundResource(R.drawable.xuanze1);
				isAnonymous = false;
			} else {
				ivEvaluateCheck.setBackgroundResource(R.drawable.xuanze);
				isAnonymous = true;
			}
			break;
		case R.id.button_commitEvaluate:
			if(checkEvaluateContent()) {	// 检查评价内容
				submitEvaluate();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Every change, from the user or from code, rewrites the matching score label, which is
		// also the value buildRequestParams later sends.
		String text = getString(R.string.get_score, progress + "");
		switch (seekBar.getId()) {
		case R.id.seekBar_serviceValue:	
			tvServiceValue.setText(text);
			break;
		case R.id.seekBar_sendoutValue:
			tvSendoutValue.setText(text);
			break;
		case R.id.seekBar_descriptionValue:
			tvDescriptionValue.setText(text);
			break;
		default:
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
	
    /**
     * 清空照片选择列表
     */
    private void clearPictureSelection() {
        // Acts only when bitmaps has entries; otherwise paths and position are left as they are.
        // It also empties ImageCache.
        if ((PictureSelection.bitmaps != null) && (PictureSelection.bitmaps.size() > 0)) {
            PictureSelection.bitmaps.clear();
            PictureSelection.paths.clear();
            PictureSelection.position = 0;
            ImageCache.clearCache();
        }
    }
    
    private void showPhotoPickerDialog() {
		// Builds a bottom sheet from the actionsheet layout: the title row becomes the gallery
		// option, the content row the camera option, content2 is hidden and cancel only closes the
		// sheet.
		final Dialog dialog = new Dialog(activity, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.actionsheet, null, false);
		layout.setMinimumWidth(10000);

		TextView text1 = findView(layout, R.id.content);
		text1.setVisibility(View.VISIBLE);
		text1.setText(R.string.take_a_picture);

		TextView text2 = findView(layout, R.id.content2);
		text2.setVisibility(View.GONE);

		TextView title = findView(layout, R.id.title);
		title.setTextColor(getResources().getColor(R.color.blue));
		title.setTextSize(18);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.select_picture_from_gallery);

		TextView cancel = findView(layout, R.id.cancel);
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				Intent intent = new Intent(activity, AlbumActivity.class);
				// Tags the album request with this screen's flag.
				intent.putExtra("flag", "TESCO_GOOD_EVALUATE");
				startActivity(intent);
			}
		});
		text1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				takePicture();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The window attributes anchor the sheet to the bottom edge, and touching outside it
		// dismisses it.
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = -1000; // 新位置Y坐标
		lp.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(lp);

		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(layout);
		dialog.show();
	}
    
	private void takePicture() {
		Uri imageUri = null;
		// Without mounted external storage the directory stays empty, so the file name alone
		// becomes the target path.
		String state = Environment.getExternalStorageState();
		String finalDir = "";
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			finalDir = path + "/estate/";
			File dirFile = new File(finalDir);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
		}
		// Names each capture by the current time to the second, as home_ plus a 14-digit stamp
		// plus .jpg.
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String imgName = "home_" + dataFormat.format(new Date()) + ".jpg";

		File img = new File(finalDir, imgName);
		imageUri = Uri.fromFile(img);
        // Saved before launching so onActivityResult knows where the camera wrote the image.
        capturedImagePath = finalDir + imgName;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed captures add nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_IMAGE_CAPTURE:
			// A capture beyond MAX_PHOTOS is ignored; otherwise its path joins the shared
			// selection and the grid redraws.
			if(PictureSelection.paths.size() < MAX_PHOTOS) {
				PictureSelection.paths.add(capturedImagePath);
				photoAdapter.update();
			}
			break;
		}
		
	}
	
	 /**
	  * Redraws the grid from the shared selection on each PICTURE_ACTION broadcast; the null check
	  * covers a broadcast that arrives before the adapter exists.
	  */
	 class PictureReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				if(photoAdapter != null) {
					photoAdapter.update();
				}
				
			}
		}
}
