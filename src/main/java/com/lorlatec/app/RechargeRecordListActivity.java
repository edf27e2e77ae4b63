/*
 * Shows two record lists as tabs, each a fragment in a swipeable view pager under a shared title
 * bar. ButterKnife fills the view fields in onCreate before setupTabs uses them. Leaving the
 * screen by the title-bar button or the back key can send a balance-refresh broadcast, depending
 * on the "tag" extra.
 */
package com.lorlatec.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.fragment.RechargeRecordFragment;
import com.lorlatec.app.fragment.RedpackageRechargeRecordFragment;
import com.lorlatec.app.wuye_repair.widget.SwipeBackViewPager;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.CommonFragmentPagerAdapter;

import java.util.ArrayList;

public class RechargeRecordListActivity extends BaseActivity {
    @BindView(R.id.record_tab_layout)
    TabLayout recordTabLayout;
    @BindView(R.id.record_viewpager)
    SwipeBackViewPager recordViewpager;
    @BindView(R.id.imageButton_titleBarLeft)
    ImageButton imageButtonTitleBarLeft;
    private ArrayList<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_record_mainlist);

        // Must follow setContentView so the views exist, and precede setupTabs, which uses the
        // bound fields.
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBar(RechargeRecordListActivity.this);
        setupTabs();
    }

    private void setupTabs() {
        imageButtonTitleBarLeft.setOnClickListener(backClickListener);
        setTitleText(R.string.wallet_record);
        //tab显示内容
        String[] tabTitles = {"充值记录", "红包记录"};

        fragments = new ArrayList<>();
        // Fragment order must match tabTitles: index 0 is the recharge list created with "1",
        // index 1 the red-packet list created with "2".
        fragments.add(RechargeRecordFragment.newInstance("1"));
        fragments.add(RedpackageRechargeRecordFragment.newInstance("2"));
        CommonFragmentPagerAdapter pagerAdapter = new CommonFragmentPagerAdapter<>
                (getSupportFragmentManager(), fragments, this, tabTitles);
        // With only two pages, a limit of 3 keeps both fragments alive while the user switches
        // tabs.
        recordViewpager.setOffscreenPageLimit(3);
        recordViewpager.setAdapter(pagerAdapter);
        recordTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Tab labels are taken from the adapter, so this call comes after setAdapter.
        recordTabLayout.setupWithViewPager(recordViewpager);
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imageButton_titleBarLeft:
                    // Routed through onBackPressed so that the title-bar button also runs the
                    // broadcast logic below.
                    onBackPressed();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // The superclass call starts finishing the activity first; the Intent extras can still be
        // read and the broadcast still sent afterwards.
        super.onBackPressed();
        String tag = getIntent().getStringExtra("tag");
        if (tag != null) {
            Intent intent;
            // Both known tags send the same "com.update.balance" broadcast; a null tag or any
            // other value sends nothing.
            switch (tag) {
                case "is_from_legou_pay":
                    //通知刷新钱包余额
                    intent = new Intent("com.update.balance");
                    sendBroadcast(intent);
                    break;
                case "is_from_select_pay":
                    intent = new Intent("com.update.balance");
                    sendBroadcast(intent);
                    break;
            }
        }
    }
}
