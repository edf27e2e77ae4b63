/*
 * Fills a list view with store-collection rows, each showing a fixed image picked by position plus
 * the name and count of the matching list entry. Views are recycled through a holder stored as the
 * row's tag. The row count is a constant two, so once the list is non-empty it must hold at least
 * two entries.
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
import com.lorlatec.app.store.entity.NearStoreCollectFragmentItemTokenEntity;

import java.util.ArrayList;

public class NearStoreCollectAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<NearStoreCollectFragmentItemTokenEntity> items;

    public NearStoreCollectAdapter(Context context, ArrayList<NearStoreCollectFragmentItemTokenEntity> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Always two rows, whatever items.size() is; getView reads items.get(position) for
        // positions 0 and 1.
        return 2;
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder in its tag, so the findViewById lookups run
        // once per inflated view.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_collect_good, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image_shops_collect_one);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_collect_business_total);

            holder.numView = (TextView) convertView.findViewById(R.id.tv_collect_store_total);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With no data, the inflated or recycled row is returned without its image or text being
        // set.
        if (items.isEmpty()) return convertView;

        NearStoreCollectFragmentItemTokenEntity entity = (NearStoreCollectFragmentItemTokenEntity) items.get(position);
        // Position picks the drawable, the first collect image for 0 and the second for 1, while
        // both rows take their name from the entity.
        if (position == 0) {
            holder.image.setImageResource(R.drawable.iv_image_shops_collect_one);
            holder.nameView.setText(entity.getName());
        } else if (position == 1) {
            holder.image.setImageResource(R.drawable.iv_image_shops_collect_two);
            holder.nameView.setText(entity.getName());
        }



        holder.numView.setText(entity.getNum());
        return convertView;
    }

    class ViewHolder {
        public ImageView image;
        public TextView nameView;
        public TextView numView;
    }

}
