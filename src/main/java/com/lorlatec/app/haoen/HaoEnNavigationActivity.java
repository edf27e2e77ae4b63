/*
 * A guide screen offering to buy or to bind a device. After ButterKnife binds the views the title
 * text is set, and clicks on the back button and the two options all reach onClick. Back finishes
 * the screen and buy only shows a toast. Bind opens the scan screen when dataSave's verify state
 * is "true" and the verification screen otherwise, then finishes this screen.
 */
package com.lorlatec.app.haoen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;

/**
 *  好恩 购买/绑定 引导界面
 */

public class HaoEnNavigationActivity extends BaseActivity {

    @BindView(R.id.imageButton_titleBarLeft)
    ImageButton imageButtonTitleBarLeft;
    @BindView(R.id.textView_titleBarTitle)
    TextView textViewTitleBarTitle;
    @BindView(R.id.haoen_now_buy)
    RelativeLayout haoenNowBuy;
    @BindView(R.id.haoen_now_bound)
    RelativeLayout haoenNowBound;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_bound_haoen);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.bind(this);
        initTitle();
    }

    /**
     * 初始化 title
     */
    private void initTitle() {
        textViewTitleBarTitle.setText(R.string.haoen_smart_title_name);
    }

    @OnClick({R.id.haoen_now_buy, R.id.haoen_now_bound, R.id.imageButton_titleBarLeft})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.haoen_now_buy:
                //TODO 跳到购物
                ToastUtils.show(this, "跳购买页面");
                break;
            case R.id.haoen_now_bound:
                 // Only the exact string "true" opens the scanner; any other value leads to number
                 // verification first.
                 if (dataSave.getHaoenVerifyState().equals("true")){
                     //扫描界面
                     Intent scanIntent = new Intent(getApplicationContext(), HaoenScanCaptureActivity.class);
                     scanIntent.putExtra("haoen_scan_type", "haoen_Scan");
                     startActivity(scanIntent);
                 }
                else {
                     startActivity(new Intent(this,HaoEnVerificationNumberActivity.class));
                 }
                // Runs after either screen is started, so this guide is removed from the back
                // stack.
                finish();
                break;
        }
    }

}
