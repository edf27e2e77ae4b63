package com.lorlatec.app.wuye_repair.subcomponent;

import com.lorlatec.app.wuye_repair.IdentityAuthenticationActivity;
import com.lorlatec.app.wuye_repair.module.AuthModule;

import dagger.Subcomponent;

/**
 * 身份认证: injects the @Inject fields of IdentityAuthenticationActivity from AuthModule and the application component.
 */
@Subcomponent(modules = AuthModule.class)
public interface IdentityAuthenticationSubcomponent {

    IdentityAuthenticationActivity injectIdentityAuthenticationActivity(IdentityAuthenticationActivity activity);
}
