// Stand-in for the Baidu map SDK (not served by any registry): no map engine is loaded.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private SDKInitializer() {
    }

    /** Does nothing. */
    public static void initialize(Context context) {
    }
}
