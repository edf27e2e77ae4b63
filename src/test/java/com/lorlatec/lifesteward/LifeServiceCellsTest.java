/*
 * Logs in the steward tests' resident and taps each cell of the home tab's life-service row
 * through tapHomeCell. Cell 0 must open SelectServiceProviderActivity listing a provider. The
 * other three cells must each start the screen named at the same index of the screens array.
 */
package com.lorlatec.lifesteward;

import static com.lorlatec.lifesteward.LifeStewardBookingTest.tapHomeCell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorlatec.R;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;

import org.junit.Test;

/** The home tab's 生活服务 row: 家政服务 lists its providers, the other cells open their screens. */
public class LifeServiceCellsTest extends AppTest {

    @Test
    public void eachLifeServiceCellOpensItsScreen() throws Exception {
        Journeys.login(LifeStewardBookingTest.OWNER, "123456");
        Activity main = AppDriver.follow();
        tapHomeCell(main, R.id.view_lifeItem0);
        Activity providers = AppDriver.follow();
        assertEquals("com.lorlatec.app.lifeSteward.SelectServiceProviderActivity", providers.getClass().getName());
        Screens.layout(providers);
        assertTrue(Screens.text(providers), Screens.text(providers).contains("好帮手家政"));

        // cells and screens are parallel arrays: tapping cells[i] must start the class named in
        // screens[i].
        int[] cells = {R.id.view_lifeItem1, R.id.view_lifeItem2, R.id.view_lifeItem3};
        String[] screens = {"com.lorlatec.app.HouseRentSellActivity", "com.lorlatec.app.home.HomeDecorationActivity",
                "com.lorlatec.app.home.WuyeUnrepairedActivity"};
        for (int i = 0; i < cells.length; i++) {
            tapHomeCell(main, cells[i]);
            // Each tap starts a new screen over the main one, so main stays usable for the next
            // cell.
            assertEquals(screens[i], AppDriver.follow().getClass().getName());
        }
    }
}
