/*
 * A frame of two text views whose initial labels come from XML attributes; callers can later
 * overwrite them with setTexts, as CountdownTimeView does with digit pairs.
 */
package com.lorlatec.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.AppResources;

public class DisplayTimerFrame extends FrameLayout {

    private int displayType;
    private String firstLabel;
    private String secondLabel;
    private TextView firstText;
    private TextView secondText;
    private Context context;

    public DisplayTimerFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // 先读取属性，绑定视图时才能显示其中的文本
        readAttributes(attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.item_day_time, this);
        bindViews(view);
    }

    /**
     * Read attributes.
     */
    private void readAttributes(AttributeSet attrs) {
        // Reads indexes 0 to 2 of the DisplayTime styleable; the TypedArray must be recycled after
        // the reads.
        TypedArray a = getContext().obtainStyledAttributes(attrs, AppResources.Styleable.DisplayTime);
        displayType = a.getInt(0, 0);
        firstLabel = a.getString(1);
        secondLabel = a.getString(2);
        a.recycle();
    }

    /**
     * Bind views.
     */
    private void bindViews(View view) {
        firstText = ViewFinder.find(view, R.id.textView_parking_day_1);
        secondText = ViewFinder.find(view, R.id.textView_parking_day_2);
        // A missing attribute gives null, and then the text from the inflated layout is kept.
        if (firstLabel != null) {
            firstText.setText(firstLabel);
        }
        if (secondLabel != null) {
            secondText.setText(secondLabel);
        }
    }

    /**
     * Set texts.
     *
     * @param first  first label.
     * @param second second label.
     */
    public void setTexts(String first, String second) {
        // CountdownTimeView calls this on every tick, replacing the attribute labels.
        firstText.setText(first);
        secondText.setText(second);
    }

    /**
     * 设置显示文本颜色
     */
    public void setDisplayTextColor(int colorId) {
        // colorId is a color resource id, resolved through the context saved by the constructor.
        firstText.setTextColor(context.getResources().getColor(colorId));
        secondText.setTextColor(context.getResources().getColor(colorId));
    }

}
