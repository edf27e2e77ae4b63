/*
 * Shows four switches for push notifications, each mirroring a flag in the shared preference
 * object, and writes a flag back the moment its switch changes. onCreate reads the stored values
 * into the boxes first and only then registers this activity as the one listener for all four;
 * onCheckedChanged tells the boxes apart by identity.
 */
package com.lorlatec.app;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;

/**
 * 消息推送：turns the push notifications of private messages and neighbour chats, and their sound
 * and vibration, on or off. Each switch is stored at once.
 */
public class MessagePushSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private CheckBox privateChatBox;
    private CheckBox neighborChatBox;
    private CheckBox soundBox;
    private CheckBox vibrateBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_push_setting);
        StatusBarUtils.setStatusBar(this);
        initTitleBar();
        setTitleText(R.string.root_message_push);
        privateChatBox = findView(R.id.checkBox_pushPrivateChat);
        neighborChatBox = findView(R.id.checkBox_pushNeighborChat);
        soundBox = findView(R.id.checkBox_pushSound);
        vibrateBox = findView(R.id.checkBox_pushVibrate);
        // The boxes are filled before any listener is set, so these setChecked calls never write
        // back the values just read.
        privateChatBox.setChecked(preference.isChatPushEnabled());
        neighborChatBox.setChecked(preference.isNeighborChatPushEnabled());
        soundBox.setChecked(preference.isPushSoundEnabled());
        vibrateBox.setChecked(preference.isPushVibrateEnabled());
        privateChatBox.setOnCheckedChangeListener(this);
        neighborChatBox.setOnCheckedChangeListener(this);
        soundBox.setOnCheckedChangeListener(this);
        vibrateBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Each change is saved on its own as it happens, so leaving the screen needs no extra step
        // to keep it.
        if (button == privateChatBox) {
            preference.setChatPushEnabled(checked);
        } else if (button == neighborChatBox) {
            preference.setNeighborChatPushEnabled(checked);
        } else if (button == soundBox) {
            preference.setPushSoundEnabled(checked);
        } else if (button == vibrateBox) {
            preference.setPushVibrateEnabled(checked);
        }
    }
}
