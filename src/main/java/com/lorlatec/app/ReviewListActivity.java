/*
 * Shows a paged list of reviews for the target passed in the "id" extra, fetched over HTTP with
 * the page number in a curpage query parameter. The reviews list backs the adapter and is changed
 * in place. pageIndex ties the flow together: pull-to-refresh sets it to 1, an idle scroll onto
 * the footer asks for the current value, and appendReviews clears the list for page 1 and moves to
 * the next page after each non-empty response. Tapping your own review offers deletion; tapping
 * anyone else's offers a reply. Reply and new-review screens are opened for a result, and a
 * "successReview" result reloads page 1. The back button hands the running reviewCount to the
 * caller.
 */
package com.lorlatec.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;
import com.lorlatec.adapter.ReviewAdapter;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.NotificationReviewListResponseEntity;
import com.lorlatec.entity.NotificationReviewListResponseEntity.NotificationReview;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.LoginUtil;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class ReviewListActivity extends Activity implements OnClickListener, OnItemClickListener {

    /**
     * Shared with the adapter. Code edits it in place and then calls notifyDataSetChanged, so it
     * must never be replaced by a new list.
     */
    private ArrayList<NotificationReview> reviews;
    
    private ReviewAdapter adapter;
    
    /**
     * Page that the next request asks for. When it is 1, the arriving page replaces the list
     * instead of being appended.
     */
    private int pageIndex = 1;
    
    private LinearLayout loadingLayout;
    
    private ProgressBar footerProgress;
    
    private PullToRefreshListView refreshListView;
    
    private ListView listView;
    
    /**
     * targetId comes from the "id" extra. loadReviews does nothing while it is null.
     */
    private String targetId, reviewType;
    
    private ConfirmDialog tipDialog;
    
    /**
     * Starts from the "totalReviewCount" extra, or 0 when that extra is absent. It goes up by one
     * after a successful new review, down by one after a delete, and is returned to the caller
     * when the back button is pressed.
     */
    private int reviewCount;
    
    /**
     * Latest values reported by onScroll. They are read when scrolling goes idle and when
     * appendReviews restores the scroll position.
     */
    private int visibleItemCount, totalItemCount, firstVisibleItem;
    
    // 保存ListView的offset
    private int listTopOffset;
    
    /**
     * Supplies the eid for list requests and the member id used to decide who owns a review.
     */
    private MyPreference preference;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_list);
        
        StatusBarUtils.init(this);
        initViews();
        // Must run before loadReviews, which needs targetId, reviewType and preference.
        readIntentExtras();
        
        // This loading overlay stays visible until the request's onFinish or onFailure hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        preference = MyPreference.getInstance(this);
        
        loadReviews();
    }

    /**
     * 获取参数
     */
    private void readIntentExtras() {
        targetId = getIntent().getStringExtra("id");
        reviewType = getIntent().getStringExtra("rvtype");
        preference = MyPreference.getInstance(this);
        // Integer.valueOf throws NumberFormatException if the extra is present but not numeric.
        String commentCount = getIntent().getStringExtra("totalReviewCount");
        if(commentCount!=null)
        reviewCount = Integer.valueOf(commentCount);
    }
    
    /**
     * The generic return type lets each assignment infer the view class without a cast. A wrong
     * type fails with ClassCastException at the assignment.
     */
    public <V extends View> V findView(int id) {
        return findViewById(id);
    }

    private void initViews() {
        
        // 标题栏
        TextView rightTextView = findView(R.id.textView_titleBarRight);
        rightTextView.setText(R.string.title_review);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(this);
        ImageButton backBtn = findView(R.id.imageButton_titleBarLeft);
        backBtn.setOnClickListener(this);
        TextView titleTextTextView = findView(R.id.textView_titleBarTitle);
        titleTextTextView.setText(R.string.title_review_list);
        
        loadingLayout = findView(R.id.linearLayout_loading);
        
        // 评论列表
        refreshListView = findView(R.id.refreshViewReviewList);
        // 绑定事件
        bindRefreshListener();
        // Later calls work on the inner ListView that the pull-to-refresh wrapper hosts.
        listView = refreshListView.getRefreshableView();
        
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_loading_layout, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_load_pb);
        // The footer is added before setAdapter; on older Android versions, addFooterView after
        // setAdapter throws.
        listView.addFooterView(footerView);
        reviews = new ArrayList<NotificationReview>();
        adapter = new ReviewAdapter(this, reviews);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        
        // 绑定滚动事件
        bindScrollListener();
    }

    private void bindScrollListener() {
        listView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only reacts once scrolling comes to rest.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    // 保存ListView的偏移
                    ViewGroup itemView = (ViewGroup) listView.getChildAt(0);
                    if (itemView != null) {
                        listTopOffset = itemView.getTop();
                    }
                    
                    // 滚动到最后一个itemView时加载下一页评论
                    if (view.getLastVisiblePosition() == view.getCount() - 1 
                            && !refreshListView.isRefreshing()) {
                        footerProgress.setVisibility(View.VISIBLE);
                        loadReviews();
                    }
                    // If every row fits on screen, the loading overlay is hidden. Otherwise the
                    // footer spinner is shown.
                    if (visibleItemCount == totalItemCount) {
                        loadingLayout.setVisibility(View.GONE);
                    } else {
                        footerProgress.setVisibility(View.VISIBLE);
                    }
                }
            }
            
            @Override
            public void onScroll(AbsListView view, int firstItem, int visibleItem, int totalItem) {
                visibleItemCount = visibleItem;
                totalItemCount = totalItem;
                firstVisibleItem = firstItem;
            }
        });
    }

    private void bindRefreshListener() {
        refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 makes appendReviews clear the old rows when the response
                // arrives.
                pageIndex = 1;
                loadReviews();
                
                if (!NetworkUtils2.isNetworkAvailable(ReviewListActivity.this)) {
                    // Posting the completion makes it run after this refresh callback returns, so
                    // the indicator is not left spinning when offline.
                    refreshView.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                // reviewCount goes back to the caller under RESULT_FIRST_USER.
                Intent data=new Intent();
                data.putExtra("reviewCount", reviewCount);
                setResult(RESULT_FIRST_USER,data);
                finish();
                break;
            
            case R.id.textView_titleBarRight:
                Intent intent = new Intent(ReviewListActivity.this, NotificationReviewActivity.class);
                // 0 means a new review; showReplyDialog sends 1 for a reply. Both use request code
                // 0.
                intent.putExtra("reviewOrReply", 0);
                intent.putExtra("rvtype", "inform");
                intent.putExtra("cid", targetId);
                startActivityForResult(intent, 0);
                break;

            default:
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only signed-in users go on. LoginUtil.needLogin decides this.
        if (!LoginUtil.needLogin(ReviewListActivity.this)) {
            ListView listView = (ListView) adapterView;
            if (listView != null) {
                // The footer was added without a data object, so its position gives null and is
                // skipped.
                Object item = listView.getItemAtPosition(position);
                if (item != null) {
                    final NotificationReview review = (NotificationReview) item;
                    // 判断这条评论数否属于自己
                    if (review.getMid().equals(preference.getMemberId()+"")) {
                        showDeleteDialog(review);
                    } else {// 回复评论
                        showReplyDialog(review);
                    }
                }
            }
        }
    }
    
    private void loadReviews() {
        if (targetId == null) {
            return;
        }
        // Parameters are eid, rvtype and cid. The page travels in the URL as curpage.
        RequestParams params = HttpUtils.createParams(this);
        params.put("eid", preference.getEid()+"");
        params.put("rvtype", reviewType);
        params.put("cid", targetId);
        HttpUtils.request(this, UrlData.NOTIFICATION_REVIEW_LIST_URL+"?curpage="+pageIndex, params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                NotificationReviewListResponseEntity response = NotificationReviewListResponseEntity.getInstance(content);
                // An unparseable response just returns. onFinish still clears the refresh, loading
                // and footer indicators.
                if (response == null) {
                    return;
                }
                ArrayList<NotificationReview> revList = response.getRevList();
                // A null list means no more pages. The toast shows the no-review tip if nothing is
                // listed yet, and otherwise says there are no more reviews.
                if(revList!=null){
                    appendReviews(revList);
                } else {
                    if (reviews.isEmpty()) {
                        ToastUtils.showRes(ReviewListActivity.this, R.string.tip_no_review);
                    } else {
                        ToastUtils.showText(ReviewListActivity.this, "没有更多评论了");
                    }
                    footerProgress.setVisibility(View.GONE);
                }
    
            }
            
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (refreshListView.isRefreshing()) {
                    refreshListView.onRefreshComplete();
                }
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingLayout.setVisibility(View.GONE);
                }
                footerProgress.setVisibility(View.GONE);
            }
            
            @Override
            public void onFinish() {
                super.onFinish();
                if (refreshListView.isRefreshing()) {
                    refreshListView.onRefreshComplete();
                }
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingLayout.setVisibility(View.GONE);
                }
                footerProgress.setVisibility(View.GONE);
            }
        });
    }

    private void appendReviews(ArrayList<NotificationReview> items) { 
        // An empty page is treated the same way as a null list from the server: a no-more toast,
        // and pageIndex stays unchanged.
        if(items==null||items.isEmpty()){
            ToastUtils.showText(ReviewListActivity.this, "没有更多评论了");
            footerProgress.setVisibility(View.GONE);
            return ;
        }
        // Example: page 1 returns 10 items. The list is cleared, 10 rows are added, and pageIndex
        // becomes 2, so the next scroll to the footer requests curpage=2.
        if (pageIndex == 1) {
            reviews.clear();
        }
        reviews.addAll(items);
        pageIndex += 1;
        adapter.notifyDataSetChanged();
        // Puts the view back at the row and offset saved from the last scroll, so appended rows do
        // not jump the view.
        listView.setSelectionFromTop(firstVisibleItem, listTopOffset);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no result data, the method returns before calling super.
        if (data==null) {
            return ;
        }
        // Switches on resultCode, not requestCode. 0 is the numeric value of RESULT_CANCELED.
        switch (resultCode) {
        case 0:
            String result=data.getStringExtra("successReview");
            // Only the exact marker "successReview" triggers a reload from page 1 and raises the
            // count.
            if (result!=null&&"successReview".equals(result)) {
                pageIndex=1;
                loadReviews();
                reviewCount=reviewCount+1;
            }
            break;

        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    // 回复评论
    public void showReplyDialog(final NotificationReview review) {
        // One dialog is reused across taps. Each call replaces its title, message and
        // positive-button action.
        if (tipDialog == null) {
            tipDialog = new ConfirmDialog(this);
        }
        tipDialog.setTitle(R.string.title_tip);
        tipDialog.setMessage("回复评论？");
        tipDialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(ReviewListActivity.this, NotificationReviewActivity.class);
                intent.putExtra("reviewOrReply", 1);
                intent.putExtra("rvtype", "inform");
                intent.putExtra("cid", targetId);
                // The reply screen gets the target review's nickname alongside the same type and
                // target id as a new review.
                intent.putExtra("nickname", review.getNickname());
                startActivityForResult(intent, 0);
            }
        });
        tipDialog.create().show();
        
    }

    // 删除评论
    public void showDeleteDialog(final NotificationReview review) {
        if (tipDialog == null) {
            tipDialog = new ConfirmDialog(this);
        }
        tipDialog.setTitle(R.string.title_tip);
        tipDialog.setMessage("删除评论？");
        tipDialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteReview(review);
            }
        });
        tipDialog.create().show();
    }
    
    /**
     * Sends the review's id to the delete endpoint. Status "0" removes that exact instance from
     * the shared list and lowers reviewCount. The server message is shown whatever the status.
     */
    protected void deleteReview(final NotificationReview review) {
        RequestParams params = HttpUtils.createParams(this);
        params.put("id", review.getId());
        params.put("rvtype", "inform");
        params.put("cid", targetId);
        HttpUtils.request(this, UrlData.NOTIFICATION_DELETE_REVIEW_URL, params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MessageResponseEntity message = MessageResponseEntity.getInstance(content);
                if (message != null) {
                    if ("0".equals(message.getStatus())) {
                        if (reviews.contains(review)) {
                            reviews.remove(review);
                        }
                        reviewCount-=1;
                        adapter.notifyDataSetChanged();
                    }
                    ToastUtils.showText(ReviewListActivity.this, message.getMsg());
                }
            }
        });
    }
    
}
