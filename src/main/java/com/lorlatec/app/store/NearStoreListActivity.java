/*
 * Lists the merchants for the member's estate and routes taps. A merchant row opens its details
 * with merchant_id, and the three buttons open search, the cart and the orders. The merchant list
 * is shared with the adapter and refilled in place on each reply. The no-data text shows whenever
 * the list ends up empty. The list is requested once, on create.
 */
package com.lorlatec.app.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.store.adapter.NearStoreMerchantAdapter;
import com.lorlatec.app.store.entity.NearStoreMerchantEntity;
import com.lorlatec.app.store.entity.NearStoreMerchantListEntity;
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
 * 周边商家：the merchants that serve the member's estate (URL_NEAR_STORE_LIST, params xq_id and
 * mid). A merchant opens its details; the bar above the list searches goods and merchants, opens
 * the cart and the orders.
 */
public class NearStoreListActivity extends BaseActivity implements RequestCallback, AdapterView.OnItemClickListener {

    /**
     * Handed to NearStoreMerchantAdapter, so it is changed only in place and never reassigned.
     */
    private final List<NearStoreMerchantEntity> merchants = new ArrayList<NearStoreMerchantEntity>();
    private NearStoreMerchantAdapter adapter;
    private TextView tvNoData;
    private RequestManager requestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_store_list);
        StatusBarUtils.setStatusBar(this);
        setTitleText(R.string.shop_near_store_title);
        tvNoData = findView(R.id.tv_no_data);
        ListView listView = findView(R.id.lv_merchants);
        adapter = new NearStoreMerchantAdapter(this, merchants);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.bt_store_search).setOnClickListener(this);
        findViewById(R.id.bt_store_cart).setOnClickListener(this);
        findViewById(R.id.bt_store_orders).setOnClickListener(this);
        requestManager = new RequestManager(this, this);
        loadMerchants();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestManager.cancelAll();
    }

    private void loadMerchants() {
        RequestParams params = HttpUtils.createParams(this);
        // xq_id is the stored estate id, turned into a string by concatenation.
        params.put("xq_id", "" + preference.getEstateId());
        requestManager.execute(new HttpRequest(UrlData.URL_NEAR_STORE_LIST, params, true));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_store_search:
                startActivity(new Intent(this, NearStoreSearchGoodsActivity.class));
                break;
            case R.id.bt_store_cart:
                startActivity(new Intent(this, NearStoreShoppingCartActivity.class));
                break;
            case R.id.bt_store_orders:
                startActivity(new Intent(this, NearStoreOrderActivity.class));
                break;
            default:
                // Any other id, such as a title bar button, goes to BaseActivity's handler.
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, NearStoreShopsDetailsActivity.class);
        // position indexes merchants directly, because the adapter is built on that same list.
        intent.putExtra("merchant_id", merchants.get(position).getMerchant_id());
        startActivity(intent);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) {
        NearStoreMerchantListEntity entity = NearStoreMerchantListEntity.getInstance(result);
        // The old list is cleared before the status is checked, so a failed reply empties it and
        // shows the no-data text.
        merchants.clear();
        if (entity != null && "200".equals(entity.getStatus())) {
            merchants.addAll(entity.getData());
        } else if (entity != null && !"401".equals(entity.getStatus())) {
            ToastUtils.show(this, entity.getInfo());
        }
        adapter.notifyDataSetChanged();
        tvNoData.setVisibility(merchants.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestFailed(HttpRequest request, String error) {
        ToastUtils.show(this, R.string.network_is_error);
        // A network failure keeps what is already listed; the no-data text appears only if nothing
        // was listed.
        tvNoData.setVisibility(merchants.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
