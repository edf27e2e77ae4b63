/*
 * Builds a navigation screen: applies the shared status-bar style, sets the title text and sends
 * the back button and six tile layouts to one click handler. That handler dispatches on view id,
 * and the back button finishes the activity.
 */
package com.lorlatec.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;

/**
 * 智慧生活导航
 */
public class SmartHomeGuidanceActivity extends Activity implements View.OnClickListener {

    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_home_guidance);
        StatusBarUtils.setStatusBar(this);

        titleText = (TextView)findViewById(R.id.textView_titleBarTitle);
        titleText.setText("智慧生活");

        // Every view shares this activity as its listener, so onClick tells them apart by view id.
        findViewById(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        findViewById(R.id.ll_jiankong).setOnClickListener(this);
        findViewById(R.id.ll_jiaju).setOnClickListener(this);
        findViewById(R.id.ll_xiaoqu).setOnClickListener(this);
        findViewById(R.id.ll_jiankang).setOnClickListener(this);
        findViewById(R.id.ll_shouji).setOnClickListener(this);
        findViewById(R.id.ll_qiche).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
        }
    }
}
