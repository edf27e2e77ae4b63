/*
 * Registers a member, signs in for the day from the Me tab, and checks the score and sign-in state
 * on the stub server. It then opens the estate ranking from the rank label. The ranking text, the
 * share chooser and the two more lists, DarenMoreActivity and NationEstateMoreActivity, are each
 * checked. Both more screens are opened from the same ranking activity.
 */
package com.lorlatec.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorlatec.R;
import com.lorlatec.app.DarenMoreActivity;
import com.lorlatec.app.EstateRankingActivity;
import com.lorlatec.app.FrameActivity;
import com.lorlatec.app.NationEstateMoreActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;
import com.lorlatec.stubserver.TestServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RankingTest extends AppTest {

    @Test
    public void signOnTheMeTabAddsTheScoreAndTheRankOpensTheEstateRankingWithItsTwoLists() throws Exception {
        Journeys.register("13912120001", "rank01");
        FrameActivity main = Mine.open("13912120001", "rank01");
        main.tabMineFragment.getView().findViewById(R.id.button_sign).performClick();
        AppDriver.settle(2000);
        // A new member starts without points, so one sign-in shows +5 in the toast and "5" as the
        // server's score.
        assertEquals("签到成功 +5 积分", ShadowToast.getTextOfLatestToast());
        assertEquals("5", TestServer.get().getState().memberByLogin("13912120001").get("score").getAsString());
        // signedToday is keyed by the member's id, which is read from the record found by login.
        assertTrue(TestServer.get().getState().signedToday(TestServer.get().getState()
                .memberByLogin("13912120001").get("id").getAsString()));

        Activity ranking = Mine.row(main, R.id.tv_main_mine_paiming);
        assertEquals(EstateRankingActivity.class, ranking.getClass());
        String text = Screens.text(ranking);
        assertTrue(text, text.contains("翠湖花园") && text.contains("恭喜！您的小区排名第1名"));
        assertTrue(text, text.contains("海景苑") && text.contains("天河名苑") && text.contains("第3名"));

        AppDriver.tap(ranking, R.id.btn_share);
        AppDriver.settle(2000);
        android.content.Intent share = AppDriver.nextStarted();
        assertEquals(android.content.Intent.ACTION_CHOOSER, share.getAction());
        // Only the text before the first space is compared, so anything after the congratulation
        // line in the shared text is ignored.
        assertEquals("恭喜！您的小区排名第1名", ((android.content.Intent) share.getParcelableExtra(
                android.content.Intent.EXTRA_INTENT)).getStringExtra(android.content.Intent.EXTRA_TEXT).split(" ")[0]);

        AppDriver.tap(ranking, R.id.button_darenMore);
        Activity daren = AppDriver.follow();
        assertEquals(DarenMoreActivity.class, daren.getClass());
        Screens.layout(daren);
        assertTrue(Screens.text(daren), Screens.text(daren).contains("1. 老张"));
        // The freshly registered member, with the 5 points from signing in, must appear in the
        // list with that score.
        assertTrue(Screens.text(daren), Screens.text(daren).contains("邻居0001 5分"));

        AppDriver.tap(ranking, R.id.button_nationEstateMore);
        Activity nation = AppDriver.follow();
        assertEquals(NationEstateMoreActivity.class, nation.getClass());
        Screens.layout(nation);
        assertTrue(Screens.text(nation), Screens.text(nation).contains("1. 翠湖花园"));
        assertTrue(Screens.text(nation), Screens.text(nation).contains("天河名苑"));
    }
}
