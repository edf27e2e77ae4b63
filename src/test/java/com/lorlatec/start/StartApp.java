package com.lorlatec.start;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.FrameActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): starts the stand-in server, then runs the app from its launcher
 * Intent the way Android would, following each screen the app opens, and for each prints its
 * visible text and saves target/screens/NN-name.png. Not part of the normal test run.
 * Optional input: -Dstart.login=PHONE:PASSWORD logs in on the login screen;
 * -Dstart.register=PHONE:PASSWORD registers through the app first (the SMS code is read from the
 * stand-in server's log).
 */
public class StartApp extends AppTest {
    private int shown;

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = AppDriver.start(launcher);
        show(screen);
        // What a first-time user sees and does: the guide (skip), the estate list, which first asks
        // for a city (the first row), then the first estate; then the main screen and its tabs.
        screen = showNext(AppDriver.follow());
        AppDriver.tap(screen, R.id.textView_guide_skip);
        Activity estates = showNext(AppDriver.follow());
        Activity cities = showNext(AppDriver.followForResult(estates));
        AppDriver.tapFirstItem(cities, R.id.listView_city);
        AppDriver.returnResult(estates, cities);
        show(estates);
        AppDriver.tapFirstItem(estates, R.id.listView_estate);
        Activity main = AppDriver.follow();
        if (main instanceof FrameActivity) {
            for (int tab = 0; tab < ((FrameActivity) main).viewPager.getAdapter().getCount(); tab++) {
                ((FrameActivity) main).viewPager.setCurrentItem(tab);
                AppDriver.settle(3000);
                show(main);
            }
            ((FrameActivity) main).viewPager.setCurrentItem(0);
            AppDriver.settle(3000);
            show(main);
        }
        Activity over = AppDriver.follow();
        if (over != null) {
            // The home tab asks a visitor to log in.
            show(over);
        }
        String register = System.getProperty("start.register", "");
        if (register.contains(":")) {
            screen = Journeys.register(register.split(":")[0], register.split(":")[1]);
            show(screen);
        }
        String login = System.getProperty("start.login", "");
        if (login.contains(":")) {
            screen = Journeys.login(login.split(":")[0], login.split(":")[1]);
            show(screen);
            Activity next = AppDriver.follow();
            if (next != null) {
                show(next);
            }
        }
    }

    private Activity showNext(Activity screen) throws Exception {
        if (screen == null) {
            throw new IllegalStateException("the app opened no further screen");
        }
        show(screen);
        return screen;
    }

    private void show(Activity screen) throws Exception {
        shown++;
        Screens.show(screen, String.format("%02d-%s", shown, screen.getClass().getSimpleName()));
    }
}
