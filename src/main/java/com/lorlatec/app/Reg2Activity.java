/*
 * Second step of registration or password reset. It checks the phone, requests an SMS code with a
 * 60-second resend lock, and submits the code with a password. Both requests go through one
 * RequestManager that calls back into this activity, and the request codes tell the replies apart.
 * A successful submit is followed at once by a login with the same phone and encoded password, and
 * the user moves on only if that login also succeeds; otherwise the login screen takes over.
 * submit() sets phone and encodedPassword, and the later login reads them.
 */
package com.lorlatec.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.entity.LoginResponseEntity;
import com.lorlatec.entity.StaticData;
import com.lorlatec.entity.UrlData;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.utils.ActivityStack2;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.LoginUtil;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.PasswordEncoder;
import com.lorlatec.utils.PhoneValidator;
import com.lorlatec.utils.RsaUtil;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.RequestParams;

/**
 * 注册 / 找回密码 第二步: the SMS code and a password for the phone (extra "phone" from
 * Reg1Activity; typed here when absent). Extra "flag": null, "" or "reg" registers, any other value
 * ("modify" from the login screen) resets the password.
 *
 * The code comes from UrlData.REG_GET_CODE_V5 (data = {"mid":"","phone":...}, token = the RSA of
 * its MD5, as the quick login sends it). The form goes to UrlData.REG_USER (phone, code, password
 * encoded, flag: "" to register, else the flag); on success the new password logs in through
 * LoginUtil, and the user goes on to CompleteUserInfoActivity (register) or the main screen (reset).
 * When started for a result the phone is returned as "DATA_KEY".
 */
public class Reg2Activity extends BaseActivity implements View.OnClickListener, RequestCallback {

    /**
     * Request codes that route replies in onSuccess and onFailure. They only need to differ from
     * each other.
     */
    private static final int GET_CODE_REQUEST = 0x0282;
    private static final int REG_REQUEST = 0x0283;
    /**
     * 60 × 1000 ms, so 60 seconds pass before another code can be requested.
     */
    private static final long CODE_WAIT_MS = 60 * 1000;

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private Button getCodeButton;
    private Button submitButton;

    private String flag;
    /**
     * True for any flag other than null, "" or "reg". For example, "modify" resets the password
     * and "reg" registers.
     */
    private boolean resetPassword;
    /**
     * Set by submit() only after validation passes. It is used by login(), by returnPhone() and in
     * the "DATA_KEY" result.
     */
    private String phone;
    /**
     * The password after PasswordEncoder. It is sent to REG_USER, then to the login, then stored
     * in the preferences.
     */
    private String encodedPassword;
    /**
     * Blocks a second code request while the timer runs. stopCountDown() clears it.
     */
    private boolean countingDown;
    private CountDownTimer codeTimer;

    private MyPreference preference;
    private RequestManager requestManager;
    private LoadingDialog loadingDialog;
    private PhoneValidator validator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg2);
        preference = MyPreference.getInstance(this);
        flag = getIntent().getStringExtra("flag");
        resetPassword = flag != null && !"".equals(flag) && !"reg".equals(flag);

        ImageButton backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        backButton.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
        titleText.setText(resetPassword ? R.string.start_reset_password : R.string.start_register);

        phoneEdit = (EditText) findViewById(R.id.editText_reg2_phone);
        codeEdit = (EditText) findViewById(R.id.editText_reg2_code);
        passwordEdit = (EditText) findViewById(R.id.editText_reg2_password);
        getCodeButton = (Button) findViewById(R.id.button_reg2_get_code);
        getCodeButton.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.button_reg2_submit);
        submitButton.setText(resetPassword ? R.string.start_reset_password : R.string.start_register);
        submitButton.setOnClickListener(this);

        String givenPhone = getIntent().getStringExtra("phone");
        // A blank or whitespace-only phone extra leaves the field empty for the user to type.
        if (givenPhone != null && !"".equals(givenPhone.trim())) {
            phoneEdit.setText(givenPhone.trim());
        }
        loadingDialog = new LoadingDialog(this);
        // Created last, with this activity as the callback for both requests.
        requestManager = new RequestManager(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // codeTimer is null until the first code request, hence the check before cancelling.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        if (requestManager != null) {
            requestManager.cancel();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.button_reg2_get_code:
                requestCode();
                break;
            case R.id.button_reg2_submit:
                submit();
                break;
        }
    }

    /** The typed phone when it is 11 digits and valid; else a hint is shown and null returned. */
    private String checkedPhone() {
        String value = phoneEdit.getText().toString().trim();
        // Length is checked first, so the validator only sees 11-character strings. trim() only
        // removes the ends, so "138 0000 0000" with inner spaces has 13 characters and fails here.
        if (value.length() != 11) {
            ToastUtils.show(this, getString(R.string.start_phone_wrong));
            return null;
        }
        // Created on the first check and reused afterwards.
        if (validator == null) {
            validator = new PhoneValidator();
        }
        if (!validator.isValid(value)) {
            ToastUtils.show(this, R.string.phone_input_tip2);
            return null;
        }
        return value;
    }

    /**
     * 获取验证码, with the data/token scheme of the quick login.
     */
    private void requestCode() {
        String value = checkedPhone();
        // While the countdown runs, repeated taps send nothing.
        if (value == null || countingDown) {
            return;
        }
        // The data is built as text with an empty mid and the phone as bare digits, giving
        // {"mid":"","phone":<the 11 digits>}.
        String dataJson = "{" + "\"mid\":" + "\"" + "" + "\"" + ","
                + "\"phone\":" + value + "}";
        // The token is derived from this exact dataJson string, so the "data" parameter must be
        // that same string unchanged.
        String token = Uri.encode(RsaUtil.encrypt(getString(R.string.rsa_public_key),
                PasswordEncoder.encode(dataJson)));
        RequestParams params = HttpUtils.createParams(this);
        params.put("data", dataJson);
        params.put("token", token);
        // The countdown starts before any reply, which blocks repeats at once. A rejected or
        // failed request ends it early through stopCountDown().
        startCountDown();
        send(UrlData.REG_GET_CODE_V5, params, GET_CODE_REQUEST);
    }

    private void startCountDown() {
        countingDown = true;
        getCodeButton.setEnabled(false);
        // Ticks once a second for 60 s. The button shows whole seconds left, so 59500 ms left
        // shows 59.
        codeTimer = new CountDownTimer(CODE_WAIT_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText(getString(R.string.start_resend_in, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // When the wait ends, the button returns to its normal state exactly as an early
                // stop does.
                stopCountDown();
            }
        };
        codeTimer.start();
    }

    private void stopCountDown() {
        // The cancel matters when stopping early after a failure. After onFinish it has no further
        // effect.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        countingDown = false;
        getCodeButton.setEnabled(true);
        getCodeButton.setText(R.string.start_get_code);
    }

    private void submit() {
        String value = checkedPhone();
        if (value == null) {
            return;
        }
        String code = codeEdit.getText().toString().trim();
        // The code only has to be non-empty here. Its format is left to the server.
        if ("".equals(code)) {
            ToastUtils.show(this, getString(R.string.start_code_empty));
            return;
        }
        String password = passwordEdit.getText().toString().trim();
        // The password must be 6 to 20 characters after trimming, so spaces at either end are not
        // part of it.
        if (password.length() < 6 || password.length() > 20) {
            ToastUtils.show(this, getString(R.string.start_password_length));
            return;
        }
        // Stored only once every check passes, so a rejected form leaves the earlier values in
        // place.
        phone = value;
        encodedPassword = PasswordEncoder.encode(password);
        RequestParams params = HttpUtils.createParams(this);
        params.put("phone", phone);
        params.put("code", code);
        params.put("password", encodedPassword);
        // Registration sends an empty flag. A reset sends the caller's flag, for example "modify".
        params.put("flag", resetPassword ? flag : "");
        // The dialog stays up through the submit and the login that follows. It is dismissed on
        // any failure or when the login reply arrives.
        showLoading();
        send(UrlData.REG_USER, params, REG_REQUEST);
    }

    private void send(String url, RequestParams params, int requestCode) {
        // No dialog from the request manager: this screen shows its own while submitting.
        HttpRequest request = new HttpRequest(url, params, false);
        // The code travels with the request and is read back in onSuccess and onFailure to pick
        // the branch.
        request.setRequestCode(requestCode);
        requestManager.send(request);
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, String content) {
        switch (httpRequest.getRequestCode()) {
            case GET_CODE_REQUEST: {
                // A code counts as sent only on status "0". Otherwise the countdown stops so the
                // user can retry at once, and the server's message is shown if it is non-empty.
                StatusReply reply = StatusReply.parse(content);
                if (reply != null && "0".equals(reply.status)) {
                    ToastUtils.show(this, getString(R.string.start_code_sent));
                } else {
                    stopCountDown();
                    ToastUtils.show(this, reply != null && reply.msg != null && !"".equals(reply.msg)
                            ? reply.msg : getString(R.string.start_code_failed));
                }
                break;
            }
            case REG_REQUEST: {
                LoginResponseEntity entity = parseLogin(content);
                // Status "0" keeps the dialog and goes straight to login(). Anything else,
                // including an unparsable reply, ends the loading and shows the server's message
                // or a fallback.
                if (entity != null && "0".equals(entity.getStatus())) {
                    login();
                } else {
                    dismissLoading();
                    ToastUtils.show(this, entity != null && entity.getMsg() != null && !"".equals(entity.getMsg())
                            ? entity.getMsg() : getString(R.string.start_submit_failed));
                }
                break;
            }
        }
    }

    @Override
    public void onFailure(HttpRequest httpRequest, String message) {
        // Network failures mirror the rejected cases: the countdown is reset, or the dialog is
        // dismissed.
        switch (httpRequest.getRequestCode()) {
            case GET_CODE_REQUEST:
                stopCountDown();
                ToastUtils.show(this, getString(R.string.start_code_failed));
                break;
            case REG_REQUEST:
                dismissLoading();
                ToastUtils.show(this, getString(R.string.start_submit_failed));
                break;
        }
    }

    /**
     * Logs in with the phone and the new password, as the login screen does.
     */
    private void login() {
        RequestParams params = HttpUtils.createParams(this);
        // The phone doubles as the user id for the login.
        params.put("userid", phone);
        params.put("password", encodedPassword);
        LoginUtil.requestLog(this, false, params, new RequestCallback() {
            @Override
            public void onSuccess(HttpRequest httpRequest, String content) {
                dismissLoading();
                LoginResponseEntity entity = parseLogin(content);
                // saveLoginInfo must also return true. Only then are the password, the logged-in
                // flag and the login type written, all before goOn().
                if (entity != null && "0".equals(entity.getStatus())
                        && LoginUtil.saveLoginInfo(Reg2Activity.this, entity, phone)) {
                    preference.setPassword(encodedPassword);
                    preference.setLoggedIn(true);
                    preference.setLoginType(MyPreference.LoginType.LOCAL);
                    goOn();
                } else {
                    loginFailed(entity != null ? entity.getMsg() : null);
                }
            }

            @Override
            public void onFailure(HttpRequest httpRequest, String message) {
                dismissLoading();
                loginFailed(null);
            }
        });
    }

    /** Registered or reset, but not logged in: the login screen takes over. */
    private void loginFailed(String msg) {
        ToastUtils.show(this, msg != null && !"".equals(msg) ? msg : getString(R.string.start_login_after_failed));
        returnPhone();
        // A caller that started this screen for a result gets the phone back instead. Otherwise
        // the login screen is opened.
        if (getCallingActivity() == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
        finish();
    }

    private void returnPhone() {
        // Only a screen started for a result gets "DATA_KEY". For any other launch no result is
        // set.
        if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putExtra("DATA_KEY", phone);
            setResult(RESULT_OK, data);
        }
    }

    private void goOn() {
        // The result is set first, before any screens are finished.
        returnPhone();
        // Reg1Activity put itself on this stack when it opened this screen.
        ActivityStack2.getInstance().finishAll();
        Intent intent;
        if (resetPassword) {
            intent = new Intent(this, FrameActivity.class);
            // CLEAR_TOP brings an existing FrameActivity forward and removes the screens above it
            // in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("is_login", true);
            intent.putExtra("tag", StaticData.TAB_HOME);
        } else {
            intent = new Intent(this, CompleteUserInfoActivity.class);
            // Registration goes on to the profile form, marked as coming from registration.
            intent.putExtra("from_reg", true);
        }
        startActivity(intent);
        finish();
    }

    private static LoginResponseEntity parseLogin(String content) {
        try {
            // Any parse failure becomes null, which callers treat the same as a failed status.
            return new Gson().fromJson(content, LoginResponseEntity.class);
        } catch (Exception e) {
            return null;
        }
    }

    private void showLoading() {
        // The dialog is never shown twice or on a finishing activity, where showing a dialog can
        // throw.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoading() {
        // Does nothing when the dialog is already hidden, so several failure paths can call it in
        // turn.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** A reply that carries only a status ("0" = ok) and a message. */
    public static class StatusReply {
        /**
         * Gson fills these fields from the reply's "status" and "msg" keys by name.
         */
        public String status;
        public String msg;

        public static StatusReply parse(String content) {
            try {
                // Malformed JSON yields null instead of an exception, and so does an empty body.
                return new Gson().fromJson(content, StatusReply.class);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
