/*
 * Edits the member's blood-pressure profile: photo, name, sex, age, height and weight. On creation
 * it requests the type "0" profile, fills the form from it and caches the raw response under "0",
 * the same key the data center reads the suid from. Age, height and weight are picked from fixed
 * string lists built by initOptionLists, and the photo arrives from the base photo activity's crop
 * step. Saving validates the form, shows the loading dialog and posts every field plus the waist
 * and hip values carried over from the loaded profile; on success it deletes the cropped file and
 * closes the screen.
 */
package com.lorlatec.device.bloodpressure;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BasePhotoActivity;
import com.lorlatec.device.bloodpressure.entity.UserInfoResponseEntity;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.CircularImage;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.BitmapUtil;
import com.lorlatec.utils.CacheManager;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.picker.NumberPickerDialog;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class BPPersonalDataActivity extends BasePhotoActivity {
	private CircularImage headImage;
	private EditText nameEdit;
	private RadioGroup sexGroup;
	private RadioButton maleRadio;
	private RadioButton femaleRadio;

	private TextView ageText;
	private TextView heightText;
	private TextView weightText;
	private TextView hintText;

	private File photoFile;
	/**
	 * Sent as is when the loaded profile has neither "男" nor "女" and the member never touches the
	 * radio group.
	 */
	private String sex = "男";
	private String remark = "";
	/**
	 * Filled by initOptionLists: ages 8 to 100, heights 80 to 220 and weights 10 to 150, one
	 * string per whole number.
	 */
	private String[] ageOptions = new String[93];
	private String[] heightOptions = new String[141];
	private String[] weightOptions = new String[141];
	/**
	 * Not editable on this screen; they stay "0" until loadUserInfo copies the server's values,
	 * and are sent back unchanged on save.
	 */
	private String waist = "0";
	private String hip = "0";

	/**
	 * Both request handlers dismiss it on failure and on finish; only the save path shows it.
	 */
	private	LoadingDialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 请求无边框的Activity(无titleBar)
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bppersonal_data);
		StatusBarUtils.init(this);
		initViews();
	}

	private void initViews() {
		((TextView) findView(R.id.textView_titleBarTitle)).setText("个人资料");
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		TextView titleBarRight = findView(R.id.textView_titleBarRight);
		titleBarRight.setText("保存");
		titleBarRight.setTextColor(getResources().getColor(R.color.white));
		titleBarRight.setVisibility(View.VISIBLE);
		titleBarRight.setOnClickListener(this);

		headImage = findView(R.id.imageView_head);

		nameEdit = findView(R.id.editText_name);
		sexGroup = findView(R.id.radioGroup_sex);
		maleRadio = findView(R.id.radioButton_male);
		femaleRadio = findView(R.id.radioButton_female);
		sexGroup.setOnCheckedChangeListener(sexChangeListener);

		ageText = findView(R.id.textView_age);
		heightText = findView(R.id.textView_height);
		weightText = findView(R.id.textView_weight);
		loadingDialog = new LoadingDialog(this);

		findView(R.id.linearLayout_head).setOnClickListener(this);
		findView(R.id.linearLayout_name).setOnClickListener(this);
		findView(R.id.linearLayout_age).setOnClickListener(this);
		findView(R.id.linearLayout_height).setOnClickListener(this);
		findView(R.id.linearLayout_weight).setOnClickListener(this);
		
		// Builds the picker lists before the profile request is made.
		initOptionLists();
		initData();
	}
	
	
	private void initData(){
		MyPreference.getInstance(this);
		//获取用户信息
		loadUserInfo();
	}


	/**
	 * 获取用户信息
	 */
	public void loadUserInfo() {
		// Fills the form from the server's type "0" profile for the stored mid and eid.
		MyPreference pref = MyPreference.getInstance(this);

		RequestParams params = HttpUtils.createParams(this);
		params.put("mid", "" + pref.getMid());
		params.put("eid", "" + pref.getEid());
		params.put("type", "0");
		HttpUtils.post(this, UrlData.URL_USER_INFO, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						loadingDialog.dismiss();
					}

					// onFinish also dismisses the loading dialog, so a request that ends without
					// failure still clears it.
					@Override
					public void onFinish() {
						super.onFinish();
						loadingDialog.dismiss();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						
						UserInfoResponseEntity resp = UserInfoResponseEntity.getInstance(content);
						if (resp != null ) {
							// An unparsable response or a status other than "200" leaves the form
							// empty and nothing cached.
							boolean success = "200".equals(resp.getStatus());
							try {								
								if(success){
									// 加载头像
									ImageLoader2.withDefault(R.drawable.default_head_circle)
											.display(headImage,
											resp.getData()
													.getPicurl());
									// 姓名
									nameEdit.setText(resp.getData().getName());
									// 年龄
									ageText.setText(resp.getData().getAge());
									// 身高
									heightText.setText(resp.getData()
											.getHeight());
									// 体重
									weightText.setText(resp.getData()
											.getWeight());
									// 性别
									if ("男".equals(resp.getData().getSex())) {
										
										// Checking a button here also fires sexChangeListener,
										// which swaps the radio drawables.
										maleRadio.setChecked(true);
										sex = "男";
									} else if("女".equals(resp.getData().getSex())){
										
										femaleRadio.setChecked(true);
										sex = "女";
									}
									// 腰围
									waist = resp.getData().getWaist();
									// 臀围
									hip  = resp.getData().getHip();
									
									// 缓存用户信息
									CacheManager.getInstance(BPPersonalDataActivity.this)
											.saveUserInfo("0", content);
								}
							} catch (Exception e) {
								// Any exception while copying fields, such as from absent data,
								// skips the caching step and shows a failure toast; fields already
								// set stay filled.
								e.printStackTrace();
								ToastUtils.show(BPPersonalDataActivity.this, "获取用户信息失败！");

							}

						}
					}
				});
	}

	@Override
	public void onPhotoTaken(String photoPath) {
	}

	@Override
	public void onPhotoCropped(String croppedPath) {
		// photoFile is set only when the cropped image decodes, so a crop that fails keeps the
		// previous photo and uploads nothing new.
		Bitmap bitmap = BitmapUtil.decode(croppedPath);
		if (bitmap != null) {
			photoFile = new File(croppedPath);
			headImage.setImageBitmap(bitmap);
			headImage.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
		}
	}

	@Override
	public void onPhotosSelected(ArrayList<String> photoPathList) {
	}

	@Override
	public void onPhotosPreviewed(ArrayList<String> photoPathList) {
	}

	/**
	 * Swaps the checked and unchecked drawables by hand and takes sex from the chosen button's
	 * label text, so the value sent is whatever the layout shows.
	 */
	private RadioGroup.OnCheckedChangeListener sexChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			if (checkedId == maleRadio.getId()) {
				maleRadio.setButtonDrawable(getResources().getDrawable(R.drawable.radiobutton_checked));
				femaleRadio.setButtonDrawable(getResources().getDrawable(R.drawable.radiobutton_unchecked));
				sex = maleRadio.getText().toString();
			} else if (checkedId == femaleRadio.getId()) {
				maleRadio.setButtonDrawable(getResources().getDrawable(R.drawable.radiobutton_unchecked));
				femaleRadio.setButtonDrawable(getResources().getDrawable(R.drawable.radiobutton_checked));
				sex = femaleRadio.getText().toString();
			}
		}
	};

	/**
	 * 提交用户信息
	 */
	public void submitUserInfo() {
		// picurl is added as a file part, and only when a new photo was cropped on this screen.
		MyPreference preference = MyPreference.getInstance(this);

		RequestParams params = HttpUtils.createParams(this);
		params.put("mid", "" + preference.getMid());
		params.put("eid", "" + preference.getEid());
		params.put("name", nameEdit.getText().toString().trim());
		if (photoFile != null) {
			try {
				params.put("picurl", photoFile);
			} catch (FileNotFoundException e) {
				// If the file cannot be found the save continues without a photo.
				e.printStackTrace();
			}
		}
		params.put("age", ageText.getText().toString().trim());
		params.put("sex", sex);
		params.put("height", heightText.getText().toString().trim());
		params.put("weight", weightText.getText().toString().trim());
		params.put("waist", waist);
		params.put("hip", hip);
		params.put("type", "0");
		LogUtils.debug("-submit data-", "" + preference.getMid()
				+ "\n"
					+ "" + preference.getEid() + "\n"
							+ nameEdit.getText().toString().trim() + "\n"
									+ ageText.getText().toString().trim() + "\n"
										+ sex	+ "\n"
											+ heightText.getText().toString().trim() + "\n"
												+ weightText.getText().toString().trim() + "\n"
													+ remark + "\n");
		// Name, age, height and weight are sent as trimmed text; sex, waist and hip are sent as
		// stored in the fields.
		HttpUtils.post(this, UrlData.URL_ADD_USER_INFO, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						loadingDialog.dismiss();
						ToastUtils.show(BPPersonalDataActivity.this, "保存失败！");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						loadingDialog.dismiss();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						
						MessageResponseEntity resp = MessageResponseEntity.getInstance(content);
						// Only a "200" status counts as saved; the cropped file is then deleted
						// and the screen closed, and any other outcome keeps the form open for
						// another try.
						if (resp != null && "200".equals(resp.getStatus())) {
							if (photoFile != null) {
								photoFile.delete();
							}
							ToastUtils.show(BPPersonalDataActivity.this, "保存成功！");
							finish();
						} else {
							ToastUtils.show(BPPersonalDataActivity.this, "保存失败！");
							return;
						}
					}
				});
	}

	private void initOptionLists() {
		for (int i = 0; i <= 92; ++i) {
			// Index i maps to i+8 years here, to i+80 for height and to i+10 for weight; for
			// example index 22 holds "30" in the age list.
			ageOptions[i] = "" + (i + 8);
		}

		for (int i = 0; i <= 140; ++i) {
			heightOptions[i] = "" + (i + 80);
		}

		for (int i = 0; i <= 140; ++i) {
			weightOptions[i] = "" + (i + 10);
		}
	}

	@Override
	public void onClick(View v) {
		// The keyboard from the name field is hidden before each picker opens so it does not cover
		// the dialog.
		InputMethodManager inputManager= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		switch (v.getId()) {
		case R.id.linearLayout_head:
			// Cropping is switched on and a single photo allowed, so the chosen image comes back
			// through onPhotoCropped.
			setCropEnabled(true);
			setMaxCount(1);
			showPhotoDialog();
			break;
		case R.id.linearLayout_age:
			inputManager.hideSoftInputFromWindow(v.getWindowToken(),0);
			// Each picker is given the TextView whose text validation and submitUserInfo read
			// later.
			new NumberPickerDialog(this, ageText).setOptions(ageOptions, 22).show();
			break;
		case R.id.linearLayout_height:
			inputManager.hideSoftInputFromWindow(v.getWindowToken(),0);
			new NumberPickerDialog(this, heightText).setOptions(heightOptions, 80).show();
			break;
		case R.id.linearLayout_weight:
			inputManager.hideSoftInputFromWindow(v.getWindowToken(),0);
			new NumberPickerDialog(this, weightText).setOptions(weightOptions, 50).show();
			break;
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.textView_titleBarRight:
			// The checks run in order name, age, height, weight; the first blank one shows a toast
			// and stops the save.
			if (nameEdit.getText().toString().trim().equals("")) {
				ToastUtils.show(this, "请输入姓名");
				return;
			}
			if (ageText.getText().toString().trim().equals("")) {
				ToastUtils.show(this, "请选择年龄");
				return;
			}
			if (heightText.getText().toString().trim().equals("")) {
				ToastUtils.show(this, "请选择身高");
				return;
			}
			if (weightText.getText().toString().trim().equals("")) {
				ToastUtils.show(this, "请选择体重");
				return;
			}
			// A weight of "0" or "0.0" is treated the same as no weight.
			if (weightText.getText().toString().trim().equals("0.0")|| 
					weightText.getText().toString().trim().equals("0")) {
				ToastUtils.show(this, "请选择体重");
				return;
			}
			// The loading dialog is shown only once validation passes, and the handlers in
			// submitUserInfo dismiss it.
			loadingDialog.show();
			submitUserInfo();
			break;
		}
	}

}
