/*
 * Opens the community news cell, checks that two of the server's articles are listed, and taps
 * one. The article then opens in a dialog, not a new screen.
 */
package com.lorlatec.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorlatec.app.YanzhaoNewsActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Screens;

import org.junit.Test;

public class NewsTest extends AppTest {

    @Test
    public void theCommunityNewsCellListsTheServersNewsAndOpensAnArticle() throws Exception {
        Activity main = Home.open("13800138000", "123456");
        Home.tap(main, "社区资讯");
        Activity news = AppDriver.follow();
        assertEquals(YanzhaoNewsActivity.class, news.getClass());
        Screens.layout(news);
        String text = Screens.text(news);
        assertTrue(text, text.contains("社区资讯") && text.contains("市区新增三条公交线路") && text.contains("社区义诊周末举行"));
        Home.tap(news, "社区义诊周末举行");
        // The article's body is read from the dialogs showing now, because no activity is started
        // for it.
        assertTrue(Home.dialogText(), Home.dialogText().contains("免费测量血压血糖"));
    }
}
