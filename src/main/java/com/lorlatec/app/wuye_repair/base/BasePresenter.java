/*
 * Holds the view between attachView and detachView and tracks its subscriptions in a lazily
 * created CompositeDisposable. detachView sets the view to null and clears the subscriptions, so
 * cancelled work delivers nothing more. Code that uses view after detach sees null.
 */
package com.lorlatec.app.wuye_repair.base;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class BasePresenter<V extends View2> implements Presenter<V>
{
    protected V view;
    protected CompositeDisposable disposables;

    @Override
    public void attachView(V view)
    {
        this.view = view;
    }

    @Override
    public void detachView()
    {
        view = null;
        disposeRequests();
    }

    public void disposeRequests()
    {
        if (disposables != null)
        {
            disposables.clear();
        }
    }

    /**
     * Same as the three-argument form with no mapping step.
     */
    public void subscribe(Observable observable, io.reactivex.observers.DisposableObserver subscriber)
    {
        subscribe(observable, subscriber, null);
    }

    /**
     * If f is given, it maps each item before the threading is applied. subscribeWith returns the
     * DisposableObserver itself, which is why the cast works and why clearing the composite
     * disposes it.
     */
    public void subscribe(Observable<?> observable, io.reactivex.observers.DisposableObserver subscriber, Function f)
    {
        if (disposables == null)
        {
            disposables = new CompositeDisposable();
        }

        Observable source = f == null ? observable : observable.map(f);
        disposables.add((Disposable) source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }

    /**
     * No schedulers are applied here, so the work and the callbacks run on whatever thread the
     * source uses. Only onNext, onError and onComplete are wired, so onSubscribe is never called.
     */
    public void subscribe(Observable observable, org.reactivestreams.Subscriber subscriber)
    {
        if (disposables == null)
        {
            disposables = new CompositeDisposable();
        }
        disposables.add(observable.subscribe(subscriber::onNext, (Consumer<Throwable>) subscriber::onError,
                subscriber::onComplete));
    }

}
