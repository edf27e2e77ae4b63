// Stand-in for the Tencent QQ open SDK (QQ sign-in; not served by any registry). Sign-in always
// declines: login() reports an error to its listener and never reports a signed-in user.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {

    /** The code of the UiError that login() reports. */
    private static final int ERROR_UNAVAILABLE = -1;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Declines: calls listener.onError, since no QQ sign-in is available. */
    public void login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_UNAVAILABLE, "QQ sign-in is not available in this build", null));
        }
    }

    /** Handles nothing (returns false): no sign-in screen was ever started. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
