/*
 * Walks a member through the blood-pressure screens. With no profile stored, the data centre opens
 * the profile form; saving it finishes the form, and restarting the centre by hand reloads it. Two
 * readings are then entered through the add dialog by the add helper. The test checks the month
 * chart's last point and the list shown after the circle button.
 */
package com.lorlatec.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.widget.EditText;

import com.lorlatec.R;
import com.lorlatec.device.bloodpressure.BPDataCenterActivity;
import com.lorlatec.device.bloodpressure.BPPersonalDataActivity;
import com.lorlatec.device.charts.model.PointValue;
import com.lorlatec.device.charts.view.LineChartView;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class BloodPressureTest extends AppTest {

    @Test
    public void aNewMemberFillsTheProfileThenTwoReadingsShowInTheListAndTheChart() throws Exception {
        Activity center = DeviceJourney.openRow(R.string.menu_home_device_blood_pressure);
        assertEquals(BPDataCenterActivity.class, center.getClass());
        AppDriver.settle(1500);
        // No profile yet: the data centre sends the member to it.
        Activity profile = AppDriver.follow();
        assertEquals(BPPersonalDataActivity.class, profile.getClass());
        ((EditText) profile.findViewById(R.id.editText_name)).setText("王阿姨");
        // Each of the age, height and weight rows opens a picker dialog, and its positive button
        // accepts the offered value, so only the name is typed.
        for (int row : new int[]{R.id.linearLayout_age, R.id.linearLayout_height, R.id.linearLayout_weight}) {
            profile.findViewById(row).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppDriver.settle(200);
        }
        AppDriver.tap(profile, R.id.textView_titleBarRight);
        AppDriver.settle(2000);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(profile.isFinishing());
        // The centre is still under the finished form; calling onRestart directly makes it behave
        // as if the member had returned to it.
        new Instrumentation().callActivityOnRestart(center);
        AppDriver.settle(1500);

        add(center, "120", "80", "70");
        add(center, "130", "90", "76");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The chart: one day, the average of the two.
        Screens.seen(center, R.id.radioButton_month);
        List<PointValue> points = ((LineChartView) center.findViewById(R.id.chart)).getLineChartData()
                .getLines().get(0).getValues();
        // Both readings fall on one day, so the last point is their systolic mean: (120 + 130) / 2
        // = 125, allowed to differ by 0.01.
        assertEquals(125f, points.get(points.size() - 1).getY(), 0.01f);
        // The list: both readings.
        AppDriver.tap(center, R.id.button_circle);
        AppDriver.settle(2000);
        Screens.layout(center);
        String text = Screens.text(center);
        assertTrue(text, text.contains("120/80") && text.contains("130/90"));
    }

    /**
     * Opens the add dialog from the title bar's right button, fills systolic, diastolic and pulse,
     * and confirms. The wait lets the save finish before the next reading or the toast check.
     */
    private static void add(Activity center, String sbp, String dbp, String pulse) {
        AppDriver.tap(center, R.id.imageButton_titleBarRight);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_bp_systolic)).setText(sbp);
        ((EditText) dialog.findViewById(R.id.editText_bp_diastolic)).setText(dbp);
        ((EditText) dialog.findViewById(R.id.editText_bp_pulse)).setText(pulse);
        dialog.findViewById(R.id.button_bp_input_right).performClick();
        AppDriver.settle(2000);
    }
}
