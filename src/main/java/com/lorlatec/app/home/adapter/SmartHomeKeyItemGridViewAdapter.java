/*
 * Shows the keys of one group as grid items. Each item is labelled with the key's name, sized to a
 * third of the screen width, and marked with an icon when the key's home flag is "1". The group
 * index given to the constructor is fixed for the adapter's lifetime and is reported on every
 * click, together with the clicked item's layout position. Click handlers are wired during
 * binding, so the listener has to be set before items are bound.
 */
package com.lorlatec.app.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.home.entity.SmartHomeKeyManageGridInfoEntity;
import com.lorlatec.utils.MyPreference;

import java.util.ArrayList;

public class SmartHomeKeyItemGridViewAdapter extends RecyclerView.Adapter {
    private ArrayList<SmartHomeKeyManageGridInfoEntity> keys;
    private Context context;
    private ItemClickListener listener;
    /**
     * Index of this grid's group within the outer list; it is not used for layout, only passed to
     * the listener.
     */
    private int groupPosition;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((ViewHolder) viewHolder, i);
    }

    public SmartHomeKeyItemGridViewAdapter(Context context, ArrayList<SmartHomeKeyManageGridInfoEntity> keys, int groupPosition) {
        this.groupPosition = groupPosition;
        this.keys = keys;
        this.context = context;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        public void onItemClick(View view, int groupPosition, int childPosition, SmartHomeKeyItemGridViewAdapter adapter);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_smart_key_grid_key, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    public void bindViewHolder(final ViewHolder holder, final int position) {
        holder.nameText.setText(keys.get(position).getName_show());

        // Three items per row
        ViewGroup.LayoutParams layoutParams = holder.itemLayout.getLayoutParams();
        // The screen width comes from stored preferences and is split with integer division: 1080
        // gives 360, and 1081 also gives 360.
        layoutParams.width = MyPreference.getInstance(context).getScreenWidth() / 3;
        holder.itemLayout.setLayoutParams(layoutParams);


        // getHome_show() must be non-null, since equals is called on it; "1" shows the icon and
        // any other value hides it.
        if (keys.get(position).getHome_show().equals("1")) {
            holder.iconImage.setVisibility(View.VISIBLE);
        } else {
            holder.iconImage.setVisibility(View.GONE);

        }
        if (listener != null) {
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position at click time, passed to the listener as the child
                    // position.
                    int parentPosition = holder.getLayoutPosition();

                    listener.onItemClick(holder.itemView, groupPosition, parentPosition, SmartHomeKeyItemGridViewAdapter.this);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return keys.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final RelativeLayout itemLayout;
        public final ImageView iconImage;

        public ViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.smart_home_item_key_name);
            itemLayout = (RelativeLayout) view.findViewById(R.id.relative_item);
            iconImage = (ImageView) view.findViewById(R.id.smart_home_item_key_image);
        }
    }
}
