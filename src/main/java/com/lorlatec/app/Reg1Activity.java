/*
 * First registration step: checks the entered phone number and passes it, with the "flag" extra,
 * to Reg2Activity. onCreate loads preferences, finds the views, sets the title and listeners, then
 * records a statistics event. The next button's listener is set in setupTitle, not in
 * setupListeners, so both calls are needed for every button to respond.
 */
package com.lorlatec.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.PhoneValidator;
import com.lorlatec.utils.ActivityStack2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.StatisticsUtils;

/**
 * 注册Activity 输入手机号
 */
public class Reg1Activity extends Activity implements View.OnClickListener {
    private EditText phoneEdit;
    private ImageButton backButton;
    private TextView titleTextView;
    private Button nextButton;
    private TextView loginLink;
    private String flag;
    private MyPreference preference;
    private PhoneValidator validator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg1);
        preference = MyPreference.getInstance(this);
        try {
            // Null when the extra is absent; it is passed on unchanged to Reg2Activity.
            flag = getIntent().getStringExtra("flag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViews();
        setupTitle();
        setupListeners();
        StatisticsUtils.onEvent(this, "V45_login_reg", "0");
    }

    public void initViews() {
        nextButton = (Button) findViewById(R.id.btn_reg1_next);
        phoneEdit = (EditText) findViewById(R.id.ed_reg1_phone);
        backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        titleTextView = (TextView) findViewById(R.id.textView_titleBarTitle);
        loginLink = (TextView) findViewById(R.id.tv_reg1_log);
    }

    public void setupTitle() {
        titleTextView.setText("注册");
        nextButton.setOnClickListener(this);
    }

    public void setupListeners() {
        backButton.setOnClickListener(this);
        loginLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.btn_reg1_next:
                String phone = phoneEdit.getText().toString().trim();
                // Length is checked first, so "1380013800" (10 digits) gets this toast without
                // reaching the validator, and only 11-character input goes to PhoneValidator.
                if (phone.length() != 11) {
                    ToastUtils.show(this, "请输入正确的手机号码");
                } else if (!isPhoneValid(phone)) {
                    ToastUtils.show(this, R.string.phone_input_tip2);
                    // Returning here has the same effect as the break below, since nothing follows
                    // the switch.
                    return;
                } else {
                    intent = new Intent(this, Reg2Activity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("flag", flag);
                    startActivity(intent);
                    // This activity is added to the ActivityStack2 instance after Reg2Activity
                    // starts and is not finished, so it stays beneath the next step.
                    ActivityStack2.getInstance().addActivity(this);
                }
                break;
            case R.id.tv_reg1_log:
                intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * The PhoneValidator is created on first use and kept in the field for later calls.
     */
    public boolean isPhoneValid(String phone) {
        if (validator == null) {
            validator = new PhoneValidator();
        }
        return validator.isValid(phone);
    }
}
