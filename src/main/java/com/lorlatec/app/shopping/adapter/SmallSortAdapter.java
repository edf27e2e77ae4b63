/*
 * Fills a subcategory grid with one cell per item, showing an image and a name, and opens
 * TescoSmallActivity for the tapped item. The constructor registers the adapter as the grid's item
 * click listener, so building the adapter is enough to wire up taps. A click finds its item
 * through the grid, which asks this adapter's getItem.
 */
package com.lorlatec.app.shopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.shopping.TescoSmallActivity;
import com.lorlatec.app.shopping.entity.SmallSortEntiy;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.utils.ViewCache;

import java.util.List;

public class SmallSortAdapter extends BaseAdapter implements
        AdapterView.OnItemClickListener {
    private Context context;
    private List<SmallSortEntiy> items;
    private LayoutInflater inflater;

    public SmallSortAdapter(Context context, List<SmallSortEntiy> items,
                            GridView gv) {
        this.context = context;
        this.items = items;
        inflater=LayoutInflater.from(context);
        gv.setOnItemClickListener(this);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled cell is reused as it is; only a missing cell is inflated, with no parent
        // attached.
        if (convertView == null) {
            convertView=inflater.inflate(R.layout.itme_gv_sort, null, false);
        }
        SmallSortEntiy data = items.get(position);
        String url = data.getPic_url();
        ImageView ivGoodImage = ViewCache.findCachedView(convertView, R.id.img_sort);
        // The full image address is the server prefix followed by the item's pic_url, for example
        // the prefix plus "a.png".
        ImageLoader2.getInstance().display(ivGoodImage, UrlData.SERVER_IMAGE_URL + url);
        TextView tv_small_name=ViewCache.findCachedView(convertView,R.id.tv_small_name);
        tv_small_name.setText("" + data.getType_name());
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // getItemAtPosition returns this adapter's getItem for that position, so the cast holds
        // for this grid.
        SmallSortEntiy item = (SmallSortEntiy) parent.getItemAtPosition(position);
        Intent intent = new Intent(context, TescoSmallActivity.class);
        intent.putExtra("name", item.getType_name());
        intent.putExtra("type_id", item.getId());
        context.startActivity(intent);
    }
}
