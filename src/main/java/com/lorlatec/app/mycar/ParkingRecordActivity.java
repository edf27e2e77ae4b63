package com.lorlatec.app.mycar;

import android.os.Bundle;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;

/**
 * 停车记录 of one car (extras: the card, type "0"): hosts ParkingRecordFragment, which reads the
 * card from this screen's intent.
 */
public class ParkingRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_record);
        initTitleBar();
        setTitleText(R.string.parking_record_title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameLayout_parking_record, new ParkingRecordFragment())
                    .commit();
        }
    }
}
