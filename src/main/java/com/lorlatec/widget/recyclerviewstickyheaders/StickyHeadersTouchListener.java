/*
 * Turns single taps on the headers a StickyRecyclerViewHeaderItemDecoration drew into
 * StickyHeaderClickListener calls. A GestureDetector decides whether an intercepted event
 * completes a tap. The tap point is then matched against the bounds the decoration recorded in its
 * last onDrawOver. An event is consumed only when it completes a tap that hits a header.
 */
package com.lorlatec.widget.recyclerviewstickyheaders;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;

/**
 * Passes taps on the headers a StickyRecyclerViewHeaderItemDecoration draws to a
 * StickyHeaderClickListener, with the tap's position relative to the header.
 */
public class StickyHeadersTouchListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerView recyclerView;
    private final StickyRecyclerViewHeaderItemDecoration headerProvider;
    private final GestureDetector tapDetector;
    private StickyHeaderClickListener onHeaderClickListener;

    public StickyHeadersTouchListener(RecyclerView recyclerView, StickyRecyclerViewHeaderItemDecoration headerProvider) {
        this.recyclerView = recyclerView;
        this.headerProvider = headerProvider;
        // onSingleTapUp is the only callback answering true, so the detector reports true for the
        // up event of a single tap.
        this.tapDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    public void setOnHeaderClickListener(StickyHeaderClickListener listener) {
        onHeaderClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Without a listener nothing is intercepted.
        if (onHeaderClickListener == null || !tapDetector.onTouchEvent(e)) {
            return false;
        }
        // Hit-tests against the bounds recorded by the decoration's last draw.
        StickyRecyclerViewHeaderItemDecoration.DrawnHeader header = headerProvider.findHeaderAt(e.getX(), e.getY());
        if (header == null) {
            return false;
        }
        recyclerView.playSoundEffect(SoundEffectConstants.CLICK);
        onHeaderClickListener.onHeaderClick(header.view, header.id,
                e.getX() - header.bounds.left, e.getY() - header.bounds.top);
        // Returning true intercepts the gesture, so the row under the header does not also get the
        // tap.
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
