/*
 * Lets the user name one control button, pick a device and then one of its commands, and save the
 * button into a group on the server. Each time the device picker opens, the device list is parsed
 * again from the command JSON in userPrefs. Only devices with a command list are offered, and they
 * are kept in devicesWithCommand so picker positions index it directly. Choosing a device fills
 * the operation names and a name-to-id map and resets any earlier operation. Choosing an operation
 * maps its name back to an id. Save checks the network, the name, the selections and the group's
 * existing buttons before posting; a "200" reply broadcasts addButtonAction and finishes.
 */
package com.lorlatec.app.ohh;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.mine.entity.CommandEntity;
import com.lorlatec.app.mine.entity.DevlistEntity;
import com.lorlatec.app.ohh.entity.ControlButtonSuccessEntity;
import com.lorlatec.app.ohh.entity.OhhSmartHomebuttonlistEntity;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.ListParser;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.dialog.ListPickerDialog;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加控制按钮
 */
public class OhhControlButtonSettingActivity extends BaseActivity implements TextWatcher, RequestCallback, ListPickerDialog.ListPickerListener {

    @BindView(R.id.textView_titleBarTitle)
    TextView textViewTitleBarTitle;
    @BindView(R.id.input_textView_button_name)
    EditText inputTextViewButtonName;
    @BindView(R.id.textView_choose_dervice_name)
    TextView textViewChooseDerviceName;
    @BindView(R.id.textView_choose_dervice_operation)
    TextView textViewChooseDerviceOperation;
    @BindView(R.id.tv_reload)
    TextView tvReload;
    @BindView(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;
    @BindView(R.id.textView_titleBarRight)
    TextView textViewTitleBarRight;
    private OhhControlButtonSettingActivity activity;

    /**
     * Picker labels; a position chosen in the dialog indexes these lists, and they stay parallel
     * to devicesWithCommand and to the device's command list.
     */
    private ArrayList<String> deviceNames = new ArrayList<>();
    private ArrayList<String> operationNames = new ArrayList<>();
    /**
     * The mode is handed to ListPickerDialog and comes back in onItemSelected to tell which picker
     * answered.
     */
    public final static int MODE_DEVICE = 1;
    public final static int MODE_OPERATION = 2;
    /**
     * Maps command name to command id, so duplicate names collapse: commands "On" id 3 and "On" id
     * 7 leave "On" mapped to "7", and both picker rows resolve to 7.
     */
    Map<String, String> commandIds = new HashMap<>();
    private List<DevlistEntity> devices;
    /**
     * Buttons already in the group, taken from the "group" extra; null when the extra is absent.
     */
    private ArrayList<OhhSmartHomebuttonlistEntity> groupButtons;
    private List<DevlistEntity> devicesWithCommand = new ArrayList<>();
    private String addId = "";
    private String groupId = "";
    private String devId = "";
    private String devName = "";
    private String actId = "";
    private String actName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ohh_control_button_setting);
        StatusBarUtils.applyStatusBar(this);
        ButterKnife.bind(this);
        activity = this;
        initViews();
    }

    private void initViews() {
        setTitleText(R.string.dev_button_execute_set);//固定标题
        initTitleBar();
        textViewTitleBarRight.setText(R.string.save);
        textViewTitleBarRight.setVisibility(View.VISIBLE);
        // The save label, both picker fields and the reload text all route to onClick below.
        textViewTitleBarRight.setOnClickListener(this);
        textViewChooseDerviceName.setOnClickListener(this);
        textViewChooseDerviceOperation.setOnClickListener(this);
        tvReload.setOnClickListener(this);
        // The watcher sits on the operation field only, so save is re-enabled or disabled whenever
        // that text changes, including the reset to "" after a new device is picked.
        textViewChooseDerviceOperation.addTextChangedListener(this);
        // Both ids are read only when "addgroupid" is present; otherwise they stay "" and an empty
        // group_id is sent.
        if (getIntent().hasExtra("addgroupid")) {
            addId = getIntent().getStringExtra("addid");
            groupId = getIntent().getStringExtra("addgroupid");
        }
        if (getIntent().hasExtra("group")) {
            groupButtons = getIntent().getParcelableArrayListExtra("group");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.textView_titleBarRight:
                // 提交设置
                submit();
                break;
            case R.id.textView_choose_dervice_name:
                chooseDevice();
                break;
            case R.id.textView_choose_dervice_operation:
                // The operation picker is refused until a device name is shown, since
                // operationNames is filled only by choosing a device.
                if (textViewChooseDerviceName.getText().toString().trim().length() == 0) {
                    ToastUtils.show(activity, R.string.please_select_devices);
                    return;
                }
                showSelectDialog(operationNames, MODE_OPERATION);
                break;
            default:
                break;
        }
    }

    private void chooseDevice() {
        // An empty stored JSON shows the no-data toast without trying to parse it.
        if (userPrefs.getCommandJson().equals("")) {
            ToastUtils.show(activity, R.string.no_data);
        } else {
            try {
                // The stored JSON is reparsed from its UTF-8 bytes on every open, and any
                // exception during parsing shows the same no-data toast.
                devices = ListParser.parse(new ByteArrayInputStream(userPrefs.getCommandJson().getBytes("UTF-8")));
                deviceNames.clear();
                devicesWithCommand.clear();
                // Example: devices A (commands), B (null commands), C (commands) give deviceNames
                // [A, C] and devicesWithCommand [A, C], so position 1 means C.
                for (int i = 0; i < devices.size(); i++) {
                    if (devices.get(i).getCommand() != null) {
                        deviceNames.add(devices.get(i).getDev_name());
                        devicesWithCommand.add(devices.get(i));
                    }
                }
                if (deviceNames.isEmpty()) {
                    ToastUtils.show(activity, R.string.no_data);
                } else {
                    showSelectDialog(deviceNames, MODE_DEVICE);
                }
            } catch (Exception e) {
                ToastUtils.show(activity, R.string.no_data);
                e.printStackTrace();
            }
        }
    }

    private void showSelectDialog(ArrayList<String> listItems, int mode) {

        // A null list is shown as an empty picker rather than passed on.
        if (listItems == null) {
            listItems = new ArrayList<String>();
        }

        // The screen size in pixels is passed to the dialog, which is anchored to the bottom with
        // the dialogstyle animation and can be dismissed.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        ListPickerDialog mDialog = new ListPickerDialog(this, this, screenWidth, screenHeight, listItems, mode);
        Window window = mDialog.getWindow();

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);

        mDialog.setCancelable(true);
        mDialog.show();

    }

    @Override
    public void onItemSelected(int position, int MODE) {

        if (MODE_DEVICE == MODE) {
            // deviceNames is cleared here but devicesWithCommand is not, so the position just
            // chosen stays valid and chooseDevice rebuilds the names on its next open.
            operationNames.clear();
            deviceNames.clear();
            commandIds.clear();
            if (devicesWithCommand.get(position).getCommand() != null) {
                for (CommandEntity commandEntity : devicesWithCommand.get(position).getCommand()) {
                    operationNames.add(commandEntity.getCom_name());
                    commandIds.put(commandEntity.getCom_name(), commandEntity.getCom_id());
                }
            } else {
                operationNames.add("\u9ed8\u8ba4\u9009\u62e9");
                commandIds.put("\u9ed8\u8ba4\u9009\u62e9", "");
            }
            textViewChooseDerviceName.setText(devicesWithCommand.get(position).getDev_name());
            devId = devicesWithCommand.get(position).getDev_id();
            devName = devicesWithCommand.get(position).getDev_name();
            // Clearing the operation text and ids forces a fresh operation choice for the new
            // device; the text change also disables save through onTextChanged.
            textViewChooseDerviceOperation.setText("");
            actId = "";
            actName = "";
        } else {
            // The position indexes operationNames, and the id comes from commandIds by that name.
            textViewChooseDerviceOperation.setText(operationNames.get(position));
            actId = commandIds.get(operationNames.get(position));
            actName = operationNames.get(position);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Save is enabled only while both the device and operation texts are non-empty after trimming.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String deviceName = textViewChooseDerviceName.getText().toString().trim();
        String deviceOperation = textViewChooseDerviceOperation.getText().toString().trim();
        if (deviceName.length() == 0 || deviceOperation.length() == 0) {
            textViewTitleBarRight.setEnabled(false);
        } else {
            textViewTitleBarRight.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Without a network, the network panel is shown instead of a toast and nothing is sent; with a
     * network, the panel is hidden again.
     */
    private void submit() {
        if (!NetworkUtils2.isNetworkAvailable(activity)) {
            llNetWorkParent.setVisibility(View.VISIBLE);
            return;
        } else {
            llNetWorkParent.setVisibility(View.GONE);
        }
        RequestManager requestManager = new RequestManager(activity, this);
        HttpRequest httpRequest;
        RequestParams params = HttpUtils.createParams(activity);
        params.put("mid", userPrefs.getMemberId() + "");
        params.put("sid", userPrefs.getSerialNumber());
        params.put("password", userPrefs.getOhhPassword() + "");
        params.put("name", inputTextViewButtonName.getText().toString().trim());
        params.put("dev_id", devId);
        params.put("dev_name", devName);
        params.put("act_id", actId);
        params.put("act_name", actName);
        params.put("group_id", groupId);
        // The request is built before validation but executed only after the name, selection and
        // duplicate checks pass.
        httpRequest = new HttpRequest(UrlData.OHH_ADD_CONTROL_GROUP_BUTTON, params);

        // The name is checked first, then all four selection values; a missing selection shows a
        // fixed message.
        if (inputTextViewButtonName.getText().toString().trim().length() == 0)
            ToastUtils.show(activity, R.string.dev_input_button_name);
        else if (actId == null || actId.equals("") || actName == null || actName.equals("") || devId.equals("") || devName == null || devName.equals(""))
            ToastUtils.show(activity, "\u8bf7\u68c0\u67e5\u9009\u9879");
        else {
            // With no group list or a single group entry, no duplicate check runs.
            if (groupButtons == null || groupButtons.size() == 1) {
                requestManager.execute(httpRequest);
                return;
            }
            // The loop stops one short of the end, so a list of size 3 is checked at indices 0 and
            // 1; a match needs both dev_id and act_id to equal the current choice.
            for (int i = 0; i < groupButtons.size() - 1; i++) {
                if (groupButtons.get(i).getDev_id().equals(devId) && groupButtons.get(i).getAct_id().equals(actId)) {
                    ToastUtils.show(activity, R.string.reuse_add_message);
                    return;
                }
            }
            requestManager.execute(httpRequest);
        }
    }

    @Override
    public void onRequestFailed(HttpRequest request, String result) {
        // Every failure shows the same network error message.
        ToastUtils.show(activity, R.string.network_is_error);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) {
        handleResponse(result);
    }

    private void handleResponse(String responseText) {
        ControlButtonSuccessEntity result = JsonUtils.fromJson(responseText, ControlButtonSuccessEntity.class);
        // A reply that does not parse, or has a status other than "200", leaves the screen open
        // with no message; success notifies OhhSortEditSettingActivity's add action and closes.
        if (result != null && result.getStatus().equals("200")) {
            ToastUtils.show(activity, "\u6dfb\u52a0\u6210\u529f");
            Intent intent = new Intent();
            intent.setAction(OhhSortEditSettingActivity.addButtonAction);
            sendBroadcast(intent);
            finish();
        }
    }
}
