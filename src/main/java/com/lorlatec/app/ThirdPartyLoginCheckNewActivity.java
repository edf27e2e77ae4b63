package com.lorlatec.app;

/**
 * 第三方登录保护 as the password login opens it (extra "weiid"). Declines like
 * ThirdPartyLoginCheckActivity: QQ and WeChat sign-in are not available in this build.
 */
public class ThirdPartyLoginCheckNewActivity extends ThirdPartyLoginCheckActivity {
}
