// Stand-in for the Umeng social (share and sign-in) SDK (not served by any registry): a
// single-sign-on handler that would finish a sign-in from an activity result. The stand-in never
// starts a sign-in, so there is nothing to finish.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
