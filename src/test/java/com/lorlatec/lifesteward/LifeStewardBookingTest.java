/*
 * Books a 生活管家 service for one seeded resident and follows the order through payment, acceptance
 * and rating, checking both the screens and the stub server's order records. book drives the home
 * tab, provider list, item quantities, time wheels, address picker and terms, then submits and
 * returns the form; callers then follow the pay screen. readyPayPassword must run before pay:
 * whether or not the member already has a pay password, it ends with PAY set. tapRow, tapHomeCell,
 * tapRowButton and turn simulate taps, while server() and balance() read the stub server's state
 * for member id "8".
 */
package com.lorlatec.lifesteward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;
import com.lorlatec.app.base.CommonSucceedPayActivity;
import com.lorlatec.app.lifeSteward.ChooseServiceTimeAndPlaceActivity;
import com.lorlatec.app.lifeSteward.LifeStewardOrderPay;
import com.lorlatec.app.lifeSteward.entity.LifeStewardOrderListEntity;
import com.lorlatec.app.mine.SetPayPasswordActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;
import com.lorlatec.stubserver.LifeStewardEndpoints;
import com.lorlatec.stubserver.TestServer;
import com.lorlatec.widget.SecurityPasswordEditText;
import com.lorlatec.widget.wheelpicker.WheelPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

/** 生活管家: book a service from the home tab and pay it by balance. */
public class LifeStewardBookingTest extends AppTest {

    /** A seeded resident of 翠湖花园 whom only these tests use (own balance, orders, pay password). */
    static final String OWNER = "13800138008";

    /**
     * Wraps the test server's endpoints in the life-steward view that returns orders by member and
     * by pid and reports finished work.
     */
    static LifeStewardEndpoints server() {
        return LifeStewardEndpoints.of(TestServer.get().getEndpoints());
    }

    static BigDecimal balance() {
        // Reads the balance of member id "8" as a BigDecimal, so money is compared exactly; the
        // tests treat this member as OWNER.
        return new BigDecimal(TestServer.get().getState().memberById("8").get("balance").getAsString());
    }

    /** Taps the row of the adapter's item index on a pull-to-refresh list (its row 0 is the header). */
    static void tapRow(Activity screen, int listId, int index) {
        ListView list = ((PullToRefreshListView) screen.findViewById(listId)).getRefreshableView();
        // Shifts the adapter index past the header views; with one header, item 0 is position 1.
        // performItemClick gets that position as both position and id.
        int position = index + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps the module cell (tagged with its option) with this id on the home tab's list. */
    static void tapHomeCell(Activity main, int id) {
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.refreshListView_home)).getRefreshableView();
        // The list may not hold the cell yet, so the search retries up to 20 times with a 500
        // settle between passes, then fails with an AssertionError naming the id.
        for (int wait = 0; wait < 20; wait++) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View cell = list.getAdapter().getView(i, null, list).findViewById(id);
                // A cell without a tag is skipped: only a tagged cell counts as ready to click.
                if (cell != null && cell.getTag() != null) {
                    cell.performClick();
                    return;
                }
            }
            AppDriver.settle(500);
        }
        throw new AssertionError("no home cell " + id);
    }

    /**
     * Clicks the button in the most recent dialog and settles for whatever the click sends.
     */
    static void tapDialog(int buttonId) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(buttonId).performClick();
        AppDriver.settle(2000);
    }

    static void typePayPassword(String password) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((SecurityPasswordEditText) d.findViewById(R.id.securityPasswordEditText_password)).editText.setText(password);
        // The right button submits the password typed into the inner EditText.
        d.findViewById(R.id.button_password_right).performClick();
        AppDriver.settle(3000);
    }

    /**
     * The pay password that every successful payment uses; readyPayPassword always sets it.
     */
    static final String PAY = "246810";

    /**
     * 支付 with the member's pay password ready: without one the app sends the member to set it
     * (SetPayPasswordActivity); one that other tests set first is set again there.
     */
    static void readyPayPassword(Activity pay) throws Exception {
        pay.findViewById(R.id.bt_pay).performClick();
        AppDriver.settle(800);
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog with button_confirm_right is confirmed. Otherwise a password dialog is showing:
        // its left button is clicked and SetPayPasswordActivity is started directly with the
        // "setPayPwd" flag, so any password set earlier is replaced.
        if (d.findViewById(R.id.button_confirm_right) != null) {
            d.findViewById(R.id.button_confirm_right).performClick();
        } else {
            d.findViewById(R.id.button_password_left).performClick();
            pay.startActivity(new android.content.Intent(pay, SetPayPasswordActivity.class).putExtra("flag", "setPayPwd"));
        }
        AppDriver.settle(500);
        // Both branches leave SetPayPasswordActivity as the next started screen.
        setPayPassword(AppDriver.follow(), PAY);
    }

    static void setPayPassword(Activity set, String password) {
        // "123456" is the login password openSteward logs in with; the form takes it along with
        // the new pay password typed twice.
        assertEquals(SetPayPasswordActivity.class, set.getClass());
        ((EditText) set.findViewById(R.id.editText_login_password)).setText("123456");
        ((EditText) set.findViewById(R.id.editText_pay_password)).setText(password);
        ((EditText) set.findViewById(R.id.editText_pay_password_again)).setText(password);
        set.findViewById(R.id.button_set_pay_password).performClick();
        AppDriver.settle(3000);
    }

    /**
     * Opens the pay dialog and types the password. The outcome, a toast or the success screen, is
     * left for the caller to check.
     */
    static void pay(Activity pay, String password) {
        pay.findViewById(R.id.bt_pay).performClick();
        AppDriver.settle(800);
        typePayPassword(password);
    }

    /** Logs the resident in and opens 生活管家 from the home tab. */
    static Activity openSteward() throws Exception {
        Journeys.login(OWNER, "123456");
        Activity main = AppDriver.follow();
        tapHomeCell(main, R.id.linearLayout_item0);
        return AppDriver.follow();
    }

    /** From the home tab: 生活管家 › 钟点工 › the first provider › items › time, address, terms › submit. */
    static Activity book(int[] quantities) throws Exception {
        // An hourRow of 0 leaves the time wheels as the dialog opens them.
        return book(quantities, 0);
    }

    /** The same, with the time wheels turned to the next day and this row of its hours. */
    static Activity book(int[] quantities, int hourRow) throws Exception {
        Activity types = openSteward();
        assertTrue(Screens.text(types), Screens.text(types).contains("钟点工"));
        // Takes the first entry of the types menu; the assertion above only checks that "钟点工"
        // appears somewhere on that screen.
        AppDriver.tapFirstItem(types, R.id.listView_menuHome);
        Activity providers = AppDriver.follow();
        Screens.seen(providers, R.id.textView_titleBarTitle);
        Screens.show(providers, "life_providers");
        assertTrue(Screens.text(providers), Screens.text(providers).contains("好帮手家政"));
        // Index 0 is the first provider, after the list's header.
        tapRow(providers, R.id.refreshListView_list, 0);
        Activity content = AppDriver.follow();
        RecyclerView items = content.findViewById(R.id.my_recycler_view);
        // quantities[i] is the number of add taps for item i; {1, 0, 2} adds item 0 once, item 1
        // never and item 2 twice.
        for (int i = 0; i < quantities.length; i++) {
            for (int n = 0; n < quantities[i]; n++) {
                // Lays out before every tap, because the recycler has a view holder for position i
                // only once it has bound that row.
                Screens.layout(content);
                View row = items.findViewHolderForAdapterPosition(i).itemView;
                // iv_add is clicked when visible, otherwise ib_add, so each tap uses whichever add
                // control the row shows at that moment.
                View add = row.findViewById(R.id.iv_add);
                (add.getVisibility() == View.VISIBLE ? add : row.findViewById(R.id.ib_add)).performClick();
            }
        }
        Screens.seen(content, R.id.textView_titleBarTitle);
        Screens.show(content, "life_content");
        content.findViewById(R.id.bt_about_time).performClick();
        Activity form = AppDriver.followForResult(content);
        assertEquals(ChooseServiceTimeAndPlaceActivity.class, form.getClass());
        form.findViewById(R.id.rl_service_time).performClick();
        AppDriver.settle(500);
        // A negative hourRow turns the wheels to the next day's last hour. A positive one sets the
        // day wheel to 1 and the hour wheel to that row directly, and 0 keeps the defaults.
        if (hourRow < 0) {
            // The next day, the provider's last hour (08:00-20:00): only 00分 is offered; a turn
            // of the minute wheel stays there.
            Dialog times = ShadowDialog.getLatestDialog();
            Screens.seen(times.findViewById(R.id.bt_confirm), "bt_confirm");
            WheelPicker hours = times.findViewById(R.id.wheel_hour);
            WheelPicker minutes = times.findViewById(R.id.wheel_minute);
            WheelPicker days = times.findViewById(R.id.wheel_day);
            // Turns the day wheel from its current row to row 1: one tap down from 0, one tap up
            // from 2.
            turn(days, 1 - days.getValue());
            // Turning up by the current value reaches row 0, and from there the next turn runs to
            // the last row, so the wheel ends on its last hour whatever row it opened on.
            turn(hours, -hours.getValue());
            turn(hours, hours.getData().size() - 1);
            assertEquals("20时", hours.getDisplayedValues()[hours.getValue()]);
            // The last hour must offer exactly one minute entry, so turning the minute wheel one
            // row must leave "00分" selected.
            assertEquals(1, minutes.getData().size());
            turn(minutes, 1);
            assertEquals("00分", minutes.getDisplayedValues()[minutes.getValue()]);
        } else if (hourRow > 0) {
            Dialog times = ShadowDialog.getLatestDialog();
            ((WheelPicker) times.findViewById(R.id.wheel_day)).setSelectedItemPosition(1);
            ((WheelPicker) times.findViewById(R.id.wheel_hour)).setSelectedItemPosition(hourRow);
            Screens.seen(times.findViewById(R.id.bt_confirm), "bt_confirm");
        }
        // Confirming closes the time dialog and writes the chosen time into the form.
        tapDialog(R.id.bt_confirm);
        form.findViewById(R.id.rl_service_address).performClick();
        Activity addresses = AppDriver.followForResult(form);
        Screens.layout(addresses);
        // The first address is chosen and returned to the form as the picker's result.
        tapRow(addresses, R.id.pull_to_refresh, 0);
        AppDriver.returnResult(form, addresses);
        ((CheckBox) form.findViewById(R.id.cb_read_terms)).setChecked(true);
        Screens.show(form, "life_form");
        // Submits with the terms box checked and settles; callers follow the screen the submission
        // starts.
        form.findViewById(R.id.bt_subscribe).performClick();
        AppDriver.settle(3000);
        return form;
    }

    @Test
    public void theOwnerBooksTwoItemsFromTheHomeTabAndPaysThemByBalance() throws Exception {
        // {1, 0, 2} books item 0 once and item 2 twice, and the server order's payprice must then
        // be 100.00.
        book(new int[]{1, 0, 2});
        // Read after booking and before paying, so the drop checked later is exactly the payment.
        BigDecimal before = balance();
        Activity pay = AppDriver.follow();
        assertEquals(LifeStewardOrderPay.class, pay.getClass());
        Screens.show(pay, "life_pay");
        List<String> mine = server().ordersOf("8");
        // The last pid in ordersOf("8") is taken as the order just booked.
        JsonObject order = server().order(mine.get(mine.size() - 1));
        assertEquals("100.00", order.get("payprice").getAsString());
        // Status is 0 before payment; the test then expects 1 once paid, 3 once accepted and 4
        // once rated.
        assertEquals(0, order.get("status").getAsInt());
        assertTrue(Screens.text(pay), Screens.text(pay).contains("¥100.00"));
        assertEquals(R.id.rb_banlance_pay, ((RadioGroup) pay.findViewById(R.id.rg_parent)).getCheckedRadioButtonId());

        // A wrong pay password is refused.
        readyPayPassword(pay);
        // The wrong password "135790" must bring the error toast and leave the status at 0; the
        // same dialog flow is then repeated with PAY.
        pay(pay, "135790");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        String pid = order.get("pid").getAsString();
        assertEquals(0, server().order(pid).get("status").getAsInt());
        pay(pay, PAY);
        Activity done = AppDriver.follow();
        assertEquals(CommonSucceedPayActivity.class, done.getClass());
        Screens.seen(done, R.id.tv_total_money);
        Screens.seen(done, R.id.textView_titleBarRight);
        Screens.show(done, "life_paid");
        assertEquals(1, server().order(pid).get("status").getAsInt());
        // With a balance of 500.00 before, it must read 400.00 after the 100 payment.
        assertEquals(before.subtract(new BigDecimal("100")), balance());

        // The order's details: paid, waiting for the work.
        done.findViewById(R.id.tv_to_order).performClick();
        Activity details = AppDriver.follow();
        Screens.show(details, "life_details");
        assertTrue(Screens.text(details), Screens.text(details).contains("待验收") && Screens.text(details).contains(pid));

        // The provider reports the work done; the member refuses it once, then accepts it.
        assertTrue(server().serviceDone(pid, "已打扫完毕"));
        Activity check = acceptFromList(pid);
        assertTrue(Screens.text(check), Screens.text(check).contains("已打扫完毕"));
        check.findViewById(R.id.bt_not_go).performClick();
        AppDriver.settle(2000);
        assertEquals(1, server().order(pid).get("status").getAsInt());
        assertTrue(server().serviceDone(pid, "玻璃已重新擦净"));
        check = acceptFromList(pid);
        check.findViewById(R.id.bt_to_pay).performClick();
        AppDriver.settle(2000);
        assertEquals("订单已验收", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server().order(pid).get("status").getAsInt());

        // Rating it from the order list's 去评价.
        Activity orders = openOrders();
        tapRowButton(orders, pid, R.id.buttonEvaluate);
        Activity rate = AppDriver.follow();
        // Width above 200 and height above 100 guard the rating screen's layout against collapsed
        // fields.
        assertTrue(Screens.seen(rate, R.id.tv_storeName).getWidth() > 200 && Screens.seen(rate, R.id.et_content).getHeight() > 100);
        Screens.seen(rate, R.id.button_evaluate);
        Screens.show(rate, "life_evaluate");
        ((EditText) rate.findViewById(R.id.et_content)).setText("准时，干净");
        ((android.widget.RatingBar) rate.findViewById(R.id.rb_evaluate)).setRating(4);
        rate.findViewById(R.id.button_evaluate).performClick();
        AppDriver.settle(2000);
        JsonObject rated = server().order(pid);
        assertEquals(4, rated.get("status").getAsInt());
        assertEquals("准时，干净", rated.get("evaluate").getAsString());
        // The rating is stored as a number and compared within 0.01.
        assertEquals(4.0, rated.get("star").getAsDouble(), 0.01);
    }

    @Test
    public void thePaidPagesTodaysFlashSaleLinkNamesTheEstate() throws Exception {
        book(new int[]{1});
        Activity pay = AppDriver.follow();
        readyPayPassword(pay);
        pay(pay, PAY);
        Activity done = AppDriver.follow();
        assertEquals(CommonSucceedPayActivity.class, done.getClass());
        Screens.seen(done, R.id.tv_to_will_rob).performClick();
        Activity page = AppDriver.follow();
        String url = ((com.lorlatec.entity.WebIntentEntity) page.getIntent().getSerializableExtra("webIntentEntity")).getUrl();
        String lat = com.lorlatec.utils.MyPreference.getInstance(page).getLatitude();
        // The flash-sale URL must carry the latitude stored in MyPreference, then eid 101 and a
        // userid parameter, in that order.
        assertTrue(url, url.contains("&lat=" + lat + "&eid=101&userid="));
    }

    @Test
    public void aChosenServiceTimeReachesTheOrder() throws Exception {
        // hourRow 3 selects the next day on the day wheel and row 3 on the hour wheel.
        Activity form = book(new int[]{1}, 3);
        String shown = ((TextView) form.findViewById(R.id.tv_service_time)).getText().toString();
        List<String> mine = server().ordersOf("8");
        long time = server().order(mine.get(mine.size() - 1)).get("subscribetime").getAsLong();
        // subscribetime is in seconds, hence the factor of 1000. Formatting it in the default time
        // zone gives "yyyy-MM-dd HH:mm", whose date part (first 10 characters) must start the
        // shown text and whose time part (from index 11) must end it.
        String held = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date(time * 1000));
        assertTrue(shown + " / " + held, shown.startsWith(held.substring(0, 10)) && shown.endsWith(held.substring(11)));
        // The stored time must lie after the current time, as a next-day booking should.
        assertTrue(held, new java.util.Date(time * 1000).after(new java.util.Date()));
    }

    @Test
    public void theProvidersLastHourOffersOnlyItsFullHourAndReachesTheOrder() throws Exception {
        Activity form = book(new int[]{1}, -1);
        String shown = ((TextView) form.findViewById(R.id.tv_service_time)).getText().toString();
        List<String> mine = server().ordersOf("8");
        long time = server().order(mine.get(mine.size() - 1)).get("subscribetime").getAsLong();
        String held = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date(time * 1000));
        // Both the shown and the stored time must end in 20:00 and fall on the same date.
        assertTrue(shown + " / " + held, shown.endsWith("20:00") && held.endsWith("20:00") && shown.startsWith(held.substring(0, 10)));
    }

    /** Turns a wheel by this many rows (down when positive) with its arrow buttons, one row a tap, as a user does. */
    static void turn(WheelPicker wheel, int rows) {
        // Positive rows tap the increment arrow and negative rows the decrement arrow, found
        // inside the wheel by their framework ids; zero taps nothing.
        String button = rows > 0 ? "increment" : "decrement";
        View arrow = wheel.findViewById(wheel.getResources().getIdentifier(button, "id", "android"));
        for (int i = 0; i < Math.abs(rows); i++) {
            Screens.seen(arrow, button).performClick();
            AppDriver.settle(200);
        }
    }

    /** 生活管家 › 我的订单, as the member reaches it from the types screen. */
    static Activity openOrders() throws Exception {
        // Starts LifeStewardActivity directly rather than through the home tab; its title-bar
        // right button opens the order list.
        Activity types = AppDriver.start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.lorlatec.app.home.LifeStewardActivity.class));
        types.findViewById(R.id.textView_titleBarRight).performClick();
        Activity orders = AppDriver.follow();
        AppDriver.settle(2000);
        Screens.show(orders, "life_orders");
        return orders;
    }

    /** Taps the button of the order's row in the shown tab. */
    static void tapRowButton(Activity orders, String pid, int buttonId) {
        // Each tab of the pager has its own list with this id, so the last one found that is shown
        // is used.
        ListView list = null;
        for (View v : allViews(orders.getWindow().getDecorView())) {
            if (v.getId() == R.id.listView_orders && v.isShown()) {
                list = (ListView) v;
            }
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by the entity's pid. The button must be visible before it is
            // clicked, and when no row matches the call fails with an AssertionError.
            if (pid.equals(((LifeStewardOrderListEntity) list.getAdapter().getItem(i)).getPid())) {
                View b = list.getAdapter().getView(i, null, list).findViewById(buttonId);
                assertEquals(View.VISIBLE, b.getVisibility());
                b.performClick();
                AppDriver.settle(500);
                return;
            }
        }
        throw new AssertionError("no row of " + pid);
    }

    static List<View> allViews(View v) {
        // Pre-order: the view comes first, then each child's subtree in child order.
        List<View> out = new java.util.ArrayList<>();
        out.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.addAll(allViews(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** 我的订单 › 进行中 › 验收 of the order. */
    static Activity acceptFromList(String pid) throws Exception {
        Activity orders = openOrders();
        ((android.support.v4.view.ViewPager) orders.findViewById(R.id.vp_order)).setCurrentItem(2);
        // Page 2 of vp_order is the tab whose list must show "待验收" before its acceptance button is
        // tapped.
        AppDriver.settle(2000);
        Screens.show(orders, "life_orders_progress");
        assertTrue(Screens.text(orders), Screens.text(orders).contains("待验收"));
        tapRowButton(orders, pid, R.id.buttonAcceptance);
        Activity check = AppDriver.follow();
        Screens.show(check, "life_accept");
        return check;
    }
}
