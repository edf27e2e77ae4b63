// Stand-in for the Umeng social SDK's WeChat platform handler (not served by any registry). It
// reports WeChat as not installed, so the app's WeChat sign-in stops before it starts.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    /** Does nothing: the stand-in keeps no sign-in tokens. */
    public void setRefreshTokenAvailable(boolean available) {
    }

    /** Does nothing: the stand-in service has no platforms to add this one to. */
    public void addToSocialSDK() {
    }

    /** Always false: the stand-in cannot reach a WeChat client. */
    public boolean isClientInstalled() {
        return false;
    }
}
