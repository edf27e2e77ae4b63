package com.lorlatec.app.ohh.helper;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns touches on a RecyclerView into long presses and taps on empty space. It only watches:
 * the items still get their own clicks. Subclasses override the hooks they need; each default
 * hands on to the next, more specific one:
 * long press -> onLongClick(x, y) -> onItemLongPress(x, y) -> onItemLongClick(holder) (only when
 * an item is under the finger); tap on no item -> onSpaceClick -> onRecyclerViewTouched.
 */
public class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerView recyclerView;
    private final GestureDetectorCompat gestureDetector;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (OnRecyclerItemClickListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY()) == null) {
                    onSpaceClick(OnRecyclerItemClickListener.this.recyclerView);
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                onLongClick(e.getX(), e.getY());
            }
        });
    }

    /** A long press at (x, y) in the RecyclerView's coordinates. */
    public void onLongClick(float x, float y) {
        onItemLongPress(x, y);
    }

    public void onItemLongPress(float x, float y) {
        View child = recyclerView.findChildViewUnder(x, y);
        if (child != null) {
            onItemLongClick(recyclerView.getChildViewHolder(child));
        }
    }

    public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {
    }

    /** A tap where there is no item. */
    public void onSpaceClick(RecyclerView recyclerView) {
        onRecyclerViewTouched(recyclerView);
    }

    public void onRecyclerViewTouched(RecyclerView recyclerView) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
