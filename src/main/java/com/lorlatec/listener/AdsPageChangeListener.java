/*
 * Drives a looping ad carousel in which page 0 and page pageCount-1 act as edge copies and the
 * real ads sit at pages 1 to pageCount-2. onPageSelected records the real page in the shared
 * AtomicInteger, moves the enabled-off marker to the matching indicator dot and remembers the
 * position. When the pager comes to rest after a settle on an edge page, onPageScrollStateChanged
 * jumps without animation to the real page at the opposite end. With pageCount 5, landing on 4
 * jumps to 1 and landing on 0 jumps to 3.
 */
package com.lorlatec.listener;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.lorlatec.utils.LogUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class AdsPageChangeListener implements ViewPager.OnPageChangeListener {

    // 底部小点图片
    private LinearLayout indicatorLayout;

    // 广告栏个数
    private int pageCount;

    private ViewPager viewPager;

    // 当前页面
    private AtomicInteger currentPage;

    /**
     * Last position seen by onPageSelected. It starts at 1, the first real page. It is only
     * updated while indicatorLayout is non-null, so the edge jump depends on that.
     */
    private int previousPosition = 1;
    /**
     * True only between a SETTLING state and the next DRAGGING state, so the edge jump happens
     * after a fling or animated move has finished, not while a finger still holds the pager.
     */
    boolean settling = false;

    public AdsPageChangeListener(LinearLayout indicatorLayout, AtomicInteger currentPage,
                                 ViewPager viewPager, int adCount) {
        super();
        this.indicatorLayout = indicatorLayout;
        if (indicatorLayout != null) {
            // Marks dot 0, which belongs to page 1, as current. A non-null layout must already
            // hold at least one child.
            this.indicatorLayout.getChildAt(0).setEnabled(false);
        }
        this.currentPage = currentPage;
        this.viewPager = viewPager;
        this.pageCount = adCount;
    }

    /**
     浏览状态
     public static final int SCROLL_STATE_IDLE = 0;//初始状态
     public static final int SCROLL_STATE_DRAGGING = 1;//手指拖动
     public static final int SCROLL_STATE_SETTLING = 2;//手指离开屏幕后viewPager会继续运动一段距离
     */
    @Override
    public void onPageScrollStateChanged(int status) {
        LogUtils.debug("status=", "status=" + status);
        switch (status) {
            case 0:
                // The last page mirrors the first real ad, so the jump targets page 1. The false
                // argument skips the animation, so the switch cannot be seen.
                if (previousPosition == pageCount - 1 && settling) {
                    currentPage.set(1);
                    viewPager.setCurrentItem(1, false);
                } else if (previousPosition == 0 && settling) {
                    currentPage.set(pageCount - 2);
                    viewPager.setCurrentItem(pageCount - 2, false);
                }
                break;
            case 1:
                settling = false;
                break;
            case 2:
                settling = true;
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (indicatorLayout != null) {
            // Edge pages change no dots and leave currentPage alone; the jump after settling then
            // selects a real page.
            if (position == 0 || position == pageCount - 1) {

            } else {
                LogUtils.debug("position=", "position=" + position);
                LogUtils.debug("previousPointPosition=", "previousPointPosition=" + previousPosition);
                currentPage.set(position);
                // 去掉前一个点的viewpager样式
                for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                    View dot = indicatorLayout.getChildAt(i);
                    if (dot != null)
                        dot.setEnabled(true);
                }
                // 设置当前的viewpager样式
                View dot = indicatorLayout.getChildAt(position - 1);
                if (dot != null)
                    dot.setEnabled(false);
            }
            previousPosition = position;
        }
    }
}
