package com.lorlatec.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlatec.listener.KeyboardListener;

/**
 * Licence plate keyboard. Mode 1 shows the province abbreviations (a plate's first character),
 * mode 2 the letters (its second), mode 3 letters and digits (the rest). Every key carries its
 * text as its tag; the last row holds the control keys tagged "删" (delete), "cancle" (hide) and
 * "confirm". A click hands the key to the listener set with {@link #setOnClickText}.
 */
public class MyKeyBoard extends LinearLayout implements View.OnClickListener {

    private static final String[] PROVINCES = {
            "京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘",
            "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋",
            "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼"};
    private static final String[] LETTERS = {
            "A", "B", "C", "D", "E", "F", "G", "H", "J", "K",
            "L", "M", "N", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z"};
    private static final String[] DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    private static final int KEYS_PER_ROW = 10;

    private KeyboardListener listener;
    private int mode;

    public MyKeyBoard(Context context) {
        this(context, null);
    }

    public MyKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.rgb(0xe8, 0xe8, 0xe8));
        setMode(1);
    }

    public void setOnClickText(KeyboardListener listener) {
        this.listener = listener;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Rebuilds the keys for mode 1 (provinces), 2 (letters) or 3 (digits and letters); any other
     * value counts as 3.
     */
    public void setMode(int mode) {
        this.mode = mode;
        removeAllViews();
        String[] keys;
        if (mode == 1) {
            keys = PROVINCES;
        } else if (mode == 2) {
            keys = LETTERS;
        } else {
            keys = new String[DIGITS.length + LETTERS.length];
            System.arraycopy(DIGITS, 0, keys, 0, DIGITS.length);
            System.arraycopy(LETTERS, 0, keys, DIGITS.length, LETTERS.length);
        }
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            if (i % KEYS_PER_ROW == 0) {
                row = newRow();
            }
            row.addView(newKey(keys[i], keys[i]), keyParams());
        }
        LinearLayout controls = newRow();
        controls.addView(newKey("删除", "删"), keyParams());
        controls.addView(newKey("取消", "cancle"), keyParams());
        controls.addView(newKey("确定", "confirm"), keyParams());
    }

    /**
     * The keyboard's height, measured at the current width if it has not been laid out yet.
     */
    public int getInitHeight() {
        if (getHeight() > 0) {
            return getHeight();
        }
        int width = getResources().getDisplayMetrics().widthPixels;
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return getMeasuredHeight();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.getListener(v);
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView newKey(String text, String tag) {
        TextView key = new TextView(getContext());
        key.setText(text);
        key.setTag(tag);
        key.setGravity(Gravity.CENTER);
        key.setTextColor(Color.BLACK);
        key.setBackgroundColor(Color.WHITE);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        key.setPadding(0, pad, 0, pad);
        key.setOnClickListener(this);
        return key;
    }

    private LayoutParams keyParams() {
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        int m = (int) (2 * getResources().getDisplayMetrics().density);
        lp.setMargins(m, m, m, m);
        return lp;
    }
}
