/*
 * Shows one image in a zoomable view, taking its path or URL from the "image" extra and also
 * printing it as text. A background thread loads the bitmap through ImageLoader2 and posts it to
 * imageHandler, which runs on the main thread, closes the loading dialog and sets the bitmap.
 */
package com.lorlatec.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.widget.ZoomableImageView;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;

public class ShowWebImageActivity extends Activity {
	private String imagePath = null;

	private TextView imagePathText = null;
	private ZoomableImageView imageView = null;

	private LoadingDialog loadingDialog;

	/**
	 * Built during field setup on the main thread, so its messages are handled there, where views
	 * may be changed.
	 */
	private Handler imageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(loadingDialog != null)loadingDialog.dismiss();
			imageView.setImageBitmap((Bitmap) msg.obj);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_webimage);
		
		imagePath = getIntent().getStringExtra("image");
		
		imagePathText = (TextView) findViewById(R.id.show_webimage_imagepath_textview);
		imagePathText.setText(imagePath);
		
		
		imageView = (ZoomableImageView) findViewById(R.id.show_webimage_imageview);
		
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.obj = ImageLoader2.getInstance().loadBitmap(imagePath);
				imageHandler.sendMessage(msg);
			}
		}).start();

	}

	/**
	 * A load that ends after the screen is gone finds no dialog to close.
	 */
	@Override
	protected void onDestroy() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		// Drops any bitmap message still queued so handleMessage does not run against a destroyed
		// screen.
		imageHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
