/*
 * Shows the signed-in member's own posts in a pull-to-refresh list, loaded by an HTTP POST that
 * sends the member id and a page index. onCreate binds the views, adds a footer holding a hidden
 * progress bar, registers the refresh listener and starts the first load. Every load goes through
 * loadPosts, whose response handler hands the result to showPosts or to showNoData. Those two
 * methods read the shared flags firstPage and refreshing to decide whether to replace the rows or
 * append to them. The blocking loading dialog is shown only while firstPage is still true; a pull
 * refresh clears that flag, so later loads rely on the list's own refresh indicator.
 */
package com.lorlatec.app.myPosts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.neighbor.entity.CircleResponseEntity;
import com.lorlatec.app.neighbor.entity.PostEntity;
import com.lorlatec.app.order.adapter.PostListAdapter;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 我的发帖
 */
public class MyPostsActivity extends BaseActivity {

    // 帖子列表
    private ListView listView;
    // 帖子列表属性
    private ArrayList<PostEntity> postList;
    private PostListAdapter postAdapter;
    private ProgressBar footerProgressBar;
    @BindView(R.id.imageButton_titleBarLeft)
    ImageButton imageButtonTitleBarLeft;
    @BindView(R.id.textView_titleBarTitle)
    TextView textViewTitleBarTitle;
    @BindView(R.id.refreshListView_circle)
    PullToRefreshListView refreshView;
    private int savedOffset;
    /**
     * showNoData reads this as the pixel offset for setSelectionFromTop; nothing in this class
     * assigns it, so it holds 0.
     */
    private int topOffset;
    // 通讯相关
    private int pageIndex = 0;
    /**
     * Stays true until the first pull refresh. While true, onStart shows the loading dialog and
     * showPosts builds a new adapter instead of notifying the old one.
     */
    private boolean firstPage = true;
    /**
     * Set on the first pull refresh and not reset anywhere in this class. From then on, every
     * result clears the list before adding rows, and every empty result replaces the adapter.
     */
    private boolean refreshing = false;
    /**
     * Created lazily in onStart the first time a load runs with firstPage set.
     */
    private LoadingDialog loadingDialog;
    // 没有更多数据了
    private boolean noMoreData = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_posts);
        StatusBarUtils.apply(this);
        //绑定黄油刀
        ButterKnife.bind(this);
        // 初始化下拉刷新列表
        initViews();
        // initViews must run first, because the refresh listener and loadPosts' callbacks use
        // listView and footerProgressBar, which it assigns.
        initRefresh();
        loadPosts();
    }

    @Override
    @OnClick({R.id.imageButton_titleBarLeft})
    public void onClick(View v) {
        switch (v.getId()) {
            //返回按钮
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {

        textViewTitleBarTitle.setText(R.string.home_my_posts);

        // Looks up the same id that ButterKnife already bound. The ListView inside it is what
        // receives the footer and the adapter.
        refreshView = findView(R.id.refreshListView_circle);
        listView = refreshView.getRefreshableView();
        listView.setSelected(true);
        View footer = LayoutInflater.from(context).inflate(R.layout.footer_loading_layout, null);
        footerProgressBar = (ProgressBar) footer.findViewById(R.id.footer_load_pb);
        footerProgressBar.setVisibility(View.GONE);
        // 添加loading布局
        listView.addFooterView(footer);
    }

    /**
     * 初始化添加刷新监听
     */
    private void initRefresh() {
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            // 下拉刷新接口回调
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull refresh restarts at page 0. Clearing firstPage keeps the dialog hidden,
                // because the pull indicator is already visible. Setting refreshing makes the
                // result replace the rows instead of being appended.
                pageIndex = 0;
                firstPage = false;
                refreshing = true;
                // 数据加载
                loadPosts();
            }
        });

    }

    /**
     * 数据加载
     */
    private void loadPosts() {
        RequestParams params = HttpUtils.createParams(context);
        // Both values are sent as strings, built by concatenating with "".
        params.put("mid", "" + preferences.getMemberId());
        params.put("page", "" + pageIndex);
        HttpUtils.post(context, UrlData.URL_MY_POSTS, params,
                new AsyncHttpResponseHandler() {

                    // 请求失败，恢复页面状态
                    @Override
                    public void onFailure(Throwable error, String content) {
                        // onFinish repeats this cleanup after a completed request, so these steps
                        // run again harmlessly.
                        super.onFailure(error, content);
                        footerProgressBar.setVisibility(View.GONE);
                        if (refreshView.isRefreshing()) {
                            refreshView.onRefreshComplete();
                        }
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (firstPage) {
                            if (loadingDialog == null) {
                                loadingDialog = new LoadingDialog(MyPostsActivity.this);
                            }
                            if (!loadingDialog.isShowing()) {
                                loadingDialog.show();
                            }
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        try {
                            CircleResponseEntity entity = CircleResponseEntity
                                    .getInstance(response);
                            // Only a parsed entity whose status is "0" counts as success. Any
                            // other status reaches showNoData through showPosts(null).
                            if (entity != null
                                    && "0".equals(entity.getStatus())) {
                                ArrayList<PostEntity> data = entity
                                        .getList();
                                // A null or empty list takes the no-data path. The two later
                                // branches both call showNoData.
                                if (data != null && !data.isEmpty()) {
                                    showPosts(data);
                                } else if (data == null || data.isEmpty()) {
                                    showNoData();
                                } else {
                                    showNoData();
                                }
                            } else {
                                showPosts(null);
                            }

                        } catch (Exception e) {
                            // A response that fails to parse is treated like an empty result.
                            e.printStackTrace();
                            showNoData();
                        }
                    }

                    // 加载结束
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        footerProgressBar.setVisibility(View.GONE);
                        if (refreshView.isRefreshing()) {
                            refreshView.onRefreshComplete();
                        }

                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 页面显示结果为空数据
     */
    private void showNoData() {
        // 首页无数据显示
        if (firstPage || refreshing) {
            // On the first page or a refresh the list is replaced by an empty adapter, so earlier
            // rows disappear. On later pages the rows stay and only a toast is shown.
            noMoreData = true;
            postList = new ArrayList<PostEntity>();
            postAdapter = new PostListAdapter(this, postList, null);
            listView.setAdapter(postAdapter);
            listView.setSelectionFromTop(1, topOffset);
            // 隐藏loading布局
            footerProgressBar.setVisibility(View.GONE);
        } else {
            ToastUtils.show(context, "没有更多数据了");
        }
    }

    /**
     * 页面显示结果
     */
    private void showPosts(ArrayList<PostEntity> data) {
        // Rows are handled in three ways. They are appended when neither flag is set, replace the
        // old rows on the first page or a refresh, and go to a fresh list on the very first call.
        // For example, an initial load of 10 posts builds a list of 10 with a new adapter. A later
        // refresh returning 8 posts clears the list, adds 8, and, with firstPage now false, only
        // notifies the existing adapter.
        if (data == null) {
            showNoData();
        } else {
            noMoreData = false;
            if (postList == null) {
                postList = new ArrayList<PostEntity>();
            } else if (firstPage || refreshing) {
                postList.clear();
            }

            postList.addAll(data);

            if (firstPage) {
                // 初始化条目布局
                postAdapter = new PostListAdapter(context, postList, null);
                listView.setAdapter(postAdapter);
            } else {
                if (postAdapter == null) {
                    postAdapter = new PostListAdapter(context, postList, null);
                    listView.setAdapter(postAdapter);
                } else {
                    // The existing adapter was constructed with this same postList object, which
                    // was just cleared or appended to.
                    postAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
