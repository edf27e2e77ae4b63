/*
 * Fetches the whole history list in a chain of requests. refreshAndSelect(true, ...) sets page to
 * 0 and calls loadPage; each accepted reply appends its orders, advances page and, while page is
 * below the reply's page count, requests the next page straight away. The first page's reply
 * clears the list before appending, so a reload replaces the list rather than duplicating it. A
 * returned result flagged isRefresh or success restarts the chain, and pending requests are
 * cancelled when the screen is destroyed.
 */
package com.lorlatec.app.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.shopping.adapter.OrderAdapter;
import com.lorlatec.app.shopping.entity.TescoOrderEnity;
import com.lorlatec.app.shopping.entity.TescoOrderListEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史订单：the member's finished mall orders (completed or cancelled), from URL_TESCO_ORDER_LIST
 * with status "history", all pages one after another. An order opens its details; a completed
 * one not yet rated offers 评价 (ShoppingOrderEvaluateActivity).
 */
public class ShoppingOrderActivity extends BaseActivity implements RequestCallback, OrderAdapter.OnOrderClickListener {

    public static final String STATUS_HISTORY = "history";

    /**
     * Changed in place, never replaced, because OrderAdapter was given this instance.
     */
    private final List<TescoOrderEnity> orders = new ArrayList<TescoOrderEnity>();
    private OrderAdapter adapter;
    private TextView tvNoData;
    private RequestManager requestManager;
    /**
     * Zero-based index of the next page to request.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_order);
        StatusBarUtils.setStatusBar(this);
        setTitleText(R.string.shop_history_orders);
        tvNoData = findView(R.id.tv_no_data);
        ListView listView = findView(R.id.lv_order);
        adapter = new OrderAdapter(orders, this, STATUS_HISTORY);
        adapter.setOnOrderClickListener(this);
        listView.setAdapter(adapter);
        requestManager = new RequestManager(this, this);
        refreshAndSelect(true, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestManager.cancelAll();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either flag reloads, whatever the request and result codes.
        if (data != null && (data.getBooleanExtra("isRefresh", false) || data.getBooleanExtra("success", false))) {
            refreshAndSelect(true, 0);
        }
    }

    @Override
    public void refreshAndSelect(boolean refresh, int selection) {
        // selection is ignored, and refresh false does nothing.
        if (refresh) {
            page = 0;
            loadPage();
        }
    }

    private void loadPage() {
        RequestParams params = HttpUtils.createParams(this);
        params.put("page", "" + page);
        params.put("status", STATUS_HISTORY);
        requestManager.execute(new HttpRequest(UrlData.URL_TESCO_ORDER_LIST, params, page == 0));
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) {
        TescoOrderListEntity entity = JsonUtils.fromJson(result, TescoOrderListEntity.class);
        if (entity != null && "200".equals(entity.getStatus())) {
            if (page == 0) {
                orders.clear();
            }
            orders.addAll(entity.getData());
            page++;
            int pages = 0;
            try {
                // Example: pages "3" gives requests for pages 0, 1 and 2, then page is 3 and the
                // chain stops; a missing or non-numeric count leaves pages at 0, so only the first
                // page is shown.
                pages = Integer.parseInt(entity.getPages());
            } catch (NumberFormatException ignored) {
                // no further pages
            }
            if (page < pages) {
                loadPage();
            }
        } else if (entity != null && "401".equals(entity.getStatus())) {
            orders.clear();
        } else if (entity != null) {
            ToastUtils.show(this, entity.getInfo());
        }
        // An unparsable reply (null entity) changes nothing but still refreshes the views.
        adapter.notifyDataSetChanged();
        tvNoData.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestFailed(HttpRequest request, String error) {
        ToastUtils.show(this, R.string.network_is_error);
        tvNoData.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
