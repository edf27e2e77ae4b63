/*
 * Attaches a view and stores a model for the property repair screen under an empty contract; it
 * issues no requests of its own.
 */
package com.lorlatec.app.wuye_repair.presenter;

import com.lorlatec.app.wuye_repair.contract.EmptyContract;
import com.lorlatec.app.wuye_repair.base.BasePresenter;

public class PropertyRepairPresenter extends BasePresenter<EmptyContract.View2> implements EmptyContract.Presenter {
    private EmptyContract.Model model;

    public PropertyRepairPresenter(EmptyContract.View2 view, EmptyContract.Model model) {
        attachView(view);
        this.model = model;
    }

}
