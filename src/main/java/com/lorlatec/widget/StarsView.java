/*
 * Shows a rating clamped to 0-5 as five orange star characters, filled up to the rating and hollow
 * after it. The clamped count is kept for getVisbleStars.
 */
package com.lorlatec.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A 0-5 star rating shown as text: setVisbleStars(3) shows "★★★☆☆".
 */
public class StarsView extends TextView {

    public static final int MAX_STARS = 5;

    private int stars;

    public StarsView(Context context) {
        this(context, null);
    }

    public StarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.rgb(0xFF, 0x99, 0x00));
        setVisbleStars(0);
    }

    /**
     * Values below 0 show no star, above 5 show five.
     */
    public void setVisbleStars(int count) {
        // For example, 7 becomes 5 and -2 becomes 0, so the loop below writes exactly five
        // characters.
        stars = Math.max(0, Math.min(MAX_STARS, count));
        StringBuilder text = new StringBuilder(MAX_STARS);
        for (int i = 0; i < MAX_STARS; i++) {
            text.append(i < stars ? '\u2605' : '\u2606');
        }
        setText(text);
    }

    public int getVisbleStars() {
        return stars;
    }
}
