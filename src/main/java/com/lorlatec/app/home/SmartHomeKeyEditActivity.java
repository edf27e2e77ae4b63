/*
 * Edits one key's display name and its door-sound switch. The key id comes from the "id" intent
 * extra; loadEditSettings fetches the current values into the switch and the name field, and
 * saveEdit posts the edited values back. A save is sent on back, from the title-bar button or the
 * system key, only when settings have loaded and the switch was tapped or the name differs from
 * the loaded one. After a 200 reply it broadcasts keyManagerAction so the key list screen reloads,
 * then shows a toast and finishes.
 */
package com.lorlatec.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.home.entity.SmartHomeKeyEditEntity;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.ShSwitchView;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 编辑钥匙信息
 */

public class SmartHomeKeyEditActivity extends BaseActivity {

    @BindView(R.id.imageButton_titleBarLeft)
    ImageButton imageButtonTitleBarLeft;
    @BindView(R.id.textView_titleBarTitle)
    TextView textViewTitleBarTitle;
    @BindView(R.id.switch_open_door_sound)
    ShSwitchView switchOpenDoorSound;
    @BindView(R.id.editText_name)
    EditText editTextName;

    /**
     * Stays null when the intent carries no "id" extra; it is sent as gcid both when loading and
     * when saving.
     */
    private String keyId;
    private LoadingDialog loadingDialog;
    /**
     * Loaded settings; stays null until loadEditSettings parses a reply, and while it is null no
     * save is attempted on back.
     */
    private SmartHomeKeyEditEntity keyEntity;
    private SmartHomeKeyEditActivity activity;
    /**
     * Set on any tap of the switch, even one that restores the original state, and forces a save
     * on back.
     */
    private boolean changed = false;
    /**
     * Sent as home_show: 1 when the switch is on, 0 when it is off.
     */
    private int doorSoundFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_home_key_edit);
        StatusBarUtils.apply(this);
        ButterKnife.bind(this);
        activity = this;
        initViews();
        loadEditSettings();
    }


    private void initViews() {
        textViewTitleBarTitle.setText("编辑钥匙");
        loadingDialog = new LoadingDialog(activity);
        if (getIntent().hasExtra("id")) {
            keyId = getIntent().getStringExtra("id");
        }
    }

    @OnClick({R.id.imageButton_titleBarLeft, R.id.switch_open_door_sound})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageButton_titleBarLeft:
                if (keyEntity != null) {
                    // Saves when the switch was tapped or the trimmed-free text of the name field
                    // differs from the loaded name_show.
                    if (changed || !keyEntity.getResult().getName_show().equals(editTextName.getText().toString())) {
                        saveEdit();
                    }
                }
                // The screen closes whether or not a save was sent; the save reply arrives after
                // this.
                finish();
                break;
            case R.id.switch_open_door_sound:
                // Flips the switch from its current state and marks the settings as changed.
                switchOpenDoorSound.setOn(!switchOpenDoorSound.isOn(), true);
                changed = true;
                break;
            default:
                break;
        }
    }

    private void saveEdit() {
        if (switchOpenDoorSound.isOn()) {
            doorSoundFlag = 1;
        } else {
            doorSoundFlag = 0;
        }
        RequestParams params = HttpUtils.getParams(this);
        // The name is sent exactly as typed, with the switch state and key id alongside it.
        params.put("name_show", editTextName.getText().toString());
        params.put("home_show", doorSoundFlag + "");
        params.put("gcid", keyId);
        HttpUtils.post(this, UrlData.UPDATE_GET_EDIT_DOOR_SET, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Saving on back runs after finish, when no dialog may be shown.
                if (loadingDialog != null && !isFinishing()) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    MessageResponseEntity result = (MessageResponseEntity) JsonUtils.parse(content, MessageResponseEntity.class);
                    // Only a "200" status broadcasts, toasts and finishes; other statuses are left
                    // silent.
                    if (result.getStatus().equals("200")) {
                        Intent intent = new Intent();
                        // The action must match the filter registered by SmartHomeKeyManageActvity
                        // for its list to reload.
                        intent.setAction(SmartHomeKeyManageActvity.keyManagerAction);
                        sendBroadcast(intent);
                        ToastUtils.show(activity, R.string.success_save);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses the dialog on success and failure alike.
                loadingDialog.dismiss();
            }
        });
    }

    private void loadEditSettings() {
        RequestParams params = HttpUtils.getParams(this);
        params.put("gcid", keyId);
        HttpUtils.post(this, UrlData.GET_EDIT_DOOR_SET, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                keyEntity = (SmartHomeKeyEditEntity) JsonUtils.parse(content, SmartHomeKeyEditEntity.class);
                if (keyEntity != null) {
                    if (keyEntity.getStatus().equals("200")) {
                        // home_show "0" turns the switch off and "1" turns it on; any other value
                        // leaves the switch as it was.
                        if (keyEntity.getResult().getHome_show().equals("0")) {
                            switchOpenDoorSound.setOn(false);
                        } else if (keyEntity.getResult().getHome_show().equals("1")) {
                            switchOpenDoorSound.setOn(true);
                        }
                    }
                    // The name is filled in even when the status is not "200", as long as the
                    // reply parsed.
                    editTextName.setText(keyEntity.getResult().getName_show());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the screen first; the save check that follows uses the same
        // rule as the title-bar back button.
        super.onBackPressed();

        if (keyEntity != null && (changed || !keyEntity.getResult().getName_show().equals(editTextName.getText().toString()))) {
            saveEdit();
        }
    }
}
