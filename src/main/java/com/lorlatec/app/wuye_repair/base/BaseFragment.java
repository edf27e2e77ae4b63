/*
 * Gives fragments the host activity from onAttach, ButterKnife binding from onViewCreated, a
 * lazily created CompositeDisposable for subscriptions, and short toasts. Nothing in this class
 * calls disposeRequests, so the fragment or its subclasses decide when tracked subscriptions are
 * cleared.
 */
package com.lorlatec.app.wuye_repair.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseFragment extends RxFragment
{
    private CompositeDisposable disposables;
    protected Activity activity;

    public BaseFragment()
    {
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Stays null until the fragment attaches; showToast uses it as the toast's Context.
        activity = getActivity();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Binding is against the inflated view, so bound fields are only usable from this point
        // on.
        ButterKnife.bind(this, view);
    }

    protected <T extends View> T findView(View view, int id)
    {
        return view.findViewById(id);
    }

    protected void addDisposable(Disposable disposable)
    {
        if (disposables == null)
        {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public void disposeRequests()
    {
        if (disposables != null)
        {
            disposables.clear();
        }
    }

    /**
     * getString needs the fragment to be attached to resolve the resource.
     */
    protected void showToast(int resId)
    {
        showToast(getString(resId));
    }

    protected void showToast(String msg)
    {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
