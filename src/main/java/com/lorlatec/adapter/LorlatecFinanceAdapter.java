/*
 * Backs a grid of finance entries, each an icon over a title, recycling cells through a ViewHolder
 * tag. Before loading, each icon path is resolved: http and https URLs are used as they are, and
 * any other non-null path is prefixed with the server image folder. The icon is then handed to
 * ImageLoader2.
 */
package com.lorlatec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.home.entity.LorlatecFinanceEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.ImageLoader2;

import java.util.ArrayList;

/**
 * 社区金融的宫格适配器：an icon above a title per entry.
 */
public class LorlatecFinanceAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * The caller's list itself: the caller changes it and then calls notifyDataSetChanged.
     */
    private final ArrayList<LorlatecFinanceEntity> entities;

    public LorlatecFinanceAdapter(Context context, ArrayList<LorlatecFinanceEntity> entities) {
        this.inflater = LayoutInflater.from(context);
        // A null argument gets a private empty list, which the caller cannot later fill. Only a
        // non-null list passed in stays shared.
        this.entities = entities != null ? entities : new ArrayList<LorlatecFinanceEntity>();
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    /**
     * Returns the entity type directly, so callers need no cast.
     */
    @Override
    public LorlatecFinanceEntity getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first bind inflates the row and caches its two views. Later binds reuse the tag's
        // holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lorlatec_finance, parent, false);
            holder = new ViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.imageView_finance_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.textView_finance_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LorlatecFinanceEntity entity = entities.get(position);
        holder.titleView.setText(entity.getTitle());
        String img = entity.getImg();
        // A relative icon path is under the image folder of the server.
        if (img != null && !img.startsWith("http://") && !img.startsWith("https://")) {
            img = UrlData.SERVER_IMAGE_URL + img;
        }
        // Called on every bind, including recycled cells, so each cell loads the icon of its
        // current entry.
        ImageLoader2.getInstance().displayImage(holder.iconView, img);
        return convertView;
    }

    private static class ViewHolder {
        ImageView iconView;
        TextView titleView;
    }
}
