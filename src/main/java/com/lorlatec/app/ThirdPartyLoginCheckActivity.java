package com.lorlatec.app;

import android.content.Intent;
import android.os.Bundle;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.ToastUtils;

/**
 * 第三方登录保护 (bind a phone to a QQ/WeChat account; opened by the quick login with the
 * third-party id). QQ and WeChat sign-in are not available in this build, so the screen declines:
 * the sign-in the caller marked is undone and the password login opens instead.
 */
public class ThirdPartyLoginCheckActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyPreference.getInstance(this).setLoggedIn(false);
        ToastUtils.show(this, getString(R.string.start_third_party_unavailable));
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
