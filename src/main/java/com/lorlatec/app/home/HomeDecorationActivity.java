/*
 * Hosts two fragment pages, a decoration plan and a household page, in a ViewPager under a pair of
 * tab labels and a cursor bar half the screen wide. onCreate builds the fragment list before the
 * views, because the adapter created in initViews takes that list. TabPageListener keeps the
 * selected tab label in step with the page. While the pager is dragged or settling, the listener
 * slides the cursor through moveCursor from the start offset it records on each scroll-state
 * change. The scroll state and both indices are static, so every instance of this activity shares
 * them.
 */
package com.lorlatec.app.home;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.home.adapter.HomeDecorationTabFragmentAdapter;
import com.lorlatec.app.home.fragment.TabDecoratePlanFragment;
import com.lorlatec.app.home.fragment.TabHouseholdFragment;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;

import java.util.ArrayList;

public class HomeDecorationActivity extends BaseActivity implements View.OnClickListener {

    private TextView cursorText;
    private ViewPager viewPager;
    /**
     * Half the screen width in pixels, which is the distance the cursor travels between the two
     * tabs.
     */
    private float halfScreenWidth;
    private static final int TAB_COUNT = 2;
    /**
     * Pages in adapter order, with the plan at index 0 and the household page at index 1;
     * initFragments clears the list first, so a repeat call does not double the pages.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    private TabDecoratePlanFragment planFragment;//方案内容
    private TabHouseholdFragment householdFragment;//家居内容

    /**
     * Last state passed to onPageScrollStateChanged, using the ViewPager values 0 idle, 1 dragging
     * and 2 settling; being static, it is shared across instances.
     */
    private static int scrollState;
    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_SETTLING = 2;
    /**
     * selectedIndex sets cursorStartX, and previousIndex copies it on each scroll-state change so
     * it can be matched against the page position while settling.
     */
    private static int selectedIndex = 0;
    private static int previousIndex = 0;
    /**
     * Cursor translation in pixels at the start of the current scroll, equal to selectedIndex
     * times halfScreenWidth.
     */
    private float cursorStartX;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_decoration_frame);
        StatusBarUtils.setStatusBar(this);

        initFragments();//初始Fragment

        initViews();

    }

    private void initFragments() {
        fragments.clear();
        planFragment = new TabDecoratePlanFragment();
        fragments.add(planFragment);
        householdFragment = new TabHouseholdFragment();
        fragments.add(householdFragment);
    }


    private void initViews() {
        ((TextView) getViewById(R.id.textView_titleBarTitle)).setText("家居装饰--家装新时尚");
        getViewById(R.id.imageButton_titleBarLeft).setOnClickListener(this);


        cursorText = getViewById(R.id.cursor_text);
        // Each tab, and so the cursor, gets an equal share of the screen width: 1080 px over 2
        // tabs gives 540.
        int width = getScreenWidth() / TAB_COUNT;
        halfScreenWidth = getScreenWidth() / 2f;
        int cursorHeight = (int) getResources().getDimension(R.dimen.cursor_height);
        android.view.ViewGroup.LayoutParams paramsText = cursorText.getLayoutParams();
        paramsText.height = cursorHeight;
        paramsText.width = width;
        cursorText.setLayoutParams(paramsText);

        TextView textView_tab0 = getViewById(R.id.textView_tab0);
        // Tab 0 starts selected to match the pager's first page; the listener's constructor also
        // selects it.
        textView_tab0.setSelected(true);
        TextView textView_tab1 = getViewById(R.id.textView_tab1);

        HomeDecorationTabFragmentAdapter fragmentAdapter = new HomeDecorationTabFragmentAdapter(getSupportFragmentManager(), fragments, this);
        viewPager = getViewById(R.id.viewPager_home_decoration);
        // A limit of 2 keeps both fragments alive while the other page is showing.
        viewPager.setOffscreenPageLimit(TAB_COUNT);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setOnPageChangeListener(new TabPageListener(textView_tab0, textView_tab1));

        textView_tab0.setOnClickListener(this);
        textView_tab1.setOnClickListener(this);
    }

    /**
     * Width of the default display in pixels, read fresh on each call.
     */
    public int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels; // 屏幕宽度（像素）
        return screenWidth;
    }

    /**
     * NewApi is suppressed because setTranslationX needs API 11 and the listener returns early
     * below that level. posOffsetPix / 2 is integer division, so a full 1080 px page scroll moves
     * the cursor 540 px, one tab. Example with 400 px of offset: true with start 0 gives 0 + 200 =
     * 200; false with start 540 gives 540 - (540 - 200) = 200.
     */
    @SuppressLint("NewApi")
    public void moveCursor(boolean offset, int posOffsetPix) {
        if (offset) {
            cursorText.setTranslationX(cursorStartX + posOffsetPix / 2);
        } else {
            cursorText.setTranslationX(cursorStartX - (halfScreenWidth - posOffsetPix / 2));
        }
    }

    @Override
    public void onClick(View v) {
        // A tab click scrolls the pager smoothly, and the listener's onPageSelected then updates
        // the labels; the title-bar back button closes the activity.
        switch (v.getId()) {
            case R.id.textView_tab0:
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.textView_tab1:
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
        }
    }

    /**
     * Keeps the selected state of the two tab labels and the cursor position in step with the
     * pager.
     */
    class TabPageListener extends ViewPager.SimpleOnPageChangeListener {
        private TextView firstTab, secondTab;
        /**
         * Label currently marked selected; it is null until the first updateSelectedTab call.
         */
        private View currentTab;

        public TabPageListener(TextView firstTab, TextView secondTab) {
            this.firstTab = firstTab;
            this.secondTab = secondTab;
            updateSelectedTab(0);
        }

        @Override
        public void onPageSelected(int position) {
            updateSelectedTab(position);
        }

        @Override
        public void onPageScrolled(int position, float posOffset, int posOffsetPix) {
            // setTranslationX does not exist below Honeycomb, so the cursor is left in place.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                return;// 小于3.0的版本直接返回
            }
            // A zero offset means the page sits exactly in place, so nothing moves.
            if (posOffsetPix == 0) {
                // 结束滚动显示
            } else {
                // While dragging, the position is compared with selectedIndex; while settling, it
                // is compared with previousIndex, recorded when settling began.
                if (scrollState == STATE_DRAGGING) { // 拖动头标条
                    moveCursor(selectedIndex == position, posOffsetPix);
                } else if (scrollState == STATE_SETTLING) { // 头标条归位
                    moveCursor(previousIndex == position, posOffsetPix);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                return;// 小于3.0的版本直接返回
            }
            // Captured at each state change so that the following onPageScrolled calls move the
            // cursor relative to this start.
            cursorStartX = selectedIndex * halfScreenWidth;
            scrollState = state;
            previousIndex = selectedIndex;
        }

        /**
         * Deselects the previous label and selects the one for position; positions other than 0
         * and 1 leave currentTab unchanged, so that label ends up selected again.
         */
        private void updateSelectedTab(int position) {
            if (currentTab != null) {
                currentTab.setSelected(false);
            }
            switch (position) {
                case 0:
                    currentTab = firstTab;
                    break;
                case 1:
                    currentTab = secondTab;
                    break;
            }

            if (currentTab != null) {
                currentTab.setSelected(true);
            }
        }
    }
}
