package com.lorlatec.app.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorlatec.R;
import com.lorlatec.app.InfoScreenActivity;
import com.lorlatec.app.Reg1Activity;

/**
 * 账号与安全：the logged-in account (phone and nickname) and the password change, which goes
 * through the SMS-code reset flow (Reg1Activity with a reset flag).
 */
public class AccountSecurityActivity extends InfoScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.root_account_security);
        showInfo(getString(R.string.root_account_text, preference.getPhone(), preference.getNickname()));
        addAction(getString(R.string.root_change_password), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountSecurityActivity.this, Reg1Activity.class);
                intent.putExtra("flag", "reset");
                startActivity(intent);
            }
        });
    }
}
