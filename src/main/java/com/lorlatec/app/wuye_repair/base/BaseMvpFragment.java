/*
 * Adds an injected presenter to BaseFragment, tied to the view lifecycle. onViewCreated binds the
 * views through the base class, then calls initPresenter, initView and initData in that order;
 * this is the opposite of BaseActivity, where data comes before views. onDestroyView detaches the
 * presenter, and initPresenter runs again each time the fragment's view is recreated.
 */
package com.lorlatec.app.wuye_repair.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import javax.inject.Inject;

public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment
{
    @Inject
    public P presenter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        initPresenter();

        initView();

        initData();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        if (presenter != null)
        {
            presenter.detachView();
        }
    }

    protected abstract void initView();

    protected abstract void initData();

    public abstract void initPresenter();
}
