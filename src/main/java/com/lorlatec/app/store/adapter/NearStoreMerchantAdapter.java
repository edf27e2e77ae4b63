/*
 * Builds one list row per merchant from a list it shares with its caller, so changes made there
 * appear after notifyDataSetChanged. Rows are reused through convertView and filled with the name,
 * an info text and the logo loaded from the image server.
 */
package com.lorlatec.app.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.store.entity.NearStoreMerchantEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.ImageLoader2;

import java.util.List;

/**
 * 周边商家列表的行：logo, name, address, and hours or "resting", and the delivery fee.
 */
public class NearStoreMerchantAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference, so getCount and getView read the caller's current contents.
     */
    private final List<NearStoreMerchantEntity> merchants;

    public NearStoreMerchantAdapter(Context context, List<NearStoreMerchantEntity> merchants) {
        this.context = context;
        this.merchants = merchants;
    }

    @Override
    public int getCount() {
        return merchants.size();
    }

    @Override
    public NearStoreMerchantEntity getItem(int position) {
        return merchants.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is only the position, not a merchant id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_result_shop, parent, false);
        }
        NearStoreMerchantEntity merchant = merchants.get(position);
        ((TextView) convertView.findViewById(R.id.tv_shop_name)).setText(merchant.getName());
        // A server_status of 0 shows the resting text instead of the service hours.
        String state = merchant.getServer_status() == 0
                ? context.getString(R.string.shop_merchant_resting) : merchant.getServer_time();
        ((TextView) convertView.findViewById(R.id.tv_shop_info)).setText(
                merchant.getAddress() + "\n" + state + "  " + merchant.getFreight_sum());
        ImageLoader2.getInstance().display((ImageView) convertView.findViewById(R.id.iv_shop_logo),
                UrlData.SERVER_IMAGE_URL + merchant.getLogo());
        return convertView;
    }
}
