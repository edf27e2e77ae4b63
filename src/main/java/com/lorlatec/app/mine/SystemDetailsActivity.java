/*
 * Shows one system message passed in the intent under "DATA_KEY": its title, a month/day/time
 * line, an image and its content. onCreate binds the views, configures the image loader and then
 * fills the views. bindData needs both earlier steps to have run. The title-bar back button
 * finishes the screen.
 */
package com.lorlatec.app.mine;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.mine.entity.SystemMessageEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.DateUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class SystemDetailsActivity extends BaseActivity {
	private TextView nameView, dateView, titleView, contentView;
	private ImageView iconView;
	private DisplayImageOptions displayOptions;
	/**
	 * ImageLoader.getInstance returns the library's shared instance, so the configuration applies
	 * beyond this screen.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_systemdetails);
		StatusBarUtils.setStatusBar(this);
		initViews();
		initImageLoader();
		bindData();
	}

	/**
	 * 初始化图片加载器
	 */
	private void initImageLoader() {
		// Must run before displayImage is called in bindData.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// The portrait drawable stands in while loading, for an empty uri and on failure. RGB_565
		// stores no alpha and uses half the memory of ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.portrait)
				.showImageForEmptyUri(R.drawable.portrait)
				.showImageOnFail(R.drawable.portrait)
				.cacheInMemory(true) // 启用内存缓存
				.cacheOnDisc(true)   // 启用外存缓存
				.considerExifParams(true) // 考虑EXIF参数
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	private void bindData() {
		SystemMessageEntity entity = (SystemMessageEntity)getIntent().getSerializableExtra("DATA_KEY");
		nameView.setText(entity.getTitle());
		
		// createtime is parsed as a long before formatting. The splits expect text shaped like
		// "03-07 09:15", giving month "03", date "07" and time "09:15". Leading zeros are then
		// stripped, so the view shows "3月7日  09:15".
		String[] dateTimeArray = DateUtils.formatTime(Long.parseLong(entity.getCreatetime())).split("-");
		String date = dateTimeArray[1].split(" ")[0];
		String time = dateTimeArray[1].split(" ")[1];
		String month = dateTimeArray[0].startsWith("0") ? dateTimeArray[0].substring(1) : dateTimeArray[0];
		String day = date.startsWith("0") ? date.substring(1) : date;
		dateView.setText(month + "月" + day + "日  " + time);
		
		iconView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The image URL is the server image base followed by the message's picurl.
		imageLoader.displayImage(UrlData.SERVER_IMAGE_URL + entity.getPicurl(), iconView, displayOptions);
		contentView.setText(entity.getContent());
	}

	private void initViews() {  
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		titleView = findView(R.id.textView_titleBarTitle);
		titleView.setText("悦邻家");
		nameView = findView(R.id.textview_name);
		dateView = findView(R.id.textview_date);
		iconView = findView(R.id.imageview_icon);
		contentView = findView(R.id.textview_content);
	}

	@Override
	public void onClick(View v) {
		// BaseActivity's handler runs first, then the back button finishes this screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		}
	}	
}
