// Stand-in for Bugly's upgrade module (com.tencent.bugly.beta): with no update service to ask,
// checkUpgrade finds no newer version and shows nothing.
package com.tencent.bugly.beta;

public class Beta {
    public static void checkUpgrade() {
    }
}
