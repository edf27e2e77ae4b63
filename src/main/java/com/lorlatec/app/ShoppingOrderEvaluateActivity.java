/*
 * Shows one purchased item from the caller's ShoppingInfoEntity and collects a product star
 * rating, three store scores from seek bars, a comment, an anonymity toggle and photos, then posts
 * them in two chained requests. Tapping commit checks the comment and posts the store scores to
 * STORE_RATE. Every outcome of that request (success, error status, unparsable reply or network
 * failure) goes on to post the comment and photos to ADDCOMMENT. Selected photos are held in
 * static fields of PictureSelection and ImageCache, which this screen empties when it opens and
 * when it is destroyed. A camera result is announced by a PICTURE_ACTION broadcast, which
 * PictureReceiver answers by refreshing the photo grid.
 */
package com.lorlatec.app;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlatec.R;
import com.lorlatec.adapter.EvaluatePhotoAdapter;
import com.lorlatec.entity.MsgEntity;
import com.lorlatec.entity.ShoppingInfoEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.LoggerFactory;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.Logger;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.GrapeGridview;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.lorlatec.widget.picture.AlbumActivity;
import com.lorlatec.widget.picture.PhotoActivity;
import com.lorlatec.widget.picture.PictureSelection;
import com.lorlatec.widget.picture.ImageCache;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lets the user rate a purchased item and its store, with optional photos.
 */
public class ShoppingOrderEvaluateActivity extends FragmentActivity implements
		OnClickListener {

	private Logger logger = LoggerFactory.getLogger();
	/**
	 * Order line passed in under the extra "shoppingInfoEntity"; its pid goes into both requests,
	 * its sid becomes the comment's id, and its name, price, count and picture fill the header.
	 */
	private ShoppingInfoEntity shoppingInfo;
	/**
	 * Spans both requests: shown when the score request starts and dismissed only when the comment
	 * request finishes.
	 */
	private LoadingDialog progressDialog;
	private MyPreference preference;
	private ScrollView scrollView;
	private TextView titleText;
	private EditText contentEdit;
	private Button commitButton;
	private ImageButton rightButton;
	private ImageButton leftButton;
	private TextView storeText;
	private ImageView commodityImage;
	private TextView commodityNameText;
	private TextView commodityPriceText;
	private TextView commodityCountText;
	private TextView satisfactionText;
	private LinearLayout storeSatisfactionLayout;
	private RatingBar satisfactionRatingBar;

	private TextView serviceScoreText;
	private TextView sendoutScoreText;
	private TextView descriptionScoreText;

	private SeekBar serviceSeekBar;
	private SeekBar sendoutSeekBar;
	private SeekBar descriptionSeekBar;

	private ImageView anonymousCheck;
	/**
	 * Flipped by tapping anonymousCheck and sent as "1" (true) or "0" (false) in the comment
	 * request.
	 */
	private boolean anonymous = false;
	private GrapeGridview gridView;
	private EvaluatePhotoAdapter pictureAdapter;
	/**
	 * Request code for the camera intent started in takePhoto and matched in onActivityResult.
	 */
	private static final int REQUEST_CAPTURE = 0;
	/**
	 * Action sent after a camera photo path is added; the receiver registered in onCreate listens
	 * for it and refreshes the grid adapter.
	 */
	public static final String PICTURE_ACTION = "com.estate.ui.picture";
	// product satisfaction rating
	private float rating = 5.0f;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Uses the same placeholder for loading, an empty URI and failure; RGB_565 stores two bytes
	 * per pixel instead of four.
	 */
	DisplayImageOptions displayOptions;
	private PictureReceiver pictureReceiver;
	/**
	 * Optional; when null or empty the store label keeps its layout text.
	 */
	String shopName;
	// "0" hides the store rating section
	private String shopReviewFlag;

	/**
	 * Order matters: the extras are read before initViews because initViews reads shopReviewFlag,
	 * and clearPictures runs before initViews so the adapter's first update sees an empty
	 * selection.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.shopping_order_evaluate);
		StatusBarUtils.setStatusBar(this);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_icon_1)
				.showImageForEmptyUri(R.drawable.default_icon_1)
				.showImageOnFail(R.drawable.default_icon_1)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		preference = MyPreference.getInstance(this);

		shoppingInfo = (ShoppingInfoEntity) getIntent().getSerializableExtra(
				"shoppingInfoEntity");
		shopName = getIntent().getStringExtra("shopName");
		shopReviewFlag = getIntent().getStringExtra("flagShopReview");
		// The selection is static, so without this a new screen would show photos picked on an
		// earlier one.
		clearPictures();
		initViews();
		// Needs the views found in initViews, so it must follow that call.
		fillCommodityInfo();
		// Unregistered in onDestroy.
		registerPictureReceiver();
	}

	/**
	 * Trims the comment and rejects it when nothing is left, so "   " fails with a toast;
	 * submitComment still sends the untrimmed text.
	 */
	private boolean validateContent() {
		boolean contentIsCorrect = true;
		String contentString = contentEdit.getText().toString().trim();
		if (contentString.equals("")) {
			contentIsCorrect = false;
			ToastUtils.show(this, "\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
		}
		return contentIsCorrect;
	}

	// Submits the store scores, then the comment in any case.
	// Score texts end with a one-character unit, which is cut off.
	private void submitScore() {
		RequestParams params = HttpUtils.getRequestParams(this);
		params.put("pid", shoppingInfo.getPid());
		// For example, a service bar at 8 shows "8" followed by the unit character, so "8" is sent
		// as ser_score.
		params.put("ser_score", serviceScoreText.getText().toString()
				.substring(0, serviceScoreText.getText().toString().length() - 1));
		params.put("spd_score", sendoutScoreText.getText().toString()
				.substring(0, sendoutScoreText.getText().toString().length() - 1));
		params.put("mat_score", descriptionScoreText.getText().toString()
				.substring(0, descriptionScoreText.getText().toString().length() - 1));
		logger.debug("\u5546\u5bb6\u8bc4\u5206params-------------" + params.toString());


		// The comment request is started only from inside these callbacks, so the two posts never
		// run at the same time and the comment always follows the score reply.
		HttpUtils.post(this, UrlData.STORE_RATE, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						ToastUtils.show(
								ShoppingOrderEvaluateActivity.this,
								"\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
						submitComment();
					}

					@Override
					public void onFinish() {
						super.onFinish();

					}

					@Override
					public void onStart() {
						super.onStart();
						// Left open on purpose; the comment request's onFinish is what dismisses
						// it.
						progressDialog.show();

					}

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						try {
							Gson gson = new Gson();
							JsonParser parser = new JsonParser();
							System.out.println(arg0);
							JsonObject object = parser.parse(arg0)
									.getAsJsonObject();
							MsgEntity entity = gson.fromJson(object,
									MsgEntity.class);
							// Status "0" means the scores were accepted; any other status still
							// submits the comment but also shows the server's message.
							if (entity.getStatus().equals("0")) {
								submitComment();
							} else {
								submitComment();
								ToastUtils.show(ShoppingOrderEvaluateActivity.this,
										entity.getMsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
							// A reply that cannot be parsed as a MsgEntity object also falls
							// through to the comment request.
							submitComment();
						}
					}

				});
	}

	/**
	 * Sends the order's sid as id, the member id, the comment text, the star rating as avgscore,
	 * the pid, the anonymity flag and up to five picture files named pic1 to pic5.
	 */
	private void submitComment() {
		List<String> picList = new ArrayList<String>();
		RequestParams params = HttpUtils.getRequestParams(this);
		params.put("id", shoppingInfo.getSid());
		params.put("mid", preference.getMemberId() + "");
		params.put("comment", contentEdit.getText().toString());
		// The float is sent in its string form, e.g. the default 5.0f becomes "5.0".
		params.put("avgscore", rating + "");
		params.put("pid", shoppingInfo.getPid());
		if (anonymous == false) {
			params.put("anonymous", "0");
		} else {
			params.put("anonymous", "1");
		}
		try {
			// Each upload path takes the base name between the last "/" and the last "." of the
			// selected path and places it under ImageCache.dirPath with ".JPEG", e.g.
			// ".../estate/home_x.jpg" becomes dirPath + "home_x.JPEG"; a path with no "." makes
			// substring throw, which ends the loop and keeps the entries already added.
			for (int i = 0; i < PictureSelection.paths.size(); i++) {
				String picName = PictureSelection.paths.get(i).substring(
						PictureSelection.paths.get(i).lastIndexOf("/") + 1,
						PictureSelection.paths.get(i).lastIndexOf("."));
				picList.add(ImageCache.dirPath + picName + ".JPEG");
				logger.debug("pic" + i + "---->" + picName);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// at most five pictures are uploaded
		if (picList != null && picList.size() > 0) {
			for (int i = 0; i < picList.size(); i++) {
				if (i < 5) {
					try {
						// The field name follows the list index, so if one file is missing the
						// catch below drops it and leaves a gap, e.g. pic1 and pic3 with no pic2.
						params.put("pic" + (i + 1), new File(picList.get(i)));
					} catch (FileNotFoundException e) {

					}
				}
			}
		}

		logger.debug(picList.size() + "\u63d0\u4ea4\u8bc4\u4ef7\u4f20\u5165\u53c2\u6570------------------------"
				+ params.toString());


		HttpUtils.post(this, UrlData.ADDCOMMENT,
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						ToastUtils.show(
								ShoppingOrderEvaluateActivity.this,
								"\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after success and failure alike, closing the dialog opened by the
						// score request.
						progressDialog.dismiss();
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						try {
							Gson gson = new Gson();
							JsonParser parser = new JsonParser();
							System.out.println(arg0);
							JsonObject object = parser.parse(arg0)
									.getAsJsonObject();
							MsgEntity entity = gson.fromJson(object,
									MsgEntity.class);
							// Only status "0" ends the screen; other statuses keep it open so the
							// user can resubmit.
							if (entity.getStatus().equals("0")) {
								ToastUtils.show(ShoppingOrderEvaluateActivity.this,
										entity.getMsg());
								Intent intent = new Intent();
								intent.putExtra("success", true);
								// The result code is 1, not RESULT_OK (-1), so the caller has to
								// test for 1 or for the "success" extra.
								setResult(1, intent);
								finish();
							} else {
								ToastUtils.show(ShoppingOrderEvaluateActivity.this,
										entity.getMsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils.show(
									ShoppingOrderEvaluateActivity.this,
									"\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
						}
					}

				});

	}

	@SuppressWarnings("deprecation")
	private void fillCommodityInfo() {
		if (shopName != null && !shopName.equals("")) {
			storeText.setText(shopName);
		}
		if (shoppingInfo != null) {
			if (shoppingInfo.getPicurl() != null
					&& !shoppingInfo.getPicurl().equals("")) {
				// picurl is a path relative to SERVER_IMAGE_URL; an empty or null one shows the
				// default icon without a load.
				imageLoader
						.displayImage(UrlData.SERVER_IMAGE_URL
								+ shoppingInfo.getPicurl(), commodityImage,
								displayOptions);
			} else {
				commodityImage.setImageResource(R.drawable.default_icon_1);
			}
			commodityPriceText.setText("\u4ef7\u683c:\uffe5" + shoppingInfo.getS_price());
			commodityCountText.setText("\u6570\u91cf:" + shoppingInfo.getNum() + "\u4ef6");
			commodityNameText.setText(shoppingInfo.getName());
		}
	}

	/**
	 * Finds every view, wires the listeners and sets up the photo grid; it calls
	 * shopReviewFlag.equals, so the flag extra has to be present when it runs.
	 */
	private void initViews() {
		progressDialog = new LoadingDialog(this);
		scrollView = (ScrollView) findViewById(R.id.scrollView_evaluate);
		// With descendants blocked, no child (contentEdit included) takes focus when the screen
		// opens; onClick switches this back when the edit text is tapped.
		if (scrollView != null)
			scrollView
					.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

		titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
		titleText.setText(R.string.evaluate_order);
		leftButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		leftButton.setOnClickListener(this);
		rightButton = (ImageButton) findViewById(R.id.imageButton_titleBarRight);
		rightButton.setVisibility(View.GONE);
		storeText = (TextView) findViewById(R.id.textView_store);
		storeSatisfactionLayout = (LinearLayout) findViewById(R.id.linearLayout_storeSatisfaction);
		if (shopReviewFlag.equals("0")) {
			storeSatisfactionLayout.setVisibility(View.GONE);
		} else {
			storeSatisfactionLayout.setVisibility(View.VISIBLE);
		}
		satisfactionRatingBar = (RatingBar) findViewById(R.id.ratingBar_satisfaction);
		satisfactionRatingBar
				.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
												float rating, boolean fromUser) {
						// Keeps the latest star value, which submitComment sends as avgscore.
						ShoppingOrderEvaluateActivity.this.rating = rating;
					}
				});
		commodityImage = (ImageView) findViewById(R.id.imageView_commodity);
		commodityNameText = (TextView) findViewById(R.id.textView_commodityName);
		commodityPriceText = (TextView) findViewById(R.id.textView_commodityPrice);
		commodityCountText = (TextView) findViewById(R.id.textView_commodityCount);
		satisfactionText = (TextView) findViewById(R.id.textView_satisfaction);
		contentEdit = (EditText) findViewById(R.id.editText_evaluateContentBottom);
		contentEdit.setOnClickListener(this);
		commitButton = (Button) findViewById(R.id.button_commitEvaluate);
		commitButton.setOnClickListener(this);
		serviceSeekBar = (SeekBar) findViewById(R.id.seekBar_serviceValue);
		// One listener serves all three bars and tells them apart by view id.
		serviceSeekBar.setOnSeekBarChangeListener(seekBarListener);
		sendoutSeekBar = (SeekBar) findViewById(R.id.seekBar_sendoutValue);
		sendoutSeekBar.setOnSeekBarChangeListener(seekBarListener);
		descriptionSeekBar = (SeekBar) findViewById(R.id.seekBar_descriptionValue);
		descriptionSeekBar.setOnSeekBarChangeListener(seekBarListener);
		serviceScoreText = (TextView) findViewById(R.id.textView_serviceValue);
		sendoutScoreText = (TextView) findViewById(R.id.textView_sendoutValue);
		descriptionScoreText = (TextView) findViewById(R.id.textView_descriptionValue);

		anonymousCheck = (ImageView) findViewById(R.id.imageView_evaluateCheck);
		anonymousCheck.setOnClickListener(this);
		gridView = (GrapeGridview) findViewById(R.id.noScrollgridview);
		pictureAdapter = new EvaluatePhotoAdapter(this);
		// Loads the current selection into the adapter before the grid first asks it for cells.
		pictureAdapter.update();
		gridView.setAdapter(pictureAdapter);

		// the last cell adds a photo, the others open the chosen one
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				// For example, with two pictures, positions 0 and 1 open PhotoActivity for that
				// picture and position 2 opens the chooser.
				if (position == PictureSelection.bitmaps.size()) {
					try {
						showPhotoChooser();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Intent i = new Intent(ShoppingOrderEvaluateActivity.this,
							PhotoActivity.class);
					// Index of the tapped picture within the PictureSelection lists.
					i.putExtra("id", position);
					startActivity(i);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearPictures();
		if (pictureReceiver != null) {
			this.unregisterReceiver(pictureReceiver);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.editText_evaluateContentBottom:
			// let the edit text take focus and show the keyboard
			scrollView
					.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			contentEdit.requestFocus();
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE);
			imm.showSoftInput(contentEdit, 0);
			break;
		case R.id.imageView_evaluateCheck:
			// The background drawable is swapped together with the flag so the icon always matches
			// what will be sent.
			if (anonymous == true) {
				anonymousCheck.setBackgroundResource(R.drawable.xuanze1);
				anonymous = false;
			} else {
				anonymousCheck.setBackgroundResource(R.drawable.xuanze);
				anonymous = true;
			}
			break;
		case R.id.button_commitEvaluate:
			// An empty comment stops the whole chain; no score or comment request is made.
			if (validateContent()) {
				submitScore();
			}
			break;
		}
	}

	/**
	 * Resets only when bitmaps holds something; paths, position and the image cache are cleared in
	 * the same step, never on their own.
	 */
	private void clearPictures() {
		if (PictureSelection.bitmaps != null && PictureSelection.bitmaps.size() > 0) {
			PictureSelection.bitmaps.clear();
			PictureSelection.paths.clear();
			PictureSelection.position = 0;
			ImageCache.clear();
		}
	}

	/**
	 * Builds a bottom action sheet in a Dialog: the content row starts the camera through
	 * takePhoto, the title row opens AlbumActivity with flag "evaluate", and cancel just closes
	 * the sheet.
	 */
	private void showPhotoChooser() {
		final Dialog dialog = new Dialog(this, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.actionsheet, null);
		// A minimum width larger than any screen makes the sheet stretch across the full dialog
		// width.
		final int cFullFillWidth = 10000;
		layout.setMinimumWidth(cFullFillWidth);
		TextView content = (TextView) layout.findViewById(R.id.content);
		content.setVisibility(View.VISIBLE);
		content.setText("\u62cd\u7167");
		TextView industryName = (TextView) layout.findViewById(R.id.content2);
		industryName.setVisibility(View.GONE);
		TextView cancel = (TextView) layout.findViewById(R.id.cancel);
		TextView title = (TextView) layout.findViewById(R.id.title);
		title.setTextColor(getResources().getColor(R.color.blue));
		title.setTextSize(18);
		title.setVisibility(View.VISIBLE);
		title.setText("\u4ece\u624b\u673a\u76f8\u518c\u4e2d\u9009\u62e9");

		title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(
						ShoppingOrderEvaluateActivity.this,
						AlbumActivity.class);
				intent.putExtra("flag", "evaluate");
				startActivity(intent);
			}
		});
		content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				takePhoto();
			}
		});

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Window w = dialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		final int cMakeBottom = -1000;
		lp.y = cMakeBottom;
		// Bottom gravity anchors the sheet to the bottom edge of the screen.
		lp.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(layout);
		dialog.show();
	}

	// path of the photo being taken by the camera
	private String photoPath = "";

	/**
	 * Names the file "home_" plus a 14-digit timestamp and ".jpg" inside "/estate/" on external
	 * storage, creating that folder when needed; if storage is not mounted, savePath stays empty
	 * and only the bare file name is used.
	 */
	public void takePhoto() {
		String savePath = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/estate/";
			File saveDir = new File(savePath);
			if (!saveDir.exists()) {
				saveDir.mkdirs();
			}
		}

		SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String filename = "home_" + timeStampFormat.format(new Date()) + ".jpg";
		Uri imageUri = Uri.fromFile(new File(savePath, filename));
		photoPath = savePath + filename;
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// The camera writes to imageUri, and its result comes back through onActivityResult with
		// REQUEST_CAPTURE.
		startActivityForResult(openCameraIntent, REQUEST_CAPTURE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled capture adds nothing and sends no broadcast.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CAPTURE:
				// The path is added only while fewer than six are stored, but the broadcast below
				// is sent either way.
				if (PictureSelection.paths.size() < 6 && resultCode == RESULT_OK) {
					PictureSelection.paths.add(photoPath);
				}
				Intent intent = new Intent();
				intent.setAction(PICTURE_ACTION);
				sendBroadcast(intent);
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Registration is dynamic, so the receiver only hears PICTURE_ACTION while this screen lives.
	 */
	private void registerPictureReceiver() {
		pictureReceiver = new PictureReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(PICTURE_ACTION);
		registerReceiver(pictureReceiver, filter);
	}

	/**
	 * Refreshes the photo grid each time a PICTURE_ACTION broadcast arrives.
	 */
	class PictureReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (pictureAdapter != null) {
				pictureAdapter.update();
			}
		}
	}

	/**
	 * Declared as a field initializer, so it exists before onCreate and is ready when initViews
	 * attaches it to the three bars.
	 */
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar arg0) {
			logger.debug("\u505c\u6b62\u62d6\u52a8\u4e86\uff01");
		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
			logger.debug("\u8fdb\u5ea6\u5f00\u59cb\u6539\u53d8");
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
									  boolean arg2) {
			// Writes the progress plus the one-character unit into the matching score text;
			// submitScore reads these texts and removes that unit again.
			switch (seekBar.getId()) {
			case R.id.seekBar_serviceValue:
				serviceScoreText.setText(String.valueOf(progress) + "\u5206");
				break;
			case R.id.seekBar_sendoutValue:
				sendoutScoreText.setText(String.valueOf(progress) + "\u5206");
				break;
			case R.id.seekBar_descriptionValue:
				descriptionScoreText.setText(String.valueOf(progress) + "\u5206");
				break;
			}
		}
	};
}
