package com.lorlatec.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.fragment.ApplyActivityFragment;

/**
 * 我的活动：the activities the member applied for, shown by ApplyActivityFragment (which loads
 * them, opens one and deletes an application).
 */
public class MyActivitysActivity extends BaseActivity {

    private static final String FRAGMENT_TAG = "apply_activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_activitys);
        ((TextView) findViewById(R.id.textView_titleBarTitle)).setText(R.string.tabs_my_activitys);
        findViewById(R.id.imageButton_titleBarLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After a recreation the fragment manager has put the fragment back already.
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_my_activitys, ApplyActivityFragment.newInstance(), FRAGMENT_TAG)
                    .commit();
        }
    }
}
