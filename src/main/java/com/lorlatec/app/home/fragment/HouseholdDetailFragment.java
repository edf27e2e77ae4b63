/*
 * Shows one household class's goods as title and price rows, fetched on demand. The class travels
 * in the arguments Bundle and is read back in onCreate. refreshData is the only loader: onSelected
 * calls it at most once until a failure, and a call made before the view exists sets
 * refreshPending so onActivityCreated repeats it. The empty view's text shows the loading, empty
 * or failed state.
 */
package com.lorlatec.app.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseFragment;
import com.lorlatec.app.home.entity.HouseholdClassEntity;
import com.lorlatec.app.home.entity.HouseholdGoodsEntity;
import com.lorlatec.app.home.entity.HouseholdGoodsResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.adapter.CommonAdapter;
import com.lorlatec.utils.adapter.ViewHolder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * One tab of HouseholdDetailActivity: the goods of one household class (URL_HOUSEHOLD_GOODS_LIST,
 * param class_id), title and price. The goods load on refreshData (or the first onSelected); a
 * refresh asked before the view exists runs once it does.
 */
public class HouseholdDetailFragment extends BaseFragment {

    private static final String ARG_CLASS = "entity";

    private HouseholdClassEntity householdClass;
    private CommonAdapter<HouseholdGoodsEntity> goodsAdapter;
    private TextView emptyText;
    private boolean loaded;
    private boolean refreshPending;

    public HouseholdDetailFragment() {
    }

    /**
     * The class goes into the arguments, not a field, because a recreated fragment is built with
     * the empty constructor and gets only its arguments back.
     */
    public HouseholdDetailFragment(HouseholdClassEntity householdClass) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_CLASS, householdClass);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            householdClass = (HouseholdClassEntity) getArguments().getSerializable(ARG_CLASS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ahome_list, container, false);
        ListView listView = findView(view, R.id.listView_ahome);
        emptyText = findView(view, R.id.textView_ahome_empty);
        listView.setEmptyView(emptyText);
        goodsAdapter = new CommonAdapter<HouseholdGoodsEntity>(getActivity(), null, R.layout.item_home_text_row) {
            @Override
            public void convert(ViewHolder viewHolder, HouseholdGoodsEntity goods) {
                ((TextView) viewHolder.getView(R.id.textView_rowTitle)).setText(goods.getTitle());
                ((TextView) viewHolder.getView(R.id.textView_rowInfo)).setText("￥" + goods.getPrice());
            }
        };
        listView.setAdapter(goodsAdapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs a refresh that was asked for before the view existed, such as a refreshData call
        // made straight after the fragment was added.
        if (refreshPending) {
            refreshData();
        }
    }

    /**
     * Called when this tab's page is selected: loads the goods the first time.
     */
    public void onSelected() {
        if (!loaded) {
            refreshData();
        }
    }

    /**
     * Loads the goods of this class again.
     */
    public void refreshData() {
        // Without a view there is no emptyText or adapter to update, so the request is deferred
        // instead.
        if (getView() == null || !isAdded()) {
            refreshPending = true;
            return;
        }
        refreshPending = false;
        // loaded is set before the reply arrives, so a second onSelected during the request sends
        // no duplicate.
        loaded = true;
        emptyText.setText(R.string.ahome_loading);
        RequestParams params = HttpUtils.getParams(getActivity());
        params.put("class_id", householdClass == null ? "" : householdClass.getId());
        HttpUtils.sendRequest(getActivity(), UrlData.URL_HOUSEHOLD_GOODS_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // A reply arriving after the fragment is detached is dropped.
                if (!isAdded()) {
                    return;
                }
                HouseholdGoodsResponseEntity response = HouseholdGoodsResponseEntity.getInstance(content);
                // Only status "0" counts as success. A null response or any other status shows the
                // failure text and keeps the rows already shown.
                if (response != null && "0".equals(response.getStatus())) {
                    goodsAdapter.setData(response.getData());
                    emptyText.setText(R.string.ahome_list_empty);
                } else {
                    emptyText.setText(R.string.ahome_load_failed);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (isAdded()) {
                    // Clearing loaded lets the next onSelected retry. A reply with a bad status
                    // leaves loaded set and is not retried that way.
                    loaded = false;
                    emptyText.setText(R.string.ahome_load_failed);
                }
            }
        });
    }
}
