/*
 * Shows one order fetched by its id and offers actions that depend on its numeric status. onCreate
 * reads the id and sends the detail request. Every reply arrives in onRequestSuccess, which tells
 * detail replies from action replies by request code, fills or refreshes the adapter, and redraws
 * the buttons through showButtons. onClick reads the same status through state() to choose an
 * action endpoint or the pay screen. A successful action sets isRefresh and reloads the order,
 * except a deletion, which closes the screen.
 */
package com.lorlatec.app.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.loopj.android.http.RequestParams;
import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.shopping.entity.InfoResponseEntity;
import com.lorlatec.app.store.adapter.NearStoreOrderDetailsAdapter;
import com.lorlatec.app.store.entity.NearStoreOrderDetailsEntity;
import com.lorlatec.app.store.entity.NearStoreOrderDetailsResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;

/**
 * 周边商家订单详情：one order (extra "cid") from URL_STORE_ORDER_DETAIL: consignee, times, goods,
 * offers, note and totals (NearStoreOrderDetailsAdapter). Below it the order's actions, as in the
 * list: pay or cancel an unpaid order, confirm receipt, delete a finished one. Going back hands
 * "isRefresh" (true once the order changed) to the order list.
 */
public class NearStoreOrderDetailsActivity extends BaseActivity implements RequestCallback {

    /**
     * Request codes that route replies in onRequestSuccess; REQUEST_ACTION is shared by the sign,
     * cancel and delete endpoints, and REQUEST_PAY is only used with startActivityForResult.
     */
    private static final int REQUEST_DETAIL = 1;
    private static final int REQUEST_ACTION = 2;
    private static final int REQUEST_PAY = 3;

    private RecyclerView recyclerView;
    private Button btCancel;
    private Button btPay;
    private View llButtons;
    private NearStoreOrderDetailsAdapter adapter;
    private NearStoreOrderDetailsEntity details;
    private RequestManager requestManager;
    private String orderId;
    /**
     * Starts false and becomes true after a successful action or any return from the pay screen;
     * onBackPressed hands it to the caller.
     */
    private boolean isRefresh;
    /**
     * True only while a delete request is out, so that its successful reply closes the screen
     * instead of reloading an order that no longer exists.
     */
    private boolean deleting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_store_order_details);
        StatusBarUtils.setStatusBar(this);
        setTitleText(R.string.shop_order_details);
        orderId = getIntent().getStringExtra("cid");
        recyclerView = findView(R.id.rv_order_details);
        btCancel = findView(R.id.bt_cancelOrder);
        btPay = findView(R.id.bt_pay);
        llButtons = findView(R.id.ll_buttons);
        btCancel.setOnClickListener(this);
        btPay.setOnClickListener(this);
        requestManager = new RequestManager(this, this);
        loadDetails();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests still pending in this screen's RequestManager when the screen is
        // destroyed.
        requestManager.cancelAll();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("isRefresh", isRefresh);
        // The result code is always RESULT_CANCELED, so the caller must read "isRefresh" from the
        // extras to know whether to reload its list.
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the pay screen counts as a change, whatever its result code, because the
        // order may have been paid there.
        if (requestCode == REQUEST_PAY) {
            isRefresh = true;
            loadDetails();
        }
    }

    private void loadDetails() {
        send(UrlData.URL_STORE_ORDER_DETAIL, REQUEST_DETAIL);
    }

    private void send(String url, int code) {
        RequestParams params = HttpUtils.createParams(this);
        // Every request of this screen carries the same order_id; a missing "cid" extra is sent as
        // an empty string.
        params.put("order_id", orderId == null ? "" : orderId);
        HttpRequest request = new HttpRequest(url, params, true);
        request.setRequestCode(code);
        requestManager.execute(request);
    }

    private int state() {
        try {
            // A null or non-numeric order_status makes parseInt throw NumberFormatException, so it
            // maps to -1, which falls to the last branch of showButtons and hides all buttons.
            return Integer.parseInt(details.getOrder_status());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The same buttons as the order's row in the list. */
    private void showButtons() {
        int state = state();
        llButtons.setVisibility(View.VISIBLE);
        // The branches are tested in this order, so state 0 with a countdown of 0 or less takes
        // the delete branch before the plain state-0 branch; for example status "0" with countdown
        // 120 shows cancel and pay, while countdown 0 shows only delete.
        if (state == 1 || state == 2) {
            btCancel.setVisibility(View.GONE);
            btPay.setVisibility(View.VISIBLE);
            btPay.setText(R.string.confirm_goods);
        } else if (state == 3 || state == 4 || state == 8 || (state == 0 && details.getCountdown() <= 0)) {
            btCancel.setVisibility(View.VISIBLE);
            btCancel.setText(R.string.delete_order);
            btPay.setVisibility(View.GONE);
        } else if (state == 0) {
            btCancel.setVisibility(View.VISIBLE);
            btCancel.setText(R.string.cancel_order);
            btPay.setVisibility(View.VISIBLE);
            btPay.setText(R.string.now_pay);
        } else {
            llButtons.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Before the first good detail reply there is no status to act on, so both buttons only
        // get the base handling.
        if (details == null) {
            super.onClick(v);
            return;
        }
        int state = state();
        switch (v.getId()) {
            case R.id.bt_pay:
                // Follows the labels set by showButtons: states 1 and 2 confirm receipt through
                // URL_STORE_SIGN_ORDER, state 0 opens the pay screen, and any other state does
                // nothing.
                if (state == 1 || state == 2) {
                    send(UrlData.URL_STORE_SIGN_ORDER, REQUEST_ACTION);
                } else if (state == 0) {
                    Intent intent = new Intent(this, NearStoreOrderPayActivity.class);
                    intent.putExtra("orderid", details.getId());
                    intent.putExtra("pay_price", Double.valueOf(details.getPayprice()));
                    // The pay screen gets the countdown divided by 1000 as stime.
                    intent.putExtra("stime", details.getCountdown() / 1000);
                    startActivityForResult(intent, REQUEST_PAY);
                }
                break;
            case R.id.bt_cancelOrder:
                // Mirrors showButtons: the button cancels only while the state is 0 and the
                // countdown is positive; in every other state the same button deletes.
                if (state == 0 && details.getCountdown() > 0) {
                    send(UrlData.URL_STORE_CANCEL_ORDER, REQUEST_ACTION);
                } else {
                    deleting = true;
                    send(UrlData.URL_STORE_DELECT_ORDER, REQUEST_ACTION);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) {
        // All three action endpoints share this path; the reply is read as an InfoResponseEntity
        // and its info is shown whatever the status.
        if (request.getRequestCode() == REQUEST_ACTION) {
            InfoResponseEntity entity = InfoResponseEntity.getInstance(result);
            if (entity == null) {
                return;
            }
            ToastUtils.show(this, entity.getInfo());
            if ("200".equals(entity.getStatus())) {
                isRefresh = true;
                // A deleted order cannot be reloaded, so the screen closes and reports isRefresh
                // true through onBackPressed.
                if (deleting) {
                    onBackPressed();
                } else {
                    loadDetails();
                }
            }
            deleting = false;
            return;
        }
        NearStoreOrderDetailsResponseEntity entity = NearStoreOrderDetailsResponseEntity.getInstance(result);
        // A failed detail reply keeps the previous details and buttons; only its info message is
        // shown.
        if (entity == null || !"200".equals(entity.getStatus()) || entity.getData() == null) {
            if (entity != null) {
                ToastUtils.show(this, entity.getInfo());
            }
            return;
        }
        details = entity.getData();
        // The adapter is created on the first good reply and updated on later ones, such as the
        // reload after paying or after an action.
        if (adapter == null) {
            adapter = new NearStoreOrderDetailsAdapter(this, details, recyclerView);
        } else {
            adapter.updateOrderDetails(details);
        }
        showButtons();
    }

    @Override
    public void onRequestFailed(HttpRequest request, String error) {
        // Clears the delete flag so a later action reply is not taken for a deletion.
        deleting = false;
        ToastUtils.show(this, R.string.network_is_error);
    }
}
