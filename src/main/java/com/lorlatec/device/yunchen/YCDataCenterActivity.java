/*
 * Hosts two pages in a NotMoveViewPager: a chart fragment at index 0 and a list fragment at index
 * 1. The handpick and circle buttons switch between them through selectTab, which recolors the
 * buttons and moves the pager. Each tab tap refreshes the page it opens. Every activity result is
 * forwarded to the list fragment, and a successful edit result moves to the list page and reloads
 * it.
 */
package com.lorlatec.device.yunchen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.neighbor.adapter.NeighborFragmentAdapter;
import com.lorlatec.device.yunchen.fragment.TabYCChartFragment;
import com.lorlatec.device.yunchen.fragment.TabYCListFragment;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.NotMoveViewPager;

import java.util.ArrayList;

public class YCDataCenterActivity extends BaseActivity{
    // 控件对象
    private NotMoveViewPager viewPager;

    private Button handpickButton;
    private Button circleButton;

    // 选中的Tab
    private View selectedTab;

    private PopupWindow filterPopup;
    private PopupWindow sortPopup;

    private View headerView;
    private View filterAnchorView;

    /**
     * Both fragments are assigned in createFragments; chartFragment must exist before initViews
     * calls refresh on it.
     */
    private TabYCChartFragment chartFragment;
    private TabYCListFragment listFragment;

    // 右上角按钮
    private View rightButton;

    /**
     * onActivityResult reads the "success" extra only for results with this request code.
     */
    private static final int EDIT_REQUEST_CODE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ycdata_center);

        //设置沉浸状态栏
        StatusBarUtils.setImmersive(this);

        initViews();
    }

    private void initViews() {
        viewPager = findView(R.id.viewPager);

        handpickButton = findView(R.id.button_handpick);
        handpickButton.setOnClickListener(this);
        // Seeding selectedTab with the same button makes selectTab first reset it to white and
        // then turn it yellow, so the starting state matches a later tap.
        selectedTab = handpickButton;
        selectTab(selectedTab, 0);
        viewPager.setPagerMoving(false);
        // createFragments runs here, so the fragments exist only after this line; the
        // chartFragment.refresh() at the end of the method relies on that.
        viewPager.setAdapter(new NeighborFragmentAdapter(getSupportFragmentManager(), createFragments()));

        circleButton = findView(R.id.button_circle);
        circleButton.setOnClickListener(this);

        rightButton = findView(R.id.imageButton_titleBarRight);
        rightButton.setOnClickListener(this);

        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);

        chartFragment.refresh();
    }

    private ArrayList<Fragment> createFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();

        chartFragment = new TabYCChartFragment();
        fragments.add(chartFragment);

        listFragment = new TabYCListFragment();
        fragments.add(listFragment);

        return fragments;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();

                break;

            // 每次切换界面刷新
            case R.id.button_handpick:
                selectTab(v, 0);
                chartFragment.refresh();
                // Any open sort popup is closed when the user returns to the chart page.
                if (sortPopup != null && sortPopup.isShowing()) {
                    sortPopup.dismiss();
                }
                break;
            case R.id.button_circle:
                selectTab(v, 1);
                listFragment.refreshData();
            break;

            default:
                break;
        }
    }

    /**
     * 切换Tab
     *
     * @param tab
     * @param index
     */
    private void selectTab(View tab, int index) {
        // Only the previously selected button is reset, so at most one button is selected and
        // yellow at a time.
        if (selectedTab == null) {
            selectedTab = tab;
        } else {
            selectedTab.setSelected(false);
            ((Button) selectedTab).setTextColor(getResources().getColor(R.color.white));
        }

        ((Button) tab).setTextColor(getResources().getColor(R.color.common_yellow_normal_baicheng));
        tab.setSelected(true);
        selectedTab = tab;

        viewPager.setCurrentItem(index);
    }


    public void resetFragmentData() {
        if (listFragment != null) {
            listFragment.resetData();
        }
        if (chartFragment != null) {
            chartFragment.release();
        }
    }

    /**
     * Refreshes only the visible page, chosen by pager index: 0 is the chart, and any other index
     * is the list.
     */
    public void refreshCurrentPage() {
        if (viewPager.getCurrentItem() == 0) {
            chartFragment.refresh();
        } else {
            listFragment.refreshData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result reaches the list fragment first, whatever its request code.
        if (listFragment != null) {
            listFragment.onActivityResult(requestCode, resultCode, data);
        }

        switch (requestCode) {
            case EDIT_REQUEST_CODE:
                // A null intent, or a "success" extra that is false or absent, leaves both pages
                // as they are.
                if (data != null && data.getBooleanExtra("success", false)) {
                    // 刷新列表
                    viewPager.setCurrentItem(1); // 切换到“列表”页
                    selectTab(circleButton, 1);

                    listFragment.resetData();
                    listFragment.refreshData();
                }
                break;
        }
    }
}
