/*
 * Turns the ticked cart lines into orders using two requests that share one callback. On create,
 * URL_STORE_ORDER_CONFIRM fetches the merchants, goods and default address for cartIds, and that
 * reply builds NearStoreOrderCommitAdapter. commit then reads the goods, the address and each
 * merchant's choices back from the adapter and posts them. The adapter calls the public methods
 * here to show the total, pick an address and edit a note. A successful commit opens the pay
 * screen, returns RESULT_OK and closes this screen.
 */
package com.lorlatec.app.store;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.home.AddressListOfServiceActivity;
import com.lorlatec.app.store.adapter.NearStoreOrderCommitAdapter;
import com.lorlatec.app.store.entity.NearStoreOrderCommitAddressEntity;
import com.lorlatec.app.store.entity.NearStoreOrderCommitResponseEntity;
import com.lorlatec.app.store.entity.NearStoreOrderConfirmResponseEntity;
import com.lorlatec.app.store.entity.NearStoreShoppingGoodsEntity;
import com.lorlatec.app.store.entity.NearStoreShoppingMerchantEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.dialog.InputDialog;

import java.text.DecimalFormat;

/**
 * 提交订单（周边商家）：the ticked cart lines (extra "cart_ids") by merchant, with the default
 * address, delivery or pickup, offers and a note per merchant (URL_STORE_ORDER_CONFIRM, then
 * NearStoreOrderCommitAdapter). Submitting sends it all to URL_STORE_ORDER_COMMIT and opens the pay
 * screen for the new order.
 */
public class NearStoreOrderCommitActivity extends BaseActivity implements RequestCallback {

    /**
     * Request codes tell the confirm reply from the commit reply; REQUEST_ADDRESS is the code used
     * to start the address list.
     */
    private static final int REQUEST_CONFIRM = 1;
    private static final int REQUEST_COMMIT = 2;
    private static final int REQUEST_ADDRESS = 3;

    private RecyclerView recyclerView;
    private TextView tvTotalPrice;
    private NearStoreOrderCommitAdapter adapter;
    private RequestManager requestManager;
    private String cartIds;
    /**
     * Shows the total with exactly two decimals: 12.5 shows as 12.50 and 3 as 3.00.
     */
    private final DecimalFormat priceFormat = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_store_order_commit);
        StatusBarUtils.setStatusBar(this);
        setTitleText(R.string.shop_confirm_order);
        cartIds = getIntent().getStringExtra("cart_ids");
        recyclerView = findView(R.id.rv_order_goods);
        tvTotalPrice = findView(R.id.tv_total_price);
        findViewById(R.id.bt_commit).setOnClickListener(this);
        // Shows a total of 0.00 until the adapter works out the real one.
        updateTotalPrice(0);
        requestManager = new RequestManager(this, this);
        RequestParams params = HttpUtils.createParams(this);
        // A missing cart_ids extra is sent as an empty value.
        params.put("cart_ids", cartIds == null ? "" : cartIds);
        HttpRequest request = new HttpRequest(UrlData.URL_STORE_ORDER_CONFIRM, params, true);
        request.setRequestCode(REQUEST_CONFIRM);
        requestManager.execute(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestManager.cancelAll();
    }

    // ------------------------------------------------------------ what NearStoreOrderCommitAdapter asks

    public void updateTotalPrice(double total) {
        // The currency sign goes in front of the formatted amount, and the result fills the
        // shop_cart_total text.
        tvTotalPrice.setText(getString(R.string.shop_cart_total, getString(R.string.yuan) + priceFormat.format(total)));
    }

    public void selectAddress() {
        Intent intent = new Intent(this, AddressListOfServiceActivity.class);
        intent.putExtra("title", getString(R.string.address));
        startActivityForResult(intent, REQUEST_ADDRESS);
    }

    public void showMessageDialog(String message) {
        new InputDialog(this)
                .setTitle(getString(R.string.shop_buyer_message))
                .setInputText(message)
                .setMaxLength(100)
                .setButtons(R.string.cancel, R.string.confirm, new InputDialog.InputConfirmListener() {
                    @Override
                    public void onClick(Dialog dialog, int which, String text) {
                        // Only the right button saves the note. The text is trimmed, and null is
                        // stored as empty.
                        if (which == InputDialog.BUTTON_RIGHT && adapter != null) {
                            adapter.updateMessage(text == null ? "" : text.trim());
                        }
                    }
                })
                .build()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADDRESS && adapter != null) {
            // data is passed even when it is null, so handling a cancelled pick is up to
            // onAddressSelected.
            adapter.onAddressSelected(data);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_commit) {
            commit();
        } else {
            super.onClick(v);
        }
    }

    private void commit() {
        // There is no adapter until the confirm reply arrives, so a tap before then does nothing.
        if (adapter == null) {
            return;
        }
        NearStoreOrderCommitAddressEntity address = adapter.getConsigneeAddress();
        // Without a consignee address the commit stops and prompts the user to choose one.
        if (address == null) {
            ToastUtils.show(this, R.string.shop_choose_address);
            return;
        }
        StringBuilder counts = new StringBuilder();
        for (NearStoreShoppingGoodsEntity good : adapter.getGoodsList()) {
            // Position 0 is the address row's empty place.
            if (good == null) {
                continue;
            }
            if (counts.length() > 0) {
                counts.append(',');
            }
            counts.append(good.getCart_id()).append(':').append(good.getCart_nums());
        }
        // Builds one JSON object per merchant with merchant_id, take_their from isTakeTheir, and
        // message, empty when there is none. The array goes out as a single JSON string, in the
        // order of the map's values.
        JsonArray merchants = new JsonArray();
        for (NearStoreShoppingMerchantEntity merchant : adapter.getMerchantMap().values()) {
            JsonObject m = new JsonObject();
            m.addProperty("merchant_id", merchant.getMerchant_id());
            m.addProperty("take_their", merchant.isTakeTheir());
            m.addProperty("message", merchant.getMessage() == null ? "" : merchant.getMessage());
            merchants.add(m);
        }
        RequestParams params = HttpUtils.createParams(this);
        params.put("cart_ids", cartIds == null ? "" : cartIds);
        params.put("counts", counts.toString());
        params.put("name", address.getName());
        params.put("phone", address.getPhone());
        params.put("address", address.getAddress());
        params.put("area_id", address.getArea_id());
        params.put("merchants", merchants.toString());
        HttpRequest request = new HttpRequest(UrlData.URL_STORE_ORDER_COMMIT, params, true);
        request.setRequestCode(REQUEST_COMMIT);
        requestManager.execute(request);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) {
        if (request.getRequestCode() == REQUEST_CONFIRM) {
            NearStoreOrderConfirmResponseEntity entity = NearStoreOrderConfirmResponseEntity.getInstance(result);
            // A failed confirm leaves adapter null, so every later tap on submit is ignored.
            if (entity == null || !"200".equals(entity.getStatus())) {
                ToastUtils.show(this, entity == null ? getString(R.string.get_data_error) : entity.getInfo());
                return;
            }
            adapter = new NearStoreOrderCommitAdapter(this, entity.getData().getMerchants(), recyclerView,
                    entity.getData().getAddress());
            return;
        }
        // Any request code other than REQUEST_CONFIRM is treated as the commit reply.
        NearStoreOrderCommitResponseEntity entity = NearStoreOrderCommitResponseEntity.getInstance(result);
        if (entity == null) {
            ToastUtils.show(this, R.string.get_data_error);
            return;
        }
        ToastUtils.show(this, entity.getInfo());
        // Only status 200 with data opens the pay screen; any other reply just shows its info and
        // keeps this screen open.
        if ("200".equals(entity.getStatus()) && entity.getData() != null) {
            Intent intent = new Intent(this, NearStoreOrderPayActivity.class);
            intent.putExtra("orderid", entity.getData().getOrder_id());
            intent.putExtra("pay_price", entity.getData().getPay_price());
            // The countdown goes out divided by 1000 with integer division, as the order list also
            // sends it.
            intent.putExtra("stime", entity.getData().getCountdown() / 1000);
            startActivity(intent);
            // RESULT_OK tells the screen that opened this one that an order was placed, while this
            // screen closes and the pay screen opens.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestFailed(HttpRequest request, String error) {
        ToastUtils.show(this, R.string.network_is_error);
    }
}
