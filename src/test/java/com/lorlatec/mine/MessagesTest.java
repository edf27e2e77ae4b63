/*
 * Opens the message centre from the Me tab's title-bar button and checks its categories and its
 * delete and clear actions. Rows are found by their text. Each adapter row is built afresh with
 * getView and its TextView texts are joined. The row is then clicked through the ListView so the
 * centre's item click handler runs, and the started screen is followed as a result. One test walks
 * every category of the seeded owner; the other uses a freshly registered member to delete one row
 * by long press and then clear the rest.
 */
package com.lorlatec.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;
import com.lorlatec.app.ConversationListActivity;
import com.lorlatec.app.FrameActivity;
import com.lorlatec.app.mine.ManageMessageActivity;
import com.lorlatec.app.mine.MessageCenterActivity;
import com.lorlatec.app.mine.NewOrderMessageActivity;
import com.lorlatec.app.mine.SystemmessageActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MessagesTest extends AppTest {

    /**
     * The centre is started for a result by the main screen, so it is followed from main and laid
     * out before its list is read.
     */
    private static Activity centre(FrameActivity main) throws Exception {
        main.tabMineFragment.getView().findViewById(R.id.imageButton_titleBarRight).performClick();
        Activity centre = AppDriver.followForResult(main);
        assertEquals(MessageCenterActivity.class, centre.getClass());
        Screens.layout(centre);
        return centre;
    }

    /** Taps the centre's row whose title is this and opens the category screen. */
    private static Activity open(Activity centre, String title) throws Exception {
        // PullToRefreshListView wraps the real ListView; rows and clicks go through
        // getRefreshableView.
        ListView list = ((PullToRefreshListView) centre.findViewById(R.id.refreshView_tenement)).getRefreshableView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convert view gives a fresh row for position i. Matching uses contains, so a
            // title that is also part of an earlier row's text selects that earlier row.
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(title)) {
                // Clicks with the adapter's position and id, so the list's item click listener
                // runs as on a tap.
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                Activity screen = AppDriver.followForResult(centre);
                Screens.layout(screen);
                return screen;
            }
        }
        // Fails with the centre's whole text when no row contains the title.
        throw new AssertionError(title + " not in " + Screens.text(centre));
    }

    /**
     * Depth-first; each TextView's text is followed by "|". For example, a row with TextViews "A"
     * and "B" yields "A|B|", and a row without TextViews yields an empty string.
     */
    private static String texts(android.view.View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void eachCategoryOfTheMessageCentreOpensItsMessages() throws Exception {
        Activity centre = centre(Mine.open());
        Activity privateMessages = open(centre, "私信");
        assertEquals(ConversationListActivity.class, privateMessages.getClass());
        assertTrue(Screens.text(privateMessages), Screens.text(privateMessages).contains("李阿姨"));
        Activity system = open(centre, "系统消息");
        assertEquals(SystemmessageActivity.class, system.getClass());
        assertTrue(Screens.text(system), Screens.text(system).contains("代金券到账"));
        Activity manager = open(centre, "社区管家");
        assertEquals(ManageMessageActivity.class, manager.getClass());
        Activity orders = open(centre, "订单信息");
        assertEquals(NewOrderMessageActivity.class, orders.getClass());
        assertTrue(Screens.text(orders), Screens.text(orders).contains("五常大米已发货"));
        // The order screen's title must be shown before its text is searched for 订单消息.
        Screens.seen(orders, R.id.textView_titleBarTitle);
        assertTrue(Screens.text(orders), Screens.text(orders).contains("订单消息"));
    }

    @Test
    public void aRowIsDeletedAndTheCentreIsCleared() throws Exception {
        // A new member is registered, so deleting and clearing leave the seeded owner's messages
        // for the other test.
        Journeys.register("13912120005", "msg005");
        Activity centre = centre(Mine.open("13912120005", "msg005"));
        assertTrue(Screens.text(centre), Screens.text(centre).contains("系统消息") && Screens.text(centre).contains("社区管家"));
        ListView list = ((PullToRefreshListView) centre.findViewById(R.id.refreshView_tenement)).getRefreshableView();
        // Long-presses position 1 by calling the listener directly, passing a row view that the
        // adapter builds for the same position.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_delete_confirm).performClick();
        AppDriver.settle(2000);
        Screens.layout(centre);
        String text = Screens.text(centre);
        // After one deletion the two titles must no longer both appear; the check passes if either
        // is gone.
        assertFalse(text, text.contains("系统消息") && text.contains("社区管家"));

        // The right title-bar action clears the centre once the dialog is confirmed through
        // Mine.confirm.
        AppDriver.tap(centre, R.id.textView_titleBarRight);
        Mine.confirm();
        AppDriver.settle(1500);
        Screens.layout(centre);
        text = Screens.text(centre);
        assertFalse(text, text.contains("系统消息") || text.contains("社区管家"));
        // With nothing left, the no-data view must be shown, along with the empty-state text and
        // the title.
        Screens.seen(centre, R.id.rl_no_data_msg);
        assertTrue(text, text.contains("暂无消息") && text.contains("消息中心"));
    }
}
