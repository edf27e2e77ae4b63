package com.lorlatec.utils;

import android.content.Context;

/**
 * dp 与 px 换算。
 */
public class DensityUtils {

    private DensityUtils() {
    }

    /**
     * dp to px, rounded: 5 dp on a 3.0 density screen gives 15 px.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Same as {@link #dp2px(Context, float)}.
     */
    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }
}
