/*
 * Three flags drive the footer: loadingMoreEnabled, loadingMore and noMore. onScrollStateChanged
 * reads them to decide whether to start a load, and updateFooter reads them to set the footer's
 * visibility, spinner and text. The one footer view is built in the constructor and served by the
 * wrapping FooterAdapter as its last row. setAdapter and setLayoutManager both install the grid
 * span lookup, so the footer spans the full width whichever is called first. A caller sets the
 * listener, then clears loadingMore with loadMoreComplete or stops further loads with
 * setIsnomore(true).
 */
package com.lorlatec.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlatec.R;

/**
 * A RecyclerView with a "load more" footer after the last row. When the list comes to rest with
 * the footer in sight, loading more is enabled and not already running and "no more" is not set,
 * the footer shows "loading" and {@link LoadMoreListener#onLoadMore()} is called; the caller ends
 * it with {@link #loadMoreComplete()} (or {@link #finishLoadMore()}).
 * <p>
 * The adapter given to {@link #setAdapter(Adapter)} is wrapped: the layout manager counts one row
 * more than the adapter (the footer), which always spans the full width.
 */
public class MyFootXRecycler extends RecyclerView {

    /**
     * 上拉加载更多的回调
     */
    public interface LoadMoreListener {
        /**
         * Called from onScrollStateChanged after the footer has switched to the loading text.
         * Until loadMoreComplete, setIsnomore(true) or disabling clears loadingMore, no further
         * load starts.
         */
        void onLoadMore();
    }

    /**
     * Footer view type. The wrapped adapter's own types pass through unchanged, so an inner row
     * that returned -10001 would be treated as the footer in onCreateViewHolder and in the attach
     * callbacks.
     */
    private static final int TYPE_FOOTER = -10001;

    private LoadMoreListener loadMoreListener;
    /**
     * Starts true, so a new list shows the footer with the pull-up text until loading more is
     * disabled.
     */
    private boolean loadingMoreEnabled = true;
    /**
     * Stays true from the start of a load until loadMoreComplete, setIsnomore(true) or disabling.
     * While it is set, a list resting at the bottom does not call onLoadMore again.
     */
    private boolean loadingMore;
    private boolean noMore;
    /**
     * Null until setAdapter gets a non-null adapter; while it is null, onScrollStateChanged starts
     * no load.
     */
    private FooterAdapter wrapAdapter;
    private final LinearLayout footerView;
    private final ProgressBar footerProgress;
    private final TextView footerText;

    public MyFootXRecycler(Context context) {
        this(context, null);
    }

    public MyFootXRecycler(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyFootXRecycler(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // dp(12) at a density of 2.0 gives 24px of padding on each side.
        int padding = dp(12);
        footerView = new LinearLayout(context);
        footerView.setOrientation(LinearLayout.HORIZONTAL);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(dp(16), dp(16));
        progressParams.rightMargin = dp(8);
        footerView.addView(footerProgress, progressParams);
        footerText = new TextView(context);
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        footerText.setTextColor(0xFF999999);
        footerView.addView(footerText);
        // Sets the first text and visibility before any adapter exists, so the footer is ready the
        // first time it is bound.
        updateFooter();
    }

    public void setLoadingListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Turns loading more on or off; off also hides the footer.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            // Disabling also ends a running load, so enabling again does not leave the footer
            // stuck on the loading text.
            loadingMore = false;
        }
        updateFooter();
    }

    /**
     * Ends a running load: the footer goes back to its idle text.
     */
    public void loadMoreComplete() {
        loadingMore = false;
        updateFooter();
    }

    /**
     * The same as {@link #loadMoreComplete()}.
     */
    public void finishLoadMore() {
        loadMoreComplete();
    }

    /**
     * true: there is nothing more to load; the footer says so and no more loads start. false
     * allows loading again.
     */
    public void setIsnomore(boolean noMore) {
        this.noMore = noMore;
        if (noMore) {
            // A running load is ended, so the footer swaps the spinner for the no-more text.
            loadingMore = false;
        }
        updateFooter();
    }

    public View getFooterView() {
        return footerView;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter also clears the wrapper, which stops onScrollStateChanged from starting
        // loads.
        wrapAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(wrapAdapter);
        // Handles a grid layout manager that was set before the adapter. The lookup reads
        // wrapAdapter each time it is called, so it follows later adapter changes.
        applyFullSpanFooter(getLayoutManager());
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // Handles a grid set after the adapter; a null or non-grid layout manager is left alone.
        applyFullSpanFooter(layout);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only a scroll that has come to rest is checked, so one fling to the bottom starts at
        // most one load.
        if (state != SCROLL_STATE_IDLE || loadMoreListener == null || !loadingMoreEnabled
                || loadingMore || noMore || wrapAdapter == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastVisible = -1;
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch too. Any other
        // layout manager leaves lastVisible at -1, and then no load starts.
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Passing null lets the manager allocate one slot per span; the largest slot is the
            // furthest visible position across all columns.
            int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            for (int position : last) {
                lastVisible = Math.max(lastVisible, position);
            }
        }
        // The count includes the footer. With 20 adapter rows, total is 21, so a load starts once
        // position 20, the footer, is visible. The total > 1 test keeps an empty list, which holds
        // only the footer, from loading.
        int total = layoutManager == null ? 0 : layoutManager.getItemCount();
        // Only a list that has rows and shows its footer loads more.
        if (total > 1 && lastVisible >= total - 1) {
            loadingMore = true;
            updateFooter();
            // The footer is switched to loading before the callback, so a listener that calls
            // loadMoreComplete at once leaves the idle text showing rather than loading.
            loadMoreListener.onLoadMore();
        }
    }

    private void updateFooter() {
        // GONE removes the footer's space, but it stays a row in the wrapping adapter.
        footerView.setVisibility(loadingMoreEnabled ? VISIBLE : GONE);
        footerProgress.setVisibility(loadingMore ? VISIBLE : GONE);
        // Loading is checked before no-more, so if both flags were set the loading text would win.
        if (loadingMore) {
            footerText.setText(R.string.tabs_footer_loading);
        } else if (noMore) {
            footerText.setText(R.string.tabs_footer_no_more);
        } else {
            footerText.setText(R.string.tabs_footer_pull_up);
        }
    }

    private void applyFullSpanFooter(LayoutManager layout) {
        if (!(layout instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) layout;
        final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
        // The check keeps one layer of wrapping when setAdapter and setLayoutManager both apply
        // the lookup; without it, lookups would nest.
        if (inner instanceof FooterSpanSizeLookup) {
            return;
        }
        // The grid's previous lookup is kept as inner, so the rows keep their own span sizes.
        grid.setSpanSizeLookup(new FooterSpanSizeLookup(grid, inner));
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 16dp at a density of 2.75 gives 44px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * Gives the footer the whole row of a grid and the rows their own span size.
     */
    private class FooterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager grid;
        private final GridLayoutManager.SpanSizeLookup inner;

        FooterSpanSizeLookup(GridLayoutManager grid, GridLayoutManager.SpanSizeLookup inner) {
            this.grid = grid;
            this.inner = inner;
        }

        @Override
        public int getSpanSize(int position) {
            // With a spanCount of 3, the footer returns 3 and fills a row of its own.
            if (wrapAdapter != null && wrapAdapter.isFooter(position)) {
                return grid.getSpanCount();
            }
            // The footer comes last, so inner positions equal outer positions and the grid's own
            // lookup needs no shifting.
            return inner.getSpanSize(position);
        }
    }

    /**
     * The caller's adapter plus one footer row; changes of the caller's adapter are passed on.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private class FooterAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;
        private final AdapterDataObserver observer;

        // The observer passes the inner adapter's notifications on with the same positions, which
        // holds because the footer shifts no inner row.
        FooterAdapter(Adapter inner) {
            this.inner = inner;
            observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            // Registering on attach and unregistering on detach tie the observer to the
            // RecyclerView, so a wrapper that has been replaced stops receiving the inner
            // adapter's changes.
            inner.registerAdapterDataObserver(observer);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            inner.unregisterAdapterDataObserver(observer);
        }

        boolean isFooter(int position) {
            // Any position at or past the inner count is the footer; with 5 inner rows, the footer
            // is position 5.
            return position >= inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return isFooter(position) ? TYPE_FOOTER : inner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                // The single footer view can have only one parent. If a new footer holder is
                // created, the view is first taken from its old parent, because addView throws for
                // a view that still has one.
                if (footerView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) footerView.getParent()).removeView(footerView);
                }
                // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
                return new ViewHolder(footerView) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The footer has nothing to bind; its contents are set by updateFooter.
            if (!isFooter(position)) {
                inner.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // A staggered grid has no span lookup, so the footer gets full width through its
            // layout params each time it attaches; layout params of other managers are left as
            // they are.
            if (holder.getItemViewType() == TYPE_FOOTER
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
            // Footer holders are kept away from the inner adapter, whose callbacks may cast each
            // holder to its own holder type.
            if (holder.getItemViewType() != TYPE_FOOTER) {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (holder.getItemViewType() != TYPE_FOOTER) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (holder.getItemViewType() != TYPE_FOOTER) {
                inner.onViewRecycled(holder);
            }
        }
    }
}
