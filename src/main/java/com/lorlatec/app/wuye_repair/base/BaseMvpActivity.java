/*
 * Adds an injected presenter to BaseActivity. initPresenter runs before the base onCreate, so a
 * presenter set there is ready when initData and initView are called. onDestroy detaches it only
 * after the base teardown has cleared the screen's own requests.
 */
package com.lorlatec.app.wuye_repair.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import javax.inject.Inject;

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity
{
    @Inject
    public P presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        activity = this;

        initPresenter();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Stays null if initPresenter never sets it.
        if (presenter != null)
        {
            presenter.detachView();
        }
    }

    public abstract void initPresenter();
}
