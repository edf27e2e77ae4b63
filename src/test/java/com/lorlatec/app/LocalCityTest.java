package com.lorlatec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlatec.app.neighbor.ActivityDetailActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LocalCityTest extends AppTest {

    @Test
    public void localActivitiesListTheirCategoriesAndAnActivityOpensItsDetail() throws Exception {
        Journeys.login("13800138000", "123456");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LocalCityActivity.class);
        open.putExtra("title", "同城活动");
        Activity local = AppDriver.start(open);
        Screens.layout(local);
        String text = Screens.text(local);
        assertTrue(text, text.contains("亲子活动") && text.contains("公益活动") && text.contains("六一亲子运动会"));

        tapLine(local.getWindow().getDecorView(), "六一亲子运动会");
        Activity detail = AppDriver.followForResult(local);
        assertEquals(ActivityDetailActivity.class, detail.getClass());
        assertTrue(Screens.text(detail), Screens.text(detail).contains("六一亲子运动会"));
    }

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
