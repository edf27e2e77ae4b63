/*
 * Runs one shop search when created and lists the matching shops. onCreate puts the keyword in the
 * search box and sends it trimmed to URL_TESCO_SEARCH_SHOP; onRequestSuccess replaces the shops
 * list that ShopAdapter draws and shows tv_no_data when that list ends empty. Both ways out go
 * through onBackPressed, and leaveSearch decides what the search screen is told.
 */
package com.lorlatec.app.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.shopping.entity.TescoSearchShopEntity;
import com.lorlatec.app.shopping.entity.TescoSearchShopParseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索商城店铺的结果：the mall's shops whose name holds the searched text (extra "content"), from
 * URL_TESCO_SEARCH_SHOP; a shop opens TescoStoreActivity ("shop_id"). Like the goods results it
 * answers the search screen with "DATA_KEY": true (leave the search too) from the back button,
 * false (search again) from the search box.
 */
public class TescoSearchShopResultActivity extends BaseActivity implements RequestCallback, AdapterView.OnItemClickListener {

    private final List<TescoSearchShopEntity> shops = new ArrayList<TescoSearchShopEntity>();
    private ShopAdapter adapter;
    private TextView tvNoData;
    private RequestManager requestManager;
    /**
     * Starts true so the back key answers true; onClick sets it false before calling
     * onBackPressed.
     */
    private boolean leaveSearch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tesco_search_shop_result);
        StatusBarUtils.setStatusBar(this);
        setTitleText(R.string.shop_search_shop_title);
        String keyword = getIntent().getStringExtra("content");
        // ed_search only shows the keyword here; tapping it sends the user back to search again.
        TextView edSearch = findView(R.id.ed_search);
        edSearch.setText(keyword);
        edSearch.setOnClickListener(this);
        tvNoData = findView(R.id.tv_no_data);
        ListView listView = findView(R.id.lv_shops);
        adapter = new ShopAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        requestManager = new RequestManager(this, this);
        RequestParams params = HttpUtils.createParams(this);
        // A null keyword is sent as an empty string; "  tea " is sent as "tea".
        params.put("keyword", keyword == null ? "" : keyword.trim());
        requestManager.execute(new HttpRequest(UrlData.URL_TESCO_SEARCH_SHOP, params, true));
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
        // Both ways out answer RESULT_OK, so the search screen can tell them apart only by
        // DATA_KEY.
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
        Intent intent = new Intent(this, TescoStoreActivity.class);
        // The position indexes shops directly because the list has no header rows.
        intent.putExtra("shop_id", shops.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) {
        TescoSearchShopParseEntity entity = TescoSearchShopParseEntity.getInstance(result);
        // The list is cleared before the reply is checked, so any non-200 reply leaves it empty
        // and shows the no-data text; a "401" does so without a toast.
        shops.clear();
        if (entity != null && "200".equals(entity.getStatus())) {
            shops.addAll(entity.getData());
        } else if (entity != null && !"401".equals(entity.getStatus())) {
            ToastUtils.show(this, entity.getInfo());
        }
        adapter.notifyDataSetChanged();
        tvNoData.setVisibility(shops.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestFailed(HttpRequest request, String error) {
        ToastUtils.show(this, R.string.network_is_error);
        // A failed request keeps whatever shops are already listed; the no-data text shows only if
        // there are none.
        tvNoData.setVisibility(shops.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class ShopAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shops.size();
        }

        @Override
        public Object getItem(int position) {
            return shops.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, and every field is set again on each bind so a reused row shows
            // no stale shop.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_shop, parent, false);
            }
            TescoSearchShopEntity shop = shops.get(position);
            ((TextView) convertView.findViewById(R.id.tv_shop_name)).setText(shop.getName());
            ((TextView) convertView.findViewById(R.id.tv_shop_info)).setText(shop.getNotice_info());
            // The logo value is a path appended to SERVER_IMAGE_URL.
            ImageLoader2.getInstance().display((ImageView) convertView.findViewById(R.id.iv_shop_logo),
                    UrlData.SERVER_IMAGE_URL + shop.getLogo());
            return convertView;
        }
    }
}
