/*
 * Edits a newly registered member's nickname, signature and sex from UserInfoActivity. The results
 * are checked on screen, in the stub server's stored member and back on the Me tab. Each text
 * field opens its own editor for a result, and after saving, returnResult hands the editor's
 * result to the info screen. Sex is picked from an alert dialog by item index. Finally the info
 * screen is finished and its result returned to main, which must then show the new nickname.
 */
package com.lorlatec.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lorlatec.R;
import com.lorlatec.app.FrameActivity;
import com.lorlatec.app.UserInfoActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;
import com.lorlatec.stubserver.TestServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {

    @Test
    public void nicknameSignatureAndSexAreSavedABlankNicknameIsRefusedAndTheMeTabShowsTheNewName() throws Exception {
        Journeys.register("13912120003", "prof03");
        FrameActivity main = Mine.open("13912120003", "prof03");
        main.tabMineFragment.getView().findViewById(R.id.view_user).performClick();
        Activity info = AppDriver.followForResult(main);
        assertEquals(UserInfoActivity.class, info.getClass());
        assertTrue(Screens.text(info), Screens.text(info).contains("邻居0003"));

        AppDriver.tap(info, R.id.rl_user_nickname);
        Activity nick = AppDriver.followForResult(info);
        Screens.seen(nick, R.id.editText_name);
        // (?s) lets . match newlines, so 昵称, 确认 and 昵称 again must appear in that order anywhere in
        // the text.
        assertTrue(Screens.text(nick), Screens.text(nick).matches("(?s).*昵称.*确认.*昵称.*"));
        ((EditText) nick.findViewById(R.id.editText_name)).setText("   ");
        AppDriver.tap(nick, R.id.textView_titleBarRight);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());
        ((EditText) nick.findViewById(R.id.editText_name)).setText("小王");
        AppDriver.tap(nick, R.id.textView_titleBarRight);
        // Delivers the editor's result to the info screen, so the info screen receives the saved
        // nickname.
        AppDriver.returnResult(info, nick);

        AppDriver.tap(info, R.id.rl_user_sign);
        Activity sign = AppDriver.followForResult(info);
        ((EditText) sign.findViewById(R.id.ed_mine_notifation_public)).setText("爱种花");
        AppDriver.tap(sign, R.id.textView_titleBarRight);
        AppDriver.returnResult(info, sign);

        AppDriver.tap(info, R.id.rl_user_sex);
        // Item 1 of the sex list is expected to be 女, which is checked on screen and on the server
        // below.
        org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppDriver.settle(1500);
        assertTrue(Screens.text(info), Screens.text(info).contains("小王") && Screens.text(info).contains("爱种花")
                && Screens.text(info).contains("女"));
        // The server record is looked up by login phone; its nickname, qianming and sex fields
        // must hold the saved values.
        JsonObject member = TestServer.get().getState().memberByLogin("13912120003");
        assertEquals("小王", member.get("nickname").getAsString());
        assertEquals("爱种花", member.get("qianming").getAsString());
        assertEquals("女", member.get("sex").getAsString());

        info.finish();
        AppDriver.returnResult(main, info);
        AppDriver.settle(1500);
        Screens.layout(main);
        assertTrue(Screens.text(main), Screens.text(main).contains("小王"));
    }
}
