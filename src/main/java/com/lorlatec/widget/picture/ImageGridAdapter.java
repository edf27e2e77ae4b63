/*
 * Shows one folder's pictures in a grid and keeps the picks in two places: the isSelected flag on
 * each ImageItem, which drives the check mark whenever a cell is bound, and the selectedItems map,
 * which the limit test and the listener count use. A tap flips one picture through the click
 * listener set on its cell, then updates that cell's mark and reports the new count.
 */
package com.lorlatec.widget.picture;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorlatec.R;
import com.lorlatec.utils.ImageLoader2;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The pictures of one folder; a tap picks or unpicks a picture. The picks, with what
 * PictureSelection.paths already holds, stay within the flag's limit (5 for "evaluate", 6 for
 * "publishinfo", 3 for "TESCO_GOOD_EVALUATE", else 4); a pick past it sends message 0 to the
 * handler.
 */
public class ImageGridAdapter extends BaseAdapter {

    /** Called with the number of picks after each change. */
    public interface OnSelectionChangedListener {
        /**
         * selectedDataSize is selectedItems.size() only; pictures already in
         * PictureSelection.paths are not included.
         */
        void onSelectionChanged(int selectedDataSize);
    }

    /** The picked pictures: image id to path, in pick order. */
    public Map<String, String> selectedItems = new LinkedHashMap<String, String>();

    private final Activity activity;
    private final List<ImageItem> items;
    private final Handler handler;
    private final String flag;
    private OnSelectionChangedListener listener;

    public ImageGridAdapter(Activity activity, List<ImageItem> items, Handler handler, String flag) {
        this.activity = activity;
        this.items = items;
        this.handler = handler;
        this.flag = flag;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    private int limit() {
        if ("evaluate".equals(flag)) {
            return 5;
        } else if ("publishinfo".equals(flag)) {
            return 6;
        } else if ("TESCO_GOOD_EVALUATE".equals(flag)) {
            return 3;
        }
        // A null or unknown flag gets this limit.
        return 4;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_image_grid_pick, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.imageView_gridImage);
        final ImageView check = (ImageView) convertView.findViewById(R.id.imageView_gridCheck);
        final ImageItem item = items.get(position);
        ImageLoader2.getInstance().display(image, "file://" + item.imagePath);
        // Set from the item on every bind, because a recycled cell may still show the previous
        // picture's mark.
        check.setVisibility(item.isSelected ? View.VISIBLE : View.INVISIBLE);
        // A new listener on each bind captures this position's item and check view, so a recycled
        // cell acts on the picture it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unpicking is always allowed, even when the total is at or above the limit.
                if (item.isSelected) {
                    item.isSelected = false;
                    selectedItems.remove(item.imageId);
                } else if (selectedItems.size() + PictureSelection.paths.size() < limit()) {
                    item.isSelected = true;
                    selectedItems.put(item.imageId, item.imagePath);
                } else {
                    if (handler != null) {
                        handler.sendEmptyMessage(0);
                    }
                    // A refused tap changes nothing and skips the listener.
                    return;
                }
                check.setVisibility(item.isSelected ? View.VISIBLE : View.INVISIBLE);
                if (listener != null) {
                    listener.onSelectionChanged(selectedItems.size());
                }
            }
        });
        return convertView;
    }
}
