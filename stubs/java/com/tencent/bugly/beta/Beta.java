// Stand-in for Bugly's upgrade module (com.tencent.bugly.beta): with no update service to ask,
// checkUpgrade finds no newer version and, as the SDK does for a check the user asked for, tells
// the user so with a toast (once Bugly.init has given it the app).
package com.tencent.bugly.beta;

import android.widget.Toast;

import com.tencent.bugly.Bugly;

public class Beta {
    /** The SDK's text for "no newer version". */
    public static String strToastYourAreTheLatestVersion = "你已经是最新版了";

    public static void checkUpgrade() {
        if (Bugly.getContext() != null) {
            Toast.makeText(Bugly.getContext(), strToastYourAreTheLatestVersion, Toast.LENGTH_SHORT).show();
        }
    }
}
