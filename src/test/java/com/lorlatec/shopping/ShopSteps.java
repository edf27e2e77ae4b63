package com.lorlatec.shopping;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.lorlatec.R;
import com.lorlatec.app.mine.SetPayPasswordActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.Screens;
import com.lorlatec.stubserver.TestServer;
import com.lorlatec.widget.SecurityPasswordEditText;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What a member does on the shop screens: look at a screen, pay by balance. */
final class ShopSteps {
    static final String PAY_PASSWORD = "246810";

    private ShopSteps() {
    }

    /** Lays the screen out (lists and pagers make their rows), lets their answers come, and reads it. */
    static String look(Activity screen) {
        Screens.layout(screen);
        AppDriver.settle(1500);
        Screens.layout(screen);
        return Screens.text(screen);
    }

    /** Forgets the screens the app asked for so far. */
    static void drain(Activity screen) {
        while (AppDriver.nextStarted() != null || shadowOf(screen).getNextStartedActivityForResult() != null) {
            continue;
        }
    }

    /** Taps the view with this id inside the first row of the RecyclerView under root. */
    static void tapInFirstRow(Activity screen, View root, int listId, int id) {
        Screens.layout(screen);
        Screens.seen(((RecyclerView) root.findViewById(listId)).getChildAt(0).findViewById(id),
                screen.getResources().getResourceEntryName(id)).performClick();
        AppDriver.settle(1500);
    }

    /** The shown row of a list that shows this text. */
    static View rowWith(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (String.join("\n", Screens.visibleText(list.getChildAt(i))).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + ": " + Screens.visibleText(list));
    }

    /** The stand-in's answer to api/QUERY for the member with this phone (what the server holds). */
    static String held(String phone, String query) throws Exception {
        String mid = TestServer.get().getState().memberByLogin(phone).get("id").getAsString();
        java.net.URLConnection c = new java.net.URL(TestServer.baseUrl() + "api/" + query
                + (query.contains("?") ? "&" : "?") + "mid=" + mid).openConnection();
        try (java.io.InputStream in = c.getInputStream()) {
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Taps a row of a list. */
    static void tapRow(AbsListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        AppDriver.settle(1500);
    }

    /**
     * Pays on a pay screen by balance (checked by default) with the pay password; the first time
     * the screen sends the member to set it. Returns the screen the app opened after paying, or
     * null.
     */
    static Activity payByBalance(Activity pay) throws Exception {
        pay.findViewById(R.id.bt_pay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View set = dialog.findViewById(R.id.button_confirm_right);
        if (set != null) {
            set.performClick();
            setPayPassword(AppDriver.follow());
        } else {
            // A pay password from before: the member sets it anew, as from the Me tab.
            dialog.dismiss();
            setPayPassword(AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), SetPayPasswordActivity.class)
                    .putExtra("flag", "setPayPwd")));
        }
        drain(pay);
        pay.findViewById(R.id.bt_pay).performClick();
        AppDriver.settle(500);
        dialog = ShadowDialog.getLatestDialog();
        EditText field = ((SecurityPasswordEditText) dialog.findViewById(R.id.securityPasswordEditText_password)).editText;
        field.setText(PAY_PASSWORD);
        Screens.show(dialog, "pay_password");
        String shown = field.getLayout().getText().toString();
        if (!shown.matches("\\D{6}")) {
            throw new AssertionError("the pay password is shown as " + shown);
        }
        dialog.findViewById(R.id.button_password_right).performClick();
        AppDriver.settle(3000);
        return AppDriver.follow();
    }

    private static void setPayPassword(Activity screen) {
        ((EditText) screen.findViewById(R.id.editText_login_password)).setText("123456");
        ((EditText) screen.findViewById(R.id.editText_pay_password)).setText(PAY_PASSWORD);
        ((EditText) screen.findViewById(R.id.editText_pay_password_again)).setText(PAY_PASSWORD);
        screen.findViewById(R.id.button_set_pay_password).performClick();
        AppDriver.settle(2000);
        if (!screen.isFinishing()) {
            throw new AssertionError("pay password not set: " + shadowOf(screen).getResultCode());
        }
    }
}
