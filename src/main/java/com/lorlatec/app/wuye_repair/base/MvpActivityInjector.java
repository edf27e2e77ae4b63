/*
 * A hand-written Dagger MembersInjector that fills BaseMvpActivity.presenter from a Provider.
 * injectMembers casts its Object argument, so any other type throws ClassCastException, and a null
 * instance throws NullPointerException. Each injection calls provider.get(), and the provider's
 * scope decides whether that yields a new presenter.
 */
package com.lorlatec.app.wuye_repair.base;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MvpActivityInjector<P extends BasePresenter> implements MembersInjector
{

    private final Provider<P> provider;

    public MvpActivityInjector(Provider<P> provider)
    {
        assert provider != null;
        this.provider = provider;
    }

    public static <P extends BasePresenter> MembersInjector<BaseMvpActivity<P>> create(Provider<P> provider)
    {
        return new MvpActivityInjector<>(provider);
    }

    @Override
    public void injectMembers(Object instance)
    {
        injectActivity((BaseMvpActivity<P>) instance);
    }

    public void injectActivity(BaseMvpActivity<P> instance)
    {
        if (instance == null)
        {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = provider.get();
    }
}
