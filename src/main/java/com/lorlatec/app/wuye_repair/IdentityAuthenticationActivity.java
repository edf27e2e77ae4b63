/*
 * Form screen where a resident picks or types a building and room, enters a name, chooses an
 * identity type and posts these to the server as a verification request. afterCreate fetches the
 * buildings with their rooms, and setBalconyData stores them in balconies and balconyNames. Those
 * lists decide whether tapping the building or room field opens a ListPickerDialog or a free-text
 * InputDialog. onPickerSelected writes the choice into the fields and sets rooms and
 * customBalconyFlag, which the room field's click handler then reads. The commit button is enabled
 * only while building, room and name are all non-empty, and submitIdentity re-checks the trimmed
 * values before commitVerification posts them.
 */
package com.lorlatec.app.wuye_repair;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.EstateApplication;
import com.lorlatec.app.wuye_repair.base.BaseMvpActivity;
import com.lorlatec.app.wuye_repair.contract.IdentityAuthContract;
import com.lorlatec.app.wuye_repair.entity.IndentityAuthenticationEntity;
import com.lorlatec.app.wuye_repair.module.AuthModule;
import com.lorlatec.app.wuye_repair.presenter.IdentityAuthPresenter;
import com.lorlatec.entity.BalconyRoomEntity;
import com.lorlatec.entity.BalconyRoomResponseEntity;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.widget.dialog.InputDialog;
import com.lorlatec.widget.dialog.ListPickerDialog;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 物业认证人信息填写页面
 */
public class IdentityAuthenticationActivity extends BaseMvpActivity<IdentityAuthPresenter> implements IdentityAuthContract.View2, ListPickerDialog.ListPickerListener {

    @BindView(R.id.title_line)
    View titleLine;
    @BindView(R.id.tv_estate_name)
    TextView tvEstateName;
    @BindView(R.id.rb_ower)
    RadioButton rbOwer;
    @BindView(R.id.rb_ralation)
    RadioButton rbRalation;
    @BindView(R.id.rb_tenant)
    RadioButton rbTenant;
    @BindView(R.id.rg_identity)
    RadioGroup rgIdentity;
    @BindView(R.id.btn_commit)
    AppCompatButton btnCommit;
    @BindView(R.id.et_username)
    AppCompatEditText etUsername;
    @BindView(R.id.et_phone_nub)
    AppCompatEditText etPhoneNub;
    @BindView(R.id.et_build)
    AppCompatEditText etBuild;
    @BindView(R.id.et_home)
    AppCompatEditText etHome;
    /**
     * Shared by both requests: shown in onStart and dismissed in onFinish and in onFailure.
     */
    private LoadingDialog progressDialog;
    private MyPreference preference;

    private String estateName;
    /**
     * Stays null until the building request succeeds with a non-null list; while null, both fields
     * fall back to free-text input.
     */
    private ArrayList<BalconyRoomEntity> balconies;
    /**
     * Building names in the same order as balconies, followed by one trailing "other" entry, so
     * picker position i maps to balconies.get(i) and the last position means custom input.
     */
    private ArrayList<String> balconyNames=new ArrayList<>();
    /**
     * Rooms of the building picked from the list, plus a trailing "other" entry; null until a
     * building is picked.
     */
    private ArrayList<String> rooms;
    /**
     * Set to "true" after the "other" building is chosen and to a different string after a
     * building is picked from the list; null before any pick.
     */
    private String customBalconyFlag;

    /**
     * One dialog reused for both fields; its title and confirm listener are replaced on every
     * showInputDialog call.
     */
    private InputDialog balconyDialog;
    /**
     * Passed into ListPickerDialog as its type and handed back in onPickerSelected to tell the
     * building picker from the room picker.
     */
    public static final int SELECT_BALCONY = 1;
    public static final int SELECT_ROOM = 2;
    /**
     * Sent as user_flag; starts as the owner value and is changed only by the radio group
     * listener.
     */
    private String userFlag = "1";//1 业主  4 亲属  5 租户

    @Override
    public int getLayoutId() {
        return R.layout.activity_wuye_identification;
    }

    /**
     * Reads preference, so initData must already have assigned it.
     */
    @Override
    public void initView() {
        initToolbar("身份认证");//init toolbar
        titleLine.setVisibility(View.VISIBLE);
        progressDialog = new LoadingDialog(this);
        // The estate name is shown only when one is stored; otherwise the text view keeps its
        // layout text.
        if (preference.getEstateName() != null) {
            estateName = preference.getEstateName();
            tvEstateName.setText(preference.getEstateName());
        }
        etPhoneNub.setText(preference.getPhone());
        // throttleFirst keeps only the first tap in each one-second window, so a double tap opens
        // one dialog, and bindToLifecycle ends the subscription with the activity.
        RxView.clicks(etBuild)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                        // The picker is used only when the building list loaded with at least one
                        // entry; otherwise the typed text goes straight into etBuild.
                        if (balconies != null) {
                            if (balconies.size() > 0) {
                                showPickerDialog(balconyNames, SELECT_BALCONY);
                            } else {
                                //show inputDialog
                                showInputDialog(getString(R.string.please_input_balcony), etBuild);

                            }
                        } else {
                            //show inputDialog
                            showInputDialog(getString(R.string.please_input_balcony), etBuild);
                        }

                    }
                });
        RxView.clicks(etHome)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                        // A room can only be chosen once the building field holds non-blank text.
                        if (etBuild.getText().toString().trim().length() == 0) {
                            ToastUtils.showToast(activity, R.string.select_balcony_before);
                        } else {

                            //1.判断楼栋信息是否为空
                            if (balconies == null) {//为空
                                showInputDialog(getString(R.string.please_input_room), etHome);
                            } else {//不为空
                                //2.判断是否为自定义
                                if (balconies.size() == 0 || customBalconyFlag == null || customBalconyFlag.equals("true")) {//自定义
                                    showInputDialog(getString(R.string.please_input_room), etHome);
                                } else {//不是自定义
                                    showPickerDialog(rooms, SELECT_ROOM);
                                }
                            }

                        }

                    }
                });

        // combineLatest recomputes the flag on every change in any of the three fields, so
        // clearing one field disables the button again, for example building "3", room "" and name
        // "A" give false.
        Observable.combineLatest(
                //楼栋
                RxTextView.textChanges(etBuild),
                //房间
                RxTextView.textChanges(etHome),
                //姓名
                RxTextView.textChanges(etUsername),
                new Function3<CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence buildName, CharSequence homeName, CharSequence userName) throws Exception {
                        // Lengths are not trimmed here, so whitespace-only text enables the
                        // button; submitIdentity trims and rejects it.
                        boolean flag = buildName.toString().length() > 0 && homeName.toString().length() > 0 && userName.toString().length() > 0;
                        return flag;
                    }
                })
                .compose(this.<Boolean>bindToLifecycle())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean hasValue) {
                        setButtonEnabled(hasValue);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void setButtonEnabled(Boolean hasValue) {
                        btnCommit.setEnabled(hasValue);
                    }
                });

        RxView.clicks(btnCommit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        //提交认证信息
                        submitIdentity();
                    }
                });
        rgIdentity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // A checked id outside these three cases leaves userFlag unchanged.
                switch (checkedId) {
                    case R.id.rb_ower:
                        userFlag = "1";
                        break;
                    case R.id.rb_ralation:
                        userFlag = "4";
                        break;
                    case R.id.rb_tenant:
                        userFlag = "5";
                        break;
                }
            }
        });

    }


    /**
     * Checks building, then room, then name; the first blank one shows its own toast and stops the
     * submit.
     */
    private void submitIdentity() {
        String build = etBuild.getText().toString().trim();
        if ("".equals(build)) {
            ToastUtils.showToast(this, R.string.floor_input_tip);
            return;
        }
        String home = etHome.getText().toString().trim();
        if ("".equals(home)) {
            ToastUtils.showToast(this, R.string.room_input_tip);
            return;
        }
        String userName = etUsername.getText().toString().trim();
        if ("".equals(userName)) {
            ToastUtils.showToast(this, R.string.name_input_tip);
            return;
        }
        commitVerification(build, home, userName);

    }

    /**
     * 提交认证申请data
     */
    private void commitVerification(String build, String home, String userName) {

        // Without a network connection no request is sent and only a toast is shown.
        if (!NetworkUtils2.isNetworkConnected(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
            return;
        }

        RequestParams params = HttpUtils.createParams(IdentityAuthenticationActivity.this);
        params.put("eid", "" + preference.getEid());
        params.put("userid", "" + preference.getPhone());
        params.put("balcony", build);
        params.put("address", home);
        params.put("name", userName);
        params.put("user_flag", userFlag);
        params.put("eid", "" + preference.getEstateId());

        HttpUtils.post(activity, UrlData.VERIFY_PROPRIETOR, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                progressDialog.show();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MessageResponseEntity messageEntity = MessageResponseEntity.getInstance(result);

                if (messageEntity != null) {
                    // Status "0" is success: result code 2 is set, the identity status "2" is
                    // stored, the server message is shown and the screen closes; any other status
                    // only shows the server message.
                    if ("0".equals(messageEntity.getStatus())) {
                        setResult(2);
                        preference.setIdentityStatus("2");
                        ToastUtils.showToast(activity, messageEntity.getMsg());
                        finish();
                    } else {
                        ToastUtils.showToast(activity, messageEntity.getMsg());
                    }
                } else {
                    // A response that MessageResponseEntity cannot turn into an entity shows a
                    // generic error instead.
                    ToastUtils.showToast(activity, R.string.error_commit);
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                progressDialog.dismiss();
            }
        });

    }


    @Override
    public void initData() {
        // Preference store used by initView, the submit parameters and the success handler.
        preference = MyPreference.getInstance(this);
    }

    @Override
    public void afterCreate() {
        // Loads the building and room lists that choose between picker and free-text input.
        requestBalconyRooms();
    }

    @Override
    public void initPresenter() {
        // Injects this activity's dependencies through the application's repair component, with an
        // AuthModule built on this view.
        EstateApplication.getAppInstance().getRepairComponent().identityAuthenticationSubcomponent(new AuthModule(this)).injectIdentityAuthenticationActivity(this);

    }

    @Override
    public void showError(String message) {

    }


    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void showAuthResult(IndentityAuthenticationEntity entity) {
        // Closes the screen without reading the entity.
        finish();
    }


    /**
     * Posts only the base parameters from HttpUtils.createParams; on any failure balconies stays
     * null, so both fields keep using free-text input.
     */
    private void requestBalconyRooms() {

        RequestParams params = HttpUtils.createParams(IdentityAuthenticationActivity.this);
        HttpUtils.post(this, UrlData.VERIFY_INFO_BALCONY_ROOM, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                progressDialog.show();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                progressDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                BalconyRoomResponseEntity entity = BalconyRoomResponseEntity.getInstance(response);
                if (entity != null) {
                    //refresh the ui

                    if ("0".equals(entity.getStatus())) {
                        // Only a "0" status fills the building data; any other status or an
                        // unparsable response shows a load error.
                        setBalconyData(entity.getList());
                    } else {
                        ToastUtils.showToast(activity, R.string.get_data_error);
                    }

                } else {
                    ToastUtils.showToast(activity, R.string.get_data_error);
                }


            }
        });
    }

    /**
     * For buildings A and B, balconyNames becomes A, B, other, so position 2, which equals size
     * minus one, is the custom choice; a null list leaves balconies null.
     */
    private void setBalconyData(ArrayList<BalconyRoomEntity> dataList) {

        if (dataList != null) {
            for (BalconyRoomEntity entry : dataList) {
                balconyNames.add(entry.getBalcony());
            }
            balconyNames.add(getString(R.string.select_other));
            this.balconies = dataList;
        }
    }

    /**
     * A null list is shown as an empty picker; the screen size is handed to the dialog, which is
     * placed at the bottom with the dialogstyle animation.
     */
    private void showPickerDialog(ArrayList<String> list, int type) {

        ArrayList<String> data;
        if (list == null) {
            data = new ArrayList<>();
        } else {
            data = list;
        }
        int widthPixels = 0;
        int  heightPixels = 0;

        DisplayMetrics dm;
        dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;

        ListPickerDialog pickerDialog=new ListPickerDialog(activity,this,widthPixels,heightPixels,data,type);
         Window window=pickerDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//设置窗口显示位置
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        pickerDialog.setCancelable(true);
        pickerDialog.show();
    }

    /**
     * Reuses one dialog; only a click whose which value is 2 writes the entered text into
     * targetView.
     */
    private void showInputDialog(String title, final TextView targetView){
        if(balconyDialog==null){
            balconyDialog=new InputDialog(this);
        }
            balconyDialog.setTitle(title);
            balconyDialog.setButtons(R.string.cancel, R.string.sure, new InputDialog.InputConfirmListener() {
                @Override
                public void onClick(Dialog dialog, int which, String phoneNub) {
                    switch (which) {
                        case 2:
                            targetView.setText(phoneNub);
                            break;
                    }
                }
            });
            balconyDialog.build().show();

    }



    @Override
    public void onPickerSelected(int position,int type) {

        if(SELECT_BALCONY==type){

            //判定为自定义
            if (position == balconyNames.size()-1) {
                customBalconyFlag = "true";
                if (rooms == null) {
                    rooms = new ArrayList<>();
                }
                // Drops the previous building's rooms so none of them are offered for a typed
                // building.
                rooms.clear();
                showInputDialog(getString(R.string.please_input_balcony), etBuild);
            } else {

                // The building's rooms, then "other" last, as for the buildings.
                rooms = new ArrayList<>(balconies.get(position).getRooms());
                rooms.add(getString(R.string.select_other));
                etBuild.setText(balconyNames.get(position));
                // Any value other than "true" makes the room click handler show the room picker.
                customBalconyFlag = "flase";

            }
            // The old room belonged to the previous building, and clearing it also disables the
            // commit button until a new room is set.
            etHome.setText("");
        }else{
            //判定为自定义
            if (position == rooms.size()-1 ) {
             showInputDialog(getString(R.string.please_input_room), etHome);
            }else{
                etHome.setText(rooms.get(position));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the inflated layout through
        // IdentityAuthenticationActivity_ViewBinding.
        ButterKnife.bind(this);
    }
}
