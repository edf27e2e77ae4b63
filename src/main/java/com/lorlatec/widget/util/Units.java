package com.lorlatec.widget.util;

import android.content.Context;

/**
 * Unit conversion for sizes set in code.
 */
public class Units {

    private Units() {
    }

    /** dp to whole pixels, rounded. */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
