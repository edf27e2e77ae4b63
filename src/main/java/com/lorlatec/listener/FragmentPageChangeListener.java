/*
 * Highlights the dot for the selected page of a fragment pager. The page position is reduced
 * modulo the dot count. The chosen dot gets the active drawable and every other dot gets the
 * inactive one. style 0 selects one drawable pair and any other value selects the other pair.
 */
package com.lorlatec.listener;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.lorlatec.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 切换page时改变样式
 */
public class FragmentPageChangeListener implements ViewPager.OnPageChangeListener {
    private AtomicInteger currentPage = new AtomicInteger(0);

    private int style = 0;

    private ImageView[] dotViews;

    public FragmentPageChangeListener(ImageView[] dotViews, int style) {
        this.dotViews = dotViews;
        this.style = style;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only records the selection; the dots are then restyled from position alone.
        currentPage.getAndSet(position);
        for (int i = 0; i < dotViews.length; i++) {
            // 设置当前图片样式
            if (style == 0) {
                // The modulo lets positions beyond the dot count wrap around. With 3 dots,
                // position 4 lights dot 1. With an empty array the loop body never runs.
                dotViews[position % dotViews.length]
                        .setBackgroundResource(R.drawable.yuan);
            } else {
                dotViews[position % dotViews.length]
                        .setBackgroundResource(R.drawable.icon_dian02);
            }
            // Skips the active dot so it keeps the style set above.
            if (position % dotViews.length == i) {

            } else {
                // 去除原有样式
                if (style == 0) {
                    dotViews[i].setBackgroundResource(R.drawable.yuan1);
                } else {
                    dotViews[i].setBackgroundResource(R.drawable.icon_dian01);
                }
            }
        }
    }
}
