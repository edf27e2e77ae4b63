/*
 * Full-screen image pager. onCreate reads the URL list and picks a start page, where saved state
 * beats the extra and an out-of-range value falls back to 0. It then attaches an adapter that
 * builds one zoomable PhotoView per page. A page-change listener keeps the "n/total" indicator in
 * step. imageUrls is shared by the adapter and the indicator. Saving state records the current
 * page so a recreated screen reopens on it.
 */
package com.lorlatec.app;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.widget.HackyViewPager;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 全屏查看图片：左右滑动翻页，双指缩放，点击关闭。
 * <p>
 * Extras: "image_urls" (ArrayList&lt;String&gt;, the image URLs; a local path also works) and
 * "image_index" (int, the page to open on, default 0). An empty list closes the screen at once.
 */
public class PhotoViewActivity extends AppCompatActivity {

    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    /**
     * Bundle key for the page to restore after the activity is recreated.
     */
    private static final String STATE_POSITION = "state_position";

    private HackyViewPager pager;
    private TextView tvIndicator;
    private ArrayList<String> imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, since window features must be set
        // before content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);

        imageUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        // finish() does not end onCreate, so the return is needed to keep the pager setup from
        // running with no images.
        if (imageUrls == null || imageUrls.isEmpty()) {
            finish();
            return;
        }
        int position = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        if (savedInstanceState != null) {
            // A restored page overrides the start index. For example, extra 0 with a saved 3
            // reopens on page 3.
            position = savedInstanceState.getInt(STATE_POSITION, position);
        }
        // Guards against a bad index: with 5 images, both 5 and -1 become 0.
        if (position < 0 || position >= imageUrls.size()) {
            position = 0;
        }

        pager = (HackyViewPager) findViewById(R.id.vp_photo_view);
        tvIndicator = (TextView) findViewById(R.id.tv_photo_view_indicator);

        pager.setAdapter(new PhotoPagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        pager.setCurrentItem(position);
        // Setting the initial item may not fire onPageSelected, for example when it is already
        // page 0, so the indicator is also set directly.
        updateIndicator(position);
    }

    /**
     * "2/5" on the second of five pages; hidden for a single image.
     */
    private void updateIndicator(int position) {
        if (imageUrls.size() > 1) {
            tvIndicator.setVisibility(View.VISIBLE);
            // position is zero-based, hence the +1 for the shown number.
            tvIndicator.setText(getString(R.string.viewpager_indicator, position + 1, imageUrls.size()));
        } else {
            tvIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // pager is still null when onCreate ended early on an empty list, and then nothing is
        // saved.
        if (pager != null) {
            outState.putInt(STATE_POSITION, pager.getCurrentItem());
        }
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the PhotoView that instantiateItem returns, so an identity
            // check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // A single tap on the image closes the whole screen.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            String url = imageUrls.get(position);
            if (url != null && url.startsWith("/")) {
                url = "file://" + url;
            }
            ImageLoader2.getInstance().display(photoView, url);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, once the pager drops that page.
            container.removeView((View) object);
        }
    }
}
