/*
 * Shows a three-column grid of finance entries, each of which opens in a web view when tapped.
 * onCreate first fills the grid from the cached response through loadData, then requests fresh
 * data with a loading dialog. Pull-to-refresh repeats the request without the dialog. A successful
 * reply with status "200" replaces the entries in place and is saved back to the cache, while
 * other replies show a toast. The entities list is handed to the adapter, refilled by both loaders
 * and indexed by item clicks.
 */
package com.lorlatec.app.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lorlatec.R;
import com.lorlatec.adapter.LorlatecFinanceAdapter;
import com.lorlatec.app.CommonWebViewActivity2;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.home.entity.LorlatecFinanceEntity;
import com.lorlatec.app.home.entity.LorlatecFinanceResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.entity.WebIntentEntity;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class LorlatecFinanceActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Also assigned in initViews through getViewById and getRefreshableView.
     */
    @BindView(R.id.refreshListViewLorlatecFinanceList)
    PullToRefreshGridView refreshGridView;
    @BindView(R.id.gridView)
    GridView gridView;

    private LorlatecFinanceAdapter adapter;
    /**
     * Refilled with clear and addAll rather than replaced, so the list reference given to the
     * adapter stays the same.
     */
    private ArrayList<LorlatecFinanceEntity> entities;

    /**
     * Created in onCreate; onStart recreates it if it is null.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lorlatec_finance);
        StatusBarUtils.setStatusBar(this);
        loadingDialog=new LoadingDialog(this);
        // Any exception from setup or loading is printed, and the screen stays as far as it got.
        try {
            initViews();
            loadData();
            requestData(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initViews() {
        TextView textView_titleBarTitle = getViewById(R.id.textView_titleBarTitle);
        if (getIntent().hasExtra("title")) {
            textView_titleBarTitle.setText(getIntent().getStringExtra("title"));
        }else textView_titleBarTitle.setText(R.string.lorlatec_finance);
        getViewById(R.id.imageButton_titleBarLeft).setOnClickListener(this);

        refreshGridView = getViewById(R.id.refreshListViewLorlatecFinanceList);
        gridView=refreshGridView.getRefreshableView();
        // A transparent selector hides the grid's press highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setNumColumns(3);
        gridView.setOnItemClickListener(this);
        initRefresh();

        entities = new ArrayList<>();
        adapter = new LorlatecFinanceAdapter(this, entities);
        gridView.setAdapter(adapter);
    }

    /**
     * Needs entities and adapter from initViews. Only a cached status of "200" is used; a null or
     * empty data list keeps the current entries but still notifies the adapter. Errors are caught
     * inside the body, so the declared exception is not thrown from here.
     */
    public void loadData() throws Exception {
        try {
            LorlatecFinanceResponseEntity responseEntity = dataCache.getCachedResponse();//获取缓存数据
            if (responseEntity != null && "200".equals(responseEntity.getStatus())) {
                if (responseEntity.getData()!=null && responseEntity.getData().size()>0){
                    entities.clear();
                    entities.addAll(responseEntity.getData());
                }
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestData(final boolean showLoading) {
        // When offline, the refresh indicator is closed and a toast is shown without making any
        // request.
        if (!NetworkUtils2.isConnected(this)) {
            refreshGridView.onRefreshComplete();
            ToastUtils.show(this, R.string.network_is_disabled);
            return;
        }

        RequestParams params = HttpUtils.buildParams(this);
        HttpUtils.request(this, UrlData.URL_HQ_SQJR,params, new AsyncHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
                // Only the first load shows the dialog; pull-to-refresh passes false because its
                // own indicator is already visible.
                if (showLoading) {
                    if (loadingDialog==null) {
                        loadingDialog=new LoadingDialog(LorlatecFinanceActivity.this);
                    }
                    loadingDialog.show();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    LorlatecFinanceResponseEntity responseEntity=LorlatecFinanceResponseEntity.getIntance(content);
                    if (responseEntity!=null && "200".equals(responseEntity.getStatus())){
                        // Empty data keeps the existing entries, yet the raw reply is still cached
                        // below.
                        if (responseEntity.getData()!=null && responseEntity.getData().size()>0){
                            entities.clear();
                            entities.addAll(responseEntity.getData());
                        }
                        adapter.notifyDataSetChanged();
                        // The raw response string is cached so that the next loadData can show it
                        // before the network answers.
                        dataCache.saveResponse(content);
                    }else if (responseEntity!=null) {
                        ToastUtils.showText(LorlatecFinanceActivity.this,responseEntity.getMsg());
                    }else {
                        ToastUtils.show(LorlatecFinanceActivity.this, R.string.get_data_failure);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFinish() {
                super.onFinish();
                refreshGridView.onRefreshComplete();
                if (loadingDialog!=null && loadingDialog.isShowing())loadingDialog.dismiss();
            }
        });

    }

    private void initRefresh() {
        refreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {

                if (!NetworkUtils2.isConnected(LorlatecFinanceActivity.this)) {
                    ToastUtils.show(LorlatecFinanceActivity.this, R.string.network_is_disabled);
                    // onRefreshComplete is posted so it runs after onRefresh returns, not inside
                    // it.
                    refreshView.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshGridView.onRefreshComplete();
                        }
                    });
                } else {
                    // A network refresh reloads without the dialog.
                    requestData(false);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The grid position indexes entities directly; a bad index is caught and printed.
            LorlatecFinanceEntity entity=entities.get(position);
            Intent intent=new Intent(this, CommonWebViewActivity2.class);
            intent.putExtra("isHidePanel",true);
            intent.putExtra("webIntentEntity",new WebIntentEntity(entity.getUrl(),entity.getTitle()));
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
