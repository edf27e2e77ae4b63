/*
 * Lets the user set a nickname and posts it with the member id through RequestManager; on a "0"
 * status it saves the nickname to MyPreference and moves on. The back button, the skip text, the
 * back key and a successful save all lead into goOn. There fromReg decides: after registering the
 * app goes to the home tab, otherwise the screen just closes.
 */
package com.lorlatec.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.entity.StaticData;
import com.lorlatec.entity.UrlData;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.ToastUtils;
import com.loopj.android.http.RequestParams;

/**
 * 完善资料: the nickname after registering (UrlData.URL_COMPLETE_USER_INFO, params mid and
 * nickname; reply {"status":"0","msg":""}). After registering ("from_reg") it goes on to the main
 * screen, also when skipped; opened from a prompt it just closes.
 */
public class CompleteUserInfoActivity extends BaseActivity implements View.OnClickListener, RequestCallback {

    private EditText nicknameEdit;
    private MyPreference preference;
    private RequestManager requestManager;
    private boolean fromReg;
    /**
     * Captured in submit so onSuccess saves the value that was actually sent, even if the field
     * changes while the request runs.
     */
    private String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_user_info);
        preference = MyPreference.getInstance(this);
        // A missing extra means false, and the screen then only closes when done.
        fromReg = getIntent().getBooleanExtra("from_reg", false);

        ImageButton backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        backButton.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
        titleText.setText(R.string.start_complete_info);
        TextView skipText = (TextView) findViewById(R.id.textView_titleBarRight);
        skipText.setText(R.string.start_skip);
        skipText.setOnClickListener(this);

        nicknameEdit = (EditText) findViewById(R.id.editText_nickname);
        // Prefills the stored nickname; a null one leaves the field empty.
        String current = preference.getNickname();
        if (current != null) {
            nicknameEdit.setText(current);
        }
        Button submitButton = (Button) findViewById(R.id.button_complete_submit);
        submitButton.setOnClickListener(this);

        requestManager = new RequestManager(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Outstanding requests are cancelled when the screen goes away.
        if (requestManager != null) {
            requestManager.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
            case R.id.textView_titleBarRight:
                goOn();
                break;
            case R.id.button_complete_submit:
                submit();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; goOn finishes the screen itself, after starting the main
        // screen when fromReg is set.
        goOn();
    }

    private void submit() {
        // Trimmed first, so input of only spaces counts as empty and sends nothing; "  Ann " is
        // sent as "Ann".
        nickname = nicknameEdit.getText().toString().trim();
        if ("".equals(nickname)) {
            ToastUtils.show(this, getString(R.string.start_nickname_empty));
            return;
        }
        RequestParams params = HttpUtils.createParams(this);
        // The mid is turned into a string by concatenation.
        params.put("mid", "" + preference.getMid());
        params.put("nickname", nickname);
        // The request manager shows its loading dialog while this runs.
        HttpRequest request = new HttpRequest(UrlData.URL_COMPLETE_USER_INFO, params);
        requestManager.send(request);
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, String content) {
        // Reuses Reg2Activity's status parser; a null reply is treated as a failure.
        Reg2Activity.StatusReply reply = Reg2Activity.StatusReply.parse(content);
        if (reply != null && "0".equals(reply.status)) {
            preference.setNickname(nickname);
            ToastUtils.show(this, getString(R.string.start_saved));
            goOn();
        } else {
            // The server's msg is shown when it is non-empty, else the generic failure text; the
            // user stays on the screen to retry.
            ToastUtils.show(this, reply != null && reply.msg != null && !"".equals(reply.msg)
                    ? reply.msg : getString(R.string.start_submit_failed));
        }
    }

    @Override
    public void onFailure(HttpRequest httpRequest, String message) {
        ToastUtils.show(this, getString(R.string.start_submit_failed));
    }

    private void goOn() {
        if (fromReg) {
            Intent intent = new Intent(this, FrameActivity.class);
            // CLEAR_TOP removes screens above an existing FrameActivity in the task, and the
            // extras open it logged in on the home tab.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("is_login", true);
            intent.putExtra("tag", StaticData.TAB_HOME);
            startActivity(intent);
        }
        finish();
    }
}
