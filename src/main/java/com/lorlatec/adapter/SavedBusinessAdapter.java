/*
 * Shows saved merchants in item_save_business_list rows with a name, service hours, star rating,
 * partner badges and a dial button. The adapter keeps its own list, and add and remove change it
 * and redraw at once. getView reuses rows through a BusinessViewHolder tag, sets each visibility
 * explicitly on every bind so recycled rows hold no stale state, and attaches a new click listener
 * each time so the button dials the phone of the entry bound last.
 */
package com.lorlatec.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.entity.MySaveEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 收藏商家界面的适配器
 *
 */
public class SavedBusinessAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<MySaveEntity> entities;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    DisplayImageOptions displayOptions;

    public SavedBusinessAdapter(Context context, ArrayList<MySaveEntity> entity) {
        // The field is always null in the constructor, so the inflater is always created here from
        // the given context.
        if (inflater == null) {
            this.inflater = LayoutInflater.from(context);
        }
        // A null argument becomes an empty list so add, remove and getCount never meet null.
        if (entity != null) {
            this.entities = entity;
        } else {
            entities = new ArrayList<MySaveEntity>();
        }
        this.context = context;
        // Loading, empty URI and failure all show the same placeholder; RGB_565 uses 2 bytes per
        // pixel instead of 4 for ARGB_8888.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon_1)
                .showImageForEmptyUri(R.drawable.default_icon_1)
                .showImageOnFail(R.drawable.default_icon_1)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Appends and redraws at once; like any notifyDataSetChanged call it must run on the main
     * thread.
     */
    public void add(MySaveEntity entity) {
        entities.add(entity);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    /**
     * Removes by position, so later entries shift down one; an index outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public void remove(int index) {
        entities.remove(index);
        notifyDataSetChanged();
    }

    public MySaveEntity getEntity(int index) {
        return entities.get(index);
    }

    @Override
    public Object getItem(int paramInt) {
        return getEntity(paramInt);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        BusinessViewHolder viewHolder = null;
        if (convertView == null) {
            // A null root means the ListView supplies the row's layout params and the root layout
            // params in the XML are not applied.
            view = inflater.inflate(R.layout.item_save_business_list, null);
            viewHolder = new BusinessViewHolder();
            viewHolder.nameView = (TextView) view
                    .findViewById(R.id.tv_business_item_name);
            viewHolder.distanceView = (TextView) view
                    .findViewById(R.id.tv_business_item_distance);
            viewHolder.certText = (TextView) view
                    .findViewById(R.id.tv_business_item_renzheng);
            viewHolder.timeView = (TextView) view
                    .findViewById(R.id.tv_business_item_time);
            viewHolder.cardIcon = (ImageView) view
                    .findViewById(R.id.iv_business_item_ka);
            viewHolder.certIcon = (ImageView) view
                    .findViewById(R.id.iv_business_item_renzheng);
            viewHolder.groupIcon = (ImageView) view
                    .findViewById(R.id.iv_business_item_tuan);
            viewHolder.callButton = (Button) view
                    .findViewById(R.id.btn_business_item_call);
            viewHolder.ratingBar = (RatingBar) view
                    .findViewById(R.id.rb_business_item_ratingbar);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (BusinessViewHolder) view.getTag();
        }
        final MySaveEntity entity = entities.get(position);
        // Both are always hidden, whatever a recycled row held.
        viewHolder.groupIcon.setVisibility(View.GONE);
        viewHolder.distanceView.setVisibility(View.GONE);
        // Ishezuo "0" hides all partner badges; any other value shows the certification icon and
        // text, and the card icon only when yezhuyouhui is non-null.
        if (entity.getIshezuo().equals("0")) {
            viewHolder.cardIcon.setVisibility(View.GONE);
            viewHolder.certIcon.setVisibility(View.GONE);
            viewHolder.certText.setVisibility(View.GONE);
        } else {
            if (entity.getYezhuyouhui() != null) {
                viewHolder.cardIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.cardIcon.setVisibility(View.GONE);
            }
            viewHolder.certIcon.setVisibility(View.VISIBLE);
            viewHolder.certText.setVisibility(View.VISIBLE);
        }
        viewHolder.nameView.setText(entity.getName());
        viewHolder.timeView.setText("服务时间    " + entity.getShophours());
        // A null or empty grade shows 0 stars; otherwise the text is parsed, e.g. "4.5" shows 4.5
        // stars, and non-numeric text throws NumberFormatException out of getView.
        if (entity.getGrade() == null || entity.getGrade().equals("")) {
            viewHolder.ratingBar.setRating(0);
        } else {
            viewHolder.ratingBar.setRating(Float.parseFloat(entity.getGrade()));
        }
        // The button is hidden when there is no phone and shown otherwise, so a recycled row does
        // not keep the previous entry's visibility.
        if (entity.getPhone() == null || entity.getPhone().equals("")) {
            viewHolder.callButton.setVisibility(View.GONE);
        } else {
            if (viewHolder.callButton.getVisibility() == View.GONE) {
                viewHolder.callButton.setVisibility(View.VISIBLE);
            }
        }
        // The anonymous listener below can only read final locals, so the holder is copied to a
        // final variable.
        final BusinessViewHolder holderRef = viewHolder;
        // Replaced on every bind so the captured entity is always the one now shown in this
        // recycled row.
        viewHolder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View buttonView) {
                if (entity.getPhone() == null || entity.getPhone().equals("")) {
                    holderRef.callButton.setVisibility(View.GONE);
                } else {
                    holderRef.callButton.setVisibility(View.VISIBLE);
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call; FLAG_ACTIVITY_NEW_TASK lets it start even when context is not an
                    // Activity.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                            .parse("tel:" + entity.getPhone()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * Its fields are private but still readable by the enclosing adapter because this is an inner
     * class.
     */
    class BusinessViewHolder {
        private TextView nameView;
        private TextView distanceView;
        private ImageView cardIcon;
        private TextView certText;
        private ImageView groupIcon;
        private ImageView certIcon;
        private TextView timeView;
        private Button callButton;
        private RatingBar ratingBar;

    }

}
