// Stand-in for the Mato network-acceleration proxy SDK (not served by any registry): no proxy is
// set up, so web views connect directly.
package com.mato.sdk.proxy;

import android.content.Context;

public class Proxy {

    private Proxy() {
    }

    /** Does nothing. */
    public static void supportWebview(Context context) {
    }
}
