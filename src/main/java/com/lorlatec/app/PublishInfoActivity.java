/*
 * Screen for composing and submitting a post: the user picks a post type, enters a title and body,
 * attaches up to six images, and accepts the posting rules. onCreate loads the post types from the
 * cache, removes two of them, builds the views and the type grid, then binds listeners. The type
 * grid and titleEdit share selectedPosition and selectedType, which the type click handler and
 * setupTypeList keep in step. Publishing validates the input and sends a request through
 * RequestManager, compressing any images on a worker thread first. The response or failure
 * callbacks delete those temporary files, hide the loading dialog and, on success, return a result
 * and finish.
 */
package com.lorlatec.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BasePhotoActivity;
import com.lorlatec.app.home.entity.HomeModuleResponseEntity;
import com.lorlatec.app.home.entity.HomeModuleResponseEntity.PostType;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.BitmapUtil;
import com.lorlatec.utils.CacheManager;
import com.lorlatec.utils.FileUtils;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.Logger;
import com.lorlatec.utils.LoggerFactory;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.ResponseDecoder;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.ViewCache;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.lorlatec.widget.picture.PictureSelection;
import com.lorlatec.widget.selectimagehelper.adapter.ImageGridAdapter;
import com.lorlatec.widget.selectimagehelper.widget.LimitMaxHeightGridView;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 发表一条帖子
 * 
 */
public class PublishInfoActivity extends BasePhotoActivity implements
		RequestCallback {

	/**
	 * Instance logger used for debug and response logging; the static Logger.log is also used for
	 * one-off messages.
	 */
	private Logger logger = LoggerFactory.getLogger();

	private Activity activity;
	private ImageButton backButton;
	private TextView titleText;
	private GridView typeGridView;
	private SimpleAdapter typeAdapter;
	private ArrayList<HashMap<String, Object>> typeItems;
	private EditText titleEdit;
	private EditText contentEdit;
	private LimitMaxHeightGridView imageGridView;
	private ImageGridAdapter<String> imageAdapter;
	private ArrayList<String> selectedImages;
	private Button publishButton;
	private ImageView checkImage;
	private TextView guizeText;
	private TextView agreeText;

	/**
	 * Index of the checked type cell; starting at 0 means the first remaining type is preselected
	 * when setupTypeList runs.
	 */
	private int selectedPosition = 0;
	private String selectedType;
	/**
	 * Upper bound on attached images, shared by the image grid adapter and by setMaxCount when
	 * opening the picker.
	 */
	private final int maxImageCount = 6;
	private ArrayList<PostType> postTypeList = new ArrayList<PostType>();

	private RequestManager requestSender;
	private LoadingDialog loadingDialog;
	/**
	 * Compressed image files written for the current upload, kept so deleteTempFiles can remove
	 * them after the request ends either way.
	 */
	private List<File> tempFiles;
	/**
	 * Starts true, so the rules checkbox is accepted and publishing is enabled unless the user
	 * unticks it.
	 */
	private boolean agreed = true;
	/**
	 * Caller tag from the launching intent; the values "main" and "camera" make back and destroy
	 * rebuild the type list.
	 */
	private String flag;

	/**
	 * The list returned by startCamera; startGallery then uses this same list object as
	 * postTypeList.
	 */
	private ArrayList<HomeModuleResponseEntity.PostType> postTypes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publishinfo);
		StatusBarUtils.setStatusBar(this);
		// The preference is read later by publishPost for the enterprise flag and the eid and mid
		// values.
		preference = MyPreference.getInstance(this);
		flag = getIntent().getStringExtra("flag");
		activity = this;
		startGallery();
	}

	@Override
	public void onDestroy() {
		// Checking for null first keeps the equals calls from failing when the intent carried no
		// flag.
		if (flag != null) {
			if (flag.equals("main") || flag.equals("camera")) {
				setupTypeList();
			}
		}
		super.onDestroy();
	}

	/**
	 * 加载帖子类型并初始化界面
	 */
	private void startGallery() {
		// Fills postTypes from the cache; the shown method never leaves it null, so the filtering
		// below always gets a list.
		startCamera();
		postTypeList = postTypes;

		if (postTypeList != null) {
			int len = postTypeList.size();
			// After a removal, the later items shift down by one, so both i and len are
			// decremented to re-check the same index. For example, in [A, X, B] with X removed at
			// i=1, i goes back to 0, then to 1, and B is examined.
			for (int i = 0; i < len; i++) {
				PostType postType = postTypeList.get(i);
				String type = postType.getType();
				if (type.equals("\u5168\u90e8")) {
					postTypeList.remove(i);
					len--;
					i--;
				} else if (type.equals("\u5173\u6ce8")) {
					postTypeList.remove(i);
					len--;
					i--;
				}
			}
		}
		Logger.log("type:" + postTypeList);
		Logger.log("photo size------------------------->"
				+ PictureSelection.bitmaps.size());
		// The order matters: setupTypeList may call applyTypeHint, which writes to titleEdit and
		// contentEdit, so the views must be found first. bindListeners also needs every view to be
		// non-null.
		initViews();
		setupTypeList();
		bindListeners();
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		// title bar
		backButton = (ImageButton) this
				.findViewById(R.id.imageButton_titleBarLeft);
		titleText = (TextView) this
				.findViewById(R.id.textView_titleBarTitle);
		titleText.setText(R.string.send_post);

		typeGridView = (GridView) this
				.findViewById(R.id.publish_info_gridview);
		titleEdit = (EditText) this
				.findViewById(R.id.publish_info_title_edittext);
		contentEdit = (EditText) this
				.findViewById(R.id.publish_info_content_edittext);
		publishButton = (Button) this
				.findViewById(R.id.publish_info_publish_btn);
		checkImage = (ImageView) this.findViewById(R.id.iv_fabu_check);
		guizeText = (TextView) this.findViewById(R.id.tv_fabu_guize);
		agreeText = (TextView) this.findViewById(R.id.tv_fabu_argee);
		// 图片
		imageGridView = (LimitMaxHeightGridView) findViewById(R.id.noScrollgridview);
		// The adapter is given this same list, so adding to or removing from selectedImages
		// followed by notifyDataSetChanged is enough to refresh the grid.
		selectedImages = new ArrayList<String>();
		imageAdapter = new ImageGridAdapter<String>(maxImageCount,
				selectedImages, activity, R.layout.item_tiezi_post) {
			@Override
			public ImageView getImageView(View view) {
				return (ImageView) ViewCache.findCachedView(view, R.id.item_grida_image);
			}

			@Override
			public String getImagePath(String item) {
				return item;
			}
		};
		imageGridView.setAdapter(imageAdapter);
	}

	/**
	 * 类型列表
	 */
	private void setupTypeList() {
		// Each map is built at the same index as its PostType, which lets the click handler look
		// up postTypeList by the adapter position.
		typeItems = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < postTypeList.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("radioIcon", R.drawable.publish_info_radiobutton_off);
			map.put("radioText", postTypeList.get(i).getType());
			typeItems.add(map);
		}
		typeAdapter = new SimpleAdapter(this, typeItems,
				R.layout.publish_info_gridview_item, new String[] { "radioIcon",
						"radioText" }, new int[] { R.id.item_RadioImg,
						R.id.item_RadioText });

		// A null check keeps this method usable from onDestroy or the back handler even if
		// initViews had not found the grid.
		if (typeGridView != null) {
			typeGridView.setAdapter(typeAdapter);
			typeGridView.requestFocus();
			TypeClickListener listener = new TypeClickListener();
			typeGridView.setOnItemClickListener(listener);
		}
		// With no post type cached (or none left after filtering) nothing is preselected.
		if (selectedPosition < postTypeList.size()) {
			setRadioChecked(typeAdapter, selectedPosition, true);
			selectedType = postTypeList.get(selectedPosition).getType();
		}
		if (selectedType != null && !selectedType.equals("")) {
			// Only the topic-type entry carries a fixed title into the title field; every other
			// type clears the title and makes it editable again.
			if (selectedType.equals("\u8bdd\u9898")) {
				String title = postTypeList.get(selectedPosition).getTitle();
				applyTypeHint(selectedType, title);
			} else {
				applyTypeHint(selectedType, null);
			}
		}
	}

	/**
	 * 绑定事件监听器
	 */
	private void bindListeners() {

		// 内容
		contentEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the scrolling parent from taking over the gesture so the multi-line body
				// can scroll itself. Returning false lets the EditText still handle the touch as
				// usual.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		checkImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the acceptance state. The publish button is disabled while unticked, and
				// validateInput also rejects the post if agreed is false.
				if (agreed) {
					checkImage.setBackgroundResource(R.drawable.xuanze1);
					agreeText.setTextColor(Color.parseColor("#D6D5D4"));
					agreed = false;
					publishButton.setEnabled(false);
				} else {
					checkImage.setBackgroundResource(R.drawable.xuanze);
					agreeText.setTextColor(Color.parseColor("#646464"));

					agreed = true;
					publishButton.setEnabled(true);
				}
			}
		});

		guizeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the shared web view on the posting rules page; the "tiezhi" flag is passed
				// for that activity to read.
				Intent intent = new Intent(PublishInfoActivity.this,
						CommonWebViewActivity.class);
				intent.putExtra("tiezhiurl", UrlData.TIEZI_GUIZHE);
				intent.putExtra("flag", "tiezhi");
				startActivity(intent);
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flag != null) {
					if (flag.equals("main") || flag.equals("camera")) {
						setupTypeList();
					}
				}
				finish();
			}
		});

		// 选择图片
		imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A position equal to the image count is the cell just past the last
						// image, which opens the picker. The limit is the space left, e.g. 2
						// images selected gives 6 − 2 = 4 more. Any lower position previews the
						// existing images starting at the one tapped.
						if (position == selectedImages.size()) {
							setMaxCount(maxImageCount - selectedImages.size());
							// 开启选择图片的对话框
							showPhotoDialog();
						} else {
							// 否则浏览图片
							previewImages(selectedImages, position);
						}
					}
				});

		// 发布
		publishButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Title and content are trimmed both here and in validateInput, so the posted text
				// matches what was validated.
				if (validateInput()) {
					String title = titleEdit.getText().toString().trim();
					String content = contentEdit.getText().toString().trim();
					publishPost(title, content);
				}
			}
		});
	}

	/**
	 * 从缓存读取帖子类型
	 */
	public ArrayList<HomeModuleResponseEntity.PostType> startCamera() {
		// Returns the cached post type list, or a new empty list when there is no cached entity or
		// no list in it.
		HomeModuleResponseEntity moduleList = CacheManager.getInstance(
				PublishInfoActivity.this).getHomeModuleEntity();
		if (moduleList != null) {
			postTypes = moduleList
					.getHdTypeV5_1();
		}
		if (postTypes == null) {
			postTypes = new ArrayList<PostType>();
		}
		return postTypes;
	}

	/**
	 * 类型单击事件监听器
	 */
	class TypeClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// 如果不是当前项，将之前一项设置为false
			if (selectedPosition != position && selectedPosition >= 0) {
				setRadioChecked(typeAdapter, selectedPosition, false);
			}

			selectedPosition = position;
			setRadioChecked(typeAdapter, position, true);

			// The type name is read back from the adapter map rather than from postTypeList, but
			// both hold the same string at the same index.
			HashMap<String, Object> item = (HashMap<String, Object>) typeAdapter
					.getItem(position);
			selectedType = (String) item.get("radioText");

			logger.debug("Type string:" + selectedType);

			if (selectedType != null && !selectedType.equals("")) {
				if (selectedType.equals("\u8bdd\u9898")) {
					// The adapter rows were built in postTypeList order, so selectedPosition
					// indexes the same PostType that was clicked.
					String title = postTypeList.get(selectedPosition)
							.getTitle();
					applyTypeHint(selectedType, title);
				} else {
					applyTypeHint(selectedType, null);
				}
			}
		}
	}

	/**
	 * 设置单选按钮是否被选中
	 */
	private void setRadioChecked(SimpleAdapter adapter, int position,
			boolean checked) {

		// The map is the same object stored in typeItems, so changing its icon value and notifying
		// makes SimpleAdapter re-bind that row with the new drawable.
		HashMap<String, Object> item = (HashMap<String, Object>) adapter
				.getItem(position);
		if (checked) {
			item.put("radioIcon", R.drawable.publish_info_radiobutton_on);
		} else {
			item.put("radioIcon", R.drawable.publish_info_radiobutton_off);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 根据类型应用提示信息
	 */
	private void applyTypeHint(String type, String title) {
		// A non-empty title is wrapped in hash marks and locked, e.g. "abc" becomes "#abc#" and
		// can't be edited; an empty title clears the field and lets the user type.
		if (title == null || title.equals("")) {
			titleEdit.setText(null);
			titleEdit.setFocusable(true);
			titleEdit.setFocusableInTouchMode(true);
		} else {
			titleEdit.setText("#" + title + "#");
			titleEdit.setFocusable(false);
			titleEdit.setFocusableInTouchMode(false);
		}

		// Each known type gets its own body hint. The topic type and any unmatched type both fall
		// back to the same generic hint.
		if (type.equals("\u4e92\u52a9")) {
			contentEdit.setHint(R.string.hint_huzhu_str);
		} else if (type.equals("\u6d3b\u52a8")) {
			contentEdit.setHint(R.string.hint_huodong_str);
		} else if (type.equals("\u4e8c\u624b")) {
			contentEdit.setHint(R.string.hint_ershou_str);
		} else if (type.equals("\u62fc\u8f66")) {
			contentEdit.setHint(R.string.hint_pinche_str);
		} else if (type.equals("\u5206\u4eab")) {
			contentEdit.setHint(R.string.hint_fenxiang_str);
		} else if (type.equals("\u517c\u804c")) {
			contentEdit.setHint(R.string.hint_jianzhi_str);
		} else if (type.equals("\u8bdd\u9898")) {
			contentEdit.setHint(R.string.hint_other_str);
		} else {
			contentEdit.setHint(R.string.hint_other_str);
		}
	}

	/**
	 * 验证输入
	 */
	private boolean validateInput() {

		// Checks run in a fixed order and stop at the first failure with a toast, so only one
		// message shows at a time.
		if (titleEdit.getText().toString().trim().equals("")) {
			ToastUtils.show(this, "\u6807\u9898\u4e0d\u80fd\u4e3a\u7a7a");
			return false;
		}

		// The minimum is 3 characters after trimming, so "ab" is rejected. A locked topic title
		// such as "#a#" already meets the minimum.
		if (titleEdit.getText().toString().trim().length() < 3) {
			ToastUtils.show(this, "\u6807\u9898\u4e0d\u80fd\u5c11\u4e8e3\u4e2a\u5b57");
			return false;
		}

		if (contentEdit.getText().toString().trim().equals("")) {
			ToastUtils.show(this, "\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
			return false;
		}

		if (contentEdit.getText().toString().trim().length() < 5) {
			ToastUtils.show(this, "\u5185\u5bb9\u4e0d\u80fd\u5c11\u4e8e5\u4e2a\u5b57");
			return false;
		}

		// Only the one escaped type requires at least one image; the other types may be posted as
		// text alone.
		if (selectedType != null && selectedType.trim().equals("\u6652\u56fe") && selectedImages.size() == 0) {
			ToastUtils.show(this, "\u8bf7\u81f3\u5c11\u9009\u62e9\u4e00\u5f20\u56fe\u7247");
			return false;
		}

		if (!agreed) {
			ToastUtils.show(this, "\u4eb2\uff0c\u540c\u610f\u672c\u89c4\u5219\u65b9\u53ef\u53d1\u5e03\uff01");
			return false;
		}

		return true;
	}

	@Override
	public void onPhotoTaken(String photoPath) {
		selectedImages.add(photoPath);
		imageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPhotoCropped(String photoPath) {
	}

	@Override
	public void onPhotosSelected(ArrayList<String> photoList) {
		// Picker results are appended to whatever is already selected; setMaxCount set before
		// opening the picker keeps the total within maxImageCount.
		selectedImages.addAll(photoList);
		imageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPhotosPreviewed(ArrayList<String> photos) {
		// Each path returned from the preview screen is removed from the selection.
		for (String photoPath : photos) {
			selectedImages.remove(photoPath);
		}
		imageAdapter.notifyDataSetChanged();
	}

	// -------------------------------------------------------------------------

	/**
	 * 发布
	 */
	private void publishPost(final String title, final String content) {
		// The dialog is shown before either branch, and hideLoading is called from both callbacks.
		showLoading();
		if (selectedImages == null || selectedImages.isEmpty()) {// 没有图片

			RequestParams params = HttpUtils.getCommonParams(activity);
			// etype is "0" for an enterprise account and "1" otherwise.
			if (preference.isEnterprise()) {
				params.put("etype", "0");
			} else {
				params.put("etype", "1");
			}
			params.put("eid", String.valueOf(preference.getEid())); // 企业ID
			params.put("mid", String.valueOf(preference.getMid())); // 会员ID
			params.put("type", selectedType); // 帖子类型
			params.put("title", title); // 标题
			params.put("content", content); // 内容

			if (requestSender == null) {
				requestSender = new RequestManager(activity, this);
			}

			HttpRequest request = new HttpRequest(UrlData.PUBLISH_TIEZI_URL,
					params, false);
			requestSender.sendRequest(request);
		} else {// 有图片 压缩图片，上传图片。
			// Decoding and compressing bitmaps is done off the UI thread; the request is then sent
			// from this worker thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					RequestParams params = HttpUtils
							.getCommonParams(activity);
					if (preference.isEnterprise()) {
						params.put("etype", "0");
					} else {
						params.put("etype", "1");
					}
					params.put("eid", String.valueOf(preference.getEid())); // 企业ID
					params.put("mid", String.valueOf(preference.getMid())); // 会员ID
					params.put("type", selectedType); // 帖子类型
					params.put("title", title); // 标题
					params.put("content", content); // 内容

					if (tempFiles == null) {
						tempFiles = new LinkedList<File>();
					}

					// A file that fails to compress is skipped, so the parameter names can have
					// gaps: if image 1 fails, only img0 and img2 are sent.
					for (int i = 0; i < selectedImages.size(); i++) {
						try {
							File file = createImageFile(
									selectedImages.get(i), i + "");
							params.put("img" + i, file);
							tempFiles.add(file);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if (requestSender == null) {
						requestSender = new RequestManager(activity,
								PublishInfoActivity.this);
					}

					HttpRequest request = new HttpRequest(
							UrlData.PUBLISH_TIEZI_URL, params, false);
					requestSender.sendRequest(request);

				}
			}).start();
		}
	}

	/**
	 * 图片压缩、保存、返回文件
	 */
	private File createImageFile(String path, String index) {
		// The file name is built from the BitmapUtil prefix plus an index-based part, so each
		// image in one upload gets a separate name.
		String newName = BitmapUtil.getFilePrefix()
				+ BitmapUtil.getFileIndex(index);
		Bitmap bitmap = BitmapUtil.decodeFile(path);
		return FileUtils
				.saveFile(BitmapUtil.compressBitmap(bitmap), newName);
	}

	@Override
	public void onPublishFailed(HttpRequest request, String content) {
		// Any failure is reported as a network problem regardless of the cause; temp files are
		// removed before the dialog is hidden.
		ToastUtils.show(this, R.string.network_is_disabled);

		deleteTempFiles();
		hideLoading();
	}

	@Override
	public void onPublishResponse(HttpRequest request, String content) {
		logger.log((Object) ("tiezi_result----->" + content));
		hideLoading();
		deleteTempFiles();

		// The body is decoded before parsing. A JSONException, including a missing score object on
		// success, is only printed, so the screen stays open with the loading dialog already
		// hidden.
		String jsonStr = ResponseDecoder.decode(content);
		try {
			JSONObject object = (JSONObject) new JSONTokener(jsonStr)
					.nextValue();
			int status = object.getInt("status");
			String msg = object.getString("msg");
			logger.log((Object) ("tiezi_result_status----->" + status));
			if (status == 0) {
				// 成功返回数据	
				int score_status = object.getJSONObject("score").getInt("status");
				String score_msg= object.getJSONObject("score").optString("msg","");
				// A score status of 0 shows the score message; any other score status shows the
				// main message.
				if(score_status == 0){
					ToastUtils.show(activity, score_msg);					
				}else{
					ToastUtils.show(activity, msg);					
				}
				Intent intent = new Intent();
				intent.putExtra("success", true);
				intent.putExtra("DATA_KEY", selectedType);
				// Result code 0 returns the success flag and the posted type to the caller.
				setResult(0, intent);
				finish();
			} else {
				ToastUtils.show(activity, msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除临时文件
	 */
	private void deleteTempFiles() {
		// Files that no longer exist are skipped, so calling this more than once does not fail.
		if (tempFiles != null && !tempFiles.isEmpty()) {
			for (File file : tempFiles) {
				if (file.exists()) {
					file.delete();
				}
			}
		}
	}

	/**
	 * 显示加载对话框
	 */
	private void showLoading() {
		// On the first call the dialog is created and shown. Later calls show it again only if it
		// is hidden and the activity is not finishing, which avoids showing a window on a closing
		// activity.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(activity);
			loadingDialog.show();
		} else {
			if (!loadingDialog.isShowing() && !activity.isFinishing()) {
				loadingDialog.show();
			}
		}
	}

	/**
	 * 隐藏加载对话框
	 */
	private void hideLoading() {
		// Safe to call when the dialog was never created or is already dismissed.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
