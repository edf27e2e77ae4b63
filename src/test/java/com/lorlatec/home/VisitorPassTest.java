/*
 * Drives the visitor-pass screen from the home tab. It fills in the inviter and visitor count,
 * confirms a date on a screen started for result, generates the pass and checks that its code is
 * six digits. It then taps share and inspects the chooser. The wrapped send intent's text must
 * name the inviter and carry the code. Its stream extra must be a media-store image whose row has
 * the expected title and a file path that decodes to a bitmap of non-zero width.
 */
package com.lorlatec.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.FangKeTongXingActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** On a phone-sized screen (the card is captured through the drawing cache, which the screen's size bounds). */
@Config(qualifiers = "w720dp-h1280dp")
public class VisitorPassTest extends AppTest {

    @Test
    public void aVisitorPassIsMadeAndSharedAsAnImageOfTheCard() throws Exception {
        Activity main = Home.open("13800138000", "123456");
        Home.tap(main, "访客通行");
        Activity pass = AppDriver.follow();
        assertEquals(FangKeTongXingActivity.class, pass.getClass());
        ((EditText) pass.findViewById(R.id.ed_erweima_yaoqingren)).setText("王小明");
        ((EditText) pass.findViewById(R.id.tv_erweima_count)).setText("2");
        pass.findViewById(R.id.ll_erweima_date).performClick();
        // followForResult and returnResult hand the date screen's result back to the pass screen,
        // as the system would once the picker finishes.
        Activity date = AppDriver.followForResult(pass);
        date.findViewById(R.id.button_dateConfirm).performClick();
        AppDriver.returnResult(pass, date);
        Home.tap(pass, "生成通行证");
        String code = ((TextView) pass.findViewById(R.id.tv_erweima_card_yanzhengma)).getText().toString();
        assertTrue(code, code.matches("\\d{6}"));

        // Empties the queue of started intents, so the first one read after the share tap is the
        // chooser and not the leftover date picker.
        while (AppDriver.nextStarted() != null) {
            // the screens started before (the date picker)
        }
        Home.tap(pass, "分享");
        Intent chooser = AppDriver.nextStarted();
        // When no chooser started, the latest toast becomes the failure message, which shows why
        // sharing stopped.
        assertNotNull(String.valueOf(ShadowToast.getTextOfLatestToast()), chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("邀请人：王小明") && send.getStringExtra(Intent.EXTRA_TEXT).contains(code));
        // The captured card is shared as the picture the media store wrote to a file.
        assertEquals("image/*", send.getType());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Projects DATA and then TITLE, so below index 0 is the file path and index 1 the title;
        // try-with-resources closes the cursor.
        try (Cursor row = pass.getContentResolver().query(picture, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE}, null, null, null)) {
            assertTrue(String.valueOf(picture), row.moveToFirst());
            assertEquals("访客通行证", row.getString(1));
            assertTrue(row.getString(0), new File(row.getString(0)).isFile() && BitmapFactory.decodeFile(row.getString(0)).getWidth() > 0);
        }
    }
}
