/*
 * Drives the 物业报修 flows under Robolectric and checks both the screens and what the stub server
 * holds. Each test either files a report through the UI with fileReport, or seeds one on the
 * server with create_temp_task and staff_handle_task; it then finds the record's id with idOf and
 * reads the record back with post. The screen helpers share one search path: waitForText lays the
 * screen out, looks for an exact shown text and scrolls lists between tries. rowOf, tapText and
 * chooseFirst all build on waitForText. Gallery answers MediaStore queries with the files
 * givePhotos writes, which the photo picker then lists.
 */
package com.lorlatec.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlatec.R;
import com.lorlatec.app.FrameActivity;
import com.lorlatec.app.PhotoViewActivity;
import com.lorlatec.app.WuyeComplainActivity;
import com.lorlatec.app.home.RepairsRecordDetailActivity;
import com.lorlatec.app.home.WuyeUnrepairedActivity;
import com.lorlatec.app.wuye_repair.PropertyRepairActivity;
import com.lorlatec.app.wuye_repair.PropertyRepairRecordActivity;
import com.lorlatec.app.wuye_repair.PropertyRepairRecordDetailActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;
import com.lorlatec.stubserver.TestServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** 物业报修 from the home tab: the form, its pickers, the records and a record's detail. */
public class PropertyRepairTest extends AppTest {

    /** The phone's gallery, as MediaStore answers the photo picker. */
    public static class Gallery extends ContentProvider {
        /**
         * Shared by every query and by givePhotos, which clears it before adding, so rows from an
         * earlier test do not pile up.
         */
        static java.util.List<File> photos = new java.util.ArrayList<>();

        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the projection, selection and sort order, and returns one row per file. Ids
         * count from 1 by list position, so p1.jpg gets 1 and p2.jpg gets 2, both in bucket "1"
         * named DCIM.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
            for (File f : photos) {
                rows.addRow(new Object[]{photos.indexOf(f) + 1, f.getAbsolutePath(), "1", "DCIM"});
            }
            return rows;
        }

        public String getType(Uri u) {
            return null;
        }

        /**
         * Takes no writes: insert returns null, and delete and update report zero rows.
         */
        public Uri insert(Uri u, ContentValues v) {
            return null;
        }

        public int delete(Uri u, String s, String[] a) {
            return 0;
        }

        public int update(Uri u, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void theOwnerFilesARepairWithTwoPhotosAndFindsItWithThemUnderWaiting() throws Exception {
        Activity records = fileReport("卫生间地漏堵塞");
        assertEquals(PropertyRepairRecordActivity.class, records.getClass());
        // The record's row holds a nested list of the report's photos, and fileReport picked two.
        View row = rowOf(records, "卫生间地漏堵塞");
        RecyclerView photos = row.findViewById(R.id.img_recycle);
        assertEquals(2, photos.getAdapter().getItemCount());
        // Lays the records screen out so the photo list has child views to click.
        Screens.layout(records);
        photos.getChildAt(1).performClick();
        Activity viewer = AppDriver.follow();
        assertEquals(PhotoViewActivity.class, viewer.getClass());
        // Tapping the second thumbnail opens the viewer at 2/2, the second of two photos.
        assertTrue(Screens.text(viewer), Screens.text(viewer).contains("2/2"));
        String held = post("repair/partner/DispatchTaskEstate/get_task_list", "eid=101&mid=13800138000&type=1");
        // The server's list must hold the description and a photo name ending in _1.jpg, the index
        // of the second upload.
        assertTrue(held, held.contains("\"des\":\"卫生间地漏堵塞\"") && held.contains("_1.jpg\""));
        // Same id extraction as idOf. The first uploaded photo is then fetched, and its body must
        // not be empty.
        String id = held.replaceAll("(?s).*\"id\":\"(\\d+)\"[^}]*卫生间地漏堵塞.*", "$1");
        assertTrue(post("repair/uploads/" + id + "_0.jpg", "").length() > 0);
    }

    @Test
    public void aReportWithoutCategoryRoomOrDescriptionIsRefused() throws Exception {
        Activity form = openForm();
        ((EditText) form.findViewById(R.id.tv_edittext_name)).setText("张伟");
        ((EditText) form.findViewById(R.id.tv_edittext_phone)).setText("13800138000");
        ((EditText) form.findViewById(R.id.et_exception)).setText("楼道灯不亮");
        // With both category and room unset, the category is checked first; the missing room is
        // reported only once a category is chosen.
        tapSubmit(form);
        assertEquals("请选择问题类别", toast());
        chooseFirst(form, R.id.select_requestion, "水电维修");
        tapSubmit(form);
        assertEquals("请选择报修房屋", toast());
        ((EditText) form.findViewById(R.id.et_exception)).setText("");
        // An empty description disables the submit button outright instead of raising a toast.
        assertFalse(form.findViewById(R.id.comfirm_sunmit_button).isEnabled());
        // None of the refused attempts reached the server.
        assertFalse(post("repair/partner/DispatchTaskEstate/get_task_list", "eid=101&mid=13800138000&type=1")
                .contains("楼道灯不亮"));
    }

    @Test
    public void aComplaintNamesAPersonOfADepartmentOrIsRefused() throws Exception {
        Activity form = openForm();
        chooseFirst(form, R.id.tv_select_room, "翠湖花园1栋2单元301");
        chooseFirst(form, R.id.select_requestion, "服务投诉");
        ((EditText) form.findViewById(R.id.et_exception)).setText("保安态度差");
        // Choosing the complaint category shows the field for the person complained about.
        assertTrue(form.findViewById(R.id.select_complain_item).isShown());
        tapSubmit(form);
        assertEquals(form.getString(R.string.please_select_complain_people), toast());
        form.findViewById(R.id.select_complain_item).performClick();
        AppDriver.settle(2000);
        // The person picker dialog opens with a default choice. Its OK button is found by the
        // platform's ok string, and accepting fills the field with a department and a person.
        View ok = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), form.getString(android.R.string.ok));
        ok.performClick();
        assertEquals("工程部 王工", ((TextView) form.findViewById(R.id.select_complain)).getText().toString());
        tapSubmit(form);
        AppDriver.settle(2000);
        String held = post("repair/partner/DispatchTaskEstate/get_task_list", "eid=101&mid=13800138000&type=1");
        assertTrue(held, held.contains("保安态度差"));
        String detail = post("repair/partner/DispatchTaskEstate/get_task_info", "taskid=" + idOf("保安态度差"));
        // On the server, the record's timeline includes the complaint's submission step.
        assertTrue(detail, detail.contains("提交投诉"));
    }

    @Test
    public void hurryAndDeleteFromTheRecordListActOnTheServer() throws Exception {
        Activity records = fileReport("阳台窗户关不上");
        View row = rowOf(records, "阳台窗户关不上");
        // The id is read before the row's actions change or remove the record.
        String id = idOf("阳台窗户关不上");
        row.findViewById(R.id.linearlayout_urging).performClick();
        confirm();
        assertEquals("催单成功，物业会尽快处理", toast());
        assertTrue(post("repair/partner/DispatchTaskEstate/get_task_info", "taskid=" + id).contains("催单"));
        // The row is looked up afresh after the hurry's dialog and settle, instead of reusing the
        // earlier row view.
        rowOf(records, "阳台窗户关不上").findViewById(R.id.linearlayout_delect).performClick();
        confirm();
        // Lays the list out again so the deleted row is gone from the text read next.
        Screens.layout(records);
        assertFalse(Screens.text(records).contains("阳台窗户关不上"));
        // Once the record is deleted, the server answers the task lookup with 该报修不存在.
        assertTrue(post("repair/partner/DispatchTaskEstate/get_task_info", "taskid=" + id).contains("该报修不存在"));
    }

    @Test
    public void aRecordsDetailShowsTheReportAndHurriesAndDeletes() throws Exception {
        Activity records = fileReport("客厅插座没电");
        String id = idOf("客厅插座没电");
        rowOf(records, "客厅插座没电").findViewById(R.id.ll_click).performClick();
        AppDriver.settle(500);
        // The detail screen is started for a result from the records screen, so it is reached with
        // followForResult.
        Activity detail = AppDriver.followForResult(records);
        assertEquals(PropertyRepairRecordDetailActivity.class, detail.getClass());
        Screens.seen(detail, R.id.order_status);
        Screens.show(detail, "repair_detail");
        String text = Screens.text(detail);
        assertTrue(text, text.contains("客厅插座没电") && text.contains("翠湖花园1栋2单元301") && text.contains("未处理"));
        detail.findViewById(R.id.linearlayout_urging).performClick();
        confirm();
        assertEquals("催单成功，物业会尽快处理", toast());
        detail.findViewById(R.id.linearlayout_delect).performClick();
        confirm();
        // Deleting from the detail screen closes it.
        assertTrue(detail.isFinishing());
        assertTrue(post("repair/partner/DispatchTaskEstate/get_task_info", "taskid=" + id).contains("该报修不存在"));
    }

    @Test
    public void theRecordsOpenFromTheMeTabThePendingOptionAndThePushRoute() throws Exception {
        // Seeds a report on house H1 directly on the server. The test relies on idOf finding it
        // under the seeded owner's phone.
        post("repair/partner/DispatchTaskEstate/create_temp_task", "house_syid=H1&frist_level_coid=12&des=入户门锁坏了");
        String id = idOf("入户门锁坏了");
        Journeys.login("13800138000", "123456");
        FrameActivity main = (FrameActivity) AppDriver.follow();
        AppDriver.tap(main, R.id.textView_tab_mine);
        AppDriver.settle(1500);
        main.findViewById(R.id.relativeLayout_repair_record).performClick();
        Activity records = AppDriver.follow();
        rowOf(records, "入户门锁坏了");
        ((ViewPager) records.findViewById(R.id.record_viewpager)).setCurrentItem(2, false);
        // Page 2 of the records pager holds finished records; it is empty here, so it shows the
        // no-data hint.
        waitForText(records, records.getString(R.string.no_data));
        // Reads the third fragment's own view, so the hint is found on that page and not on
        // another.
        View done = ((android.support.v4.app.FragmentActivity) records).getSupportFragmentManager().getFragments().get(2).getView();
        Screens.seen(find(done, records.getString(R.string.no_data)), "tv_empty_hint");
        Screens.show(records, "repair_records_done");
        AppDriver.tap(main, R.id.textView_tab_home);
        // Back on the home tab, the 维修 entry opens the pending list, which must also show the
        // seeded report.
        tapText(main, "维修");
        Activity pending = AppDriver.follow();
        assertEquals(WuyeUnrepairedActivity.class, pending.getClass());
        rowOf(pending, "入户门锁坏了");
        // Starts the detail screen directly with the record id as extra "id", the push route; the
        // screen must show the description.
        AppDriver.start(new Intent(main, RepairsRecordDetailActivity.class).putExtra("id", id));
        Activity detail = AppDriver.follow();
        assertTrue(Screens.text(detail), Screens.text(detail).contains("入户门锁坏了"));
    }

    @Test
    public void aTenantWhosePropertyTakesNoRepairsFilesAComplaint() throws Exception {
        // For this seeded tenant, 物业报修 leads to the complaint screen instead of the repair form,
        // with the phone prefilled from the login.
        Journeys.login("13800138002", "123456");
        Activity main = AppDriver.follow();
        tapText(main, "物业报修");
        Activity complain = AppDriver.follow();
        assertEquals(WuyeComplainActivity.class, complain.getClass());
        assertEquals("13800138002", ((EditText) complain.findViewById(R.id.editText_complainPhone)).getText().toString());
        ((EditText) complain.findViewById(R.id.editText_complainContent)).setText("楼下夜里施工太吵");
        complain.findViewById(R.id.button_complainSubmit).performClick();
        AppDriver.settle(2000);
        assertEquals(complain.getString(R.string.menu_complain_done), toast());
    }

    @Test
    public void aRecordTheHandlerTookShowsUnderInProgressWithItsTimeline() throws Exception {
        post("repair/partner/DispatchTaskEstate/create_temp_task", "house_syid=H1&frist_level_coid=13&des=电梯按钮失灵");
        String id = idOf("电梯按钮失灵");
        // State 2 marks the seeded record as taken by a handler, which puts it on the in-progress
        // page.
        post("repair/partner/DispatchTaskEstate/staff_handle_task", "taskid=" + id + "&state=2");
        Activity form = openForm();
        // The toolbar_help menu item opens the records list.
        shadowOf(form).clickMenuItem(R.id.toolbar_help);
        Activity records = AppDriver.follow();
        ((ViewPager) records.findViewById(R.id.record_viewpager)).setCurrentItem(1);
        View row = rowOf(records, "电梯按钮失灵");
        // The row shows the handler's phone. Calling needs a confirmation first, and only then is
        // a tel: intent started.
        assertEquals("0755-86001102", ((TextView) row.findViewById(R.id.tv_phone)).getText().toString());
        row.findViewById(R.id.iv_call_phone).performClick();
        confirm();
        assertEquals("tel:0755-86001102", AppDriver.nextStarted().getDataString());
        row.findViewById(R.id.ll_click).performClick();
        Activity detail = AppDriver.follow();
        String text = Screens.text(detail);
        // The detail's timeline must hold the submit and dispatch steps and the handler's name.
        assertTrue(text, text.contains("处理中") && text.contains("提交报修") && text.contains("已派单")
                && text.contains("李工"));
        Screens.seen(detail, R.id.button_phone).performClick();
        confirm();
        assertEquals("tel:0755-86001102", AppDriver.nextStarted().getDataString());
    }

    @Test
    public void aFinishedRecordIsReadUnderDoneWithNoHandlerToCall() throws Exception {
        post("repair/partner/DispatchTaskEstate/create_temp_task", "house_syid=H11&frist_level_coid=13&des=楼道灯不亮");
        // House H11 is listed under a different seeded member, so idOf is given that member's
        // phone.
        String id = idOf("13800138011", "楼道灯不亮");
        post("repair/partner/DispatchTaskEstate/staff_handle_task", "taskid=" + id + "&state=2");
        // State 2 and then state 3 take the record through handling to done.
        post("repair/partner/DispatchTaskEstate/staff_handle_task", "taskid=" + id + "&state=3");
        Activity form = openForm("13800138011");
        shadowOf(form).clickMenuItem(R.id.toolbar_help);
        Activity records = AppDriver.follow();
        ((ViewPager) records.findViewById(R.id.record_viewpager)).setCurrentItem(2);
        rowOf(records, "楼道灯不亮").findViewById(R.id.ll_click).performClick();
        Activity detail = AppDriver.follow();
        Screens.show(detail, "repair_detail_done");
        String text = Screens.text(detail);
        // A done record's detail screen shows no handler label, so there is no one to call.
        assertTrue(text, text.contains("楼道灯不亮") && text.contains("已完成")
                && !text.contains(detail.getString(R.string.repair_handler_label)));
    }

    // ------------------------------------------------------------------ the user's steps

    /** Logs the seeded owner in and taps 物业报修 on the home tab; returns the repair form. */
    static Activity openForm() throws Exception {
        // Uses the seeded owner's phone with password 123456.
        return openForm("13800138000");
    }

    /**
     * Logs in, follows to the main screen and taps 物业报修. Fails if that member lands anywhere other
     * than PropertyRepairActivity.
     */
    static Activity openForm(String phone) throws Exception {
        Journeys.login(phone, "123456");
        Activity main = AppDriver.follow();
        tapText(main, "物业报修");
        Activity form = AppDriver.follow();
        assertEquals(PropertyRepairActivity.class, form.getClass());
        return form;
    }

    /** Files a report with a room, a category, the text and two gallery photos; returns the records screen. */
    static Activity fileReport(String text) throws Exception {
        Activity form = openForm();
        chooseFirst(form, R.id.tv_select_room, "翠湖花园1栋2单元301");
        chooseFirst(form, R.id.select_requestion, "水电维修");
        ((EditText) form.findViewById(R.id.et_exception)).setText(text);
        // The gallery files must exist before the picker runs its MediaStore query.
        givePhotos();
        Screens.seen(form, R.id.tv_repair_type_home);
        Screens.show(form, "repair_form");
        RecyclerView cells = form.findViewById(R.id.recyclerview);
        // The first cell of the photo grid is tapped to add photos, and the action sheet's second
        // button opens the picker.
        cells.getChildAt(0).findViewById(R.id.iv_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_action_sheet_second).performClick();
        // Grants the permission the form asks for, so the picker can be followed.
        AppDriver.allowAsked(form);
        Activity picker = AppDriver.followForResult(form);
        // Waits 1500 ms and lays the picker out so its grid has child rows to select.
        AppDriver.settle(1500);
        Screens.layout(picker);
        RecyclerView grid = picker.findViewById(R.id.ry_view);
        grid.getChildAt(0).findViewById(R.id.id_item_select).performClick();
        grid.getChildAt(1).findViewById(R.id.id_item_select).performClick();
        picker.findViewById(R.id.bt_certain).performClick();
        AppDriver.returnResult(form, picker);
        // After two photos are picked, the form's grid holds three cells.
        assertEquals(3, ((RecyclerView) form.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        // Only this description also previews the second photo, which must read 2/2. The preview
        // is finished before the form is submitted.
        if (text.equals("卫生间地漏堵塞")) {
            Screens.layout(form);
            cells.getChildAt(1).findViewById(R.id.iv_image).performClick();
            Activity preview = AppDriver.followForResult(form);
            assertTrue(Screens.text(preview), Screens.text(preview).contains("2/2"));
            preview.finish();
        }
        tapSubmit(form);
        // Settles 3000 ms for the upload and submit to answer; after that the form moves on to the
        // records screen.
        AppDriver.settle(3000);
        assertEquals("提交成功", toast());
        Activity records = AppDriver.follow();
        AppDriver.settle(2000);
        Screens.show(records, "repair_records");
        return records;
    }

    /** Two photos in the gallery that MediaStore lists. */
    static void givePhotos() throws Exception {
        // The files go under the app's external files directory, in DCIM.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        Gallery.photos.clear();
        for (String name : new String[]{"p1.jpg", "p2.jpg"}) {
            File f = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Each photo is a real 20x20 pixel JPEG, compressed at quality 90.
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Gallery.photos.add(f);
        }
        // Registers Gallery under the media authority, the one MediaStore's image URIs use, and
        // marks external storage as mounted.
        Robolectric.setupContentProvider(Gallery.class, "media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Taps the field that opens a list screen, taps the row with this text and returns to the form. */
    static void chooseFirst(Activity form, int field, String row) throws Exception {
        // Despite its name, this taps the row with the given text, not the first row.
        form.findViewById(field).performClick();
        AppDriver.settle(300);
        // The list screen is started for a result, and its result is handed back to the form with
        // returnResult.
        Activity list = AppDriver.followForResult(form);
        Screens.seen(waitForText(list, row), row);
        // The screenshot name comes from the field's resource entry name, e.g. select_requestion
        // gives repair_select_requestion.
        Screens.show(list, "repair_" + form.getResources().getResourceEntryName(field));
        tapText(list, row);
        AppDriver.returnResult(form, list);
        AppDriver.settle(1100);
    }

    static void tapSubmit(Activity form) {
        form.findViewById(R.id.comfirm_sunmit_button).performClick();
        // Each submit tap waits 1100 ms so a toast or a screen change has happened before the
        // caller checks.
        AppDriver.settle(1100);
    }

    static void confirm() {
        // Presses the positive button of the latest AlertDialog, then waits 2000 ms for the server
        // call it triggers.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle(2000);
    }

    /** The text of the latest toast, also of one shown through its own view. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // A toast built with its own layout carries its text in text_view. Otherwise, or when
        // there is no toast, the shadow's latest toast text is returned.
        if (t != null && t.getView() != null && t.getView().findViewById(R.id.text_view) != null) {
            return String.valueOf(((TextView) t.getView().findViewById(R.id.text_view)).getText());
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The list row (record) that shows this text. */
    static View rowOf(Activity screen, String text) {
        // Climbs from the matched text view until the parent is a RecyclerView, so the result is
        // the whole item view holding the text.
        View v = waitForText(screen, text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static void tapText(Activity screen, String text) {
        View v = waitForText(screen, text);
        // Climbs to the nearest clickable ancestor, the view a tap on the text would reach, and
        // waits 1500 ms after the click.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppDriver.settle(1500);
    }

    static View waitForText(Activity screen, String text) {
        // Makes up to 30 tries, 500 ms apart. Between tries every shown list scrolls to row i/3%5:
        // tries 0 to 2 use row 0, tries 3 to 5 use row 1, tries 12 to 14 use row 4, and from try
        // 15 the cycle restarts at row 0.
        for (int i = 0; i < 30; i++) {
            Screens.layout(screen);
            View v = find(screen.getWindow().getDecorView(), text);
            if (v != null) {
                return v;
            }
            scrollLists(screen.getWindow().getDecorView(), i / 3 % 5);
            AppDriver.settle(500);
        }
        // The failure message carries the screen's whole text, to show what was there instead.
        throw new AssertionError("no " + text + " on " + Screens.text(screen));
    }

    /** Scrolls every shown list of the screen to this row, as a user scrolls down to look for a row. */
    static void scrollLists(View v, int row) {
        // Only shown AbsListViews are scrolled, and their children are not walked. A RecyclerView
        // is not an AbsListView, so it is only walked as a plain ViewGroup.
        if (v instanceof android.widget.AbsListView && v.isShown()) {
            android.widget.AbsListView list = (android.widget.AbsListView) v;
            // Clamps the row into the list: with 3 items, row 4 becomes 2, and an empty list gets
            // 0.
            list.setSelection(Math.min(row, Math.max(0, list.getCount() - 1)));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                scrollLists(((ViewGroup) v).getChildAt(i), row);
            }
        }
    }

    static View find(View v, String text) {
        // Matches only a shown TextView whose whole text equals the given text. The search is
        // depth first, and the first match in child order wins.
        if (v instanceof TextView && v.isShown() && text.equals(String.valueOf(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ what the server holds

    static String idOf(String des) throws Exception {
        return idOf("13800138000", des);
    }

    static String idOf(String phone, String des) throws Exception {
        // The list comes back as one JSON text. (?s) lets dots span lines, and the greedy start
        // picks the last "id" followed by the description with no closing brace in between. The
        // description is put into the pattern as is, so it is read as regex. If nothing matches,
        // the whole answer is returned unchanged.
        String held = post("repair/partner/DispatchTaskEstate/get_task_list", "eid=101&mid=" + phone + "&type=1");
        return held.replaceAll("(?s).*\"id\":\"(\\d+)\"[^}]*" + des + ".*", "$1");
    }

    static String post(String path, String form) throws Exception {
        // setDoOutput makes HttpURLConnection send a POST carrying the form as UTF-8 bytes. The
        // body is read whole through the \A delimiter, an empty body gives "", and an error status
        // makes getInputStream throw.
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }
}
