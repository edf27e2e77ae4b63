/*
 * Builds one horizontal row of two 14sp text views: an orange bracketed label and a single-line
 * message. setName and setMsg can be called in any order after construction.
 */
package com.lorlatec.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One line of the home notice ticker: the notice type in brackets, then its text on one line.
 */
public class NotificationItemView extends LinearLayout {

    private final TextView nameView;
    private final TextView msgView;

    public NotificationItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        nameView.setTextColor(0xFFFF6600);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        msgView = new TextView(context);
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        msgView.setSingleLine(true);
        msgView.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 gives the message all the space left after the label, so a long
        // message is cut with an ellipsis and the label keeps its width.
        LayoutParams msgParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        msgParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics());
        addView(msgView, msgParams);
    }

    public void setName(String name) {
        // A null or empty name clears the label, so no empty "[]" appears.
        nameView.setText(name == null || name.length() == 0 ? "" : "[" + name + "]");
    }

    public void setMsg(String msg) {
        msgView.setText(msg == null ? "" : msg);
    }
}
