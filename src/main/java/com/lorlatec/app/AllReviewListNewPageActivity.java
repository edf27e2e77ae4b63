/*
 * Shows a paged list of reviews for one item, identified by the intent's id and rvtype extras, and
 * lets a signed-in user reply to other people's reviews or delete their own. loadReviews fetches
 * one page at a time, sending pageIndex as curpage. appendReviews adds each non-empty page to the
 * reviews list the adapter shares and then advances pageIndex. Setting pageIndex back to 0, on
 * pull-to-refresh or after a successful submit, makes the next non-empty page replace the list. An
 * item click sets replyMode and selectedReview, and the commit button later passes them to
 * submitReview. reviewCount tracks additions and deletions and is returned to the caller when the
 * title-bar back button is pressed.
 */
package com.lorlatec.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;
import com.lorlatec.adapter.ReviewListAdapter;
import com.lorlatec.entity.AllReviewListResponseEntity;
import com.lorlatec.entity.AllReviewListResponseEntity.NotificationReview;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.NotificationReviewResponseEntity;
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

/**
 * All Review List of Notification detail Page
 */
public class AllReviewListNewPageActivity extends Activity implements OnClickListener, OnItemClickListener {

    /**
     * Page number sent as curpage; it starts at 0, goes up by one only after a non-empty page is
     * appended, and is reset to 0 to reload from the first page.
     */
    private int pageIndex = 0;
    /**
     * True from a list request's onStart to its onFinish; the scroll listener checks it so that
     * reaching the bottom does not start a second page request at the same time.
     */
    private boolean isLoading;

    private String sourceId;// 唯一标识
    private String rvType;// inform等类型

    /**
     * Supplies the eid sent with list and submit requests and the mid used both in submissions and
     * to recognise the user's own reviews.
     */
    private MyPreference preference;

    // view components
    private PullToRefreshListView refreshListView;
    /**
     * The inner ListView of refreshListView; the footer, adapter, item clicks and scroll tracking
     * are all attached to it rather than to the pull-to-refresh wrapper.
     */
    private ListView listView;

    /**
     * Full-page loading indicator, shown on create and during submits and hidden when a request
     * finishes or fails.
     */
    private LinearLayout loadingLayout;

    private ReviewListAdapter reviewAdapter;
    /**
     * The same instance backs the adapter; appendReviews and deleteReview change it in place and
     * then call notifyDataSetChanged.
     */
    private ArrayList<NotificationReview> reviews;
    /**
     * The last values reported by onScroll, plus the top offset of the first child when scrolling
     * stops; appendReviews uses firstVisibleItem and scrollOffset to restore the position after
     * new data arrives.
     */
    private int firstVisibleItem, visibleCount, totalCount, scrollOffset;

    // 底部加载框
    private ProgressBar footerProgress;
    /**
     * 0 sends plain text, and 1 prefixes the nickname of selectedReview in submitReview.
     */
    private int replyMode;// 回复模式： 直接回复 或者 回复某人
    private NotificationReview selectedReview;// 即将被操作的评论（删除 or 回复）
    private EditText replyInput;

    // 保存本activity中 评论 数量的变化 传出至 详情页
    private int reviewCount;
    // dialog
    private ConfirmDialog dialog;

	/* ---------------------------------------- activity --------------------------------------- */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_list_new);
        StatusBarUtils.setStatusBar(this);
        // Extras are read before initViews because the adapter is built with rvType, and
        // loadReviews needs sourceId.
        loadIntentExtras();
        initViews();
        // Stays visible until the first list request finishes or fails.
        loadingLayout.setVisibility(View.VISIBLE);
        preference = MyPreference.getInstance(this);
        loadReviews();
    }

    /**
     * Load extras from intent
     */
    private void loadIntentExtras() {
        sourceId = getIntent().getStringExtra("id");
        rvType = getIntent().getStringExtra("rvtype");
        preference = MyPreference.getInstance(this);
        // The count arrives as a string. When present it seeds reviewCount, so "5" gives 5, and a
        // non-numeric value makes Integer.valueOf throw NumberFormatException.
        String count = getIntent().getStringExtra("totalReviewCount");
        if (count != null) {
            reviewCount = Integer.valueOf(count);
        }
    }

    /**
     * The unchecked generic cast lets call sites assign the result to their declared view type; a
     * mismatched type fails with ClassCastException at the assignment.
     */
    public <V extends View> V findView(int id) {
        return (V) findViewById(id);
    }

    /**
     * Find views by id
     */
    private void initViews() {
        replyInput = findView(R.id.editext_review_reply_list);
        ((TextView) findView(R.id.editext_review_commit_list)).setOnClickListener(this);
        // 标题栏
        ((ImageButton) findView(R.id.imageButton_titleBarLeft)).setOnClickListener(this);
        TextView titleView = findView(R.id.textView_titleBarTitle);
        titleView.setText(R.string.title_review_list);

        loadingLayout = findView(R.id.linearLayout_loading);
        refreshListView = findView(R.id.refreshViewReviewList);
        setupRefreshListener();

        listView = refreshListView.getRefreshableView();
        // The footer is inflated without a parent and added before setAdapter. Its progress bar
        // shows while the next page loads.
        View view = LayoutInflater.from(this).inflate(R.layout.footer_loading_layout, null);
        footerProgress = (ProgressBar) view.findViewById(R.id.footer_load_pb);
        listView.addFooterView(view);

        // Handed to the adapter as is, so later changes appear after notifyDataSetChanged without
        // building a new adapter.
        reviews = new ArrayList();
        reviewAdapter = new ReviewListAdapter(this, reviews, rvType);
        listView.setAdapter(reviewAdapter);
        listView.setOnItemClickListener(this);

        setupScrollListener();
    }

    /**
     * 监听listview滑动动作
     */
    private void setupScrollListener() {
        listView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        // 上下滑动动作结束
                        ViewGroup headerView = (ViewGroup) listView.getChildAt(0);
                        if (headerView != null) {
                            scrollOffset = headerView.getTop();
                        }

                        // When the last adapter position, which includes the footer row, is
                        // visible, the next page loads unless a pull-to-refresh or another page
                        // request is already running.
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            if (!refreshListView.isRefreshing() && !isLoading) {
                                // 最后一行 且不是下拉刷新
                                footerProgress.setVisibility(View.VISIBLE);
                                loadReviews();
                            }
                        }
                        // When every item fits on screen the loading layout is hidden; otherwise
                        // the footer spinner is shown.
                        if (visibleCount == totalCount) {
                            loadingLayout.setVisibility(View.GONE);
                        } else {
                            footerProgress.setVisibility(View.VISIBLE);
                        }
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only caches the values; all the work happens when scrolling goes idle.
                AllReviewListNewPageActivity.this.visibleCount = visibleItemCount;
                AllReviewListNewPageActivity.this.totalCount = totalItemCount;
                AllReviewListNewPageActivity.this.firstVisibleItem = firstVisibleItem;
            }
        });
    }


    /**
     * pulltorefresh listener of refresh listview
     */
    private void setupRefreshListener() {
        refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Reset before loading so that appendReviews clears the old rows when the first
                // page comes back.
                pageIndex = 0;
                // 下拉刷新
                loadReviews();
                // 无网络时直接结束刷新
                if (!NetworkUtils2.isNetworkAvailable(AllReviewListNewPageActivity.this)) {
                    // With no network the refresh is ended here, posted to the view's queue so
                    // onRefreshComplete runs after onRefresh has returned.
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
            // Returns result code 1 with the updated reviewCount before closing.
            case R.id.imageButton_titleBarLeft:
                Intent intent = new Intent();
                intent.putExtra("reviewCount", reviewCount);
                setResult(1, intent);
                finish();
                break;
            case R.id.textView_titleBarRight:
                // Opens the separate review composer with reviewOrReply 0 and rvtype fixed to
                // inform; its result comes back under request code 0.
                Intent intentReview = new Intent(this, NotificationReviewActivity.class);
                intentReview.putExtra("reviewOrReply", 0);
                intentReview.putExtra("rvtype", "inform");
                intentReview.putExtra("cid", sourceId);
                startActivityForResult(intentReview, 0);
                break;
            case R.id.editext_review_commit_list://提交文本框内一条评论
                //点击评论列表评论按钮
                if (replyInput.getText().length() == 0) {
                    ToastUtils.show(getApplicationContext(), "请输入回复内容！");
                } else {
                    // selectedReview is the item clicked last and may be null; submitReview uses
                    // it only when replyMode is 1.
                    submitReview(selectedReview);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are handled only when LoginUtil.needLogin returns false.
        if (!LoginUtil.needLogin(this)) {
            ListView listView = (ListView) parent;
            if (listView != null) {
                // getItemAtPosition on the ListView accounts for header and footer rows. A click
                // on the footer yields a null item, which is still stored in selectedReview, so a
                // later submit goes out as plain text.
                NotificationReview item = (NotificationReview) listView.getItemAtPosition(position);
                this.selectedReview = item;
                if (item != null) {
                    // The review's mid is compared as a string with the stored mid. A match opens
                    // the delete dialog, and any other review starts a reply.
                    if (item.getMid().equals(preference.getMid() + "")) {
                        // 自己的评论：确认删除
                        replyMode = 0;
                        replyInput.setText("");
                        replyInput.setHint("说两句，评论一下");
                        confirmDelete(item);
                    } else {
                        replyMode = 1;
                        replyInput.setHint("回复" + item.getNickname());
                        // The input is made focusable and focused before showSoftInput, which
                        // opens the keyboard only for a focused view.
                        replyInput.setFocusable(true);
                        replyInput.setFocusableInTouchMode(true);
                        replyInput.requestFocus();
                        InputMethodManager imm = (InputMethodManager) replyInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(replyInput, 0);
                    }
                }
            }
        }

    }

    /* ---------------------------------------- data --------------------------------------- */

    /**
     * Load reviews from server
     */
    private void loadReviews() {
        // Without an id from the intent no list request is sent, and the list stays empty.
        if (sourceId == null) {
            return;
        }
        // 加载数据
        RequestParams params = HttpUtils.getRequestParams(this);
        params.put("eid", "" + preference.getEid());
        params.put("rvtype", rvType);
        params.put("cid", sourceId);

        // pageIndex goes on the URL as curpage, separate from the params.
        HttpUtils.sendRequest(this, UrlData.ALL_REVIEW_LIST_URL + "?curpage=" + pageIndex, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                AllReviewListResponseEntity response = AllReviewListResponseEntity.getInstance(content);
                // A null parse result is ignored. A missing list means no more items, with a
                // different toast depending on whether anything has been loaded yet.
                if (response != null) {
                    if (response.getList() != null) {
                        AllReviewListNewPageActivity.this.appendReviews(response.getList());
                    } else {
                        if (reviews.isEmpty()) {
                            ToastUtils.show(AllReviewListNewPageActivity.this, R.string.tip_no_review);
                        } else {
                            ToastUtils.show(AllReviewListNewPageActivity.this, "没有更多评论了");
                        }
                        footerProgress.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // The failure and finish callbacks both reset the refresh header, loading layout
                // and footer, so the UI settles after either one.
                if (refreshListView.isRefreshing())
                    refreshListView.onRefreshComplete();
                if (loadingLayout.getVisibility() == View.VISIBLE)
                    loadingLayout.setVisibility(View.GONE);
                footerProgress.setVisibility(View.GONE);
            }

            @Override
            public void onStart() {
                super.onStart();
                isLoading = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Cleared here so the scroll listener may request the next page again.
                isLoading = false;
                if (refreshListView.isRefreshing())
                    refreshListView.onRefreshComplete();
                if (loadingLayout.getVisibility() == View.VISIBLE)
                    loadingLayout.setVisibility(View.GONE);
                footerProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Append data of reviews from server
     */
    private void appendReviews(ArrayList<NotificationReview> appendReviews) {
        // An empty page clears nothing, even on a refresh, so the rows already shown stay visible.
        if (appendReviews == null || appendReviews.isEmpty()) {
            ToastUtils.show(AllReviewListNewPageActivity.this, "没有更多评论了");
            footerProgress.setVisibility(View.GONE);
        } else {
            // Only a page-0 response replaces the list. For example, after two pages pageIndex is
            // 2; a refresh sets it to 0, the fresh page clears the old rows and is added, and
            // pageIndex ends at 1.
            if (pageIndex == 0) {
                // clear datas while reload
                reviews.clear();
            }
            reviews.addAll(appendReviews);
            pageIndex += 1;
            reviewAdapter.notifyDataSetChanged();
            // Restores the first visible row and its pixel offset saved at the last idle scroll,
            // so adding rows does not make the list jump.
            listView.setSelectionFromTop(firstVisibleItem, scrollOffset);
        }
    }

    /*
     * 增加数据（增加/回复评论）
     */
    public void submitReview(NotificationReview review) {
        // Only created here, not shown; the instance is shared with confirmDelete.
        if (dialog == null) {
            dialog = new ConfirmDialog(this);
        }

        RequestParams params = HttpUtils.getRequestParams(this);
        params.put("eid", "" + preference.getEid());
        params.put("mid", "" + preference.getMid());
        params.put("rvtype", rvType);
        params.put("cid", sourceId);

        // In reply mode the reply_prefix text, with * replaced by the target's nickname, goes
        // before the typed text. If the prefix were "@*: " and the nickname Ann, the content would
        // be "@Ann: " followed by the input.
        if (replyMode == 1 && review != null) {
            String reviewReplyPrefix = review.getNickname();
            reviewReplyPrefix = getResources().getString(R.string.reply_prefix).replace("*", reviewReplyPrefix);
            params.put("content", reviewReplyPrefix + replyInput.getText().toString());
        } else if (replyMode == 0 || replyMode == 1) {
            params.put("content", replyInput.getText().toString());
        }

        HttpUtils.sendRequest(this, UrlData.ALL_REVIEW_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                NotificationReviewResponseEntity response = NotificationReviewResponseEntity.getInstance(content);
                handleSubmitResult(response);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading layout covers the page for the whole submit, and both failure and
                // finish hide it.
                loadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /*
     * dialog -> confirmDelete -> delete
     */
    public void confirmDelete(final NotificationReview review) {
        if (dialog == null) {
            dialog = new ConfirmDialog(this);
        }
        // The dialog is reused, so each call binds the positive button to the newest review; only
        // that button triggers a delete.
        dialog.setTitle(R.string.title_tip);
        dialog.setMessage("删除评论？");
        dialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                //dialog sure callback
                deleteReview(review);
            }
        });
        dialog.create().show();
    }

    /**
     * if self_review clicked, do delete data of reviews
     * @param review 所删除的评论
     */
    protected void deleteReview(final NotificationReview review) {
        RequestParams params = HttpUtils.getRequestParams(this);
        // Names the review by its id and the parent item by rvtype and cid; unlike the other
        // requests, no eid or mid is added.
        params.put("id", review.getId());
        params.put("rvtype", rvType);
        params.put("cid", sourceId);

        HttpUtils.sendRequest(this, UrlData.NOTIFICATION_DELETE_REVIEW_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MessageResponseEntity response = MessageResponseEntity.getInstance(content);
                if (response != null) {
                    // Status "0" means success. The review is removed by an equals lookup,
                    // reviewCount drops by one and the list refreshes, and the server message is
                    // shown for any status.
                    if ("0".equals(response.getStatus())) {
                        if (reviews.contains(review)) {
                            reviews.remove(review);
                        }
                        reviewCount = reviewCount - 1;
                        reviewAdapter.notifyDataSetChanged();
                    }
                    ToastUtils.show(AllReviewListNewPageActivity.this, response.getMsg());
                }
            }
        });
    }

    /*
     * handle submit response data
     */
    private void handleSubmitResult(NotificationReviewResponseEntity response) {
        // A null response does nothing.
        if (response != null) {
            String returnValue = response.getStatus();
            if ("0".equals(returnValue)) {// 提交成功
                // Read before replyMode is reset, because the score broadcast below fires only for
                // replies.
                boolean wasReply = replyMode == 1;
                //回复模式置零
                replyMode = 0;
                replyInput.setText("");
                replyInput.setHint("说两句，评论一下");
                //关闭输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard, which hides it while it is still open after typing.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                ToastUtils.show(AllReviewListNewPageActivity.this, response.getMsg());
                Intent intent = new Intent();
                intent.putExtra("successReview", "successReview");
                // Result code 0 with a marker extra; a later back press through onClick replaces
                // it with code 1.
                setResult(0, intent);

                if (response.getScore() != null && wasReply) {
                    Intent addScoreIntent = new Intent();
                    addScoreIntent.putExtra("score", response.getScore());
                    // Broadcasts the awarded score under this action to any registered receiver,
                    // then shows the amount in a toast.
                    addScoreIntent.setAction("com.estate.add.score");
                    sendBroadcast(addScoreIntent);

                    ToastUtils.show(this, "增加" + response.getScore() + "积分");

                }

                // Reloads from page 0 so the new review appears, and counts it in reviewCount for
                // the caller.
                pageIndex = 0;
                loadReviews();
                reviewCount++;
            } else if ("401".equals(returnValue)) {
                ToastUtils.show(AllReviewListNewPageActivity.this, response.getMsg());
            } else if ("402".equals(returnValue)) {
                ToastUtils.show(AllReviewListNewPageActivity.this, response.getMsg());
            }
        }
    }

}
