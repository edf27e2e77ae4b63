/*
 * Follows a first launch from the package's launcher intent through welcome, the guide (skipped)
 * and estate choice. Estate choice opens city choice for a result, and returning the picked city
 * lets the estate list show its estates. Picking the first estate opens the main frame, whose mall
 * and home tabs are then switched to check that each tab's server content appears.
 */
package com.lorlatec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lorlatec.R;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void launcherLeadsAFirstTimeUserThroughGuideAndEstateChoiceToTheMainScreen() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity welcome = AppDriver.start(launcher);
        assertEquals(WelcomeActivity.class, welcome.getClass());

        Activity guide = AppDriver.follow();
        assertEquals(GuideActivity.class, guide.getClass());
        AppDriver.tap(guide, R.id.textView_guide_skip);

        Activity estates = AppDriver.follow();
        assertEquals(ChoiceEstateActivity.class, estates.getClass());
        // No city is stored yet: the user picks one, then an estate of it.
        Activity cities = AppDriver.followForResult(estates);
        assertTrue(Screens.text(cities), Screens.text(cities).contains("深圳"));
        AppDriver.tapFirstItem(cities, R.id.listView_city);
        // The estate list is checked only after the city result has been handed back to it.
        AppDriver.returnResult(estates, cities);
        assertTrue(Screens.text(estates), Screens.text(estates).contains("翠湖花园"));
        AppDriver.tapFirstItem(estates, R.id.listView_estate);

        Activity main = AppDriver.follow();
        assertEquals(FrameActivity.class, main.getClass());
        AppDriver.settle(3000);
        // A layout pass follows each wait, so Screens.text reads views laid out with the loaded
        // data.
        Screens.layout(main);
        String text = Screens.text(main);
        assertTrue(text, text.contains("翠湖花园"));
        assertTrue(text, text.contains("首页") && text.contains("乐购") && text.contains("我的"));
        // The mall tab shows its goods from the server; back on the home tab, the estate's modules.
        AppDriver.tap(main, R.id.textView_tab_legou);
        AppDriver.settle(3000);
        Screens.layout(main);
        assertTrue(Screens.text(main), Screens.text(main).contains("东北大米"));
        AppDriver.tap(main, R.id.textView_tab_home);
        AppDriver.settle(3000);
        Screens.layout(main);
        assertTrue(Screens.text(main), Screens.text(main).contains("社区服务") && Screens.text(main).contains("物业报修"));
    }
}
