/*
 * RecyclerView adapter that shows one text label for each entity in a list supplied by the caller,
 * inflating item_ohh_main_ooh for each row. Clicks on a label are reported through an optional
 * OnItemClickListener, together with the fixed tag given to the constructor, the row's layout
 * position and this adapter. The listener must be set before rows are bound, because
 * bindItemViewHolder attaches a click handler only when one is present.
 */
package com.lorlatec.app.ohh.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.ohh.entity.OhhSmartHomebuttonlistEntity;

import java.util.ArrayList;

public class OhhItemGridViewAdapter extends RecyclerView.Adapter {

    /**
     * This is the caller's list, held by reference, so changes made to it appear after a notify
     * call.
     */
    private ArrayList<OhhSmartHomebuttonlistEntity> items;
    private Context context;
    /**
     * Passed back unchanged with every click so that one listener can serve several adapters.
     */
    private int tag;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
           // The cast holds because onCreateViewHolder only returns ItemViewHolder.
           bindItemViewHolder((ItemViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder = createItemViewHolder(parent,viewType);
        return holder;
    }

    public interface  OnItemClickListener{
        void  onItemClick(View itemView, int tag, int position, OhhItemGridViewAdapter adapter);
    }

    public OhhItemGridViewAdapter(Context context, ArrayList<OhhSmartHomebuttonlistEntity> items, int tag) {
        this.tag = tag;
        this.items = items;
        this.context = context;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ohh_main_ooh, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }


    public void bindItemViewHolder(final ItemViewHolder holder,int position) {
        OhhSmartHomebuttonlistEntity slave = (OhhSmartHomebuttonlistEntity) items.get(position);
        holder.nameText.setText(slave.getName());
        // Rows bound while no listener is set get no new click handler, and a recycled holder
        // keeps whatever handler it had before.
        if (null != onItemClickListener) {
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read when the click happens rather than taken from bind
                    // time, so it stays correct after rows move.
                    int clickPosition = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, tag,clickPosition, OhhItemGridViewAdapter.this);
                }
            });
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final LinearLayout itemLayout;

        public ItemViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.text);
            itemLayout = (LinearLayout) view.findViewById(R.id.item);
        }
    }



    @Override
    public int getItemCount() {
        return items.size();
    }


}
