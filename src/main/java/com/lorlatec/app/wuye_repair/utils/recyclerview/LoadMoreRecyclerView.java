/*
 * A RecyclerView that adds a loading footer to its HeaderAndFooterAdapter and asks a listener for
 * more data when scrolling stops near the end. The footer views exist only after setAdapter, so
 * every later method null-checks them. setLoadState switches the footer between its loading,
 * finished and hidden states, and it turns on scroll-triggered loading by storing hasMore.
 * onScrollStateChanged shows the spinner and calls OnLoadMoreListener. The caller then reports the
 * new rows through onLoadedItemsInserted, or hides the spinner with hideProgress.
 */
package com.lorlatec.app.wuye_repair.utils.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lorlatec.R;
import com.lorlatec.app.wuye_repair.utils.recyclerview.magnarecyclerviewadapter.HeaderAndFooterAdapter;

public class LoadMoreRecyclerView extends RecyclerView {

    /**
     * The adapter that owns the footer. setAdapter rejects every other adapter type, so this is
     * never a plain Adapter.
     */
    private HeaderAndFooterAdapter adapter;
    private View footerView;
    private ProgressBar progressBar;

    /**
     * Starts false, so no load is requested until setLoadState(true, ...) has been called.
     */
    private boolean hasMore;
    public OnLoadMoreListener loadMoreListener;

    private LinearLayout linearLayout_load_pb;
    private LinearLayout load_completed;
    /**
     * Kept so setAdapter can inflate the footer. It is the context given to the constructor.
     */
    private Context context;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContext(context);

    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (!(adapter instanceof HeaderAndFooterAdapter)) {
            throw new RuntimeException("必须使用 HeaderAndFooterAdapter 设置adapter");
        }

        this.adapter = (HeaderAndFooterAdapter) adapter;
        //添加footer view
        footerView = LayoutInflater.from(context).inflate(R.layout.layout_load_more2, null);
        progressBar = (ProgressBar) footerView.findViewById(R.id.footer_load_pb);
        load_completed = (LinearLayout) footerView.findViewById(R.id.load_completed);
        linearLayout_load_pb = (LinearLayout) footerView.findViewById(R.id.linearlayout_load_pb);

        progressBar.setVisibility(View.GONE);
        load_completed.setVisibility(View.GONE);

        footerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // The footer is registered before super.setAdapter, so the first item count the
        // RecyclerView reads already includes it.
        this.adapter.addFooterView(footerView);
        super.setAdapter(adapter);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        // Only the change to idle is checked, not each scroll step. The listener still fires on
        // every idle event near the end while hasMore is true, so the caller must ignore requests
        // that arrive while a load is running.
        if (state == RecyclerView.SCROLL_STATE_IDLE && hasMore) {
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            int lastVisibleItemPosition;

            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // One slot per span. Spans end at different positions, so findMaxPosition picks
                // the furthest one.
                int[] into = new int[staggeredGridLayoutManager.getSpanCount()];
                staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(into);
                lastVisibleItemPosition = findMaxPosition(into);
            } else if (layoutManager instanceof GridLayoutManager) {
                lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            } else {
                // Any other layout manager is cast to LinearLayoutManager. GridLayoutManager is
                // also a LinearLayoutManager but is handled in its own branch above.
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            }

            // getItemCount includes headers and the footer. With 19 data rows and one footer the
            // count is 20, so a last fully visible position of 17 or more shows the spinner and
            // runs onLoadMore.
            if (lastVisibleItemPosition >= layoutManager.getItemCount() - 3
                    && loadMoreListener != null
                    && progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                loadMoreListener.onLoadMore();
            }
        }

    }

    /**
     * 插入新的数据后调用这个方法
     *
     * @param positionStart  插入的开始位置
     * @param itemCount      插入的数量
     */
    public void onLoadedItemsInserted(int positionStart, int itemCount) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // The adapter is notified at positionStart + 1. For example, 10 rows reported at 20 are
        // announced as adapter positions 21 to 30. The spinner is hidden first.
        adapter.notifyItemRangeInserted(positionStart + 1, itemCount);
    }

    /**
     * 执行隐藏加载进度条progressBar
     */
    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 执行隐藏加载进度条progressBar
     */
    public void hideLoadingProgress() {
        // Has the same effect as hideProgress.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void setLoadMoreCallBack(OnLoadMoreListener loadMoreListener) {
        // Replaces any previous listener. Passing null stops load requests, because
        // onScrollStateChanged checks for it.
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 设置底部上拉加载的状态
     * Set the loading action state
     *
     * @param hasMore    表示是否还有更多的数据，用于判断是否已经加载完成了
     * @param pageSize   为1时隐藏整个加载区域
     */
    public void setLoadState(boolean hasMore, int pageSize) {
        // linearLayout_load_pb is shown again on every call unless pageSize == 1 hides it below.
        this.hasMore = hasMore;
        // This is null until setAdapter has inflated the footer, so calls made earlier only store
        // hasMore.
        if (linearLayout_load_pb != null) {
            linearLayout_load_pb.setVisibility(View.VISIBLE);
        }
        if (!hasMore) {
            // A pageSize of 1 hides the whole footer area, so setLoadState(false, 1) leaves both
            // rows GONE. setLoadState(false, 2) shows both the loading row and the finished row.
            if (pageSize == 1) {
                if (linearLayout_load_pb != null) {
                    linearLayout_load_pb.setVisibility(View.GONE);
                }
                if (load_completed != null) {
                    load_completed.setVisibility(View.GONE);
                }
            } else {
                if (load_completed != null) {
                    load_completed.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (load_completed != null) {
                load_completed.setVisibility(View.GONE);
            }
        }

    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private int findMaxPosition(int[] positions) {
        // Needs at least one entry, which holds because the array has one slot per span. For {12,
        // 15, 9} it returns 15.
        int maxPosition = positions[0];
        for (int pos : positions) {
            maxPosition = (pos > maxPosition) ? pos : maxPosition;
        }
        return maxPosition;
    }

}
