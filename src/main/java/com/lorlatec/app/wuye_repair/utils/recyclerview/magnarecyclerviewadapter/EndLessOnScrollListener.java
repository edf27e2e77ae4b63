/*
 * Scroll listener that asks a subclass for the next page when a list using LinearLayoutManager
 * nears its end. The loading flag blocks further requests until the item count grows past the
 * count seen at the last request. currentPage is advanced before each call, so the first request
 * is for page 2.
 */
package com.lorlatec.app.wuye_repair.utils.recyclerview.magnarecyclerviewadapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lorlatec.app.wuye_repair.utils.LogUtils;

public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {
    //当前页，从1开始
    private int currentPage = 1;
    //已经加载出来的Item的数量
    private int totalItemCount;
    //主要用来存储上一个totalItemCount,开始的时候应该将其归0
    private int previousTotal = 0;
    //在屏幕上可见的Item数量
    private int visibleItemCount;
    //在屏幕可见的Item中的第一个
    private int firstVisibleItem;
    //是否正在上拉数据
    private boolean loading = true;
    private LinearLayoutManager layoutManager;

    public EndLessOnScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        //dy>0说明手指是向上推，Item向下翻滚，dy<0说明手指是向下推，Item向上翻滚。
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        // Starts true, so the first scroll only records the current count. loading clears once a
        // count above previousTotal is seen. If a page adds no items, loading stays true and no
        // later page is requested.
        if (loading) {
            LogUtils.d("kai", "firstVisibleItem: " + firstVisibleItem);
            LogUtils.d("kai", "totalPageCount:" + totalItemCount);
            LogUtils.d("kai", "visibleItemCount:" + visibleItemCount);
            if (totalItemCount > previousTotal) {//如果当前totalItemCount > 前一个totalItemCount说明Item数已经刷新完毕
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // True when the last laid-out child reaches the final item. With 20 items, 8 children and
        // first visible 12, 20 - 8 = 12 ≤ 12, so page 2 is requested.
        if (!loading && (totalItemCount - visibleItemCount) <= firstVisibleItem) {//即将滑动到底部
            // 将上拉的page加一，去请求数据
            currentPage = currentPage + 1;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    /**
     * 在这里去进行数据的加载（notifyDataSetChanged:要放在新数据添加进集合后调用）
     *
     * @param page 要加载的页码
     */
    public abstract void onLoadMore(int page);

}
