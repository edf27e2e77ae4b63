// Stand-in for the Umeng update SDK (not served by any registry): the callback that reports the
// result of an update check.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int statusCode, UpdateResponse updateInfo);
}
