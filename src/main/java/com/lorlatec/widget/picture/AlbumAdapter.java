/*
 * Binds each AlbumBucket to a reused row that shows the folder name, its count field and a cover
 * loaded from its first picture's path.
 */
package com.lorlatec.widget.picture;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.utils.ImageLoader2;

import java.util.List;

/**
 * The album list: each folder's first picture, name and picture count.
 */
public class AlbumAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<AlbumBucket> buckets;

    public AlbumAdapter(Activity activity, List<AlbumBucket> buckets) {
        this.activity = activity;
        this.buckets = buckets;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, so no row is requested from it.
        return buckets == null ? 0 : buckets.size();
    }

    @Override
    public Object getItem(int position) {
        return buckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled view keeps its old contents, so every field below is set again on each
            // call.
            convertView = activity.getLayoutInflater().inflate(R.layout.item_album_bucket, parent, false);
        }
        ImageView cover = (ImageView) convertView.findViewById(R.id.imageView_albumCover);
        TextView name = (TextView) convertView.findViewById(R.id.textView_albumName);
        TextView count = (TextView) convertView.findViewById(R.id.textView_albumCount);
        AlbumBucket bucket = buckets.get(position);
        name.setText(bucket.bucketName);
        // Shows the count field, which PictureManager raises once for each picture it adds, rather
        // than the size of the images list.
        count.setText(String.valueOf(bucket.count));
        if (bucket.images != null && bucket.images.size() > 0) {
            ImageLoader2.getInstance().display(cover, "file://" + bucket.images.get(0).imagePath);
        } else {
            cover.setImageBitmap(AlbumActivity.placeholderBitmap);
        }
        return convertView;
    }
}
