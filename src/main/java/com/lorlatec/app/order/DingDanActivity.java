/*
 * Builds a two-page tab screen: the two order-list fragments go into a ViewPager through
 * CommonFragmentPagerAdapter, and a fixed-width TabLayout is bound to that pager.
 */
package com.lorlatec.app.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.fragment.DingDanGanXiFragment;
import com.lorlatec.app.fragment.DingDanQingXiFragment;
import com.lorlatec.entity.StaticData;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.CommonFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 订单中心 › 干洗/清洗订单: the member's dry-cleaning orders (DingDanGanXiFragment) and cleaning
 * orders (DingDanQingXiFragment), one tab each.
 */
public class DingDanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_record_mainlist);
        StatusBarUtils.setStatusBar(this);
        setTitleText(R.string.order_kind_cleaning);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new DingDanGanXiFragment());
        fragments.add(new DingDanQingXiFragment());
        // Titles pair with fragments by index, so this array must stay in the same order as the
        // fragments list.
        String[] tabTitles = {StaticData.PAYER_GANXI, StaticData.PAYER_HOMEAPPLIANCECLEANING};
        ViewPager pager = (ViewPager) findViewById(R.id.record_viewpager);
        // With a limit of 2 and only two pages, neither page is destroyed when switching tabs, so
        // each list keeps its state.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setAdapter(new CommonFragmentPagerAdapter<>(getSupportFragmentManager(), fragments, this, tabTitles));
        TabLayout tabs = (TabLayout) findViewById(R.id.record_tab_layout);
        tabs.setTabMode(TabLayout.MODE_FIXED);
        // Binding after setAdapter creates one tab per adapter page, in pager order.
        tabs.setupWithViewPager(pager);
    }
}
