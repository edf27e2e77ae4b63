/*
 * Drives a property-repair request form. Category, room and complainee choices come back from
 * other screens or pickers into fields, and the submit click reads those fields. Photos are added
 * through the photo base class callbacks into one shared path list, which the image grid adapter
 * displays. The injected presenter sends the request and calls back onSubmitSuccess, showError or
 * showComplainEntity. initView hands imagePaths and the injected image loader to the adapter, so
 * it relies on initData having injected dependencies and created the list first. The submit
 * button's enabled state is written by both a combined text stream and updateSubmitButton, and the
 * most recent write wins.
 */
package com.lorlatec.app.wuye_repair;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorlatec.R;
import com.lorlatec.app.EstateApplication;
import com.lorlatec.app.wuye_repair.contract.RepairContract;
import com.lorlatec.app.wuye_repair.base.BasePhotoActivity;
import com.lorlatec.app.wuye_repair.module.ComplaintModule;
import com.lorlatec.app.wuye_repair.entity.PropertyRepairComplainEntity;
import com.lorlatec.app.wuye_repair.entity.RoomNumberEntity;
import com.lorlatec.app.wuye_repair.network.LoadingCallback;
import com.lorlatec.app.wuye_repair.network.LoadingHandler;
import com.lorlatec.app.wuye_repair.presenter.RepairSubmitPresenter;
import com.lorlatec.app.wuye_repair.utils.AppUtils;
import com.lorlatec.app.wuye_repair.utils.ActivityUtils;
import com.lorlatec.app.wuye_repair.utils.CommonDialog;
import com.lorlatec.app.wuye_repair.utils.DateUtils;
import com.lorlatec.app.wuye_repair.utils.StringUtils;
import com.lorlatec.app.wuye_repair.utils.ToastUtils;
import com.lorlatec.app.wuye_repair.utils.image.ImageLoader2;
import com.lorlatec.app.wuye_repair.utils.pickers.listeners.PickerResultListener;
import com.lorlatec.app.wuye_repair.utils.pickers.picker.OptionPicker;
import com.lorlatec.utils.EditTextLimiter;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.widget.ClearableEditText;
import com.lorlatec.widget.dialog.BottomDialog;
import com.lorlatec.widget.selectimagehelper.adapter.ImageUploadingAdapter2;
import com.jakewharton.rxbinding2.InitialValueObservable;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function5;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * 物业报修
 */
public class PropertyRepairActivity extends BasePhotoActivity implements View.OnClickListener,
        RepairContract.ActivityView, BottomDialog.OnTimeSelectListener {

    /**
     * The three type tabs act as one choice: onClick selects exactly one of them and sets
     * repairType to 1, 2 or 3 to match.
     */
    @BindView(R.id.tv_repair_type_home)
    AppCompatTextView tvRepairTypeHome;
    @BindView(R.id.tv_repair_type_public)
    AppCompatTextView tvRepairTypePublic;
    @BindView(R.id.tv_repair_type_other)
    AppCompatTextView tvRepairTypeOther;
    /**
     * Holds the room text set from the room screen's result; its text stream feeds the enable
     * check, and on submit its text is compared with the room placeholder prompt.
     */
    @BindView(R.id.tv_select_room)
    AppCompatTextView tvSelectRoom;
    /**
     * The name and phone fields may be prefilled from the room result, but only with non-empty
     * values.
     */
    @BindView(R.id.tv_edittext_name)
    AppCompatEditText tvEdittextName;
    @BindView(R.id.tv_edittext_phone)
    AppCompatEditText tvEdittextPhone;
    /**
     * Opens the category screen with request code 0; on submit its text is compared with the
     * category placeholder prompt to detect that no category was chosen.
     */
    @BindView(R.id.select_requestion)
    AppCompatTextView select_requestion;
    /**
     * Shows the time in display form (date, weekday, hour:minute), while repairTime keeps the
     * epoch-seconds form that is sent.
     */
    @BindView(R.id.tv_select_time)
    AppCompatTextView tvSelectTime;
    /**
     * The problem description is capped at 300 characters, with the remaining count shown in
     * tv_can_input.
     */
    @BindView(R.id.et_exception)
    ClearableEditText etException;
    @BindView(R.id.recyclerview)
    RecyclerView ryView;
    @BindView(R.id.comfirm_sunmit_button)
    AppCompatButton comfirmSunmitButton;
    @BindView(R.id.tv_can_input)
    AppCompatTextView tv_can_input;
    @BindView(R.id.title_line)
    View titlrline;
    @BindView(R.id.et_divice_number)
    ClearableEditText etDiviceNumber;
    @BindView(R.id.nestScrollview)
    NestedScrollView nestedScrollView;
    /**
     * The complainee row is shown only when the category result carries is_complain "2"; the
     * picked department and person also appear in this text.
     */
    @BindView(R.id.select_complain)
    TextView select_complain;
    @BindView(R.id.select_complain_item)
    RelativeLayout select_complain_item;

    /**
     * Injected by injectDependencies, which initData calls; detached in onDestroy before the base
     * class tears down.
     */
    @Inject
    RepairSubmitPresenter repairPresenter;
    @Inject
    ImageLoader2 manager;

    /**
     * Cap on attached photos. onAddClick asks the photo dialog for only the remaining slots, e.g.
     * 4 attached gives 6 - 4 = 2.
     */
    private final int maxImages = 6;
    private ImageUploadingAdapter2<String> imageAdapter;
    /**
     * The same list object is given to the adapter, so additions and removals here show in the
     * grid once the matching notify call runs.
     */
    private ArrayList<String> imagePaths;
    /**
     * Starts at 1 to match the home tab that initView marks selected; sent to the presenter as a
     * string.
     */
    private int repairType = 1;
    private LoadingHandler loadingHandler;
    private ArrayList<RoomNumberEntity> roomNumbers;
    private String firstTitleName = "";
    private String lastLevelCoid = "";
    private String subCategory = "";
    private String categoryId = "";// 第一层id
    private String categorySyid = "";// 第一层syid
    private String lastLevelSyid = "";// 最后一层的syid
    /**
     * The order number is the eid followed by the current Unix time in seconds, e.g. eid "E1" at
     * 1700000000 s gives "E11700000000"; it is rebuilt on each submit click.
     */
    private String orderNo;
    /**
     * The room result fields below are written together in onActivityResult and sent as is on
     * submit, staying empty strings until a room is picked.
     */
    private String selectedHouse = "";
    private String houseSyid = "";
    private String authorSyid = "";
    private String authorName = "";
    private String authorPhone = "";
    private String houseName = "";
    private String repairAddress = "";
    private String cttId = "";
    private String selectedTime = "";
    private MenuItem helpMenuItem;
    private BottomDialog timeDialog;
    /**
     * Epoch seconds as a string, set in onTimeSelected; it stays empty and is sent empty if no
     * time was picked.
     */
    private String repairTime = "";
    /**
     * "1" by default; a category result of "2" makes a complainee required and sends "2" in place
     * of "1" on submit.
     */
    private String isComplain = "1";
    /**
     * Set together by the complainee picker; both hold display names, not ids.
     */
    private String complainDept = "";
    private String complainPerson = "";

    /**
     * Reuses the toolbar help item as the entry to the repair record list, retitling it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        helpMenuItem = menu.findItem(R.id.toolbar_help);
        helpMenuItem.setTitle(getString(R.string.repair_record));
        return true;
    }

    /**
     * Only the help item is handled here; every other item goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        if (item.getItemId() == R.id.toolbar_help) {
            swipeBackHelper.startForward(PropertyRepairRecordActivity.class);
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_proper_repair;
    }

    @Override
    public void initView() {
        // Sets the toolbar title, shows the divider under it and tints the status bar.
        initToolbar(R.string.repair);
        titlrline.setVisibility(View.VISIBLE);
        setStatusBarColor();
        etException.setXisVisiable(false);
        tvRepairTypeHome.setSelected(true);
        // This first order number uses the eid from the cache manager; the submit click replaces
        // it using the eid from MyPreference.
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        orderNo = AppUtils.getCacheManager().getString("eid") + timeStamp;
        // Three columns, so the six-photo cap fills two rows.
        ryView.setLayoutManager(new GridLayoutManager(activity, 3));
        final int width = getResources().getDimensionPixelOffset(R.dimen.abnormal_report_image_width);
        // The anonymous adapter subclass ties grid events back to this activity's photo flow and
        // button state.
        imageAdapter = new ImageUploadingAdapter2<String>(maxImages, width, width, imagePaths, manager,
                R.layout.item_abnoraml_report2) {
            @Override
            public void convert(RcyBaseHolder holder, String bucket_image, int position) {
                super.convert(holder, bucket_image, position);

            }

            @Override
            public String getImagePath(String path) {
                return path;
            }

            @Override
            public int getImageViewId() {
                return R.id.iv_image;
            }

            // Limits the photo dialog to the free slots before showing it.
            @Override
            public void onAddClick() {
                setMaxImageCount(maxImages - imagePaths.size());
                showPhotoDialog();
            }

            // Opens a preview of all attached photos at the tapped position; paths come back
            // through onPreviewResult, which removes them from the list.
            @Override
            public void onItemClick(int position) {
                previewImages(imagePaths, position, true);
            }

            @Override
            public int getDeleteViewId() {
                return R.id.iv_delect;
            }

            // Any adapter-side change, such as a deletion, rechecks the submit button.
            @Override
            public void onDataChanged() {
                updateSubmitButton();
            }
        };
        ryView.setAdapter(imageAdapter);
        EditTextLimiter.limitInput(etException, 300, tv_can_input);
        InitialValueObservable<CharSequence> titleObservable = RxTextView.textChanges(etException);
        // combineLatest emits only after all five sources have emitted, and RxTextView text
        // streams emit their current text on subscribe, so the check runs at once. It is true when
        // room, description and name are non-empty and the phone has exactly 11 characters; the
        // time text is passed in but not tested. A 10-character phone therefore gives false and
        // disables the button.
        Observable.combineLatest(RxTextView.textChanges(tvSelectRoom), titleObservable, RxTextView.textChanges(tvEdittextName), RxTextView.textChanges(tvEdittextPhone), RxTextView.textChanges(tvSelectTime), new Function5<CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence t, CharSequence content, CharSequence name, CharSequence phone, CharSequence t4) throws Exception {
                return !(StringUtils.isEmpty(t) || StringUtils.isEmpty(content) || StringUtils.isEmpty(name) || !(phone.length()==11));
            }
        }).compose(this.<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean value) {
                        setSubmitEnabled(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void setSubmitEnabled(Boolean enabled) {
                        comfirmSunmitButton.setEnabled(enabled);
                    }
                });

        // throttleFirst drops further taps within one second of an accepted tap, so a quick double
        // tap sends one request.
        RxView.clicks(comfirmSunmitButton).throttleFirst(1, TimeUnit.SECONDS).compose(this.<Object>bindToLifecycle()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // This eid feeds both the order number and the eid argument of the request.
                String eid = MyPreference.getInstance(AppUtils.getContext()).getEid();
                String repairContent = etException.getText().toString();
                String authorName = tvEdittextName.getText().toString();
                String authorPhone = tvEdittextPhone.getText().toString();
                String sourceName = authorName;
                String longTime = String.valueOf(System.currentTimeMillis() / 1000);
                orderNo = eid + longTime;
                // The checks run in order and the first failure shows a toast and sends nothing;
                // category and room are detected by comparing their text with the placeholder
                // prompts.
                if (select_requestion.getText().toString().equals("请选择问题类型(必填)")) {
                    ToastUtils.showLong(R.string.please_select_requestion);
                } else if (tvSelectRoom.getText().equals("请选择房号")) {
                    ToastUtils.showLong(R.string.repair_select_room);
                } else if (StringUtils.isEmpty(tvEdittextName.getText().toString())) {
                    ToastUtils.showLong(R.string.repair_input_name);
                } else if (StringUtils.isEmpty(tvEdittextPhone.getText().toString())) {
                    ToastUtils.showLong(R.string.please_enter_the_phone_number);
                }
                // without images the order type is "3", with images it is "1"
                else if (imagePaths.size() == 0) {
                    // Loading is shown before the complainee check, so the missing-complainee path
                    // below hides it again.
                    showLoading();
                    // The four submit calls differ only in the order type ("3" or "1") and the
                    // complaint flag passed after complainDept ("1" or "2"); the attachment
                    // argument is null in all of them.
                    if (isComplain.equals("1")) {
                        repairPresenter.submitRepair(lastLevelCoid, String.valueOf(repairType), authorName, authorPhone,
                                repairTime, repairContent, eid, sourceName, categoryId, "3", null, orderNo,
                                houseSyid, authorSyid, lastLevelSyid, categorySyid, complainPerson, complainDept,
                                "1", houseName, repairAddress, firstTitleName, cttId, subCategory);

                    } else {
                        if (select_complain.getText().toString().equals("请选择投诉人")) {
                            ToastUtils.showLong(R.string.please_select_complain_people);
                            hideLoading();
                        } else {
                            repairPresenter.submitRepair(lastLevelCoid, String.valueOf(repairType), authorName, authorPhone,
                                    repairTime, repairContent, eid, sourceName, categoryId, "3", null, orderNo,
                                    houseSyid, authorSyid, lastLevelSyid, categorySyid, complainPerson, complainDept,
                                    "2", houseName, repairAddress, firstTitleName, cttId, subCategory);
                        }
                    }
                } else {
                    showLoading();
                    if (isComplain.equals("1")) {
                        repairPresenter.submitRepair(lastLevelCoid, String.valueOf(repairType), authorName, authorPhone,
                                repairTime, repairContent, eid, sourceName, categoryId, "1", null, orderNo,
                                houseSyid, authorSyid, lastLevelSyid, categorySyid, complainPerson, complainDept,
                                "1", houseName, repairAddress, firstTitleName, cttId, subCategory);
                    } else {
                        if (select_complain.getText().toString().equals("请选择投诉人")) {
                            ToastUtils.showLong(R.string.please_select_complain_people);
                            hideLoading();
                        } else {
                            repairPresenter.submitRepair(lastLevelCoid, String.valueOf(repairType), authorName, authorPhone,
                                    repairTime, repairContent, eid, sourceName, categoryId, "1", null, orderNo,
                                    houseSyid, authorSyid, lastLevelSyid, categorySyid, complainPerson, complainDept,
                                    "2", houseName, repairAddress, firstTitleName, cttId, subCategory);
                        }
                    }
                }
            }
        });

        // Request code 0 marks the category result in onActivityResult.
        RxView.clicks(select_requestion)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        swipeBackHelper.startForwardForResult(ProblemCategoryActivity.class, 0);
                    }
                });
        // Asks the presenter for the complaint list under the stored complaint eid; the answer
        // arrives in showComplainEntity.
        RxView.clicks(select_complain_item)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String eid = MyPreference.getInstance(activity).getComplainEid();
                        repairPresenter.loadComplaint(eid);
                    }
                });

        // Request code 2 marks the room result, which is accepted only with result code 2.
        RxView.clicks(tvSelectRoom)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        swipeBackHelper.startForwardForResult(PropertyRepairRoomActivity.class, 2);
                    }
                });
        RxView.clicks(tvSelectTime)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showTimePicker();
                    }
                });

        tvRepairTypeHome.setOnClickListener(this);
        tvRepairTypePublic.setOnClickListener(this);
        tvRepairTypeOther.setOnClickListener(this);
    }

    /**
     * Injection runs before the list is created, and the null check keeps an existing list if this
     * runs again.
     */
    @Override
    public void initData() {
        injectDependencies();
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
    }

    /**
     * An empty data list shows a toast instead of an empty picker.
     */
    @Override
    public void showComplainEntity(final PropertyRepairComplainEntity entity) {
        if (entity.getData().size() != 0) {
            showComplainPicker(entity);
        } else {
            ToastUtils.showLong("没有相关数据");
        }
    }

    /**
     * Builds a two-level picker: the first column lists department names and the second lists the
     * user names of the department at index i.
     */
    public void showComplainPicker(final PropertyRepairComplainEntity entity) {
        OptionPicker.OptionProvider provider = new OptionPicker.OptionProvider() {
            @Override
            public boolean isOnlyTwo() {
                // Two levels only, so provideThirdData is never needed and returns null.
                return true;
            }

            @Override
            public List<String> provideFirstData() {
                List<String> departments = new ArrayList<>();
                for (int i = 0; i < entity.getData().size(); i++) {
                    departments.add(entity.getData().get(i).getName());
                }
                return departments;
            }

            @Override
            public List<String> provideSecondData(int i) {
                List<String> people = new ArrayList<>();
                for (int j = 0; j < entity.getData().get(i).getUserList().size(); j++) {
                    people.add(entity.getData().get(i).getUserList().get(j).getName());
                }
                return people;
            }

            @Override
            public List<String> provideThirdData(int i, int i2) {
                return null;
            }
        };
        final OptionPicker picker = new OptionPicker(this, provider);
        picker.setCycleDisable(true);
        picker.setLabels("部门", "投诉人");
        picker.setSelectedIndex(0, 8);
        picker.setOnPickListener(new PickerResultListener<String>() {
            // The third argument is ignored; the department and person names are stored and shown
            // joined by a space.
            @Override
            public void onPicked(String firstName, String secondName, String index3) {
                select_complain.setText(firstName + " " + secondName);
                complainDept = firstName;
                complainPerson = secondName;
                Log.i("repair", "first=" + firstName + "second=" + secondName);
                picker.dismiss();
            }
        });
        picker.show();
    }

    /**
     * Hides loading, opens the record list and finishes this screen, so back navigation does not
     * return to the filled form.
     */
    @Override
    public void onSubmitSuccess() {
        hideLoading();
        ToastUtils.showLong(R.string.commtie_success);
        swipeBackHelper.startForward(PropertyRepairRecordActivity.class);
        finish();
    }

    /**
     * A handler is built only when none exists, so repeated calls before hideLoading leave a
     * single loading indicator; the handler is created with the loading string and receives
     * message 1.
     */
    @Override
    public void showLoading() {
        if (loadingHandler == null) {
            loadingHandler = new LoadingHandler(activity, new LoadingCallback() {
                @Override
                public void onCancel() {
                }
            }, true, false, true, R.string.loading);
            loadingHandler.obtainMessage(1).sendToTarget();
        }
    }

    @Override
    public void hideLoading() {
        // Sends message 2 and drops the handler, so the next showLoading builds a fresh one; a
        // call with no handler does nothing.
        if (loadingHandler != null) {
            loadingHandler.obtainMessage(2).sendToTarget();
            loadingHandler = null;
        }
    }


    /**
     * The dialog is built once from the screen size in pixels and reused; gravity and animation
     * are set on its window before each show.
     */
    private void showTimePicker() {
        DisplayMetrics dm = getApplication().getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;

        if (timeDialog == null) {
            timeDialog = new BottomDialog(this, this, w, h);
        }
        Window win = timeDialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.dialogstyle);

        timeDialog.setCancelable(true);
        timeDialog.show();
    }

    /**
     * Called by the time dialog. The date, hour and minute are parsed with the yyyy-MM-dd HH:mm
     * pattern into milliseconds, then cut to seconds by dropping the last three characters, e.g.
     * "1700000000000" becomes "1700000000".
     */
    @Override
    public void onTimeSelected(String week, String date, String hour, String minute) {
        tvSelectTime.setText(date + " " + week + " " + hour + ":" + minute);

        repairTime = date + " " + hour + ":" + minute;
        repairTime = String.valueOf(DateUtils.toMillis(repairTime, "yyyy-MM-dd HH:mm"));
        // milliseconds to seconds
        repairTime = repairTime.substring(0, repairTime.length() - 3);
    }

    private void setStatusBarColor() {
        ActivityUtils.setStatusBarColor(this);
    }

    /**
     * A null intent is ignored. Request 0 is taken as the category result whatever the result
     * code; request 2 is taken as the room result only with result code 2.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 0) {
                firstTitleName = data.getStringExtra("frist_title_name");
                categoryId = data.getStringExtra("title_category");
                categorySyid = data.getStringExtra("title_category_syid");
                isComplain = data.getStringExtra("is_complain");
                // A null is_complain extra would fail this equals call, so the category screen
                // must always return one.
                if (isComplain.equals("2")) {
                    select_complain_item.setVisibility(View.VISIBLE);
                } else {
                    select_complain_item.setVisibility(View.GONE);

                }
                // A missing title restores the placeholder prompt in the category field.
                select_requestion.setText(firstTitleName == null ? getString(R.string.please_select_requestion) : firstTitleName);
            }
            Log.i("repair", "最后一层coid=" + lastLevelCoid);
            Log.i("repair", " 最后一层syid=" + lastLevelSyid);
            Log.i("repair", " 第一层id=" + categoryId);
            Log.i("repair", " 第一层syid=" + categorySyid);

            if (requestCode == 2 && resultCode == 2) {
                // An empty house extra discards the whole room result and keeps the previous room
                // and author fields.
                if (!StringUtils.isEmpty(data.getStringExtra("house"))) {
                    selectedHouse = data.getStringExtra("house");
                    tvSelectRoom.setText(selectedHouse);
                    houseSyid = data.getStringExtra("house_syid");
                    authorName = data.getStringExtra("author_name");
                    authorPhone = data.getStringExtra("author_phone");
                    authorSyid = data.getStringExtra("author_syid");

                    houseName = data.getStringExtra("house_name");

                    cttId = data.getStringExtra("ctt_id");
                    // Prefill happens only for non-empty values, so text already typed is kept
                    // when the room carries no name or phone.
                    if (!StringUtils.isEmpty(authorName)) {
                        tvEdittextName.setText(authorName);
                    }
                    if (!StringUtils.isEmpty(authorPhone)) {
                        tvEdittextPhone.setText(authorPhone);
                    }
                    Log.i("repair", "house_syid=" + houseSyid);
                    Log.i("repair", "author_name=" + authorName);
                    Log.i("repair", "author_phone=" + authorPhone);
                    Log.i("repair", "author_syid=" + authorSyid);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Each non-empty path is appended. At the cap, position 5 is notified as changed instead of
     * inserted; below it, the new last position is inserted, e.g. a third photo inserts position
     * 2.
     */
    @Override
    public void onPhotoTaken(String photoPath) {
        if (!StringUtils.isEmpty(photoPath)) {
            imagePaths.add(photoPath);
            final int size = imagePaths.size();
            imageAdapter.setAnimateOnLoad(false);
            if (size == maxImages) {
                imageAdapter.notifyItemChanged(size - 1);
            } else {
                imageAdapter.notifyItemInserted(size - 1);
            }
        }
        updateSubmitButton();
    }

    /**
     * Reads the shared list and description; called after every photo change and adapter data
     * change.
     */
    private void updateSubmitButton() {
        // The button stays disabled until there is a description that is not blank after
        // trimming.
        if (imagePaths == null || StringUtils.isEmpty(etException.getText().toString().trim())) {
            comfirmSunmitButton.setEnabled(false);
        } else {
            comfirmSunmitButton.setEnabled(true);
        }
    }

    @Override
    public void onPhotoCropped(String photoPath) {
    }

    /**
     * size is reused to hold the number of paths added. With 3 attached and 3 picked, newSize is
     * 6: positions 3 and 4 are inserted as a range of 2, then position 5 is changed. With 2
     * attached and 1 picked, position 2 is inserted.
     */
    @Override
    public void onImagesSelected(ArrayList<String> photos) {
        int size = imagePaths.size();
        imagePaths.addAll(photos);
        imageAdapter.setAnimateOnLoad(false);
        size = imagePaths.size() - size;
        final int newSize = imagePaths.size();
        if (newSize == maxImages) {
            if (size == 1) {
                imageAdapter.notifyItemChanged(newSize - 1);
            } else {
                imageAdapter.notifyItemRangeInserted(newSize - size, size - 1);
                imageAdapter.notifyItemChanged(newSize - 1);
            }
        } else {
            if (size > 1) {
                imageAdapter.notifyItemRangeInserted(newSize - size, size);
            } else {
                imageAdapter.notifyItemInserted(newSize - 1);
            }
        }
        updateSubmitButton();
    }

    @Override
    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    /**
     * removeAll drops every entry equal to any returned path, duplicates included, and the whole
     * grid is refreshed since positions may shift anywhere.
     */
    @Override
    public void onPreviewResult(ArrayList<String> imagePaths) {
        this.imagePaths.removeAll(imagePaths);
        imageAdapter.notifyDataSetChanged();
        updateSubmitButton();
    }

    /**
     * Any presenter error shows its message and clears the loading indicator.
     */
    @Override
    public void showError(String error) {
        ToastUtils.showLong(error);
        hideLoading();
    }

    @Override
    public Context getContext() {
        return activity;
    }

    /**
     * After a layout pass it waits 150 ms, then compares the visible window frame with the root
     * height. A gap of more than 100 px scrolls to the bottom of the content; otherwise it scrolls
     * back to the top.
     */
    private class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {

            nestedScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final int off = nestedScrollView.getChildAt(0).getBottom();
                    final Rect rect = new Rect();
                    nestedScrollView.getWindowVisibleDisplayFrame(rect);
                    if (nestedScrollView.getRootView().getHeight() - rect.bottom > 100) {
                        nestedScrollView.smoothScrollTo(0, off);
                    } else {
                        nestedScrollView.smoothScrollTo(0, 0);
                    }
                }
            }, 150L);
        }
    }

    /**
     * Builds the repair subcomponent with a ComplaintModule bound to this activity and injects the
     * presenter and image loader.
     */
    public void injectDependencies() {
        EstateApplication.getInstance().getRepairComponent()
                .propertyRepairSubcomponent(new ComplaintModule(this)).injectPropertyRepairActivity(this);
    }

    @Override
    protected void onDestroy() {
        repairPresenter.detachView();
        super.onDestroy();
    }

    /**
     * Tapping a tab keeps exactly one of the three selected and records its type number.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_repair_type_home: {
                tvRepairTypeHome.setSelected(true);
                tvRepairTypePublic.setSelected(false);
                tvRepairTypeOther.setSelected(false);
                repairType = 1;
                break;
            }
            case R.id.tv_repair_type_public: {
                tvRepairTypeHome.setSelected(false);
                tvRepairTypePublic.setSelected(true);
                tvRepairTypeOther.setSelected(false);
                repairType = 2;
                break;
            }
            case R.id.tv_repair_type_other: {
                tvRepairTypeHome.setSelected(false);
                tvRepairTypePublic.setSelected(false);
                tvRepairTypeOther.setSelected(true);
                repairType = 3;
                break;
            }
        }
    }

    /**
     * Created on first use and reused for later prompts.
     */
    CommonDialog alertDialog = null;

    /**
     * Shows a tip dialog with the time error message; its confirm button reopens the time picker.
     */
    private void showTimeError() {

        if (alertDialog == null) {
            alertDialog = new CommonDialog(this);
        }
        alertDialog.setTitle(R.string.title_tip);
        alertDialog.setMessage(R.string.select_time_error);
        alertDialog.setConfirmButton(R.string.comfirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showTimePicker();
            }
        });
        alertDialog.show();
    }
}
