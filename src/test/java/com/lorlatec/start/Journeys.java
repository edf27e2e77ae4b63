package com.lorlatec.start;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lorlatec.R;
import com.lorlatec.app.LoginActivity;
import com.lorlatec.app.Reg1Activity;
import com.lorlatec.stubserver.TestServer;

import org.robolectric.RuntimeEnvironment;

/** What a user types on the login and registration screens, through the app's own screens. */
public final class Journeys {
    private Journeys() {
    }

    /** Opens the login screen, types the phone and password and presses 登录; returns the login screen. */
    public static Activity login(String phone, String password) throws Exception {
        Activity login = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) Screens.seen(login, R.id.editText_username)).setText(phone);
        ((EditText) Screens.seen(login, R.id.ed_log_password)).setText(password);
        Screens.seen(login, R.id.btn_log).performClick();
        AppDriver.settle(3000);
        return login;
    }

    /**
     * Registers a phone the way a user does: Reg1 (phone, 下一步), Reg2 (get the SMS code, read here
     * from the stand-in server as a user reads the SMS, type it and a password, submit). Returns
     * the screen the app opened afterwards, or Reg2 when it opened none.
     */
    public static Activity register(String phone, String password) throws Exception {
        Activity reg1 = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), Reg1Activity.class));
        ((EditText) Screens.seen(reg1, R.id.ed_reg1_phone)).setText(phone);
        Screens.seen(reg1, R.id.btn_reg1_next).performClick();
        Activity reg2 = AppDriver.follow();
        Screens.seen(reg2, R.id.button_reg2_get_code).performClick();
        AppDriver.settle(3000);
        String code = TestServer.lastSmsCode(phone);
        ((EditText) Screens.seen(reg2, R.id.editText_reg2_code)).setText(code);
        ((EditText) Screens.seen(reg2, R.id.editText_reg2_password)).setText(password);
        Screens.seen(reg2, R.id.button_reg2_submit).performClick();
        AppDriver.settle(4000);
        Activity next = AppDriver.follow();
        return next != null ? next : reg2;
    }
}
