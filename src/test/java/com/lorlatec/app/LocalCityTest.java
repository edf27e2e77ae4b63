/*
 * Drives a logged-in resident from the neighbourhood tab to the local activities screen, then
 * checks that a category line and an activity line on it each open the right screen. Taps go
 * through tapLine, a depth-first search of the window's view tree for a TextView whose text starts
 * with a prefix. Both later taps search the local screen's decor view, not the screen just opened,
 * so the local screen stays the starting point for each branch.
 */
package com.lorlatec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.neighbor.ActivityDetailActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;

import org.junit.Test;

public class LocalCityTest extends AppTest {

    @Test
    public void theNeighbourhoodTabOpensLocalActivitiesWhoseCategoryListsItsBusinessesAndAnActivityItsDetail() throws Exception {
        Journeys.login("13800138000", "123456");
        Activity main = AppDriver.follow();
        main.findViewById(R.id.textView_tab_neighbor).performClick();
        AppDriver.settle(1500);
        main.findViewById(R.id.textView_circle_activity).performClick();
        Activity local = AppDriver.follow();
        assertEquals(LocalCityActivity.class, local.getClass());
        Screens.seen(local, R.id.imageButton_titleBarLeft);
        String text = Screens.text(local);
        assertTrue(text, text.contains("同城活动") && text.contains("亲子活动") && text.contains("公益活动")
                && text.contains("六一亲子运动会"));

        tapLine(local.getWindow().getDecorView(), "亲子活动");
        Activity businesses = AppDriver.follow();
        assertEquals(BusinessListActivity.class, businesses.getClass());
        Screens.layout(businesses);
        text = Screens.text(businesses);
        // The family category's business must appear and the volunteer station must not, which
        // shows the list is filtered by the tapped category.
        assertTrue(text, text.contains("小太阳亲子乐园") && !text.contains("翠湖志愿者服务站"));

        tapLine(local.getWindow().getDecorView(), "六一亲子运动会");
        // The activity line is opened for a result, so the detail screen is fetched against the
        // local screen as its caller.
        Activity detail = AppDriver.followForResult(local);
        assertEquals(ActivityDetailActivity.class, detail.getClass());
        assertTrue(Screens.text(detail), Screens.text(detail).contains("六一亲子运动会"));
    }

    /**
     * Children are searched in index order. A matching TextView returns what its performClick
     * reports, and a false result lets the parent's loop keep looking at later siblings. Views
     * that are neither text nor groups, and trees with no match, give false.
     */
    private static boolean tapLine(View view, String start) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start)) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapLine(((ViewGroup) view).getChildAt(i), start)) {
                    return true;
                }
            }
        }
        return false;
    }
}
