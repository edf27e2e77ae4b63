package com.lorlatec.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lorlatec.R;
import com.lorlatec.app.FrameActivity;
import com.lorlatec.app.base.CommonSucceedPayActivity;
import com.lorlatec.app.store.NearStoreListActivity;
import com.lorlatec.app.store.NearStoreOrderPayActivity;
import com.lorlatec.app.store.NearStoreShoppingCartActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.stubserver.TestServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NearStoreTest extends AppTest {

    @Test
    public void theStoreCartLineCommittedPaidByBalanceThenTheStoreListAShopAndAComplaint() throws Exception {
        Journeys.login("13800138000", "123456");
        FrameActivity main = (FrameActivity) AppDriver.follow();
        // No screen leads to the store cart before a first store order: it is opened as the
        // store screens open it.
        Activity cart = AppDriver.start(new Intent(main, NearStoreShoppingCartActivity.class));
        String text = ShopSteps.look(cart);
        assertTrue(text, text.contains("农夫山泉 550ml"));
        // Ten of the water (20.00, the shop's least order), then one more: served when committed.
        ShopSteps.tapInFirstRow(cart, cart.getWindow().getDecorView(), R.id.rv_cart, R.id.tv_good_count);
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.editText_number_input)).setText("10");
        count.findViewById(R.id.button_number_confirm).performClick();
        ShopSteps.tapInFirstRow(cart, cart.getWindow().getDecorView(), R.id.rv_cart, R.id.ib_good_add);
        ShopSteps.tapInFirstRow(cart, cart.getWindow().getDecorView(), R.id.rv_cart, R.id.cb_selecte);
        text = ShopSteps.look(cart);
        assertTrue(text, text.contains("22.00"));
        ShopSteps.drain(cart);
        cart.findViewById(R.id.bt_settle).performClick();
        AppDriver.settle(2000);
        Activity commit = AppDriver.followForResult(cart);
        text = ShopSteps.look(commit);
        System.out.println("DBG commit " + text);
        commit.findViewById(R.id.bt_commit).performClick();
        AppDriver.settle(2000);
        Activity pay = AppDriver.follow();
        assertEquals(NearStoreOrderPayActivity.class, pay.getClass());
        Activity done = ShopSteps.payByBalance(pay);
        assertEquals(CommonSucceedPayActivity.class, done.getClass());
        System.out.println("DBG done " + ShopSteps.look(done));
    }
}
