/*
 * Shows a paged, pull-to-refresh list of reviews for one content item and lets the user post a
 * comment, reply to someone else's review, or delete their own. onCreate reads the intent extras,
 * builds the views and requests page 0 through loadReviews, whose success handler hands rows to
 * appendReviews. Pull-to-refresh resets pageIndex to 0, and stopping the scroll with the footer in
 * view requests the next page. Tapping a row sets selectedReview and replyMode, which submitReview
 * then reads. A successful submit goes through handleReviewResult, which reloads page 0, and the
 * running reviewCount is returned to the caller when the back button is pressed.
 */
package com.lorlatec.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;
import com.lorlatec.adapter.ReviewListAdapter;
import com.lorlatec.entity.AllReviewListResponseEntity;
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
 * [评论回复列表]
 *
 */
public class AllReviewListNewActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Inner ListView taken from refreshList; it holds the load-more footer and the adapter.
     */
    private ListView listView;
    private PullToRefreshListView refreshList;
    private ReviewListAdapter reviewAdapter;
    /**
     * Backing list shared with reviewAdapter; it is changed in place and the adapter is then
     * notified, so it must never be replaced by a new list.
     */
    private ArrayList<AllReviewListResponseEntity.NotificationReview> reviews;
    private LinearLayout loadingLayout;
    private ProgressBar footerProgress;
    /**
     * Scroll state copied from onScroll and the idle callback, used by appendReviews to restore
     * the scroll position after new rows arrive.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleTop;
    /**
     * Next page to request; page 0 makes appendReviews replace the list instead of appending to
     * it.
     */
    private int pageIndex = 0;
    /**
     * Sent with every request; the value "headline" also makes loadReviews send eid.
     */
    private String reviewType = "";
    // 回复模式：0：评论 1：回复
    private int replyMode;
    // 点击的ItemView
    private AllReviewListResponseEntity.NotificationReview selectedReview;
    private EditText inputEdit;
    private TextView commitButton;
    /**
     * Supplies the current user's eid and mid for requests and for the ownership check in
     * onItemClick.
     */
    private MyPreference preference;
    /**
     * Created lazily and shared by submitReview and confirmDelete.
     */
    private ConfirmDialog dialog;
    /**
     * loadReviews does nothing while this is null, so a missing "id" extra leaves the list empty.
     */
    private String contentId;
    /**
     * "ok" allows one submit; any other value blocks the commit button until the request finishes.
     */
    private String submitState = "ok";
    /**
     * Starts from the "totalReviewCount" extra, goes up by one on each successful submit and down
     * by one on each successful delete.
     */
    private int reviewCount;
    /**
     * True between onStart and onFinish of a list request, so scrolling cannot start a second page
     * load.
     */
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_list_new);
        StatusBarUtils.setStatusBar(this);
        // Extras must be read before initViews, because the adapter is built with reviewType.
        initExtras();
        initViews();
        // Shown before the first load; the list request's onFinish or onFailure hides it again.
        loadingLayout.setVisibility(View.VISIBLE);
        preference = MyPreference.getInstance(this);
        loadReviews();
    }

    private void initExtras() {
        contentId = getIntent().getStringExtra("id");
        reviewType = getIntent().getStringExtra("rvtype");
        preference = MyPreference.getInstance(this);
        String reviewCountStr = getIntent().getStringExtra("totalReviewCount");
        if (reviewCountStr != null) {
            // The extra must be a decimal integer string, for example "12" gives 12; other text
            // makes Integer.valueOf throw NumberFormatException.
            reviewCount = Integer.valueOf(reviewCountStr);
        }
    }

    /**
     * The cast is unchecked, so V is taken from the assignment target, and a view of another type
     * fails with ClassCastException there.
     */
    public <V extends View> V findView(int id) {
        return (V) findViewById(id);
    }

    private void initViews() {
        inputEdit = findView(R.id.editext_review_reply_list);
        commitButton = findView(R.id.editext_review_commit_list);
        commitButton.setOnClickListener(this);
        ((ImageButton) findView(R.id.imageButton_titleBarLeft)).setOnClickListener(this);
        ((TextView) findView(R.id.textView_titleBarTitle)).setText(R.string.title_review_list);
        loadingLayout = findView(R.id.linearLayout_loading);
        refreshList = (PullToRefreshListView) findViewById(R.id.refreshViewReviewList);
        // The refresh listener is attached to the wrapper before the inner ListView is taken out
        // of it.
        setupRefreshListener();
        listView = refreshList.getRefreshableView();
        // load more item
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_loading_layout, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_load_pb);
        // The footer is added before setAdapter, which older ListView versions require for header
        // and footer views.
        listView.addFooterView(footerView);
        reviews = new ArrayList<AllReviewListResponseEntity.NotificationReview>();
        reviewAdapter = new ReviewListAdapter(this, reviews, reviewType);
        listView.setAdapter(reviewAdapter);
        listView.setOnItemClickListener(this);
        setupScrollListener();
    }

    private void setupScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Work is done only once scrolling stops, not on every scroll frame.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The pixel offset of the first visible child is kept so that
                    // setSelectionFromTop can put the list back where it was.
                    ViewGroup viewGroup = (ViewGroup) listView.getChildAt(0);
                    if (viewGroup != null) {
                        firstVisibleTop = viewGroup.getTop();
                    }
                    // getCount includes the footer, so with 10 reviews the count is 11 and a last
                    // visible position of 10 means the footer is on screen.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // load more
                        if (!refreshList.isRefreshing() && !isLoading) {
                            footerProgress.setVisibility(View.VISIBLE);
                            loadReviews();
                        }
                    }
                    // All items are on screen
                    if (visibleItemCount == totalItemCount) {
                        loadingLayout.setVisibility(View.GONE);
                    } else {
                        footerProgress.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                AllReviewListNewActivity.this.visibleItemCount = visibleItemCount;
                AllReviewListNewActivity.this.totalItemCount = totalItemCount;
                AllReviewListNewActivity.this.firstVisibleItem = firstVisibleItem;
            }
        });
    }

    private void setupRefreshListener() {
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarts at page 0 so that the response replaces the current rows.
                pageIndex = 0;
                loadReviews();
                // With no network the request cannot finish normally, so the pull header is reset
                // here, posted to run after the current refresh callback.
                if (!NetworkUtils2.isNetworkAvailable(AllReviewListNewActivity.this)) {
                    refreshView.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshList.onRefreshComplete();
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
                Intent intent1 = new Intent();
                // Result code 1 carries the updated review count back to the caller, replacing any
                // result set earlier by a successful submit.
                intent1.putExtra("reviewCount", reviewCount);
                setResult(1, intent1);
                finish();
                break;
            case R.id.textView_titleBarRight:
                // Opens NotificationReviewActivity for this content with type "inform" and waits
                // for a result with request code 0.
                Intent intent2 = new Intent(this, NotificationReviewActivity.class);
                intent2.putExtra("reviewOrReply", 0);
                intent2.putExtra("rvtype", "inform");
                intent2.putExtra("cid", contentId);
                startActivityForResult(intent2, 0);
                break;
            case R.id.editext_review_commit_list:
                // An empty input only shows a toast; nothing is sent and the gate stays open.
                if (inputEdit.getText().length() == 0) {
                    ToastUtils.show(getApplicationContext(), "请输入回复内容！");
                    return;
                } else {
                    // submitState works as a single-submit gate. It is set to "false" here and
                    // set back to "ok" when the submit request finishes.
                    if (submitState.equals("ok")) {
                        submitState = "false";
                        // selectedReview may still be null when no row was tapped; submitReview
                        // reads it only in reply mode.
                        submitReview(selectedReview);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows react only when LoginUtil.needLogin returns false.
        if (!LoginUtil.needLogin(this)) {
            ListView adapterView = (ListView) parent;
            if (adapterView == null) {
                return;
            }
            // The footer row gives a null item, which falls back to plain comment mode.
            AllReviewListResponseEntity.NotificationReview review =
                    (AllReviewListResponseEntity.NotificationReview) adapterView
                            .getItemAtPosition(position);
            selectedReview = review;
            if (review == null) {
                replyMode = 0;
                inputEdit.setHint("说两句，评论一下");
                return;
            }
            // The author's mid is compared as a string with the logged-in user's mid; a match
            // leads to delete confirmation instead of reply.
            if (review.getMid().equals("" + preference.getMid())) {
                replyMode = 0;
                inputEdit.setText("");
                inputEdit.setHint("说两句，评论一下");
                confirmDelete(review);
            } else {
                // Reply mode makes submitReview prefix the text with the target's nickname.
                replyMode = 1;
                inputEdit.setHint("回复" + review.getNickname());
                inputEdit.setFocusable(true);
                inputEdit.setFocusableInTouchMode(true);
                inputEdit.requestFocus();
                // The field is focused first so that showSoftInput has a focused view to open the
                // keyboard for.
                InputMethodManager imm =
                        (InputMethodManager) inputEdit.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputEdit, 0);
            }
        }
    }

    /**
     * 获取评论列表
     */
    private void loadReviews() {
        if (contentId == null) {
            return;
        }
        RequestParams params = HttpUtils.getRequestParams(this);
        // eid is sent only for the "headline" review type; the other fields are sent for every
        // type.
        if (reviewType.equals("headline")) {
            params.put("eid", "" + preference.getEid());
        }
        params.put("rvtype", reviewType);
        params.put("cid", contentId);
        // The page number is sent as a string, for example "0" for the first page.
        params.put("page", "" + pageIndex);
        HttpUtils.sendRequest(this, UrlData.ALL_REVIEW_LIST_URL, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        AllReviewListResponseEntity entity =
                                AllReviewListResponseEntity.getInstance(content);
                        // An unparseable response gives a null entity and changes nothing here;
                        // onFinish still clears the indicators.
                        if (entity != null) {
                            if (entity.getList() != null) {
                                appendReviews(entity.getList());
                            } else {
                                // A null list on an empty screen means there are no reviews at
                                // all; otherwise it means the last page has already been loaded.
                                if (reviews.isEmpty()) {
                                    ToastUtils.show(AllReviewListNewActivity.this,
                                            R.string.tip_no_review);
                                } else {
                                    ToastUtils.show(AllReviewListNewActivity.this, "没有更多评论了");
                                }
                                footerProgress.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // Failure clears the same indicators as onFinish and also shows an error
                        // toast.
                        if (refreshList.isRefreshing()) {
                            refreshList.onRefreshComplete();
                        }
                        if (loadingLayout.getVisibility() == View.VISIBLE) {
                            loadingLayout.setVisibility(View.GONE);
                        }
                        // 去掉底部加载更多
                        footerProgress.setVisibility(View.GONE);
                        ToastUtils.show(getApplicationContext(), "评论失败");
                    }


                    @Override
                    public void onStart() {
                        super.onStart();
                        // Set when the request starts, so the scroll listener blocks further page
                        // loads until onFinish clears it.
                        isLoading = true;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        isLoading = false;
                        if (refreshList.isRefreshing()) {
                            refreshList.onRefreshComplete();
                        }
                        if (loadingLayout.getVisibility() == View.VISIBLE) {
                            loadingLayout.setVisibility(View.GONE);
                        }
                        // 去掉底部加载更多
                        footerProgress.setVisibility(View.GONE);
                    }
                });

    }

    private void appendReviews(ArrayList<AllReviewListResponseEntity.NotificationReview> list) {
        // An empty page leaves pageIndex unchanged, so scrolling again requests the same page.
        if (list == null || list.isEmpty()) {
            ToastUtils.show(this, "没有更多评论了");
            // 去掉底部加载更多
            footerProgress.setVisibility(View.GONE);
        } else {
            // A page-0 response replaces all rows, which covers pull-to-refresh and the reload
            // after a submit.
            if (pageIndex == 0) {
                this.reviews.clear();
            }
            this.reviews.addAll(list);
            // The page advances only after rows arrive, for example after page 0 fills the list
            // the next request asks for page 1.
            pageIndex++;
            reviewAdapter.notifyDataSetChanged();
            // Puts the previous first row back at its saved top offset, so appending does not jump
            // the list.
            listView.setSelectionFromTop(firstVisibleItem, firstVisibleTop);
        }
    }

    /**
     * 提交评论
     */
    public void submitReview(final AllReviewListResponseEntity.NotificationReview review) {
        if (dialog == null) {
            dialog = new ConfirmDialog(this);
        }
        RequestParams params = HttpUtils.getRequestParams(this);
        params.put("eid", "" + preference.getEid());
        params.put("mid", "" + preference.getMid());
        params.put("rvtype", reviewType);
        params.put("cid", contentId);
        // 回复内容
        if (replyMode == 1) {
            String reviewName = review.getNickname();
            params.put(
                    "content",
                    getResources().getString(R.string.reply_prefix).replace("*", reviewName)
                            + inputEdit.getText().toString());
        } else if (replyMode == 0) {
            params.put("content", inputEdit.getText().toString());
        }
        // Posts the review; the shared loading overlay covers the screen while the request runs.
        HttpUtils.sendRequest(this, UrlData.ALL_REVIEW_URL, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        NotificationReviewResponseEntity notificationResponseEntity =
                                NotificationReviewResponseEntity.getInstance(content);
                        handleReviewResult(notificationResponseEntity);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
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
                        // Reopens the submit gate whatever the outcome, so a failed request does
                        // not block later submits.
                        submitState = "ok";
                        loadingLayout.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * 删除提示
     */
    public void confirmDelete(final AllReviewListResponseEntity.NotificationReview review) {
        if (dialog == null) {
            dialog = new ConfirmDialog(this);
        }
        // The dialog object is reused, so the title, message and confirm action are set again
        // before each show.
        dialog.setTitle(R.string.title_tip);
        dialog.setMessage("删除评论？");
        dialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletion starts only after the user confirms; the message comes from the server
                // response.
                deleteReview(review);
            }
        });
        dialog.create().show();
    }

    /**
     * 删除评论
     */
    protected void deleteReview(final AllReviewListResponseEntity.NotificationReview review) {
        RequestParams params = HttpUtils.getRequestParams(this);
        // The review's id identifies which row the server removes for this content and user.
        params.put("id", review.getId());
        params.put("rvtype", reviewType);
        params.put("cid", contentId);
        params.put("mid", "" + preference.getMid());
        HttpUtils.sendRequest(this, UrlData.NOTIFICATION_DELETE_REVIEW_URL, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        MessageResponseEntity entity = MessageResponseEntity.getInstance(content);
                        if (entity != null) {
                            // Status "0" means success: the row is removed locally without
                            // reloading, and the count goes down by one.
                            if ("0".equals(entity.getStatus())) {
                                if (reviews.contains(review)) {
                                    reviews.remove(review);
                                }
                                reviewCount -= 1;
                                reviewAdapter.notifyDataSetChanged();
                            }
                            // The server message is shown for every parsed response, whether it
                            // reports success or failure.
                            ToastUtils.show(AllReviewListNewActivity.this, entity.getMsg());
                        }
                    }
                });
    }

    private void handleReviewResult(NotificationReviewResponseEntity notificationResponseEntity) {
        if (notificationResponseEntity != null) {
            String status = notificationResponseEntity.getStatus();
            // Status "0" is success; the input is cleared and the keyboard hidden before the list
            // reloads.
            if ("0".equals(status)) {
                submitState = "ok";
                inputEdit.setText("");
                inputEdit.setHint("说两句，评论一下");
                InputMethodManager imm =
                        (InputMethodManager) AllReviewListNewActivity.this
                                .getSystemService(INPUT_METHOD_SERVICE);
                // HIDE_NOT_ALWAYS hides the keyboard unless the user opened it explicitly.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                ToastUtils.show(this, notificationResponseEntity.getMsg());
                Intent intent = new Intent();
                intent.putExtra("successReview", "successReview");
                // Result code 0 with the "successReview" extra tells the caller a review was
                // posted; pressing back afterwards replaces it with result code 1.
                setResult(0, intent);
                if (notificationResponseEntity.getScore() != null) {
                    // The score broadcast and toast are sent only for replies that came back with
                    // a score.
                    if (replyMode == 1) {
                        Intent scoreIntent = new Intent();
                        scoreIntent.putExtra("score", notificationResponseEntity
                                .getScore());
                        scoreIntent.setAction("com.estate.add.score");
                        sendBroadcast(scoreIntent);
                        ToastUtils.show(this, "增加" + notificationResponseEntity.getScore() + "积分");
                    }
                }
                // Returns to comment mode and reloads from page 0 so the new review appears;
                // reviewCount is then raised by one.
                replyMode = 0;
                pageIndex = 0;
                loadReviews();
                reviewCount += 1;
            } else if ("401".equals(status)) {
                ToastUtils.show(this, notificationResponseEntity.getMsg());

            } else if ("402".equals(status)) {
                ToastUtils.show(this, notificationResponseEntity.getMsg());
            }
        }
    }

}
