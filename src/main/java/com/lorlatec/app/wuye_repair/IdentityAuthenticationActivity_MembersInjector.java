/*
 * Fills the presenter field of an IdentityAuthenticationActivity with a value from a Provider of
 * IdentityAuthPresenter that is held from construction. Every injection asks the provider again,
 * so the provider's own scoping decides whether activities share one presenter.
 */
package com.lorlatec.app.wuye_repair;

import com.lorlatec.app.wuye_repair.presenter.IdentityAuthPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IdentityAuthenticationActivity_MembersInjector implements MembersInjector {
  private final Provider<IdentityAuthPresenter> provider;

  @Override
  public void injectMembers(Object instance) {
    // The cast throws ClassCastException for any object of another type before injection starts.
    injectIdentityAuthenticationActivity((IdentityAuthenticationActivity) instance); 
  }
  
  public IdentityAuthenticationActivity_MembersInjector(Provider<IdentityAuthPresenter> provider) {  
    assert provider != null; 
    this.provider = provider;
  }

  public static MembersInjector<IdentityAuthenticationActivity> create(Provider<IdentityAuthPresenter> provider) {    
      return new IdentityAuthenticationActivity_MembersInjector(provider);
  }


  public void injectIdentityAuthenticationActivity(IdentityAuthenticationActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = provider.get();
  }
}
