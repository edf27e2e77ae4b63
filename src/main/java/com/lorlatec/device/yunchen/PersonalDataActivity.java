/*
 * Loads the user's profile from the server into a form, lets the user edit it, and posts it back.
 * onCreate builds the views and fills the picker option arrays, then calls startCamera, which
 * requests the stored profile and copies the reply into the views. The user edits the values
 * through number pickers, a sex radio group and a cropped head photo. The save button validates
 * the form, shows loadingDialog and calls startGallery, which sends every value. The sex field is
 * kept in step with the radio group, picFile carries the cropped picture to the upload, and both
 * request handlers dismiss the shared loadingDialog.
 */
package com.lorlatec.device.yunchen;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BasePhotoActivity;
import com.lorlatec.device.bloodpressure.entity.UserInfoResponseEntity;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.CircularImage;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.BitmapUtil;
import com.lorlatec.utils.CacheManager;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.picker.NumberPickerDialog;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 个人资料界面
 */
public class  PersonalDataActivity extends BasePhotoActivity {

    /**
     * Shows either the picture loaded from the server's URL or the bitmap decoded after cropping.
     */
    private CircularImage headImage;
    private EditText nameEdit;
    private RadioGroup sexGroup;
    private RadioButton maleButton;
    private RadioButton femaleButton;
    private TextView ageText;
    private TextView heightText;
    private TextView weightText;
    private TextView waistText;
    private TextView hipText;

    /**
     * Cropped head picture waiting to be uploaded; it stays null until onPhotoCropped decodes one,
     * and while null startGallery leaves picurl out of the request.
     */
    private File picFile;

    /**
     * The save button shows this dialog before calling startGallery, and the request callbacks
     * dismiss it; it must exist before initData starts the first request.
     */
    private LoadingDialog loadingDialog;

    /**
     * Choices for the pickers, filled by initOptionLists; each size is the count of whole numbers
     * in its range, e.g. 93 ages from 8 to 100.
     */
    private String[] ageOptions = new String[93];
    private String[] heightOptions = new String[141];
    private String[] waistOptions = new String[81];
    private String[] hipOptions = new String[81];
    private String[] weightOptions = new String[141];

    private String remark = "";
    //静态个人信息数据
    private String sex = "男";

    /**
     * Posts mid, eid and type 1 to the user-info URL. When the reply status is the string "200",
     * it copies the picture, name, age, height, waist, hip, sex and weight into the views, then
     * caches the raw reply under key "1" through CacheManager.
     */
    public void startCamera() {
        MyPreference myPreference = MyPreference.getInstance(this);
        RequestParams requestParams = HttpUtils.createRequestParams(this);
        requestParams.put("mid",""+myPreference.getMid());
        requestParams.put("eid",""+myPreference.getEid());
        requestParams.put("type", "1");

        HttpUtils.post(this, UrlData.URL_USER_INFO, requestParams,
                new AsyncHttpResponseHandler() {
                    // Both onFailure and onFinish dismiss the dialog, so it is closed on whichever
                    // path the request ends.
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // 关闭加载提示框
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // 关闭加载提示框
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        // 解析返回值
                        UserInfoResponseEntity userInfoResponseEntity = UserInfoResponseEntity.getInstance(content);
                        // If parsing yields null or the status is not "200", the form keeps
                        // whatever it showed before.
                        if (userInfoResponseEntity != null) {
                            boolean isSuccess = "200".equals(userInfoResponseEntity.getStatus());
                            // Any exception while reading the data, such as from an absent data
                            // object, is printed and stops filling the remaining views; the cache
                            // is then not written.
                            try {

                                if (isSuccess) {
                                    // 请求成功
                                    ImageLoader2.withDefault(R.drawable.default_head_circle)
                                            .display(headImage, userInfoResponseEntity.getData().getPicurl());
                                    nameEdit.setText(userInfoResponseEntity.getData().getName());
                                    ageText.setText(userInfoResponseEntity.getData().getAge());
                                    heightText.setText(userInfoResponseEntity.getData().getHeight());
                                    waistText.setText(userInfoResponseEntity.getData().getWaist());
                                    hipText.setText(userInfoResponseEntity.getData().getHip());
                                    // A sex value other than exactly "男" or "女" leaves the radio
                                    // group and the default sex "男" untouched; checking a button
                                    // also fires sexCheckedListener, which swaps the drawables.
                                    if("男".equals(userInfoResponseEntity.getData().getSex())){
                                        maleButton.setChecked(true);
                                        sex = "男";
                                    }else  if("女".equals(userInfoResponseEntity.getData().getSex())){
                                        femaleButton.setChecked(true);
                                        sex = "女";
                                    }
                                    weightText.setText(userInfoResponseEntity.getData().getWeight());
                                    // The reply is cached only after every view has been filled
                                    // without an exception.
                                    CacheManager cacheManager = CacheManager.getInstance(PersonalDataActivity.this);
                                    cacheManager.saveUserInfo("1", content);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void onPhotoTaken(String takenPhotoPath) {
    }

    @Override
    public void onPhotoCropped(String croppedImagePath) {
        // If the cropped file cannot be decoded, picFile keeps its previous value, so an earlier
        // crop is still the one uploaded.
        Bitmap bitmap = BitmapUtil.decodeFile(croppedImagePath);
        if(bitmap != null){
            picFile = new File(croppedImagePath);
            headImage.setImageBitmap(bitmap);
            headImage.setBackgroundColor(ContextCompat.getColor(PersonalDataActivity.this,R.color.white));
        }
    }

    @Override
    public void onPhotosSelected(ArrayList<String> photoPaths) {
    }

    @Override
    public void onPhotosPreviewed(ArrayList<String> photoPaths) {
    }



    /**
     * Requests the stored profile; it runs last in initViews because the callbacks write into the
     * views and dismiss loadingDialog.
     */
    private void initData() {
        MyPreference.getInstance(PersonalDataActivity.this);
        startCamera();
    }


    /**
     * 提交表单
     */
    public void startGallery(){
        // Builds the save request from the current view text and the sex field. The picture is
        // attached as a file only when picFile is set; if that file can no longer be opened, the
        // exception is printed and the request goes out without it.
        MyPreference myPreference = MyPreference.getInstance(this);
        RequestParams requestParams = HttpUtils.createRequestParams(this);
        requestParams.put("mid", "" + myPreference.getMid());
        requestParams.put("eid",""+myPreference.getEid());
        requestParams.put("name", nameEdit.getText().toString().trim());
        if(picFile != null) {
            try {
                requestParams.put("picurl", picFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Values are sent as displayed strings, so a profile loaded from the server is resent as
        // it came back unless a picker changed it.
        requestParams.put("age", ageText.getText().toString().trim());
        requestParams.put("sex", sex);
        requestParams.put("height", heightText.getText().toString().trim());
        requestParams.put("weight", weightText.getText().toString().trim());
        requestParams.put("waist", waistText.getText().toString().trim());
        requestParams.put("hip", hipText.getText().toString().trim());
        requestParams.put("type", "1");

        LogUtils.d("-submit data-", myPreference.getMid() + "\n" +  myPreference.getEid() + "\n" +
                nameEdit.getText().toString().trim() + "\n" + ageText.getText().toString().trim() + "\n" + sex + "\n身高" +heightText.getText().toString().trim()
                + "\n体重" + weightText.getText().toString().trim() + "\n" + heightText.getText().toString().trim() + "\n" + waistText.getText().toString().trim() + "\n" + hipText.getText().toString().trim() + "\n" + remark + "\n" );

        HttpUtils.post(this, UrlData.URL_ADD_USER_INFO, requestParams,
                new AsyncHttpResponseHandler() {
                    // A network failure shows the same failure toast as a reply without status
                    // "200"; the dialog is dismissed here and again in onFinish.
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // 关闭加载提示框
                        loadingDialog.dismiss();

                        ToastUtils.show(PersonalDataActivity.this, "保存失败！");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // 关闭加载提示框
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        // 解析返回值
                        MessageResponseEntity messageResponseEntity = MessageResponseEntity.getInstance(content);
                        // Only a parsed reply with status "200" closes the screen; otherwise the
                        // form stays open with its values so the user can tap save again.
                        if (messageResponseEntity != null && "200".equals(messageResponseEntity.getStatus())) {
                            // 保存成功，关闭界面
                            ToastUtils.show(PersonalDataActivity.this, "保存成功！");
                            finish();
                        } else {
                            ToastUtils.show(PersonalDataActivity.this, "保存失败！");
                        }
                    }
                });
    }

    /**
     * Keeps the custom checked and unchecked drawables and the sex field in line with the group;
     * sex takes the button's label text, so the value sent matches what the layout shows.
     */
    private RadioGroup.OnCheckedChangeListener sexCheckedListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == maleButton.getId()) {
                maleButton.setButtonDrawable(getResources().getDrawable(R.drawable.radiobutton_checked));
                femaleButton.setButtonDrawable(getResources().getDrawable(R.drawable.radiobutton_unchecked));
                sex = maleButton.getText().toString();
            } else if (checkedId == femaleButton.getId()) {
                maleButton.setButtonDrawable(getResources().getDrawable(R.drawable.radiobutton_unchecked));
                femaleButton.setButtonDrawable(getResources().getDrawable(R.drawable.radiobutton_checked));
                sex = femaleButton.getText().toString();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_personal_data);

        //设置沉浸状态栏
        StatusBarUtils.setImmersive(this);

        initViews();
    }

    private void initViews() {
        ((TextView) findView(R.id.textView_titleBarTitle)).setText("个人资料");
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        TextView titleBarRight = findView(R.id.textView_titleBarRight);
        titleBarRight.setText("保存");
        titleBarRight.setTextColor(getResources().getColor(R.color.white));
        titleBarRight.setVisibility(View.VISIBLE);
        titleBarRight.setOnClickListener(this);

        headImage = findView(R.id.imageView_head);

        nameEdit = findView(R.id.editText_name);

        sexGroup = findView(R.id.radioGroup_sex);
        maleButton = findView(R.id.radioButton_male);
        femaleButton = findView(R.id.radioButton_female);
        // The listener is attached before initData, so the checked state set from the loaded
        // profile also updates the drawables.
        sexGroup.setOnCheckedChangeListener(sexCheckedListener);

        ageText = findView(R.id.textView_age);
        heightText = findView(R.id.textView_height);
        weightText = findView(R.id.textView_weight);
        waistText = findView(R.id.textView_waistline);
        hipText = findView(R.id.textView_hipline);

        findView(R.id.linearLayout_head).setOnClickListener(this);
        findView(R.id.linearLayout_name).setOnClickListener(this);
        findView(R.id.linearLayout_age).setOnClickListener(this);
        findView(R.id.linearLayout_height).setOnClickListener(this);
        findView(R.id.linearLayout_weight).setOnClickListener(this);
        findView(R.id.linearLayout_waistline).setOnClickListener(this);
        findView(R.id.linearLayout_hipline).setOnClickListener(this);

        // Created before initData because the first request's callbacks dismiss it.
        loadingDialog = new LoadingDialog(this);

        // The option arrays must be filled before any picker row can open a dialog.
        initOptionLists();
        initData();
    }

    /**
     * Fills each array with consecutive whole numbers as strings: ages 8 to 100, heights 80 to
     * 220, weights 10 to 150, and waist and hip 50 to 130. Each loop bound is its array length
     * minus one, e.g. age index 92 gives "100" and height index 140 gives "220".
     */
    private void initOptionLists() {
        for (int i = 0; i <= 92; i++) {
            ageOptions[i] = "" + (i + 8);
        }

        for (int i = 0; i <= 140; i++) {
            heightOptions[i] = "" + (i + 80);
        }

        for (int i = 0; i <= 140; i++) {
            weightOptions[i] = "" + (i + 10);
        }
        for (int i = 0; i <= 80; i++) {
            waistOptions[i] = "" + (i + 50);
        }

        for (int i = 0; i <= 80; i++) {
            hipOptions[i] = "" + (i + 50);
        }
    }

    /**
     * Handles the back button, the save button with its validation, the head photo row and the
     * five picker rows; any other id falls to default and does nothing.
     */
    @Override
    public void onClick(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;

            case R.id.textView_titleBarRight:
                // The checks run in form order and stop at the first empty field, so each tap
                // shows at most one toast.
                if (nameEdit.getText().toString().trim().equals("")) {
                    ToastUtils.show(PersonalDataActivity.this, "请输入姓名");
                    return;
                }
                if (ageText.getText().toString().trim().equals("")) {
                    ToastUtils.show(PersonalDataActivity.this, "请选择年龄");
                    return;
                }
                if (heightText.getText().toString().trim().equals("")) {
                    ToastUtils.show(PersonalDataActivity.this, "请选择身高");
                    return;
                }
                if (weightText.getText().toString().trim().equals("")) {
                    ToastUtils.show(PersonalDataActivity.this, "请选择体重");
                    return;
                }
                if (waistText.getText().toString().trim().equals("")) {
                    ToastUtils.show(PersonalDataActivity.this, "请选择腰围");
                    return;
                }
                if (hipText.getText().toString().trim().equals("")) {
                    ToastUtils.show(PersonalDataActivity.this, "请选择臀围");
                    return;
                }
                // Waist and hip are also rejected when they read "0" or "0.0". The pickers never
                // offer these values, since their lowest entry is "50", so such a value can only
                // come from the loaded profile.
                if (waistText.getText().toString().trim().equals("0")
                        || waistText.getText().toString().trim().equals("0.0")
                        ) {
                    ToastUtils.show(PersonalDataActivity.this, "请选择腰围");
                    return;
                }
                if (hipText.getText().toString().trim().equals("0")
                        || hipText.getText().toString().trim().equals("0.0")
                        ) {
                    ToastUtils.show(PersonalDataActivity.this, "请选择臀围");
                    return;
                }
                // The dialog is shown here rather than inside startGallery; that request's
                // callbacks dismiss it.
                loadingDialog.show();
                startGallery();
                break;

            case R.id.linearLayout_head:
                // Allows one photo with cropping on; picFile is set only later, when
                // onPhotoCropped decodes the result.
                setCropEnabled(true);
                setMaxCount(1);
                showPhotoDialog();
                break;

            case R.id.linearLayout_age:
                // Hides any keyboard the name field opened before the picker appears; each picker
                // is given its target TextView together with that field's option array.
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                new NumberPickerDialog(this, ageText).setOptions(ageOptions, 22).show();
                break;

            case R.id.linearLayout_height:
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                new NumberPickerDialog(this, heightText).setOptions(heightOptions, 80).show();
                break;


            case R.id.linearLayout_weight:
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                new NumberPickerDialog(this, weightText).setOptions(weightOptions, 50).show();
                break;

            case R.id.linearLayout_waistline:
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                new NumberPickerDialog(this, waistText).setOptions(waistOptions, 30).show();
                break;

            case R.id.linearLayout_hipline:
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                new NumberPickerDialog(this, hipText).setOptions(hipOptions, 40).show();
                break;


            default:
                break;
        }
    }
}
