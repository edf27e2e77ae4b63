/*
 * Shows the problem categories returned by the presenter and hands the tapped one back to the
 * calling screen. afterCreate, a pull-to-refresh and the empty view's refresh all call
 * presenter.requestCategories, and the presenter answers through showCategories or showError. Both
 * replies go through hideLoading, which stops the spinner and hides the empty view before new
 * content is shown. Tapping a row sets result code 12 with the category's name, id, coid and
 * complaint flag as extras, then closes the screen.
 */
package com.lorlatec.app.wuye_repair;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.lorlatec.R;
import com.lorlatec.app.EstateApplication;
import com.lorlatec.app.wuye_repair.adapter.ProblemCategoryAdapter;
import com.lorlatec.app.wuye_repair.adapter.ProblemCategoryGroupAdapter;
import com.lorlatec.app.wuye_repair.base.BaseMvpActivity;
import com.lorlatec.app.wuye_repair.contract.ProblemCategoryContract;
import com.lorlatec.app.wuye_repair.entity.ProblemCategoryEntity;
import com.lorlatec.app.wuye_repair.entity.ProblemCategoryListEntity;
import com.lorlatec.app.wuye_repair.module.RepairModule;
import com.lorlatec.app.wuye_repair.presenter.ProblemCategoryPresenter;
import com.lorlatec.app.wuye_repair.utils.ToastUtils;
import com.lorlatec.app.wuye_repair.utils.recyclerview.LoadMoreRecyclerView;
import com.lorlatec.app.wuye_repair.widget.CommonSwipeRefreshLayout;
import com.lorlatec.app.wuye_repair.widget.ErrorInfoLayout;

import java.util.ArrayList;
import java.util.List;

public class ProblemCategoryActivity extends BaseMvpActivity<ProblemCategoryPresenter>
        implements AdapterView.OnItemClickListener, ProblemCategoryAdapter.OnCategoryClickListener, ProblemCategoryGroupAdapter.OnCategorySelectedListener, ProblemCategoryContract.View2 {

    @BindView(R.id.title_line)
    View line;

    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    CommonSwipeRefreshLayout swiperefreshLayout;
    @BindView(R.id.empty_view)
    ErrorInfoLayout emptyView;


    private ProblemCategoryAdapter adapter;
    private ProblemCategoryListEntity categoryList;
    private List<ProblemCategoryEntity> categories;

    /**
     * Passed to setLoadState and reset to 1 on every refresh.
     */
    int page = 1;
    private boolean hasMore = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_problem_category;
    }

    @Override
    public void initView() {
        initToolbar(R.string.problem_category);
        line.setVisibility(View.VISIBLE);

        categories = new ArrayList<>();
        adapter = new ProblemCategoryAdapter(this, categories);
        adapter.setListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // The spinner stays on until the first reply reaches hideLoading.
        swiperefreshLayout.setRefreshing(true);
        // One callback serves both the swipe layout and the empty view's refresh action.
        CommonSwipeRefreshLayout.RefreshCallback callback = new CommonSwipeRefreshLayout.RefreshCallback() {
            @Override
            public void refresh() {
                // Re-enables loading and resets the paging state before requesting again.
                recyclerView.setLoadState(true, page);
                hasMore = true;
                page = 1;
                presenter.requestCategories();
            }
        };
        swiperefreshLayout.setRefreshListener(callback);
        emptyView.setRefreshListener(callback);
    }

    @Override
    public void afterCreate() {
        presenter.requestCategories();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onCategoryClick(int position, ProblemCategoryEntity entity) {

        Intent intent = new Intent();
        // The receiving screen must read these exact key strings, spelled as they stand.
        intent.putExtra("frist_title_name", entity.getName());
        intent.putExtra("title_category", entity.getId());
        intent.putExtra("title_category_syid", entity.getCoid());
        intent.putExtra("is_complain", entity.getIs_complain());
        setResult(12, intent);
        swipeBackHelper.finishBackward();
    }

    @Override
    public void showCategories(ProblemCategoryListEntity listEntity) {

        // Clears the spinner and empty view first, so a reply after an error or empty state starts
        // from a clean view.
        hideLoading();
        this.categoryList = listEntity;

        // An empty list clears any old rows, shows the empty view and turns loading more off.
        if (listEntity.getList().size() == 0) {
            adapter.getCategories().clear();
            adapter.notifyDataSetChanged();
            showEmptyView();
            recyclerView.setLoadState(false, page);//不能加载更多
        } else {

            // Each reply replaces the shown rows rather than appending to them.
            adapter.getCategories().clear();
            adapter.getCategories().addAll(listEntity.getList());
            adapter.notifyDataSetChanged();

        }

    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Also sets hasMore to false, so an empty result counts as having nothing further to load.
     */
    public void showEmptyView() {
        hasMore = false;

        emptyView.setVisibility(View.VISIBLE);
        emptyView.showEmpty(R.mipmap.ic_not_recharge_recoring, R.string.no_data);
    }

    private void hideLoading() {
        recyclerView.hideLoadingProgress();
        emptyView.hide();
        swiperefreshLayout.setEnabled(true);
        swiperefreshLayout.setRefreshing(false);
        recyclerView.setLoadState(true, page);
    }

    @Override
    public void onCategorySelected(String categoryName) {

    }

    @Override
    public void showError(String message) {
        // Rows already shown are kept on error; the empty view appears only when nothing is
        // listed, and the toast text is fixed rather than taken from message.
        hideLoading();
        if (adapter.getCategories().isEmpty()) {
            showEmptyView();
        }
        ToastUtils.showLong("该小区暂无问题分类");
    }


    /**
     * 获得当前activity
     */
    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void initPresenter() {
        // Injects the presenter and other dependencies through the repair component, with a
        // RepairModule built on this view.
        EstateApplication.getInstance().getRepairComponent()
                .problemCategorySubcomponent(new RepairModule(this))
                .injectProblemCategoryActivity(this);
    }
}
