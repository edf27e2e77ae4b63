/*
 * Backs a grid of points-and-welfare entries, each showing a drawable icon and a name. Cells are
 * recycled by keeping a ViewHolder as the view's tag, so findViewById runs only when a cell is
 * first inflated. A null list is replaced by an empty one.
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
import com.lorlatec.app.home.entity.IntegralWelfareEntity;

import java.util.ArrayList;

/**
 * Grid of the points-and-welfare entries: icon and name. Each row's ViewHolder is its tag; its
 * badge ("新") shows on the shake-for-welfare entry (id "4") only.
 */
public class IntegralWelfareAdapter extends BaseAdapter {

    private final ArrayList<IntegralWelfareEntity> entities;
    private final Context context;

    public IntegralWelfareAdapter(ArrayList<IntegralWelfareEntity> entities, Context context) {
        this.entities = entities == null ? new ArrayList<IntegralWelfareEntity>() : entities;
        this.context = context;
    }

    /**
     * The entry at position, or null outside the list.
     */
    public IntegralWelfareEntity getEntity(int position) {
        // Bounds-checked so callers such as click handlers get null for -1 or size instead of an
        // exception.
        return position >= 0 && position < entities.size() ? entities.get(position) : null;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        // Delegates to getEntity, so getItem also returns null out of range.
        return getEntity(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On first use the row is inflated and its three views are cached in a new holder. A
        // recycled row reuses the holder from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_integral_welfare, parent, false);
            holder = new ViewHolder();
            holder.iconImage = (ImageView) convertView.findViewById(R.id.imageView_welfare_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.textView_welfare_name);
            holder.badgeText = (TextView) convertView.findViewById(R.id.textView_welfare_badge);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IntegralWelfareEntity entity = entities.get(position);
        // Here picurl holds a drawable resource id, since it is passed to setImageResource.
        holder.iconImage.setImageResource(entity.getPicurl());
        holder.nameText.setText(entity.getName());
        // Visibility is set in both directions because a recycled cell may still show the badge
        // from the id "4" entry.
        holder.badgeText.setVisibility("4".equals(entity.getId()) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public static class ViewHolder {
        public ImageView iconImage;
        public TextView nameText;
        public TextView badgeText;
    }
}
