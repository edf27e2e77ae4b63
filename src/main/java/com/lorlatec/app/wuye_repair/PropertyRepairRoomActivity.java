/*
 * Lets the user pick a room from a list loaded by PropertyRepairRoomPresenter and returns the
 * choice to the calling screen. initPresenter injects the presenter and initView builds the
 * adapter over an empty list; initData depends on both, since it calls presenter.loadRooms and
 * shows rows through the adapter. The view methods switch the screen between the list, the empty
 * view and an error toast. A tap on a row sends the room's fields back and closes the screen.
 */
package com.lorlatec.app.wuye_repair;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.lorlatec.R;
import com.lorlatec.app.EstateApplication;
import com.lorlatec.app.wuye_repair.adapter.PropertyRepairRoomAdapter;
import com.lorlatec.app.wuye_repair.contract.PropertyRepairRoomContract;
import com.lorlatec.app.wuye_repair.base.BaseMvpActivity;
import com.lorlatec.app.wuye_repair.entity.PropertyRepairRoomEntity;
import com.lorlatec.app.wuye_repair.module.RepairPartModule;
import com.lorlatec.app.wuye_repair.presenter.PropertyRepairRoomPresenter;
import com.lorlatec.app.wuye_repair.utils.ToastUtils;
import com.lorlatec.app.wuye_repair.utils.recyclerview.LoadMoreRecyclerView;
import com.lorlatec.app.wuye_repair.widget.CommonSwipeRefreshLayout;
import com.lorlatec.app.wuye_repair.widget.ErrorInfoLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择门牌号Activity
 */

public class PropertyRepairRoomActivity extends BaseMvpActivity<PropertyRepairRoomPresenter> implements PropertyRepairRoomAdapter.OnRoomClickListener, PropertyRepairRoomContract.View2 {

    @BindView(R.id.recyclerview)
    LoadMoreRecyclerView recyclerview;
    @BindView(R.id.swiperefresh_layout)
    CommonSwipeRefreshLayout swiperefreshLayout;
    private PropertyRepairRoomAdapter adapter;
    private List<PropertyRepairRoomEntity.DataEntity> rooms;
    @BindView(R.id.empty_view)
    ErrorInfoLayout emptyView;

    @Override
    public void initPresenter() {
        // Builds a room subcomponent around a RepairPartModule that wraps this activity and
        // injects through it, which fills the inherited presenter field; initData dereferences
        // presenter, so this must have run first.
        EstateApplication.getAppInstance()
                .getRepairComponent()
                .propertyRepairRoomSubcomponent(new RepairPartModule(this))
                .injectPropertyRepairRoomActivity(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_property_repair_room;
    }

    @Override
    public void initView() {

        initToolbar(R.string.repair_room);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        // showRoomInfo replaces the rows in place through adapter.getRooms(), so the adapter is
        // created once here and never swapped.
        rooms = new ArrayList<>();
        adapter = new PropertyRepairRoomAdapter(this, rooms);
        adapter.setListener(this);
        recyclerview.setAdapter(adapter);

    }

    @Override
    public void initData() {
        // One callback serves both the swipe gesture and the empty view's retry, so either path
        // reloads rooms the same way.
        CommonSwipeRefreshLayout.RefreshCallback refreshCallback = new CommonSwipeRefreshLayout.RefreshCallback() {
            @Override
            public void refresh() {
                presenter.loadRooms();
            }
        };
        // The spinner is turned on by hand because this first load is started in code, not by a
        // pull; hideLoading or showError turns it off.
        swiperefreshLayout.setRefreshing(true);
        swiperefreshLayout.setRefreshListener(refreshCallback);
        emptyView.setRefreshListener(refreshCallback);
        presenter.loadRooms();
    }


    public void showError2(String msg) {
        ToastUtils.showLong(msg);
        swiperefreshLayout.setRefreshing(false);
    }


    @Override
    public Context getContext() {
        return activity;
    }

    /**
     * 显示获取到的房号
     */
    @Override
    public void showRoomInfo(PropertyRepairRoomEntity result) {
        // Loading indicators are cleared first so that they stop on both the empty and the
        // non-empty path.
        hideLoading();
        // result.getData() must be non-null here. An empty list clears the rows and shows the
        // empty view, while three rooms, for example, replace whatever rows were shown with
        // exactly those three.
        if (result.getData().size() == 0) {
            adapter.getRooms().clear();
            adapter.notifyDataSetChanged();
            clearRoomInfo();
        } else {
            // The empty view is set GONE here because clearRoomInfo makes it VISIBLE on an empty
            // result, and a later non-empty load must hide it again.
            swiperefreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
            adapter.getRooms().clear();
            adapter.getRooms().addAll(result.getData());
            adapter.notifyDataSetChanged();
        }
    }

    private void hideLoading() {
        recyclerview.hideLoadingProgress();
        emptyView.hide();
        swiperefreshLayout.setEnabled(true);
        swiperefreshLayout.setRefreshing(false);
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showLong(msg);
        swiperefreshLayout.setRefreshing(false);
    }

    @Override
    public void clearRoomInfo() {
        // Only the empty view is shown; the list is neither hidden nor cleared here, so
        // showRoomInfo clears the rows itself before calling this.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showEmpty(R.mipmap.ic_not_recharge_recoring, R.string.no_data);
    }

    /**
     * 将所选房间信息返回给上一页面
     */
    @Override
    public void onRoomClick(PropertyRepairRoomEntity.DataEntity room) {

        // Seven string keys carry the chosen room's fields back with result code 2; any caller
        // reading them must use the same keys and code.
        Intent intent = new Intent();
        intent.putExtra("house", room.getHouse());
        intent.putExtra("house_syid", room.getHouseSyid());
        intent.putExtra("author_syid", room.getAuthorSyid());
        intent.putExtra("author_name", room.getAuthorName());
        intent.putExtra("author_phone", room.getAuthorPhone());
        intent.putExtra("house_name", room.getHouse_name());
        intent.putExtra("ctt_id", room.getCtt_id());
        setResult(2, intent);
        finish();
    }
}
