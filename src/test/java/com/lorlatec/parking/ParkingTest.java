/*
 * Drives the app's parking screens end to end against the server, reading state back through
 * StandIn.ask to check what the screens did. All four tests begin with parking(), which logs in,
 * switches the home estate and returns the ParkingActivity; three of them then use carAction to
 * open a car's renew or pay screen. Every payment by balance follows the same order: a first
 * confirm raises the pay-password prompt that setPayPassword handles, then balance() is read, then
 * a second confirm and typePayPassword. Balances are compared before and after, so each check
 * counts only the money its own payment took.
 */
package com.lorlatec.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorlatec.R;
import com.lorlatec.app.mycar.AddCarActivity;
import com.lorlatec.app.mycar.MonthCardRenewActivity;
import com.lorlatec.app.mycar.MyCarActivity;
import com.lorlatec.app.mycar.ParkingActivity;
import com.lorlatec.app.mycar.RenewPaySuccessActivity;
import com.lorlatec.app.mycar.StopCarOrderDatailsActivity;
import com.lorlatec.app.mycar.StopCarOrderPlaySuccessActivity;
import com.lorlatec.door.DoorController;
import com.lorlatec.door.StandIn;
import com.lorlatec.entity.UrlData;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * In-house parking of 海景苑 (no Ketuo park) as 王芳 (13800138003), a seeded resident of 翠湖花园 who
 * parks there and picks it on the home tab; her balance and pay password are used by these tests only.
 */
public class ParkingTest extends AppTest {

    /** Logs in, picks 海景苑 from the home title's estate list, and opens 智慧停车. */
    static Activity parking() throws Exception {
        Journeys.login("13800138003", "123456");
        Activity main = AppDriver.follow();
        AppDriver.settle(1500);
        main.findViewById(R.id.textView_title).performClick();
        Activity estates = AppDriver.follow();
        // No city is stored for the account yet: the estate list asks for one first (深圳).
        Activity cities = AppDriver.followForResult(estates);
        // followForResult gives null when the estate list starts no city picker; the pick and the
        // returned result are then skipped.
        if (cities != null) {
            AppDriver.tapFirstItem(cities, R.id.listView_city);
            AppDriver.returnResult(estates, cities);
        }
        // tapLabel answers false when no view carries exactly this label, so the assertion fails
        // with the screen's text as its message; the label joins the estate name and its address
        // with a newline.
        assertTrue(Screens.text(estates), DoorController.tapLabel(estates, "海景苑\n福田区海景路66号"));
        main = AppDriver.follow();
        AppDriver.settle(1500);
        assertTrue(Screens.text(main), DoorController.tapLabel(main, "智慧停车"));
        Activity parking = AppDriver.follow();
        // Checked here because the callers go on to look up views that only the parking list has.
        assertEquals(ParkingActivity.class, parking.getClass());
        return parking;
    }

    /** Taps the row's action (续费 / 缴费) of the car with this plate. */
    static Activity carAction(Activity parking, String plate) throws Exception {
        // find gives a view inside the plate's row, and its grandparent is taken as the row. The
        // action is looked up there so that this car's own button is clicked, not the first one on
        // screen.
        View row = DoorController.find(Screens.layout(parking), plate);
        ((ViewGroup) row.getParent().getParent()).findViewById(R.id.textView_car_action).performClick();
        return AppDriver.follow();
    }

    /**
     * Reads the balance for mid 3 straight from the server as a string, so callers can compare it
     * across a payment without going through the screens.
     */
    static String balance() throws Exception {
        return StandIn.ask(UrlData.URL_LIVEMANAGER_GET_BALANCE, "mid", "3").get("balance").getAsString();
    }

    /**
     * The pay password is 666666 from here on: when the app asks to set one first, 设置, the login
     * password and 666666 twice; when an earlier payment on this server set one, the owner cancels
     * and it is set to 666666 again (URL_SET_PAY_PASSWORD, as that screen sends it).
     */
    static void setPayPassword() throws Exception {
        // Takes the latest dialog, so this must be called right after the confirm click that
        // raised the set-password prompt.
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // When the prompt has no 设置, it is cancelled and the password is set on the server
        // instead, so both branches leave the same pay password.
        if (!DoorController.tapLabel(ask, "设置")) {
            assertTrue(Screens.visibleText(ask).toString(), DoorController.tapLabel(ask, "取消"));
            // The two fixed strings are sent unchanged, and any status other than 200 fails the
            // test.
            assertEquals("200", StandIn.ask(UrlData.URL_SET_PAY_PASSWORD, "mid", "3",
                    "password", "e14fcd72fc01736928c70c08a0328de5", "paypwd", "f38446a7fc5bd6008153ffc76a1d36e2")
                    .get("status").getAsString());
            // No set-password screen was opened on this branch, so there is nothing to fill in.
            return;
        }
        Activity set = AppDriver.follow();
        ((EditText) set.findViewById(R.id.editText_login_password)).setText("123456");
        ((EditText) set.findViewById(R.id.editText_pay_password)).setText("666666");
        ((EditText) set.findViewById(R.id.editText_pay_password_again)).setText("666666");
        set.findViewById(R.id.button_set_pay_password).performClick();
        // Lets the set request finish before the caller confirms the payment again.
        AppDriver.settle(1500);
    }

    /** Types the pay password into the password dialog and confirms. */
    static void typePayPassword(String password) {
        // Takes the latest dialog, so it must follow the confirm click that raised the password
        // dialog.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The field is found by walking the dialog's views rather than by id; a dialog with no
        // EditText gives null, and setText then throws.
        firstEditText(dialog).setText(password);
        dialog.findViewById(R.id.button_password_right).performClick();
        AppDriver.settle(1500);
    }

    /**
     * Depth-first search in child order: v itself if it is an EditText, otherwise the first
     * EditText in the first child subtree that holds one, or null.
     */
    private static EditText firstEditText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        // The instanceof test sits in the loop condition, so a leaf view that is not a ViewGroup
        // ends the loop at once and yields null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = firstEditText(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theSeededMonthCardIsRenewedByBalanceAfterThePayPasswordIsChecked() throws Exception {
        Activity parking = parking();
        String text = Screens.text(parking);
        // contains only checks substrings, so 120 and 18 may appear anywhere on the list, not
        // necessarily in the seeded car's row.
        assertTrue(text, text.contains("120") && text.contains("18") && text.contains("粤B66666"));
        Activity renew = carAction(parking, "粤B66666");
        assertEquals(MonthCardRenewActivity.class, renew.getClass());
        Screens.layout(renew);
        // No period is chosen, so 60 is the amount for the screen's default, and it is what the
        // balance must drop by below.
        assertTrue(Screens.text(renew), Screens.text(renew).contains("60"));
        // Balance payment is switched on before the first confirm, and that confirm only brings up
        // the pay-password prompt.
        Screens.seen(renew, R.id.checkBox_useBalance).performClick();
        renew.findViewById(R.id.button_confirm).performClick();
        setPayPassword();
        // Read after the password is set, so only the renewal payments below count against it.
        String before = balance();

        renew.findViewById(R.id.button_confirm).performClick();
        typePayPassword("111111");
        // A wrong password must be refused with this toast and must leave the balance untouched.
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(before, balance());

        renew.findViewById(R.id.button_confirm).performClick();
        typePayPassword("666666");
        // After the right password, a dialog with 确定 must appear, and tapping it is what opens the
        // success screen.
        assertTrue(DoorController.tapLabel(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        Activity done = AppDriver.follow();
        assertEquals(RenewPaySuccessActivity.class, done.getClass());
        Screens.layout(done);
        assertTrue(Screens.text(done), Screens.text(done).contains("粤B66666"));
        // Expected balance is before minus 60 at two decimals; for example 500 gives 440.00. The
        // comparison is by string, so the server's balance must also carry two decimals.
        assertEquals(new java.math.BigDecimal(before).subtract(new java.math.BigDecimal("60")).setScale(2).toPlainString(),
                balance());
        // 停车记录 lists the renewal the server recorded.
        done.findViewById(R.id.button_history).performClick();
        Activity records = AppDriver.follow();
        Screens.layout(records);
        // The records screen must show both the renewal kind and the amount with two decimals.
        assertTrue(Screens.text(records), Screens.text(records).contains("月卡续费") && Screens.text(records).contains("60.00"));
    }

    @Test
    public void aRenewalOfThreeMonthsIsChosenOnTheGridChargedAndShownAsThreeMonths() throws Exception {
        Activity renew = carAction(parking(), "粤B66666");
        // Picking 3个月 on the grid must change the amount to ¥180, three times the 60 of the
        // default.
        assertTrue(Screens.text(renew), DoorController.tapLabel(renew, "3个月"));
        Screens.seen(renew, R.id.gridView_months);
        assertTrue(Screens.text(renew), Screens.text(renew).contains("¥180"));
        Screens.seen(renew, R.id.checkBox_useBalance).performClick();
        renew.findViewById(R.id.button_confirm).performClick();
        setPayPassword();
        String before = balance();
        renew.findViewById(R.id.button_confirm).performClick();
        typePayPassword("666666");
        assertTrue(DoorController.tapLabel(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        Activity done = AppDriver.follow();
        Screens.layout(done);
        assertTrue(Screens.text(done), Screens.text(done).contains("3个月"));
        // For example, 500.00 minus 180 gives 320.00.
        assertEquals(new java.math.BigDecimal(before).subtract(new java.math.BigDecimal("180")).setScale(2).toPlainString(),
                balance());
    }

    @Test
    public void theTemporaryFeeComesFromTheEntryTimeAndItsPaidOrderIsDetailedRecordedAndDeleted() throws Exception {
        Activity parking = parking();
        Activity pay = carAction(parking, "粤B23456");
        // Parked 150 minutes ago: the first hour free, then 4 元 for each started hour.
        assertTrue(Screens.text(pay), Screens.text(pay).contains("8.00"));
        Screens.show(pay, "parking-temp-pay");
        String before = balance();
        ((RadioButton) pay.findViewById(R.id.radioButton_stop_car_wechat)).setChecked(true);
        pay.findViewById(R.id.button_stop_car_pay).performClick();
        AppDriver.settle(1500);
        // WeChat answers unpaid: the order stays open and nothing is charged.
        assertEquals("0", StandIn.ask(UrlData.URL_CAR_DETAIL, "mid", "3", "card", "粤B23456")
                .getAsJsonObject("data").get("status").getAsString());
        assertEquals(before, balance());

        // The pay screen is opened again from the same list because the WeChat try left the order
        // unpaid.
        pay = carAction(parking, "粤B23456");
        ((RadioButton) pay.findViewById(R.id.radioButton_stop_car_balance)).setChecked(true);
        pay.findViewById(R.id.button_stop_car_pay).performClick();
        setPayPassword();
        pay.findViewById(R.id.button_stop_car_pay).performClick();
        typePayPassword("666666");
        // Unlike the renewals, the right password here opens the paid screen directly, with no 确定
        // dialog in between.
        Activity paid = AppDriver.follow();
        assertEquals(StopCarOrderPlaySuccessActivity.class, paid.getClass());
        // The stand-in gives 15 minutes to leave; the screen counts them down.
        Screens.layout(paid);
        // The countdown's digits and its unit are read one per line, so 14 minutes left, one less
        // than the 15 given, reads as 1, 4, 分.
        assertTrue(Screens.text(paid), Screens.text(paid).contains("1\n4\n分"));
        // For example, 500.00 minus the 8 paid gives 492.00.
        assertEquals(new java.math.BigDecimal(before).subtract(new java.math.BigDecimal("8")).setScale(2).toPlainString(),
                balance());

        paid.findViewById(R.id.button_orderDetail).performClick();
        Activity detail = AppDriver.follow();
        assertEquals(StopCarOrderDatailsActivity.class, detail.getClass());
        Screens.layout(detail);
        assertTrue(Screens.text(detail), Screens.text(detail).contains("粤B23456") && Screens.text(detail).contains("8.00")
                && Screens.text(detail).contains("海景苑停车场"));
        JsonArray records = StandIn.ask(UrlData.URL_PARK_RECORD, "mid", "3", "card", "粤B23456").getAsJsonArray("data");
        // The newest record for the plate comes first, and it must carry the 8.00 just paid.
        assertEquals("8.00", records.get(0).getAsJsonObject().get("money").getAsString());

        // The order number is read before deleting, so that the record can be asked for by its id
        // afterwards.
        String number = StandIn.ask(UrlData.URL_CAR_DETAIL, "mid", "3", "card", "粤B23456")
                .getAsJsonObject("data").get("number").getAsString();
        Screens.seen(detail, R.id.tv_delect_order).performClick();
        assertTrue(DoorController.tapLabel(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        AppDriver.settle(1500);
        // Asked for by record_id after the delete, the server must answer status 201 rather than
        // the order.
        assertEquals("201", StandIn.ask(UrlData.URL_CAR_DETAIL, "mid", "3", "record_id", number).get("status").getAsString());
        // Left, the paid screen stops its countdown, which would toast 支付超时 in a later test.
        AppDriver.leave(paid);
    }

    @Test
    public void myCarsListTheSeededCarsAndAddOneWithThePlateKeyboardAfterAShortPlateIsRefused() throws Exception {
        Activity parking = parking();
        Screens.seen(parking, R.id.textView_titleBarRight).performClick();
        Activity cars = AppDriver.follow();
        assertEquals(MyCarActivity.class, cars.getClass());
        Screens.layout(cars);
        String text = Screens.text(cars);
        // The seeded car must be listed, and the hint shown when there are no cars must be absent.
        assertTrue(text, text.contains("粤B66666") && !text.contains(cars.getString(R.string.singno_no_car_hint)));
        cars.findViewById(R.id.textView_titleBarRight).performClick();
        Activity add = AppDriver.followForResult(cars);
        assertEquals(AddCarActivity.class, add.getClass());
        // The first plate cell is clicked before typing, and the keyboard taps then type 粤B88129.
        add.findViewById(R.id.button_add_cart1).performClick();
        View keyboard = add.findViewById(R.id.keyboard);
        for (String key : new String[]{"粤", "B", "8", "8", "1", "2", "9"}) {
            assertTrue(key, DoorController.tapLabel(keyboard, key));
        }
        // A wrong last character is deleted: the plate left is short and refused, not the old one sent.
        add.findViewById(R.id.button_add_cart7).performClick();
        // Deleting the seventh character leaves 粤B8812, six characters, which must be refused with
        // cart_num_format_err.
        assertTrue(DoorController.tapLabel(keyboard, "删除"));
        Screens.show(add, "parking-add-car");
        add.findViewById(R.id.button_cart_confirm).performClick();
        assertEquals(add.getString(R.string.cart_num_format_err), ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.button_add_cart7).performClick();
        assertTrue(DoorController.tapLabel(keyboard, "3"));
        // With 3 typed in the seventh place, the plate is 粤B88123 and is accepted.
        add.findViewById(R.id.button_cart_confirm).performClick();
        AppDriver.settle(1500);
        // Hands the add screen's result back to the car list, which must then show the new plate.
        AppDriver.returnResult(cars, add);
        Screens.layout(cars);
        assertTrue(Screens.text(cars), Screens.text(cars).contains("粤B88123"));
        String listed = StandIn.ask(UrlData.URL_MY_CAR_LIST, "mid", "3").getAsJsonArray("data").toString();
        // The server list must hold the corrected plate and never the deleted 粤B88129.
        assertTrue(listed, listed.contains("粤B88123") && !listed.contains("粤B88129"));
    }
}
