/*
 * Shows profile photos as square ImageViews built in code rather than from a layout. Each cell
 * loads SERVER_IMAGE_URL plus the photo's picurl, showing a placeholder drawable until the image
 * arrives. A null list counts as empty.
 */
package com.lorlatec.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorlatec.R;
import com.lorlatec.entity.MineInformationPicEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.ImageLoader2;

import java.util.ArrayList;

/**
 * The photos of a member's profile, as square cells.
 */
public class PhotoGridAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<MineInformationPicEntity> photos;

    public PhotoGridAdapter(Context context, ArrayList<MineInformationPicEntity> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view can be cast straight to ImageView, because getView only ever returns the
        // ImageView itself.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
            // Converts 80dp to pixels; for example, a density of 2.0 gives a 160 by 160 pixel
            // cell.
            int size = (int) (80 * context.getResources().getDisplayMetrics().density);
            image.setLayoutParams(new AbsListView.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        MineInformationPicEntity photo = photos.get(position);
        // default_icon_1 shows while loading, so a recycled cell does not keep showing the
        // previous photo.
        ImageLoader2.withPlaceholder(R.drawable.default_icon_1)
                .display(image, UrlData.SERVER_IMAGE_URL + photo.getPicurl());
        return image;
    }
}
