/*
 * Fills the time line from the "data" extra when there is one and closes the screen when the
 * confirm button is tapped; every other click goes on to the base class.
 */
package com.lorlatec.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;

/**
 * 预约成功: shown after a housekeeping booking was accepted, with when the housekeeper can come
 * (the "data" extra).
 */
public class ServiceOrderOkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_order_ok);
        initTitleBar();
        setTitleText(R.string.service_order_ok_title);
        TextView timeView = findView(R.id.textView_service_order_time);
        String time = getIntent().getStringExtra("data");
        // A missing or empty extra hides the time line entirely, so the format string is never
        // shown with a blank in it.
        if (TextUtils.isEmpty(time)) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setText(getString(R.string.service_order_ok_time, time));
        }
        // The activity itself is the listener, and onClick below tells this button apart from
        // other views by its id.
        findView(R.id.button_service_order_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_service_order_ok) {
            finish();
        } else {
            super.onClick(v);
        }
    }
}
