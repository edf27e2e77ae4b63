/*
 * Hosts the repair-record list fragment for the waiting records and offers a new-repair action
 * from the title bar's right text.
 */
package com.lorlatec.app.home;

import android.os.Bundle;
import android.view.View;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.wuye_repair.PropertyRepairActivity;
import com.lorlatec.app.wuye_repair.PropertyRepairRecordFragment;
import com.lorlatec.utils.LoginUtil;

/**
 * 待处理报修：the member's property repairs not yet handled (the repair records' "1" = waiting
 * list, PropertyRepairRecordFragment); the title bar's right text reports a new repair.
 */
public class WuyeUnrepairedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuye_unrepaired);
        setTitleText(R.string.menu_home_unrepaired_title);
        setTitleBarRightText(R.string.menu_home_repair_new);
        // The fragment is added only on a fresh start. After a recreation the fragment manager
        // restores the existing one, and adding again would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameLayout_menuHomeContent, PropertyRepairRecordFragment.newInstance("1"))
                    .commit();
        }
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs first. Only the title bar's right text is handled here: it
        // starts the repair form, which is the same class for all three identities passed.
        super.onClick(v);
        if (v.getId() == R.id.textView_titleBarRight) {
            LoginUtil.startActivityByIdentity(this, PropertyRepairActivity.class,
                    PropertyRepairActivity.class, PropertyRepairActivity.class);
        }
    }
}
