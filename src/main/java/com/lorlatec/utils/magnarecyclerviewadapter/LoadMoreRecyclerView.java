/*
 * A RecyclerView that adds a progress footer to its HeaderAndFooterAdapter and asks a listener for
 * more data when scrolling stops at the end. setAdapter inflates the footer and registers it.
 * onScrollStateChanged finds the last completely visible position for the current layout manager;
 * when that reaches the final adapter position, it shows the progress bar and calls onLoadMore.
 * appendItems or hideLoadMoreProgress then hide the bar again. Both use the bar created in
 * setAdapter, so they must run after it.
 */
package com.lorlatec.utils.magnarecyclerviewadapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.lorlatec.R;

public class LoadMoreRecyclerView extends RecyclerView {

    public LoadMoreListener loadMoreListener;

    private HeaderAndFooterAdapter wrapperAdapter;

    // 加载更多的底部视图
    private View footerView;
    private ProgressBar loadMoreProgress;

    /**
     * Kept from the constructor for inflating the footer in setAdapter.
     */
    private Context context;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        storeContext(context);
    }

    private void storeContext(Context context) {
        this.context = context;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Any other adapter type is rejected, because the footer is added through
        // HeaderAndFooterAdapter.addFooter.
        if (!(adapter instanceof HeaderAndFooterAdapter)) {
            throw new RuntimeException("必须使用 HeaderAndFooterAdapter 设置adapter");
        }
        wrapperAdapter = (HeaderAndFooterAdapter) adapter;
        footerView = LayoutInflater.from(context).inflate(R.layout.layout_load_more, null);
        loadMoreProgress = (ProgressBar) footerView.findViewById(R.id.footer_load_pb);
        // The footer is registered before super.setAdapter so the first item count the view reads
        // already includes it; each call adds another footer to the given adapter.
        wrapperAdapter.addFooter(footerView);
        super.setAdapter(adapter);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {

            LayoutManager layoutManager = getLayoutManager();
            int lastVisibleItemPosition;

            // 判断是否到达页面底部
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // One slot per span; each span reports its own last completely visible position.
                int[] into = new int[staggeredGridLayoutManager.getSpanCount()];
                staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(into);
                lastVisibleItemPosition = findMaxPosition(into);

            } else if (layoutManager instanceof GridLayoutManager) {
                lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            } else {
                // Any layout manager other than the two grid types is cast to LinearLayoutManager.
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            }


            // The footer is the final row: with 10 items and no header the count is 11, so the
            // trigger needs position 10, the footer, to be fully visible.
            if (lastVisibleItemPosition >= layoutManager.getItemCount() - 1) {
                if (loadMoreListener!=null) {
                    loadMoreProgress.setVisibility(VISIBLE);
                    loadMoreListener.onLoadMore();
                }
            }
        }
    }

    /**
     * currentItemCount is the list size before the new items; with 1 header, 20 old and 10 new
     * items, this reports positions 21 to 30 as inserted.
     */
    public void appendItems(int currentItemCount, int newItemsCount) {
        loadMoreProgress.setVisibility(INVISIBLE);
        wrapperAdapter.notifyItemRangeInserted(wrapperAdapter.getHeaderCount() + currentItemCount, newItemsCount);
    }

    public void hideLoadMoreProgress() {
        loadMoreProgress.setVisibility(INVISIBLE);
    }

    public void setLoadMoreCallBack(LoadMoreListener callback) {
        loadMoreListener = callback;
    }

    /**
     * Returns the largest per-span position, for example {7, 9, 8} gives 9; the array holds one
     * entry per span.
     */
    private int findMaxPosition(int[] into) {
        int maxPosition = into[0];
        for (int value : into) {
            maxPosition = value > maxPosition ? value : maxPosition;
        }
        return maxPosition;
    }


    public interface LoadMoreListener {
        public void onLoadMore();
    }
}
