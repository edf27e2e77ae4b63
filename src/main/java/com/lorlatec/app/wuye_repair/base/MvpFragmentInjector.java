/*
 * The fragment counterpart of MvpActivityInjector: it fills BaseMvpFragment.presenter with
 * provider.get() on each injection. A null instance throws NullPointerException, and an object of
 * another type fails the cast in injectMembers.
 */
package com.lorlatec.app.wuye_repair.base;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MvpFragmentInjector<P extends BasePresenter> implements MembersInjector {
  private final Provider<P> provider;

  public MvpFragmentInjector(Provider<P> provider) {
    assert provider != null;
    this.provider = provider;
  }

  public static <P extends BasePresenter> MembersInjector<BaseMvpFragment<P>> create(Provider<P> provider) {
    return new MvpFragmentInjector<P>(provider);
  }

  @Override
  public void injectMembers(Object instance) {
    injectFragment((BaseMvpFragment) instance);
  }

  public void injectFragment(BaseMvpFragment<P> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = provider.get();
  }
}
