/*
 * Shows a grid of named buttons from a list of button entities. Each button is styled as selected
 * (red background, top-bar text colour) or unselected (gray background, black text) from its
 * selector flag. A tap on an item's text goes to a GridSelectorClickListener together with the
 * mode given at construction, so one listener can tell several grids apart. The listener has to be
 * set before items are bound, because bindItemViewHolder only attaches click handlers when a
 * listener is present.
 */
package com.lorlatec.app.ohh.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.ohh.entity.OhhSmartHomebuttonlistEntity;

import java.util.ArrayList;

public class OhhSceneGridSelectorAdapter extends RecyclerView.Adapter {
    /**
     * Opaque value handed back unchanged as the type argument of every click callback.
     */
    private int mode;

    private ArrayList<OhhSmartHomebuttonlistEntity> entities;

    public OhhSceneGridSelectorAdapter(Context context, ArrayList<OhhSmartHomebuttonlistEntity> entities, int mode) {
        this.mode = mode;
        this.entities = entities;
        this.context = context;
    }
    private Context context;
    public void setListener(GridSelectorClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ohh_main_defult, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    public void bindItemViewHolder(ItemViewHolder holder, int position) {
        holder.textView.setText(entities.get(position).getName());
        if (listener != null) {
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the holder's layout position at click time rather than the bound
                    // position, so the reported index stays current after items shift.
                    int pos = holder.getLayoutPosition();

                    listener.onItemClick(holder.itemView, mode, pos,
                            OhhSceneGridSelectorAdapter.this);
                }
            });
        }
        // Both branches set the background and the text colour, because a recycled holder would
        // otherwise keep the look of the item it showed before.
        if(!entities.get(position).getSelector()){
            holder.textView.setBackgroundResource(R.drawable.ooh_item_select_big_gray_background);
            holder.textView.setTextColor(ContextCompat.getColor(context,R.color.black));
        }else {
            holder.textView.setBackgroundResource(R.drawable.ooh_item_select_big_red_background);
            holder.textView.setTextColor(ContextCompat.getColor(context,R.color.public_top_bar_bg));
        }
    }
    @Override
    public int getItemCount() {
        // Reports one fewer than the list size, so the last entity is never bound; with 5 entities
        // only positions 0 to 3 are shown.
        return entities.size()-1;
    }

    private GridSelectorClickListener listener;

    public interface GridSelectorClickListener {
        void onItemClick(View view, int type, int position,
                         OhhSceneGridSelectorAdapter adapter);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout itemLayout;
        public final TextView textView;

        public ItemViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.text);
            itemLayout = (LinearLayout) view.findViewById(R.id.item);
        }
    }

}
