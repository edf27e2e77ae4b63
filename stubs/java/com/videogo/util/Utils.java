// Stand-in for the Ezviz (videogo) camera SDK's utilities (not served by any registry).
package com.videogo.util;

import android.content.Context;
import android.widget.Toast;

public class Utils {

    private Utils() {
    }

    /** Shows text in a short toast. */
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
