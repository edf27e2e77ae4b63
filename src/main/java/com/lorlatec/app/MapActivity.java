package com.lorlatec.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;

/**
 * 选择地址：picks the address a visitor pass names. Extra "type" ("fangke" from the visitor pass).
 * The address starts as the user's estate; on confirm it goes out in the broadcast
 * "com.estate.service.fangke.getaddress" (extra "map"), which the visitor pass listens to, and the
 * screen closes. (Typed in; the map SDK is not part of this build.)
 */
public class MapActivity extends BaseActivity {

    public static final String ACTION_FANGKE_ADDRESS = "com.estate.service.fangke.getaddress";

    private EditText addressInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        StatusBarUtils.setStatusBar(this);
        initTitleBar();
        setTitleText(R.string.menu_map_title);

        addressInput = findView(R.id.editText_mapAddress);
        String estate = preference.getCommunityName();
        if (!StringUtils.isEmpty(estate)) {
            addressInput.setText(estate);
            addressInput.setSelection(estate.length());
        }
        findView(R.id.button_mapConfirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_mapConfirm) {
            String address = addressInput.getText().toString().trim();
            if (address.length() == 0) {
                ToastUtils.show(this, R.string.menu_map_empty);
                return;
            }
            Intent broadcast = new Intent(ACTION_FANGKE_ADDRESS);
            broadcast.putExtra("map", address);
            sendBroadcast(broadcast);
            finish();
        } else {
            super.onClick(v);
        }
    }
}
