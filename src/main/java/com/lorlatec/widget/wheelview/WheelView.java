/*
 * Draws a text wheel from an adapter and lets touch move its current item. Every move, by drag or
 * tap, goes through setCurrentItem, which clamps the index and notifies the changing listeners
 * only on a real change, while setViewAdapter clamps without notifying. itemHeight is the single
 * row size used for measuring, drawing and turning touch distance into item steps, and
 * visibleItems sets how many rows are measured and drawn.
 */
package com.lorlatec.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.lorlatec.widget.wheelview.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows visibleItems rows of its adapter around the current item (drawn
 * in the middle, darker) and moves by one item per row height dragged. Each change of the
 * current item is told to the changing listeners.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private WheelViewAdapter adapter;
    private int currentItem;
    /**
     * Rows drawn run from currentItem - visibleItems/2 to currentItem + visibleItems/2, so an odd
     * count fills the measured height exactly.
     */
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * Height of one row, 36dp in pixels.
     */
    private final int itemHeight;
    /** Touch position of the last item step, while dragging. */
    private float lastTouchY;
    /** Whether the current touch has moved the wheel. */
    private boolean moved;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        linePaint.setColor(Color.LTGRAY);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36,
                getResources().getDisplayMetrics());
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        // Keeps the current index inside a shorter adapter without notifying listeners; an empty
        // or null adapter sets it to 0.
        if (currentItem >= getItemsCount()) {
            currentItem = Math.max(0, getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Clamped to the adapter's items; listeners hear of it only when the item changes.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no items the index stays as it is.
        if (count == 0) {
            return;
        }
        int item = Math.max(0, Math.min(count - 1, index));
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            invalidate();
            notifyChangingListeners(old, item);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        if (listener != null && !changingListeners.contains(listener)) {
            changingListeners.add(listener);
        }
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates a copy so a listener may add or remove listeners from inside onChanged.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for room for exactly visibleItems rows plus padding, e.g. 5 rows of 36dp give 180dp
        // before padding; the parent's spec may still cap it.
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        // No width of its own beyond the suggested minimum; the parent's spec usually decides.
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Two lines mark the middle row's edges, drawn even with no items.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (count == 0) {
            return;
        }
        int half = visibleItems / 2;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so this shifts the baseline down to put the text's vertical middle
        // on the row's centre line.
        float baselineOffset = -(fm.ascent + fm.descent) / 2f;
        // Row i is drawn i row heights from the centre; indexes outside the adapter are skipped,
        // so near the ends of the list rows stay blank.
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = adapter.getItemText(index);
            textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(text == null ? "" : text.toString(), centerX,
                    centerY + i * itemHeight + baselineOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                moved = false;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastTouchY;
                // The cast truncates toward zero, so only whole rows count. Example: itemHeight
                // 100px and a drag of 250px down give 2 steps, the index drops by 2, lastTouchY
                // moves 200px and the remaining 50px carries into the next move.
                int steps = (int) (dy / itemHeight);
                if (steps != 0) {
                    // Dragging down shows earlier items.
                    setCurrentItem(currentItem - steps);
                    // Advanced even when setCurrentItem clamped at an end, so dragging past the
                    // end does not build up distance to undo.
                    lastTouchY += steps * itemHeight;
                    moved = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A tap above or below the middle row moves one item that way.
                float fromCenter = event.getY() - getHeight() / 2f;
                if (!moved && Math.abs(fromCenter) > itemHeight / 2f) {
                    // Moves by the row count to the tap, rounded to the nearest row. Example:
                    // itemHeight 100px, a tap 160px below centre gives (160+50)/100 = 2, two items
                    // on; a tap 60px above gives 1 with sign -1, one item back.
                    setCurrentItem(currentItem + (int) Math.signum(fromCenter)
                            * (int) ((Math.abs(fromCenter) + itemHeight / 2f) / itemHeight));
                }
                // Reported on every release, drag or tap, so click listeners and accessibility see
                // it.
                performClick();
                return true;
            default:
                // Other actions, ACTION_CANCEL among them, are consumed with no change; moved is
                // reset only by the next ACTION_DOWN.
                return true;
        }
    }

    /**
     * Delegates unchanged; onTouchEvent calls it on each release.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
