/*
 * Shows doors as selectable grid items. Selected doors are drawn with a visible mark, a red
 * outline background and yellow text, and the others with a gray background and black text. The
 * selection is read from each door's click flag on every bind, so a changed flag shows once the
 * item is rebound. Clicks reach an optional ItemClickListener.
 */
package com.lorlatec.app.home.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.home.SmartHomeKingRootAddPersonActvity;
import com.lorlatec.device.door.entiy.SmartDoorEntity;

import java.util.ArrayList;

public class SmartHomeDoorsItemGridViewAdapter extends RecyclerView.Adapter {

    private final ArrayList<SmartDoorEntity> doors;
    private final SmartHomeKingRootAddPersonActvity activity;
    private ItemClickListener listener;
    private final RecyclerView recyclerView;

    public SmartHomeDoorsItemGridViewAdapter(ArrayList<SmartDoorEntity> doors, SmartHomeKingRootAddPersonActvity activity, RecyclerView recyclerView) {
        this.doors = doors;
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast refers to this class's own ViewHolder, which is the only type
        // onCreateViewHolder creates.
        bindViewHolder((ViewHolder) viewHolder, i);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        public void onItemClick(View view, int groupPosition, int childPosition, SmartHomeDoorsItemGridViewAdapter adapter);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_doors_item_grid, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    public void bindViewHolder(final ViewHolder holder, final int position) {
        holder.nameText.setText(doors.get(position).getName_show());

        // Both branches set the mark, background and text color, so a recycled holder never keeps
        // another door's look.
        if (doors.get(position).getClick()) {
            holder.selectMark.setVisibility(View.VISIBLE);
            holder.nameText.setBackgroundResource(R.drawable.bg_red_hollow_normal);
            holder.nameText
                    .setTextColor(ContextCompat.getColor(activity, R.color.common_text_yellow_lorlatec));

        } else {
            holder.selectMark.setVisibility(View.GONE);
            holder.nameText.setBackgroundResource(R.drawable.bg_gray_corner_normal);
            holder.nameText.setTextColor(ContextCompat.getColor(activity, R.color.black));
        }
        // A click handler is attached only if a listener is already set when the item is bound, so
        // setItemClickListener has to be called before items are bound.
        if (listener != null) {
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, the layout position reflects moves since binding, while
                    // position is the value captured at bind; position is passed as groupPosition
                    // and the layout position as childPosition.
                    int parentPosition = holder.getLayoutPosition();

                    listener.onItemClick(holder.itemView, position, parentPosition, SmartHomeDoorsItemGridViewAdapter.this);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return doors.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView selectMark;
        public final RelativeLayout itemLayout;

        public ViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.item_grid_doors_name);
            selectMark = (TextView) view.findViewById(R.id.item_grid_doors_select);
            itemLayout = (RelativeLayout) view.findViewById(R.id.relative_item);
        }
    }
}
