/*
 * Binds a supplier's welfare entries to rows of item_supplier_welfare, each with a prize picture
 * and two texts. Views are looked up once per inflated row and kept in a tag holder, so recycled
 * rows only have their contents reset.
 */
package com.lorlatec.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.home.entity.SupplierDetailEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.ImageLoader2;

import java.util.ArrayList;

/**
 * The welfare rows of a supplier's page (80dp each, as SupplierDetailActivity sizes the list):
 * the prize picture, the welfare and the prize info.
 */
public class SupplierWelfareAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ArrayList<SupplierDetailEntity> welfares;

    public SupplierWelfareAdapter(Context context, ArrayList<SupplierDetailEntity> welfares) {
        this.inflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.welfares = welfares != null ? welfares : new ArrayList<SupplierDetailEntity>();
    }

    @Override
    public int getCount() {
        return welfares.size();
    }

    @Override
    public SupplierDetailEntity getItem(int position) {
        return welfares.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id; the list has no stable ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only newly inflated rows look up their views; recycled rows take the holder stored in
        // their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_supplier_welfare, parent, false);
            holder = new ViewHolder();
            holder.prizeView = (ImageView) convertView.findViewById(R.id.imageView_welfare_prize);
            holder.welfareView = (TextView) convertView.findViewById(R.id.textView_welfare_text);
            holder.princeView = (TextView) convertView.findViewById(R.id.textView_welfare_prince);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SupplierDetailEntity entity = welfares.get(position);
        holder.welfareView.setText(entity.getWelfare());
        holder.princeView.setText(entity.getPrince());
        String prizeUrl = entity.getPrizeUrl();
        // The loader is called on every bind, even without a picture: it gets null when the path
        // is null or empty, and otherwise the path appended to SERVER_IMAGE_URL. For example,
        // "a.png" becomes SERVER_IMAGE_URL + "a.png".
        ImageLoader2.getInstance().displayImage(holder.prizeView,
                prizeUrl == null || prizeUrl.length() == 0 ? null : UrlData.SERVER_IMAGE_URL + prizeUrl);
        return convertView;
    }

    private static class ViewHolder {
        ImageView prizeView;
        TextView welfareView;
        TextView princeView;
    }
}
