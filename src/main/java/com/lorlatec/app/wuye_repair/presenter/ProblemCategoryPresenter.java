/*
 * Loads the problem category list through the model and passes it to the view for display, or
 * shows the error message. The view is attached at construction; requestCategories reads its
 * context when building the observer.
 */
package com.lorlatec.app.wuye_repair.presenter;

import com.lorlatec.app.wuye_repair.contract.ProblemCategoryContract;
import com.lorlatec.app.wuye_repair.base.BasePresenter;
import com.lorlatec.app.wuye_repair.entity.ProblemCategoryListEntity;
import com.lorlatec.app.wuye_repair.network.RequestObserver;
import com.lorlatec.app.wuye_repair.network.RequestTransformer;
import com.lorlatec.app.wuye_repair.network.ResponseCallback;

public class ProblemCategoryPresenter extends BasePresenter<ProblemCategoryContract.View2> implements ProblemCategoryContract.Presenter {
    private ProblemCategoryContract.Model model;

    public ProblemCategoryPresenter(ProblemCategoryContract.View2 view, ProblemCategoryContract.Model model) {
        attachView(view);
        this.model = model;
    }

    /**
     * Adds nothing to the base class; it only delegates.
     */
    @Override
    public void detachView() {
        super.detachView();
    }

    @Override
    public void requestCategories() {
        ResponseCallback<ProblemCategoryListEntity> callback = new ResponseCallback<ProblemCategoryListEntity>() {
            @Override
            public void onSuccess(ProblemCategoryListEntity result) {
                // Only a null result is skipped; the view itself is not checked here.
                if (result == null) return;
                view.showCategories(result);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                view.showError(msg);
            }
        };

        // Unlike the other presenters here, the observer gets true as its third argument.
        subscribe(model.loadCategories(),
                new RequestObserver(callback, view.getContext(), true),
                new RequestTransformer());
    }
}
