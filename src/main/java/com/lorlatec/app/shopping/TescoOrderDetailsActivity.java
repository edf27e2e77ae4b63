/*
 * Shows one mall order as text rows and offers only the action its state allows. onCreate reads
 * the order id and calls loadOrder, which either shows the reload panel when offline or posts
 * URL_TESCO_ORDER_DETAIL. onRequestSuccess hands a 200 reply to showOrder, which fills the rows,
 * the time and the button panel by status. Button and row taps pick the next step from that same
 * status: a cancel or confirm request, the pay screen, or the evaluation screen. Each step that
 * may change the order sets isRefresh and reloads, and onBackPressed passes the flag back.
 */
package com.lorlatec.app.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.LeGouOrderPayActivity;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.shopping.adapter.OrderAdapter;
import com.lorlatec.app.shopping.entity.InfoResponseEntity;
import com.lorlatec.app.shopping.entity.TescoOrderDetailsResponseEntity;
import com.lorlatec.app.shopping.entity.TescoOrderEnity;
import com.lorlatec.app.shopping.entity.TescoShoppingCartGoodEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城订单详情：one mall order (extra "order_id") with its goods lines and total, from
 * URL_TESCO_ORDER_DETAIL. An unpaid order ("0") can be cancelled (URL_TESCO_ORDER_CANCEL) or paid
 * (LeGouOrderPayActivity); an order on its way ("2") can be confirmed as received (URL_TESCO_ORDER_CONFIRM); in a
 * completed order ("3") a goods line opens its evaluation. Going back hands "isRefresh" (true
 * once the order changed) to the order list.
 */
public class TescoOrderDetailsActivity extends BaseActivity implements RequestCallback, AdapterView.OnItemClickListener {

    /**
     * Request codes let onRequestSuccess and onRequestFailed tell which server call answered;
     * REQUEST_EVALUATE and REQUEST_PAY instead tag the screens started for a result, checked in
     * onActivityResult.
     */
    private static final int REQUEST_DETAIL = 1;
    private static final int REQUEST_CANCEL = 2;
    private static final int REQUEST_CONFIRM = 3;
    private static final int REQUEST_EVALUATE = 4;
    private static final int REQUEST_PAY = 5;

    @BindView(R.id.lv_order) ListView lvOrder;
    @BindView(R.id.bt_cancelOrder) Button btCancelOrder;
    @BindView(R.id.bt_pay) Button btPay;
    @BindView(R.id.ll_loading) LinearLayout llLoading;
    @BindView(R.id.tv_reload) TextView tvReload;
    @BindView(R.id.ll_net_work_parent) LinearLayout llNetWorkParent;
    @BindView(R.id.tv_time) TextView tvTime;
    @BindView(R.id.ll_buttons) RelativeLayout llButtons;

    private String orderId;
    /**
     * Set by showOrder from the last good detail reply and null until then, so the pay button and
     * row taps do nothing before the first load.
     */
    private TescoOrderEnity order;
    /**
     * Turns true after any change the order list should see and is never reset to false.
     */
    private boolean isRefresh;
    private RequestManager requestManager;
    /**
     * Rows drawn by linesAdapter; showOrder rebuilds this same list in place, so the adapter keeps
     * pointing at it.
     */
    private final List<String> lines = new ArrayList<String>();
    private ArrayAdapter<String> linesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tesco_order_details);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.bind(this);
        setTitleText(R.string.shop_order_details);
        orderId = getIntent().getStringExtra("order_id");
        linesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines);
        lvOrder.setAdapter(linesAdapter);
        lvOrder.setOnItemClickListener(this);
        btCancelOrder.setOnClickListener(this);
        btPay.setOnClickListener(this);
        tvReload.setOnClickListener(this);
        requestManager = new RequestManager(this, this);
        loadOrder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the requests still held by requestManager when the screen goes away.
        requestManager.cancelAll();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("isRefresh", isRefresh);
        // The code is RESULT_CANCELED even when the order changed, so the caller must read the
        // isRefresh extra, not the result code.
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pay screen answers nothing; its order may have been paid, so it is read again.
        if (requestCode == REQUEST_PAY || (data != null && data.getBooleanExtra("isRefresh", false))) {
            // Any other child screen, such as the evaluation, causes a reload only when its answer
            // carries isRefresh true.
            isRefresh = true;
            loadOrder();
        }
    }

    private void loadOrder() {
        // Offline: no request is sent; the reload panel's tv_reload calls loadOrder again.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            llLoading.setVisibility(View.GONE);
            llNetWorkParent.setVisibility(View.VISIBLE);
            return;
        }
        llNetWorkParent.setVisibility(View.GONE);
        llLoading.setVisibility(View.VISIBLE);
        send(UrlData.URL_TESCO_ORDER_DETAIL, REQUEST_DETAIL);
    }

    private void send(String url, int code) {
        RequestParams params = HttpUtils.createParams(this);
        // Every request posts the order id; a missing id is sent as an empty string.
        params.put("order_id", orderId == null ? "" : orderId);
        // The third argument is the flag the cart screen's loadCart names showDialog: false for
        // the detail load, which has its own llLoading view, and true for cancel and confirm.
        HttpRequest request = new HttpRequest(url, params, code != REQUEST_DETAIL);
        request.setRequestCode(code);
        requestManager.execute(request);
    }

    private void showOrder(TescoOrderEnity order) {
        this.order = order;
        // Rows are rebuilt from scratch on each reload in a fixed order: number, state, one row
        // per goods line, then the total; onItemClick relies on the goods starting at row 2.
        lines.clear();
        lines.add(getString(R.string.shop_order_sn, order.getOrder_sn()));
        lines.add(getString(R.string.shop_order_state, OrderAdapter.statusName(this, order.getStatus())));
        // A completed order's goods lines are rated by tapping them (onItemClick): they say so.
        String rate = "3".equals(order.getStatus()) ? "  " + getString(R.string.tesco_order_rate_cue) : "";
        for (TescoShoppingCartGoodEntity good : order.getGoods()) {
            lines.add(good.getName() + "  " + getString(R.string.yuan) + good.getPrice() + "  x" + good.getNums() + rate);
        }
        String total = getString(R.string.yuan) + order.getTotal_price();
        // Points are appended only when total_score is not exactly "0": price "25.00" with score
        // "100" gives the yuan text, "25.00 + 100" and the score text; with "0" only the cash part
        // shows.
        if (!"0".equals(order.getTotal_score())) {
            total = total + " + " + order.getTotal_score() + getString(R.string.score);
        }
        lines.add(getString(R.string.shop_order_total, order.getNums(), total));
        linesAdapter.notifyDataSetChanged();
        tvTime.setText(order.getCreate_time());

        String status = order.getStatus();
        // The panel is shown first and hidden again for states with no action: "0" shows both
        // buttons, "2" only btPay, any other status such as "3" none.
        llButtons.setVisibility(View.VISIBLE);
        if ("0".equals(status)) {
            btCancelOrder.setVisibility(View.VISIBLE);
            // The cancel button's text is set again each time, like btPay's, since its visibility
            // is reset by every state.
            btCancelOrder.setText(R.string.cancel_order);
            btPay.setVisibility(View.VISIBLE);
            btPay.setText(R.string.now_pay);
        } else if ("2".equals(status)) {
            btCancelOrder.setVisibility(View.GONE);
            btPay.setVisibility(View.VISIBLE);
            // btPay doubles as the confirm button here; onClick reads the status again to choose
            // between paying and confirming.
            btPay.setText(R.string.confirm_goods);
        } else {
            llButtons.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancelOrder:
                // Sent without checking the order; the button is visible only for status "0".
                send(UrlData.URL_TESCO_ORDER_CANCEL, REQUEST_CANCEL);
                break;
            case R.id.bt_pay:
                if (order == null) {
                    return;
                }
                if ("0".equals(order.getStatus())) {
                    Intent pay = new Intent(this, LeGouOrderPayActivity.class);
                    pay.putExtra("orderid", order.getOrder_id());
                    // The total price is parsed from its string into a Double for the pay screen.
                    pay.putExtra("pay_price", Double.valueOf(order.getTotal_price()));
                    startActivityForResult(pay, REQUEST_PAY);
                } else if ("2".equals(order.getStatus())) {
                    send(UrlData.URL_TESCO_ORDER_CONFIRM, REQUEST_CONFIRM);
                }
                break;
            case R.id.tv_reload:
                loadOrder();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows: number, state, then the goods lines, then the total.
        int index = position - 2;
        if (order == null || !"3".equals(order.getStatus()) || index < 0 || index >= order.getGoods().size()) {
            return;
        }
        TescoShoppingCartGoodEntity good = order.getGoods().get(index);
        Intent intent = new Intent(this, TescoOrderEvaluateActivity.class);
        intent.putExtra("shopName", getString(R.string.app_name));
        intent.putExtra(TescoOrderEvaluateActivity.GOODS_NAME_EXTRA, good.getName());
        intent.putExtra(TescoOrderEvaluateActivity.GOODS_LOGO_EXTRA, good.getThumbnail_url());
        intent.putExtra(TescoOrderEvaluateActivity.GOODS_ID_EXTRA, good.getGoods_id());
        intent.putExtra("nums", good.getNums());
        intent.putExtra("pay_price", good.getPrice());
        intent.putExtra("cid", good.getCart_id());
        intent.putExtra("shop_id", "");
        intent.putExtra("orderid", order.getOrder_id());
        // The evaluation screen's answer reloads the order only if it carries isRefresh true.
        startActivityForResult(intent, REQUEST_EVALUATE);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) {
        if (request.getRequestCode() == REQUEST_DETAIL) {
            llLoading.setVisibility(View.GONE);
            TescoOrderDetailsResponseEntity entity = TescoOrderDetailsResponseEntity.getInstance(result);
            // A non-200 reply or one without data only shows its info, and the rows from any
            // earlier load stay; an unreadable reply shows nothing at all.
            if (entity != null && "200".equals(entity.getStatus()) && entity.getData() != null) {
                showOrder(entity.getData());
            } else if (entity != null) {
                ToastUtils.show(this, entity.getInfo());
            }
            return;
        }
        InfoResponseEntity entity = InfoResponseEntity.getInstance(result);
        if (entity == null) {
            return;
        }
        ToastUtils.show(this, entity.getInfo());
        // Cancel and confirm always show the server's info; only a 200 marks the order changed and
        // reloads it, which also redraws the buttons for the new status.
        if ("200".equals(entity.getStatus())) {
            isRefresh = true;
            loadOrder();
        }
    }

    @Override
    public void onRequestFailed(HttpRequest request, String error) {
        // A failed detail load offers the reload panel; a failed cancel or confirm only shows a
        // toast.
        if (request.getRequestCode() == REQUEST_DETAIL) {
            llLoading.setVisibility(View.GONE);
            llNetWorkParent.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.show(this, R.string.network_is_error);
        }
    }
}
