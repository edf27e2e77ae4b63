/*
 * Shows the decoration plans from URL_DECORATE_PLAN_LIST in a ListView, one row per plan with its
 * title above its summary. onCreateView builds the list and an adapter that has no data yet.
 * onActivityCreated then calls loadPlans, which sets a loading text and, on a reply with status
 * "0", gives the plans to the adapter. One TextView is both the list's empty view and its status
 * line: loading, empty list or load failed. A reply that arrives after the fragment has left its
 * activity changes nothing.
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
import com.lorlatec.app.home.entity.DecoratePlanEntity;
import com.lorlatec.app.home.entity.DecoratePlanResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.adapter.CommonAdapter;
import com.lorlatec.utils.adapter.ViewHolder;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 方案内容: the decoration plans of URL_DECORATE_PLAN_LIST, one row each (title, then summary).
 */
public class TabDecoratePlanFragment extends BaseFragment {

    /**
     * Created in onCreateView with no data; only a successful reply in loadPlans fills it.
     */
    private CommonAdapter<DecoratePlanEntity> planAdapter;
    private TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ahome_list, container, false);
        ListView listView = findView(view, R.id.listView_ahome);
        // The ListView shows this view only while the adapter has no rows, so its text works as
        // the load status.
        emptyText = findView(view, R.id.textView_ahome_empty);
        listView.setEmptyView(emptyText);
        // The data starts as null until loadPlans sets a list; each row is an item_home_text_row.
        planAdapter = new CommonAdapter<DecoratePlanEntity>(getActivity(), null, R.layout.item_home_text_row) {
            @Override
            public void convert(ViewHolder viewHolder, DecoratePlanEntity plan) {
                ((TextView) viewHolder.getView(R.id.textView_rowTitle)).setText(plan.getTitle());
                ((TextView) viewHolder.getView(R.id.textView_rowInfo)).setText(plan.getSummary());
            }
        };
        listView.setAdapter(planAdapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so emptyText and planAdapter already exist when the
        // request goes out.
        loadPlans();
    }

    private void loadPlans() {
        // Stays visible until one of the callbacks below replaces it.
        emptyText.setText(R.string.ahome_loading);
        HttpUtils.sendRequest(getActivity(), UrlData.URL_DECORATE_PLAN_LIST, HttpUtils.getParams(getActivity()),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        // The reply may arrive after the fragment is detached; returning here
                        // keeps the handler away from views that are no longer shown.
                        if (!isAdded()) {
                            return;
                        }
                        DecoratePlanResponseEntity response = DecoratePlanResponseEntity.getInstance(content);
                        // Success is only a parsed reply whose status is the string "0"; a null
                        // parse or any other status shows the failure text and leaves the current
                        // rows alone.
                        if (response != null && "0".equals(response.getStatus())) {
                            planAdapter.setData(response.getData());
                            // Shown only if the list came back empty, so the text can be set even
                            // when there are rows.
                            emptyText.setText(R.string.ahome_list_empty);
                        } else {
                            emptyText.setText(R.string.ahome_load_failed);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        if (isAdded()) {
                            emptyText.setText(R.string.ahome_load_failed);
                        }
                    }
                });
    }
}
