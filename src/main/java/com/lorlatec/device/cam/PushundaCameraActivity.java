package com.lorlatec.device.cam;

import android.os.Bundle;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;

/**
 * 普顺达摄像头 (stand-in: the camera is a device this app does not reach). Shows the brand's
 * screen with the note that no camera was found on the network; started from the camera brand
 * list (action "AddCameraDeviceListActivity").
 */
public class PushundaCameraActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pushunda_camera);
        StatusBarUtils.setStatusBar(this);
        initTitleBar();
        setTitleText(R.string.ahome_camera_pushunda_title);
        TextView messageView = findView(R.id.textView_camera_message);
        messageView.setText(R.string.ahome_camera_none_found);
    }
}
