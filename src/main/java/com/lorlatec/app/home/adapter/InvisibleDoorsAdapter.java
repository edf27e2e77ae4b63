/*
 * Lists doors in a RecyclerView, one text row per door showing its display name. The door list is
 * held as given and must be non-null, since getItemCount reads its size directly.
 */
package com.lorlatec.app.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.device.door.entiy.SmartDoorEntity;

import java.util.ArrayList;

public class InvisibleDoorsAdapter extends RecyclerView.Adapter {

    private final ArrayList<SmartDoorEntity> doors;
    private final Context context;

    public InvisibleDoorsAdapter(Context context, ArrayList<SmartDoorEntity> doors) {
        this.context = context;
        this.doors = doors;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        bindItemViewHolder((ItemViewHolder) viewHolder, i);
    }


    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_invisible_doors, parent, false);
        ItemViewHolder vh = new ItemViewHolder(v);
        return vh;
    }

    public void bindItemViewHolder(ItemViewHolder holder, final int position) {
        // position must lie within the door list; the name shown is the door's display name.
        holder.nameText.setText(doors.get(position).getName_show());
    }

    @Override
    public int getItemCount() {
        return doors.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;

        public ItemViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.textview);


        }
    }
}
