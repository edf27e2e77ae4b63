/*
 * Shows the guide pages in a ViewPager: one centered TextView per entry of PAGE_TEXTS, with a row
 * of dots under them. Each page change updates the dots and shows the start button only on the
 * last page. Start, skip and the back key all end the same way. The guide is marked as seen, and
 * unless the screen was opened from Settings, the next screen comes from
 * WelcomeActivity.nextIntent before this one finishes.
 */
package com.lorlatec.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.listener.FragmentPageChangeListener;
import com.lorlatec.utils.MyPreference;

/**
 * 功能引导: a few guide pages, then on. On first start (from WelcomeActivity) it marks the guide
 * as seen and goes on to the estate chooser or the main screen; from Settings ("tag" = "1") it
 * only closes.
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

    /** The guide pages' texts, one page each. */
    private static final int[] PAGE_TEXTS = {
            R.string.start_guide_page1, R.string.start_guide_page2, R.string.start_guide_page3};

    private ViewPager viewPager;
    private Button startButton;
    private boolean fromSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Only the exact string "1" counts. A missing tag gives false, so the guide acts as the
        // first-start guide.
        fromSetting = "1".equals(getIntent().getStringExtra("tag"));

        viewPager = (ViewPager) findViewById(R.id.viewPager_guide);
        startButton = (Button) findViewById(R.id.button_guide_start);
        startButton.setOnClickListener(this);
        findViewById(R.id.textView_guide_skip).setOnClickListener(this);

        LinearLayout dotsLayout = (LinearLayout) findViewById(R.id.linearLayout_guide_dots);
        // One dot per page. The first dot starts with the yuan drawable and the others with yuan1,
        // matching page 0 being shown first.
        final ImageView[] dots = new ImageView[PAGE_TEXTS.length];
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(this);
            dots[i].setBackgroundResource(i == 0 ? R.drawable.yuan : R.drawable.yuan1);
            // Each dot is 15 by 15 pixels with 8 pixels of margin on either side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.setMargins(8, 0, 8, 0);
            dotsLayout.addView(dots[i], params);
        }

        viewPager.setAdapter(new GuidePagerAdapter());
        viewPager.addOnPageChangeListener(new FragmentPageChangeListener(dots, 0));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showStartButton(position);
            }
        });
        // onPageSelected does not fire for the initial page, so page 0's state is set by hand.
        // With three texts the button stays invisible until position 2.
        showStartButton(0);
    }

    /** The start button shows on the last page only. */
    private void showStartButton(int position) {
        startButton.setVisibility(position == PAGE_TEXTS.length - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_guide_start:
            // Skip and start both end the guide the same way, so skipping also marks the guide as
            // seen.
            case R.id.textView_guide_skip:
                finishGuide();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called; finishGuide does the finishing. Back therefore acts like skip,
        // including the step to the next screen on first start.
        finishGuide();
    }

    private void finishGuide() {
        // The flag is cleared on both routes, including when the guide was reopened from Settings.
        MyPreference.getInstance(this).setOpenGuide(false);
        if (!fromSetting) {
            // Same order as the welcome screen: the guide is now seen, so this is the estate
            // chooser or the main screen.
            startActivity(WelcomeActivity.nextIntent(this, getIntent()));
        }
        finish();
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGE_TEXTS.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the TextView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are built in code, not inflated. setTextSize(20) is in scaled pixels.
            TextView page = new TextView(GuideActivity.this);
            page.setGravity(Gravity.CENTER);
            page.setTextSize(20);
            page.setText(PAGE_TEXTS[position]);
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same TextView that instantiateItem added for this position.
            container.removeView((View) object);
        }
    }
}
