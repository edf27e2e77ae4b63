// Stand-in for the Umeng social (share and sign-in) SDK (not served by any registry). Sign-in
// through it always declines: doOauthVerify reports an error to its listener and never reports a
// signed-in user. Nothing is shared and nothing is sent over the network.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

public class UMSocialService {

    /** What getPlatformInfo reports as its status: not the 200 of a successful look-up. */
    private static final int STATUS_UNAVAILABLE = -1;

    private final SocializeConfig config = new SocializeConfig();

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    /** Declines: calls listener.onError for the platform, since no sign-in is available. */
    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        if (listener != null) {
            listener.onError(new SocializeException("Sign-in through " + platform + " is not available in this build"),
                    platform);
        }
    }

    /** Reports no user data: onStart, then onComplete with STATUS_UNAVAILABLE and a null map. */
    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        if (listener != null) {
            listener.onStart();
            listener.onComplete(STATUS_UNAVAILABLE, null);
        }
    }

    /** Does nothing: the stand-in never opens a share panel, so there is none to close. */
    public void dismissShareBoard() {
    }
}
