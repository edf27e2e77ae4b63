/*
 * Declares a RecyclerView adapter whose item count is always zero, so a list using it shows no
 * rows and RecyclerView never asks it to create or bind one. A created row would inflate a default
 * item layout and look up a text view, and binding leaves the row unchanged.
 */
package com.lorlatec.app.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlatec.R;

public class SmartHomeKingRootGridAdapter extends RecyclerView.Adapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItemViewHolder((ItemViewHolder) viewHolder, i);
    }


    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ohh_main_defult, parent, false);
        ItemViewHolder vh = new ItemViewHolder(v);
        return vh;
    }

    public void bindItemViewHolder(ItemViewHolder holder, final int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public ItemViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.text);

        }
    }
}
