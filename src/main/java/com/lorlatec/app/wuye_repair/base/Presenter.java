/*
 * The lifecycle pair for presenters: attachView hands over the view and detachView releases it;
 * BasePresenter implements both.
 */
package com.lorlatec.app.wuye_repair.base;

public interface Presenter<V extends View2> {
    void attachView(V view);

    void detachView();
}
