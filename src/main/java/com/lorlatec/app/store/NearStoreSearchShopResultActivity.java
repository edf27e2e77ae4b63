/*
 * Runs one merchant search when created and shows the reply in a list. onCreate echoes the keyword
 * in the search box, binds the adapter to the merchants list, and sends the trimmed keyword with
 * the member's estate id. onRequestSuccess replaces the list contents and toggles the no-data
 * text, and a row click opens that merchant's details. Leaving always goes through onBackPressed,
 * whose "DATA_KEY" depends on whether the search box or the back button was used.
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
 * 搜索周边商家的结果：the merchants of the member's estate whose name holds the searched text
 * (extra "content"), from URL_NEAR_SEARCH_SHOP; a merchant opens its details. It answers the search
 * screen with "DATA_KEY": true (leave the search too) from the back button, false (search again)
 * from the search box.
 */
public class NearStoreSearchShopResultActivity extends BaseActivity implements RequestCallback, AdapterView.OnItemClickListener {

    /**
     * Shared with the adapter, so clearing and filling it here changes the rows once
     * notifyDataSetChanged runs, and a clicked row's position indexes this list directly.
     */
    private final List<NearStoreMerchantEntity> merchants = new ArrayList<NearStoreMerchantEntity>();
    private NearStoreMerchantAdapter adapter;
    private TextView tvNoData;
    private RequestManager requestManager;
    /**
     * Stays true for the back button; only a tap on the search box sets it false before leaving.
     */
    private boolean leaveSearch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tesco_search_shop_result);
        StatusBarUtils.setStatusBar(this);
        setTitleText(R.string.shop_search_merchant_title);
        String keyword = getIntent().getStringExtra("content");
        TextView edSearch = findView(R.id.ed_search);
        edSearch.setText(keyword);
        // The search box is not edited on this screen; tapping it returns to the search screen
        // with DATA_KEY false.
        edSearch.setOnClickListener(this);
        tvNoData = findView(R.id.tv_no_data);
        ListView listView = findView(R.id.lv_shops);
        adapter = new NearStoreMerchantAdapter(this, merchants);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        requestManager = new RequestManager(this, this);
        RequestParams params = HttpUtils.createParams(this);
        // A null keyword is sent as an empty string; otherwise surrounding spaces are trimmed, so
        // " tea " is sent as "tea".
        params.put("keyword", keyword == null ? "" : keyword.trim());
        params.put("xq_id", "" + preference.getEstateId());
        requestManager.execute(new HttpRequest(UrlData.URL_NEAR_SEARCH_SHOP, params, true));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestManager.cancelAll();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("DATA_KEY", leaveSearch);
        // Always RESULT_OK; the boolean extra alone tells the caller whether to close the search
        // too.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ed_search) {
            leaveSearch = false;
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, NearStoreShopsDetailsActivity.class);
        intent.putExtra("merchant_id", merchants.get(position).getMerchant_id());
        startActivity(intent);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) {
        NearStoreMerchantListEntity entity = NearStoreMerchantListEntity.getInstance(result);
        // The list is cleared before each reply, so a non-200 reply leaves it empty and shows the
        // no-data text; a 401 status clears it without a toast.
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
        // A network failure keeps whatever rows were shown and only updates the no-data text.
        tvNoData.setVisibility(merchants.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
