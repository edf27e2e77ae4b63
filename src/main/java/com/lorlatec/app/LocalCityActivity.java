/*
 * Shows the activity categories fetched from the server for the current member, with a loading
 * panel for the first load and pull-to-refresh for reloads. onCreate builds the views and adapter,
 * reads the member id, shows the loading panel and calls loadCategories, and a pull calls the same
 * method. The response handler refills the shared dataList in place and notifies the adapter,
 * while onFinish clears both the loading panel and the refresh spinner. When a started screen
 * returns with data, onActivityResult bumps the interest or apply count of the adapter's current
 * entity and redraws.
 */
package com.lorlatec.app;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;
import com.lorlatec.adapter.ActivityListAdapter;
import com.lorlatec.entity.ActivityCategoryEntity;
import com.lorlatec.entity.MyActivityEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.ActivityJsonParser;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class LocalCityActivity extends ListActivity {
    private ArrayList<ActivityCategoryEntity> dataList;
    private PullToRefreshListView refreshView;
    private ActivityListAdapter adapter;
    private LinearLayout loadingLayout;
    private int userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_city);
        StatusBarUtils.apply(this);
        initViews();
        MyPreference preference = MyPreference.getInstance(LocalCityActivity.this);
        // userId is read after initViews but before the first loadCategories call, which sends it;
        // refreshes read the same field later.
        userId=preference.getMemberId();
        loadingLayout.setVisibility(View.VISIBLE);
        loadCategories();
    }
    /**
     * The cast is unchecked and takes whatever type the caller assigns to; a mismatch surfaces as
     * ClassCastException at the call site.
     */
    public <V extends View> V findView(int id) {
        return (V) findViewById(id);
    }
    public void initViews() {
        ImageButton imageButtonLeft = findView(R.id.imageButton_titleBarLeft);
        TextView textView = findView(R.id.textView_titleBarTitle);
        Intent intent=getIntent();
        String title=intent.getStringExtra("title");
        // A missing or empty title falls back to the string resource. Any other value goes to
        // setText.
        if(title!=null && !"".equals(title)){
            textView.setText(title);
        }else {
            textView.setText(R.string.title_local_activity);
        }
        imageButtonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingLayout = findView(R.id.linearLayout_loading);
        refreshView = findView(R.id.local_refresh_view);
        ListView listView = refreshView.getRefreshableView();
        // The adapter is bound to this same list object, so later loads must clear and refill it
        // rather than assign a new list.
        dataList = new ArrayList<>();
        adapter = new ActivityListAdapter(this, dataList);
        listView.setAdapter(adapter);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> arg0) {
                loadCategories();
                // The request is sent even offline. Without a network the spinner is closed by a
                // posted task, which runs after onRefresh returns.
                if (!NetworkUtils2.isNetworkAvailable(LocalCityActivity.this)) {
                    arg0.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshView.onRefreshComplete();
                        }
                    });
                }
            }
        });
    }

    /**
     * 取得活动分类
     */
    private void loadCategories() {
        RequestParams params=HttpUtils.createParams(this);
        // mid is the member id as a decimal string.
        params.put("mid",""+userId);
        HttpUtils.request(this, UrlData.CATEGORY_ACTIVITY, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                loadingLayout.setVisibility(View.GONE);
                ToastUtils.show(LocalCityActivity.this, R.string.get_data_failure);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success or failure and closes whichever of the two loading
                // indicators is still showing.
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingLayout.setVisibility(View.GONE);
                }
                if (refreshView.isRefreshing()) {
                    refreshView.onRefreshComplete();
                }
            }

            @Override
            public void onSuccess(String content) {
                if (refreshView.isRefreshing()) {
                    refreshView.onRefreshComplete();
                }
                ArrayList<ActivityCategoryEntity> list = ActivityJsonParser.parseCategories(content);
                // The parser signals an error as a one-element list whose entry carries errorMsg;
                // the message is toasted and the current rows stay.
                if (list.size() == 1 && list.get(0).errorMsg != null) {
                    ToastUtils.show(LocalCityActivity.this, list.get(0).errorMsg);
                    return;
                }
                dataList.clear();
                dataList.addAll(list);
                loadingLayout.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result Intent nothing changes, and missing extras default to false.
        if (data != null) {
            boolean tagInterest = data.getBooleanExtra("tagInterest", false);
            boolean tagApply = data.getBooleanExtra("tagApply", false);
            MyActivityEntity entity = adapter.getCurrentEntity();
            if (entity != null) {
                if (tagInterest) {
                    // Counts are kept as strings: "12" becomes 13 and is stored back as "13".
                    int countInterest = StringUtils.toInt(entity.getPeopleInterest());
                    countInterest++;
                    entity.setPeopleInterest(countInterest + "");
                }
                if (tagApply) {
                    int countApply = StringUtils.toInt(entity.getPeopleApply());
                    countApply++;
                    entity.setPeopleApply(countApply + "");
                }
                // The list is redrawn only when at least one count changed.
                if (tagApply || tagInterest) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
