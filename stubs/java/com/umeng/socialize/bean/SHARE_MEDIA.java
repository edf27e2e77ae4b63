// Stand-in for the Umeng social (share and sign-in) SDK (not served by any registry): the
// platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
