/*
 * Pages through in-memory bitmaps full-screen. The "type" extra picks the source:
 * SelectedPhotos.photos when it equals "update", and PictureSelection.bitmaps otherwise.
 * ImagePagerAdapter wraps that list and compresses each page's bitmap to PNG bytes for
 * UserInformationLookImgFragment. A text indicator shows the 1-based page and the total, and the
 * current page is kept across recreation through the saved state.
 */
package com.lorlatec.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.fragment.UserInformationLookImgFragment;
import com.lorlatec.utils.SelectedPhotos;
import com.lorlatec.widget.HackyViewPager;
import com.lorlatec.widget.picture.PictureSelection;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class UserInformationLookImgActivity extends FragmentActivity {
	public static final String imageIndexKey = "image_index";
	public static final String imageBitmapKey = "image_bitmap";
	public static final String imageCountKey = "image_count";
	private static final String positionStateKey = "STATE_POSITION";
	private int currentPosition;
	private int pageCount;
	private HackyViewPager pager;
	private TextView indicatorText;
	private String imageType = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_view_activity);
		// The starting page comes from imageIndexKey and defaults to 0.
		currentPosition = getIntent().getIntExtra(imageIndexKey, 0);
		imageType = getIntent().getStringExtra("type");
		pager = (HackyViewPager) findViewById(R.id.pager);
		if (imageType != null && imageType.equals("update")) {
			Log.d("imagesize=========", "" + SelectedPhotos.photos.size());
			ImagePagerAdapter adapter = new ImagePagerAdapter(
					getSupportFragmentManager(), SelectedPhotos.photos);
			pager.setAdapter(adapter);
			indicatorText = (TextView) findViewById(R.id.indicator);
		} else {
			ImagePagerAdapter adapter = new ImagePagerAdapter(
					getSupportFragmentManager(),
					PictureSelection.bitmaps);
			pager.setAdapter(adapter);
			indicatorText = (TextView) findViewById(R.id.indicator);
		}
		// This always starts at page 1. When setCurrentItem below moves to a later page, the
		// page-change listener rewrites the indicator.
		CharSequence text = getString(R.string.viewpager_indicator, 1, pager
				.getAdapter().getCount());
		indicatorText.setText(text);

		// 更新下标
		pager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// arg0 is zero-based, so selecting arg0 = 2 of 5 pages shows 3 and 5.
				CharSequence text = getString(R.string.viewpager_indicator,
						arg0 + 1, pager.getAdapter().getCount());
				indicatorText.setText(text);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
		// A saved position overrides the intent index, so recreation returns to the page last
		// shown.
		if (savedInstanceState != null) {
			currentPosition = savedInstanceState.getInt(positionStateKey);
		}
		pager.setCurrentItem(currentPosition);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The pager's live position is stored so that onCreate can restore it.
		outState.putInt(positionStateKey, pager.getCurrentItem());
	}

	/**
	 * PNG is lossless, so the quality argument 100 has no effect. A null bitmap yields null bytes.
	 */
	private byte[] bitmapToBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] bytes = baos.toByteArray();
		return bytes;
	}

	private Bitmap bytesToBitmap(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public List<Bitmap> bitmaps;

		public ImagePagerAdapter(FragmentManager fm, List<Bitmap> bitmaps) {
			super(fm);
			this.bitmaps = bitmaps;
		}

		@Override
		public int getCount() {

			// A null source list is shown as zero pages.
			return bitmaps == null ? 0 : bitmaps.size();
		}

		@Override
		public Fragment getItem(int position) {
			// The shared list is read live on each call, so changes to it affect pages created
			// later. Every page creation re-encodes its bitmap.
			Bitmap bmp = (Bitmap) bitmaps.get(position);
			return UserInformationLookImgFragment.newInstance(bitmapToBytes(bmp));
		}
	}
}
