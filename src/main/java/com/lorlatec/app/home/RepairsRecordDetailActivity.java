package com.lorlatec.app.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorlatec.app.wuye_repair.PropertyRepairRecordDetailActivity;

/**
 * The repair record a push (tags 106 and 108) points at, by its "id" extra: hands it to the
 * property repair record detail (as "taskid", a repair) and closes.
 */
public class RepairsRecordDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent detail = new Intent(this, PropertyRepairRecordDetailActivity.class);
        detail.putExtra("taskid", getIntent().getStringExtra("id"));
        // A pushed record is a repair (type "1", the record list's first tab).
        detail.putExtra("type", "1");
        detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(detail);
        finish();
    }
}
