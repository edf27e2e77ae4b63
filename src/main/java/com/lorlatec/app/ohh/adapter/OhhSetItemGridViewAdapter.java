/*
 * Drives an editable grid of one group's buttons, whose final entry is an add key. The list comes
 * from group.getButtonlist() and is reordered or shrunk in place through the ItemMoveCallback
 * methods. Edit mode is a flag kept on the group entity: setShowDelete writes it and rebinds the
 * items, and convert reads it to show delete handles and to register item views with an
 * ItemViewTracker. trackChildViews registers views already on screen, and turning edit mode off
 * clears the tracker. Taps on the add key or on a delete handle go to one GridItemClickListener,
 * together with the type given at construction.
 */
package com.lorlatec.app.ohh.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorlatec.R;
import com.lorlatec.app.ohh.entity.OhhSmartHomeGroupEntity;
import com.lorlatec.app.ohh.entity.OhhSmartHomebuttonlistEntity;
import com.lorlatec.app.ohh.helper.EditModeListener;
import com.lorlatec.app.ohh.helper.MyItemTouchCallback;
import com.lorlatec.tracker.ItemViewTracker;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseAdapterHelper;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;

import java.util.ArrayList;
import java.util.Collections;

public class OhhSetItemGridViewAdapter extends RcyBaseAdapterHelper<OhhSmartHomebuttonlistEntity> implements MyItemTouchCallback.ItemMoveCallback {

    /**
     * Same list object the base helper binds, so swaps and removals made here change what is
     * displayed.
     */
    private ArrayList<OhhSmartHomebuttonlistEntity> entities;

    private EditModeListener modeListener;

    private RecyclerView recyclerView;

    private OhhSmartHomeGroupEntity group;

    /**
     * Opaque value passed back as the type argument of every click callback.
     */
    private int type;

    private ItemViewTracker itemTracker;

    public OhhSetItemGridViewAdapter(OhhSmartHomeGroupEntity group, int type, EditModeListener modeListener, RecyclerView recyclerView) {
        super(R.layout.item_ohh_set_main, group.getButtonlist());
        this.type = type;
        this.entities = group.getButtonlist();
        this.recyclerView = recyclerView;
        this.modeListener = modeListener;
        this.group = group;
        itemTracker = new ItemViewTracker();
    }

    /**
     * 保存子view，确保编辑模式下所有item都能进入编辑状态
     */
    public void trackChildViews() {
        // Stops one short of the child count, so the last attached child view is not tracked.
        for (int i = 0; i < recyclerView.getChildCount() - 1; i++) {
            View childAt = recyclerView.getChildAt(i);
            itemTracker.track(childAt);
        }
    }

    /**
     * 不再跟踪该item view
     */
    public void untrackItemView(View view) {
        itemTracker.untrack(view);
    }

    public void setShowDelete(boolean showDelete) {
        group.setShowDelect(showDelete);
        if (!showDelete) {
            // 去掉跟踪的item view
            itemTracker.clear();
        }
        // Rebinds every item but the last so convert refreshes delete-handle visibility; with 6
        // entries, positions 0 to 4 are rebound and the add key is left alone.
        notifyItemRangeChanged(0, entities.size() - 1);
    }

    public boolean isShowDelete() {
        return group.isShowDelect();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The add key at the last index can neither be dragged nor serve as a drop target, which
        // keeps it at the end of the list.
        if (fromPosition == entities.size() - 1 || toPosition == entities.size() - 1)
            return;
        // Swapping adjacent pairs shifts the in-between items by one. Moving 1 to 3 swaps 1 with
        // 2, then 2 with 3, so the dragged entry lands at 3 and the former entries 2 and 3 move
        // down to 1 and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(entities, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(entities, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        // Reports to the edit listener that the order now differs from what it was before the
        // drag.
        modeListener.onOrderChanged(true);
    }

    @Override
    public void onItemRemove(int position) {
        // Removes the entry from the shared list and notifies only that slot; later items are not
        // rebound here, so their positions are not refreshed.
        entities.remove(position);
        notifyItemRemoved(position);
    }


    @Override
    public void convert(final RcyBaseHolder holder, OhhSmartHomebuttonlistEntity item, final int position) {
        holder.setText(R.id.text, item.getName());
        boolean editMode = group.isShowDelect();
        // 最后一个是添加键，不显示删除按钮
        if (position == entities.size() - 1) {
            holder.setVisible(R.id.linear_handle_delect, false);
            // Forcing editMode off for the add key also keeps its view out of the tracker below.
            editMode = false;
        } else {
            holder.setVisible(R.id.linear_handle_delect, editMode);
        }
        if (editMode) {
            itemTracker.track(holder.itemView);
        }
        // Click handlers are attached only if a listener is set at bind time. The add key responds
        // to taps anywhere on the item; other entries respond only on their delete handle.
        if (listener != null) {
            if (position == entities.size() - 1) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the holder's layout position at click time, so the index is current
                        // even after moves.
                        int pos = holder.getLayoutPosition();
                        listener.onItemClick(holder.itemView, type, pos, OhhSetItemGridViewAdapter.this);
                    }
                });
            } else {
                holder.getView(R.id.linear_handle_delect).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = holder.getLayoutPosition();
                        listener.onItemClick(holder.itemView, type, pos, OhhSetItemGridViewAdapter.this);
                    }
                });
            }
        }
        // Both branches set the background, because a recycled view may have shown the other kind
        // of entry.
        if (position == entities.size() - 1) {
            holder.getView(R.id.text).setBackgroundResource(R.drawable.ohh_last_add_item);
        } else {
            holder.getView(R.id.text).setBackgroundResource(R.drawable.ooh_item_select_big_gray_background);
        }
    }

    public interface GridItemClickListener {
        void onItemClick(View view, int type, int position,
                         OhhSetItemGridViewAdapter adapter);
    }

    private GridItemClickListener listener;

    public void setListener(GridItemClickListener listener) {
        this.listener = listener;
    }
}
