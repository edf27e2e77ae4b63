/*
 * Registers a new member, applies for an activity from its detail page, then checks that the
 * activity appears under the Me tab's activities row. A long press followed by the dialog's left
 * button must remove it. The detail page is started directly with id a1 rather than through
 * navigation, while main from Mine.open stays the screen whose row is tapped afterwards.
 */
package com.lorlatec.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;
import com.lorlatec.app.FrameActivity;
import com.lorlatec.app.MyActivitysActivity;
import com.lorlatec.app.neighbor.ActivityDetailActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MyActivitiesTest extends AppTest {

    @Test
    public void anActivityAppliedForIsListedUnderMyActivitiesAndDeleted() throws Exception {
        Journeys.register("13912120007", "act007");
        FrameActivity main = Mine.open("13912120007", "act007");
        // The member applies for an activity on its detail page.
        Activity detail = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class)
                .putExtra("id", "a1"));
        Mine.tapText(detail, "报名");

        // The row with id relativeLayoutMyPosts is the one that opens MyActivitysActivity.
        Activity mine = Mine.row(main, R.id.relativeLayoutMyPosts);
        assertEquals(MyActivitysActivity.class, mine.getClass());
        Screens.layout(mine);
        assertTrue(Screens.text(mine), Screens.text(mine).contains("六一亲子运动会"));

        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.apply_refresh_view)).getRefreshableView();
        // Header views come first in the adapter, so getHeaderViewsCount() is the position of the
        // first data row.
        int first = list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(first, null, list), first, 0);
        // In this dialog the left button confirms the deletion; after settling, the activity's
        // title must be gone.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm_left).performClick();
        AppDriver.settle(2000);
        Screens.layout(mine);
        assertFalse(Screens.text(mine), Screens.text(mine).contains("六一亲子运动会"));
    }
}
