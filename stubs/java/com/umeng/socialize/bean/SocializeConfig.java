// Stand-in for the Umeng social (share and sign-in) SDK (not served by any registry): the
// service's settings. No single-sign-on handler is ever registered in the stand-in.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    /** Always null: there is no sign-on handler waiting for an activity result. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
