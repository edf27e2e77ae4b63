package com.lorlatec.widget.selectimagehelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorlatec.R;
import com.lorlatec.utils.ImageLoader2;

import java.util.ArrayList;

public abstract class ImageGridAdapter<T> extends BaseAdapter {

    private int maxCount;
    private ArrayList<T> items;
    private Context context;
    private int layoutId;

    public ImageGridAdapter(int maxCount, ArrayList<T> items, Context context, int layoutId) {
        this.maxCount = maxCount;
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // With maxCount 3, two items give a count of 3, and the third cell is the add cell; three
        // items give 3 with no add cell.
        return items.size() < maxCount ? items.size() + 1 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell sits at position items.size() and has no item behind it, so it yields null.
        return position == items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        ImageView imageView = getImageView(convertView);

        if (position == items.size()) {
            imageView.setImageResource(R.drawable.pic_add);
        } else {
            ImageLoader2.placeholder(R.drawable.default_icon_1)
                    .load(imageView, "file://" + getImagePath(items.get(position)));
        }

        return convertView;
    }

    public abstract ImageView getImageView(View convertView);

    public abstract String getImagePath(T item);
}
