/*
 * Shows the user's repair records as three swipeable tabs, each backed by its own
 * PropertyRepairRecordFragment. initPresenter injects the presenter through the application's
 * repair component. initView builds the titles, fragments and pager adapter and links the
 * TabLayout to the pager. onResume then reshapes the tab strip by reflection, which assumes the
 * tabs already exist. The @BindView fields are filled by PropertyRepairRecordActivity_ViewBinding.
 */
package com.lorlatec.app.wuye_repair;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lorlatec.R;
import com.lorlatec.app.EstateApplication;
import com.lorlatec.app.wuye_repair.adapter.PropertyRepairRecordPagerAdapter;
import com.lorlatec.app.wuye_repair.contract.EmptyContract;
import com.lorlatec.app.wuye_repair.base.BaseMvpActivity;
import com.lorlatec.app.wuye_repair.module.RepairTicketModule;
import com.lorlatec.app.wuye_repair.presenter.PropertyRepairPresenter;
import com.lorlatec.app.wuye_repair.widget.SwipeBackViewPager;
import com.lorlatec.utils.DensityUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class PropertyRepairRecordActivity extends BaseMvpActivity<PropertyRepairPresenter> implements EmptyContract.View2 {


    @BindView(R.id.rl_navigation)
    RelativeLayout rlNavigation;
    @BindView(R.id.toolbar_title)
    AppCompatTextView toolbarTitle;
    @BindView(R.id.title_line)
    View titleLine;
    @BindView(R.id.record_tab_layout)
    TabLayout recordTabLayout;
    @BindView(R.id.record_viewpager)
    SwipeBackViewPager recordViewpager;

    /**
     * Holds one fragment per tab in tab order; it is filled in initView and handed to the pager
     * adapter.
     */
    private ArrayList<PropertyRepairRecordFragment> recordFragments;




    @Override
    public void showError(String msg) {

    }

    @Override
    public Context getContext() {
        // Returns the activity field inherited from the base class, not a new context.
        return activity;
    }

    @Override
    public void initPresenter() {
        // Builds a RepairTicketModule around this view and lets the subcomponent inject this
        // activity's dependencies.
        EstateApplication.getAppInstance().getRepairComponent().propertyRepairRecordSubcomponent(new RepairTicketModule(this)).injectPropertyRepairRecordActivity(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_proper_repair_record;
    }

    @Override
    public void initView() {
        initToolbar(R.string.repair_record);
        titleLine.setVisibility(View.VISIBLE);

        // The length of this array sets how many fragments are created, so a new tab needs a title
        // here.
        String[] tabTitles = new String[3];
        tabTitles[0] = getString(R.string.tablayout_one);
        tabTitles[1] = getString(R.string.tablayout_two);
        tabTitles[2] = getString(R.string.tablayout_three);


        recordFragments = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            // Each fragment gets a 1-based string argument: tab 0 receives "1", tab 1 "2" and tab
            // 2 "3".
            PropertyRepairRecordFragment fragment = PropertyRepairRecordFragment.newInstance(i + 1 + "");
            recordFragments.add(fragment);
        }


        PropertyRepairRecordPagerAdapter adapter = new PropertyRepairRecordPagerAdapter(getSupportFragmentManager(), recordFragments, this, tabTitles);
        // With only three pages, any limit of 2 or more keeps every page's fragment alive while
        // swiping, so 7 has the same effect.
        recordViewpager.setOffscreenPageLimit(7);
        recordViewpager.setAdapter(adapter);
        // Fixed mode spreads the three tabs across the full width instead of scrolling them.
        recordTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Creates the tabs from the adapter's page titles and keeps tab selection and the current
        // page in step.
        recordTabLayout.setupWithViewPager(recordViewpager);
    }

    @Override
    public void initData() {


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, after initView has created the tabs, and asks for 30 dp on each
        // side of each tab.
        setTabMargins(recordTabLayout, 30, 30);
    }

    // Reaches the TabLayout's private tab strip by reflection to give every tab equal weight and margins.
    public void setTabMargins(TabLayout tabLayout, int marginStart, int marginEnd) {
        try {
            // getDeclaredField looks only at the exact runtime class, so this works only for a
            // plain TabLayout; design 28 names its private tab strip slidingTabIndicator.
            // Otherwise the exception is logged and the tabs keep their default layout.
            Field field = tabLayout.getClass().getDeclaredField("slidingTabIndicator");
            field.setAccessible(true);
            LinearLayout layout = (LinearLayout) field.get(recordTabLayout);
            // Each child of the strip is one tab view; each one gets the same treatment.
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // A width of 0 with weight 1 makes the tabs share the strip's width equally;
                // padding was removed above so only the margins set the spacing.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                // The dp values are converted to pixels for the current screen before being used
                // as margins.
                params.setMarginStart(DensityUtils.dp2px(this, marginStart));
                params.setMarginEnd(DensityUtils.dp2px(this, marginEnd));

                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (NoSuchFieldException e) {
            // Both reflection failures are only printed, so the screen still opens with the
            // default tab layout.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


    }
}
