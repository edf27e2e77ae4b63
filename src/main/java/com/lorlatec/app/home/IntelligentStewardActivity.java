/*
 * Shows a smart-home menu with four rows that each open a fixed web page, plus a back button that
 * finishes the activity. The title comes from the launching intent's "module_title_key" extra when
 * present, otherwise from a string resource. Every click goes to the single onClick, which maps
 * the row id to its URL constant and hands it to openWebPage. openWebPage starts
 * CommonWebViewActivity2.
 */
package com.lorlatec.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.CommonWebViewActivity2;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.entity.WebIntentEntity;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;

/**
 * 智能管家
 */
public class IntelligentStewardActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_intelligent_steward);
        StatusBarUtils.setStatusBar(this);
        initViews();
    }

    private void initViews() {
        TextView textView_titleBarTitle = findView(R.id.textView_titleBarTitle);
        //如果界面传递了module_title_key
        if (getIntent().hasExtra("module_title_key")) {
            textView_titleBarTitle.setText(getIntent().getStringExtra("module_title_key"));
        } else {
            textView_titleBarTitle.setText(R.string.title_intelligent_steward);
        }
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        findView(R.id.relativeLayout_smartLight).setOnClickListener(this);
        findView(R.id.relativeLayout_smartWristband).setOnClickListener(this);
        findView(R.id.relativeLayout_smartOutlet).setOnClickListener(this);
        findView(R.id.relativeLayout_smartMonitor).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any id not registered in initViews falls through with no action.
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.relativeLayout_smartLight:
                openWebPage(UrlData.URL_SMART_LIGHT);
                break;
            case R.id.relativeLayout_smartWristband:
                openWebPage(UrlData.URL_SMART_WRISTBAND);
                break;
            case R.id.relativeLayout_smartOutlet:
                openWebPage(UrlData.URL_SMART_OUTLET);
                break;
            case R.id.relativeLayout_smartMonitor:
                openWebPage(UrlData.URL_SMART_MONITOR);
                break;
        }
    }

    private void openWebPage(String url) {
        Intent intent = new Intent(this, CommonWebViewActivity2.class);
        // The URL is passed wrapped in a WebIntentEntity under the "webIntentEntity" key, not as a
        // plain string extra.
        intent.putExtra("webIntentEntity", new WebIntentEntity(url));
        startActivity(intent);
    }
}
