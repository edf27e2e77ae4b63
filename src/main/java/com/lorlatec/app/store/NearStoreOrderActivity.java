/*
 * Shows the member's orders for one tab at a time and pages through them. selectTab sets
 * orderType, reload restarts at page 0, and loadPage sends one request. onRequestSuccess then
 * either replaces the adapter's orders (page 0) or appends to them, and moves page on. The adapter
 * calls back for loading more, paying, an empty list and order actions. loaded mirrors what the
 * adapter shows, so onPay can find an order's price and countdown. Action replies and list replies
 * share one callback and are told apart by request code.
 */
package com.lorlatec.app.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.shopping.entity.InfoResponseEntity;
import com.lorlatec.app.store.adapter.StoreOrderListAdapter;
import com.lorlatec.app.store.entity.NearStoreOrderListOrderEntity;
import com.lorlatec.app.store.entity.NearStoreOrderListResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边商家订单：the member's orders with the nearby merchants, by tab (order_type "1" all, "2" to
 * pay, "3" to receive, "4" done), from URL_STORE_ORDER_LIST page by page. Orders can be paid,
 * cancelled, confirmed as received or deleted (StoreOrderListAdapter); an order opens its details
 * (request 0), whose "isRefresh" reloads the list.
 */
public class NearStoreOrderActivity extends BaseActivity implements RequestCallback,
        StoreOrderListAdapter.OrderActionListener, StoreOrderListAdapter.PayListener,
        StoreOrderListAdapter.EmptyListener, StoreOrderListAdapter.LoadMoreListener {

    /**
     * Request codes let onRequestSuccess tell list replies from action replies. REQUEST_PAY is
     * also the code used to start the pay screen.
     */
    private static final int REQUEST_LIST = 1;
    private static final int REQUEST_ACTION = 2;
    private static final int REQUEST_PAY = 3;
    /**
     * ORDER_TYPES and TAB_IDS run in parallel: tab index i sends ORDER_TYPES[i], so the third tab
     * sends "3".
     */
    private static final String[] ORDER_TYPES = {"1", "2", "3", "4"};
    private static final int[] TAB_IDS = {R.id.tv_order_all, R.id.tv_order_wait_pay, R.id.tv_order_wait_receive,
            R.id.tv_order_done};

    private RecyclerView recyclerView;
    private TextView tvNoData;
    private StoreOrderListAdapter adapter;
    private RequestManager requestManager;
    private final List<NearStoreOrderListOrderEntity> loaded = new ArrayList<NearStoreOrderListOrderEntity>();
    private String orderType = ORDER_TYPES[0];
    /**
     * page is the next page to ask for; it starts at 0 and goes up by one after each accepted
     * reply. pages is the total the server reports. For example, with pages 3, after pages 0, 1
     * and 2 are in, page is 3 and onLoadMore stops asking.
     */
    private int page;
    private int pages;
    /**
     * Holds the action of the last order action sent, and updateOrderStatus applies it on success.
     * A second action sent before the first reply arrives overwrites it.
     */
    private int pendingAction;
    /**
     * The newest list request. Replies to older ones are dropped, so a slow reply for a previous
     * tab cannot overwrite the current one.
     */
    private HttpRequest listRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_store_order);
        StatusBarUtils.setStatusBar(this);
        setTitleText(R.string.shop_near_store_orders);
        recyclerView = findView(R.id.rv_orders);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        tvNoData = findView(R.id.tv_no_data);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        requestManager = new RequestManager(this, this);
        // Selecting the first tab also sends the first list request.
        selectTab(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // The adapter exists only after the first list reply, so it is checked for null before
            // its countdown is stopped.
            adapter.pauseCountdown();
        }
        requestManager.cancelAll();
    }

    private void selectTab(int index) {
        // Colours the chosen tab red and every other tab grey.
        for (int i = 0; i < TAB_IDS.length; i++) {
            ((TextView) findViewById(TAB_IDS[i])).setTextColor(ContextCompat.getColor(this,
                    i == index ? R.color.common_red : R.color.common_text_gray_thin));
        }
        orderType = ORDER_TYPES[index];
        reload();
    }

    private void reload() {
        page = 0;
        loadPage();
    }

    private void loadPage() {
        RequestParams params = HttpUtils.createParams(this);
        params.put("order_type", orderType);
        params.put("page", "" + page);
        HttpRequest request = new HttpRequest(UrlData.URL_STORE_ORDER_LIST, params, page == 0);
        request.setRequestCode(REQUEST_LIST);
        listRequest = request;
        requestManager.execute(request);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                selectTab(i);
                return;
            }
        }
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pay screen answers nothing; the order may have been paid, so the list is read again.
        if (requestCode == REQUEST_PAY || (data != null && data.getBooleanExtra("isRefresh", false))) {
            // Resetting page to 0 makes the next accepted reply replace the whole list.
            reload();
        }
    }

    // ------------------------------------------------------------ StoreOrderListAdapter

    @Override
    public void onOrderAction(String url, String orderId, int action) {
        pendingAction = action;
        RequestParams params = HttpUtils.createParams(this);
        params.put("order_id", orderId);
        HttpRequest request = new HttpRequest(url, params, true);
        request.setRequestCode(REQUEST_ACTION);
        requestManager.execute(request);
    }

    @Override
    public void onCountdownFinished() {
        reload();
    }

    @Override
    public void onPay(String orderId) {
        for (NearStoreOrderListOrderEntity order : loaded) {
            // Matches the order by getCid; an id that is not in loaded opens nothing.
            if (order.getCid().equals(orderId)) {
                Intent intent = new Intent(this, NearStoreOrderPayActivity.class);
                intent.putExtra("orderid", orderId);
                intent.putExtra("pay_price", order.getPayprice());
                // The countdown goes out divided by 1000 with integer division, so 905500 becomes
                // 905.
                intent.putExtra("stime", order.getCountdown() / 1000);
                startActivityForResult(intent, REQUEST_PAY);
                return;
            }
        }
    }

    @Override
    public void onEmpty() {
        tvNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMore() {
        // Once page has reached pages, appendOrders gets null instead of a new request being sent.
        if (page >= pages) {
            adapter.appendOrders(null);
        } else {
            loadPage();
        }
    }

    // ------------------------------------------------------------ replies

    @Override
    public void onRequestSuccess(HttpRequest request, String result) {
        // An action reply shows the server's info, and only status 200 updates the order in the
        // adapter.
        if (request.getRequestCode() == REQUEST_ACTION) {
            InfoResponseEntity entity = InfoResponseEntity.getInstance(result);
            if (entity != null) {
                ToastUtils.show(this, entity.getInfo());
                if ("200".equals(entity.getStatus()) && adapter != null) {
                    adapter.updateOrderStatus(pendingAction);
                }
            }
            return;
        }
        // Drops list replies to any request other than the newest one.
        if (request != listRequest) {
            return;
        }
        NearStoreOrderListResponseEntity entity = NearStoreOrderListResponseEntity.getInstance(result);
        if (entity == null || !"200".equals(entity.getStatus())) {
            if (entity != null && !"401".equals(entity.getStatus())) {
                ToastUtils.show(this, entity.getInfo());
            }
            // Only a failed first page clears the screen to an empty list. A failed later page
            // keeps what is shown, and because page is not advanced, the same page is asked for
            // again next time.
            if (page == 0) {
                showOrders(new ArrayList<NearStoreOrderListOrderEntity>());
            }
            return;
        }
        // pages is refreshed from every accepted reply, so a changed total is picked up.
        pages = entity.getPages();
        List<NearStoreOrderListOrderEntity> orders = entity.getData();
        // The first page replaces loaded and the adapter's orders; later pages add to both,
        // keeping them in step.
        if (page == 0) {
            showOrders(orders);
        } else {
            loaded.addAll(orders);
            adapter.appendOrders(orders);
        }
        // page advances only after a reply is accepted.
        page++;
    }

    private void showOrders(List<NearStoreOrderListOrderEntity> orders) {
        loaded.clear();
        loaded.addAll(orders);
        // The adapter is built on the first list reply and reused after that, keeping its
        // listeners.
        if (adapter == null) {
            adapter = new StoreOrderListAdapter(this, orders, recyclerView, this);
            adapter.setPayListener(this);
            adapter.setEmptyListener(this);
            adapter.setLoadMoreListener(this);
        } else {
            adapter.refreshOrders(orders);
        }
        // The adapter is told the current tab after every first page.
        adapter.setOrderType(orderType);
        tvNoData.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestFailed(HttpRequest request, String error) {
        ToastUtils.show(this, R.string.network_is_error);
    }
}
