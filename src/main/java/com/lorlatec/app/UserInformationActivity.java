/*
 * Shows another user's profile, chosen by the "mid" intent extra. onCreate looks up the views,
 * then loadMineInfo posts that id to the server. A successful reply is passed through
 * ResponseDecoder and parsed: its "volist" array fills the photo grid and its "vo" object fills
 * the text fields. Tapping a photo turns the parsed photo entities into full image URLs and opens
 * PhotoViewActivity at the tapped position. Leaving through the back key or the title-bar button
 * empties the shared PictureSelection.bitmaps list when it holds anything.
 */
package com.lorlatec.app;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlatec.R;
import com.lorlatec.adapter.MyGridView;
import com.lorlatec.adapter.PhotoGridAdapter;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.entity.MineInformationEntity;
import com.lorlatec.entity.MineInformationPicEntity;
import com.lorlatec.entity.MsgEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.ResponseDecoder;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.picture.PictureSelection;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class UserInformationActivity extends BaseActivity implements OnClickListener {
	private ImageButton leftButton;
	private TextView neighborNumText, affectiveText, titleText, homeText,
			jobText, addressText, starText, nicknameText, signatureText,
			personalDescriptionText, hobbyText,remindText,reportText;
	private TextView dialogueText;
	private View loadingView;
	private MyPreference preference;
	/**
	 * Id of the profile on screen. It is sent as "me_id" when loading and as "mid" when reminding,
	 * and it is null if the extra is absent.
	 */
	private String userMid;
	/**
	 * Starts as an empty entity in initViews and is replaced by the parsed "vo" object after a
	 * successful load.
	 */
	MineInformationEntity mineInfo;
	private MyGridView photoGrid;
	private PhotoGridAdapter photoAdapter;
	private LinearLayout listLayout;
	/**
	 * Stays null until a reply carries a non-empty "volist", so the grid click handler does
	 * nothing before then.
	 */
	private ArrayList<MineInformationPicEntity> photoEntities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_information);
		StatusBarUtils.initStatusBar(this);
		userMid = getIntent().getStringExtra("mid");
		// The views must be found before loadMineInfo, because its callbacks touch loadingView,
		// listLayout and the text views.
		initViews();
		loadMineInfo(userMid);
		bindListeners();
		initTitle();
	}

	public void initViews() {
		preference = MyPreference.getInstance(UserInformationActivity.this);
		mineInfo = new MineInformationEntity();
		dialogueText = (TextView) this.findViewById(R.id.textView_dialogue);
		remindText = (TextView) this.findViewById(R.id.textView_remindTa);
		reportText = (TextView) this.findViewById(R.id.textView_report);
		dialogueText.setOnClickListener(this);
		remindText.setOnClickListener(this);
		reportText.setOnClickListener(this);
		loadingView = this.findViewById(R.id.load_myself_information);
		leftButton = (ImageButton) this
				.findViewById(R.id.imageButton_titleBarLeft);
		neighborNumText = (TextView) this.findViewById(R.id.textView_neighborNum);
		affectiveText = (TextView) this.findViewById(R.id.textView_affective);
		titleText = (TextView) this.findViewById(R.id.textView_titleBarTitle);
		homeText = (TextView) this.findViewById(R.id.textView_home);
		jobText = (TextView) this.findViewById(R.id.textView_job);
		addressText = (TextView) this.findViewById(R.id.textView_address);
		starText = (TextView) this.findViewById(R.id.textView_star);
		nicknameText = (TextView) this.findViewById(R.id.textView_nickname);
		signatureText = (TextView) this.findViewById(R.id.textView_signature);
		hobbyText = (TextView) this.findViewById(R.id.textView_hobby);
		personalDescriptionText = (TextView) this.findViewById(R.id.textView_personalDescription);
		photoGrid = (MyGridView) this.findViewById(R.id.noScrollgridview);
		// A transparent selector removes the default pressed highlight behind grid items.
		photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listLayout = (LinearLayout) this.findViewById(R.id.listlinear);
	}

	public void initTitle() {
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("个人信息");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The shared bitmap list is emptied before finishing, and the key event is still passed on
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (PictureSelection.bitmaps != null
					&& PictureSelection.bitmaps.size() > 0) {
				PictureSelection.bitmaps.clear();
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void bindListeners() {
		leftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (PictureSelection.bitmaps != null
						&& PictureSelection.bitmaps.size() > 0) {
					PictureSelection.bitmaps.clear();
				}
				UserInformationActivity.this.finish();
			}
		});

		photoGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// URLs are rebuilt on every tap as SERVER_IMAGE_URL plus each entity's picurl. For
				// example, with three photos, tapping the second gives a three-URL list and
				// position 1.
				if (photoEntities != null && photoEntities.size() > 0) {
					ArrayList<String> urlList = new ArrayList<String>();
					int size = photoEntities.size();
					for (int i = 0; i < size; i++) {
						urlList.add(UrlData.SERVER_IMAGE_URL
								+ photoEntities.get(i).getPicurl());
					}
					openPhotoViewer(position, urlList);
				}
			}
		});
	}

	/**
	 * The viewer gets the URL list under "image_urls" and the starting position under
	 * "image_index".
	 */
	private void openPhotoViewer(int index, ArrayList<String> imgUrls) {
		Intent intent = new Intent(this, PhotoViewActivity.class);
		intent.putExtra("image_urls", imgUrls);
		intent.putExtra("image_index", index);
		startActivity(intent);
	}

	/**
	 * Requests the profile for mid. The loading view shows from onStart until onFinish, which runs
	 * after either success or failure. Failures and parse errors both end in the same
	 * get_data_failure toast.
	 */
	private void loadMineInfo(String mid) {
		RequestParams params = HttpUtils.createParams(this);
		params.put("me_id", mid);
		HttpUtils.request(this, UrlData.MainMineInfo, params, new AsyncHttpResponseHandler() {

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after both onSuccess and onFailure, so the spinner is hidden
						// whatever the outcome.
						if (loadingView.getVisibility() == View.VISIBLE) {
							loadingView.setVisibility(View.GONE);
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						loadingView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ToastUtils.show(UserInformationActivity.this, R.string.get_data_failure);
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							// The body is decoded before JSON parsing. The cast to JsonObject
							// throws if the root is not an object, and the catch below turns that
							// into the failure toast.
							String source = ResponseDecoder.decode(content);
							Gson gson = new Gson();
							JsonElement el = new JsonParser().parse(source);
							JsonObject obj = (JsonObject) el;
							JsonObject msg = obj.getAsJsonObject("vo");

							// getAsJsonArray gives null when "volist" is absent, which is handled
							// like an empty array.
							JsonArray array = obj.getAsJsonArray("volist");
							if (array != null) {
								if (array.size() != 0) {
									// A new list replaces any earlier one, so a repeated load does
									// not append duplicates.
									photoEntities = new ArrayList<MineInformationPicEntity>();
									for (int i = 0; i < array.size(); i++) {
										MineInformationPicEntity entity = gson.fromJson(array.get(i), MineInformationPicEntity.class);
										photoEntities.add(entity);
									}
									photoAdapter = new PhotoGridAdapter(UserInformationActivity.this, photoEntities);
									photoGrid.setAdapter(photoAdapter);
									listLayout.setVisibility(View.VISIBLE);
								} else {
									listLayout.setVisibility(View.GONE);
								}
							} else {
								listLayout.setVisibility(View.GONE);
							}
							// Without "vo" the text views keep whatever text they already had.
							if (msg != null) {
								mineInfo = gson.fromJson(msg, MineInformationEntity.class);
								addressText.setText(mineInfo.getShouhuo_addr());
								nicknameText.setText(mineInfo.getNickname());
								jobText.setText(mineInfo.getHangye());
								starText.setText(mineInfo.getXingzuo());
								homeText.setText(mineInfo.getJiaxiang());
								signatureText.setText(mineInfo.getQianming());
								affectiveText.setText(mineInfo.getQinggan());
								hobbyText.setText(mineInfo.getXingqu());
								personalDescriptionText.setText(mineInfo.getShuoming());
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils.show(UserInformationActivity.this, R.string.get_data_failure);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_remindTa:
			remindUser();
			break;

		default:
			break;
		}
	}

	/**
	 * Sends the shown user's id with the stored sns id and password from MyPreference. Unlike
	 * loadMineInfo, the reply is parsed as plain JSON without ResponseDecoder, and the server's
	 * msg text is toasted.
	 */
	private void remindUser() {

		RequestParams params = HttpUtils.createParams(this);
		params.put("mid", userMid);
		params.put("my_snsid", preference.getSnsId());
		params.put("password", preference.getPassword());
		HttpUtils.request(this, UrlData.URL_ADD_REMIND, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
							try {
								Gson gson = new Gson();
								JsonParser parser = new JsonParser();
								JsonElement je = parser.parse(content);
								JsonObject obj = (JsonObject) je;
								MsgEntity msg = gson.fromJson(obj, MsgEntity.class);
								// A null status throws here, and the catch shows the generic
								// failure toast instead.
								if (msg.getStatus().equals("0")) {
									ToastUtils.show(UserInformationActivity.this, msg.getMsg());
								}else{
									ToastUtils.show(UserInformationActivity.this, msg.getMsg());
								}
							} catch (Exception e) {
								e.printStackTrace();
								ToastUtils.show(UserInformationActivity.this, R.string.get_data_failure);
							}
					}
				});
	}

}
