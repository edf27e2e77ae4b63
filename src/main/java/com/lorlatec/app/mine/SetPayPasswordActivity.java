/*
 * Sets the member's six-digit pay password after checking the form locally. submit rejects the
 * form with a toast at the first failing check, and only a form that passes all of them sends a
 * request through a RequestManager that is reused between submits. The answer comes back to this
 * activity as RequestCallback. On status "200" the setting is stored and the screen closes; other
 * answers toast the server's message and keep the form open. onDestroy cancels any request still
 * pending.
 */
package com.lorlatec.app.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.PasswordEncoder;
import com.lorlatec.utils.ToastUtils;
import com.loopj.android.http.RequestParams;

/**
 * 设置支付密码 (opened with flag "setPayPwd" from the pay screens): the login password, then a
 * six-digit pay password twice. URL_SET_PAY_PASSWORD (mid, password and paypwd, both encoded)
 * answers status "200"; the setting "is_set_pay_pwd" is then "1" and the balance pay screens ask
 * for the pay password.
 */
public class SetPayPasswordActivity extends BaseActivity implements RequestCallback {

    private EditText loginPasswordEdit;
    private EditText payPasswordEdit;
    private EditText confirmEdit;
    /**
     * Created on the first valid submit and reused for later ones; null means no request has been
     * sent yet.
     */
    private RequestManager requestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_password);
        initTitleBar();
        setTitleText(R.string.set_pay_password_title);
        loginPasswordEdit = findView(R.id.editText_login_password);
        payPasswordEdit = findView(R.id.editText_pay_password);
        confirmEdit = findView(R.id.editText_pay_password_again);
        // The activity itself is the listener, and onClick tells this button apart from other
        // views by id.
        findView(R.id.button_set_pay_password).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestManager != null) {
            // Cancelled so that no callback arrives after the screen has been destroyed.
            requestManager.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_set_pay_password) {
            submit();
        } else {
            // Any other id, such as the title bar buttons, is handled by BaseActivity.
            super.onClick(v);
        }
    }

    private void submit() {
        String login = loginPasswordEdit.getText().toString();
        String pay = payPasswordEdit.getText().toString();
        // The checks run in order and stop at the first failure: "12345" fails the six-digit
        // check, and "123456" with confirmation "123465" fails the match check.
        if (login.length() == 0) {
            ToastUtils.showRes(this, R.string.set_pay_password_enter_login);
        } else if (!pay.matches("\\d{6}")) {
            ToastUtils.showRes(this, R.string.the_payment_that_you_input_password_format_is_not_corrent);
        } else if (!pay.equals(confirmEdit.getText().toString())) {
            ToastUtils.showRes(this, R.string.set_pay_password_not_same);
        } else {
            RequestParams params = HttpUtils.createParams(this);
            params.put("mid", "" + preference.getMemberId());
            // Both passwords are encoded with PasswordEncoder before they are sent; the plain text
            // never goes into the params.
            params.put("password", PasswordEncoder.encode(login));
            params.put("paypwd", PasswordEncoder.encode(pay));
            if (requestManager == null) {
                requestManager = new RequestManager(this, this);
            }
            requestManager.execute(new HttpRequest(UrlData.URL_SET_PAY_PASSWORD, params, true));
        }
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String response) {
        MessageResponseEntity entity = MessageResponseEntity.getInstance(response);
        // This endpoint answers "200" on success, not the "0" used by the list screens.
        if (entity != null && "200".equals(entity.getStatus())) {
            preference.putString("is_set_pay_pwd", "1");
            ToastUtils.showRes(this, R.string.set_pay_password_done);
            finish();
        } else if (entity != null) {
            ToastUtils.showText(this, entity.getMsg());
        }
    }

    @Override
    public void onRequestFailure(HttpRequest request, String error) {
        ToastUtils.showRes(this, R.string.network_is_error);
    }
}
