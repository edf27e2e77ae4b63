package com.lorlatec.app;

import android.os.Bundle;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;

/**
 * 服务介绍: the reviews of a housekeeper (the "data" extra), opened from the booking form.
 */
public class ServiceDiscribeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_discribe);
        initTitleBar();
        setTitleText(R.string.service_describe_title);
        TextView content = findView(R.id.textView_service_describe);
        String data = getIntent().getStringExtra("data");
        content.setText(data == null ? "" : data);
    }
}
