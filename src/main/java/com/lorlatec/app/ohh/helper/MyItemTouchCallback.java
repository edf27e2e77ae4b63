package com.lorlatec.app.ohh.helper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag-to-reorder for the smart-home grids. Drags are started by the screens themselves
 * (ItemTouchHelper.startDrag after a long press), so the helper's own long-press drag is off.
 * Moves are reported to the adapter through ItemMoveCallback; the end of a drag to the
 * DragCallbackListener, if one is set.
 */
public class MyItemTouchCallback extends ItemTouchHelper.Callback {

    /** The adapter whose list is reordered. */
    public interface ItemMoveCallback {
        void onItemMove(int fromPosition, int toPosition);

        /** An item was swiped away; by default the same as onItemDismiss. */
        default void onItemRemove(int position) {
            onItemDismiss(position);
        }

        default void onItemDismiss(int position) {
        }
    }

    /** Told when the user lets go of a dragged item. */
    public interface DragCallbackListener {
        void onDragEnd();
    }

    private final ItemMoveCallback moveCallback;
    private DragCallbackListener dragListener;

    public MyItemTouchCallback(ItemMoveCallback moveCallback) {
        this.moveCallback = moveCallback;
    }

    public MyItemTouchCallback setOnDragListener(DragCallbackListener dragListener) {
        this.dragListener = dragListener;
        return this;
    }

    public MyItemTouchCallback setDragCallbackListener(DragCallbackListener dragListener) {
        return setOnDragListener(dragListener);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // No swiping: the grids delete through their delete handles.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        moveCallback.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        moveCallback.onItemRemove(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Lift the dragged item a little so it reads as picked up.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            viewHolder.itemView.setScaleX(1.1f);
            viewHolder.itemView.setScaleY(1.1f);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setScaleX(1f);
        viewHolder.itemView.setScaleY(1f);
        if (dragListener != null) {
            dragListener.onDragEnd();
        }
    }
}
