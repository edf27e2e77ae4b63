package com.lorlatec.widget.convenientbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorlatec.widget.convenientbanner.adapter.CBViewPagerAdapter;
import com.lorlatec.widget.convenientbanner.holder.HolderCreator;
import com.lorlatec.widget.convenientbanner.holder.ResourceHolderView;
import com.lorlatec.widget.convenientbanner.listener.OnBannerItemClickListener;

import java.util.List;

/**
 * 广告轮播：a ViewPager of pages with a row of dots at the bottom. The pages turn by themselves
 * every interval once startTurning is called (only with more than one page), pause while a finger
 * is down and resume when it lifts. Without an exact height the banner is 2/5 of its width high.
 *
 * @param <T> the data of one page (for ResourceHolderView, the picture address)
 */
public class ConvenientBanner<T> extends RelativeLayout {

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CBViewPagerAdapter<T> pageAdapter;
    private List<T> datas;
    private OnBannerItemClickListener onItemClickListener;
    private long turningInterval;
    /** startTurning was called and stopTurning not since. */
    private boolean turning;
    /** The pages move by themselves right now (turning, not paused by a touch or detach). */
    private boolean running;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            int count = pageAdapter == null ? 0 : pageAdapter.getCount();
            if (count > 1) {
                int next = (viewPager.getCurrentItem() + 1) % count;
                // Back to the first page without the long backwards slide.
                viewPager.setCurrentItem(next, next != 0);
            }
            handler.postDelayed(this, turningInterval);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(ViewCompat.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicatorLayout, lp);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    /**
     * Sets the pages: one holder from the creator for each item of datas. datas stays the
     * caller's list; after changing it, set the pages again.
     */
    public ConvenientBanner<T> setPages(HolderCreator<? extends ResourceHolderView> holderCreator, List<T> datas) {
        this.datas = datas;
        pageAdapter = new CBViewPagerAdapter<T>(holderCreator, datas);
        pageAdapter.setOnItemClickListener(onItemClickListener);
        viewPager.setAdapter(pageAdapter);
        buildIndicators();
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnBannerItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        if (pageAdapter != null) {
            pageAdapter.setOnItemClickListener(onItemClickListener);
        }
        return this;
    }

    /**
     * Starts turning the pages every interval milliseconds. Calling it again only changes the
     * interval; there is never more than one timer.
     */
    public ConvenientBanner<T> startTurning(long interval) {
        turningInterval = interval > 0 ? interval : 3000;
        turning = true;
        resume();
        return this;
    }

    public void stopTurning() {
        turning = false;
        pause();
    }

    private void resume() {
        handler.removeCallbacks(turnTask);
        running = turning;
        if (running) {
            handler.postDelayed(turnTask, turningInterval);
        }
    }

    private void pause() {
        running = false;
        handler.removeCallbacks(turnTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            pause();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            resume();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        pause();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int height = MeasureSpec.getSize(widthMeasureSpec) * 2 / 5;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void buildIndicators() {
        indicatorLayout.removeAllViews();
        int count = datas == null ? 0 : datas.size();
        if (count <= 1) {
            indicatorLayout.setVisibility(GONE);
            return;
        }
        indicatorLayout.setVisibility(VISIBLE);
        int size = dp(6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = dp(3);
            indicatorLayout.addView(dot, lp);
        }
        selectIndicator(viewPager.getCurrentItem());
    }

    private void selectIndicator(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            indicatorLayout.getChildAt(i).setBackgroundDrawable(shape);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
