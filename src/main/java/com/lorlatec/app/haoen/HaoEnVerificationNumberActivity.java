/*
 * Registers the stored phone number with the server using an SMS code, then logs in and opens the
 * next screen. The get-code button sends the number to haoen/registercode. The confirm button
 * posts the typed code to haoen/register, and success leads to loginAndSaveToken, which saves the
 * returned token. That in turn calls checkDevicesAndNavigate, which reads the token for its
 * Authorization header and picks HaoEnSmartHomeActivity or the scan screen from the device list.
 * Every step reads the phone number and writes flags through the inherited preferences object.
 */
package com.lorlatec.app.haoen;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatec.R;
import com.lorlatec.entity.UrlData;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.haoen.entity.LoginResult;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码提交
 */

public class HaoEnVerificationNumberActivity extends BaseActivity {

    @BindView(R.id.imageButton_titleBarLeft)
    ImageButton imageButtonTitleBarLeft;
    @BindView(R.id.textView_titleBarTitle)
    TextView textViewTitleBarTitle;
    @BindView(R.id.verification_code)
    EditText verificationCode;
    @BindView(R.id.get_verification_code)
    Button getVerificationCode;
    @BindView(R.id.confirm_registration)
    Button confirmRegistration;

    /**
     * Holds this activity so the anonymous HTTP and dialog callbacks can pass it as a Context. It
     * is set in onCreate and read by loginAndSaveToken and checkDevicesAndNavigate, so those must
     * not run before onCreate.
     */
    private HaoEnVerificationNumberActivity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haoen_cerfication);
        StatusBarUtils.applyStatusBar(this);
        // Binding must come after setContentView, because the generated binding searches the
        // window's decor view for required ids and throws when one is missing.
        ButterKnife.bind(this);
        currentActivity = this;
    }

    @Override
    @OnClick({R.id.get_verification_code, R.id.confirm_registration, R.id.imageButton_titleBarLeft})
    public void onClick(View view) {
        // Receives clicks from the three views wired in
        // HaoEnVerificationNumberActivity_ViewBinding; an id outside these cases falls through the
        // switch and is ignored.
        switch (view.getId()) {
            case R.id.get_verification_code:
                requestVerificationCode();
                break;

            case R.id.confirm_registration:
                submitRegistration();
                break;
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
        }
    }

    private void submitRegistration(){
        // An empty field makes the method return without a request and without any message to the
        // user.
        if (verificationCode.getText().length() != 0){
            StringEntity stringEntity = null;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("username", preferences.getPhoneNumber());
                // The password written here has to match the one loginAndSaveToken sends, because
                // a successful registration is followed directly by a login with these same
                // credentials.
                jsonObject.put("password", "123456");
                jsonObject.put("vertifyCode", verificationCode.getText().toString());
                stringEntity = new StringEntity(jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            HttpUtils.postJson(true, this, UrlData.SERVER_URL + "haoen/register", stringEntity, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    // The registered flag is stored before the login request, so it stays set even
                    // if that login then fails.
                    preferences.setHaoEnRegistered("true");
                    loginAndSaveToken();
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    // String.valueOf turns a null body into the text null instead of passing null
                    // to the toast.
                    ToastUtils.showToast(getApplicationContext(), String.valueOf(content));
                }

                @Override
                public void onFinish() {
                    super.onFinish();

                }
            });
        }
    }


    /**
     * 请求验证码
     */
    private void requestVerificationCode() {
        // The phone number goes as the tel query parameter; success only shows a toast, and
        // nothing is read from the response body.
        RequestParams params = new RequestParams();
        params.put("tel", preferences.getPhoneNumber());
        HttpUtils.getParams(this, UrlData.SERVER_URL + "haoen/registercode", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                try {
                    // The failure body is parsed as JSON to read its code field; a body that is
                    // not JSON goes to the catch below and is shown raw.
                    JSONObject jsonObject = new JSONObject(String.valueOf(content));
                    // Any code other than 3007 shows the server's message field, or the raw body
                    // when message is absent. Code 3007 instead opens a dialog whose confirm
                    // button goes straight to loginAndSaveToken, skipping haoen/register.
                    if (!"3007".equals(jsonObject.optString("code"))) {
                        ToastUtils.showToast(getApplicationContext(), jsonObject.optString("message", String.valueOf(content)));
                    } else {
                        final ConfirmDialog confirmDialog = new ConfirmDialog(currentActivity);
                        confirmDialog.setTitleRes(R.string.title_tip);
                        confirmDialog.setMessageRes(R.string.haoen_user_already_exist);
                        confirmDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                loginAndSaveToken();
                            }
                        });
                        confirmDialog.create().show();
                        // The flag is set as soon as the dialog is shown, before the user taps
                        // confirm, so leaving the dialog still keeps it set.
                        preferences.setHaoEnRegistered("true");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getApplicationContext(), String.valueOf(content));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                ToastUtils.showToast(getApplicationContext(), "验证码已发送");
            }
        });
    }

    /**
     * Logs in with the stored phone number and parses the reply into LoginResult to save its
     * token. Only that success path calls checkDevicesAndNavigate, which depends on the saved
     * token.
     */
    private void loginAndSaveToken() {
        StringEntity stringEntity = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", preferences.getPhoneNumber());
            jsonObject.put("password", "123456");
            jsonObject.put("channelId", "channelId");
            jsonObject.put("deviceType", "3");
            stringEntity = new StringEntity(jsonObject.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
        HttpUtils.postJson(false, currentActivity, UrlData.SERVER_URL + "haoen/login", stringEntity, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                LoginResult result = JsonUtils.fromJson(s, LoginResult.class);
                preferences.setHaoEnToken(result.getToken());
                ToastUtils.showToast(currentActivity, "登录成功"+"+保存Token成功");
                checkDevicesAndNavigate();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showToast(currentActivity, String.valueOf(content));
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Fetches the user's devices with the saved token and chooses the next screen from the list: a
     * non-empty list stores a device id and opens HaoEnSmartHomeActivity, and an empty list opens
     * the scan screen.
     */
    private void checkDevicesAndNavigate(){
        RequestParams params = new RequestParams();
        params.put("start", "0");
        params.put("limit", "10");
        // A separate AsyncHttpClient is built here so the Bearer header can carry the token. The
        // token is read from preferences at call time, so a call before a successful login would
        // send whatever token was stored earlier. start 0 and limit 10 go as query parameters.
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.addHeader("Authorization", "Bearer " + preferences.getHaoEnToken());
        httpClient.addHeader("charset", "utf-8");
        httpClient.addHeader("Content-Type", "application/json");
        httpClient.get(UrlData.SERVER_URL + "haoen/devices", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showToast(currentActivity, String.valueOf(content));
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONArray jsonArray = new JSONArray(s);
                    Intent intent = null;
                    // Example: a reply of [{"deviceId":"A1"},{"deviceId":"B2"}] stores A1 and
                    // opens the smart home screen, while a reply of [] opens
                    // HaoenScanCaptureActivity with haoen_scan_type set to haoen_Scan.
                    if (jsonArray.length() != 0){
                        intent = new Intent(currentActivity, HaoEnSmartHomeActivity.class);
                        for (int i = 0; i < jsonArray.length(); i++){
                            JSONObject arrayObject = (JSONObject) jsonArray.get(i);
                            // getString throws JSONException when deviceId is absent, which jumps
                            // to the catch and leaves the user on this screen without navigating.
                            String deviceObject = arrayObject.getString("deviceId");
                            if (deviceObject != null){
                                preferences.setHaoEnDeviceId(deviceObject);
                                break;
                            }else {
                                ToastUtils.showToast(currentActivity, deviceObject + "");
                            }
                        }
                    }else {
                        intent = new Intent(currentActivity, HaoenScanCaptureActivity.class);
                        intent.putExtra("haoen_scan_type", "haoen_Scan");
                    }
                    currentActivity.startActivity(intent);
                    // Finishing after startActivity removes this screen from the back stack, so
                    // Back from the next screen does not return to code entry.
                    finish();

                } catch (JSONException e) {
                    // A body that is not a JSON array also ends here, so no screen is opened.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

}
