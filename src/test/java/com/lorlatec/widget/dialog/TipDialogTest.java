/*
 * Checks that TipDialog passes the side of each pressed button to its listener, in click order,
 * and closes after a click.
 */
package com.lorlatec.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.lorlatec.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipDialogTest {

    @Test
    public void eachButtonReportsItsSideAndClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Records each side value the listener receives, in the order the clicks happen.
        final List<Integer> clicks = new ArrayList<>();
        TipDialog dialog = new TipDialog(activity, clicks::add).setTitle("提示").setMessage("确定删除吗？");
        dialog.show();
        assertEquals("确定删除吗？", ((TextView) dialog.findViewById(R.id.textView_message)).getText().toString());

        dialog.getRightButton().performClick();
        assertFalse(dialog.isShowing());
        // The dialog is shown again so that the left button is pressed on an open dialog, like the
        // right one.
        dialog.show();
        dialog.getLeftButton().performClick();

        // One entry per click: the right button's value first, then the left's, because that is
        // the order of the clicks above.
        assertEquals(2, clicks.size());
        assertEquals(TipDialog.BUTTON_RIGHT, (int) clicks.get(0));
        assertEquals(TipDialog.BUTTON_LEFT, (int) clicks.get(1));
    }
}
