/*
 * Lists eight device entries as plain text rows and routes each tap. A login check runs first. Row
 * 0 opens the door list in open mode, using the doors DoorDataManager already holds. Every other
 * row starts the screen at its position minus one in SCREENS. NAMES and SCREENS are parallel
 * arrays offset by one, so a new row needs a name and, unless it is special-cased like the doors,
 * a screen at the matching place.
 */
package com.lorlatec.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.haoen.HaoEnNavigationActivity;
import com.lorlatec.app.ohh.OhhBoundOhhDeviceActivity;
import com.lorlatec.device.bloodpressure.BPDataCenterActivity;
import com.lorlatec.device.door.DoorListActivity;
import com.lorlatec.device.door.entiy.SmartDoorResponseEntity;
import com.lorlatec.device.door.util.DoorDataManager;
import com.lorlatec.device.yunchen.YunChenHomeActivity;
import com.lorlatec.utils.LoginUtil;
import com.lorlatec.utils.ToastUtils;

/**
 * 我的智能设备：the smart devices the app drives, one row each: the estate's doors (open one), the
 * door settings, cameras, the HaoEn security kit, the 51ohh smart home, the smart-life pages, the
 * blood-pressure meter and the body scale.
 */
public class MyIntelligentDeviceActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Row labels in display order. Index i here pairs with SCREENS[i - 1], so this array has to
     * stay exactly one entry longer than SCREENS.
     */
    private static final int[] NAMES = {R.string.menu_home_device_door,
            R.string.menu_home_device_door_setting, R.string.menu_home_device_camera,
            R.string.menu_home_device_security, R.string.menu_home_device_ohh,
            R.string.menu_home_device_steward, R.string.menu_home_device_blood_pressure,
            R.string.menu_home_device_scale};

    /** The screen of each row after the first (the doors). */
    private static final Class<?>[] SCREENS = {SmartHomeSettingActivity.class,
            AddCameraDeviceListActivity.class, HaoEnNavigationActivity.class,
            OhhBoundOhhDeviceActivity.class, IntelligentStewardActivity.class,
            BPDataCenterActivity.class, YunChenHomeActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_intelligent_device);
        setTitleText(R.string.menu_home_my_devices);

        // The adapter is filled once from NAMES, so list positions equal NAMES indexes, and
        // onItemClick relies on that.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for (int name : NAMES) {
            adapter.add(getString(name));
        }
        ListView listView = findView(R.id.listView_menuHome);
        listView.setEmptyView(findView(R.id.textView_menuHomeEmpty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A true result from needLogin ends the tap before any screen is opened.
        if (LoginUtil.needLogin(this)) {
            return;
        }
        // Example: position 6, the blood-pressure row, opens SCREENS[5], which is
        // BPDataCenterActivity.
        if (position > 0) {
            Intent intent = new Intent(this, SCREENS[position - 1]);
            // Only the steward screen receives a title: the tapped row's own label under
            // module_title_key. Position 5 passes the menu_home_device_steward text.
            if (SCREENS[position - 1] == IntelligentStewardActivity.class) {
                intent.putExtra("module_title_key", getString(NAMES[position]));
            }
            startActivity(intent);
            return;
        }
        // The doors the home tab loaded (NEW_URL_SMART_DOOR); choosing one opens it.
        SmartDoorResponseEntity doors = DoorDataManager.getInstance(this).getDoorResponse();
        // No request is made here. A null response, a null list and an empty list all end in the
        // no-door toast instead of an empty door screen.
        if (doors == null || doors.getList() == null || doors.getList().isEmpty()) {
            ToastUtils.show(this, R.string.menu_home_no_door);
            return;
        }
        Intent intent = new Intent(this, DoorListActivity.class);
        // The whole cached list goes along as the data extra, and TYPE_OPEN tells DoorListActivity
        // which mode to show.
        intent.putExtra("data", doors.getList());
        intent.putExtra("type", DoorListActivity.TYPE_OPEN);
        startActivity(intent);
    }
}
