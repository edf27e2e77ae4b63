package com.lorlatec.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

/**
 * 带清除按钮的输入框：获得焦点且有内容时，右侧显示一个清除图标，点击后清空内容。
 * <p>
 * The clear icon is the right compound drawable given in the layout (android:drawableRight /
 * drawableEnd), or the platform's clear icon when none is given. Other compound drawables are
 * kept. setXisVisiable(false) turns the icon off for good, e.g. on long multi-line fields.
 */
public class ClearableEditText extends AppCompatEditText {

    /**
     * Side of the default icon, in dp; an icon from the layout keeps its own size.
     */
    private static final int DEFAULT_ICON_SIZE_DP = 18;

    private Drawable clearDrawable;

    /**
     * Whether the icon may show at all; false hides it whatever the focus and text.
     */
    private boolean xVisibleEnabled = true;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Drawable[] drawables = getCompoundDrawables();
        clearDrawable = drawables[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
            if (clearDrawable != null) {
                int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        DEFAULT_ICON_SIZE_DP, getResources().getDisplayMetrics());
                clearDrawable.setBounds(0, 0, size, size);
            }
        } else if (clearDrawable.getBounds().isEmpty()) {
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        updateClearIcon();
    }

    /**
     * 设置清除按钮是否可以显示。
     *
     * @param visible false: never show the icon; true: show it while focused with text
     */
    public void setXisVisiable(boolean visible) {
        this.xVisibleEnabled = visible;
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The super constructor sets the text before init() has run; clearDrawable is null then.
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isClearIconShown()) {
            // The touchable area is the icon plus the right padding, across the full height.
            int iconLeft = getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
            if (event.getX() >= iconLeft && event.getX() <= getWidth()) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean isClearIconShown() {
        return clearDrawable != null && getCompoundDrawables()[2] == clearDrawable;
    }

    private void updateClearIcon() {
        if (clearDrawable == null) {
            return;
        }
        boolean show = xVisibleEnabled && isFocused() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = show ? clearDrawable : null;
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }
}
