/*
 * Runs a screen for creating or editing a door-access grant for a person. On start it fetches the
 * user's doors and the list of person types. When the launching intent carries "type", it also
 * loads an existing grant by "id" and prefills the form, but only after the door list has arrived.
 * One time picker serves both the start and end fields, and chooseTarget decides which field a
 * picked time goes to. Submitting checks the form, joins the snid of every selected door into a
 * comma list and posts it. On success it sends a broadcast and keeps any returned new id for later
 * submits.
 */
package com.lorlatec.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.home.adapter.SmartHomeDoorsItemGridViewAdapter;
import com.lorlatec.app.home.adapter.SmartHomeKingRootGridAdapter;
import com.lorlatec.app.home.entity.SmartHomeKingRootDoorsDetailEntity;
import com.lorlatec.app.home.entity.SmartHomeKingRootPermissionEntity;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.device.door.entiy.SmartDoorEntity;
import com.lorlatec.device.door.entiy.SmartDoorResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.DateUtils;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.PhoneNumberValidator;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.dialog.ListPickerDialog;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.lorlatec.widget.recyclerviewlayoutmanage.FullyGridLayoutManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartHomeKingRootAddPersonActvity extends BaseActivity implements RequestCallback, ListPickerDialog.ListPickerListener {
    /**
     * Passed as the type argument to the person picker dialog and handed back in onPersonSelected.
     */
    public static final int LIST_PICK_TYPE = 1;
    @BindView(R.id.imageButton_titleBarLeft)
    ImageButton imageButtonTitleBarLeft;
    @BindView(R.id.smart_key_you_name)
    EditText smartKeyYouName;
    @BindView(R.id.smart_keyr_phone_number)
    EditText smartKeyrPhoneNumber;
    @BindView(R.id.textView_choose_start_time)
    TextView textViewChooseStartTime;
    @BindView(R.id.textView_choose_end_time)
    TextView textViewChooseEndTime;
    @BindView(R.id.textView_choose_key_person)
    TextView textViewChooseKeyPerson;
    @BindView(R.id.smart_home_key_confirm_btn)
    Button smartHomeKeyConfirmBtn;
    @BindView(R.id.grid_RecycleView)
    RecyclerView gridRecycleView;


    /**
     * Filled by parseDoorList. Each entry's click flag records whether that door is selected, and
     * this is the only selection state. The grid, the detail prefill and submitKey all read or
     * change these flags. It stays null until a door list with status "0" has been parsed.
     */
    private ArrayList<SmartDoorEntity> doorList;
    private SmartHomeDoorsItemGridViewAdapter doorsAdapter;
    /**
     * Created lazily by whichever request starts first, then shared by the detail-load request and
     * the submit request.
     */
    private LoadingDialog loadingDialog;
    /**
     * Kept so the anonymous listeners and callbacks can pass the activity as a Context.
     */
    private SmartHomeKingRootAddPersonActvity activity;
    private SmartHomeKingRootDoorsDetailEntity doorDetail;

    private TimePickerView timePicker;
    private String chooseTarget = "";//用于区分用户点击的是开始还是结束时间

    /**
     * Both values are epoch seconds, not milliseconds, because every writer divides by 1000 or
     * takes server seconds. Zero means the value has not been set.
     */
    private long startTime = 0;
    private long endTime = 0;//用于区分用户设置的开始和结束时间，转换成时间戳后,判断开始时间不能大于结束时间
    /**
     * Person-type labels from the server, in server order. The person picker needs this list, so
     * the picker shows a toast instead while it is empty.
     */
    private ArrayList<String> keyPersonTypes = new ArrayList<>();
    /**
     * Set from the server's new_id after a successful submit, and sent as "id" on later submits
     * from this screen.
     */
    private String newId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_home_key_root_add);
        StatusBarUtils.initStatusBar(this);
        // Binding must come before initViews and initDefaults, since both use the bound views. The
        // two loads that follow run on their own and can finish in either order.
        ButterKnife.bind(this);
        activity = this;
        initViews();
        initDefaults();
        loadDoors(false);
        loadDoorTypes();

    }

    private void initViews() {
        setTitleText(R.string.smart_king_root_add);
        initTitleBar();
        // Four columns in the door grid. parseDoorList sets the same layout again when it installs
        // the real adapter.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(activity, 4, 1, false);
        gridRecycleView.setLayoutManager(manager);

        timePicker = new TimePickerView(this, TimePickerView.Type.ALL);
        timePicker.setTime(new Date());
        timePicker.setCyclic(false);
        timePicker.setCancelable(true);
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Despite the variable name, this is epoch seconds, so it can be compared with
                // startTime and endTime.
                long millis = date.getTime() / 1000;
                // An empty target means neither time field has been tapped yet, so the picked time
                // is dropped.
                if (!chooseTarget.equals("")) {
                    if (chooseTarget.equals("start")) {
                        startTime = millis;
                        //如果endTime为0，说明用户还没有选择endTime，进行正常赋值
                        if (endTime == 0) {
                            textViewChooseStartTime.setText(DateUtils.formatTime(millis));
                        } else {
                            // The new start is accepted silently only when it is strictly before
                            // the end. Equal or later times still show the start, but the end
                            // label is cleared and a toast is shown.
                            if (endTime > startTime) {
                                textViewChooseStartTime.setText(DateUtils.formatTime(millis));
                            } else {
                                textViewChooseStartTime.setText(DateUtils.formatTime(millis));
                                textViewChooseEndTime.setText("");
                                ToastUtils.showToast(activity, R.string.start_date_error);

                            }
                        }
                    } else {
                        endTime = millis;
                        //如果startTime为0，说明用户还没有选择startTime，进行正常赋值
                        if (startTime == 0) {
                            textViewChooseEndTime.setText(DateUtils.formatTime(millis));
                        } else {
                            // Same rule seen from the end side. For example, with start at 1000 s,
                            // picking an end of 900 s shows the end, clears the start label and
                            // shows a toast.
                            if (endTime > startTime) {
                                textViewChooseEndTime.setText(DateUtils.formatTime(millis));
                            } else {
                                textViewChooseEndTime.setText(DateUtils.formatTime(millis));
                                textViewChooseStartTime.setText("");
                                ToastUtils.showToast(activity, R.string.end_date_error);
                            }
                        }
                        if (endTime > startTime) {
                            textViewChooseEndTime.setText(DateUtils.formatTime(millis));
                        }
                    }
                }
            }
        });
    }

    private void initDefaults() {
        // Placeholder adapter so the grid has one before the door list arrives. parseDoorList
        // replaces it.
        SmartHomeKingRootGridAdapter adapter = new SmartHomeKingRootGridAdapter();
        gridRecycleView.setAdapter(adapter);

        startTime = System.currentTimeMillis() / 1000;
        // For example, if now is 1000 s, the defaults are 1000 s and 2800 s. Both labels are
        // filled, so the form passes the time checks without any picking.
        endTime = startTime + 1800;//开始和结束时间默认30分钟
        textViewChooseStartTime.setText(DateUtils.formatTime(startTime));
        textViewChooseEndTime.setText(DateUtils.formatTime(endTime));
    }


    private void loadDoors(boolean isShowNetTips) {
        RequestManager manager = new RequestManager(activity, this);
        RequestParams params = HttpUtils.createParams(activity);
        // The user id is sent as a string here, while loadDoorTypes sends the raw value.
        params.put("userid", userInfo.getUserId() + "");
        params.put("homepage", "0");
        params.remove("eid");
        // The boolean given to HttpRequest is the inverse of isShowNetTips. The response comes
        // back through onRequestSuccess.
        HttpRequest request = new HttpRequest(UrlData.NEW_URL_SMART_DOOR, params, !isShowNetTips);
        manager.execute(request);
    }

    @Override
    public void onRequestStart(HttpRequest request, String url) {

    }


    @Override
    public void onRequestSuccess(HttpRequest request, String response) {
        try {
            // Parse errors are only printed, which leaves the grid on its placeholder adapter.
            parseDoorList(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseDoorList(String response) throws Exception {
        SmartDoorResponseEntity responseEntity = JsonUtils.fromJson(response, SmartDoorResponseEntity.class);
        // This endpoint reports success as status "0", whereas the detail and submit endpoints use
        // "200".
        if (responseEntity.getStatus().equals("0")) {
            doorList = responseEntity.getList();
            if (!doorList.isEmpty()) {
                doorsAdapter = new SmartHomeDoorsItemGridViewAdapter(doorList, activity, gridRecycleView);
                gridRecycleView.setAdapter(doorsAdapter);
                FullyGridLayoutManager manager = new FullyGridLayoutManager(activity, 4, 1, false);
                gridRecycleView.setLayoutManager(manager);
                doorsAdapter.setItemClickListener(new SmartHomeDoorsItemGridViewAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int itemViewType, int pos, SmartHomeDoorsItemGridViewAdapter adapter) {
                        // Tapping a door toggles its selection. The whole grid is then redrawn
                        // from the flags.
                        if (doorList.get(pos).getClick()) {
                            doorList.get(pos).setClick(false);
                        } else {
                            doorList.get(pos).setClick(true);
                        }

                        doorsAdapter.notifyDataSetChanged();
                    }
                });
                //判断是否需要加载已授权的门禁的信息
                if (getIntent().hasExtra("type")) {
                    String id = getIntent().getStringExtra("id");
                    loadDoorDetail(id);
                }
            }
        }
    }

    private void loadDoorTypes() {
        RequestParams params = HttpUtils.createParams(activity);
        params.put("userid", userInfo.getUserId());
        HttpUtils.sendRequest(activity, UrlData.URL_GET_DOOR_TYPE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (content != null) {
                    try {
                        JSONObject object = new JSONObject(content);
                        // Each element is cast to String and appended. Nothing clears the list
                        // first, so a second call would add duplicates.
                        JSONArray array = object.getJSONArray("list");
                        for (int i = 0; i < array.length(); i++) {
                            String type;
                            type = (String) array.get(i);
                            keyPersonTypes.add(type);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
    }


    /**
     * 加载门禁授权信息
     */
    private void loadDoorDetail(String id) {
        RequestParams params = HttpUtils.createParams(activity);
        params.put("gaid", id);
        HttpUtils.sendRequest(activity, UrlData.URL_GET_DOOR_DETAIL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Reuses the dialog if an earlier request already created it.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(activity);
                }
                loadingDialog.show();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // The dialog is dismissed in both onFailure and onFinish, so on failure the
                // dismiss runs twice.
                loadingDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                try {
                    doorDetail = JsonUtils.fromJson(content, SmartHomeKingRootDoorsDetailEntity.class);
                    if (doorDetail.getStatus().equals("200")) {
                        //显示返回的数据
                        smartKeyYouName.setText(doorDetail.getResult().getName());
                        smartKeyrPhoneNumber.setText(doorDetail.getResult().getPhone());
                        // Start and end times arrive as strings of epoch seconds. They are
                        // formatted for display here and stored below, so a later submit sends the
                        // loaded values unless the user picks new ones.
                        textViewChooseStartTime.setText(DateUtils.formatTime(Long.valueOf(doorDetail.getResult().getStart_time())));
                        textViewChooseEndTime.setText(DateUtils.formatTime(Long.valueOf(doorDetail.getResult().getEnd_time())));
                        // Type code "1" and "2" map to two fixed labels. Any other value falls to
                        // the third label.
                        if (doorDetail.getResult().getType().equals("1")) {
                            textViewChooseKeyPerson.setText("家人");
                        } else if (doorDetail.getResult().getType().equals("2")) {
                            textViewChooseKeyPerson.setText("租客");
                        } else {
                            textViewChooseKeyPerson.setText("访客");
                        }
                        startTime = Long.valueOf(doorDetail.getResult().getStart_time());
                        endTime = Long.valueOf(doorDetail.getResult().getEnd_time());
                        //设置RecycleView显示
                        String snids = doorDetail.getResult().getSnids();
                        // For example, snids "A,B" selects every door whose snid is A or B. Doors
                        // not listed keep their current flag.
                        String[] split = snids.split(",");
                        //遍历doorlist,与snids比较，一样的把click属性改为true
                        for (int i = 0; i < doorList.size(); i++) {
                            for (int j = 0; j < split.length; j++) {
                                if (doorList.get(i).getSnid().equals(split[j])) {
                                    doorList.get(i).setClick(true);
                                }
                            }
                        }
                        doorsAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }

    @Override
    @OnClick({R.id.imageButton_titleBarLeft, R.id.textView_choose_start_time, R.id.textView_choose_end_time, R.id.textView_choose_key_person, R.id.smart_home_key_confirm_btn})
    public void onClick(View view) {
        // Both time fields open the same picker. Setting chooseTarget before show() is what routes
        // the picked time to the correct field.
        switch (view.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.textView_choose_start_time:
                chooseTarget = "start";
                timePicker.show();
                break;
            case R.id.textView_choose_end_time:
                chooseTarget = "end";
                timePicker.show();
                break;
            case R.id.textView_choose_key_person:
                // The list is empty until loadDoorTypes succeeds, so early taps only show a toast.
                if (!keyPersonTypes.isEmpty()) {
                    showKeyPersonDialog(keyPersonTypes, LIST_PICK_TYPE);
                } else {
                    ToastUtils.showToast(activity, R.string.no_data);
                }

                break;
            case R.id.smart_home_key_confirm_btn:
                submitKey();
                break;
        }

    }

    /**
     * 提交授权信息
     */
    private void submitKey() {
        // The checks run in order: the name must not be empty, then the phone must be 11
        // characters and pass PhoneNumberValidator. Any other phone input jumps to the phone-error
        // toast in the final else. After that, the start label, end label and person label must
        // each be non-empty.
        if (smartKeyYouName.length() == 0) {
            ToastUtils.showToast(activity, "请输入来访人姓名");
        } else if (smartKeyrPhoneNumber.length() == 11 && PhoneNumberValidator.isValid(smartKeyrPhoneNumber.getText().toString())) {
            if (textViewChooseStartTime.length() == 0) {
                ToastUtils.showToast(activity, "请选择开始时间");
            } else if (textViewChooseEndTime.length() == 0) {
                ToastUtils.showToast(activity, "请选择结束时间");
            } else if (textViewChooseKeyPerson.length() == 0) {
                ToastUtils.showToast(activity, "请选择授权身份");
            } else {
                StringBuilder builder = new StringBuilder();
                //拼接snids
                if (doorList != null) {
                    for (int i = 0; i < doorList.size(); i++) {
                        if (doorList.get(i).getClick()) {
                            builder.append(doorList.get(i).getSnid() + ",");
                        }
                    }
                }
                if (builder.toString().length() == 0) {
                    ToastUtils.showToast(activity, "请至少选择一个授权门禁");
                } else {
                    RequestParams params = HttpUtils.createParams(activity);
                    params.put("snids", builder.toString());
                    if (getIntent().hasExtra("type")) {
                        params.put("id", getIntent().getStringExtra("id"));
                    }
                    // newId is put after the intent id under the same key, so once a submit has
                    // returned an id, that id is the one sent.
                    if (newId != null) {
                        params.put("id", newId);
                    }
                    params.put("userid", userInfo.getUserId());
                    params.put("name", smartKeyYouName.getText().toString());
                    params.put("phone", smartKeyrPhoneNumber.getText().toString());
                    // The times go out as epoch seconds.
                    params.put("start_time", String.valueOf(startTime));
                    params.put("end_time", String.valueOf(endTime));
                    // The value sent is the visible label text, not a numeric code.
                    params.put("type", textViewChooseKeyPerson.getText().toString());
                    HttpUtils.sendRequest(this, UrlData.URL_ADD_UPDATE_DOORS, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            if (loadingDialog == null) {
                                loadingDialog = new LoadingDialog(activity);
                            }
                            loadingDialog.show();
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            try {
                                SmartHomeKingRootPermissionEntity doorDetail = JsonUtils.fromJson(content, SmartHomeKingRootPermissionEntity.class);
                                if (doorDetail.getStatus().equals("200")) {
                                    Intent intent = new Intent();
                                    intent.setAction("king_root_action");
                                    // Other screens can listen for this action to learn that a
                                    // grant changed.
                                    sendBroadcast(intent);

                                    if (doorDetail.getNew_id() != null) {
                                        newId = doorDetail.getNew_id();
                                    }
                                    ToastUtils.showToast(activity, R.string.smart_king_root_success);
                                } else if (doorDetail.getStatus().equals("500")) {
                                    ToastUtils.showToast(activity, doorDetail.getMsg());
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } else {
            ToastUtils.showToast(activity, "来访人手机号码输入有误");
        }
    }

    private void showKeyPersonDialog(ArrayList<String> datas, int type) {
        // A null list is replaced with an empty one before the dialog is built.
        ArrayList<String> dates = datas == null ? new ArrayList<String>() : datas;
        DisplayMetrics dm = new DisplayMetrics();
        // The screen size is measured and passed to the dialog, which is pinned to the bottom with
        // the dialogstyle animation.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        ListPickerDialog dialog = new ListPickerDialog(this, SmartHomeKingRootAddPersonActvity.this, screenWidth, screenHeight, dates, type);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void onPersonSelected(int positon, int type) {
        // The position indexes keyPersonTypes, the same list that was shown in the dialog.
        textViewChooseKeyPerson.setText(keyPersonTypes.get(positon));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back closes an open time picker and consumes the key, so the activity stays.
            // Otherwise back behaves as usual.
            if (timePicker.isShowing()) {
                timePicker.dismiss();
                return true;
            }
            if (timePicker.isShowing()) {
                timePicker.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
