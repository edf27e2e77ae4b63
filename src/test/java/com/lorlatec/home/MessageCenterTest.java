/*
 * Opens the message centre from the home tab's notice ticker and checks that its categories and
 * rows show. The ticker is clicked directly by its id, and the centre's text is read after layout.
 */
package com.lorlatec.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorlatec.R;
import com.lorlatec.app.mine.MessageCenterActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Screens;

import org.junit.Test;

public class MessageCenterTest extends AppTest {

    @Test
    public void theNoticeTickerOpensTheMessageCentreWithItsRows() throws Exception {
        Activity main = Home.open("13800138000", "123456");
        main.findViewById(R.id.linearLayout_notification).performClick();
        Activity centre = AppDriver.follow();
        assertEquals(MessageCenterActivity.class, centre.getClass());
        Screens.layout(centre);
        String text = Screens.text(centre);
        // The three category names must appear, along with a voucher message and the "清空" action.
        assertTrue(text, text.contains("私信") && text.contains("系统消息") && text.contains("社区管家"));
        assertTrue(text, text.contains("代金券到账") && text.contains("清空"));
    }
}
